/*
 * Shows a swipeable full-screen gallery of image URLs with a "current/total" counter. Callers go
 * through startImageDetailsActivity, which packs the URL list into a JSON string extra along with
 * a start index. onCreate unpacks them in initData before initView, because the adapter, the
 * starting page and the counter all read urls and position. Each page is a zoomable PhotoView that
 * loads its image from its URL, and tapping any page closes the activity.
 */
package com.zennetro.chembeango.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.util.ImageLoderUtil;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailsActivity extends BaseActivity {
    /**
     * Parsed from the "urls" extra; the pager's page count and the counter's total both come from
     * its size.
     */
    private List<String> urls;
    private ViewPager imagesVp;
    private TextView imagesTv;
    /**
     * Zero-based index of the shown page, taken first from the "position" extra and then kept in
     * step by onPageSelected.
     */
    private int position;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        urls = JSON.parseArray(getIntent().getStringExtra("urls"), String.class);
        position = getIntent().getIntExtra("position", 0);
    }

    private void initView() {
        setContentView(R.layout.activity_imgs_viewpager);
        imagesVp = (ViewPager) findViewById(R.id.imagesVp);
        imagesTv = (TextView) findViewById(R.id.imagesTv);
        adapter = new MyAdapter();
        imagesVp.setAdapter(adapter);
        imagesVp.setCurrentItem(position);
        // The counter is one-based: with position 2 and five URLs it reads "3/5".
        imagesTv.setText((position + 1) + "/" + urls.size());
        imagesVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int p) {
                position = p;
                imagesTv.setText((position + 1) + "/" + urls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static void startImageDetailsActivity(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, ImageDetailsActivity.class);
        intent.putExtra("urls", JSON.toJSONString(urls));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is created each time the pager asks for a page, and destroyItem removes
            // it again, so page views are not reused.
            PhotoView photoView = new PhotoView(THIS);
            container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageLoderUtil.displayImage(urls.get(position), photoView, R.drawable.eeeeee);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            return photoView;
        }
    }
}
