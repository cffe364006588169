package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Text-only list adapter; each row shows one string from the given list.
 */
public class LableListAdapter extends BaseAdapter {

	private List<String> mList = new ArrayList<>();

	private Context mContext;

	/**
	 * The passed list replaces the default empty one, so a null argument makes getCount throw.
	 */
	public LableListAdapter(Context context, List<String> mList) {
		mContext = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder myViewHolder = null;
		View view = null;
		// Recycled rows reuse the stored holder and only have their text replaced.
		if (null == convertView) {
			myViewHolder = new MyViewHolder();
			view = View.inflate(mContext, R.layout.listitem_lable, null);
			myViewHolder.textView = (TextView) view
					.findViewById(R.id.tv_list_lable);
			view.setTag(myViewHolder);
		} else {
			view = convertView;
			myViewHolder = (MyViewHolder) view.getTag();
		}
		myViewHolder.textView.setText(mList.get(position));
		return view;
	}

	class MyViewHolder {
		TextView textView;
	}

}
