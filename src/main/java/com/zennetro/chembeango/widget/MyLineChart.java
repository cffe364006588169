/*
 * An MPAndroidChart line chart with library logging turned on that notifies an optional listener
 * each time it finishes drawing.
 */
package com.zennetro.chembeango.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

public class MyLineChart extends LineChart {
    MyLineChartI myLineChartI;

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLogEnabled(true);
    }

    public void setMyLineChartI(MyLineChartI myLineChartI) {
        this.myLineChartI = myLineChartI;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // end() fires after every completed draw, not only the first, so listeners should expect
        // repeated calls.
        if (myLineChartI != null)
            myLineChartI.end();
    }

    public interface MyLineChartI {
        void end();
    }
}
