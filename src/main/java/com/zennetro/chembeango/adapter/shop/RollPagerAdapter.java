/*
 * Creates one full-size, centre-cropped ImageView per banner and loads its image URL with Glide.
 * Each page is added to the container when instantiated and removed when destroyed.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.dto.RollPagerBean;
import com.zennetro.chembeango.widget.rollviewpager.RollPagerView;

import java.util.List;

/**
 * 商品详情顶部轮播图（rollPagerView 为显示它的轮播控件）
 */
public class RollPagerAdapter extends PagerAdapter {
    private List<RollPagerBean> list;
    private Context context;

    public RollPagerAdapter(RollPagerView rollPagerView, List<RollPagerBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object returned by instantiateItem is the view itself, so an identity check is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(list.get(position).getImgUrl()).into(iv);
        // The ImageView is added here and returned as the page key; destroyItem casts that same
        // object back to a View to remove it.
        container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return iv;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
