/*
 * Shows paged system announcements in a refreshable list and opens a detail screen on tap. getData
 * posts the page as a JSON body, and Gson maps the reply into ListBaseRes, whose end flag decides
 * whether more pages exist. Tapping an unread item also fires setStatus, which on success marks
 * the bean and its visible row as read and lowers the shared unread counter. The detail screen is
 * started at once, without waiting for that call.
 */
package com.zennetro.chembeango.fragment.home.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.notice.SystemNoticeDetailActivity;
import com.zennetro.chembeango.adapter.SystemNoticeAdapter;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.dto.SystemNoticeBean;
import com.zennetro.chembeango.fragment.BaseRefreshFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class SystemNoticeFragment extends BaseRefreshFragment {

    /**
     * Shared with the adapter, so the click index and setStatus position address the same bean.
     */
    private List<SystemNoticeBean> list = new ArrayList<>();
    private SystemNoticeAdapter adapter;

    private boolean autoGetData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            autoGetData=bundle.getBoolean("autoGetData");
        }
    }

    @Override
    public void firstGetData() {
        if (!isGet) {
            isGet = true;
            // Unlike the shop list, the first load calls getData directly instead of triggering
            // the list's auto refresh.
            getData();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        adapter = new SystemNoticeAdapter(list, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(list.get(i).getStatus() == 0){
                    // 未读状态调用接口设置已读
                    setStatus(i);
                }
                Intent intent = new Intent(getActivity(), SystemNoticeDetailActivity.class);
                // The bean is passed to the detail screen as a fastjson string.
                intent.putExtra("bean", JSON.toJSONString(list.get(i)));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void autoGetData() {
        if (autoGetData) {
            getData();
        }
    }

    @Override
    protected void getData() {
        // Page is sent under both "page" and "pageNo"; the body is the JSON text of this object.
        JSONObject params = new JSONObject();
        params.put("userId", Constant.UserId);
        params.put("page", page);
        params.put("pageNo", page);
        params.put("language", getLanguage());
        params.put("deviceType", 4);
        params.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getNotificationSystem(), params.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String str, int state) {
                // Refresh or load-more state is closed before parsing, on both first and later
                // pages.
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(true);
                }
                ListBaseRes<SystemNoticeBean> record = new Gson().fromJson(str,new TypeToken<ListBaseRes<SystemNoticeBean>>(){}.getType());
                List<SystemNoticeBean> list_new = record.getList();
                if (page == getInitPage()) {
                    list.clear();
                }
                // 判断是否加载完毕
                if (record.getEnd() == 1) {
                    // end == 1 on the first page hides the footer; reaching the end on a later
                    // page shows it.
                    if (page == getInitPage()) {
                        listView.hideFootView();
                    } else {
                        listView.showFootView();
                    }
                    // 加载完毕
                    listView.hasLoadMore(false);
                } else {
                    // 数据未加载完
                    listView.hasLoadMore(true);
                }
                list.addAll(list_new);
                adapter.notifyDataSetChanged();
                if(list.size() == 0){
                    showEmpty(true);
                }else{
                    showEmpty(false);
                }
            }

            @Override
            public void requestFailed(String msg, int state) {
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(false);
                    // Step page back by one so the next load-more retries the failed page.
                    page--;
                }
                showToast(msg);
            }
        });
    }

    /**
     * position is final so the callback updates the same bean and row that was tapped.
     */
    private void setStatus(final int position) {
        JSONObject params = new JSONObject();
        params.put("userId", Constant.UserId);
        params.put("announceId", list.get(position).getId());
        params.put("language", getLanguage());
        params.put("deviceType", 4);
        params.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.readSystemNotification(), params.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String str, int state) {
                list.get(position).setStatus(1);
                // The row is greyed in place rather than through notifyDataSetChanged, matching
                // the read style with 0xff999999 text.
                View view = listView.getViewByPosition(position);
                view.findViewById(R.id.system_notice_unreadV).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.system_notice_titleTv)).setTextColor(0xff999999);
                ((TextView) view.findViewById(R.id.system_notice_timeTv)).setTextColor(0xff999999);
                ((TextView) view.findViewById(R.id.system_notice_userNameTv)).setTextColor(0xff999999);
                // The shared unread count is never lowered below zero.
                if (TempDatas.systemNum > 0) {
                    TempDatas.systemNum -= 1;
                }
                // Lets the app update its notice badge from the new count.
                ActivityManager.getInstance().refreshNoticeNum();
            }

            @Override
            public void requestFailed(String msg, int state) {

            }
        });
    }

    /**
     * Resets paging and reloads from the first page; callable from outside the fragment.
     */
    public void refresh() {
        initPage();
        getData();
    }

}
