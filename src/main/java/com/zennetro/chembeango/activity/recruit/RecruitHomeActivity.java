/*
 * Shows a paged job list with a hot-jobs header above it, and loads both lists with POST requests.
 * The refresh base class calls getData for each page through the inherited page counter. Only a
 * first-page load also refetches the hot jobs. Tapping a list row or a hot-job line opens
 * RecruitDetailActivity with the same three extras: url, applyed and id. setApplyed is called from
 * outside to flag a job as applied in both lists, so later taps pass the updated flag.
 */
package com.zennetro.chembeango.activity.recruit;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.recruit.RecruitListAdapter;
import com.zennetro.chembeango.base.BaseRefreshActivity;
import com.zennetro.chembeango.dto.recruit.RecruitListBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

public class RecruitHomeActivity extends BaseRefreshActivity implements View.OnClickListener {

    private LinearLayout searchLy;
    /**
     * Backing list of the adapter. It is only cleared and appended in place, so the adapter keeps
     * seeing the same object.
     */
    private List<RecruitListBean> list = new ArrayList<>();
    /**
     * Replaced as a whole by each hot-jobs response. It can be null if parsing yields null, which
     * is why setApplyed checks it.
     */
    private List<RecruitListBean> hotList = new ArrayList<>();
    private RecruitListAdapter adapter;
    private View hotJodsTopView;
    private LinearLayout hotLy;

    @Override
    protected void initView() {

        setTitleText(getString("recruit"));
        setSimpleFinish();

        // The header holds the hot-job lines, so they scroll with the list and shift row positions
        // by the header count.
        hotJodsTopView = inflate(R.layout.view_recruit_top2);
        hotLy = (LinearLayout) hotJodsTopView.findViewById(R.id.recritHotLy);
        ((TextView) hotJodsTopView.findViewById(R.id.recritHotTv)).setText(getString("hot_job"));
        listView.addHeaderView(hotJodsTopView);

        searchLy = (LinearLayout) findViewById(R.id.recritSearchLy);
        setTextViewText(R.id.recritSearchTv, getString("input_job_company"));

        adapter = new RecruitListAdapter(list, THIS);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position -= listView.getListView().getHeaderViewsCount(); // rows start below the hot-jobs header
                // Rejects taps on the header (negative after the shift) and anything past the last
                // row. For example, with one header, position 1 maps to row 0.
                if (position < 0 || position >= list.size()) {
                    return;
                }
                Intent intent = new Intent(THIS, RecruitDetailActivity.class);
                intent.putExtra("url", list.get(position).getUrl());
                intent.putExtra("applyed", list.get(position).isApplyed());
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });

        listView.setBackgroundResource(R.color.white);
        searchLy.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View addTopView() {
        return inflate(R.layout.view_recrit_top);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recritSearchLy:
                startActivity(RecruitSearchActivity.class);
                break;
        }
    }

    @Override
    protected void getData() {

        // Only a refresh fetches hot jobs, so load-more requests leave the header alone.
        if (page == getInitPage()) {
            getHotJobs();
        }

        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("language", ActivityManager.getInstance().getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));
        object.put("page", page);

        doPost(Urls.getJobInfo(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String json, int id) {

                // Stops whichever indicator started this request: the pull-to-refresh spinner for
                // the first page, the footer loader otherwise.
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(true);
                }

                List<RecruitListBean> ss = JSON.parseArray(json, RecruitListBean.class);

                // A first page replaces the rows and later pages append to them.
                if (page == getInitPage()) {
                    list.clear();
                }

                // A page of at least 10 items counts as full, so more may follow. For example, 10
                // items keeps load-more on, while 7 turns it off. The footer shows in both cases.
                if (ss.size() >= 10) {
                    listView.showFootView();
                    listView.hasLoadMore(true);
                }else {
                    listView.showFootView();
                    listView.hasLoadMore(false);
                }

                list.addAll(ss);
                adapter.notifyDataSetChanged();

                // Checks the accumulated list rather than this page, so an empty later page never
                // shows the empty view.
                if (list.size() == 0) {
                    showEmpty(true);
                } else {
                    showEmpty(false);
                }
            }

            @Override
            public void requestFailed(String error, int id) {
                // A failed refresh empties the screen. A failed load-more steps page back so the
                // next attempt asks for the same page again.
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

    private void getHotJobs() {

        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("language", ActivityManager.getInstance().getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));

        doPost(Urls.getHotJobList(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String json, int id) {

                hotList = JSON.parseArray(json, RecruitListBean.class);

                // The header is hidden when the response is null or empty, and also on failure
                // below.
                if (hotList != null && hotList.size() > 0 ) {
                    hotJodsTopView.setVisibility(View.VISIBLE);
                    // Old lines are cleared first, so repeated refreshes don't stack duplicates.
                    hotLy.removeAllViews();

                    for (final RecruitListBean bean : hotList) {
                        addHotJobs(bean);
                    }
                } else {
                    hotJodsTopView.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestFailed(String error, int id) {
                hotJodsTopView.setVisibility(View.GONE);
            }
        });
    }

    private void addHotJobs(final RecruitListBean bean) {

        TextView tv = new TextView(THIS);
        hotLy.addView(tv);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(THIS, 35)));
        tv.setTextColor(getResources().getColor(R.color.themeColor_blue));
        tv.setPadding((int) getResources().getDimension(R.dimen.hor_cor_space), 0, (int) getResources().getDimension(R.dimen.hor_cor_space), 0);
        tv.setTextSize(16f);
        tv.setText(bean.getPosition());
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setLines(1);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(THIS, RecruitDetailActivity.class);
                intent.putExtra("url", bean.getUrl());
                intent.putExtra("applyed", bean.isApplyed());
                intent.putExtra("id", bean.getId());
                startActivity(intent);
            }
        });

    }

    /**
     * Flags the first job with a matching id in each list. The main list redraws through the
     * adapter. Hot-job lines show no applied state, but the flag changes on the bean their click
     * listener passes.
     */
    public void setApplyed(int id) {

        for (RecruitListBean listBean : list) {

            if (listBean.getId() == id) {
                listBean.setApplyed(true);
                adapter.notifyDataSetChanged();
                break;
            }
        }

        if (hotList == null) {
            return;
        }

        for (RecruitListBean listBean : hotList) {

            if (listBean.getId() == id) {
                listBean.setApplyed(true);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
