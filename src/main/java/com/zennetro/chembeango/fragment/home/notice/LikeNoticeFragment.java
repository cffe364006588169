/*
 * Lists like and reward notifications (request type 2) page by page. The adapter is built in
 * initView over list, and the success callback fills that list in place. Loading starts either
 * from firstGetData through autoRefresh, guarded by isGet, or from autoGetData when the
 * autoGetData argument was set in onCreate. A successful first page zeroes the stored like and
 * reward counts and asks ActivityManager to refresh the notice counts.
 */
package com.zennetro.chembeango.fragment.home.notice;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.adapter.NewsNoticeAdapter;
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
 * 点赞和打赏
 */
public class LikeNoticeFragment extends BaseRefreshFragment {
    private NewsNoticeAdapter adapter;
    private List<NewsNoticeBean> list = new ArrayList<>();
    /**
     * Set from the autoGetData argument; it stays false when no arguments are given.
     */
    private boolean autoGetData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {//自动读取数据
            // getBoolean returns false when the key is missing, so only an explicit true enables
            // the direct load.
            autoGetData = getArguments().getBoolean("autoGetData");
        }
    }

    @Override
    public void firstGetData() {
        if (!isGet) {
            isGet = true;
            listView.autoRefresh();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The adapter is created before any request, so the callbacks can use it without a null
        // check.
        adapter = new NewsNoticeAdapter(list, getActivity());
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
        obj.put("type", 2);
        obj.put("page", page);
        obj.put("language", getLanguage());
        obj.put("deviceType", 4);
        obj.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getNotificationNewsByType(),
                obj.toString(),
                new HttpRequestInterface() {
                    @Override
                    public void requestSuccess(String result, int code) {
                        if (page == getInitPage()) {
                            // Both counters are cleared together, since likes and rewards share
                            // this one list.
                            TempDatas.likeNum = 0;
                            TempDatas.rewardNum = 0;
                            ActivityManager.getInstance().refreshNoticeNum();
                            listView.refreshComplete();
                        } else {
                            listView.compeleteLoading(true);
                        }
                        ListBaseRes<NewsNoticeBean> listBaseRes = new Gson().fromJson(result, new TypeToken<ListBaseRes<NewsNoticeBean>>() {
                        }.getType());
                        List<NewsNoticeBean> tempList = listBaseRes.getList();
                        // A first-page result replaces the list, while later pages append to it.
                        if (page == getInitPage()) {
                            list.clear();
                        }
                        // Example: a second page whose end flag is 1 shows the footer and disables
                        // load-more; with an end of 0, load-more stays on even if that page was
                        // short.
                        if (listBaseRes.getEnd() == 1) {
                            if (page == getInitPage()) {
                                listView.hideFootView();
                            } else {
                                listView.showFootView();
                            }
                            listView.hasLoadMore(false);
                        } else {
                            listView.hasLoadMore(true);
                        }
                        list.addAll(tempList);
                        adapter.notifyDataSetChanged();
                        //显示缺省页
                        if (list.size() == 0) {
                            // The empty state uses the whole merged list, so an empty later page
                            // leaves the earlier items shown.
                            showEmpty(true);
                        } else {
                            showEmpty(false);
                        }
                    }

                    @Override
                    public void requestFailed(String msg, int code) {
                        // Only a failed load-more rolls page back by one; the toast is shown in
                        // either case.
                        if (page == getInitPage()) {
                            listView.refreshComplete();
                        } else {
                            listView.compeleteLoading(false);
                            page--;
                        }
                        showToast(msg);
                    }
                });
    }
}
