/*
 * Binds supplier records to list rows, one item_supply_list layout per row, with the child views
 * cached in a Holder stored as the row's tag so a recycled row skips the findViewById lookups. The
 * label prefixes for company, address and contact come from DataUtils by key on every bind. Name,
 * company, address, avatar and selection state come from the bean at that position. The adapter
 * reads the list it was given directly, so a caller that changes that list must notify the adapter
 * itself.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.SupplyListBean;
import com.zennetro.chembeango.util.DataUtils;

import io.rong.imkit.widget.AsyncImageView;

import java.util.List;

public class SupplyListAdapter extends BaseAdapter {

	private Context context;
	private List<SupplyListBean> list;

	public SupplyListAdapter(List<SupplyListBean> list, Context context) {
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
					R.layout.item_supply_list, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.companyNameTv = (TextView) convertView
					.findViewById(R.id.companyNameTv);
			holder.addressTv = (TextView) convertView
					.findViewById(R.id.addressTv);
			holder.privateIv = (AsyncImageView) convertView
					.findViewById(R.id.privateIv);
			holder.contactTv = (TextView) convertView
					.findViewById(R.id.contactTv);
			holder.companyNameExlpainTv = (TextView) convertView
					.findViewById(R.id.companyNameExlpainTv);
			holder.selectIv = (ImageView) convertView
					.findViewById(R.id.selectIv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every view below is set on each call, including the contact text in both branches and
		// the select icon in both branches, so a recycled row never keeps values from the bean it
		// showed before.
		final SupplyListBean bean = list.get(position);
		holder.privateIv.setAvatar(bean.getAvatar(), R.mipmap.ic_launcher);
		holder.nameTv.setText(bean.getUserName());
		holder.companyNameTv.setText(bean.getCompanyName());
		holder.companyNameExlpainTv.setText(DataUtils.getInstance().getString(
				"companyName_m"));
		holder.addressTv.setText(DataUtils.getInstance().getString("address_m")
				+ bean.getAddress());
		// TextUtils.isEmpty treats null and "" alike, so a supplier with no telephone shows its
		// email after the contact label instead.
		if (!TextUtils.isEmpty(bean.getTelephone())) {
			holder.contactTv.setText(DataUtils.getInstance().getString(
					"contact_m")
					+ bean.getTelephone());
		}else {
			holder.contactTv.setText(DataUtils.getInstance().getString(
					"contact_m")
					+ bean.getEmail());
		}
		// The selection flag lives on the bean itself, so the tick follows the data rather than
		// the row view that happens to display it.
		if (bean.isSelected()) {
			holder.selectIv.setImageResource(R.mipmap.select_yes);
		}else {
			holder.selectIv.setImageResource(R.mipmap.select_no);
		}
		return convertView;
	}

	/**
	 * Cache of the row's child views, found once when the row is inflated, attached with setTag
	 * and read back with getTag on reuse.
	 */
	class Holder {
		TextView addressTv;
		TextView companyNameExlpainTv;
		TextView companyNameTv;
		TextView nameTv;
		AsyncImageView privateIv;
		TextView contactTv;
		ImageView selectIv;
	}
}
