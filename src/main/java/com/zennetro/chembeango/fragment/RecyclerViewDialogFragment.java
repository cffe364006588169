/*
 * Popup base class that shows a vertical RecyclerView list with dividers and hands row binding and
 * clicks to subclasses. BasePopupWindow calls onCreateContentView, which inflates getLayoutResId
 * and then runs initView. initView creates the empty data list and a CommonAdapter whose convert
 * and click callbacks forward to the abstract methods. data is the adapter's own list, so items a
 * subclass adds show once mAdapter is notified.
 */
package com.zennetro.chembeango.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * @description ：带有RecyclerView的Dialog父类
 */

public abstract class RecyclerViewDialogFragment<T> extends BasePopupWindow {

    RecyclerView mRv;
    protected CommonAdapter mAdapter;
    /**
     * Created in initView, so it is null until the content view exists. The adapter holds this
     * same list.
     */
    protected List<T> data;
    View rootView;

    /**
     * A subclass may return another layout here, but that layout must still contain recycler_view,
     * because initView looks it up.
     */
    public int getLayoutResId() {
        return R.layout.only_recycler_view;
    }

    public RecyclerViewDialogFragment(Context context) {
        super(context);
    }

    public View getRootView() {
        return rootView;
    }

    public void initView() {
        data = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRv = rootView.findViewById(R.id.recycler_view);
        mRv.setLayoutManager(manager);
        mRv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The item layout comes from setItemLayoutViewId, which is called while the adapter is
        // built.
        mRv.setAdapter(mAdapter = new CommonAdapter<T>(getContext(), setItemLayoutViewId(), data) {
            @Override
            protected void convert(ViewHolder holder, T item, int position) {
              RecyclerViewDialogFragment.this.convert(holder,item,position);
            }
        });
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
               RecyclerViewDialogFragment.this.onItemClick(view,holder,position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
               // The subclass's long-click result is returned unchanged, so returning true
               // consumes the event.
               return RecyclerViewDialogFragment.this.onItemLongClick(view,holder,position);
            }
        });
    }
    protected abstract int setItemLayoutViewId();
    protected abstract void convert(ViewHolder holder, T item, int position);
    protected abstract void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    protected abstract boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) ;
    public abstract void setData();

    @Override
    public View onCreateContentView() {
        // rootView is assigned before initView runs, because initView searches it for the
        // RecyclerView.
        rootView = createPopupById(getLayoutResId());
        initView();
        return rootView;
    }
}
