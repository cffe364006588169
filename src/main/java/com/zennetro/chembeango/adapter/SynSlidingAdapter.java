/*
 * Lists key/value options as single-text rows and highlights the row whose key equals selectId.
 * setSelectId only stores the key, so visible rows keep their colours until the list binds them
 * again, for instance after notifyDataSetChanged.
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
import com.zennetro.chembeango.dto.PopListItem;

import java.util.List;

public class SynSlidingAdapter extends BaseAdapter {
	private Context context;
	private List<PopListItem> list;
	/**
	 * Starts empty, so until it is set, only an item whose key is the empty string is highlighted.
	 * It must not be set to null, because getView calls equals on it.
	 */
	private String selectId = "";

	public String getSelectId() {
		return selectId;
	}

	public void setSelectId(String selectId) {
		this.selectId = selectId;
	}

	public SynSlidingAdapter(List<PopListItem> list, Context context) {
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
					R.layout.item_synbean_sliding, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.item_synbean_slidingTv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PopListItem item = list.get(position);
		holder.textView.setText(item.getValue());
		// Both branches set the background and the text colour because a recycled row keeps
		// whatever colours its previous item left. The unselected background is fully transparent.
		if (selectId.equals(item.getKey())) {
			holder.textView.setBackgroundColor(Color.parseColor("#801C94EA"));
			holder.textView.setTextColor(Color.parseColor("#dec53d"));
		} else {
			holder.textView.setBackgroundColor(Color.parseColor("#00000000"));
			holder.textView.setTextColor(Color.parseColor("#ffffff"));
		}
		return convertView;
	}

	class Holder {
		TextView textView;
	}

}
