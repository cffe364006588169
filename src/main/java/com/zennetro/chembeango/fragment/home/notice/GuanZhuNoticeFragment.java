/*
 * Lists follow notifications (request type 3) and lets the user follow back or open a user's
 * profile. initView builds the adapter and wires setListener, so both the follow button and row
 * clicks act on the shared list. getData fetches pages, and on the first page it zeroes the stored
 * new-follow count before asking ActivityManager to refresh the counts. _guanzhu posts a follow
 * request and, on success, flips the bean's focused flag locally. refreshGuanZhu lets outside code
 * set that flag for a given user id.
 */
package com.zennetro.chembeango.fragment.home.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.adapter.GuanzhuAdapter;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.dto.NewsNoticeBean;
import com.zennetro.chembeango.fragment.BaseRefreshFragment;
import com.zennetro.chembeango.fragment.home.news.UserCenterFragment_;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

public class GuanZhuNoticeFragment extends BaseRefreshFragment {
    private GuanzhuAdapter adapter;
    /**
     * Read from the fragment arguments in onCreate; when true, autoGetData calls getData directly
     * instead of waiting for firstGetData.
     */
    private boolean autoGetData;
    private List<NewsNoticeBean> list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {//自动读取数据
            autoGetData = getArguments().getBoolean("autoGetData");
        }
    }

    @Override
    public void firstGetData() {
        // isGet makes repeated calls do nothing once the first refresh has started.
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
        adapter = new GuanzhuAdapter(list, getActivity());
        listView.setAdapter(adapter);
        // setListener must follow adapter creation, because it registers its callback on the
        // adapter.
        setListener();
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
        // Type 3 selects follow notices from the same endpoint that the comment (1) and like (2)
        // lists use.
        obj.put("type", 3);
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
                            TempDatas.newFocusNum = 0;
                            ActivityManager.getInstance().refreshNoticeNum();
                            listView.refreshComplete();
                        } else {
                            listView.compeleteLoading(true);
                        }
                        ListBaseRes<NewsNoticeBean> listBaseRes = new Gson().fromJson(result, new TypeToken<ListBaseRes<NewsNoticeBean>>() {
                        }.getType());
                        List<NewsNoticeBean> tempList = listBaseRes.getList();
                        if (page == getInitPage()) {
                            list.clear();
                        }
                        // An end value of 1 stops paging: the footer is hidden if this was the
                        // first page and shown otherwise, and load-more is switched off.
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
                        // A failed load-more moves page back by one, while a failed refresh only
                        // ends the refresh; the toast shows in both cases.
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

    private void setListener() {
        adapter.setGuanzhuAdapterI(new GuanzhuAdapter.GuanzhuAdapterI() {
            @Override
            public void guanzhu(NewsNoticeBean bean) {
                _guanzhu(bean);
            }

            @Override
            public void startUser(NewsNoticeBean bean) {
                // The profile opens with the user id converted to a string as its argument.
                CommonFragmentActivity.startCommonFragmentActivity(UserCenterFragment_.class, getActivity(), bean.getUserId() + "");
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row clicks open the same profile screen as startUser, looking up the bean by its
                // position in list.
                CommonFragmentActivity.startCommonFragmentActivity(UserCenterFragment_.class, getActivity(), list.get(position).getUserId() + "");
            }
        });
    }

    private void _guanzhu(NewsNoticeBean bean) {
        JSONObject obj = new JSONObject();
        obj.put("userId", Constant.UserId);
        // The request carries only the target user id, and success inverts the bean's focused flag
        // without reading the response body.
        obj.put("targetId", bean.getUserId() + "");
        obj.put("language", getLanguage());
        obj.put("deviceType", 4);
        obj.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.focusOn(),
                obj.toString(),
                new HttpRequestInterface() {
                    @Override
                    public void requestSuccess(String result, int code) {
                        // The flag is toggled on the same bean instance held in list, so the
                        // adapter refresh shows the new state.
                        bean.setFocused(!bean.isFocused());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void requestFailed(String msg, int code) {
                        showToast(msg);
                    }
                });
    }

    public void refreshGuanZhu(boolean guanzhu, int userId) {
        // Returns early before initView has built the adapter, when list cannot yet hold anything
        // to update.
        if (adapter == null) {
            return;
        }
        // The loop does not stop at the first match: every entry for that user is updated, with
        // one notify per match.
        for (NewsNoticeBean bean : list) {
            if (bean.getUserId() == userId) {
                bean.setFocused(guanzhu);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
