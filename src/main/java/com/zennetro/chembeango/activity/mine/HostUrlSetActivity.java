/*
 * Lets the user pick a server host from a fixed list and store the choice. initData fills the list
 * before initView builds the adapter and shows the entry matching Urls.host. Tapping a row only
 * remembers it in selectItem, and commit then writes it to the host_url preferences and restarts
 * at MainActivity_.
 */
package com.zennetro.chembeango.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.MainActivity_;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.util.Urls;

import java.util.ArrayList;
import java.util.List;

public class HostUrlSetActivity extends BaseActivity2 {

    private PopListItemAdapter adapter;
    private List<PopListItem> list = new ArrayList<>();
    /**
     * Stays null until a row is tapped, and commit does nothing while it is null.
     */
    private PopListItem selectItem;
    private TextView textView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here, because initView reads the list both for the adapter and for the
        // current-host lookup.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        // Each entry keeps the bare host as its key and a display label as its value; getItem
        // matches on the key only.
        list.add(new PopListItem("http://www.labapp.example", "http://www.labapp.example 正式服务器地址"));
        list.add(new PopListItem("http://test.labvendor.example", "http://test.labvendor.example 测试服务器地址"));
        list.add(new PopListItem("http://192.168.13.72:9000", "http://192.168.13.72:9000 张三服务器地址"));
        list.add(new PopListItem("http://192.168.13.133:9000", "http://192.168.13.133:9000"));
        list.add(new PopListItem("http://192.168.13.248:9000", "http://192.168.13.248:9000 李四服务器地址"));
        list.add(new PopListItem("http://192.168.13.236:9000", "http://192.168.13.236:9000 王五服务器地址"));
        list.add(new PopListItem("http://192.168.13.183:9000", "http://192.168.13.183:9000 赵六地址"));
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_host_url_set);
        setTitleText("修改url");
        setSimpleFinish();
        textView = (TextView) findViewById(R.id.textView);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new PopListItemAdapter(list, THIS);
        listView.setAdapter(adapter);
        // If Urls.host matches no key, getItem returns an empty entry and the label shows no host.
        PopListItem item = getItem(Urls.host);
        textView.setText("当前host:" + item.getKey() + " " + item.getValue());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem = list.get(position);
            }
        });
    }

    public void commit(View v) {
        if (selectItem == null) return;
        SharedPreferences sp = getSharedPreferences("host_url", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("key", selectItem.getKey());
        editor.putString("value", selectItem.getValue());
        // commit writes synchronously, so both values are stored before the activities are closed
        // and the app restarts.
        editor.commit();

        // Asks ActivityManager to finish its activities, then opens MainActivity_ as a fresh
        // start.
        ActivityManager.getInstance().finishAll();
        startActivity(new Intent(THIS,MainActivity_.class));
    }

    /**
     * Searches linearly by exact key equality, so the first match wins; a miss returns a new empty
     * entry rather than null.
     */
    private PopListItem getItem(String key) {
        for (PopListItem listItem : list) {
            if (listItem.getKey().equals(key)) {
                return listItem;
            }
        }
        return new PopListItem("", "");
    }
}
