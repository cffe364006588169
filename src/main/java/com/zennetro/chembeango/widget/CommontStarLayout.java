/*
 * A View that draws five five-pointed stars in equal horizontal slots and fills the first
 * selection of them. While enabled, touch down and move map the finger's x to a slot and set the
 * score, which setSelection clamps before redrawing. Without an exact size it asks for a 20dp
 * square per star.
 */
package com.zennetro.chembeango.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 评分星星: five stars, the first getSelection() of them filled. While enabled a touch sets the
 * score to the touched star.
 */
public class CommontStarLayout extends View {

    private static final int STAR_COUNT = 5;
    /**
     * Kept within 0..5 by setSelection.
     */
    private int selection;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public CommontStarLayout(Context context) {
        super(context);
    }

    public CommontStarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommontStarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = Math.max(0, Math.min(STAR_COUNT, selection));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false while disabled leaves the touch to the parent; when enabled each
            // event is consumed.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float starWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
            // Slot index plus one: with 100px of content each slot is 20px, so x = 45 gives 2 and
            // a score of 3; an x past the right edge gives 6 or more, clamped to 5.
            setSelection((int) ((event.getX() - getPaddingLeft()) / starWidth) + 1);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize fits the wanted size of slots plus padding within the parent's limits.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        int w = size * STAR_COUNT + getPaddingLeft() + getPaddingRight();
        int h = size + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float starWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The outer radius is 45% of the smaller of slot width and height, which leaves a gap
        // between stars.
        float r = Math.min(starWidth, h) * 0.45f;
        float cy = getPaddingTop() + h / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + starWidth * i + starWidth / 2f;
            star.reset();
            for (int k = 0; k < 10; k++) {
                // Ten vertices 36 degrees apart, starting straight up: even k are outer points at
                // r, odd k are inner points at 0.4 r.
                double angle = Math.PI / 5 * k - Math.PI / 2;
                float rr = k % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (rr * Math.cos(angle));
                float y = cy + (float) (rr * Math.sin(angle));
                if (k == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // Indices below selection get the fill colour, so a selection of 3 fills stars 0 to 2.
            paint.setColor(i < selection ? Color.parseColor("#ffb400") : Color.parseColor("#dddddd"));
            canvas.drawPath(star, paint);
        }
    }
}
