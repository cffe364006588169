/*
 * Lists second-level catalog names as TextViews coloured by each entry's own select flag. Which
 * entry is selected lives in the ShopType objects, not in the adapter.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.shop.ShopType;

import java.util.List;

/**
 * 商品分类左侧的二级分类，选中的用主题色
 */
public class GoodsTypeLeftAdapter extends BaseAdapter {
    private List<ShopType> list;
    private Context context;

    public GoodsTypeLeftAdapter(List<ShopType> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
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
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        // 10 dp padding, doubled on the left, e.g. 60 px left and 30 px elsewhere at density 3.0.
        tv.setPadding(pad * 2, pad, pad, pad);
        ShopType bean = list.get(position);
        tv.setText(bean.getCatalogName());
        // Colour follows the flag at bind time, so after changing select flags the caller
        // refreshes the list to recolour the rows.
        tv.setTextColor(ContextCompat.getColor(context, bean.getSelect() ? R.color.themeColor : R.color.three));
        return tv;
    }
}
