// Stand-in for MPAndroidChart 3 (not served by any registry): a line data set as the chart and the app see it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Declares every method itself, unlike the library's ILineDataSet, which gets most of them by
 * extending ILineRadarDataSet and, through it, IDataSet.
 */
public interface ILineDataSet {
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    boolean addEntry(Entry e);

    boolean removeEntry(Entry e);

    boolean removeEntry(int index);

    void clear();

    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    float getLineWidth();

    LineDataSet.Mode getMode();

    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    int getCircleColor();

    boolean isDrawCircleHoleEnabled();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    boolean isDrawValuesEnabled();

    int getValueTextColor();

    void setValueTextColor(int color);

    float getValueTextSize();

    ValueFormatter getValueFormatter();

    void setValueFormatter(ValueFormatter f);

    boolean isHighlightEnabled();

    int getHighLightColor();
}
