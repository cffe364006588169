// Stand-in for MPAndroidChart 3 (not served by any registry): a y axis (left or right), with 10 % space above and below the data.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean mDrawZeroLine;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() { return mAxisDependency; }

    public void setPosition(YAxisLabelPosition pos) { mPosition = pos; }

    public YAxisLabelPosition getLabelPosition() { return mPosition; }

    public void setDrawZeroLine(boolean enabled) { mDrawZeroLine = enabled; }

    public boolean isDrawZeroLineEnabled() { return mDrawZeroLine; }

    @Override
    protected float spaceTop() { return 0.1f; }

    @Override
    protected float spaceBottom() { return 0.1f; }
}
