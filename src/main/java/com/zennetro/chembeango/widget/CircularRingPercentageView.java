/*
 * A TextView that draws a ring behind its centred text: a full background circle, then an arc
 * clockwise from the top covering progress percent, its colour chosen by isEnabled(). setProgress
 * clamps the value and triggers a redraw.
 */
package com.zennetro.chembeango.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆环进度: a ring filled clockwise from the top to progress percent, with the text in the middle.
 * Drawn grey while disabled.
 */
public class CircularRingPercentageView extends TextView {

    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularRingPercentageView(Context context) {
        this(context, null);
    }

    public CircularRingPercentageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 6 * getResources().getDisplayMetrics().density;
        // The diameter is the shorter side minus one stroke width, so the 6dp stroke, centred on
        // the oval, stays inside the view.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(isEnabled() ? Color.parseColor("#12b0f2") : Color.parseColor("#aaaaaa"));
        // Start angle -90 is twelve o'clock; 25 percent sweeps 90 degrees to three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, paint);
        // The text is drawn last so it sits on top of the ring.
        super.onDraw(canvas);
    }
}
