/*
 * Full-screen image viewer. The image_urls extra is parsed into a list of urls, and a ViewPager
 * shows them with an adapter that creates one Glide-loaded ImageView per page, starting at the
 * position extra. Tapping any image closes the screen.
 */
package com.zennetro.chembeango.activity.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zennetro.chembeango.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 资讯网页里点开的图片：image_urls（json数组或逗号分隔）左右滑动查看，从 position 开始，点一下关闭
 */
public class ShowWebImageActivity extends BaseActivity {
    /**
     * Starts as an empty list, so a missing extra gives a pager with zero pages rather than a null
     * list.
     */
    private List<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String images = getIntent().getStringExtra("image_urls");
        if (!TextUtils.isEmpty(images)) {
            // A value starting with "[" is read as a JSON array; any other value is split on
            // commas, e.g. "a.jpg,b.jpg" gives two pages. Split parts are not trimmed.
            urls = images.trim().startsWith("[") ? JSON.parseArray(images, String.class) : Arrays.asList(images.split(","));
        }
        ViewPager pager = new ViewPager(this);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is keyed by the ImageView that instantiateItem returns.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView iv = new ImageView(ShowWebImageActivity.this);
                Glide.with(ShowWebImageActivity.this).load(urls.get(position)).into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Detaches pages the pager drops, so only the pages it keeps stay in the
                // container.
                container.removeView((View) object);
            }
        });
        // Starts at the first image when no position is given.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
