/*
 * Shows the adapter's item texts as a vertical wheel, with the current item centred between two
 * lines. Touches go through a GestureDetector: drags move the rows by pixels through scrollBy, and
 * flings drive a Scroller that computeScroll reads each frame. scrollBy turns whole item heights
 * of offset into index steps and clamps at both ends. When a drag or fling ends, snap animates the
 * leftover offset to zero so the wheel rests on one item. Listeners hear the index changes made by
 * scrolling and by setCurrentItem.
 */
package com.zennetro.chembeango.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.zennetro.chembeango.widget.wheel.adapter.MyWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: shows visibleItems rows of the adapter with the current item in the middle; a drag
 * or fling scrolls through the items and stops on the nearest one.
 */
public class WheelView extends View {

    private MyWheelAdapter<?> viewAdapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    /** pixel shift of the drawn rows from the current item's rest position */
    private float offset;
    /**
     * This is the last Scroller y already applied. computeScroll passes only the change since
     * then, so it is reset to 0 whenever a fling or a snap starts at y 0.
     */
    private int lastScrollY;
    /**
     * True while the Scroller runs a snap, so that the end of the snap zeroes offset instead of
     * starting another snap.
     */
    private boolean snapping;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 18 sp in pixels. The item height is twice this value and the measured width is
        // four times it.
        textSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or snap, so the finger takes over at the
                // current offset.
                scroller.forceFinished(true);
                snapping = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the new y, so its negation moves the rows with
                // the finger: a downward drag gives a positive dy.
                scrollBy(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling starts at y 0 with bounds far wider than any list. The clamp in
                // scrollBy, not the Scroller, stops it at the first or last item.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(MyWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        offset = 0;
        // currentItem is clamped directly here, without telling listeners. An empty adapter leaves
        // it at 0.
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indices are clamped, so 99 on 10 items selects 9. An empty adapter returns
        // before any state changes.
        index = Math.max(0, Math.min(index, count - 1));
        scroller.forceFinished(true);
        offset = 0;
        changeCurrent(index);
        invalidate();
    }

    /**
     * Listeners are called only when the index really changes, with the index before and after. A
     * step that passes several items reports one jump.
     */
    private void changeCurrent(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : changingListeners) {
            l.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        return (int) (textSize * 2);
    }

    private void scrollBy(float dy) {
        int h = getItemHeight();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        offset += dy;
        int index = currentItem;
        // Trace with h 72, currentItem 3, offset 0 and dy 50: 50 exceeds 36, so offset becomes -22
        // and the index 2. Rows pulled down by more than half an item make the item above current,
        // and the second loop does the same upwards.
        while (offset > h / 2f && index > 0) {
            offset -= h;
            index--;
        }
        while (offset < -h / 2f && index < count - 1) {
            offset += h;
            index++;
        }
        // 到头了不再滚动
        if (index == 0 && offset > 0 || index == count - 1 && offset < 0) {
            // A positive offset at the first item, or a negative one at the last, would show empty
            // space. It is dropped, and a fling ends there.
            offset = 0;
            scroller.forceFinished(true);
        }
        changeCurrent(index);
        invalidate();
    }

    private void snap() {
        if (offset != 0) {
            snapping = true;
            lastScrollY = 0;
            // Scrolls by -offset over 200 ms. The cast drops the fraction, which is cleared when
            // computeScroll sets offset to 0 at the end of the snap.
            scroller.startScroll(0, 0, 0, (int) -offset, 200);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame feeds the Scroller's step to scrollBy. A finished fling leads into a snap,
        // and a finished snap ends with offset exactly 0.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                if (snapping) {
                    snapping = false;
                    offset = 0;
                } else {
                    snap();
                }
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a scrolling parent from taking the vertical drag once the wheel has received
            // the down event.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // This is checked after the detector has handled the up event. If the detector started a
        // fling, the Scroller is running and computeScroll snaps when the fling ends; otherwise
        // the wheel snaps now.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            snap();
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 5 visible items and h 72 the view asks for 360 px plus padding. resolveSize lets
        // the parent's spec cap or fix that size.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        int width = (int) (textSize * 4) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        // One row more than half is drawn on each side, so rows entering as the offset moves are
        // drawn. With 5 visible items that is rows current-3 to current+3.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= getItemsCount()) {
                continue;
            }
            float y = centerY + (i - currentItem) * h + offset;
            // This is the distance from the centre in item heights. Rows less than half an item
            // away draw at full size in the first colour; the others draw at 0.85 of the size in
            // the second colour.
            float distance = Math.abs(y - centerY) / h;
            paint.setTextSize(distance < 0.5f ? textSize : textSize * 0.85f);
            paint.setColor(distance < 0.5f ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // Subtracting half of descent plus ascent (ascent is negative) puts the text's
            // vertical middle on y.
            canvas.drawText(viewAdapter.getItemText(i), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        // 选中框上下两条线
        paint.setColor(Color.parseColor("#dddddd"));
        paint.setStrokeWidth(2);
        // The lines lie half an item above and below the centre, framing the selected row.
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
    }
}
