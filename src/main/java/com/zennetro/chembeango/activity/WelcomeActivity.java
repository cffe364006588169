/*
 * Runs the first-run guide. init gives viewpager one page per entry in PAGE_COLORS, and only the
 * last page reacts to taps. That tap and iv_skipClicked end the guide the same way.
 */
package com.zennetro.chembeango.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 引导页: the guide pages shown on the first run. The skip button, or a tap on the last page,
 * marks the guide as seen and goes on to the login or main screen.
 */
public class WelcomeActivity extends Activity {
    /**
     * One entry per guide page; both getCount and the last-page check follow its length.
     */
    private static final int[] PAGE_COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFFB8C00};

    ViewPager viewpager;
    ImageView iv_skip;

    void init() {
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_COLORS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(WelcomeActivity.this);
                page.setBackgroundColor(PAGE_COLORS[position]);
                if (position == PAGE_COLORS.length - 1) {
                    page.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iv_skipClicked();
                        }
                    });
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The pager builds pages on demand and removes them here when they leave its
                // range.
                container.removeView((View) object);
            }
        });
    }

    void iv_skipClicked() {
        // Writes the flag that SplashActivity reads before choosing the next screen, so later
        // launches skip the guide; apply saves asynchronously.
        getSharedPreferences("chembean", MODE_PRIVATE).edit().putBoolean(SplashActivity.GUIDE_SHOWN, true).apply();
        SplashActivity.startNext(this);
        finish();
    }
}
