/*
 * Shows contact groups in a list, one row per group with its name and total, recycling rows
 * through a holder stored in the view tag.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.ContactGroup;

import java.util.List;

public class ContactGroupAdapter extends BaseAdapter {

	private Context context;
	private List<ContactGroup> groups;

	public ContactGroupAdapter(Context context,List<ContactGroup> groups) {
		super();
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getCount() {
		// groups must be non-null, and the adapter reads it directly instead of keeping a copy.
		return groups.size();
	}

	@Override
	public ContactGroup getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolderGroup holder = null;
		if (rowView == null) {
			holder = new ViewHolderGroup();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the parent with attachToRoot false applies the parent's layout params
			// without adding the row. The list view attaches it itself.
			rowView = inflater
					.inflate(R.layout.listitem_contactgroup, parent, false);
			holder.groupName = (TextView) rowView.findViewById(R.id.textKey);
			holder.totalNumber = (TextView) rowView.findViewById(R.id.textValue);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolderGroup) rowView.getTag();
		}
		ContactGroup cg = getItem(position);
		holder.groupName.setText(cg.groupName);
		// Concatenating with an empty string turns the total into text, so setText shows its
		// digits rather than looking it up as a string resource id.
		holder.totalNumber.setText(""+cg.totalNumber);

		return rowView;
	}

	class ViewHolderGroup {
		TextView groupName, totalNumber;
	}
}
