/*
 * Binds cart rows through a Holder cached in each row's tag. The checkbox shows only in edit mode
 * and mirrors the bean's selected flag. The quote count is appended to the spec line only when
 * role is not 1, and the unread badge hides at zero.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.util.DataUtils;

import java.util.List;

/**
 * 豆车列表：化学品名、CAS、规格数量、报价数（供应商看自己的）、未读数；编辑模式显示勾选框
 */
public class BCHomeAllListAdapter extends BaseAdapter {
    private List<BCHomeListbean> list;
    private Context context;
    /**
     * Role 1 suppresses the quote count in the spec line; any other value shows it when positive.
     */
    private int role;
    private boolean isEdit;

    public BCHomeAllListAdapter(List<BCHomeListbean> list, Context context, int role) {
        this.list = list;
        this.context = context;
        this.role = role;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller refreshes the list for the checkboxes to
     * appear or hide.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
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
        Holder holder;
        // Child views are looked up once per inflated row and kept in the Holder, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bc_home_list, null);
            holder.selectCb = (CheckBox) convertView.findViewById(R.id.bc_home_selectCb);
            holder.nameTv = (TextView) convertView.findViewById(R.id.bc_home_nameTv);
            holder.casTv = (TextView) convertView.findViewById(R.id.bc_home_casTv);
            holder.specTv = (TextView) convertView.findViewById(R.id.bc_home_specTv);
            holder.unreadTv = (TextView) convertView.findViewById(R.id.bc_home_unreadTv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        BCHomeListbean bean = list.get(position);
        holder.selectCb.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        holder.selectCb.setChecked(bean.isSelected());
        // Falls back to the English name when the Chinese name is null or empty.
        holder.nameTv.setText(TextUtils.isEmpty(bean.getChname()) ? bean.getEnname() : bean.getChname());
        holder.casTv.setText(DataUtils.getInstance().getString("cas_m") + bean.getCas());
        // Example: spec 500g and count 2 give the label then 500g x 2, and with quotecount 3 and
        // role not 1 the line ends 500g x 2  (3).
        String spec = DataUtils.getInstance().getString("spec4_m") + bean.getSpec() + " x " + bean.getCount();
        // 买家看收到的报价数
        if (role != 1 && bean.getQuotecount() > 0) {
            spec += "  (" + bean.getQuotecount() + ")";
        }
        holder.specTv.setText(spec);
        // The count text is written even while the badge is hidden, so a recycled row does not
        // keep an old number.
        holder.unreadTv.setVisibility(bean.getUnRead() > 0 ? View.VISIBLE : View.GONE);
        holder.unreadTv.setText(String.valueOf(bean.getUnRead()));
        return convertView;
    }

    /**
     * Child views of one row, stored as the row's tag by getView.
     */
    class Holder {
        CheckBox selectCb;
        TextView nameTv;
        TextView casTv;
        TextView specTv;
        TextView unreadTv;
    }
}
