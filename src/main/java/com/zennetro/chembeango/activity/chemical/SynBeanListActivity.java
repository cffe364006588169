/*
 * Shows the list of similar substances for the CAS number passed in the intent extra "cas".
 * onCreate reads the extra, binds a SynBeanListAdapter to a list it shares with this activity,
 * then posts a JSON request. On success the parsed items are appended to that same list and the
 * adapter is notified. The call order matters: initData must run before getData because cas goes
 * into the request body. initView must run before getData so the adapter exists when the callback
 * fires.
 */
package com.zennetro.chembeango.activity.chemical;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.SynBeanListAdapter;
import com.zennetro.chembeango.dto.SynBeanList;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 同类物质列表
 */
public class SynBeanListActivity extends SynBeanBaseActivity{
    private String cas;
    private ListView listView;
    private SynBeanListAdapter adapter;
    /**
     * This is the adapter's backing list. It is filled in place rather than replaced so the
     * adapter sees the new rows.
     */
    private List<SynBeanList> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        getData();
    }

    @Override
    protected void initData() {
        cas = getIntent().getStringExtra("cas");
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_synbean_list);
        setTitleText(getString("synBean"));
        setSimpleFinish();
        listView = (ListView) findViewById(R.id.synbean_list_listView);
        adapter = new SynBeanListAdapter(list,THIS);
        listView.setAdapter(adapter);
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",Constant.UserId);
        jsonObject.put("cas",cas);
        jsonObject.put("language",getLanguage());
        // deviceType is sent as the fixed value 4 with every request.
        jsonObject.put("deviceType",4);
        jsonObject.put("version",Version.getVersionCode(THIS));
        doPost(Urls.getSynBeanList(),jsonObject.toString(),new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                List<SynBeanList> synBeanLists = JSONObject.parseArray(result, SynBeanList.class);
                // Rows are appended, so each successful call adds to the list rather than
                // replacing it.
                list.addAll(synBeanLists);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailed(String msg, int code) {
                // On failure only a toast is shown, and the list keeps whatever it already holds.
                showToast(msg);
            }
        });
    }

}
