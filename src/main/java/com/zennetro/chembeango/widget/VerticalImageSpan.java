/*
 * Image span that sizes the line from the drawable and draws the image centered vertically between
 * the line's top and bottom.
 */
package com.zennetro.chembeango.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 *
 * 用于改变span中图片与文字居中显示
 *
 */
public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(Drawable d) {
        super(d);
    }

    /**
     * Returns the drawable's right bound as the span width. Example: font top -20, bottom 8 gives
     * fontHeight 28, and a 40px drawable gives drHeight 20, offset 7, centerY 13, so ascent is -20
     * and descent is 13.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // 获取字体高度
            int fontHeight = fmPaint.bottom - fmPaint.top;
            // drawable高度的一半
            int drHeight = (rect.bottom - rect.top) / 2;
            // 字体高度的四分之一
            int drHeightOffset = fontHeight / 4;
            // 图片底部相对基线的位置
            int centerY = drHeight - drHeightOffset;
            fm.ascent = -(centerY + drHeightOffset);
            fm.descent = centerY;
            fm.top = fm.ascent;
            fm.bottom = centerY;
        }
        return rect.right;
    }

    /**
     * For a line with top 0 and bottom 60 and a drawable bottom of 40, the offset is 10, so the
     * image is drawn 10px below the line top.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // Saving and restoring keeps the translation from affecting later drawing on the canvas.
        canvas.save();
        // 获取高度
        int centerY = (bottom - top - b.getBounds().bottom) / 2;

        //此处相加的top为文字距离顶部的距离
        int transY = top + centerY;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
