/*
 * Lists UDPSearchResponse entries as item_device_list rows, each showing the device name and a
 * localized connection-count label followed by the user number. getView inflates a row only when
 * no recycled view is offered and keeps the two TextViews in a Holder on the view's tag. The list
 * is read by reference, so the caller refreshes the adapter after changing it.
 */
package com.zennetro.chembeango.adapter.machine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.UDPSearchResponse;
import com.zennetro.chembeango.util.DataUtils;

import java.util.List;

/**
 * 设备列表
 */

public class DeviceListAdapter extends BaseAdapter {

    private List<UDPSearchResponse> list;

    public DeviceListAdapter(List<UDPSearchResponse> list, Context context) {
        this.list = list;
        this.context = context;
    }

    private Context context;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_device_list, null);
            holder.tv_device = (TextView) view.findViewById(R.id.tv_device);
            holder.tv_usernumber = (TextView) view.findViewById(R.id.tv_usernumber);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        UDPSearchResponse response = list.get(i);
        holder.tv_device.setText(response.getDevice());
        // The label text is looked up in DataUtils under the key connectNum and joined to the
        // count with a full-width colon; both texts are set on every call, so recycled rows show
        // the current entry.
        holder.tv_usernumber.setText(DataUtils.getInstance().getString("connectNum") + "：" + response.getUsernumber());

        return view;
    }

    class Holder {
        TextView tv_device;
        TextView tv_usernumber;
    }
}
