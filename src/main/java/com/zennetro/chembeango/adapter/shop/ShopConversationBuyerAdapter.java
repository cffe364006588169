/*
 * Shows the buyer's shop conversations, one row per goods item with its name, avatar and unread
 * count. The row whose goods id equals the selected id is highlighted.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.shop.ShopConversationBean;

import io.rong.imkit.widget.AsyncImageView;

import java.util.List;

public class ShopConversationBuyerAdapter extends BaseAdapter {

	private List<ShopConversationBean> list;
	private Context context;
	/**
	 * Goods id of the highlighted row. It stays 0 until setSelectId is called.
	 */
	private int selectId;

	public ShopConversationBuyerAdapter(List<ShopConversationBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}
	
	/**
	 * Only stores the id. Rows already on screen keep their background until they are bound again,
	 * for example after notifyDataSetChanged.
	 */
	public void setSelectId(int selectId) {
		this.selectId = selectId;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_conversation_buyer, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.privateIv = (AsyncImageView) convertView.findViewById(R.id.privateIv);
			holder.mainLy = (LinearLayout) convertView.findViewById(R.id.mainLy);
			holder.unreadTv = (TextView) convertView.findViewById(R.id.unreadTv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ShopConversationBean bean = list.get(position);
		holder.nameTv.setText(bean.getGoodsName());
		holder.privateIv.setAvatar(list.get(position).getAvatar(), R.mipmap.icon330);
		// Both branches set the background because a recycled row may carry another conversation's
		// highlight.
		if (selectId == bean.getGoodsId()) {
			holder.mainLy.setBackgroundResource(R.color.hint);
		} else {
			holder.mainLy.setBackgroundResource(R.color.white);
		}
		// Counts below 1, negatives included, hide the badge. Otherwise the number is shown, so 3
		// reads "3".
		if (list.get(position).getUnRead() < 1) {
			holder.unreadTv.setVisibility(View.GONE);
		} else {
			holder.unreadTv.setVisibility(View.VISIBLE);
			holder.unreadTv.setText(list.get(position).getUnRead()+"");
		}
		return convertView;
	}

	class Holder {
		TextView nameTv;
		AsyncImageView privateIv;
		LinearLayout mainLy;
		TextView unreadTv;
	}

}
