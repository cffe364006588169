/*
 * Shows a paged list of bean carts requested with type 3 and status 0, with an edit mode where
 * items can be selected and then restored or permanently deleted. getData posts the current page
 * and, on success, merges the response into the inherited list, advancing nowPage unless the
 * server marks the end. Pull-to-refresh and refresh() reset nowPage to 0 so the next response
 * replaces the list. Item clicks toggle selection while isEdit is set and otherwise open the item.
 * Both actions join the bur ids of getSelects() into one comma-separated string, post it, and on
 * success call ActivityManager.
 */
package com.zennetro.chembeango.fragment.beancart;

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

public class BCHomeDeleteFragment extends BCHomeBaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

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
        // contentView is inherited and kept across view recreation, so the layout is inflated,
        // wired and the first page requested only once per fragment instance; later calls return
        // the same view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_bc_home_all, null, true);
            initView();
            getData();
        }
        return contentView;
    }

    private void initView() {
        listView = (PaginationListView) contentView.findViewById(R.id.all_listView);
        all_bottomLy = (LinearLayout) contentView.findViewById(R.id.all_bottomLy);
        selectAllCb = (CheckBox) contentView.findViewById(R.id.selectAllCb);
        resendTv = (TextView) contentView.findViewById(R.id.bc_home_edit_resendTv);
        deleteTv = (TextView) contentView.findViewById(R.id.bc_home_edit_deleteTv);
        emptyView = (TextView) contentView.findViewById(R.id.emptyView);
        resendTv.setText(DataUtils.getInstance().getString("restore"));
        deleteTv.setText(DataUtils.getInstance().getString("delete_forever"));
        selectAllCb.setText(DataUtils.getInstance().getString("select_all"));
        resendTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        resendTv.setVisibility(View.GONE);
        selectAllCb.setOnCheckedChangeListener(this);
        listView.setEmptyView(emptyView);
        // Hidden until the first response arrives (see requestSuccess), so the no-beancarts text
        // is not shown while the first page is still loading.
        emptyView.setVisibility(View.GONE);
        emptyView.setText(DataUtils.getInstance().getString("no_beancarts"));
        listView.setDelay(true);
        listView.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // When the last response marked the end, no request is sent, but loadComplete is
                // still needed to end the list's loading state.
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
                // Resetting nowPage to 0 makes the next successful response clear list before
                // appending. It also makes any pending response for an older page fail the
                // requestPage check.
                nowPage = 0;
                getData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position runs one ahead of the list index: position 1 reads
                // list.get(0).
                int arrayPosition=position-1;
                BCHomeListbean bcHomeListbean = list.get(arrayPosition);
                // In edit mode a click only flips the selection that getSelects later reads.
                // Otherwise it opens the item through jump and zeroes its unread count locally.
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

    /**
     * 获取列表
     */
    private void getData() {
        // The inherited type is set to 3 on every call before being sent; status is fixed at 0 and
        // each page asks for 10 items.
        type=3;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("type", type);
        jsonObject.put("status",0);
        jsonObject.put("page", nowPage);
        // Captures the page this request asks for, so the callback can compare it with nowPage
        // when the response arrives.
        final int requestPage = nowPage;
        jsonObject.put("pageSize", 10);
        jsonObject.put("language", ActivityManager.getInstance().getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getBeanCartsByType(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String message, int requestId) {
                // A response for a page that is no longer current (a refresh was started while it
                // was pending) is dropped; the newer request ends the load states.
                if (requestPage != nowPage) {
                    return;
                }
                listView.loadComplete();
                listView.refreshComplete();
                // Page 0 means a fresh load, so the old items are dropped before the new page is
                // appended; later pages are added after the current items.
                if (nowPage == 0) {
                    list.clear();
                }
                BCHomeListRes allBCListRes = JSON.parseObject(message, BCHomeListRes.class);
                // end == 1 marks the last page: nowPage stays put and hasData turns false, so
                // onLoad stops fetching. Otherwise nowPage advances; a first response with end 0
                // moves nowPage from 0 to 1 for the next load.
                if (allBCListRes.getEnd() == 1) {
                    hasData = false;
                } else {
                    nowPage++;
                    hasData = true;
                }
                List<BCHomeListbean> strings = allBCListRes.getList();
                list.addAll(strings);
                emptyView.setVisibility(View.VISIBLE);
                // The adapter is created on the first successful response and later responses only
                // notify it. Until then edit() and onCheckedChanged skip the adapter because it is
                // null.
                if (adapter == null) {
                    adapter = new BCHomeAllListAdapter(list, getActivity(),role);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // getUnreads is handed only the items of this page, not the whole list.
                getUnreads(strings);
            }

            @Override
            public void requestFailed(String message, int requestId) {
                // Failure ends both load states so the list can be pulled or scrolled again. list,
                // nowPage and hasData are left unchanged, so a retry asks for the same page.
                listView.loadComplete();
                listView.refreshComplete();
            }
        });
    }

    @Override
    public void edit(boolean flag) {
        // isEdit is read by the item click listener, and the adapter gets the same flag once it
        // exists. The bottom action bar is visible only in edit mode.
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
        // setChecked(false) fires onCheckedChanged only if the box was checked, which then calls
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
        // Adds unRead to each item whose beancart id matches, and the loop does not stop at the
        // first match. For example, an item with 3 unread and unRead 2 ends at 5.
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
        // The bc_home_edit_resendTv button, labelled restore here, runs delete(), which posts to
        // the restore URL. The delete button runs deleteForever().
        switch (v.getId()) {
            case R.id.bc_home_edit_resendTv:
                delete();
                break;
            case R.id.bc_home_edit_deleteTv:
                deleteForever();
                break;
        }
    }

    private void delete() {
        List<BCHomeListbean> selects = getSelects();
        // No request is sent without a selection; a toast asks for one instead.
        if (selects.size() == 0) {
            showToast(DataUtils.getInstance().getString("must_select_a_bc"));
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (BCHomeListbean select : selects) {
            sb.append(select.getBur_id() + ",");
        }
        String burIds = sb.toString();
        // Cuts the trailing comma: bur ids 12 and 15 build "12,15," and become "12,15". selects is
        // non-empty here, so a comma is always present.
        burIds = burIds.substring(0, burIds.lastIndexOf(","));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("burIds", burIds);
        jsonObject.put("language", ActivityManager.getInstance().getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getRestoreBeanCarts(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String message, int requestId) {
                // The list is not edited here. cancleBeanCartListEdit and then refreshBeanCartList
                // are called on ActivityManager, while a failure shows the server message as a
                // toast.
                ActivityManager.getInstance().cancleBeanCartListEdit();
                ActivityManager.getInstance().refreshBeanCartList();
            }

            @Override
            public void requestFailed(String message, int requestId) {
                showToast(message);
            }
        });
    }

    /**
     * Builds the same request as delete() but posts it to the absolute-delete URL.
     */
    private void deleteForever() {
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
        burIds = burIds.substring(0, burIds.lastIndexOf(","));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("burIds", burIds);
        jsonObject.put("language", ActivityManager.getInstance().getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getAbsoluteDeleteBeanCarts(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String message, int requestId) {
                ActivityManager.getInstance().cancleBeanCartListEdit();
                ActivityManager.getInstance().refreshBeanCartList();
            }

            @Override
            public void requestFailed(String message, int requestId) {
                showToast(message);
            }
        });
    }
}
