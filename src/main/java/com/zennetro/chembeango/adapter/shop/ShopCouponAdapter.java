/*
 * Lists shop coupons in one of two modes fixed at construction: DEFAULT for coupons that can be
 * claimed and MINE for the user's own coupons. Each row shows the threshold and discount converted
 * from hundredths, the store, the claim period and a colour scheme chosen by coupon kind. A chain
 * of status checks then picks the state label and decides whether the claim button is wired. Claim
 * taps and taps on the whole row go to the ShopCouponAdapterI listener.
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
import com.zennetro.chembeango.dto.shop.ShopCouponBean;
import com.zennetro.chembeango.util.TimeUtils;

import java.util.List;

public class ShopCouponAdapter extends BaseAdapter {

	private List<ShopCouponBean> list;
	private Context context;
	/**
	 * Holds DEFAULT or MINE. It decides whether the code is shown and which bean field drives the
	 * state label.
	 */
	private int type;
	public static final int DEFAULT = 1;
	public static final int MINE = 2;
	
	/**
	 * get is called only from the claim button, which is wired only for a claimable coupon. click
	 * fires for any tap on the row.
	 */
	public interface ShopCouponAdapterI {
		public void get(ShopCouponBean bean);
		public void click(ShopCouponBean bean);
	}
	
	private ShopCouponAdapterI shopCouponAdapterI;
	
	public ShopCouponAdapter(List<ShopCouponBean> list, Context context, int type) {
		super();
		this.list = list;
		this.context = context;
		this.type = type;
	}
	
	public void setShopCouponAdapterI(ShopCouponAdapterI shopCouponAdapterI) {
		this.shopCouponAdapterI = shopCouponAdapterI;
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_coupon, null);
			holder.priceTv = (TextView) convertView.findViewById(R.id.coupon_priceTv);
			holder.full_priceTv = (TextView) convertView.findViewById(R.id.coupon_full_priceTv);
			holder.storeNameTv = (TextView) convertView.findViewById(R.id.coupon_storeNameTv);
			holder.limitTimeTv = (TextView) convertView.findViewById(R.id.coupon_limitTimeTv);
			holder.goodsTypeTv = (TextView) convertView.findViewById(R.id.coupon_goodsTypeTv);
			holder.receiveBt = (ImageView) convertView.findViewById(R.id.coupon_receiveBt);
			holder.unitTv = (TextView) convertView.findViewById(R.id.coupon_unitTv);
			holder.receiveTv = (TextView) convertView.findViewById(R.id.coupon_receiveTv);
			holder.mainLy = (LinearLayout) convertView.findViewById(R.id.coupon_mainLy);
			holder.codeTv = (TextView) convertView.findViewById(R.id.coupon_codeTv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ShopCouponBean bean = list.get(position);
		// A use_limit of 1 shows the no-minimum label. Otherwise rule_a is the spend threshold in
		// hundredths.
		if (bean.getUse_limit() == 1) {
			holder.full_priceTv.setText("无门槛");
		} else {
			double rule_a = bean.getRule_a()/100.0;
			// Whole amounts drop the decimal. 5000 gives 50.0, which equals its int part, so the
			// text reads 50; 5050 gives 50.5 and is shown as is.
			int a = (int) rule_a;
			if (rule_a == a) {
				holder.full_priceTv.setText("满"+a+"元可用");
			} else {
				holder.full_priceTv.setText("满"+bean.getRule_a()/100.0+"元可用");
			}
		}
		// The discount uses the same whole-number check, so a rule_b of 1000 is shown as 10.
		double rule_b = bean.getRule_b()/100.0;
		int b = (int) rule_b;
		if (rule_b == b) {
			holder.priceTv.setText(b+"");
		} else {
			holder.priceTv.setText(bean.getRule_b()/100.0+"");
		}
		holder.storeNameTv.setText(bean.getStore_name());
		holder.limitTimeTv.setText(TimeUtils.change1(bean.getReceive_start_date())+" 至 "+TimeUtils.change1(bean.getReceive_end_date()));

		if (type == DEFAULT) {
			holder.codeTv.setText("");
		} else if (type == MINE) {
			holder.codeTv.setText("券编码："+bean.getCode());
		}
		
		// Kind 1 is a store coupon in the theme colour and kind 2 a goods coupon in orange.
		// setGray later overrides either for expired coupons.
		if (bean.getGoods_type() == 1) {
			holder.goodsTypeTv.setText("店铺券");
			setBlue(holder, bean);
		} else if (bean.getGoods_type() == 2) {
			holder.goodsTypeTv.setText("商品券");
			setOrange(holder, bean);
		}
		
		// Clears any claim listener left on a recycled row. Only the last branch of the state
		// chain sets it again.
		holder.receiveBt.setOnClickListener(null);

		// coupons in the user's own list are always marked as received
		if(type == MINE){
			bean.setIsreceive(1);
		}
	
		// && binds tighter than ||, so DEFAULT mode is judged by isreceive and MINE mode by
		// status. In DEFAULT, isreceive 2 means used, and isreceive 1 means received, or expired
		// when status is 3. In MINE, status 2 means used, 1 received and 3 expired. Only a coupon
		// reaching the final branch can be claimed.
		if (bean.getIsreceive() == 2&&type == DEFAULT || bean.getStatus() == 2&&type == MINE) {
			holder.receiveTv.setText("已使用");
			holder.receiveBt.setBackgroundResource(R.mipmap.coupon_gray);
		}
		else if (bean.getIsreceive() == 1&&type == DEFAULT || bean.getStatus() == 1&&type == MINE) {
			// This can only be true in DEFAULT mode, because the MINE side of the enclosing
			// condition requires status 1.
			if (bean.getStatus() == 3) {
				holder.receiveTv.setText("已过期");
				setGray(holder, bean);
			} else {
				holder.receiveTv.setText("已领取");
			}
			
			
		} 
		else if (bean.getStatus() == 3) {
				holder.receiveTv.setText("已过期");
				setGray(holder, bean);
			}
	  else if (bean.getIsEnd() == 1) {
			holder.receiveTv.setText("已领完");
			holder.receiveBt.setBackgroundResource(R.mipmap.coupon_gray);
		} else {
			holder.receiveTv.setText("立即领取");
			holder.receiveBt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (shopCouponAdapterI != null) {
						shopCouponAdapterI.get(bean);
					}
				}
			});
		}

		holder.mainLy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (shopCouponAdapterI != null) {
					shopCouponAdapterI.click(bean);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * setBlue, setOrange and setGray each set the same views, so whichever runs last decides the
	 * colours.
	 */
	private void setBlue(Holder holder, ShopCouponBean bean) {
		holder.goodsTypeTv.setTextColor(context.getResources().getColor(R.color.themeColor));
		holder.goodsTypeTv.setBackgroundResource(R.drawable.coupon_store_bg);
		holder.priceTv.setTextColor(context.getResources().getColor(R.color.themeColor));
		holder.full_priceTv.setTextColor(context.getResources().getColor(R.color.themeColor));
		holder.storeNameTv.setTextColor(context.getResources().getColor(R.color.themeColor));
		holder.unitTv.setTextColor(context.getResources().getColor(R.color.themeColor));
		holder.receiveBt.setBackgroundResource(R.mipmap.coupon_blue);
	}
	
	private void setOrange(Holder holder, ShopCouponBean bean) {
		holder.goodsTypeTv.setTextColor(context.getResources().getColor(R.color.orange));
		holder.goodsTypeTv.setBackgroundResource(R.drawable.coupon_goods_bg);
		holder.priceTv.setTextColor(context.getResources().getColor(R.color.orange));
		holder.full_priceTv.setTextColor(context.getResources().getColor(R.color.orange));
		holder.storeNameTv.setTextColor(context.getResources().getColor(R.color.orange));
		holder.unitTv.setTextColor(context.getResources().getColor(R.color.orange));
		holder.receiveBt.setBackgroundResource(R.mipmap.coupon_yellow);
	}
	
	private void setGray(Holder holder, ShopCouponBean bean) {
		holder.goodsTypeTv.setTextColor(context.getResources().getColor(R.color.coupon_gray));
		holder.goodsTypeTv.setBackgroundResource(R.drawable.coupon_gray_bg);
		holder.priceTv.setTextColor(context.getResources().getColor(R.color.coupon_gray));
		holder.full_priceTv.setTextColor(context.getResources().getColor(R.color.coupon_gray));
		holder.storeNameTv.setTextColor(context.getResources().getColor(R.color.coupon_gray));
		holder.unitTv.setTextColor(context.getResources().getColor(R.color.coupon_gray));
		holder.receiveBt.setBackgroundResource(R.mipmap.coupon_gray);
	}
	
	class Holder {
		TextView priceTv;
		TextView full_priceTv;
		TextView storeNameTv;
		TextView limitTimeTv;
		TextView goodsTypeTv;
		ImageView receiveBt;
		TextView unitTv;
		TextView receiveTv;
		TextView codeTv;
		LinearLayout mainLy;
	}

}
