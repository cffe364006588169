/*
 * Shows a selectable list of LoadColumnListBean entries that the caller supplies through
 * setData(List). Each row shows only the item's name. Tapping a row posts that item on the default
 * EventBus and closes the dialog.
 */
package com.zennetro.chembeango.fragment.device;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.RecyclerViewDialogFragment;
import com.zennetro.chembeango.presenter.model.LoadColumnListBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseLoadColumnFragment extends RecyclerViewDialogFragment<LoadColumnListBean> {
    public ChooseLoadColumnFragment(Context context) {
        super(context);
    }

    @Override
    protected int setItemLayoutViewId() {
        return R.layout.item_textandtext;
    }

    @Override
    protected void convert(ViewHolder holder, LoadColumnListBean bean, int position) {
        holder.setText(R.id.tv_left, bean.getName());
    }

    @Override
    protected void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Subscribers on the default EventBus receive the tapped LoadColumnListBean itself.
        EventBus.getDefault().post(data.get(position));
        dismiss();
    }

    @Override
    protected boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    /**
     * This no-argument hook loads nothing, so rows come only from setData(List).
     */
    @Override
    public void setData() {

    }

    public void setData(List<LoadColumnListBean> loadColumnListBeans) {
        // The new list replaces the old contents in place, so the adapter's backing list stays the
        // same object.
        data.clear();
        data.addAll(loadColumnListBeans);
        mAdapter.notifyDataSetChanged();
    }
}
