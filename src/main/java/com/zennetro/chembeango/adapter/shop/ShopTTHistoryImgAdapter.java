/*
 * Shows a grid of image URLs, loading each into a recycled ImageView, and opens
 * ImageDetailActivity with that URL when an image is tapped. ShopTTProgressAdapter builds one of
 * these for the images attached to each progress entry.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.ImageDetailActivity;
import com.zennetro.chembeango.util.ImageLoderUtil;

import java.util.List;

public class ShopTTHistoryImgAdapter extends BaseAdapter {

    private List<String> list;
    private Context context;

    public ShopTTHistoryImgAdapter(List<String> list, Context context) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a freshly inflated row looks up its ImageView; recycled rows recover it from the
        // tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_tt_img, null);
            holder.shop_ttIv = (ImageView) convertView.findViewById(R.id.shop_ttIv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Each URL is passed straight to ImageLoderUtil, with no placeholder resource given.
        ImageLoderUtil.displayImage(list.get(position), holder.shop_ttIv);
        // The listener is set on every bind because it captures position; if a recycled view kept
        // its first listener, it would open the URL of the row it was first bound to.
        holder.shop_ttIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageDetailActivity.startImageDetailActivity(context, list.get(position));
            }
        });
        return convertView;
    }

    class Holder {
        ImageView shop_ttIv;
    }
}
