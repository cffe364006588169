/*
 * Builds one plain TextView per accepted supplier showing its company name, with no layout
 * inflated.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.dto.BCAcceptListBean;

import java.util.List;

/**
 * 会话页里已接受的供应商列表，一行一个供应商（公司名）
 */
public class BCHomeAcceptAdapter extends BaseAdapter {
    private List<BCAcceptListBean> list;
    private Context context;

    public BCHomeAcceptAdapter(List<BCAcceptListBean> list, Context context) {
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
        // Reuses the recycled view only when it is a TextView, otherwise creates one; the padding
        // is raw pixels, not dp, and is set on every bind.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setPadding(20, 20, 20, 20);
        tv.setText(list.get(position).getCompanyName());
        return tv;
    }
}
