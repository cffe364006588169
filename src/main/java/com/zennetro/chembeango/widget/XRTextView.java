/*
 * Draws its text itself, line by line, breaking a paragraph before the first character that would
 * overflow the width instead of at word boundaries. onMeasure and onDraw each rebuild the shared
 * lines list through breakLines, so the height that was reserved and the lines that are painted
 * come from the same breaking. Explicit newlines start new paragraphs, and getMaxLines caps the
 * total line count.
 */
package com.zennetro.chembeango.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView that breaks lines between any two characters (not only at spaces), so long file names
 * or specs fill each line instead of jumping whole to the next one. getText() stays as set.
 */
public class XRTextView extends TextView {

    /**
     * Lines from the latest breakLines call, rebuilt on every measure and every draw.
     */
    private final List<String> lines = new ArrayList<>();

    public XRTextView(Context context) {
        super(context);
    }

    public XRTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void breakLines(int width) {
        lines.clear();
        String text = getText().toString();
        TextPaint paint = getPaint();
        // A limit of 0 or less counts as no limit.
        int maxLines = getMaxLines() > 0 ? getMaxLines() : Integer.MAX_VALUE;
        // The limit of -1 keeps trailing empty strings, so text ending in a newline gets an empty
        // last line and blank lines take up space.
        for (String paragraph : text.split("\n", -1)) {
            int start = 0;
            float lineWidth = 0;
            for (int i = 0; i < paragraph.length() && lines.size() < maxLines; i++) {
                // 放不下就在这个字符前换行
                float w = paint.measureText(paragraph, i, i + 1);
                // i > start keeps at least one character on a line even when it alone is wider
                // than width, and a width of 0 or less turns breaking off. A low surrogate is
                // never split from its high surrogate. Example: width 100 and characters 30 px
                // wide give 90 after three, the fourth would make 120, so the line breaks before
                // it.
                if (width > 0 && i > start && lineWidth + w > width && !Character.isLowSurrogate(paragraph.charAt(i))) {
                    lines.add(paragraph.substring(start, i));
                    start = i;
                    lineWidth = 0;
                }
                lineWidth += w;
            }
            // Once the limit is reached, the rest of this paragraph and all later paragraphs are
            // dropped.
            if (lines.size() >= maxLines) {
                break;
            }
            lines.add(paragraph.substring(start));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getCompoundPaddingLeft() + getCompoundPaddingRight();
        // Natural single-line width plus padding, used as the wanted width when the parent lets
        // the view wrap.
        int textWidth = (int) Math.ceil(getPaint().measureText(getText().toString())) + padH;
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : resolveSize(textWidth, widthMeasureSpec);
        breakLines(width - padH);
        // Example: 3 lines at a line height of 40 with 8 px of padding above and below give 136.
        int height = lines.size() * getLineHeight() + getCompoundPaddingTop() + getCompoundPaddingBottom();
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Breaks again with the real width, which can differ from the width used while measuring.
        breakLines(getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting the negative ascent puts the first baseline just far enough down that the
        // glyph tops meet the top padding.
        float y = getCompoundPaddingTop() - fm.ascent;
        int free = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom() - lines.size() * getLineHeight();
        // Only centre-vertical gravity shifts the block down by half the free space; any other
        // gravity draws from the top.
        if (free > 0 && (getGravity() & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.CENTER_VERTICAL) {
            y += free / 2f;
        }
        for (String line : lines) {
            canvas.drawText(line, getCompoundPaddingLeft(), y, paint);
            y += getLineHeight();
        }
    }
}
