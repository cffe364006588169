// Stand-in for MPAndroidChart 3 (not served by any registry): the selected point of a chart.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float mX;
    private final float mY;
    private final int mDataSetIndex;
    /** index of the data object in a combined chart; a line chart has one, so -1 */
    private int mDataIndex = -1;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() { return mX; }

    public float getY() { return mY; }

    public int getDataSetIndex() { return mDataSetIndex; }

    public int getDataIndex() { return mDataIndex; }
}
