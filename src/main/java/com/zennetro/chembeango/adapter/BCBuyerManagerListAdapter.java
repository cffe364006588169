/*
 * Binds BuyerManagerBean purchase records into item_enquire_manager rows, reusing rows through a
 * Holder kept in each view's tag. Most fields are shown as a localized label from DataUtils
 * followed directly by the bean's value. The remark line appears only when a remark exists. After
 * the texts are set, the six label-plus-value views are passed to DataUtils.stringValueTheme on
 * every bind.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.BuyerManagerBean;
import com.zennetro.chembeango.util.DataUtils;

import java.util.List;

public class BCBuyerManagerListAdapter extends BaseAdapter {
	
	private List<BuyerManagerBean> list;
	private Context context;

	public BCBuyerManagerListAdapter(List<BuyerManagerBean> list, Context context) {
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
		Holder holder;
		// Inflates and looks up the eight text views only for a new row; a recycled row's views
		// come from the holder in its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_enquire_manager, null);
			holder.timeTv = (TextView) convertView.findViewById(R.id.enquire_manager_timeTv);
			holder.project_codeTv = (TextView) convertView.findViewById(R.id.enquire_manager_project_codeTv);
			holder.casTv = (TextView) convertView.findViewById(R.id.enquire_manager_casTv);
			holder.chemical_nameTv = (TextView) convertView.findViewById(R.id.enquire_manager_chemical_nameTv);
			holder.company_nameTv = (TextView) convertView.findViewById(R.id.enquire_managager_company_nameTv);
			holder.countTv = (TextView) convertView.findViewById(R.id.enquire_managager_countTv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.enquire_manager_priceTv);
			holder.remarkTv = (TextView) convertView.findViewById(R.id.enquire_manager_remarkTv);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		BuyerManagerBean bean = list.get(position);
		// The order time is shown as-is, with no label, and is not among the views passed to
		// stringValueTheme.
		holder.timeTv.setText(bean.getOrder_time());
		// Label and value are joined with nothing between them, so any separator must be in the
		// string resource; a null value prints as "null" through Java string concatenation.
		holder.project_codeTv.setText(DataUtils.getInstance().getString("project_name_m")+bean.getProject_code());
		holder.casTv.setText(DataUtils.getInstance().getString("cas_m")+bean.getCas());
		holder.chemical_nameTv.setText(DataUtils.getInstance().getString("productName_m")+bean.getProduct_name());
		holder.company_nameTv.setText(DataUtils.getInstance().getString("supplier")+bean.getCompany_name());
		holder.countTv.setText(DataUtils.getInstance().getString("shuliang_m")+bean.getSpec());
		holder.priceTv.setText(DataUtils.getInstance().getString("total_price_m")+bean.getTotal());
		// TextUtils.isEmpty treats both null and "" as no remark. The else branch sets VISIBLE
		// again because a recycled row may have been hidden for an earlier item.
		if (TextUtils.isEmpty(bean.getRemark())) {
			holder.remarkTv.setVisibility(View.GONE);
		}else {
			holder.remarkTv.setVisibility(View.VISIBLE);
			holder.remarkTv.setText(DataUtils.getInstance().getString("remark_m")+bean.getRemark());
		}
		// Called after all texts are set; the time and remark views are left out.
		DataUtils.stringValueTheme(holder.project_codeTv, holder.casTv, holder.chemical_nameTv, holder.company_nameTv, holder.countTv, holder.priceTv);
		return convertView;
	}
	
	class Holder {
		TextView timeTv;
		TextView project_codeTv;
		TextView casTv;
		TextView chemical_nameTv;
		TextView company_nameTv;
		TextView countTv;
		TextView priceTv;
		TextView remarkTv;
	}

}
