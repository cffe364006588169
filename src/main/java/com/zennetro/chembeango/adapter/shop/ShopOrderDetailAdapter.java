/*
 * Binds the goods lines of one order: image, name, spec, count and price, with a struck-through
 * original price when groupStatus is non-zero. Return-detail and refund buttons are shown
 * according to each line's returnId and returnStatus and the order's status. Taps open the return
 * progress, refund request or goods detail screens, or pass the courier value to a listener.
 * Order-level values come from the setters and are read at bind and click time, so they should be
 * set before the list is shown.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.shop.ShopGoodsDetailActivity;
import com.zennetro.chembeango.activity.shop.ShopTuihuoProgressActivity;
import com.zennetro.chembeango.activity.shop.ShopTuihuoTuikuanActivity2;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.shop.ShopOrderBean;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.StringUtil;

import java.util.List;

public class ShopOrderDetailAdapter extends BaseAdapter {
	private List<ShopOrderBean.Goods> list;
	private BaseActivity context;
	private ShopOrderDetailAdapterI shopOrderDetailAdapterI;
	/**
	 * orderId and orderStatus are only read and passed to the started screens; until their setters
	 * run they stay 0, which for orderStatus hides every refund button.
	 */
	private int orderId;
	private int orderStatus;
	private int groupStatus;

	public ShopOrderDetailAdapter(List<ShopOrderBean.Goods> list,
			BaseActivity context) {
		this.list = list;
		this.context = context;
	}
	
	/**
	 * groupStatus 0 shows one plain price, and any other value shows price as the original and
	 * realPrice as the paid price.
	 */
	public void setGroupStatus(int groupStatus) {
		this.groupStatus = groupStatus;
	}



	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}



	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}



	public void setShopOrderDetailAdapterI(
			ShopOrderDetailAdapterI shopOrderDetailAdapterI) {
		this.shopOrderDetailAdapterI = shopOrderDetailAdapterI;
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
		// Rows are recycled through the Holder in the tag, which is why every visibility below is
		// set in both branches of each condition.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shop_order_detail, null);
			holder.goodsImgIv = (ImageView) convertView
					.findViewById(R.id.shop_order_goodsImgIv);
			holder.shop_order_detailLy = (LinearLayout) convertView
					.findViewById(R.id.shop_order_detailLy);
			holder.goodsNameTv = (TextView) convertView
					.findViewById(R.id.shop_order_goodsNameIv);
			holder.specTv = (TextView) convertView
					.findViewById(R.id.shop_order_specTv);
			holder.goodsCountTv = (TextView) convertView
					.findViewById(R.id.shop_order_goodsCountTv);
			holder.goodsPriceTv = (TextView) convertView
					.findViewById(R.id.shop_order_goodsPriceTv);
			holder.kdTv = (TextView) convertView
					.findViewById(R.id.order_detail_kdTv);
			
			holder.originalTv = (TextView) convertView.findViewById(R.id.shop_order_originalPriceTv);
			holder.returnDetailTv = (TextView) convertView.findViewById(R.id.shop_order_detail_returnDetailTv);
			holder.tuikuanTv = (TextView) convertView.findViewById(R.id.shop_order_detail_tuikuanTv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final ShopOrderBean.Goods bean = list.get(position);
		ImageLoderUtil.displayImage(bean.goodsImgUrl, holder.goodsImgIv,
				R.drawable.eeeeee);
		holder.goodsNameTv.setText(bean.goodsName);
		holder.specTv.setText(bean.showSpec);
		// Adding an empty string turns the int count into text; passing the int straight to
		// setText would treat it as a resource id.
		holder.goodsCountTv.setText(bean.count + "");
		// Prices are in cents, so a price of 1990 becomes 19.9 before
		// StringUtil.getDefaultNumberDigits formats it.
		if (groupStatus ==0) {
			holder.goodsPriceTv.setText("¥"
							+ StringUtil.getDefaultNumberDigits(bean.price / 100d));
			holder.originalTv.setVisibility(View.GONE);
		}else{
			holder.originalTv.setVisibility(View.VISIBLE);
			holder.originalTv.setText("¥"
					+ StringUtil.getDefaultNumberDigits(bean.price / 100d));
			// setFlags adds strike-through to the paint's existing flag set.
			holder.originalTv.getPaint().setFlags(holder.originalTv.getPaint().getFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);// 横线

			holder.goodsPriceTv.setText("¥"
							+ StringUtil.getDefaultNumberDigits(bean.realPrice / 100d));
		}
		
		
		// A positive returnId means a return exists for this line, so its progress link is shown.
		if(bean.returnId > 0){
			holder.returnDetailTv.setVisibility(View.VISIBLE);
		}else{
			holder.returnDetailTv.setVisibility(View.GONE);
		}
		
		// Orders with status 0 or 60 never show the refund button; for other statuses it depends
		// on the line's returnStatus.
		if(orderStatus == 0 || orderStatus == 60){
			holder.tuikuanTv.setVisibility(View.GONE);
		}else{
			if(TextUtils.isEmpty(bean.returnStatus)){
				holder.tuikuanTv.setVisibility(View.VISIBLE);
			}else{
				// returnStatus must hold an integer string here, since parseInt throws on anything
				// else; a value of 0 or more hides the button, and a negative one shows it again.
				if(Integer.parseInt(bean.returnStatus) >= 0){
					holder.tuikuanTv.setVisibility(View.GONE);
				}else {
					holder.tuikuanTv.setVisibility(View.VISIBLE);
				}
			}
		}

		holder.kdTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shopOrderDetailAdapterI != null) {
					shopOrderDetailAdapterI.seeKd(bean.kuaidi);
				}
			}
		});
		
		holder.returnDetailTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The return progress screen gets the order id and this line's id under
				// orderPriceId.
				Intent intent = new Intent(context,ShopTuihuoProgressActivity.class);
    			intent.putExtra("orderId", orderId);
    			intent.putExtra("orderPriceId", bean.id);
    			context.startActivity(intent);
			}
		});
		
		holder.tuikuanTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ShopTuihuoTuikuanActivity2.class);
    			intent.putExtra("orderId", orderId);
    			// The whole goods line is passed as a fastjson string, so the receiving screen
    			// must parse it back into the same shape.
    			intent.putExtra("item", JSON.toJSONString(bean));
    			intent.putExtra("orderStatus", orderStatus);
    			context.startActivity(intent);
			}
		});
		
		holder.shop_order_detailLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ShopGoodsDetailActivity.class);
    			intent.putExtra("id", bean.goodsId);
    			context.startActivity(intent);
			}
		});

		return convertView;
	}

	class Holder {
		ImageView goodsImgIv;// 商品图片
		public LinearLayout shop_order_detailLy;
		TextView goodsNameTv;// 商品名称
		TextView specTv;// 商品规格
		TextView goodsPriceTv;// 商品价格
		TextView goodsCountTv;// 商品数量
		TextView kdTv;//快递信息
		
		TextView originalTv;//原价
		TextView returnDetailTv;//退货详情
		TextView tuikuanTv;//退货退款
	}

	/**
	 * The courier value is handed to the host screen, which decides what to show for it.
	 */
	public interface ShopOrderDetailAdapterI {
		public void seeKd(int kuaidi);
	}
}
