/*
 * Shows a list of month numbers in item_earning_date cells and highlights at most the matching
 * month. The highlight depends on three values set through setters: a cell is marked only when
 * selectYear equals nowYear and its month equals seletMonth. The setters only store values and do
 * not refresh, so callers set them before the grid is drawn or refresh the adapter afterwards.
 */
package com.zennetro.chembeango.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;

import java.util.List;

/**
 * 月
 */

public class MonthAdapter extends BaseAdapter {

    private List<Integer> list;
    private Context context;

    /**
     * All three default to 0, so before any setter runs, the years compare equal and only a cell
     * holding 0 would be highlighted.
     */
    private int selectYear;
    private int nowYear;
    private int seletMonth;

    public void setSelectYear(int selectYear) {
        this.selectYear = selectYear;
    }

    public void setNowYear(int nowYear) {
        this.nowYear = nowYear;
    }

    public void setSeletMonth(int seletMonth) {
        this.seletMonth = seletMonth;
    }

    public MonthAdapter(List<Integer> list, Context context) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_earning_date, null);
            holder.monthTv = (TextView) view.findViewById(R.id.monthTv);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // Concatenation turns the Integer into text, so setText does not treat the number as a
        // string resource id.
        holder.monthTv.setText("" + list.get(i) + "");

        // 如果年份一致 并且月份和选择的一致
        if (selectYear == nowYear && list.get(i) == seletMonth) {
            holder.monthTv.setBackgroundResource(R.drawable.shape_white_corner8);
            holder.monthTv.setTextColor(context.getResources().getColor(R.color.themeColor));
        } else {
            holder.monthTv.setBackgroundResource(R.color.transparent);
            holder.monthTv.setTextColor(context.getResources().getColor(R.color.white));
        }

        return view;
    }

    class Holder {
        TextView monthTv;
    }
}
