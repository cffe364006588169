/*
 * Fills each row of a notice list from one ShopNoticeBean: the creation time formatted by
 * TimeUtils.change1, the order code, the buyer nickname, a total-amount line, the buyer avatar
 * loaded through Glide, and a nested list of the order's items. Inflated rows keep their child
 * views in a Holder stored as the view tag, so a recycled row is rebound without looking its views
 * up again.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.shop.ShopNoticeBean;
import com.zennetro.chembeango.util.TimeUtils;
import com.zennetro.chembeango.widget.CircleImageView;
import com.zennetro.chembeango.widget.MyListView;

import java.util.List;

public class ShopNoticeAdapter extends BaseAdapter {
	private List<ShopNoticeBean> list;
	private Context context;

	public ShopNoticeAdapter(List<ShopNoticeBean> list, Context context) {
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
		// Only a fresh row is inflated and looked up; a recycled convertView brings back its
		// Holder through getTag, so every field below must be set again on each call or it keeps
		// the previous order's values.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shop_notice_list, null);
			holder.itemLv = (MyListView) convertView
					.findViewById(R.id.shop_order_itemLv);
			holder.timeTv = (TextView) convertView
					.findViewById(R.id.shop_order_timeTv);
			holder.codeTv = (TextView) convertView
					.findViewById(R.id.shop_order_codeTv);
			holder.buyerTv = (TextView) convertView
					.findViewById(R.id.shop_order_buyerTv);
			holder.totalTv = (TextView) convertView
					.findViewById(R.id.shop_order_totalTv);
			holder.waitSendTv = (TextView) convertView
					.findViewById(R.id.order_list_waitSendTv);
			holder.cancleTv = (TextView) convertView
					.findViewById(R.id.order_list_cancelTv);
			holder.avatarIv = (CircleImageView) convertView
					.findViewById(R.id.shop_order_avatarIv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ShopNoticeBean bean = list.get(position);
		holder.timeTv.setText(TimeUtils.change1(bean.getCreateTime()));
		holder.codeTv.setText("订单号："+ bean.getOrderCode());
		holder.buyerTv.setText(bean.getBuyerNickname());
		// Total and delivery price are divided by 100f, so they are held in cents; a total of
		// 12345 with a delivery price of 500 shows as 123.45 and 5.0.
		holder.totalTv.setText("总金额：¥" + bean.getTotal() / 100f + "（含运费："
				+ bean.getDeliverPrice() / 100f + "）");
		
		// If the avatar cannot be loaded, the default portrait drawable is shown instead.
		Glide.with(context).load(bean.getAvatarUrl()).error(R.mipmap.de_default_portrait).into(holder.avatarIv); 

		// A new ShopOrderItemAdapter is built on every bind, because the nested list of a recycled
		// row would otherwise still show the previous order's items.
		ShopOrderItemAdapter orderItemAdapter = new ShopOrderItemAdapter(bean.getItems(), context);
		holder.itemLv.setAdapter(orderItemAdapter);

		return convertView;
	}

	class Holder {
		MyListView itemLv;// 订单详情列表
		TextView timeTv;// 下单时间
		TextView codeTv;// 订单号
		TextView buyerTv;// 买家
		TextView totalTv;// 总金额
		TextView waitSendTv;// 待发货
		TextView cancleTv;// 取消订单
		CircleImageView avatarIv;
	}
}
