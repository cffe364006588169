// Stand-in for MPAndroidChart 3 (not served by any registry): the data sets of a line chart with their overall min/max.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> mDataSets;
    private float mXMin, mXMax, mYMin, mYMax;

    public LineData(ILineDataSet... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
        notifyDataChanged();
    }

    public List<ILineDataSet> getDataSets() { return mDataSets; }

    public int getDataSetCount() { return mDataSets.size(); }

    /** recomputes the min/max of every data set and of the whole */
    public void notifyDataChanged() {
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mDataSets) {
            set.calcMinMax();
            include(set);
        }
    }

    private void include(ILineDataSet set) {
        if (set.getEntryCount() == 0) return;
        mXMin = Math.min(mXMin, set.getXMin());
        mXMax = Math.max(mXMax, set.getXMax());
        mYMin = Math.min(mYMin, set.getYMin());
        mYMax = Math.max(mYMax, set.getYMax());
    }

    public float getXMin() { return mXMin; }

    public float getXMax() { return mXMax; }

    public float getYMin() { return mYMin; }

    public float getYMax() { return mYMax; }

    /** y min of the sets drawn against one axis, or Float.MAX_VALUE if none has entries */
    public float getYMin(YAxis.AxisDependency axis) {
        // When no set on this axis has entries, the stub returns Float.MAX_VALUE (and getYMax
        // returns -Float.MAX_VALUE), unlike the library, which returns the other axis's minimum or
        // maximum instead.
        float min = Float.MAX_VALUE;
        for (ILineDataSet set : mDataSets)
            if (set.getAxisDependency() == axis && set.getEntryCount() > 0) min = Math.min(min, set.getYMin());
        return min;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : mDataSets)
            if (set.getAxisDependency() == axis && set.getEntryCount() > 0) max = Math.max(max, set.getYMax());
        return max;
    }

    public void addDataSet(ILineDataSet d) {
        if (d == null) return;
        mDataSets.add(d);
        include(d);
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public ILineDataSet getDataSetByLabel(String label, boolean ignorecase) {
        for (ILineDataSet set : mDataSets) {
            String l = set.getLabel();
            if (ignorecase ? label.equalsIgnoreCase(l) : label.equals(l)) return set;
        }
        return null;
    }

    public void addEntry(Entry e, int dataSetIndex) {
        ILineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set != null && set.addEntry(e)) include(set);
    }

    public boolean removeEntry(Entry e, int dataSetIndex) {
        ILineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set == null || e == null) return false;
        boolean removed = set.removeEntry(e);
        if (removed) notifyDataChanged();
        return removed;
    }

    public void clearValues() {
        mDataSets.clear();
        notifyDataChanged();
    }

    public void setValueTextColor(int color) {
        for (ILineDataSet set : mDataSets) set.setValueTextColor(color);
    }

    /**
     * The library skips a null formatter here; the stub passes null on to every set.
     */
    public void setValueFormatter(ValueFormatter f) {
        for (ILineDataSet set : mDataSets) set.setValueFormatter(f);
    }
}
