/*
 * Shows comments in a list, each row filled with the comment's content, time, author name and an
 * image loaded through ImageLoderUtil. Each inflated row carries a Holder in its tag holding its
 * child views, so a recycled row is refilled without repeating findViewById.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.SynPingLun;
import com.zennetro.chembeango.util.ImageLoderUtil;

import java.util.List;

public class SynPingLunAdapter extends BaseAdapter {

	private List<SynPingLun> list;
	private Context context;

	public SynPingLunAdapter(List<SynPingLun> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_syn_pinglun, null);
			holder.contentTv = (TextView) convertView
					.findViewById(R.id.pinglun_contentTv);
			holder.authorTv = (TextView) convertView
					.findViewById(R.id.pinglun_authorTv);
			holder.timeTv = (TextView) convertView
					.findViewById(R.id.pinglun_timeTv);
			holder.imgIv = (ImageView) convertView
					.findViewById(R.id.pinglun_imgIv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// All four views are set on every bind, so no text or image from a previously shown
		// comment stays on a recycled row.
		holder.contentTv.setText(list.get(position).getContent());
		holder.timeTv.setText(list.get(position).getTime());
		holder.authorTv.setText(list.get(position).getName());
		ImageLoderUtil.displayImage(list.get(position).getImg(), holder.imgIv);
		return convertView;
	}

	/**
	 * Cache of the row's child views, attached to the row with setTag when it is first inflated
	 * and read back with getTag on reuse.
	 */
	class Holder {
		TextView contentTv;
		TextView authorTv;
		TextView timeTv;
		ImageView imgIv;
	}

}
