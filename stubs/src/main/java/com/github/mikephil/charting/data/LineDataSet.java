// Stand-in for MPAndroidChart 3 (not served by any registry): a list of entries with their min/max and how the line is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private List<Entry> mEntries;
    private final String mLabel;
    private float mXMin, mXMax, mYMin, mYMax;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private Mode mMode = Mode.LINEAR;
    private int mColor = Color.rgb(140, 234, 255);
    private float mLineWidth = 2.5f;
    private boolean mDrawCircles = true;
    private float mCircleRadius = 8f;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private boolean mDrawCircleHole = true;
    private boolean mDrawFilled;
    private int mFillColor = Color.rgb(140, 234, 255);
    private int mFillAlpha = 85;
    private boolean mDrawValues = true;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 17f;
    private ValueFormatter mValueFormatter;
    private boolean mHighlightEnabled = true;
    private int mHighLightColor = Color.rgb(255, 187, 115);

    /** the list is kept (not copied): changes to it show after notifyDataSetChanged() */
    public LineDataSet(List<Entry> yVals, String label) {
        mEntries = yVals == null ? new ArrayList<Entry>() : yVals;
        mLabel = label;
        calcMinMax();
    }

    public void setValues(List<Entry> values) {
        mEntries = values == null ? new ArrayList<Entry>() : values;
        calcMinMax();
    }

    @Override
    public String getLabel() { return mLabel; }

    @Override
    public int getEntryCount() { return mEntries.size(); }

    @Override
    public Entry getEntryForIndex(int index) { return mEntries.get(index); }

    @Override
    public boolean addEntry(Entry e) {
        if (e == null) return false;
        mEntries.add(e);
        calcMinMax(e);
        return true;
    }

    @Override
    public boolean removeEntry(Entry e) {
        boolean removed = e != null && mEntries.remove(e);
        if (removed) calcMinMax();
        return removed;
    }

    @Override
    public boolean removeEntry(int index) {
        return index >= 0 && index < mEntries.size() && removeEntry(mEntries.get(index));
    }

    @Override
    public void clear() {
        mEntries.clear();
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        // An empty list leaves Float.MAX_VALUE and -Float.MAX_VALUE here, unlike the library,
        // whose calcMinMax returns early on an empty list and keeps the old min and max.
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        for (Entry e : mEntries) calcMinMax(e);
    }

    private void calcMinMax(Entry e) {
        mXMin = Math.min(mXMin, e.getX());
        mXMax = Math.max(mXMax, e.getX());
        mYMin = Math.min(mYMin, e.getY());
        mYMax = Math.max(mYMax, e.getY());
    }

    @Override
    public float getXMin() { return mXMin; }

    @Override
    public float getXMax() { return mXMax; }

    @Override
    public float getYMin() { return mYMin; }

    @Override
    public float getYMax() { return mYMax; }

    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }

    @Override
    public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }

    public void setMode(Mode mode) { mMode = mode; }

    @Override
    public Mode getMode() { return mMode; }

    public void setColor(int color) { mColor = color; }

    @Override
    public int getColor() { return mColor; }

    /**
     * Clamped but kept in dp, unlike the library, which converts the width to pixels; it likewise
     * converts in setCircleRadius and setValueTextSize, where the stub stores the value as given.
     */
    public void setLineWidth(float width) { mLineWidth = Math.max(0.2f, Math.min(10f, width)); }

    @Override
    public float getLineWidth() { return mLineWidth; }

    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }

    @Override
    public boolean isDrawCirclesEnabled() { return mDrawCircles; }

    public void setCircleRadius(float radius) { if (radius >= 1f) mCircleRadius = radius; }

    @Override
    public float getCircleRadius() { return mCircleRadius; }

    public void setCircleColor(int color) { mCircleColor = color; }

    @Override
    public int getCircleColor() { return mCircleColor; }

    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }

    @Override
    public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }

    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }

    @Override
    public boolean isDrawFilledEnabled() { return mDrawFilled; }

    public void setFillColor(int color) { mFillColor = color; }

    @Override
    public int getFillColor() { return mFillColor; }

    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }

    @Override
    public int getFillAlpha() { return mFillAlpha; }

    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }

    @Override
    public boolean isDrawValuesEnabled() { return mDrawValues; }

    @Override
    public void setValueTextColor(int color) { mValueTextColor = color; }

    @Override
    public int getValueTextColor() { return mValueTextColor; }

    /** in dp */
    public void setValueTextSize(float size) { mValueTextSize = size; }

    @Override
    public float getValueTextSize() { return mValueTextSize; }

    /**
     * Null is stored and getValueFormatter then returns null, unlike the library, which ignores a
     * null formatter and returns its default formatter while none is set.
     */
    @Override
    public void setValueFormatter(ValueFormatter f) { mValueFormatter = f; }

    @Override
    public ValueFormatter getValueFormatter() { return mValueFormatter; }

    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }

    @Override
    public boolean isHighlightEnabled() { return mHighlightEnabled; }

    public void setHighLightColor(int color) { mHighLightColor = color; }

    @Override
    public int getHighLightColor() { return mHighLightColor; }
}
