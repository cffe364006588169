/*
 * Binds shopping-cart rows to a list, one row per ShopCarBean, and forwards every tap on a row's
 * controls to one ShopCarAdapterI listener. Rows are grouped by store: getView calls the two
 * store-position scans to decide whether a row shows the store header and which bottom divider it
 * draws. Only the first row of each store id gets a header, so a store's rows appear as one group
 * only when they are adjacent in the list.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.shop.ShopCarBean;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.StringUtil;
import com.zennetro.chembeango.widget.XRTextView;

import java.util.List;

public class ShopCarAdapter extends BaseAdapter {

 	
 	private List<ShopCarBean> list;
 	private Context context;

 	public ShopCarAdapter(List<ShopCarBean> list, Context context) {
 		super();
 		this.list = list;
 		this.context = context;
 	}
 	
 	/**
 	 * Callbacks for a row's controls. Each receives the bean bound to that row, and none fires
 	 * while no listener is set.
 	 */
 	public interface ShopCarAdapterI {
 		public void editNum(ShopCarBean bean);
 		public void numAdd(ShopCarBean bean);
 		public void numRe(ShopCarBean bean);
 		public void selected(ShopCarBean bean);
 		public void onClick(ShopCarBean bean);
 		public void onLongClick(ShopCarBean bean);
 	}
 	
 	/**
 	 * Null until setShopCarAdapterI is called. Every click handler checks it, so taps before then
 	 * are ignored.
 	 */
 	private ShopCarAdapterI shopCarAdapterI;
 	
 	public void setShopCarAdapterI(ShopCarAdapterI shopCarAdapterI) {
		this.shopCarAdapterI = shopCarAdapterI;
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

    /**
     * Returns the index of the first row with the bean's store id, or -1 if there is none. getView
     * compares it with the row's position, so only that row shows the header. Each call scans from
     * the start, so binding one row costs time in proportion to the list size.
     */
    private int getStorPosition(ShopCarBean cartBean) {
      for (int i = 0 ; i < list.size() ; i ++) {
        if (list.get(i).getStoreId() == cartBean.getStoreId()) {
          return i;
         }
      }
      return -1;
    }

    /**
     * Same scan run from the end, which finds the store's last row. For store ids [7, 7, 9], it
     * gives 1 for store 7 and 2 for store 9.
     */
    private int getBottomStorPosition(ShopCarBean cartBean) {
      for (int i = list.size()-1 ; i >= 0 ; i --) {
        if (list.get(i).getStoreId() == cartBean.getStoreId()) {
          return i;
         }
      }
      return -1;
    }

 	@Override
 	public View getView(int position, View convertView, ViewGroup parent) {
 		Holder holder;
 		if (convertView == null) {
 			holder = new Holder();
 			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_car, null);
 			holder.storNameTv = (TextView) convertView.findViewById(R.id.storNameTv);
 			holder.goodsNameTv = (TextView) convertView.findViewById(R.id.goodsNameTv);
 			holder.storNameLy = (LinearLayout) convertView.findViewById(R.id.storNameLy);
 			holder.storLine = convertView.findViewById(R.id.storLine);
      holder.store_bottom_diliver = convertView.findViewById(R.id.store_bottom_diliver);
      holder.goods_bottom_diliver = convertView.findViewById(R.id.goods_bottom_diliver);
 			holder.selectFl = (RelativeLayout) convertView.findViewById(R.id.car_selectFl);
 			holder.selectIv = (ImageView) convertView.findViewById(R.id.car_selectIv);
 			holder.goodsSpecTv = (XRTextView) convertView.findViewById(R.id.goodsSpecTv);
 			holder.goodsPriceTv = (TextView) convertView.findViewById(R.id.goodsPriceTv);
			holder.goodsImgIv = (ImageView) convertView.findViewById(R.id.goodsImgIv);
 			holder.detailLy = (LinearLayout) convertView.findViewById(R.id.car_detailLy);
 			holder.numReRl = (RelativeLayout) convertView.findViewById(R.id.cart_numReRl);
 			holder.numAddRl = (RelativeLayout) convertView.findViewById(R.id.cart_numAddRl);
 			holder.numTv = (TextView) convertView.findViewById(R.id.cart_numTv);
      holder.couponIv = (ImageView) convertView.findViewById(R.id.car_couponIv);
      holder.isGroupIv = (ImageView) convertView.findViewById(R.id.car_isGroupIv);
 			convertView.setTag(holder);
 		} else {
 			holder = (Holder) convertView.getTag();
 		}
 		final ShopCarBean bean = list.get(position);
 		holder.storNameTv.setText(bean.getStoreName());
 		holder.goodsNameTv.setText(bean.getGoodsName());
 		holder.goodsSpecTv.setText(bean.getSpecInfo());
 		holder.numTv.setText(bean.getCount()+"");
 		// Price is held in hundredths and divided by 100.0 before formatting, so 1250 becomes
 		// 12.5.
 		holder.goodsPriceTv.setText("¥"+StringUtil.getDefaultNumberDigits(bean.getPrice()/100.0));
 		ImageLoderUtil.displayImage(bean.getGoodsImg(), holder.goodsImgIv);

    // A group item shows the group badge and never the coupon badge. Other items show the coupon
    // badge only when hasCoupon is 1. Both branches set both views because a recycled row keeps
    // its previous visibility.
    if (bean.getIsGroup() != 1) {
      holder.isGroupIv.setVisibility(View.GONE);
       if (bean.getHasCoupon() == 1) {
        holder.couponIv.setVisibility(View.VISIBLE);
       }
       else {
        holder.couponIv.setVisibility(View.GONE);
        }
      }
    else {
      holder.isGroupIv.setVisibility(View.VISIBLE);
      holder.couponIv.setVisibility(View.GONE);
      }

    // With store ids [7, 7, 9], rows 0 and 2 show the store name and line, and row 1 hides them.
    if (position == getStorPosition(bean)) {
       holder.storNameLy.setVisibility(View.VISIBLE);
       holder.storLine.setVisibility(View.VISIBLE);
     }
    else {
       holder.storNameLy.setVisibility(View.GONE);
       holder.storLine.setVisibility(View.GONE);
      }

    // A store's last row draws the store divider and its other rows draw the goods divider. With
    // [7, 7, 9], row 0 gets the goods divider and row 1 the store divider.
    if (position == getBottomStorPosition(bean)) {
       holder.store_bottom_diliver.setVisibility(View.VISIBLE);
       holder.goods_bottom_diliver.setVisibility(View.GONE);
     }

    else {
       holder.store_bottom_diliver.setVisibility(View.GONE);
       holder.goods_bottom_diliver.setVisibility(View.VISIBLE);
      }

    // This check runs after the store check and overrides it, so the list's final row draws
    // neither divider.
    if (position == (list.size()-1)) {
       holder.store_bottom_diliver.setVisibility(View.GONE);
       holder.goods_bottom_diliver.setVisibility(View.GONE);
    }

 		// Listeners are replaced on every bind, so a recycled view reports the bean it now shows.
 		holder.selectFl.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				if (shopCarAdapterI != null) {
 					shopCarAdapterI.selected(bean);
 				}
 			}
 		});
 		if (bean.isSelect()) {
 			holder.selectIv.setBackgroundResource(R.mipmap.select_yes);
 		} else {
 			holder.selectIv.setBackgroundResource(R.mipmap.select_no);
 		}
 		holder.detailLy.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (shopCarAdapterI != null) {
 					shopCarAdapterI.onLongClick(bean);
 				}
				// Returning true consumes the long press, so the click listener on the same layout
				// does not also fire.
				return true;
			}
		});
 		holder.detailLy.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				if (shopCarAdapterI != null) {
 					shopCarAdapterI.onClick(bean);
 				}
 			}
 		});
 		holder.numReRl.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				if (shopCarAdapterI != null) {
 					shopCarAdapterI.numRe(bean);
 				}
 			}
 		});
 		holder.numAddRl.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				if (shopCarAdapterI != null) {
 					shopCarAdapterI.numAdd(bean);
 				}
 			}
 		});
 		holder.numTv.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				if (shopCarAdapterI != null) {
 					shopCarAdapterI.editNum(bean);
 				}
 			}
 		});
 		return convertView;
 	}
 	
 	class Holder {
		TextView goodsNameTv;
 		TextView goodsPriceTv;
 		TextView storNameTv;
 		ImageView goodsImgIv;
 		RelativeLayout selectFl;
 		ImageView selectIv;
 		XRTextView goodsSpecTv;
 		TextView numTv;
     	RelativeLayout numReRl;
     	RelativeLayout numAddRl;
     	View storLine;
     	View store_bottom_diliver,goods_bottom_diliver;
     	LinearLayout detailLy;
      LinearLayout storNameLy;
     ImageView couponIv;
     ImageView isGroupIv;
 	}

}
