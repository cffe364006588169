/*
 * Dialog that lists tube racks to choose from. showShiGuanJiaList is the DevicePresenter callback:
 * it refills the list with an automatic-choice entry first, followed by the racks from the
 * response. Tapping an item posts a ShiguanjiaEvent with that entry and its index on the default
 * EventBus, then closes the dialog. getData connects this dialog to a new presenter as its list
 * view and requests the list.
 */
package com.zennetro.chembeango.fragment.device;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.RecyclerViewDialogFragment;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.model.TubeRackListResponse;
import com.zennetro.chembeango.presenter.model.event.ShiguanjiaEvent;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

public class ChoooseShiGuanPop extends RecyclerViewDialogFragment<TubeRackListResponse.TubeRackListBean> implements DevicePresenter.ShiGuanJiaListView<TubeRackListResponse> {

    public ChoooseShiGuanPop(Context context) {
        super(context);
    }

    @Override
    protected void convert(ViewHolder holder, TubeRackListResponse.TubeRackListBean t, int position) {
        // Each row shows only the rack text, in tv_left.
        holder.setText(R.id.tv_left, t.getRacks());
    }


    @Override
    public void showPopupWindow(View view) {
        super.showPopupWindow(view);
    }

    @Deprecated
    void getData() {
        DevicePresenter devicePresenter = new DevicePresenter();
        devicePresenter.setShiGuanJiaListView(this);
        devicePresenter.getShiGuanGiaList();
    }

    @Override
    protected boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    protected void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Index 0 is the automatic-choice entry, so racks from the response start at index 1.
        EventBus.getDefault().post(new ShiguanjiaEvent(data.get(position),position));
        dismiss();
    }

    @Override
    public void showShiGuanJiaList(TubeRackListResponse tubeRackListResponse) {
        // Clearing first makes each response replace the list instead of adding to it, and keeps
        // the automatic-choice entry at index 0.
        data.clear();
        data.add(0,new TubeRackListResponse.TubeRackListBean(CBGApplication.getContext().getString(R.string.auto_choose),0.0,10.0));
        data.addAll(tubeRackListResponse.getTubeRackList());
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onFailure(String errMsg) {

    }

    @Override
    protected int setItemLayoutViewId() {
        return R.layout.item_textandtext;
    }

    @Override
    public void setData() {
    }

}
