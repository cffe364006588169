/*
 * Adapter that shows each PopListItem as a single text row with its value, reusing inflated rows
 * through a Holder kept in the view's tag.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.PopListItem;

import java.util.List;

public class PopListItemAdapter extends BaseAdapter{
	private Context context;
	private List<PopListItem> list;

	public PopListItemAdapter(List<PopListItem> list, Context context) {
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
		// The position doubles as the item id, so ids are only stable while the list order does
		// not change.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder;
		if (v == null) {
			holder = new Holder();
			v = LayoutInflater.from(context).inflate(R.layout.item_pop_list, null);
			holder.textView = (TextView) v.findViewById(R.id.pop_list_textview);
			v.setTag(holder);
		} else {
			// A recycled row already carries its Holder, so no lookups are repeated; only the text
			// is rebound.
			holder = (Holder) v.getTag();
		}
		
		holder.textView.setText(list.get(position).getValue());
		return v;
	}
	
	class Holder {
		TextView textView;
	}
}
