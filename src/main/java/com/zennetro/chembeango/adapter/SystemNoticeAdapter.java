/*
 * Lists system notices with time, title and sender name, and draws read and unread notices
 * differently. Unread notices show a dot view and darker text, and read notices hide the dot and
 * use lighter grey text. A Holder cached in each row's tag lets recycled rows skip the view
 * lookups.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.SystemNoticeBean;

import java.util.List;

public class SystemNoticeAdapter extends BaseAdapter {
	private List<SystemNoticeBean> list;
	private Context context;

	public SystemNoticeAdapter(List<SystemNoticeBean> list, Context context) {
		super();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_system_notice, null);
			holder.timeTv = (TextView) convertView.findViewById(R.id.system_notice_timeTv);
			holder.titleTv = (TextView) convertView.findViewById(R.id.system_notice_titleTv);
			holder.userNameTv = (TextView) convertView.findViewById(R.id.system_notice_userNameTv);
			//未读小圆点
			holder.unreadV = convertView.findViewById(R.id.system_notice_unreadV);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// Every view is reset on each bind, including the dot's visibility and all three text
		// colours, because a recycled row may come from a notice in the other state.
		holder.timeTv.setText(list.get(position).getTime());
		holder.titleTv.setText(list.get(position).getTitile());
		holder.userNameTv.setText(list.get(position).getUserName());
		// Only status 1 counts as read; every other value, including 0 or any unexpected code,
		// gets the unread styling.
		if (list.get(position).getStatus() == 1) {
			//已读
			holder.unreadV.setVisibility(View.GONE);
			holder.titleTv.setTextColor(Color.parseColor("#999999"));
			holder.timeTv.setTextColor(Color.parseColor("#999999"));
			holder.userNameTv.setTextColor(Color.parseColor("#999999"));
		}else {
			//未读
			holder.unreadV.setVisibility(View.VISIBLE);
			holder.titleTv.setTextColor(Color.parseColor("#333333"));
			holder.timeTv.setTextColor(Color.parseColor("#333333"));
			holder.userNameTv.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}

	/**
	 * unreadV is a plain View, used only for its visibility.
	 */
	class Holder {
		TextView timeTv;
		TextView titleTv;
		TextView userNameTv;
		View unreadV;
	}
}
