/*
 * Shows job-search results in a refreshable, paged list and opens a detail screen when a row is
 * tapped. The host sets the keyword and city with setRecuritStr and setCity, then calls
 * refreshSearch, which resets to the initial page and posts the query through getData. Each
 * successful response either replaces the shared row list (initial page) or appends to it (later
 * pages), and the adapter reads that same list. setApplyed marks a loaded row as applied without a
 * new request. firstGetData and autoGetData do nothing here, so fetches start from refreshSearch.
 */
package com.zennetro.chembeango.fragment.recruit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.recruit.RecruitDetailActivity;
import com.zennetro.chembeango.adapter.recruit.RecruitListAdapter;
import com.zennetro.chembeango.dto.recruit.RecruitListBean;
import com.zennetro.chembeango.fragment.BaseRefreshFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

public class RecuritSearchListFragment extends BaseRefreshFragment {
    /**
     * Backs the adapter directly, so the rows change only by mutating this list and then calling
     * notifyDataSetChanged; click positions index into it.
     */
    private List<RecruitListBean> list = new ArrayList<>();
    private RecruitListAdapter adapter;
    /**
     * Search keyword; null or empty is sent as an empty "key".
     */
    private String recuritStr;
    /**
     * City filter; null or empty is sent as an empty "workingPlace".
     */
    private String city;

    @Override
    protected void initData() {

    }

    @Override
    protected boolean hasLine() {
        return true;

    }

    @Override
    protected void initView() {
        setBackgroundResource(R.color.white);
        // The adapter gets this fragment's own list instance, which is why clear and addAll
        // elsewhere are enough to change what is shown.
        adapter = new RecruitListAdapter(list, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> view, View arg1, int arg2,
                                    long arg3) {
                // The clicked position is used as the list index, and the row's url, applied flag
                // and id are passed to the detail screen as extras.
                Intent intent = new Intent(getActivity(), RecruitDetailActivity.class);
                intent.putExtra("url", list.get(arg2).getUrl());
                intent.putExtra("applyed", list.get(arg2).isApplyed());
                intent.putExtra("id", list.get(arg2).getId());
                startActivity(intent);
            }
        });
    }
    @Override
    protected void setEmptyText(String emptyText) {
        // The argument is ignored, so the empty state always shows this fixed no-results text.
        super.setEmptyText("未搜索到相关职位");
    }

    @Override
    protected void getData() {
        JSONObject jBody = new JSONObject();
        jBody.put("userId", Constant.UserId);
        jBody.put("language", ActivityManager.getInstance().getLanguage());
        jBody.put("deviceType", 4);
        jBody.put("version", Version.getVersionCode(getActivity()));
        jBody.put("page", page);
        // Both filters are always put in the body, as empty strings when unset.
        if (!TextUtils.isEmpty(recuritStr)) {
            jBody.put("key", recuritStr);
        } else {
            jBody.put("key", "");
        }
        if (!TextUtils.isEmpty(city)) {
            jBody.put("workingPlace", city);
        } else {
            jBody.put("workingPlace", "");
        }

        doPost(Urls.searchJobInfo(), jBody.toString(), new HttpRequestInterface() {

            @Override
            public void requestSuccess(String data, int requestFlag) {
                // The initial page ends a pull-to-refresh; any later page ends a load-more with
                // success true.
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(true);
                }
                List<RecruitListBean> beans = JSON.parseArray(data, RecruitListBean.class);
                // Clearing before addAll makes the initial page replace old rows, while later
                // pages append.
                if (page == getInitPage()) {
                    RecuritSearchListFragment.this.list.clear();
                }
                // A page of 5 or more rows leaves load-more enabled; for example, a page of 3 rows
                // marks the end. The footer is shown either way.
                if (beans.size() >= 5) {
                    listView.showFootView();
                    listView.hasLoadMore(true);
                } else {
                    listView.showFootView();
                    listView.hasLoadMore(false);
                }
                RecuritSearchListFragment.this.list.addAll(beans);
                adapter.notifyDataSetChanged();
                // The empty state depends on the total list size after appending, so an empty
                // later page does not hide rows that are already loaded.
                if (RecuritSearchListFragment.this.list.size() == 0) {
                    showEmpty(true);
                } else {
                    showEmpty(false);
                }
            }

            @Override
            public void requestFailed(String msg, int requestFlag) {
                // A failed first page wipes the rows and shows the empty state. A failed later
                // page keeps the loaded rows, stops the loading indicator and gives its page back.
                if (page == getInitPage()) {
                    listView.refreshComplete();

                    list.clear();
                    listView.hideFootView();
                    adapter.notifyDataSetChanged();
                    showEmpty(true);

                } else {
                    listView.compeleteLoading(false);
                    page--;
                }

            }
        });
    }

    @Override
    public void firstGetData() {

    }

    public void setRecuritStr(String recuritStr) {
        this.recuritStr = recuritStr;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Old rows are cleared and the view is refreshed before the request, so stale results
     * disappear at once and the response is treated as the initial page.
     */
    public void refreshSearch() {
        list.clear();
        adapter.notifyDataSetChanged();
        page = getInitPage();
        getData();
    }

    /**
     * Resets the list and page without a request. The keyword is emptied, but the city is kept for
     * the next search.
     */
    public void clear() {
        listView.hideFootView();
        page = getInitPage();
        recuritStr = "";
        list.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Stops at the first row with a matching id. If no row matches, nothing changes and the view
     * is not refreshed.
     */
    public void setApplyed(int id) {
        for (RecruitListBean bean : list) {
            if (bean.getId() == id) {
                bean.setApplyed(true);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void autoGetData() {

    }
}
