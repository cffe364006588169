// Stand-in for ViewPagerIndicator (not served by any registry): the app's copy, with setEnable; a row of tabs,
// one per page of the ViewPager with the adapter's page titles; a tab click turns to its page unless the
// indicator is disabled, and the selected tab follows the pager.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TabPageIndicator extends HorizontalScrollView {
    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private boolean mEnable = true;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** false: tab clicks no longer turn the pager */
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setViewPager(ViewPager view) {
        if (mViewPager == view) return;
        if (view.getAdapter() == null) throw new IllegalStateException("ViewPager does not have adapter instance.");
        mViewPager = view;
        // This listener is added beside the pager's other page listeners, whereas the library sets
        // itself as the pager's one page change listener.
        view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mViewPager == view) setCurrentItem(position);
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            CharSequence title = adapter.getPageTitle(i);
            // A plain TextView with fixed padding replaces the library's themed tab view.
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEnable) mViewPager.setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentItem(mViewPager.getCurrentItem());
        requestLayout();
    }

    public void setCurrentItem(int item) {
        // Called before setViewPager, this throws NullPointerException, whereas the library throws
        // IllegalStateException for an unbound pager.
        if (mViewPager.getCurrentItem() != item) mViewPager.setCurrentItem(item);
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View child = mTabLayout.getChildAt(i);
            child.setSelected(i == item);
            if (i == item) smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
        }
    }
}
