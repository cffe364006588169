/*
 * Offers three fixed ShouQiType choices, each pairing a code with a localized label. setData
 * builds them from string resources, and each row shows only the label. Tapping a row posts the
 * chosen ShouQiType on the default EventBus and closes the dialog.
 */
package com.zennetro.chembeango.fragment.device;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.RecyclerViewDialogFragment;
import com.zennetro.chembeango.presenter.model.ShouQiType;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

public class ChooseSjTypePop extends RecyclerViewDialogFragment<ShouQiType> {
    public ChooseSjTypePop(Context context) {
        super(context);
    }

    @Override
    protected int setItemLayoutViewId() {
        return R.layout.item_textandtext;
    }

    /**
     * 0：阈值采集模式，1：全时采集模式，3：废液管
     */
    @Override
    protected void convert(ViewHolder holder, ShouQiType bean, int position) {
        holder.setText(R.id.tv_left, bean.getName());
    }

    @Override
    public void setData() {
        // setData appends without clearing first, so each call adds another three rows.
        data.add(new ShouQiType("0", getContext().getString(R.string.collection_mode_threshold)));
        data.add(new ShouQiType("1", getContext().getString(R.string.collection_mode_all)));
        data.add(new ShouQiType("3", getContext().getString(R.string.waste_mode)));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Subscribers receive the ShouQiType object, which carries both the code and the label.
        EventBus.getDefault().post(data.get(position));
        dismiss();
    }

    @Override
    protected boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
