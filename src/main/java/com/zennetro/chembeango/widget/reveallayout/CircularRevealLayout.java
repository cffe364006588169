/*
 * A FrameLayout that clips one child, revealView, to a circle while an animator made by reveal
 * runs. reveal stores the centre and returns a ValueAnimator whose updates set radius and redraw
 * the layout; the child becomes revealView when the animator starts and is released when it ends.
 * drawChild draws every other child normally. Builder.create uses this path when the view's direct
 * parent is such a layout, otherwise the platform reveal or a plain animator.
 */
package com.zennetro.chembeango.widget.reveallayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

/**
 * 圆形揭露布局: while a reveal runs on one of its children, the child is drawn clipped to a circle
 * whose radius the animator grows (or shrinks). Builder.on(view) makes the animator; for a view
 * outside such a layout it falls back to the platform's circular reveal.
 */
public class CircularRevealLayout extends FrameLayout {

    /**
     * The child being revealed; null when no reveal runs, so all children draw unclipped.
     */
    private View revealView;
    /**
     * The centre is relative to the revealed child's left and top; radius is the current animated
     * radius.
     */
    private float centerX, centerY, radius;
    private final Path path = new Path();

    public CircularRevealLayout(Context context) {
        super(context);
    }

    public CircularRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != revealView) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // Saving and restoring limits the clip to this child, so siblings drawn later are not
        // clipped.
        int save = canvas.save();
        path.reset();
        // Child coordinates move into layout coordinates: a child at left 40, top 100 with centre
        // 50,50 gets a circle at 90,150.
        path.addCircle(child.getLeft() + centerX, child.getTop() + centerY, radius, Path.Direction.CW);
        canvas.clipPath(path);
        boolean r = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(save);
        return r;
    }

    private Animator reveal(final View view, int cx, int cy, float startRadius, float endRadius) {
        ValueAnimator animator = ValueAnimator.ofFloat(startRadius, endRadius);
        // The centre is set when the animator is created, not when it starts, so creating another
        // reveal on the same layout before this one runs moves the centre for both.
        centerX = cx;
        centerY = cy;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Set on start rather than on creation, so during a start delay the child is still
                // drawn in full.
                revealView = view;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                revealView = null;
                // Redraws after clearing so the final frame shows the child unclipped.
                invalidate();
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the new radius and redraws the layout, so drawChild clips with
                // it.
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        return animator;
    }

    public static class Builder {
        private View view;
        /**
         * Values not set stay 0.
         */
        private int centerX, centerY;
        private float startRadius, endRadius;

        private Builder(View view) {
            this.view = view;
        }

        public static Builder on(View view) {
            return new Builder(view);
        }

        public Builder centerX(int centerX) {
            this.centerX = centerX;
            return this;
        }

        public Builder centerY(int centerY) {
            this.centerY = centerY;
            return this;
        }

        public Builder startRadius(float startRadius) {
            this.startRadius = startRadius;
            return this;
        }

        public Builder endRadius(float endRadius) {
            this.endRadius = endRadius;
            return this;
        }

        public Animator create() {
            // Only the direct parent is checked.
            if (view.getParent() instanceof CircularRevealLayout) {
                return ((CircularRevealLayout) view.getParent()).reveal(view, centerX, centerY, startRadius, endRadius);
            }
            if (android.os.Build.VERSION.SDK_INT >= 21 && view.isAttachedToWindow()) {
                return ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
            }
            // Otherwise a plain animator over the radius values, which changes nothing on screen
            // but still gives callers an Animator to start and listen to.
            return ValueAnimator.ofFloat(startRadius, endRadius);
        }
    }
}
