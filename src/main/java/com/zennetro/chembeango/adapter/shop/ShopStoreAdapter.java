/*
 * Shows store goods grouped by catalog. Each row holds a catalog name and a grid of that catalog's
 * goods, and tapping a grid cell opens ShopGoodsDetailActivity for that goods item. Rows are
 * recycled through a Holder in the view tag, but the nested ShopHomeProductAdapter and its click
 * listener are rebuilt on each bind so that they match the row's current position.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.shop.ShopGoodsDetailActivity;
import com.zennetro.chembeango.dto.shop.ShopHomeTabs;
import com.zennetro.chembeango.widget.MyGridView;

import java.util.List;

public class ShopStoreAdapter extends BaseAdapter {

    private List<ShopHomeTabs> list;
    private Context context;

    public ShopStoreAdapter(List<ShopHomeTabs> list, Context context) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_store_product, null);
            holder.productsNameTv = (TextView) convertView.findViewById(R.id.productsNameTv);
            holder.productsGv = (MyGridView) convertView.findViewById(R.id.productsGv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.productsNameTv.setText(list.get(position).getCatalogName());
        // A fresh inner adapter is built for this catalog's goods on every bind, with the literal
        // 1 passed as given; store names are then switched off for the grid cells.
        ShopHomeProductAdapter adapter = new ShopHomeProductAdapter(list.get(position).getGoods(), context, 1);
        adapter.setShowStoreName(false);
        holder.productsGv.setAdapter(adapter);
        // The listener is replaced on each bind because it captures position; left unchanged on a
        // recycled row, it would look up goods from the catalog that row showed first. Here
        // position indexes catalogs and goodsPosition indexes goods within that catalog.
        holder.productsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int goodsPosition, long id) {
                Intent intent = new Intent(context, ShopGoodsDetailActivity.class);
                // The id of the clicked goods is passed under the "id" extra.
                intent.putExtra("id", list.get(position).getGoods().get(goodsPosition).getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class Holder {
        TextView productsNameTv;
        MyGridView productsGv;
    }

}
