/*
 * Draws one round dot per page in a centred horizontal row, with the current page's dot in
 * focusColor and the rest in normalColor. initView rebuilds the dots for a page count and
 * re-applies the remembered position, and setCurrent repaints the dots as the page changes.
 */
package com.zennetro.chembeango.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 轮播图指示点: one round point per page, the current one in focusColor, the others in normalColor.
 */
public class ColorPointHintView extends LinearLayout {

    private int focusColor, normalColor;
    private int current;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Makes count points and marks the first.
     */
    public void initView(int count) {
        removeAllViews();
        // Each dot is 7 dp square and gets half that as margin on each side: at density 2 that is
        // 14 px dots with 7 px on either side.
        int size = (int) (7 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(point, lp);
        }
        // 只有一页时不显示
        setVisibility(count > 1 ? VISIBLE : GONE);
        // Keeps the remembered position inside the new count: with current 4 and count 3 the third
        // dot is marked, and count 0 gives position 0 with no dots to paint.
        setCurrent(Math.min(current, Math.max(0, count - 1)));
    }

    /**
     * A position outside the children leaves every dot in normalColor, and each call gives every
     * dot a new oval drawable.
     */
    public void setCurrent(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? focusColor : normalColor);
            getChildAt(i).setBackground(dot);
        }
    }
}
