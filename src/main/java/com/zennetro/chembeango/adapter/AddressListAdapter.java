/*
 * Shows addresses in item_address_list rows as pairs of localized labels and values, reusing rows
 * through a Holder kept in the tag. getView does not build the address text. The overridden
 * notifyDataSetChanged first writes each Address's showAddress from its region codes and detail
 * text, and only then refreshes. Callers must therefore refresh through notifyDataSetChanged after
 * filling or changing the list, or rows show whatever showAddress held before.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.Address;
import com.zennetro.chembeango.util.AddressUtil;
import com.zennetro.chembeango.util.DataUtils;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

	private List<Address> list;
	private Context context;
	
	public AddressListAdapter(List<Address> list, Context context){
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
	
	// Rebuilds the display address of every item before refreshing
	@Override
	public void notifyDataSetChanged() {
		// The loop is skipped for a null list, but the refresh still goes on to
		// super.notifyDataSetChanged.
		if (list != null) {
			for (Address a:list) {
				// Changes the Address objects inside the caller's own list, building one
				// AddressUtil for each item on every refresh.
				a.setShowAddress(new AddressUtil(context).getAddressByCode(a.getProvince(), a.getCity(), a.getDistrict())+a.getAddress());
			}
		}
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address_list, null);
			holder.name_mTv = (TextView)convertView.findViewById(R.id.item_address_name_mTv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.item_address_nameTv);
			holder.address_mTv = (TextView) convertView.findViewById(R.id.item_address_address_mTv);
			holder.addressTv = (TextView) convertView.findViewById(R.id.item_address_addressTv);
			holder.phone_mTv = (TextView) convertView.findViewById(R.id.item_address_phone_mTv);
			holder.phoneTv = (TextView) convertView.findViewById(R.id.item_address_phoneTv);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		Address bean = list.get(position);
		// The three labels are fetched from DataUtils again on each bind, whether the row is new
		// or recycled.
		holder.name_mTv.setText(DataUtils.getInstance().getString("realName"));
		holder.address_mTv.setText(DataUtils.getInstance().getString("address"));
		holder.phone_mTv.setText(DataUtils.getInstance().getString("accept_contact"));
		holder.nameTv.setText(bean.getName());
		holder.phoneTv.setText(bean.getPhone());
		// Reads the value that notifyDataSetChanged computed earlier, not the raw address fields.
		holder.addressTv.setText(bean.getShowAddress());
		return convertView;
	}

	
	class Holder {
		TextView name_mTv;
		TextView address_mTv;
		TextView phone_mTv;
		TextView nameTv;
		TextView addressTv;
		TextView phoneTv;
	}
}
