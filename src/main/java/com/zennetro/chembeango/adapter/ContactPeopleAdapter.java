/*
 * Binds a list of ContactPeople to list rows that show an avatar and a user name. getView inflates
 * a row only when no recycled view is offered, and caches the row's two child views in a
 * ViewHolderPeople kept as the view's tag. Every call then rebinds the given row to the item at
 * that position.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.ContactPeople;

import java.util.List;

public class ContactPeopleAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter holds this list by reference and getCount and getItem read it directly, so
     * changes to it show only after notifyDataSetChanged.
     */
    private List<ContactPeople> people;

    public ContactPeopleAdapter(Context context, List<ContactPeople> people) {
        this.context = context;
        this.people = people;
    }

    @Override
    public int getCount() {
        return people.size();
    }

    @Override
    public ContactPeople getItem(int position) {
        return people.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolderPeople viewHolder;
        View view = null;

        if (convertView == null) {
            viewHolder = new ViewHolderPeople();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false keeps the row's layout params from the
            // XML without adding the row to the list.
            view = inflater.inflate(R.layout.listitem_contactpeople, parent, false);
            viewHolder.photo = (ImageView) view.findViewById(R.id.contactAvatar);
            viewHolder.userName = (TextView) view.findViewById(R.id.contactName);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolderPeople) view.getTag();
        }

        ContactPeople people = getItem(position);

        // Glide loads a non-empty avatar URL; a missing avatar or a failed load shows the default
        // portrait.
        if (people.avatar != null && !people.avatar.equals("")) {
            Glide.with(context)
                    .load(people.avatar)
                    .error(R.mipmap.de_default_portrait)
                    .into(viewHolder.photo);
        } else {
            // A null model still goes through Glide, so any load still pending for this recycled
            // ImageView is replaced and the default portrait shows instead of another contact's
            // avatar.
            Glide.with(context)
                    .load((String) null)
                    .error(R.mipmap.de_default_portrait)
                    .into(viewHolder.photo);
        }
        viewHolder.userName.setText(people.userName);
        return view;
    }

    class ViewHolderPeople {
        ImageView photo;
        TextView userName;
    }
}
