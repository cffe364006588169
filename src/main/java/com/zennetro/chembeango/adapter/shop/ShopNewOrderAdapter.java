/*
 * Renders the item rows of a new order, showing each ShopNewOrderBean.Item's image, name, spec,
 * quantity, unit price and delivery with its freight. Quantity changes and delivery choice are not
 * handled here. Clicks go to the host through ShopNewOrderAdapterI together with the row's Item.
 * Group mode, coupon selection and the enclosing ShopNewOrderBean come from setters and are read
 * on each getView, so changes show on the next bind.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.shop.ShopNewOrderBean;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.StringUtil;

import java.util.List;

public class ShopNewOrderAdapter extends BaseAdapter {

    private List<ShopNewOrderBean.Item> list;
    private Context context;
    /**
     * When true, the group price becomes the payable price and the regular price appears struck
     * through in groupPriceTv.
     */
    private boolean isGroup = false;
    /**
     * When true, the free-delivery flag of shopNewOrderBean is ignored and each delivery's own
     * freight is shown.
     */
    private boolean isSelectCoupon;
    private ShopNewOrderAdapterI shopNewOrderAdapterI;
    /**
     * Must be set before binding any row that has a default delivery while isSelectCoupon is
     * false, because getIsDeliverFree() is then called on it.
     */
    private ShopNewOrderBean shopNewOrderBean;

    public void setSelectCoupon(boolean selectCoupon) {
        isSelectCoupon = selectCoupon;
    }

    public void setShopNewOrderBean(ShopNewOrderBean shopNewOrderBean) {
        this.shopNewOrderBean = shopNewOrderBean;
    }

    public void setShopNewOrderAdapterI(ShopNewOrderAdapterI shopNewOrderAdapterI) {
        this.shopNewOrderAdapterI = shopNewOrderAdapterI;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public ShopNewOrderAdapter(List<ShopNewOrderBean.Item> list, Context context) {
        this.list = list;
        this.context = context;
    }


        /**
         * Host callbacks: numAdd and numRe ask for an Item's quantity to change. selectDeliver
         * also passes the row's delivery TextView, which the host can update with the chosen
         * carrier.
         */
        public interface ShopNewOrderAdapterI {
        void  numAdd(ShopNewOrderBean.Item item);
        void numRe(ShopNewOrderBean.Item item);
        void selectDeliver(ShopNewOrderBean.Item item,TextView textView);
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
    public View getView(int i, View v, ViewGroup viewGroup) {
        Holder holder;
        if (v == null) {
            holder = new Holder();
            v = LayoutInflater.from(context).inflate(R.layout.item_shop_new_order_item, null);
            holder.imgIv = (ImageView) v.findViewById(R.id.newOrder_goodsImgIv);
            holder.goodsNameTv = (TextView) v.findViewById(R.id.newOrder_goodsNameTv);
            holder.goodsSpecTv = (TextView) v.findViewById(R.id.newOrder_goodsSpecTv);
            holder.goodsCountTv = (TextView) v.findViewById(R.id.newOrder_goodsCountTv);
            holder.goodsPrciceTv = (TextView) v.findViewById(R.id.newOrder_goodsPriceTv);
            holder.deliverTv = (TextView) v.findViewById(R.id.shop_newOrder_deliverTv);
            holder.numReRl = (RelativeLayout) v.findViewById(R.id.newOrder_numReRl);
            holder.numTv = (TextView) v.findViewById(R.id.newOrder_numTv);
            holder.numAddRl = (RelativeLayout) v.findViewById(R.id.newOrder_numAddRl);
            holder.deliveryPriceTv = (TextView) v.findViewById(R.id.shop_newOrder_deliverPriceTv);
            holder.no_deliverTv = (TextView) v.findViewById(R.id.shop_newOrder_no_deliverTv);
            holder.groupPriceTv = (TextView) v.findViewById(R.id.newOrder_groupPriceTv);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        final ShopNewOrderBean.Item bean = list.get(i);
        ImageLoderUtil.displayImage(bean.imgUrl,holder.imgIv,R.drawable.eeeeee);
        holder.goodsNameTv.setText(bean.goodsName);
        holder.goodsSpecTv.setText(bean.spec);
        holder.goodsCountTv.setText("X" + bean.count);
        holder.numTv.setText(bean.count + "");
        // Prices are in hundredths. With price 1200 and groupPrice 999, group mode gives 9.99 as
        // the payable price and 12.0 as the struck-through price, both formatted by
        // StringUtil.getDefaultNumberDigits.
        if (isGroup) {
            holder.groupPriceTv.setVisibility(View.VISIBLE);
            holder.groupPriceTv.getPaint().setFlags(holder.groupPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.groupPriceTv.setText("¥" + StringUtil.getDefaultNumberDigits(bean.price / 100d));
            holder.goodsPrciceTv.setText("¥" + StringUtil.getDefaultNumberDigits(bean.groupPrice / 100d));
        } else {
            holder.groupPriceTv.setVisibility(View.GONE);
            holder.goodsPrciceTv.setText("¥" + StringUtil.getDefaultNumberDigits(bean.price / 100d));
        }
        final ShopNewOrderBean.Delivery defaultDelivery = bean.defaultDelivery;
        // No default delivery means free shipping. The delivery label is hidden and no_deliverTv
        // is shown. The label and freight texts are still reset so a recycled row keeps nothing
        // from its previous item.
        if (defaultDelivery == null){
            holder.deliverTv.setText("免运费");
            holder.deliveryPriceTv.setText("");
            holder.no_deliverTv.setVisibility(View.VISIBLE);
            holder.deliverTv.setVisibility(View.GONE);
        }else {
            holder.deliverTv.setText(defaultDelivery.deliveryComName);
            holder.deliverTv.setVisibility(View.VISIBLE);
            holder.no_deliverTv.setVisibility(View.GONE);
            // Freight reads ¥0 only when getIsDeliverFree() is 1 and no coupon is selected.
            // Otherwise the delivery price in hundredths is shown, so 800 becomes 8.0 before
            // formatting.
            if (!isSelectCoupon && shopNewOrderBean.getIsDeliverFree() == 1){
                holder.deliveryPriceTv.setText("运费：¥0");
            }else {
                holder.deliveryPriceTv.setText("运费：" + "¥" + StringUtil.getDefaultNumberDigits(defaultDelivery.price / 100d));
            }
        }

        // Listeners are replaced on every bind so a recycled row's controls act on the Item now at
        // this position. bean and textView are final so the anonymous classes can capture them.
        final TextView textView = holder.deliverTv;
        holder.deliverTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopNewOrderAdapterI != null){
                    shopNewOrderAdapterI.selectDeliver(bean,textView);
                }
            }
        });

    holder.numReRl.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The host is never asked to lower a count of 1, so this control cannot take the quantity
        // below one.
        if (bean.count > 1 && shopNewOrderAdapterI != null){
          shopNewOrderAdapterI.numRe(bean);
        }
      }
    });

        holder.numAddRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shopNewOrderAdapterI != null){
                    shopNewOrderAdapterI.numAdd(bean);
                }
            }
        });
        return v;
    }

    class Holder {
        ImageView imgIv;
        TextView goodsNameTv;
        TextView goodsCountTv;
        TextView goodsSpecTv;
        TextView goodsPrciceTv;
        TextView groupPriceTv;
        TextView deliverTv;
        TextView no_deliverTv;
        TextView numTv;
        RelativeLayout numReRl;
        TextView deliveryPriceTv;
        RelativeLayout numAddRl;
    }
}
