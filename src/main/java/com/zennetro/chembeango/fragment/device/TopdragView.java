package com.zennetro.chembeango.fragment.device;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One of the two draggable lines of UpdateTLCView (the start line and the solvent front): a
 * horizontal line across the view's width with a round handle at its right end.
 */
public class TopdragView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TopdragView(Context context) {
        this(context, null);
    }

    public TopdragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#ff1C94EA"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float y = getHeight() / 2f;
        float r = Math.min(getHeight() / 2f, 6 * density);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(0, y, getWidth() - r, y, paint);
        canvas.drawCircle(getWidth() - r, y, r, paint);
    }
}
