/*
 * Fills a popup option list from key/value PopListItem entries. Each row shows the item's value,
 * and the row whose key equals the selected key shows a visible icon. The selected key is fixed at
 * construction, and the two-argument constructor leaves it null.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.PopListItem;

import java.util.List;

public class ShopSelectPopAdapter extends BaseAdapter {

    private List<PopListItem> list;
    private Context context;
    /**
     * Null when the two-argument constructor is used; equals against null returns false, so no row
     * shows the mark.
     */
    private String selectKey;

    public ShopSelectPopAdapter(List<PopListItem> list, Context context) {
        this.list = list;
        this.context = context;
    }
    public ShopSelectPopAdapter(List<PopListItem> list, Context context, String selectKey) {
        this.list = list;
        this.context = context;
        this.selectKey = selectKey;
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
        // A new row is inflated on every call and convertView is ignored, so no state from an
        // earlier row carries over.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_select, null);
        TextView selectTv = (TextView) view.findViewById(R.id.selectTv);
        ImageView selectIv = (ImageView) view.findViewById(R.id.selectIv);
        selectTv.setText(list.get(position).getValue());
        // For example, a selectKey of "2" shows the icon only on rows whose key is "2" and hides
        // it everywhere else.
        if (list.get(position).getKey().equals(selectKey)) {
            selectIv.setVisibility(View.VISIBLE);
        } else {
            selectIv.setVisibility(View.GONE);
        }
        return view;
    }
}
