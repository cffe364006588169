// Stand-in for MPAndroidChart 3 (not served by any registry): a labelled line at a fixed value of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {
    private final float mLimit;
    private final String mLabel;
    private float mLineWidth = 2f;
    private int mLineColor = Color.rgb(237, 91, 91);

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() { return mLimit; }

    public String getLabel() { return mLabel; }

    public void setLineWidth(float width) { mLineWidth = Math.max(0.2f, Math.min(12f, width)); }

    public float getLineWidth() { return mLineWidth; }

    public void setLineColor(int color) { mLineColor = color; }

    public int getLineColor() { return mLineColor; }
}
