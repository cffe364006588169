/*
 * Binds group-buy product tiles from ShopHomeGoods. Each tile shows an image, name, price label,
 * group price, a struck-through regular price, how many units remain before the group forms, and
 * the isSelfTv marker. Each row view is inflated once and its children are cached in a Holder on
 * the tag. Every bind refills all fields and visibilities, so a recycled row keeps nothing from
 * its previous item.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.shop.ShopHomeGoods;
import com.zennetro.chembeango.util.ImageLoderUtil;

import java.util.List;

public class ShopGroupProduceAdapter extends BaseAdapter {
    private List<ShopHomeGoods> list;
    private Context context;
    public ShopGroupProduceAdapter(List<ShopHomeGoods> list, Context context){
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
        if(view == null){
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_group_product,null);
            holder.productIv = (ImageView) view.findViewById(R.id.home_productIv);
            holder.describeTv = (TextView) view.findViewById(R.id.home_product_describeTv);
            holder.priceNameTv = (TextView) view.findViewById(R.id.home_product_priceNameTv);
            holder.groupPriceTv = (TextView) view.findViewById(R.id.home_product_groupPriceTv);
            holder.priceTv = (TextView) view.findViewById(R.id.home_product_priceTv);
            holder.groupNumTv = (TextView) view.findViewById(R.id.home_product_groupNumTv);
            holder.isSelfTv = (TextView) view.findViewById(R.id.home_product_isSelfTv);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }
        ImageLoderUtil.displayImage(list.get(i).getImgUrl(),holder.productIv);
        holder.describeTv.setText(list.get(i).getGoodsName());
        holder.priceNameTv.setText(list.get(i).getPriceName());
        // Both prices are appended exactly as returned. Unlike the amounts in
        // ShopGroupListAdapter, they are not divided by 100.
        holder.groupPriceTv.setText("¥"+list.get(i).getGroupPrice());
        holder.priceTv.setText("¥"+list.get(i).getPrice());
        // ORing into the current flags keeps anti-aliasing and any other paint flags while adding
        // strike-through. The paint belongs to the recycled TextView, so the flag stays set across
        // rows.
        holder.priceTv.getPaint().setFlags(holder.priceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Remaining units are groupNum minus soldNum. With groupNum 20 and soldNum 8 the tile
        // reads 12 more needed. A soldNum of 20 or more reads formed, so the count shown is never
        // zero or negative.
        if (list.get(i).getGroupNum() - list.get(i).getSoldNum() <= 0){
            holder.groupNumTv.setText("已成团");
        }else {
            holder.groupNumTv.setText(
                    "还差"+(list.get(i).getGroupNum() - list.get(i).getSoldNum())+"件成团");
        }

        // The marker appears only when getSelfSupport() is 1. Both branches set visibility because
        // a recycled row may still carry the previous item's state.
        if (list.get(i).getSelfSupport() == 1){
            holder.isSelfTv.setVisibility(View.VISIBLE);
        }else {
            holder.isSelfTv.setVisibility(View.GONE);
        }
        return view;
    }

    class Holder{
        ImageView productIv;
        TextView describeTv;
        TextView priceNameTv;
        TextView groupPriceTv;
        TextView priceTv;
        TextView groupNumTv;
        TextView isSelfTv;
    }
}
