/*
 * Shows third-level catalog names as centred TextView cells; a null list shows no cells.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.dto.shop.ShopType;

import java.util.List;

/**
 * 商品分类右侧的三级分类格子，点击后按名称搜索
 */
public class GoodsTypeRightGridAdapter extends BaseAdapter {
    private List<ShopType> list;
    private Context context;

    public GoodsTypeRightGridAdapter(List<ShopType> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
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
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        // 12 dp above and below and half that at the sides, e.g. 36 px and 18 px at density 3.0.
        tv.setPadding(pad / 2, pad, pad / 2, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setText(list.get(position).getCatalogName());
        return tv;
    }
}
