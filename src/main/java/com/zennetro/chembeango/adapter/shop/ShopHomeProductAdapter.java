/*
 * Binds product cards from ShopHomeGoods, each with an image, name, price, an optional store name
 * and a marker shown when getSelfSupport() is 1. When type is 0, position 0 shows a banner from
 * getFirstBackgroundId() instead and hides the card content. Rows are recycled through a Holder
 * cached on the view tag, so every call sets each visibility explicitly.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.shop.ShopHomeGoods;
import com.zennetro.chembeango.util.ImageLoderUtil;

import java.util.List;

/**
 * 商城产品适配器
 */

public class ShopHomeProductAdapter extends BaseAdapter {

    private List<ShopHomeGoods> list;
    private Context context;
    private boolean showStoreName;
    /**
     * Fixed at construction; only the value 0 turns the first row into the banner.
     */
    private int type;
    /**
     * getView reads this on every call, so a change appears only once the list redraws, for
     * example after notifyDataSetChanged.
     */
    public void setShowStoreName(boolean showStoreName) {
        this.showStoreName = showStoreName;
    }

    public ShopHomeProductAdapter(List<ShopHomeGoods> list, Context context,int type) {
        this.list = list;
        this.context = context;
        this.type = type;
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
			if (view == null) {
				holder = new Holder();
				view = LayoutInflater.from(context).inflate(R.layout.item_home_product, null);
				holder.productIv = (ImageView) view.findViewById(R.id.home_productIv);
				holder.describeTv = (TextView) view.findViewById(R.id.home_product_describeTv);
				holder.storeTv = (TextView) view.findViewById(R.id.home_product_storeTv);
				holder.priceTv = (TextView) view.findViewById(R.id.home_product_priceTv);
				holder.isSelfTv = (TextView) view.findViewById(R.id.home_product_isSelfTv);
				holder.firstIv = (ImageView) view.findViewById(R.id.home_product_firstIv);
				holder.mainLy = (LinearLayout) view.findViewById(R.id.home_product_mainLy);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			if (i == 0&&type == 0){
				holder.firstIv.setVisibility(View.VISIBLE);
				holder.firstIv.setBackgroundResource(list.get(i).getFirstBackgroundId());
				// INVISIBLE, unlike GONE, still reserves mainLy's space in the layout.
				holder.mainLy.setVisibility(View.INVISIBLE);
			}else {
				// Both views are reset because a recycled row may be the one that last showed the
				// banner.
				holder.firstIv.setVisibility(View.GONE);
				holder.mainLy.setVisibility(View.VISIBLE);
			}

			// The card fields are filled for the banner row too, but they stay hidden while mainLy
			// is INVISIBLE.
			ImageLoderUtil.displayImage(list.get(i).getImgUrl(), holder.productIv);
			holder.describeTv.setText(list.get(i).getGoodsName());
			// getPrice() is shown as returned, with only the ¥ sign prefixed.
			holder.priceTv.setText("¥" + list.get(i).getPrice());
			if (showStoreName) {
				holder.storeTv.setVisibility(View.VISIBLE);
				holder.storeTv.setText(list.get(i).getStoreName());
			} else {
				holder.storeTv.setVisibility(View.GONE);
			}
			if (list.get(i).getSelfSupport() == 1) {
				holder.isSelfTv.setVisibility(View.VISIBLE);
			} else {
				holder.isSelfTv.setVisibility(View.GONE);
			}
			return view;
		}

    class Holder {
        ImageView productIv;
        TextView describeTv;
        TextView storeTv;
        TextView priceTv;
        TextView isSelfTv;
				ImageView firstIv;
				LinearLayout mainLy ;
    }

}
