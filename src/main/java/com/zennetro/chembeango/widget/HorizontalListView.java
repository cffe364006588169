/*
 * Shows every adapter row at once in one horizontal strip and scrolls by moving the rows, not the
 * view itself. A drag or fling changes mScrollX and requests a layout, and onLayout places each
 * child at its running left edge minus mScrollX. A data change only raises mDataChanged. Whichever
 * of onMeasure or onLayout runs next then rebuilds all children from the adapter, reusing old
 * views by index. Every touch goes to both the children and the gesture detector, and a confirmed
 * tap is matched to the child under it and reported through performItemClick.
 */
package com.zennetro.chembeango.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表: lays the adapter's rows out left to right, scrolls them by drag and fling, and reports a
 * tap on a row to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * mScrollX is the strip's own offset in pixels, kept within 0..mMaxX; mMaxX is recomputed in
     * each onLayout as how much wider the content is than the view.
     */
    private int mScrollX, mMaxX;
    private boolean mDataChanged = true;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private final Rect mRect = new Rect();

    /**
     * A change and an invalidation both only mark the rows stale and ask for a layout; the rebuild
     * itself waits for the next measure or layout pass.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling so the strip does not keep moving under the
                // finger; returning true is what lets the detector go on to report scrolls and
                // flings.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the old minus the new finger position, so dragging left gives a
                // positive value and moves toward later rows.
                scrollToX(mScrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward swipe has negative velocity but must
                // raise mScrollX; the scroller's x is bounded to 0..mMaxX and computeScroll
                // applies it frame by frame.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // All rows are added in adapter order, so child index i is also adapter position
                // i.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(mRect);
                    if (mRect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed first so that adapter can no longer mark this view
        // stale; the new data always starts scrolled to the beginning.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mScrollX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void scrollToX(int x) {
        // Clamps before storing, e.g. with mMaxX 120 an x of 150 stores 120 and an x of -30 stores
        // 0.
        mScrollX = Math.max(0, Math.min(x, mMaxX));
        requestLayout();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while the fling is still moving, its new x is applied and another
        // frame is requested.
        if (mScroller.computeScrollOffset()) {
            scrollToX(mScroller.getCurrX());
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Both receivers see every event, so taps on rows keep working while drags scroll the
        // strip.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    private void rebuildChildren() {
        // The current children are kept so the adapter can refill each one as the convertView for
        // the same index; positions beyond the old count get null.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            rebuildChildren();
            mDataChanged = false;
        }
        int height = 0;
        // Rows may be at most as tall as the view unless the parent sets no height limit. A
        // positive width or height in a row's params is used exactly, while wrap or match parent
        // is measured freely or bounded as above.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childHeightSpec;
            child.measure(widthSpec, heightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The width is always the size the parent offers; the height is the tallest row plus
        // vertical padding, resolved against the parent's spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mDataChanged) {
            rebuildChildren();
            mDataChanged = false;
            // When the data changed without a measure pass in between, the new rows have never
            // been measured, so they are measured here at the current size before being placed.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        }
        int total = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        total += getPaddingRight();
        // Example: no padding, three rows of 200 px in a 480 px view give a total of 600 and mMaxX
        // 120; if the rows shrink, a larger mScrollX is pulled back to the new limit.
        mMaxX = Math.max(0, total - getWidth());
        if (mScrollX > mMaxX) {
            mScrollX = mMaxX;
        }
        int x = getPaddingLeft() - mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }
}
