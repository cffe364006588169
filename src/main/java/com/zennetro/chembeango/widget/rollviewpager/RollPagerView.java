/*
 * A RelativeLayout that wraps a ViewPager and an optional ColorPointHintView and advances pages
 * with playTask, which a Handler runs and which posts itself again. Posting happens only while the
 * view is attached to a window; a touch cancels it on down and restarts the full delay on up or
 * cancel, and detaching removes it. Adapter data changes and a new hint view rebuild the hint
 * through initHint, page changes move its current point, and a single tap reports the current page
 * to the OnItemClickListener.
 */
package com.zennetro.chembeango.widget.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennetro.chembeango.widget.rollviewpager.hintview.ColorPointHintView;

/**
 * 轮播图: a ViewPager that moves to the next page every DELAY ms (back to the first after the
 * last) while it is shown and not touched, with a point hint at the bottom; a tap reports the
 * current page to the OnItemClickListener.
 */
public class RollPagerView extends RelativeLayout {

    private static final int DELAY = 4000;

    private ViewPager viewPager;
    private PagerAdapter adapter;
    private ColorPointHintView hintView;
    private OnItemClickListener onItemClickListener;
    private final GestureDetector gestureDetector;
    /**
     * Created without a looper argument, so tasks run on the thread that constructed the view.
     */
    private final Handler handler = new Handler();

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            // Example: with 3 pages and page 2 showing, (2 + 1) % 3 = 0 goes back to the first
            // page; with 0 or 1 page nothing moves but the task keeps posting itself.
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            startPlay();
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap is reported only with a listener and at least one page; the detector's
                // result is ignored in dispatchTouchEvent, so the tap still reaches the pager.
                if (onItemClickListener != null && adapter != null && adapter.getCount() > 0) {
                    onItemClickListener.onItemClick(viewPager.getCurrentItem());
                }
                return false;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        // Unregistering stops changes in the old adapter from rebuilding this hint.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        // adapter must not be null, since it is registered without a check.
        adapter.registerDataSetObserver(dataObserver);
        initHint();
        // The countdown restarts from the full delay.
        startPlay();
    }

    public void setHintView(ColorPointHintView hintView) {
        if (this.hintView != null) {
            // Removes the earlier hint view so only one is attached.
            removeView(this.hintView);
        }
        this.hintView = hintView;
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom over the pager, with 10 dp of padding above and below.
        lp.addRule(ALIGN_PARENT_BOTTOM);
        hintView.setPadding(0, pad, 0, pad);
        addView(hintView, lp);
        initHint();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void initHint() {
        if (hintView != null && adapter != null) {
            // Resets the points to the page count and marks the current page.
            hintView.initView(adapter.getCount());
            hintView.setCurrent(viewPager.getCurrentItem());
        }
    }

    private void startPlay() {
        // Removing first keeps at most one task pending, so repeated calls do not speed up paging.
        handler.removeCallbacks(playTask);
        // When not attached nothing is posted; onAttachedToWindow posts it later.
        if (isAttachedToWindow()) {
            handler.postDelayed(playTask, DELAY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, including those that children consume.
        gestureDetector.onTouchEvent(ev);
        // 手指按下时暂停轮播, 抬起后重新计时
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(playTask);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending task is removed so it does not run while the view is detached.
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }
}
