/*
 * Lets the user pick a province and then a city from the address tree in assets/data.json, using
 * one ListView for both levels. The codes and names lists back the adapter, and show refills them
 * for each level. A null provinceCode marks the province level and a non-null value marks the city
 * level. Picking a city returns both names and the city code, and back from the city level returns
 * to the province list.
 */
package com.zennetro.chembeango.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 先选省再选市（assets/data.json），返回 resultCode 2：selectProvince、selectCity、cityId
 */
public class AddressProvinceCitySelectActivity extends BaseActivity {
    /**
     * Parsed address tree. An empty or missing file gives an empty object, so every level shows as
     * an empty list.
     */
    private JSONObject data;
    private final List<String> codes = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String provinceCode;
    private String provinceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString("chooseAddress"));
        String json = CommonUtils.getJson(this, "data.json");
        data = TextUtils.isEmpty(json) ? new JSONObject() : JSON.parseObject(json);
        ListView listView = new ListView(this);
        setContentView(listView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first tap picks a province and loads its cities; for example, code "11"
                // loads the key "0,11". The next tap returns the result.
                if (provinceCode == null) {
                    provinceCode = codes.get(position);
                    provinceName = names.get(position);
                    show("0," + provinceCode);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("selectProvince", provinceName);
                    intent.putExtra("selectCity", names.get(position));
                    intent.putExtra("cityId", codes.get(position));
                    setResult(2, intent);
                    finish();
                }
            }
        });
        show("0");
    }

    private void show(String path) {
        // Both lists are cleared and filled together, so index i in codes always matches index i
        // in names, which the click handler relies on.
        codes.clear();
        names.clear();
        JSONObject level = data.getJSONObject(path);
        if (level != null) {
            for (Map.Entry<String, Object> entry : level.entrySet()) {
                codes.add(entry.getKey());
                names.add(String.valueOf(entry.getValue()));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (provinceCode != null) {
            provinceCode = null;
            show("0");
        } else {
            super.onBackPressed();
        }
    }
}
