/*
 * Shows FlashColumnListBean items as rows with a time, a project number, a target name and an
 * arrow icon that each item turns on or off. A row is inflated only when no recycled view is
 * offered, and its views are cached in a Holder kept as the tag. Every call then rebinds the row
 * to the item at the given position.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.FlashColumnListBean;

import java.util.List;

public class FlashColumnAdapter2 extends BaseAdapter {

    private List<FlashColumnListBean> list;
    private Context context;

    public FlashColumnAdapter2(List<FlashColumnListBean> list, Context context) {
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
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_flash_column, null);
            holder.timeTv = (TextView) convertView.findViewById(R.id.column_timeTv);
            holder.projectTv = (TextView) convertView.findViewById(R.id.column_projectTv);
            holder.targetTv = (TextView) convertView.findViewById(R.id.column_targetTv);
            holder.column_arrowIv = (ImageView) convertView.findViewById(R.id.column_arrowIv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.timeTv.setText(list.get(position).getTime());
        holder.projectTv.setText(list.get(position).getProjectNum());
        holder.targetTv.setText(list.get(position).getTargetName());
        // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without it share
        // one layout. Both branches set visibility, so a recycled row never keeps the last item's
        // state.
        if(list.get(position).isShowArrow()){
            holder.column_arrowIv.setVisibility(View.VISIBLE);
        }else{
            holder.column_arrowIv.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class Holder {
        TextView timeTv;
        TextView projectTv;
        TextView targetTv;
        ImageView column_arrowIv;
    }
}
