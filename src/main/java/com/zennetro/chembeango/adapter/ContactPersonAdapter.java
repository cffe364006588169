/*
 * Shows one contact's profile as a list. The first row is a header with avatar, name and gender
 * icon, and every later row is a title/info pair taken from a HashMap. Each position picks its own
 * layout and holder, and a recycled view is reused only if its tag holds the matching holder type,
 * since the list may offer either kind. Rows whose title equals the localized mobile or email
 * label get action icons. These start a call, SMS or email intent with the row's info value.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.util.CommonUtils;

import java.util.HashMap;
import java.util.List;

public class ContactPersonAdapter extends BaseAdapter {

    private FragmentActivity activity;
    /**
     * One map per row. Index 0 must carry "userName" and "avatar" and may carry "gender". Every
     * other index must carry "title" and may carry "info".
     */
    public List<HashMap<String, Object>> data;
    /**
     * Language code passed to CommonUtils.getStringResId to look up the mobile and email labels
     * that row titles are matched against.
     */
    private String language;

    public static final int MESSAGE = 1;
    public static final int EMAIL = 2;

    public ContactPersonAdapter(FragmentActivity activity, List<HashMap<String, Object>> data, String language) {
        this.activity = activity;
        this.data = data;
        this.language = language;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (position == 0) {
            HeaderViewHolder headerViewHolder;
            if (convertView != null && convertView.getTag() instanceof HeaderViewHolder) {
                headerViewHolder = (HeaderViewHolder) convertView.getTag();
                view = convertView;
            } else {
                headerViewHolder = new HeaderViewHolder();
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.header_contactperson, null);
                headerViewHolder.photoView = (ImageView) view.findViewById(R.id.userIcon);
                headerViewHolder.userName = (TextView) view.findViewById(R.id.userName);
                headerViewHolder.iv_gender = (ImageView) view.findViewById(R.id.iv_gender);
                // Remember the layout's own gravity so each bind can restore it; without this, a
                // name once centered for a missing gender would stay centered.
                headerViewHolder.defaultGravity = headerViewHolder.userName.getGravity();
                view.setTag(headerViewHolder);
            }
            HashMap<String, Object> map = data.get(position);
            headerViewHolder.userName.setText(map.get("userName").toString());

            String avatar = map.get("avatar").toString();
            if (avatar != null && !avatar.equals("")) {
                Glide.with(activity)
                        .load(avatar)
                        .error(R.mipmap.de_default_portrait)
                        .into(headerViewHolder.photoView);
            }
            // Reset icon visibility and gravity before the gender checks, because a recycled
            // header may still carry the hidden, centered state of an earlier bind.
            headerViewHolder.iv_gender.setVisibility(View.VISIBLE);
            headerViewHolder.userName.setGravity(headerViewHolder.defaultGravity);
            if (map.get("gender") != null && map.get("gender") != "") {
                String gender = map.get("gender").toString();
                // Only the exact strings "Male" and "Female" get an icon; any other value, such as
                // "male", hides the icon and centers the name as if no gender were given.
                if (gender.equals("Male")) {
                    headerViewHolder.iv_gender.setImageResource(R.mipmap.male);
                } else if (gender.equals("Female")) {
                    headerViewHolder.iv_gender.setImageResource(R.mipmap.female);
                } else {
                    headerViewHolder.iv_gender.setVisibility(View.GONE);
                    headerViewHolder.userName.setGravity(Gravity.CENTER);
                }
            } else {
                headerViewHolder.iv_gender.setVisibility(View.GONE);
                headerViewHolder.userName.setGravity(Gravity.CENTER);
            }

        } else {
            ViewHolder viewHolder;
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            } else {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.listitem_contactperson, null);
                viewHolder.title = (TextView) view.findViewById(R.id.sectionTitle);
                viewHolder.textKey = (TextView) view.findViewById(R.id.textKey);
                viewHolder.textValue = (TextView) view.findViewById(R.id.textValue);
                viewHolder.leftImg = (ImageView) view.findViewById(R.id.leftImg);
                viewHolder.leftImg2 = (ImageView) view.findViewById(R.id.leftImg2);
                view.setTag(viewHolder);
            }

            final HashMap<String, Object> map = data.get(position);
            // Only the row at position 3 shows its section title, so that heading appears once,
            // above that row.
            if (position == 3) {
                viewHolder.title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }
            viewHolder.textKey.setText(map.get("title").toString());
            // A missing info value clears the text, so a recycled row never shows the previous
            // row's value.
            if (map.get("info") != null) {
                viewHolder.textValue.setText(map.get("info").toString());
            } else {
                viewHolder.textValue.setText("");
            }

            // Labels are resolved in the adapter's language on every bind. A row counts as mobile
            // or email only if its title matches one exactly and it has an info value.
            final String mobile = activity.getString(CommonUtils.getStringResId(activity, "mobile", language));
            final String email = activity.getString(CommonUtils.getStringResId(activity, "contactEmail", language));
            if (mobile.equals(map.get("title").toString()) && map.get("info") != null) {
                viewHolder.leftImg.setBackgroundResource(R.mipmap.message);
                viewHolder.leftImg2.setBackgroundResource(R.mipmap.phone);
                viewHolder.leftImg.setVisibility(View.VISIBLE);
                viewHolder.leftImg2.setVisibility(View.VISIBLE);
            } else if (email.equals(map.get("title").toString()) && map.get("info") != null) {
                viewHolder.leftImg.setBackgroundResource(R.mipmap.email);
                viewHolder.leftImg.setVisibility(View.VISIBLE);
                viewHolder.leftImg2.setVisibility(View.GONE);
            } else {
                viewHolder.leftImg.setVisibility(View.GONE);
                viewHolder.leftImg2.setVisibility(View.GONE);
            }

            // Listeners are set on every row, even where the icons are hidden. Each captures this
            // row's map, so a click acts on the row now bound to the view.
            viewHolder.leftImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + map.get("info").toString()));
                    // ACTION_CALL needs the call permission; when it is refused, the
                    // SecurityException is caught and the same tel: URI is sent as ACTION_DIAL,
                    // which opens the dialer with the number filled in.
                    try {
                        activity.startActivity(intent);
                    } catch (SecurityException e) {
                        intent.setAction(Intent.ACTION_DIAL);
                        activity.startActivity(intent);
                    }
                }
            });

            viewHolder.leftImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is checked again because leftImg serves both kinds of row: mobile
                    // rows open an SMS screen through an smsto: URI, and email rows go to
                    // sendMailByIntent.
                    if (mobile.equals(map.get("title").toString())) {
                        Uri uri = Uri.parse("smsto:" + map.get("info").toString());
                        Intent sms_intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(sms_intent);
                    } else if(email.equals(map.get("title").toString())) {
                        sendMailByIntent(map.get("info").toString());
                    }
                }
            });
        }
        return view;
    }

    class ViewHolder {
        TextView title;
        TextView textKey;
        TextView textValue;
        ImageView leftImg;
        ImageView leftImg2;
    }

    class HeaderViewHolder {
        ImageView photoView;
        TextView userName;
        ImageView iv_gender;
        int defaultGravity;
    }

    /**
     * EXTRA_EMAIL expects an array of addresses, so the single address is wrapped; the chooser
     * lets the user pick which app sends the mail.
     */
    public void sendMailByIntent(String mailAddress) {
        String[] mailto = {mailAddress};
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("plain/text");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, mailto);
        activity.startActivity(Intent.createChooser(sendIntent, "mail"));
    }
}
