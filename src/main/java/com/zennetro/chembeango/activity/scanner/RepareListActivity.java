/*
 * Lists repair records page by page and opens the detail screen to view, edit or add one. With a
 * "number" extra it fetches that number's records and offers an add button; without one it fetches
 * the user's own records and forces relation to 1. getData posts the current page, which is kept
 * by the base refresh class. refresh resets to the first page and reloads.
 */
package com.zennetro.chembeango.activity.scanner;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.RepareListAdapter;
import com.zennetro.chembeango.base.BaseRefreshActivity;
import com.zennetro.chembeango.dto.RepareListBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

//维修记录列表
public class RepareListActivity extends BaseRefreshActivity {

    private String number;
    /**
     * Passed unchanged to every detail screen opened from here.
     */
    private int relation;//为1时详情页可提交记录

    private RepareListAdapter adapter;
    private List<RepareListBean> list = new ArrayList<RepareListBean>();

    @Override
    protected void initData() {
        number = getIntent().getStringExtra("number");
        relation = getIntent().getIntExtra("relation", 0);
        // Without a number, relation becomes 1 whatever the extra said.
        if (TextUtils.isEmpty(number)) {
            relation = 1;
        }
    }

    @Override
    protected void initView() {
        setTitleText(getString("repare_record"));
        setSimpleFinish();

        // The add button appears only when a number was given.
        if (!TextUtils.isEmpty(number)) {
            setTitleRightBackground(R.mipmap.add);
            setTitleRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(THIS, RepareDetailActivity.class);
                    intent.putExtra("isNew", true);
                    intent.putExtra("relation", relation);
                    startActivity(intent);
                }
            });
        }

        adapter = new RepareListAdapter(list, THIS);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent it = new Intent(THIS, RepareDetailActivity.class);
                it.putExtra("isNew", false);
                // The tapped record goes over as JSON in "bean", which the detail screen parses
                // back.
                it.putExtra("bean", JSON.toJSONString(list.get(position)));
                it.putExtra("relation", relation);
                startActivity(it);
            }
        });
    }

    @Override
    protected void getData() {
        String url = "";
        // With no number the user's own records are fetched; otherwise that number's records, with
        // the number put in the body.
        if (TextUtils.isEmpty(number)) {
            url = Urls.getMyMachineRepairRecord();
        } else {
            url = Urls.getMachineRepairRecord();
        }
        JSONObject obj = new JSONObject();
        obj.put("userId", Constant.UserId);
        if (!TextUtils.isEmpty(number)) {
            obj.put("number", number);
        }
        obj.put("pageNo", page);
        obj.put("language", ActivityManager.getInstance().getLanguage());
        obj.put("deviceType", 4);
        obj.put("version", Version.getVersionCode(THIS));

        doPost(url, obj.toString(), new HttpRequestInterface() {

            @Override
            public void requestSuccess(String str, int id) {
                // On an empty response the refresh or loading indicator is completed, and a
                // load-more page is stepped back by one.
                if (TextUtils.isEmpty(str)) {
                    if (page == getInitPage()) {
                        listView.refreshComplete();
                    } else {
                        page--;
                        listView.compeleteLoading(true);
                    }
                    return;
                }
                // The indicator is completed before parsing, whatever the result.
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(true);
                }

                List<RepareListBean> temp = JsonUtils.parseArray(str, RepareListBean.class);

                // A first-page result replaces the list, and later pages are appended to it.
                if (page == getInitPage()) {
                    list.clear();
                }

                // Fewer than 10 rows marks the last page, e.g. a page of 7 turns load-more off;
                // the footer is hidden on the first page and shown on later ones.
                if (temp.size() < 10) {
                    if (page == getInitPage()) {
                        listView.hideFootView();
                    } else {
                        listView.showFootView();
                    }
                    listView.hasLoadMore(false);
                } else {
                    listView.hasLoadMore(true);
                }

                list.addAll(temp);
                adapter.notifyDataSetChanged();

                // The empty view is shown only when, after merging, no records remain.
                if (list.size() == 0) {
                    showEmpty(true);
                } else {
                    showEmpty(false);
                }
            }

            @Override
            public void requestFailed(String failedStr, int id) {
                showToast(failedStr);
            }
        });
    }

    /**
     * Setting page back to getInitPage makes getData treat the response as a first page that
     * replaces the list.
     */
    public void refresh() {
        page = getInitPage();
        getData();
    }
}
