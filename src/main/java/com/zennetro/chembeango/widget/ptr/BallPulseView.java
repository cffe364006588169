/*
 * Draws three balls centred in the view, each scaled by its entry in scales. startAnim starts one
 * repeating animator per ball with staggered delays, and each writes its ball's scale and redraws;
 * stopAnim cancels them and resets the scales and the colour. The colour setters change the paint
 * only when their state is the current one, and detaching from the window stops the animation.
 */
package com.zennetro.chembeango.widget.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Three balls in a row; while animating they pulse (shrink and grow) one after the other in the
 * animating colour, otherwise they stand still in the normal colour.
 */
public class BallPulseView extends View {

    private static final int BALLS = 3;
    private int normalColor = Color.parseColor("#eeeeee");
    private int animatingColor = Color.parseColor("#e75946");
    private final float radius, space;
    /**
     * Scale per ball, where 1 is the full radius; animators write it and onDraw reads it.
     */
    private final float[] scales = {1f, 1f, 1f};
    private final ValueAnimator[] animators = new ValueAnimator[BALLS];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keeps startAnim from starting a second set of animators and decides which colour setter
     * repaints.
     */
    private boolean animating;

    public BallPulseView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 5 dp radius and a 4 dp gap between balls.
        radius = 5 * density;
        space = 4 * density;
        paint.setColor(normalColor);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        if (!animating) {
            paint.setColor(color);
            invalidate();
        }
    }

    public void setAnimatingColor(int color) {
        animatingColor = color;
        if (animating) {
            paint.setColor(color);
            invalidate();
        }
    }

    public void startAnim() {
        if (animating) {
            // Calls made while already running are ignored.
            return;
        }
        animating = true;
        paint.setColor(animatingColor);
        // Start offsets 120 ms apart make the balls reach their smallest size one after another.
        int[] delays = {120, 240, 360};
        for (int i = 0; i < BALLS; i++) {
            final int index = i;
            // Each 750 ms cycle shrinks a ball to 30% and grows it back.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            animator.setDuration(750);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(delays[i]);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
            animators[i] = animator;
        }
    }

    public void stopAnim() {
        animating = false;
        for (int i = 0; i < BALLS; i++) {
            if (animators[i] != null) {
                animators[i].cancel();
                animators[i] = null;
            }
            // Reset so the balls stand still at full size.
            scales[i] = 1f;
        }
        paint.setColor(normalColor);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the endless animators from redrawing a view that is no longer in a
        // window.
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: at density 2, radius 10 and gap 8 give 10*2*3 + 8*2 = 76 px wide and 20 px
        // high.
        int w = (int) (radius * 2 * BALLS + space * (BALLS - 1));
        int h = (int) (radius * 2);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Places the first centre so the row is centred: width 100 with a 76 px row gives 50 - 38
        // + 10 = 22.
        float x = getWidth() / 2f - (radius * 2 * BALLS + space * (BALLS - 1)) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < BALLS; i++) {
            canvas.drawCircle(x, y, radius * scales[i], paint);
            x += radius * 2 + space;
        }
    }
}
