/*
 * Adapter that shows each ResumeListBean as a row with its name, a level shown through
 * ResumeStartLayout, an update time and an icon driven by isPublic. Inflated rows are reused
 * through a Holder in the view tag, and every field is rebound on each call so recycled rows carry
 * no stale state.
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
import com.zennetro.chembeango.dto.ResumeListBean;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.widget.ResumeStartLayout;

import java.util.List;

public class ResumeListAdapter extends BaseAdapter{
	private List<ResumeListBean> list;
	private Context context;
	
	public ResumeListAdapter(List<ResumeListBean> list, Context context) {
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
			v = LayoutInflater.from(context).inflate(R.layout.item_resume_list, null);
			holder.resumeStartLy = (ResumeStartLayout) v.findViewById(R.id.resumeStartLy);
			holder.nameTv = (TextView) v.findViewById(R.id.resume_list_nameTv);
			holder.isPublicIv = (ImageView) v.findViewById(R.id.resume_list_isPublicIv);
			holder.timeTv = (TextView) v.findViewById(R.id.resume_list_timeTv);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		ResumeListBean bean = list.get(position);
		holder.nameTv.setText(bean.getName());
		// The icon appears only when isPublic is 0; any other value removes it from the layout.
		if (bean.getIsPublic()==0) {
			holder.isPublicIv.setVisibility(View.VISIBLE);
		} else {
			holder.isPublicIv.setVisibility(View.GONE);
		}
		// The bean's level is passed to ResumeStartLayout.setSelection, which decides how it is
		// drawn.
		holder.resumeStartLy.setSelection(bean.getLevel());
		// The localized update_time_m label is joined directly to the raw time, with no separator
		// added here.
		holder.timeTv.setText(DataUtils.getInstance().getString("update_time_m")+bean.getTime());
		return v;
	}

	
	class Holder {
		ResumeStartLayout resumeStartLy;
		TextView nameTv;
		TextView timeTv;
		ImageView isPublicIv;
	}
}
