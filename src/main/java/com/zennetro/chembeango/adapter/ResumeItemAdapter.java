/*
 * Adapter for a choosable list of ResumeItem entries, showing a check mark on items whose isSelect
 * is true. The type given at construction decides which field of the item is shown as text.
 * refresh swaps in a new list and redraws, so selection changes made in the items show after it is
 * called.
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
import com.zennetro.chembeango.dto.ResumeItem;

import java.util.ArrayList;
import java.util.List;

public class ResumeItemAdapter extends BaseAdapter{
	private List<ResumeItem> list = new ArrayList<ResumeItem>();
	private Context context;
	/**
	 * Display mode fixed per adapter; 8 switches the shown text field.
	 */
	private int type = 0;

	public ResumeItemAdapter(List<ResumeItem> list, Context context, int type) {
		super();
		this.list = list;
		this.context = context;
		this.type = type;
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
			v = LayoutInflater.from(context).inflate(R.layout.item_resume_item_list, null);
			holder.valueTv = (TextView) v.findViewById(R.id.item_valueTv);
			holder.checkedIv = (ImageView) v.findViewById(R.id.item_checkedIv);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		
		ResumeItem item = list.get(position);
		if (item.isSelect()) {
			holder.checkedIv.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the check mark's space, so text in selected and
			// unselected rows stays aligned.
			holder.checkedIv.setVisibility(View.INVISIBLE);
		}
		// type 8 shows the value, every other type shows the key
		if (type==8) {
			holder.valueTv.setText(item.getValue());
		} else {
			holder.valueTv.setText(item.getKey());
		}
		
		return v;
	}
	
	/**
	 * Replaces the list reference instead of copying items, then notifyDataSetChanged makes the
	 * list redraw every visible row from the new data.
	 */
	public void refresh(List<ResumeItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	class Holder {
		TextView valueTv;
		ImageView checkedIv;
		
	}
}
