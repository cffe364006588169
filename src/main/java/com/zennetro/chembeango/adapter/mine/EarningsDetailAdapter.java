/*
 * Lists EarningsDeatail entries as commission rows in item_earnings_detail; each row reads as a
 * phrase naming the source, next to a cash amount with a yuan sign. Rows are inflated once and
 * reused through a Holder on the view's tag, and both texts are rewritten on every getView call
 * from the caller's list.
 */
package com.zennetro.chembeango.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.mine.EarningsDeatail;

import java.util.List;

/**
 * 我的-提成
 */
public class EarningsDetailAdapter extends BaseAdapter {

    private List<EarningsDeatail> list;
    private Context context;

    public EarningsDetailAdapter(List<EarningsDeatail> list, Context context) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_earnings_detail, null);
            holder.nameTv = (TextView) view.findViewById(R.id.ticheng_nameTv);
            holder.cashTv = (TextView) view.findViewById(R.id.ticheng_cashTv);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // The source name is wrapped in the fixed Chinese phrase, so a name of A gives 来自A的业绩提成; a
        // cash value of 30 is shown as ¥30.
        holder.nameTv.setText("来自" + list.get(i).getName() + "的业绩提成");
        holder.cashTv.setText("¥" + list.get(i).getCash());


        return view;
    }

    class Holder {
        TextView nameTv;
        TextView cashTv;
    }
}
