// Stand-in for MPAndroidChart 3 (not served by any registry): an axis: its range (fixed or from the data), lines, labels and limit lines.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    public float mAxisMinimum;
    public float mAxisMaximum;
    public float mAxisRange;
    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private int mLabelCount = 6;
    private final List<LimitLine> mLimitLines = new ArrayList<>();

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public void resetAxisMinimum() { mCustomAxisMin = false; }

    public void resetAxisMaximum() { mCustomAxisMax = false; }

    /** sets the range from the data's min and max unless fixed by setAxisMinimum/Maximum */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (Math.abs(max - min) == 0f) {
            max += 1f;
            min -= 1f;
        }
        float range = Math.abs(max - min);
        if (!mCustomAxisMin) min -= range * spaceBottom();
        if (!mCustomAxisMax) max += range * spaceTop();
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }

    /**
     * Spacing here is a share of the range (0 in AxisBase, 0.1 in YAxis), measured after any fixed
     * end is applied; the library's YAxis overrides calculate, takes the share from percent
     * settings (default 10) and measures the range from the data alone.
     */
    protected float spaceTop() { return 0f; }

    protected float spaceBottom() { return 0f; }

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }

    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }

    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }

    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }

    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }

    public boolean isDrawLabelsEnabled() { return mDrawLabels; }

    public void setLabelCount(int count) { mLabelCount = Math.max(2, Math.min(25, count)); }

    public int getLabelCount() { return mLabelCount; }

    public void addLimitLine(LimitLine l) { mLimitLines.add(l); }

    public void removeAllLimitLines() { mLimitLines.clear(); }

    public List<LimitLine> getLimitLines() { return mLimitLines; }
}
