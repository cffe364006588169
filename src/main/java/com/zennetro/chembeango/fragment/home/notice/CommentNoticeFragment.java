/*
 * Lists comment and reply notifications (request type 1) page by page. Unlike the sibling notice
 * fragments, the first load starts from onResume by calling getData directly, and firstGetData
 * does nothing. initView builds the adapter over list, which the success callback later fills in
 * place. A successful first page zeroes the stored comment and answer counts and asks
 * ActivityManager to refresh the notice counts. The server's end flag, not the page size, decides
 * whether more pages can be loaded.
 */
package com.zennetro.chembeango.fragment.home.notice;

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
 * 评论和回复
 */
public class CommentNoticeFragment extends BaseRefreshFragment {

    private NewsNoticeAdapter adapter;
    private List<NewsNoticeBean> list = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // isGet keeps each later onResume from reloading; the first resume calls initPage and then
        // fetches directly rather than through autoRefresh.
        if (!isGet) {
            isGet = true;
            initPage();
            getData();
        }
    }

    @Override
    public void firstGetData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The adapter is created here before any data arrives, so the success callback can call
        // notifyDataSetChanged without a null check.
        adapter = new NewsNoticeAdapter(list, getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    protected void autoGetData() {

    }

    @Override
    protected void getData() {
        JSONObject obj = new JSONObject();
        obj.put("userId", Constant.UserId);
        obj.put("type", 1);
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
                            TempDatas.commentNum = 0;
                            TempDatas.answerNum = 0;
                            ActivityManager.getInstance().refreshNoticeNum();
                            listView.refreshComplete();
                        } else {
                            listView.compeleteLoading(true);
                        }
                        // Gson parses the response into ListBaseRes, which carries both the items
                        // and the end flag.
                        ListBaseRes<NewsNoticeBean> listBaseRes = new Gson().fromJson(result, new TypeToken<ListBaseRes<NewsNoticeBean>>() {
                        }.getType());
                        List<NewsNoticeBean> tempList = listBaseRes.getList();
                        if (page == getInitPage()) {
                            list.clear();
                        }
                        // An end value of 1 marks the last page: the footer is hidden on the first
                        // page and shown on later pages, and load-more is turned off either way.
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
                            showEmpty(true);
                        } else {
                            showEmpty(false);
                        }
                    }

                    @Override
                    public void requestFailed(String msg, int code) {
                        // A failed load-more steps page back by one so the failed page number is
                        // not kept, while a failed refresh just stops the refresh.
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
