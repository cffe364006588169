/*
 * Chart marker that shows the highlighted entry as "(x,y)", each value formatted to one decimal
 * place, and places itself centred above the point.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.zennetro.chembeango.R;

import java.text.DecimalFormat;

@SuppressLint("ViewConstructor")
public class MyMarkerView extends MarkerView {

    /**
     * The ".0" pattern gives one fractional digit and no forced leading zero: 12.34 becomes "12.3"
     * and 0.5 becomes ".5".
     */
    DecimalFormat decimalFormat=new DecimalFormat(".0");

    private TextView tvContent;

    private MPPointF mOffset;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvContent.setTextColor(Color.parseColor("#ff1C94EA"));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float x = e.getX();
        float y = e.getY();
        // The text is set before super.refreshContent, which measures and lays out the marker, so
        // the size reflects the new text.
        tvContent.setText(String.format("(%s,%s)", decimalFormat.format(x), decimalFormat.format(y)));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height. It is computed once, from the
        // size at the first call, and then reused.
        if (mOffset == null) {
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return mOffset;
    }
}
