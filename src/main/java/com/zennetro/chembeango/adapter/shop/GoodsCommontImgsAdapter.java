/*
 * Shows comment image URLs as centre-cropped cells loaded with Glide. Tapping a cell opens the
 * image viewer with the whole list and the tapped index.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.base.ImageDetailsActivity;

import java.util.List;

/**
 * 评论里的图片九宫格，点击看大图
 */
public class GoodsCommontImgsAdapter extends BaseAdapter {
    private List<String> imgs;
    private Context context;

    public GoodsCommontImgsAdapter(List<String> imgs, Context context) {
        this.imgs = imgs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public Object getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Cell height is 80 dp in pixels, e.g. 240 px at density 3.0, and the width fills the grid
        // column.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(imgs.get(position)).into(iv);
        // A new listener is set on each bind and captures this bind's position, so a recycled cell
        // opens the image it now shows.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageDetailsActivity.startImageDetailsActivity(context, imgs, position);
            }
        });
        return iv;
    }
}
