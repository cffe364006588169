/*
 * Turns EarningBean orders into item_earning rows showing the order time, a status label, the
 * name, profit, order number, order amount and a withdrawn mark. getView inflates a row once and
 * caches its seven TextViews in a Holder on the view's tag. Each call then maps the numeric order
 * status to a fixed label and text color and prefixes the money fields with a yuan sign. Values
 * are read from the caller's list by index on every call.
 */
package com.zennetro.chembeango.adapter.mine;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.mine.EarningBean;

import java.util.List;

/**
 * 我的-收益
 */
public class EarningAdpter extends BaseAdapter {

    private List<EarningBean> list;
    private Context context;

    public EarningAdpter(List<EarningBean> list, Context context) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_earning, null);
            holder.timeTv = (TextView) view.findViewById(R.id.earnings_timeTv);
            holder.statusTv = (TextView) view.findViewById(R.id.earnings_statusTv);
            holder.nameTv = (TextView) view.findViewById(R.id.earnings_nameTv);
            holder.profitsTv = (TextView) view.findViewById(R.id.earnings_profitsTv);
            holder.codeTv = (TextView) view.findViewById(R.id.earnings_codeTv);
            holder.totalTv = (TextView) view.findViewById(R.id.earnings_totalTv);
            holder.balanceTv = (TextView) view.findViewById(R.id.earning_balanceTv);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        EarningBean bean = list.get(i);
        holder.timeTv.setText(bean.getOrederTime());

        // Status codes map to labels as follows: 1 pending payment, 2 awaiting shipment, 3 not
        // finished, 4 finished, each with its own text color. Any other value sets neither the
        // text nor the color.
        if (bean.getOrderStatus() == 1) {
            holder.statusTv.setText("待支付");
            holder.statusTv.setTextColor(Color.parseColor("#dcd29d"));
        } else if (bean.getOrderStatus() == 2) {
            holder.statusTv.setText("待发货");
            holder.statusTv.setTextColor(Color.parseColor("#1e94eb"));
        } else if (bean.getOrderStatus() == 3) {
            holder.statusTv.setText("未完成");
            holder.statusTv.setTextColor(Color.parseColor("#8a3433"));
        } else if (bean.getOrderStatus() == 4) {
            holder.statusTv.setText("完成");
            holder.statusTv.setTextColor(Color.parseColor("#509c51"));
        }
        holder.nameTv.setText(bean.getName());
        // Whatever getProfits returns is appended after the sign without formatting; for example,
        // 12.5 is shown as ¥12.5.
        holder.profitsTv.setText("¥" + bean.getProfits());  // 利润
        holder.codeTv.setText("订单号: " + bean.getOrderCode());    // 订单号
        holder.totalTv.setText("订单金额: ¥" + bean.getOrderAmount());
        // Both branches set the text, so a recycled row from an order marked isBalance does not
        // keep the 已提 mark for an order without it.
        if (bean.isBalance()) {
            holder.balanceTv.setText("已提");
        } else {
            holder.balanceTv.setText("");
        }

        return view;
    }

    class Holder {
        TextView timeTv;
        TextView statusTv;
        TextView nameTv;
        TextView profitsTv;
        TextView codeTv;
        TextView totalTv;
        TextView balanceTv;
    }
}
