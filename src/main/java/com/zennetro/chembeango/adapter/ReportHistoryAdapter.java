/*
 * Adapter for report history rows that also tracks which rows are ticked for deletion. Tick state
 * lives in a SparseBooleanArray keyed by position, separate from the recycled views, so it
 * survives scrolling. getNeedDelRecords turns the ticked positions into the UUIDs of those
 * records, and clearMap resets all ticks. Checkboxes are shown only when
 * MachineHomeActivity3.isAdmin is 1.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.MachineHomeActivity3;
import com.zennetro.chembeango.dto.ReportHistory;

import java.util.ArrayList;
import java.util.List;

public class ReportHistoryAdapter extends BaseAdapter {

    private List<ReportHistory> list;
    private Context context;

    public ReportHistoryAdapter(List<ReportHistory> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    /**
     * Position-to-ticked map; positions never put read as false, so untouched rows count as
     * unticked.
     */
    private SparseBooleanArray map = new SparseBooleanArray();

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_history, null);
            holder.projectTv = (TextView) convertView.findViewById(R.id.projectTv);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);

            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            convertView.setTag(holder);
            // Checkbox visibility is decided only when a row view is first inflated, from the
            // static isAdmin value at that moment.
            if (MachineHomeActivity3.isAdmin == 1) {
                holder.checkbox.setVisibility(View.VISIBLE);
            } else {
                holder.checkbox.setVisibility(View.GONE);
            }
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.projectTv.setText(list.get(position).getProject());
        holder.nameTv.setText(list.get(position).getUserName());
        holder.timeTv.setText(list.get(position).getRecordTime());

        // The old listener is detached first, otherwise setChecked on a recycled view would fire
        // the previous row's listener and write this row's state under that row's position.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(map.get(position));
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The final position captured here ties each tick to the list index the row shows
                // now.
                map.put(position, isChecked);
            }
        });
        return convertView;
    }

    public void clearMap() {
        map.clear();
    }

    /**
     * Walks the list in order and collects the UUID of each ticked position; with rows 0 and 2
     * ticked out of four, it returns the UUIDs of items 0 and 2 in that order.
     */
    public List<String> getNeedDelRecords() {
        List<String> uuids = new ArrayList<String>();

        for (int i = 0; i < list.size(); i++) {
            if (map.get(i)) {
                uuids.add(list.get(i).getUUid());
            }
        }

        return uuids;
    }

    class Holder {
        TextView projectTv;
        TextView nameTv;
        TextView timeTv;
        public CheckBox checkbox;
    }

}
