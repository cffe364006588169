/*
 * Shows a grid of picked image file paths, plus one trailing add cell while fewer than max paths
 * are present. getCount and getView both compare the list size with max (5 unless setMax changes
 * it). At the cap every cell is a photo; otherwise the last cell shows the add icon and forwards
 * taps to the IBasePhotoAdapter listener. Photo cells open ImageDetailActivity on tap, and on long
 * press they remove their path from the caller's list in place and then refresh the adapter.
 */
package com.zennetro.chembeango.adapter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.ImageDetailActivity;

import java.util.List;

public class BasePhotoAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    private IBasePhotoAdapter photoListener;
    /**
     * Photo cap. For example, with max 5, three paths give 4 cells (the last one is the add cell),
     * and five paths give exactly 5 photo cells.
     */
    private int max = 5;

    public BasePhotoAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setIBasePhotoAdapter(IBasePhotoAdapter basePhotoAdapter) {
        this.photoListener = basePhotoAdapter;
    }

    /**
     * The new cap is only read in getCount and getView, so set it before the grid is shown or
     * refresh the adapter afterwards.
     */
    public void setMax(int max) {
        this.max = max;
    }

    // 未满时多出一格用于添加图片
    @Override
    public int getCount() {
        // Only equality is tested, so a list already longer than max falls through and still
        // reports size + 1 cells.
        if (list.size() == this.max) {
            return this.max;
        }
        return list.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_column_photo, null);
            holder.imageView = (ImageView) view.findViewById(R.id.photoIv);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        if (list.size() == this.max) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // An inSampleSize of 4 decodes the file at a quarter of its width and height, so the
            // thumbnail uses about one sixteenth of the full bitmap's memory; the file is decoded
            // again on every getView call.
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeFile(list.get(position), options);
            holder.imageView.setImageBitmap(bitmap);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageDetailActivity.startImageDetailActivity(context, list.get(position), true);
                }
            });

            // 长按删除
            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // remove(Object) drops the first element equal to this path, so if a path is
                    // listed twice, the earliest copy goes. The refresh then recounts the cells,
                    // which brings the add cell back once the size drops below max.
                    list.remove(list.get(position));
                    notifyDataSetChanged();
                    return true;
                }
            });
        } else {
            // Below the cap, positions 0 to size-1 are photos and position size is the add cell;
            // for example, with 2 paths, cells 0 and 1 are photos and cell 2 is the add cell.
            if (position < list.size()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                Bitmap bitmap = BitmapFactory.decodeFile(list.get(position), options);
                holder.imageView.setImageBitmap(bitmap);

                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageDetailActivity.startImageDetailActivity(context, list.get(position), true);
                    }
                });

                // 长按删除
                holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        list.remove(list.get(position));
                        notifyDataSetChanged();
                        return true;
                    }
                });
            } else {
                // 添加图片
                holder.imageView.setImageResource(R.mipmap.apply_suopply);
                // This view may be a recycled photo cell, so its delete-on-long-press listener is
                // cleared here to keep it from acting on the add cell.
                holder.imageView.setOnLongClickListener(null);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no listener set, tapping the add cell does nothing.
                        if (photoListener != null) {
                            photoListener.itemClick();
                        }
                    }
                });
            }
        }

        return view;
    }


    /**
     * Called when the add cell is tapped; what follows is left to the owner that registered it
     * through setIBasePhotoAdapter.
     */
    public interface IBasePhotoAdapter {
        void itemClick();
    }

    class Holder {
        ImageView imageView;
    }
}
