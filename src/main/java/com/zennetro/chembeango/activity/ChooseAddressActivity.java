/*
 * Walks the province, city and district levels of assets/data.json one tap at a time and returns
 * the chosen path. selectCodes and selectNames are parallel stacks whose depth is the current
 * level. A tap pushes onto the stacks, back pops them, and showLevel turns the stack into a lookup
 * key and refills the list. The codes and names lists back the adapter and hold the level being
 * shown.
 */
package com.zennetro.chembeango.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.util.CommonUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 省市区三级选择（数据 assets/data.json："0"为省，"0,省"为市，"0,省,市"为区）。
 * 选完返回 resultCode 200："name" 为 省-市-区，"code" 为 省;市;区；没有区的市返回两级
 */
@EActivity(R.layout.activity_chooseaddress)
public class ChooseAddressActivity extends BaseActivity {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView current;
    @ViewById
    ListView addressList;

    private JSONObject data;
    private final List<String> codes = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    // 已选的编码和名称
    private final List<String> selectCodes = new ArrayList<>();
    private final List<String> selectNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @AfterViews
    public void init() {
        toolbar_title.setText(getString(CommonUtils.getStringResId(this, "chooseAddress", language)));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String json = CommonUtils.getJson(this, "data.json");
        data = TextUtils.isEmpty(json) ? new JSONObject() : JSON.parseObject(json, com.alibaba.fastjson.parser.Feature.OrderedField); // the file's order
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        addressList.setAdapter(adapter);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCodes.add(codes.get(position));
                selectNames.add(names.get(position));
                // With three picks the check ends before any fourth lookup; otherwise showLevel
                // tries the next level, and a false result ends early. For example, with province
                // code P, city code C and no "0,P,C" key, the result has code "P;C" and the two
                // names joined by a dash.
                if (selectCodes.size() == 3 || !showLevel()) {
                    Intent intent = new Intent();
                    intent.putExtra("name", TextUtils.join("-", selectNames));
                    intent.putExtra("code", TextUtils.join(";", selectCodes));
                    setResult(200, intent);
                    finish();
                }
            }
        });
        showLevel();
    }

    /**
     * 显示当前这一级；这一级没有数据时返回 false
     */
    private boolean showLevel() {
        // The key is "0" followed by each chosen code, for example "0" for provinces and "0,P,C"
        // for the districts of city C.
        StringBuilder path = new StringBuilder("0");
        for (String code : selectCodes) {
            path.append(",").append(code);
        }
        JSONObject level = data.getJSONObject(path.toString());
        // A missing or empty level leaves the shown list and the current text unchanged, and the
        // caller decides what false means.
        if (level == null || level.isEmpty()) {
            return false;
        }
        codes.clear();
        names.clear();
        for (Map.Entry<String, Object> entry : level.entrySet()) {
            codes.add(entry.getKey());
            names.add(String.valueOf(entry.getValue()));
        }
        adapter.notifyDataSetChanged();
        // Shows the names chosen so far joined with dashes; it is blank at the province level.
        current.setText(TextUtils.join("-", selectNames));
        return true;
    }

    @Override
    public void onBackPressed() {
        if (selectCodes.isEmpty()) {
            super.onBackPressed();
            return;
        }
        // Drops the last pick and redraws the level it came from. With nothing chosen, back leaves
        // the screen.
        selectCodes.remove(selectCodes.size() - 1);
        selectNames.remove(selectNames.size() - 1);
        showLevel();
    }
}
