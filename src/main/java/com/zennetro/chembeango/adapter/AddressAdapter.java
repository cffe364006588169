/*
 * Binds a list of Address objects into listitem_manageaddress rows, reusing recycled rows through
 * a ViewHolder kept in each view's tag. The address line is the region names looked up from the
 * province, city and district codes, followed by the street address. When the entry is the default
 * address, a localized marker in brackets comes first, with language choosing the string resource
 * for that marker.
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
import com.zennetro.chembeango.util.CommonUtils;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private Context context;
    private String language;
    private List<Address> addresses;

    public AddressAdapter(Context context, String language, List<Address> addresses) {
        this.context = context;
        this.language = language;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Address getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the three text views only when there is no recycled row; otherwise
        // the cached holder is taken from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listitem_manageaddress, null);
            holder.name = (TextView) convertView.findViewById(R.id.address_name);
            holder.phone = (TextView) convertView.findViewById(R.id.address_phone);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Address address = getItem(position);
        holder.name.setText(address.getName());
        holder.phone.setText(address.getPhone());
        // Builds a new AddressUtil for every bound row and joins the region names to the detail
        // address with no separator between them.
        String str_address = new AddressUtil(context).getAddressByCode(address.getProvince(), address.getCity(), address.getDistrict()) + address.getAddress();
        // Only isDefault == 1 adds the marker, e.g. "[" + default label + "]" + address; any other
        // value shows the plain address.
        if (address.getIsDefault() == 1) {
            holder.address.setText("[" + context.getString(CommonUtils.getStringResId(context, "defaultAddress", language)) + "]" + str_address);
        } else {
            holder.address.setText(str_address);
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView phone;
        TextView address;
    }
}
