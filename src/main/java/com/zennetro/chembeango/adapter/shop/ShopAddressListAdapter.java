/*
 * Binds an address row with three localized field labels, the consignee, the mobile number, and a
 * full address built from region codes plus the detail line. Every field is set on each bind, so
 * recycled rows carry nothing over.
 */
package com.zennetro.chembeango.adapter.shop;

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

/**
 * 商城收货地址：收货人、电话、省市区+详细地址
 */
public class ShopAddressListAdapter extends BaseAdapter {
    private List<Address> list;
    private Context context;

    public ShopAddressListAdapter(List<Address> list, Context context) {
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
        // Inflated without a parent when no recycled row is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_list, null);
        }
        // The province, city and district codes become region text through a new AddressUtil for
        // each row. The detail address is appended with no separator.
        Address bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_address_name_mTv)).setText(DataUtils.getInstance().getString("realName"));
        ((TextView) convertView.findViewById(R.id.item_address_address_mTv)).setText(DataUtils.getInstance().getString("address"));
        ((TextView) convertView.findViewById(R.id.item_address_phone_mTv)).setText(DataUtils.getInstance().getString("accept_contact"));
        ((TextView) convertView.findViewById(R.id.item_address_nameTv)).setText(bean.getConsignee());
        ((TextView) convertView.findViewById(R.id.item_address_phoneTv)).setText(bean.getMobile());
        ((TextView) convertView.findViewById(R.id.item_address_addressTv)).setText(
                new AddressUtil(context).getAddressByCode(bean.getProvince(), bean.getCity(), bean.getDistrict()) + bean.getDetailAddr());
        return convertView;
    }
}
