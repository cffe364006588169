package com.zennetro.chembeango.fragment.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.sonic.demo.OpenWebViewAc;
import com.zennetro.chembeango.presenter.QuesionWithAnswerPresenter;
import com.zennetro.chembeango.presenter.model.HelpListsResponse;
import com.zennetro.chembeango.presenter.model.HelpUrlResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助列表：显示上一页发来的（sticky）一页帮助条目的标题，点击取该条的网址并打开
 */
public final class ListHelpFragment_ extends Fragment {
    private static final String TAG = "ListHelpFragment";
    private final QuesionWithAnswerPresenter presenter = new QuesionWithAnswerPresenter();
    private final List<Integer> ids = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.getHelpUrlById(ids.get(position), TAG);
            }
        });
        EventBus.getDefault().register(this);
        return listView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 一页帮助：条目在 list（或 records）里，每条有 id 和 title
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showHelps(HelpListsResponse.DataBean data) {
        JSONObject page = JSON.parseObject(JSON.toJSONString(data));
        JSONArray items = page.containsKey("list") ? page.getJSONArray("list") : page.getJSONArray("records");
        ids.clear();
        adapter.clear();
        for (int i = 0; items != null && i < items.size(); i++) {
            ids.add(items.getJSONObject(i).getIntValue("id"));
            adapter.add(items.getJSONObject(i).getString("title"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openHelp(HelpUrlResponse.DataBean data) {
        Intent intent = new Intent(getContext(), OpenWebViewAc.class);
        intent.putExtra("param_url", data.getUrl());
        intent.putExtra("param_mode", 0);
        intent.putExtra("clickTime", System.currentTimeMillis());
        startActivity(intent);
    }
}
