/*
 * Lists the methods stored on the instrument, page by page, below a header row. afterViews builds
 * a MultiItemTypeAdapter over data, whose first entry is a title bean, wraps it in a
 * LoadMoreWrapper, creates a MethodsPresenter and requests page 1. The presenter answers through
 * onGetSucces, which appends the rows and decides whether another page exists. Swipe-to-refresh
 * and a sticky RefreshCBGMethodsEvent both restart from page 1 through refresh(). onDestroy
 * detaches the presenter and unregisters from EventBus.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.CBGMethodDetailsActivity;
import com.zennetro.chembeango.presenter.MethodsPresenter;
import com.zennetro.chembeango.presenter.model.MethodsListResponse;
import com.zennetro.chembeango.presenter.model.RefreshCBGMethodsEvent;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 仪器中保存的方法列表
 */
@EFragment(R.layout.fragment_recyclerview)
public class CBGMethodsFragment extends Fragment implements MethodsPresenter.CBGMethodsView {
    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;
    @ViewById(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Index 0 holds the title bean, which is re-added after each page-1 clear; method rows follow,
     * which is why clicks and counts skip one entry.
     */
    List<MethodsListResponse.MethodListBean> data;

    /**
     * Next page to request. afterViews and refresh reset it to 1, and onSuccess advances it only
     * when more rows remain.
     */
    private int pageNum = 1;
    /**
     * Gates onLoadMoreRequested so that no request is sent once all rows are loaded.
     */
    private boolean hasMore = false;

    MethodsPresenter presenter;
    LoadMoreWrapper mLoadMoreWrapper;

    @AfterViews
    void afterViews() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        pageNum = 1;

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        data = new ArrayList<>();
        data.add(new MethodsListResponse.MethodListBean(true));
        MultiItemTypeAdapter adapter = new MultiItemTypeAdapter(getContext(), data);

        // Both delegates use item_method and each bean is routed by isTitle(), so the header row
        // and the data rows share one column layout.
        adapter.addItemViewDelegate(new CBGMethodsFragment.ColumnTitleDelegate());
        adapter.addItemViewDelegate(new CBGMethodsFragment.ColumnDelegate());


        mLoadMoreWrapper = new LoadMoreWrapper<>(adapter);
        mLoadMoreWrapper.setLoadMoreView(R.layout.myfoot_layout);
        // Load-more fires from the wrapper's footer. With hasMore false the request is skipped, so
        // scrolling to the end after the last page sends nothing.
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    presenter.getCBGMethodsInMachine(pageNum);
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 0 is the header row, so clicking it starts no lookup. The details
                // request is sent and the activity is started right away, without waiting for the
                // request to finish.
                if (position > 0) {
                    presenter.getCBGMethodDetails(data.get(position).getMethodID());
                    startActivity(new Intent(getContext(), CBGMethodDetailsActivity.class));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        recyclerView.setAdapter(mLoadMoreWrapper);
        // The presenter is created only after data and mLoadMoreWrapper exist, because the reply
        // handled in onSuccess uses both of them.
        presenter = new MethodsPresenter();
        presenter.setCBGMethonView(this);
        presenter.getCBGMethodsInMachine(pageNum);
        // afterViews runs again for each new view, while registration lasts until onDestroy, so
        // this guard keeps register from being called a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeStickyEvent(RefreshCBGMethodsEvent.class);
            EventBus.getDefault().register(this);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onRefresh() {
                // Passes null because refresh does not read its event. A timer stops the spinner
                // after one second whether or not the reply has arrived. The null check covers the
                // case where the view was destroyed in the meantime.
                refresh(null);
                Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long integer) throws Exception {
                                if (swipeRefreshLayout == null) return;
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // attachView(null) and the null field end the use of the presenter here; refresh checks
        // for that null before sending a request.
        presenter.attachView(null);
        presenter = null;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(RefreshCBGMethodsEvent.class);
    }

    /**
     * Sticky, so an event posted before registration would be delivered on register. afterViews
     * removes it first, since it already loads page 1. presenter is null after onDestroy.
     */
    @Subscribe(sticky = true)
    public void refresh(RefreshCBGMethodsEvent event) {
        pageNum = 1;
        if (presenter != null) {
            presenter.getCBGMethodsInMachine(pageNum);
        }
    }

    @Override
    public void onGetSucces(MethodsListResponse response) {
        onSuccess(response);
    }

    public void onSuccess(MethodsListResponse response) {
        // An empty or missing list returns before anything changes, so a refresh that yields
        // nothing keeps the old rows, pageNum and hasMore.
        if (response.getMethodList() == null || response.getMethodList().size() == 0) return;
        // On page 1 the list is rebuilt from a new title bean, so a refresh replaces the rows
        // rather than appending to them.
        if (pageNum == 1 && data != null && data.size() > 0) {
            data.clear();
            data.add(new MethodsListResponse.MethodListBean(true));
        }
        data.addAll(response.getMethodList());

        // data.size() counts the title row too, so it is subtracted. With a total of 25, a first
        // page of 20 gives 20 < 25, so page 2 is requested next.
        if (data.size() - 1 < response.getTotal_number()) {
            pageNum = pageNum + 1;
            hasMore = true;
            mLoadMoreWrapper.setLoadMoreView(R.layout.myfoot_layout);
        } else {
            // Last page example: after page 1 (20 of 25 rows) pageNum is 2. Page 2 then brings 5
            // rows, so data.size() - 1 is 25, which is not below 25. hasMore becomes false and
            // pageNum stays at 2.
            hasMore = false;
            mLoadMoreWrapper.setLoadMoreView(0);
        }
        // The wrapper is notified rather than the inner adapter, since the wrapper is the adapter
        // attached to recyclerView.
        mLoadMoreWrapper.notifyDataSetChanged();
    }


    @Override
    public void onFailure(String msg) {

    }

    /**
     * Header row: fills the four columns with label strings instead of bean data.
     */
    private class ColumnTitleDelegate implements ItemViewDelegate<MethodsListResponse.MethodListBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_method;
        }

        @Override
        public boolean isForViewType(MethodsListResponse.MethodListBean item, int position) {
            return item.isTitle();
        }

        @Override
        public void convert(ViewHolder holder, MethodsListResponse.MethodListBean item, int position) {
            holder.setText(R.id.textView24, getString(R.string.project_no));
            holder.setText(R.id.textView23, getString(R.string.target));
            holder.setText(R.id.textView22, getString(R.string.solvent));
            holder.setText(R.id.textView21, getString(R.string.solvent_solvent_));
        }
    }

