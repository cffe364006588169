/*
 * Shows a list of SimpleItem entries as key/value rows, one for each list element, reusing
 * recycled rows through a tagged Holder.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.SimpleItem;

import java.util.List;

public class SimpleItemAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so getCount and getView always read the caller's current list.
	 */
	private List<SimpleItem> list;
	private Context context;

	public SimpleItemAdapter(List<SimpleItem> list, Context context) {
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
	
	/**
	 * Caches the two text views on the row's tag so lookup happens only when a row is first
	 * inflated.
	 */
	class Holder{
		TextView keyTv;
		TextView valueTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_simple, null);
			holder.keyTv = (TextView) convertView.findViewById(R.id.keyTv);
			holder.valueTv = (TextView) convertView.findViewById(R.id.valueTv);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Both texts are written on every bind, so a recycled row never keeps the previous entry's
		// values.
		holder.keyTv.setText(list.get(position).getKey());
		holder.valueTv.setText(list.get(position).getValue());
		return convertView;
	}

}
