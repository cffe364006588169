/*
 * Shows a paged list of bean carts whose type and status depend on role, with an edit mode for
 * selecting items to forward or delete. initData picks the query values, initView wires the list
 * and buttons, and getData posts the current page. getData merges each response into the inherited
 * list, advancing nowPage until the server marks the end, and refresh resets nowPage to 0 so the
 * next response replaces the list. Selected items are either serialized and handed to
 * ProcurementReSendActivity or joined into a comma-separated id string and posted for deletion.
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

public class BCHomeFinishFragment extends BCHomeBaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private LinearLayout all_bottomLy;
    private CheckBox selectAllCb;
    private TextView resendTv;
    private TextView deleteTv;
    private PaginationListView listView;
    private TextView emptyView;
    private BCHomeAllListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, wiring and the first request happen only while contentView is null, so they
        // run once per fragment instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_bc_home_all, null, true);
            // initData has to run before getData, which sends the type and status it sets.
            initData();
            initView();
            getData();
        }
        return contentView;
    }
    private void initData(){
        // role 1 asks for type 2 with status 30; any other role asks for type 1 with status 20.
        if(role==1){
            type=2;
            status=30;
        }else{
            type=1;
            status=20;
        }
    }

    private void initView() {
        listView = (PaginationListView) contentView.findViewById(R.id.all_listView);
        all_bottomLy = (LinearLayout) contentView.findViewById(R.id.all_bottomLy);
        selectAllCb = (CheckBox) contentView.findViewById(R.id.selectAllCb);
        resendTv = (TextView) contentView.findViewById(R.id.bc_home_edit_resendTv);
        deleteTv = (TextView) contentView.findViewById(R.id.bc_home_edit_deleteTv);
        emptyView = (TextView) contentView.findViewById(R.id.emptyView);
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
                // After the last page, a load attempt only shows a toast, and loadComplete ends
                // the list's loading state without a request.
                if (!hasData) {
                    showToast(DataUtils.getInstance().getString("noMoreData"));
                    listView.loadComplete();
                    return;
                }
                getData();
            }
        });
        listView.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With nowPage at 0, the next successful response clears list before appending,
                // and older pending pages fail the requestPage check.
                nowPage = 0;
                getData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one ahead of the list index: position 1 reads list.get(0).
                int arrayPosition=position-1;
                BCHomeListbean bcHomeListbean = list.get(arrayPosition);
                // While editing, a click flips the item's selection for getSelects. Otherwise it
                // opens the item via jump and clears its unread count locally.
                if(isEdit){
                    bcHomeListbean.setSelected(!bcHomeListbean.isSelected());
                    adapter.notifyDataSetChanged();
                }else{
                    jump(list.get(arrayPosition));
                    bcHomeListbean.setUnRead(0);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("status", status);
        jsonObject.put("type", type);
        jsonObject.put("page", nowPage);
        // Remembers which page this request asked for, so the callback can compare it with
        // nowPage.
        final int requestPage = nowPage;
        jsonObject.put("pageSize", 10);
        jsonObject.put("language", ActivityManager.getInstance().getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getBeanCartsByType(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String message, int requestId) {
                // A response for a page that is no longer current (a refresh started meanwhile) is dropped.
                if (requestPage != nowPage) {
                    return;
                }
                listView.loadComplete();
                listView.refreshComplete();
                // A response for page 0 replaces the list; later pages append to it.
                if (nowPage == 0) {
                    list.clear();
                }
                BCHomeListRes allBCListRes = JSON.parseObject(message, BCHomeListRes.class);
                // end == 1 leaves nowPage as is and sets hasData false, which makes onLoad stop.
                // Otherwise nowPage moves on, for example from 0 to 1 after the first page.
                if (allBCListRes.getEnd() == 1) {
                    hasData = false;
                } else {
                    nowPage++;
                    hasData = true;
                }
                List<BCHomeListbean> strings = allBCListRes.getList();
                list.addAll(strings);
                // The empty text stays hidden until a response has arrived.
                emptyView.setVisibility(View.VISIBLE);
                // The adapter is built on the first successful response; until then edit() and
                // onCheckedChanged skip it.
                if (adapter == null) {
                    adapter = new BCHomeAllListAdapter(list, getActivity(),role);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                getUnreads(strings);
            }

            @Override
            public void requestFailed(String message, int requestId) {
                // On failure only the load states end; nowPage is unchanged, so the next load
                // repeats the same page.
                listView.loadComplete();
                listView.refreshComplete();
            }
        });
    }

    @Override
    public void edit(boolean flag) {
        // The item click listener reads isEdit, the adapter gets the flag once it exists, and the
        // bottom bar shows only in edit mode.
        isEdit = flag;
        if (adapter != null) {
            adapter.setEdit(flag);
            adapter.notifyDataSetChanged();
        }
        if (flag) {
            all_bottomLy.setVisibility(View.VISIBLE);
        } else {
            all_bottomLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void cancle() {
        // Unchecking fires onCheckedChanged only if the box was checked, which then calls
        // setSelectAll(false).
        selectAllCb.setChecked(false);
    }

    @Override
    public void refresh() {
        nowPage = 0;
        getData();
    }

    @Override
    protected void addUnread(int unRead, int id) {
        // Each item with the matching beancart id gains unRead; for example 3 unread plus 2 gives
        // 5.
        for (BCHomeListbean bcHomeListbean : list) {
            if (id == bcHomeListbean.getBeancart_id()) {
                bcHomeListbean.setUnRead(bcHomeListbean.getUnRead() + unRead);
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
            case R.id.bc_home_edit_resendTv://重发
                resend();
                break;
            case R.id.bc_home_edit_deleteTv://删除
                delete();
                break;
        }
    }
    /**
     * 重发
     */
    private void resend() {
        List<BCHomeListbean> selects = getSelects();
        // Without a selection a toast is shown and nothing else happens.
        if (selects.size() == 0) {
            showToast(DataUtils.getInstance().getString("must_select_a_bc"));
            return;
        }
        Intent intent = new Intent(getActivity(), ProcurementReSendActivity.class);
        // The selected beans travel as one JSON string in the "selects" extra; this fragment's
        // list is not changed.
        intent.putExtra("selects", JSON.toJSONString(selects));
        startActivity(intent);
    }
    private void delete() {
        List<BCHomeListbean> selects = getSelects();
        if (selects.size() == 0) {
            showToast(DataUtils.getInstance().getString("must_select_a_bc"));
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (BCHomeListbean select : selects) {
            sb.append(select.getBur_id() + ",");
        }
        String burIds = sb.toString();
        // Drops the trailing comma: ids 12 and 15 give "12,15," and then "12,15". A non-empty
        // selection guarantees the comma exists.
        burIds = burIds.substring(0, burIds.lastIndexOf(","));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("burIds", burIds);
        jsonObject.put("language", ActivityManager.getInstance().getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getDeleteBeanCarts(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String message, int requestId) {
                // On success cancleBeanCartListEdit and then refreshBeanCartList are called on
                // ActivityManager rather than editing list here.
                ActivityManager.getInstance().cancleBeanCartListEdit();
                ActivityManager.getInstance().refreshBeanCartList();
            }

            @Override
            public void requestFailed(String message, int requestId) {

            }
        });
    }
}