    private class ColumnDelegate implements ItemViewDelegate<MethodsListResponse.MethodListBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_method;
        }

        @Override
        public boolean isForViewType(MethodsListResponse.MethodListBean item, int position) {
            return !item.isTitle();
        }

        @Override
        public void convert(ViewHolder holder, MethodsListResponse.MethodListBean item, int position) {
            // Rows whose position lies beyond the last index of data are left unbound.
            if (position > data.size() - 1) return;
            // An empty name or target falls back to a placeholder string resource.
            holder.setText(R.id.textView24, TextUtils.isEmpty(item.getMethodName()) ? "" + getString(R.string.method_name) : item.getMethodName());
            holder.setText(R.id.textView23, TextUtils.isEmpty(item.getTargetName()) ? "" + getString(R.string.target_compound) : item.getTargetName());
            // Only the first two solvents are shown, as "A : B" names and percents. With fewer
            // than two, these cells are cleared.
            if (item.getSolventList() != null && item.getSolventList().size() > 1) {
                MethodsListResponse.MethodListBean.SolventListBean first = item.getSolventList().get(0);
                MethodsListResponse.MethodListBean.SolventListBean second = item.getSolventList().get(1);
                // A uplanguage value of 1 selects the getSolvent names; any other value selects
                // getSolventEn.
                if (CBGApplication.uplanguage == 1) {
                    holder.setText(R.id.textView22, first.getSolvent() + " : " + second.getSolvent());
                } else {
                    holder.setText(R.id.textView22, first.getSolventEn() + " : " + second.getSolventEn());
                }
                holder.setText(R.id.textView21, first.getPercent() + " : " + second.getPercent());
            } else {
                holder.setText(R.id.textView22, "");
                holder.setText(R.id.textView21, "");
            }
        }

    }
}
