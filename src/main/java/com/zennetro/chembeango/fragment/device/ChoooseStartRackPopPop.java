/*
 * Dialog that offers two start racks, built in setData with ids "1" and "2". Each name is the
 * startrack_des string followed by that digit. Selecting one posts the StartRack object itself on
 * the default EventBus, so subscribers receive it by type, and then closes the dialog.
 */
package com.zennetro.chembeango.fragment.device;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.RecyclerViewDialogFragment;
import com.zennetro.chembeango.presenter.model.StartRack;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

public class ChoooseStartRackPopPop extends RecyclerViewDialogFragment<StartRack> {
    public ChoooseStartRackPopPop(Context context) {
        super(context);
    }

    @Override
    protected void convert(ViewHolder holder, StartRack t, int position) {
        holder.setText(R.id.tv_left, t.getName());
    }

    @Override
    protected boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    protected void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        EventBus.getDefault().post(data.get(position));
        dismiss();
    }

    @Override
    protected int setItemLayoutViewId() {
        return R.layout.item_textandtext;
    }

    @Override
    public void setData() {
        // setData adds entries without clearing the list, so each call appends both entries again.
        data.add(new StartRack("1", this.getContext().getString(R.string.startrack_des) + "1"));
        data.add(new StartRack("2", this.getContext().getString(R.string.startrack_des) + "2"));
        mAdapter.notifyDataSetChanged();
    }
}
