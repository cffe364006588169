/*
 * Feeds a list of ShopGoodsListBean to an Android list view, one item_shop_list row per entry.
 * getView inflates a row only when no recycled view is passed in, and caches the row's child views
 * in a Holder kept as its tag. It then fills image, name, price, sales count and store name from
 * the bean at that position. The adapter keeps the caller's list reference, so size changes need
 * notifyDataSetChanged. Tapping the store area opens ShopStoreActivity with the company id under
 * the extra key "id".
 */
package com.zennetro.chembeango.dto.shop;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.shop.ShopStoreActivity;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.widget.MoneyView;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {
    private List<ShopGoodsListBean> list;
    private Context context;

    public ShopListAdapter(List<ShopGoodsListBean> in, Context context) {
        this.list = in;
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
        // The position doubles as the id, so ids do not stay with their items when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_list, null);
            holder.imgIv = convertView.findViewById(R.id.goods_list_imgIv);
            holder.nameTv = convertView.findViewById(R.id.goods_list_nameTv);
            holder.moneyTv = convertView.findViewById(R.id.goods_list_moneyTv);
            holder.sellCountTv = convertView.findViewById(R.id.goods_list_sellCountTv);
            holder.storeNameTv = convertView.findViewById(R.id.goods_list_storeNameTv);
            holder.storeFl = convertView.findViewById(R.id.goods_list_storeFl);

            // Keeping the holder as the tag lets later binds of this recycled view skip the
            // findViewById lookups.
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        final ShopGoodsListBean bean = list.get(position);

        ImageLoderUtil.displayImage(bean.getImgUrl(), holder.imgIv, R.drawable.eeeeee);

        holder.nameTv.setText(bean.getName());
        // Price is divided by 100.00, so a price of 1999 shows as 19.99 and 1000 shows as 10.0.
        holder.moneyTv.setMoneyText(bean.getPrice() / 100.00 + "");
        holder.sellCountTv.setText(bean.getSellCount() + "人付款");
        holder.storeNameTv.setText(bean.getCompanyName());

        // A new listener is set on every bind, so a recycled row opens the store of the bean it
        // now shows. bean is final so the listener can capture it.
        holder.storeFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShopStoreActivity.class);
                intent.putExtra("id", bean.getCompanyId());
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    class Holder {
        ImageView imgIv;
        TextView nameTv;
        MoneyView moneyTv;
        TextView sellCountTv;
        TextView storeNameTv;
        FrameLayout storeFl;
    }
}
