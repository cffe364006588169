/*
 * Shows a paged list of type 4 notices for the current user, loaded by posting a JSON body to the
 * notification-by-type endpoint. The list view from the base refresh fragment drives paging.
 * Reloading the initial page also zeroes TempDatas.auditNum, asks ActivityManager to refresh the
 * notice count and replaces the rows. Later pages are added to the same list that the adapter
 * renders. The "autoGetData" argument decides whether autoGetData loads at once, and firstGetData
 * starts an auto-refresh only while isGet is false.
 */
package com.zennetro.chembeango.fragment.home.notice;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.adapter.ShenHeAdapter;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.dto.NewsNoticeBean;
import com.zennetro.chembeango.fragment.BaseRefreshFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核通知（通知类型 4）：你发表的内容审核通过/未通过，标题可点开
 */
public class ShenHeNoticeFragment extends BaseRefreshFragment {
    private ShenHeAdapter adapter;
    /**
     * Taken from the "autoGetData" argument in onCreate; it stays false when no arguments were
     * passed, so autoGetData then loads nothing.
     */
    private boolean autoGetData;
    private List<NewsNoticeBean> list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            autoGetData = getArguments().getBoolean("autoGetData");
        }
    }

    @Override
    public void firstGetData() {
        if (!isGet) {
            // isGet is set before the refresh starts, so later calls skip the refresh until
            // something clears the flag.
            isGet = true;
            listView.autoRefresh();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        adapter = new ShenHeAdapter(list, getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    protected void autoGetData() {
        if (autoGetData) {
            getData();
        }
    }

    @Override
    protected void getData() {
        JSONObject obj = new JSONObject();
        obj.put("userId", Constant.UserId);
        obj.put("type", 4);
        obj.put("page", page);
        obj.put("language", getLanguage());
        obj.put("deviceType", 4);
        obj.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getNotificationNewsByType(), obj.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                // Only the initial page clears the audit count, updates the notice count and drops
                // the old rows; any later page only ends the load-more state.
                if (page == getInitPage()) {
                    TempDatas.auditNum = 0;
                    ActivityManager.getInstance().refreshNoticeNum();
                    listView.refreshComplete();
                    list.clear();
                } else {
                    listView.compeleteLoading(true);
                }
                ListBaseRes<NewsNoticeBean> res = new Gson().fromJson(result, new TypeToken<ListBaseRes<NewsNoticeBean>>() {
                }.getType());
                // An end value of 1 marks the last page and turns load-more off; any other value
                // keeps it on.
                listView.hasLoadMore(res.getEnd() != 1);
                list.addAll(res.getList());
                adapter.notifyDataSetChanged();
                showEmpty(list.size() == 0);
            }

            @Override
            public void requestFailed(String msg, int code) {
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(false);
                    // After a failed later page, page is stepped back by one, so the failed page
                    // number is not left as the current one.
                    page--;
                }
                showToast(msg);
            }
        });
    }
}
