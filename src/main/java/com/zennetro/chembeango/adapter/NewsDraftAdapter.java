/*
 * Shows NewsDraftBean items as rows with title, a summary cut to 100 characters, time and a status
 * label, reusing rows through a Holder stored in the view tag. Status 3 and 5 each get their own
 * label text and colour, and any other status hides the label. Taps on detailTv pass that row's
 * bean to an optional NewsDraftAdapterI callback set through setNewsDraftAdapterI.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.NewsDraftBean;

import java.util.List;

public class NewsDraftAdapter extends BaseAdapter {
	private Context context;
	private List<NewsDraftBean> list;
	
	
	public NewsDraftAdapter(List<NewsDraftBean> list, Context context) {
		super();
		this.list = list;
		this.context=context;
	}
	public void setNewsDraftAdapterI(NewsDraftAdapterI newsDraftAdapterI) {
		this.newsDraftAdapterI = newsDraftAdapterI;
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
		// Inflation and the findViewById lookups happen only for new rows; recycled rows get their
		// Holder back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news_draft, null);
			holder.titleTv=(TextView) convertView.findViewById(R.id.draft_titleTv);
			holder.summaryTv=(TextView) convertView.findViewById(R.id.draft_summaryTv);
			holder.timeTv=(TextView) convertView.findViewById(R.id.draft_timeTv);
			holder.detailTv=(TextView) convertView.findViewById(R.id.draft_detailTv);
			holder.statusTv=(TextView) convertView.findViewById(R.id.draft_statusTv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final NewsDraftBean bean=list.get(position);
		holder.titleTv.setText(bean.getTitle());
		// getSummary must be non-null; a 150-character summary shows only indices 0 to 99.
		if(bean.getSummary().length()>100){
			holder.summaryTv.setText(bean.getSummary().substring(0, 100));
		}else{
			holder.summaryTv.setText(bean.getSummary());
		}
		// Recreated on every bind so the click carries this row's bean, not the one the recycled
		// view showed before.
		holder.detailTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(newsDraftAdapterI!=null){
					newsDraftAdapterI.startDetail(bean);
				}
			}
		});
		holder.timeTv.setText(bean.getTime());
		
		// Colours are ARGB ints with full alpha; every branch sets visibility, so a reused row
		// drops a label it no longer needs.
		if(bean.getStatus()==3){
			holder.statusTv.setText("待审核");
			holder.statusTv.setTextColor(0xFFFA8E37);
			holder.statusTv.setVisibility(View.VISIBLE);
		}else if(bean.getStatus()==5){
			holder.statusTv.setText("未通过");
			holder.statusTv.setTextColor(0xFFFF4A31);
			holder.statusTv.setVisibility(View.VISIBLE);
		}else{
			holder.statusTv.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class Holder{
		TextView titleTv,summaryTv,timeTv,detailTv,statusTv;
	}
	/**
	 * Null until setNewsDraftAdapterI is called; detailTv clicks are then ignored.
	 */
	private NewsDraftAdapterI newsDraftAdapterI;
	public interface NewsDraftAdapterI{
		void startDetail(NewsDraftBean bean);
	}
}
