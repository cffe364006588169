/*
 * Shows a paged list of bean carts for one status, chosen by the inherited role, and lets the user
 * select several to forward or delete. onCreateView builds the view once. initData then sets the
 * type and status the request sends, initView wires the list, checkbox and buttons, and getData
 * loads the first page. getData and the list's load and refresh callbacks share the inherited
 * nowPage, hasData and list, so each success either appends the next page or, after a reset to
 * page 0, replaces the rows. Edit mode, switched through edit, decides whether tapping a row
 * selects it or opens it.
 */
package com.zennetro.chembeango.fragment.beancart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.beancart.ProcurementReSendActivity;
import com.zennetro.chembeango.adapter.BCHomeAllListAdapter;
import com.zennetro.chembeango.adapter.BCHomeListbean;
import com.zennetro.chembeango.dto.BCHomeListRes;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.PaginationListView;

import java.util.List;

public class BCHomeWaitFragment extends BCHomeBaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Created by the first successful load, so until then edit and onCheckedChanged skip their
     * adapter calls.
     */
    private BCHomeAllListAdapter adapter;

    private LinearLayout all_bottomLy;
    private PaginationListView listView;
    private CheckBox selectAllCb;
    private TextView resendTv;
    private TextView deleteTv;
    private TextView emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView, so when the fragment's view is recreated the
        // same view is returned and no second request is sent.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_bc_home_all, null, true);
            // initData must run before getData because the request carries the type and status it
            // sets, and initView must run before getData because the response callback uses
            // listView and emptyView.
            initData();
            initView();
            getData();
        }
        return contentView;
    }

    private void initData() {
        // Role 1 requests type 2 with status 20; any other role requests type 1 with status 10.
        if (role == 1) {
            type = 2;
            status = 20;
        } else {
            type = 1;
            status = 10;
        }
    }

    private void initView() {
        all_bottomLy = contentView.findViewById(R.id.all_bottomLy);
        listView = contentView.findViewById(R.id.all_listView);
        selectAllCb = contentView.findViewById(R.id.selectAllCb);
        resendTv = contentView.findViewById(R.id.bc_home_edit_resendTv);
        deleteTv = contentView.findViewById(R.id.bc_home_edit_deleteTv);
        emptyView= contentView.findViewById(R.id.emptyView);

        resendTv.setText(DataUtils.getInstance().getString("forward"));
        deleteTv.setText(DataUtils.getInstance().getString("delete"));
        selectAllCb.setText(DataUtils.getInstance().getString("select_all"));

        resendTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);

        selectAllCb.setOnCheckedChangeListener(this);

        listView.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
        emptyView.setText(DataUtils.getInstance().getString("no_beancarts"));

        listView.setDelay(true);
        listView.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // hasData is cleared once the server reports the last page, so later scroll loads
                // only show a toast and end the loading indicator without sending a request.
                if (!hasData) {
                    showToast(DataUtils.getInstance().getString("noMoreData"));
                    listView.loadComplete();
                } else {
                    getData();
                }
            }
        });
        listView.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 0 makes the next successful response clear the list before
                // adding rows.
                nowPage = 0;
                getData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list view has a header row before the items
                int pos = position - 1;
                BCHomeListbean bean = list.get(pos);
                // In edit mode a tap flips the row's selection; otherwise the row is opened
                // through the inherited jump and its unread count is set to zero before the
                // redraw.
                if (isEdit) {
                    bean.setSelected(!bean.isSelected());
                    adapter.notifyDataSetChanged();
                } else {
                    jump(list.get(pos));
                    bean.setUnRead(0);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getData() {
        JSONObject parmas = new JSONObject();
        parmas.put("userId", Constant.UserId);
        parmas.put("status", status);
        parmas.put("type", type);
        parmas.put("page", nowPage);
        // Captured so the callback can compare the page it asked for with nowPage when the
        // response arrives.
        final int requestPage = nowPage;
        parmas.put("pageSize", 10);
        parmas.put("language", ActivityManager.getInstance().getLanguage());
        parmas.put("deviceType", 4);
        parmas.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getBeanCartsByType(), parmas.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int resultcode) {
                // A response for a page that is no longer current (a refresh started meanwhile) is dropped.
                if (requestPage != nowPage) {
                    return;
                }
                // Both indicators are ended whichever gesture started the request.
                listView.loadComplete();
                listView.refreshComplete();
                if (nowPage == 0) {
                    list.clear();
                }
                BCHomeListRes res = JSON.parseObject(response, BCHomeListRes.class);
                // An end of 1 marks the last page and leaves nowPage unchanged; otherwise nowPage
                // advances, so after page 0 arrives the next scroll load sends page 1.
                if (res.getEnd() == 1) {
                    hasData = false;
                } else {
                    nowPage++;
                    hasData = true;
                }
                List<BCHomeListbean> l = res.getList();
                list.addAll(l);
                emptyView.setVisibility(View.VISIBLE);
                if (adapter == null) {
                    adapter = new BCHomeAllListAdapter(list, getActivity(), role);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Only the rows received in this response are passed to the inherited getUnreads.
                getUnreads(l);
            }

            @Override
            public void requestFailed(String response, int resultcode) {
                listView.loadComplete();
                listView.refreshComplete();
            }
        });
    }

    @Override
    public void edit(boolean edit) {
        this.isEdit = edit;
        if (adapter != null) {
            adapter.setEdit(isEdit);
            adapter.notifyDataSetChanged();
        }
        // The bottom bar holds the select-all box and the forward and delete buttons, so it is
        // visible only in edit mode.
        if (edit) {
            all_bottomLy.setVisibility(View.VISIBLE);
        } else {
            all_bottomLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void cancle() {
        // Unchecking fires onCheckedChanged only when the box was checked, and that callback then
        // calls setSelectAll(false) and redraws.
        selectAllCb.setChecked(false);
    }

    @Override
    public void refresh() {
        // Same reset as pull-to-refresh, for callers outside the list.
        nowPage = 0;
        getData();
    }

    @Override
    protected void addUnread(int addnum, int beanCartId) {
        // Adds addnum to every row whose bean cart id matches and redraws after each match.
        for (BCHomeListbean bean : list) {
            if (beanCartId == bean.getBeancart_id()) {
                bean.setUnRead(bean.getUnRead() + addnum);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setSelectAll(isChecked);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bc_home_edit_deleteTv:
                delete();
                break;
            case R.id.bc_home_edit_resendTv:
                resend();
                break;
        }
    }

    private void resend() {
        List<BCHomeListbean> selects = getSelects();
        // With nothing selected, only a toast is shown and no screen opens.
        if (selects.size()==0) {
            showToast(DataUtils.getInstance().getString("must_select_a_bc"));
            return ;
        }

        Intent i = new Intent(getActivity(), ProcurementReSendActivity.class);
        // The selected rows are passed as one JSON array string under "selects".
        i.putExtra("selects", JSON.toJSONString(selects));
        startActivity(i);
    }

    private void delete() {
        String burIds;
        List<BCHomeListbean> selects = getSelects();
        if (selects.size()==0) {
            showToast(DataUtils.getInstance().getString("must_select_a_bc"));
            return ;
        }
        // Each bur id is followed by a comma and the text is cut at the last comma, so ids 5 and 8
        // give "5,8," and then "5,8". The empty check above guarantees at least one comma.
        StringBuilder builder = new StringBuilder();
        for (BCHomeListbean s : selects) {
            builder.append(s.getBur_id()+",");
        }
        String s = builder.toString();
        burIds = s.substring(0, s.lastIndexOf(","));


        JSONObject params = new JSONObject();
        params.put("userId", Constant.UserId);
        params.put("burIds", burIds);
        params.put("language", ActivityManager.getInstance().getLanguage());
        params.put("deviceType", 4);
        params.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getDeleteBeanCarts(), params.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int resultcode) {
                // After the server deletes, ActivityManager cancels edit mode and reloads the bean
                // cart list; requestFailed leaves both unchanged.
                ActivityManager.getInstance().cancleBeanCartListEdit();
                ActivityManager.getInstance().refreshBeanCartList();
            }

            @Override
            public void requestFailed(String response, int resultcode) {

            }
        });
    }
}
