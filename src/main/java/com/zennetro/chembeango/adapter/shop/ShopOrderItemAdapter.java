/*
 * Binds order line items into list rows, one row per element of the supplied list, and reuses
 * inflated rows through a Holder kept in the view tag. Each row shows the goods image, name, spec
 * text, quantity and actual price. The listed price is shown struck through only when it differs
 * from the actual price. Callers set two pieces of shared state before the list draws:
 * setNeedSelect decides whether the selection icon is shown at all, and setSelectPriceId decides
 * which row's icon shows the selected image, matched by priceId.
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
import com.zennetro.chembeango.dto.shop.ShopOrderListBean;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.StringUtil;

import java.util.List;

public class ShopOrderItemAdapter extends BaseAdapter {

    private List<ShopOrderListBean.ShopOrderListBeanItem> list;
    private Context context;
    /**
     * False by default, so the selection icon stays hidden until setNeedSelect(true) is called.
     */
    private boolean needSelect = false;
    /**
     * Defaults to 0, so until it is set, any item whose priceId is 0 is drawn as selected.
     */
    private int selectPriceId;

    public ShopOrderItemAdapter(List<ShopOrderListBean.ShopOrderListBeanItem> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Only read in getView, so the change shows on visible rows only after the list redraws them.
     */
    public void setSelectPriceId(int selectPriceId) {
        this.selectPriceId = selectPriceId;
    }

    public void setNeedSelect(boolean needSelect) {
        this.needSelect = needSelect;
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
        // Child views are looked up only on a fresh inflate; recycled rows get them back from the
        // tag, so every field below must be assigned again on each bind.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_order_item, null);
            holder.goodsImgIv = (ImageView) convertView.findViewById(R.id.shop_order_goodsImgIv);
            holder.goodsNameTv = (TextView) convertView.findViewById(R.id.shop_order_goodsNameIv);
            holder.specTv = (TextView) convertView.findViewById(R.id.shop_order_specTv);
            holder.goodsCountTv = (TextView) convertView.findViewById(R.id.shop_order_goodsCountTv);
            holder.realPriceTv = (TextView) convertView.findViewById(R.id.shop_order_realPriceTv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.shop_order_priceTv);
            holder.selectIv = (ImageView) convertView.findViewById(R.id.shop_order_selectIv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Visibility is set on every bind because a recycled row may still carry the other state.
        if (needSelect) {
            holder.selectIv.setVisibility(View.VISIBLE);
        } else {
            holder.selectIv.setVisibility(View.GONE);
        }
        ShopOrderListBean.ShopOrderListBeanItem item = list.get(position);
        ImageLoderUtil.displayImage(item.goodsImgUrl, holder.goodsImgIv, R.drawable.eeeeee);
        holder.goodsNameTv.setText(item.goodsName);
        holder.specTv.setText(item.specInfo);
        holder.goodsCountTv.setText("X" + item.count);
        // For example, price 2500 and realPrice 1990 put 25.0 struck through and 19.9 as the
        // actual price, each divided by 100 and then formatted by
        // StringUtil.getDefaultNumberDigits.
        if (item.realPrice != item.price) {
            holder.priceTv.setText("¥" + StringUtil.getDefaultNumberDigits(item.price/100.0));
            holder.priceTv.getPaint().setFlags(holder.priceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // When the prices are equal, the text is cleared so that only the actual price
            // appears.
            holder.priceTv.setText("");
        }
        holder.realPriceTv.setText("¥" + StringUtil.getDefaultNumberDigits(item.realPrice/100.0));
        // The selected or unselected image is set on every bind; at most the rows sharing
        // selectPriceId show the selected image.
        if (selectPriceId == item.priceId) {
            holder.selectIv.setImageResource(R.mipmap.select_yes);
        } else {
            holder.selectIv.setImageResource(R.mipmap.select_no);
        }
        return convertView;
    }

    class Holder {
        ImageView selectIv, goodsImgIv;
        TextView goodsNameTv, goodsCountTv, realPriceTv, priceTv, specTv;
    }

}
