/*
 * Lets the user pick forwarding recipients from a server-loaded tree of users and groups, then
 * hands the chosen ids and names back to the calling screen. getData fills list and builds a fresh
 * main adapter. Checking a row in the main list or in the search results changes the selection
 * state of Node objects that both lists share. resetTitleRight then recounts the selected nodes
 * into selects and rewires the confirm button. commit reads selects directly, so it relies on
 * resetTitleRight having run after the latest change, which every check callback does.
 */
package com.zennetro.chembeango.activity.beancart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.BCResendAdapter;
import com.zennetro.chembeango.adapter.BCResendSeachAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.BCResendItemBean;
import com.zennetro.chembeango.dto.BCResendItemRes;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.SimpleSearchEditText;
import com.zennetro.chembeango.widget.expandlist.bean.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发
 */
public class BCResendListActivity extends BaseActivity2 {
    private ListView listView;
    private BCResendAdapter adapter;
    /**
     * Server rows handed to the adapter; getData appends to it and then builds a new adapter over
     * the same list.
     */
    private List<BCResendItemBean> list = new ArrayList<>();
    private SimpleSearchEditText simpleSearchEditText;
    private ListView searchLv;
    private BCResendSeachAdapter searchAdapter;
    /**
     * Selected nodes as of the last resetTitleRight call; commit uses this list rather than
     * rescanning the adapter.
     */
    private List<Node> selects = new ArrayList<>();
    /**
     * Nodes actually sent back, rebuilt from selects on each commit.
     */
    private List<Node> commits = new ArrayList<>();
    /**
     * Search hits; these are the same Node objects the main adapter holds, so a toggle made in
     * either list shows in both.
     */
    private List<Node> searchs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        getData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_bc_resend);
        setTitleText(DataUtils.getInstance().getString("forward"));
        setSimpleFinish();

        listView = (ListView) findViewById(R.id.bc_resend_listView);
        simpleSearchEditText = (SimpleSearchEditText) findViewById(R.id.simplesearchEt);
        searchLv = (ListView) findViewById(R.id.bc_resend_searchLv);

        TextView allUsersTv = (TextView) findViewById(R.id.all_usersTv);
        allUsersTv.setText(getString("all_users"));

        searchAdapter = new BCResendSeachAdapter(searchs, THIS);
        searchLv.setAdapter(searchAdapter);

        setListener();

        // Runs while adapter is still null, so it only sets the empty, non-clickable confirm
        // state.
        resetTitleRight();

        initListView();
    }

    private void setListener() {
        simpleSearchEditText.setSearchEditTextI(new SimpleSearchEditText.SearchEditTextI() {
            @Override
            public void clickToSearch(String key) {

                // An empty key leaves the previous results showing; only cancle clears them.
                if (TextUtils.isEmpty(key)) return;
                searchs.clear();
                List<Node> allList = adapter.getAllList();
                for (Node bCResendItemBean : allList) {
                    // Case-sensitive substring match on the name over every node the adapter
                    // holds. For example, the key "Li" matches "Lin" but not "lin".
                    if (bCResendItemBean.getName().contains(key)) {
                        searchs.add(bCResendItemBean);
                    }
                }
                searchAdapter.notifyDataSetChanged();


            }

            @Override
            public void click() {

            }

            @Override
            public void search(String key) {

            }

            @Override
            public void cancle() {
                searchs.clear();
                searchAdapter.notifyDataSetChanged();

            }
        });
    }

    private void initListView() {
        try {
            adapter = new BCResendAdapter<>(listView, THIS, list, 0);
            listView.setAdapter(adapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        // The listeners are attached to each new adapter, because initListView runs a second time
        // once the server data arrives.
        adapter.setBcResendAdapterI(new BCResendAdapter.BCResendAdapterI() {
            @Override
            public void clickItem(int position) {

            }

            @Override
            public void setChecked(Node node, boolean isChecked) {
                // A check in the main list also refreshes the search list, since both show the
                // same nodes.
                searchAdapter.notifyDataSetChanged();
                resetTitleRight();
            }
        });

        searchAdapter.setBcResendSeachAdapterI(new BCResendSeachAdapter.BCResendSeachAdapterI() {
            @Override
            public void onItemChecked(Node bean) {

                // The toggle goes through the main adapter rather than straight to the node, so
                // that adapter applies the change. The search list and the title are then
                // refreshed here by hand.
                adapter.setChecked(bean,!bean.isSelected());

                searchAdapter.notifyDataSetChanged();
                resetTitleRight();

            }
        });
    }

    private void getData() {
        JSONObject params = new JSONObject();
        params.put("userId", Constant.UserId);
        params.put("companyId", DataUtils.getInstance().getCompanyId());
        params.put("language", ActivityManager.getInstance().getLanguage());
        params.put("deviceType", 4);
        params.put("version", Version.getVersionCode(THIS));
        doPost(Urls.getAllProcurements(), params.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int id) {
                BCResendItemRes res = JSON.parseObject(result, BCResendItemRes.class);
                List<BCResendItemBean> resList = res.getList();
                // An empty response changes nothing, and the adapter built in initView stays in
                // place.
                if (resList.size() > 0) {
                    list.addAll(resList);
                    initListView();
                }
            }

            @Override
            public void requestFailed(String result, int id) {

            }
        });
    }

    private void resetTitleRight() {
        selects.clear();
        if (adapter != null) {
            List<Node> allList = adapter.getAllList();
            for (Node allUser : allList) {
                if (allUser.isSelected()) {
                    selects.add(allUser);
                }
            }
        }

        // With nothing selected the button gets no click listener, so tapping confirm does
        // nothing.
        if (selects.size() == 0) {
            setTitleRightText(" " + getString("confirm"));
            setTitleRightTextBackground(R.drawable.commit_enable);
            setTitleRightTextColor(Color.parseColor("#e5cf9c"));
            setTitleRightTextOnClickListener(null);
        } else {
            // Shows the count: three selected nodes give the localized confirm word followed by
            // "(3)".
            setTitleRightText(getString("confirm") + "(" + selects.size() + ")");
            setTitleRightTextBackground(R.drawable.commit_nable);
            setTitleRightTextColor(Color.parseColor("#ffffff"));
            setTitleRightTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commit();
                }
            });
        }
    }

    private void commit() {
        commits.clear();
        // Skip nodes whose parent is already selected; the parent covers them
        for (Node selectNode : selects) {
            if (selectNode.getParent() == null) {
                commits.add(selectNode);
            } else {
                if (selectNode.hasParentsSelect()) {

                } else {
                    commits.add(selectNode);
                }
            }
        }
        StringBuilder sbUserIds = new StringBuilder();
        StringBuilder sbGroupIds = new StringBuilder();
        StringBuilder sbName = new StringBuilder();
        for (Node commit : commits) {
            showLog(commit.getName());
            sbName.append(commit.getName() + ",");

            // An isGroup value of 1 marks a group id; any other value is sent as a user id.
            if (commit.getIsGroup()==1)
                sbGroupIds.append(commit.getId() + ",");
            else
                sbUserIds.append(commit.getId() + ",");
        }
        String userIds = sbUserIds.toString();
        String groupIds = sbGroupIds.toString();
        String names = sbName.toString();
        // Drops the trailing comma, so "5,7," becomes "5,7"; a list with no entries stays an empty
        // string.
        if (!TextUtils.isEmpty(userIds))
            userIds = userIds.substring(0, userIds.lastIndexOf(","));
        if (!TextUtils.isEmpty(groupIds))
            groupIds = groupIds.substring(0, groupIds.lastIndexOf(","));
        if (!TextUtils.isEmpty(names))
            names = names.substring(0, names.lastIndexOf(","));

        Intent intent = new Intent(THIS, ProcurementReSendActivity.class);
        intent.putExtra("userIds", userIds);
        intent.putExtra("groupIds", groupIds);
        intent.putExtra("names", names);
        // Result code 22 carries the three comma-joined strings back to whichever activity started
        // this one.
        setResult(22, intent);
        finish();
    }
}
