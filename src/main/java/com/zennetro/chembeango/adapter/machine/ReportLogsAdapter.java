/*
 * Shows ReportLogsBean records as item_report_logs rows, with the name in an XRTextView and the
 * time in a TextView. A row is inflated once and its views are cached in a Holder on the view's
 * tag. Each getView call rewrites both texts from the record at that position, so a recycled row
 * never keeps its old values.
 */
package com.zennetro.chembeango.adapter.machine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.machine.ReportLogsBean;
import com.zennetro.chembeango.widget.XRTextView;

import java.util.List;

/**
 * 报文记录
 */
public class ReportLogsAdapter extends BaseAdapter {

    private List<ReportLogsBean> list;
    private Context context;

    public ReportLogsAdapter(List<ReportLogsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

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
            view = LayoutInflater.from(context).inflate(R.layout.item_report_logs, null);
            holder.nameTv = (XRTextView) view.findViewById(R.id.report_logs_nameTv);
            holder.timeTv = (TextView) view.findViewById(R.id.report_logs_timeTv);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // The record is read from the caller's list by index each time, so the list must still
        // hold position i; this holds as long as the adapter is refreshed after the list shrinks.
        holder.nameTv.setText(list.get(i).getName());
        holder.timeTv.setText(list.get(i).getTime());
        return view;
    }

    class Holder {
        XRTextView nameTv;
        TextView timeTv;
    }
}
