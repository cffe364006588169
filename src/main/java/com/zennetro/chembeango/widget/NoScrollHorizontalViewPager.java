package com.zennetro.chembeango.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollHorizontalViewPager extends ViewPager {
    /**
     * When false, both touch methods return false so swipes never page. The default true keeps
     * normal ViewPager paging.
     */
    private boolean DISABLE = true;
    public NoScrollHorizontalViewPager(Context context) {
        super(context);
    }

    public NoScrollHorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!DISABLE) {
            return false;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!DISABLE) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setDISABLE(boolean DISABLE) {
        this.DISABLE = DISABLE;
    }
}
