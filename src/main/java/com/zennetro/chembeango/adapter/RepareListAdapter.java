/*
 * Adapter that shows each RepareListBean as a row with a title, a content line and a time. The
 * title is looked up from the item's type through DataUtils, and the creation date is formatted by
 * TimeUtils.change4 before display. Inflated rows are reused through a Holder kept in the view
 * tag.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.RepareListBean;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.TimeUtils;

import java.util.List;

public class RepareListAdapter extends BaseAdapter{
	private List<RepareListBean> list;
	private Context context;
	
	public RepareListAdapter(List<RepareListBean> list, Context context) {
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
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder;
		if (v == null) {
			holder = new Holder();
			// Views are looked up once when the row is first inflated and cached in the Holder for
			// later reuse.
			v = LayoutInflater.from(context).inflate(R.layout.item_repare_list, null);
			holder.titleTv = (TextView) v.findViewById(R.id.repare_titleTv);
			holder.contentTv = (TextView) v.findViewById(R.id.repare_contentTv);
			holder.timeTv = (TextView) v.findViewById(R.id.repare_timeTv);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		// The stored type is not shown directly; DataUtils turns it into a display name.
		holder.titleTv.setText(DataUtils.getInstance().getTypeName(list.get(position).getType()));
		holder.contentTv.setText(list.get(position).getAction());
		// The raw creation date passes through TimeUtils.change4, which decides the shown format.
		holder.timeTv.setText(TimeUtils.change4(list.get(position).getCreateDate()));
		return v;
	}

	
	class Holder {
		TextView titleTv;
		TextView contentTv;
		TextView timeTv;
	}
}
