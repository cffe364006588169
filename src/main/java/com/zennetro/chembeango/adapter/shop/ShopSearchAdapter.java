/*
 * Supplies a list of property names taken from ShopSearchInfo entries, one text row each, and
 * reuses rows through a Holder stored in the view tag. A selectId value is kept for callers
 * through its getter and setter, but it plays no part in how rows are drawn here.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.shop.ShopSearchInfo;

import java.util.List;

public class ShopSearchAdapter extends BaseAdapter {

    private List<ShopSearchInfo> list;
    private Context context;
    /**
     * Defaults to 0; it is only stored and returned, and getView never reads it.
     */
    private int selectId;

    public ShopSearchAdapter(List<ShopSearchInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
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
        // Only a freshly inflated row looks up its TextView; recycled rows recover it from the
        // tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_search1, null);
            holder.shopSearch1NameTv = (TextView) convertView.findViewById(R.id.shopSearch1NameTv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Only the name is bound, so this single assignment is all a recycled row needs to show
        // the right entry.
        holder.shopSearch1NameTv.setText(list.get(position).getPropertyName());
        return convertView;
    }

    class Holder {
        TextView shopSearch1NameTv;
    }
}
