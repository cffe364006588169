/*
 * Shows a sign history as a four-column grid with pull-to-refresh. getData runs once the views are
 * bound: it configures the refresh spinner, the grid and a per-item span lookup, builds a
 * two-delegate adapter, creates the presenter and triggers the first load. onRefresh asks the
 * presenter for data, and the presenter answers through updateUI or onFailure, both of which stop
 * the spinner. The data list is shared by the adapter and the span lookup and is refilled in place
 * on each successful load.
 */
package com.zennetro.chembeango.fragment.mine;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.QianDaoPresenter;
import com.zennetro.chembeango.presenter.model.BaseRequest;
import com.zennetro.chembeango.presenter.model.QianDaoHistoryBean;
import com.zennetro.chembeango.util.CommonUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_recyclerview)
public class QiandaoHistoryDaysFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, QianDaoPresenter.SignHistoryView<QianDaoHistoryBean> {

    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @ViewById(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Null until getData has run, so onRefresh does nothing if the user pulls to refresh before
     * that point.
     */
    QianDaoPresenter presenter;

    /**
     * The adapter and the span lookup both hold this same list, so it is mutated in place and
     * never reassigned after getData.
     */
    private ArrayList<QianDaoHistoryBean.ResultBean> data;

    private MultiItemTypeAdapter<QianDaoHistoryBean.ResultBean> multiItemTypeAdapter;

    @AfterViews
    void getData() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // 设置进度条的颜色变化
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // 创建一个四列的网格布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        // 设置布局管理器
        mRecyclerView.setLayoutManager(layoutManager);
        // Must exist before the span lookup and the adapter below capture it.
        data = new ArrayList<>();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each item decides how many of the four columns it occupies; a value of 4 fills a
                // whole row and a value of 1 takes one cell.
                return data.get(position).getSpanSize();
            }
        });
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), data);
        // The two delegates split items on isTitle(), so exactly one of them claims each item.
        multiItemTypeAdapter.addItemViewDelegate(new TitleDelegate());
        multiItemTypeAdapter.addItemViewDelegate(new CommonDelegate());
        // 设置适配器
        mRecyclerView.setAdapter(multiItemTypeAdapter);
        presenter = new QianDaoPresenter();
        presenter.setSignHistoryView(this);
        // Performs the initial load without waiting for a pull gesture.
        onRefresh();
    }

    class TitleDelegate implements ItemViewDelegate<QianDaoHistoryBean.ResultBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_title;
        }

        @Override
        public boolean isForViewType(QianDaoHistoryBean.ResultBean item, int position) {
            return item.isTitle();
        }

        @Override
        public void convert(ViewHolder holder, QianDaoHistoryBean.ResultBean resultBean, int position) {
            holder.setText(R.id.tv_title, resultBean.getTitle());
        }
    }

    class CommonDelegate implements ItemViewDelegate<QianDaoHistoryBean.ResultBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_calander;
        }

        @Override
        public boolean isForViewType(QianDaoHistoryBean.ResultBean item, int position) {
            return !item.isTitle();
        }

        @Override
        public void convert(ViewHolder holder, QianDaoHistoryBean.ResultBean resultBean, int position) {
            //处理间距
            View view = holder.getConvertView();
            Context context = holder.getConvertView().getContext();
            // Copies the cell's current params so that only the margins and width set below
            // change.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());

            int left = CommonUtils.dip2px(context, 10);
            int right;
            // Adapter positions 0, 4, 8 and so on get a 10dp right margin and all others get 0.
            // Positions count title rows too, because they share the same list.
            if (position % 4 == 0) {
                right =  CommonUtils.dip2px(context, 10);
            } else {
                right =  CommonUtils.dip2px(context, 0);
            }
            layoutParams.setMargins(left, CommonUtils.dip2px(context, 20), right, CommonUtils.dip2px(context, 0));
            // Five 11dp gaps are subtracted from the screen width and the rest is split four ways.
            // For example, if 11dp comes to 33px on a 1080px-wide screen, the width is (1080 −
            // 165) / 4 = 228px.
            layoutParams.width = (CommonUtils.getScreenWidth(context) - CommonUtils.dip2px(context, 11) * 5) / 4;
            view.setLayoutParams(layoutParams);

            holder.setText(R.id.tv_date, resultBean.getDate());
            if (resultBean.isSigned()) {
                // The label text is looked up by key in CBGApplication.language. The selected flag
                // lets state-based colours or drawables on tv_issign tell signed days from
                // unsigned ones.
                holder.setText(R.id.tv_issign, getString(CommonUtils.getStringResId(getContext(), "hassigned", CBGApplication.language)));
                holder.getView(R.id.tv_issign).setSelected(true);
            } else {
                holder.setText(R.id.tv_issign, getString(CommonUtils.getStringResId(getContext(), "notsign", CBGApplication.language)));
                holder.getView(R.id.tv_issign).setSelected(false);
            }
        }
    }


    @Override
    public void updateUI(QianDaoHistoryBean model) {
        swipeRefreshLayout.setRefreshing(false);
        // Replaces the contents instead of appending, so a refresh never duplicates days;
        // notifyDataSetChanged then rebinds every row.
        data.clear();
        data.addAll(model.getData());
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String msg) {
        // Only stops the spinner; the grid keeps whatever the last successful load showed.
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onRefresh() {
        // Sends a default BaseRequest with no extra parameters; the reply arrives later through
        // updateUI or onFailure.
        if (presenter != null) { presenter.getIsSign(new BaseRequest()); }
    }
}
