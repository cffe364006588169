/*
 * Paged list of bean carts for the current role, with an edit mode to select carts for forwarding
 * or deletion. The view is built once: initData sets type from role and status to 0, initView
 * wires the list, and then the first page is fetched. getData posts the page stored in nowPage. On
 * success, the list is cleared when the page is 0, and the new rows are appended. nowPage then
 * advances unless the server marks the end, and unread counts are fetched for the new rows only.
 * Edit mode, select-all reset and refresh are driven from outside through the base class methods.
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

/**
 * 豆车“全部”页：当前角色的所有豆车（status 0），可编辑、转发、删除
 */
public class BCHomeAllFragment extends BCHomeBaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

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
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_bc_home_all, null, true);
            initData();
            initView();
            getData();
        }
        return contentView;
    }

    private void initData() {
        // Role 1 requests type 2 and any other role type 1, e.g. role 0 or 2 both give type 1.
        type = role == 1 ? 2 : 1;
        status = 0;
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

        // Hidden until the first successful reply; after that, the ListView shows it or hides it
        // according to whether the adapter is empty.
        listView.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
        emptyView.setText(DataUtils.getInstance().getString("no_beancarts"));

        listView.setDelay(true);
        listView.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // hasData is false once the server reported the last page, so the spinner closes
                // with a toast instead of sending another request.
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
                // Refresh restarts from page 0; the old rows stay until the page-0 reply clears
                // them.
                nowPage = 0;
                getData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions start one past the first cart, so position 1 maps to list index 0.
                int pos = position - 1;
                BCHomeListbean bean = list.get(pos);
                // In edit mode a tap toggles the cart's selection; otherwise it opens the cart and
                // clears its unread count locally.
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
        // Captured so the reply can be matched against nowPage at the time it arrives.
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
                listView.loadComplete();
                listView.refreshComplete();
                // nowPage still equals the requested page here, so page 0 means a first load or a
                // refresh, and the list is replaced.
                if (nowPage == 0) {
                    list.clear();
                }
                BCHomeListRes res = JSON.parseObject(response, BCHomeListRes.class);
                // end == 1 leaves nowPage on the last page fetched; otherwise it advances, e.g.
                // after page 0 it becomes 1, ready for the next load.
                if (res.getEnd() == 1) {
                    hasData = false;
                } else {
                    nowPage++;
                    hasData = true;
                }
                List<BCHomeListbean> l = res.getList();
                list.addAll(l);
                emptyView.setVisibility(View.VISIBLE);
                // The adapter is created on the first successful reply and given the list; later
                // replies only notify it.
                if (adapter == null) {
                    adapter = new BCHomeAllListAdapter(list, getActivity(), role);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Only the rows from this reply are queried, and each count is added onto that
                // row's unread value.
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
        // Before any data has arrived there is no adapter, and only the bottom bar toggles.
        if (adapter != null) {
            adapter.setEdit(isEdit);
            adapter.notifyDataSetChanged();
        }
        if (edit) {
            all_bottomLy.setVisibility(View.VISIBLE);
        } else {
            all_bottomLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void cancle() {
        // If select-all was checked, unchecking it fires onCheckedChanged, which clears every
        // selection; if it was already unchecked, no listener runs and single selections stay.
        selectAllCb.setChecked(false);
    }

    @Override
    public void refresh() {
        nowPage = 0;
        getData();
    }

    @Override
    protected void addUnread(int addnum, int beanCartId) {
        for (BCHomeListbean bean : list) {
            // Every row with a matching cart id is updated; adapter exists here because getUnreads
            // runs only after it is created.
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
        if (selects.size()==0) {
            showToast(DataUtils.getInstance().getString("must_select_a_bc"));
            return ;
        }

        Intent i = new Intent(getActivity(), ProcurementReSendActivity.class);
        // The selected carts are passed to the next screen as one JSON string under the selects
        // extra.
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
        StringBuilder builder = new StringBuilder();
        for (BCHomeListbean s : selects) {
            // Builds a comma-joined id list, e.g. ids 5 and 9 give 5,9, and the cut at the last
            // comma leaves 5,9; selects is non-empty, so a comma is always there.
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
                // On success, edit mode ends through the shared manager, and the bean cart lists
                // are reloaded.
                ActivityManager.getInstance().cancleBeanCartListEdit();
                ActivityManager.getInstance().refreshBeanCartList();
            }

            @Override
            public void requestFailed(String response, int resultcode) {

            }
        });
    }
}
