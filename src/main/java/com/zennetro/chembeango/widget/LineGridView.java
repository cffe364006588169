/*
 * Lets a GridView show all its rows at full height and draws a line over the laid-out cells along
 * each cell's bottom, plus one on the right edge of every cell except the last in its row.
 */
package com.zennetro.chembeango.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 带分割线的网格: a full-height GridView (for use inside a scroll view) that draws a line under each
 * cell and between the columns.
 */
public class LineGridView extends GridView {

    private final Paint paint = new Paint();

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size makes the grid measure all its rows instead of
        // one screen's worth, which is what it needs inside a scrolling parent.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        // Nothing is drawn before the column count is known, which also keeps the modulo below
        // from dividing by zero.
        if (columns <= 0) {
            return;
        }
        paint.setColor(Color.parseColor("#e5e5e5"));
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), paint);
            if ((i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), paint);
            }
        }
    }
}
