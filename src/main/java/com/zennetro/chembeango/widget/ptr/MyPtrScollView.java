/*
 * A ScrollView that adds up the horizontal and vertical travel of each gesture while deciding
 * whether to intercept. It returns false once horizontal travel exceeds vertical, so a child can
 * take sideways drags. After setHasViewPager, vertical moves, finger-up and cancel set the flag
 * that isPull reports. The only place that flag becomes false is a horizontal drag.
 */
package com.zennetro.chembeango.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyPtrScollView extends ScrollView {

    private boolean isPull = false;
    private boolean hasViewpager = false;

    private float xDistance, yDistance, xLast, yLast;

    public MyPtrScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPull() {
        return isPull;
    }

    public void setHasViewPager() {
        this.hasViewpager = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // Travel is summed over the whole gesture, so one brief sideways jitter does not
                // flip the decision.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // horizontal drag: let the child handle it
                if (xDistance > yDistance) {
                    isPull = false;
                    return false;
                }

                // There is no break here, so a vertical move also runs the up/cancel case below
                // before the superclass decides.
                if (hasViewpager) {
                    isPull = true;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (hasViewpager) {
                    isPull = true;
                }
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }

}
