/*
 * Shows each enquiry as a localized label followed by its id, and reveals a marker only on rows
 * whose getMine() is 1. Rows are recycled, so both the text and the marker visibility are set on
 * every bind.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.EnquireManagerListBean;
import com.zennetro.chembeango.util.DataUtils;

import java.util.List;

/**
 * 询价管理列表：询价单号，自己发起的标出来
 */
public class BCEnquireManagerListAdapter extends BaseAdapter {
    private List<EnquireManagerListBean> list;
    private Context context;

    public BCEnquireManagerListAdapter(List<EnquireManagerListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_enquire_manager, null);
        }
        EnquireManagerListBean bean = list.get(position);
        TextView codeTv = (TextView) convertView.findViewById(R.id.enquire_manager_project_codeTv);
        // The label from DataUtils is joined directly to the id, e.g. the label followed by 1024.
        codeTv.setText(DataUtils.getInstance().getString("project_name_m") + bean.getId());
        TextView remarkTv = (TextView) convertView.findViewById(R.id.enquire_manager_remarkTv);
        // Any value other than 1 hides the marker, and GONE also removes its space from the row.
        remarkTv.setVisibility(bean.getMine() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
