// Stand-in for MPAndroidChart 3 (not served by any registry): a line chart view that keeps a visible window
// of its data (scroll, zoom, move), maps values to pixels and back, selects the tapped point, reports
// gestures, and draws axes, grid, limit lines, lines, values, description, legend and marker plainly on a Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;

import java.text.DecimalFormat;

/**
 * Holds a LineData and recomputes the axis ranges from it in notifyDataSetChanged. It keeps the
 * visible window as a left x value, an x scale and a share of the y axis, and clampWindow pulls
 * that window back inside the axis ranges after each setting, move, drag or zoom. Each draw first
 * recomputes the content rectangle from label and legend sizes, and both the value-to-pixel and
 * pixel-to-value conversions go through that rectangle and window. A GestureDetector handles taps,
 * long presses and flings, while onTouchEvent itself handles dragging and two-finger horizontal
 * zoom.
 */
public class LineChart extends View {
    private static final String LOG_TAG = "MPAndroidChart";

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private MarkerView mMarker;
    private String mNoDataText = "No chart data available.";
    private boolean mLogEnabled;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDrawGridBackground;
    private OnChartGestureListener mGestureListener;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mHighlight;

    // the visible window: x from mLowX over the x range / mScaleX, y (as a share of each y axis) from mLowY over mRangeY
    private float mLowX, mScaleX = 1f;
    private float mMinXRange = 0f, mMaxXRange = Float.MAX_VALUE;
    private float mLowY = 0f, mRangeY = 1f;
    private float mMaxYRange = Float.MAX_VALUE;
    private final RectF mContent = new RectF();

    // touch state
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private float mStartX, mStartY, mStartLowX, mStartLowY, mStartRangeX, mStartSpacing;
    private boolean mDragging, mPinching;
    private final GestureDetector mGestureDetector;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mLastGesture = ChartGesture.SINGLE_TAP;
                if (mGestureListener != null) mGestureListener.onChartSingleTapped(e);
                highlightTouch(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mLastGesture = ChartGesture.DOUBLE_TAP;
                if (mGestureListener != null) mGestureListener.onChartDoubleTapped(e);
                if (mDoubleTapToZoomEnabled && mData != null) {
                    MPPointD v = getValuesByTouchPoint(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
                    // Only the x axis zooms here, by 1.4 around the tapped x value, and 1 is
                    // reported as the y scale. MPAndroidChart's double tap also zooms y by 1.4
                    // when y scaling is enabled.
                    zoomX(visibleRangeX() / 1.4f, (float) v.x);
                    if (mGestureListener != null) mGestureListener.onChartScale(e, mScaleXEnabled ? 1.4f : 1f, 1f);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLastGesture = ChartGesture.LONG_PRESS;
                if (mGestureListener != null) mGestureListener.onChartLongPressed(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastGesture = ChartGesture.FLING;
                if (mGestureListener != null) mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                return true;
            }
        });
    }

    // ---- data

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        mScaleX = 1f;
        if (data != null) notifyDataSetChanged();
        invalidate();
    }

    public LineData getData() { return mData; }

    public LineData getLineData() { return mData; }

    /** recomputes the axes from the data; call after the data changed */
    public void notifyDataSetChanged() {
        if (mData == null) {
            if (mLogEnabled) Log.i(LOG_TAG, "Preparing... DATA NOT SET.");
            return;
        }
        if (mLogEnabled) Log.i(LOG_TAG, "Preparing...");
        mData.notifyDataChanged();
        boolean empty = mData.getXMin() > mData.getXMax();
        mXAxis.calculate(empty ? 0f : mData.getXMin(), empty ? 0f : mData.getXMax());
        calcYAxis(mAxisLeft);
        calcYAxis(mAxisRight);
        clampWindow();
    }

    private void calcYAxis(YAxis axis) {
        float min = mData.getYMin(axis.getAxisDependency()), max = mData.getYMax(axis.getAxisDependency());
        YAxis other = axis == mAxisLeft ? mAxisRight : mAxisLeft;
        if (min > max) { // no set on this axis: share the other axis' data
            min = mData.getYMin(other.getAxisDependency());
            max = mData.getYMax(other.getAxisDependency());
        }
        if (min > max) {
            min = 0f;
            max = 0f;
        }
        axis.calculate(min, max);
    }

    public float getXChartMax() { return mXAxis.mAxisMaximum; }

    public float getYMax() { return mData.getYMax(); }

    public float getYMin() { return mData.getYMin(); }

    // ---- components and settings

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public Description getDescription() { return mDescription; }

    public void setDescription(Description desc) { mDescription = desc; }

    public Legend getLegend() { return mLegend; }

    public void setMarker(MarkerView marker) { mMarker = marker; }

    public void setNoDataText(String text) { mNoDataText = text; }

    public void setLogEnabled(boolean enabled) { mLogEnabled = enabled; }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }

    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }

    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    public void setOnChartGestureListener(OnChartGestureListener l) { mGestureListener = l; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }

    // ---- the visible window

    private float visibleRangeX() {
        float full = mXAxis.mAxisRange;
        float r = Math.min(full / mScaleX, Math.min(full, mMaxXRange));
        return Math.max(r, Math.min(full, mMinXRange));
    }

    private void clampWindow() {
        mLowX = Math.max(mXAxis.mAxisMinimum, Math.min(mLowX, mXAxis.mAxisMaximum - visibleRangeX()));
        mRangeY = Math.min(1f, mAxisLeft.mAxisRange > 0 ? mMaxYRange / mAxisLeft.mAxisRange : 1f);
        mLowY = Math.max(0f, Math.min(mLowY, 1f - mRangeY));
    }

    /** the most of the x axis shown at once; more data scrolls */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mMaxXRange = maxXRange;
        clampWindow();
    }

    /** the least of the x axis shown at once (limits zooming in) */
    public void setVisibleXRangeMinimum(float minXRange) {
        mMinXRange = minXRange;
        clampWindow();
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        mMinXRange = minXRange;
        mMaxXRange = maxXRange;
        clampWindow();
    }

    /** y ranges shown at once (y is not zoomed here, so only the maximum narrows the window) */
    public void setVisibleYRange(float minYRange, float maxYRange, YAxis.AxisDependency axis) {
        mMaxYRange = Math.max(minYRange, maxYRange);
        clampWindow();
    }

    /** moves the left side of the window to xValue */
    public void moveViewToX(float xValue) {
        mLowX = xValue;
        clampWindow();
        invalidate();
    }

    /** moves the left side of the window to xValue and centres it on yValue */
    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        YAxis a = getAxis(axis);
        mLowX = xValue;
        if (a.mAxisRange > 0) mLowY = (yValue - a.mAxisMinimum) / a.mAxisRange - mRangeY / 2f;
        clampWindow();
        invalidate();
    }

    private void zoomX(float newRange, float aroundX) {
        if (!mScaleXEnabled) return;
        float old = visibleRangeX();
        float share = old > 0 ? (aroundX - mLowX) / old : 0.5f;
        if (newRange > 0) mScaleX = Math.max(1f, mXAxis.mAxisRange / newRange);
        if (visibleRangeX() > 0) mScaleX = mXAxis.mAxisRange / visibleRangeX();
        mLowX = aroundX - share * visibleRangeX();
        clampWindow();
        invalidate();
    }

    // ---- values and pixels

    private void calcContent() {
        float pad = 10f * mDensity;
        mPaint.setTextSize(mAxisLeft.getTextSize() * mDensity);
        float left = pad, right = pad, top = pad, bottom = pad;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled())
            left += labelWidth(mAxisLeft);
        mPaint.setTextSize(mAxisRight.getTextSize() * mDensity);
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled())
            right += labelWidth(mAxisRight);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setTextSize(mXAxis.getTextSize() * mDensity);
            mXAxis.mLabelHeight = (int) (mPaint.descent() - mPaint.ascent());
            float h = mXAxis.mLabelHeight + 4f * mDensity;
            XAxis.XAxisPosition p = mXAxis.getPosition();
            if (p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTH_SIDED) bottom += h;
            if (p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.BOTH_SIDED) top += h;
        }
        if (mLegend.isEnabled() && mData != null && mData.getDataSetCount() > 0)
            bottom += (mLegend.getTextSize() + 6f) * mDensity;
        mContent.set(left, top, Math.max(left + 1, getWidth() - right), Math.max(top + 1, getHeight() - bottom));
    }

    private float labelWidth(YAxis axis) {
        if (axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART) return 0f;
        float w = 0f;
        for (float v : labelValues(axis, axis.mAxisMinimum, axis.mAxisMaximum))
            w = Math.max(w, mPaint.measureText(format(axis, v)));
        return w + 5f * mDensity;
    }

    private float xToPixel(float x) {
        float r = visibleRangeX();
        return mContent.left + (r > 0 ? (x - mLowX) / r : 0.5f) * mContent.width();
    }

    private float yToPixel(float y, YAxis a) {
        float share = a.mAxisRange > 0 ? (y - a.mAxisMinimum) / a.mAxisRange : 0.5f;
        return mContent.bottom - (share - mLowY) / mRangeY * mContent.height();
    }

    /** pixel position of a value pair */
    public MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        calcContent();
        return new MPPointD(xToPixel(x), yToPixel(y, getAxis(axis)));
    }

    /** values at a pixel position */
    public MPPointD getValuesByTouchPoint(float x, float y, YAxis.AxisDependency axis) {
        calcContent();
        YAxis a = getAxis(axis);
        double vx = mLowX + (x - mContent.left) / mContent.width() * visibleRangeX();
        double share = mLowY + (mContent.bottom - y) / mContent.height() * mRangeY;
        return new MPPointD(vx, a.mAxisMinimum + share * a.mAxisRange);
    }

    // ---- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mGestureListener != null) mGestureListener.onChartGestureStart(event, mLastGesture);
                mLastGesture = ChartGesture.NONE;
                mStartX = event.getX();
                mStartY = event.getY();
                mStartLowX = mLowX;
                mStartLowY = mLowY;
                mDragging = false;
                mPinching = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2 && (mScaleXEnabled || mScaleYEnabled)) {
                    mPinching = true;
                    mStartSpacing = Math.abs(event.getX(0) - event.getX(1));
                    mStartRangeX = visibleRangeX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPinching && event.getPointerCount() >= 2) {
                    float spacing = Math.abs(event.getX(0) - event.getX(1));
                    if (mStartSpacing > 10f && spacing > 10f) {
                        float scale = spacing / mStartSpacing;
                        float centre = mLowX + ((event.getX(0) + event.getX(1)) / 2f - mContent.left) / mContent.width() * visibleRangeX();
                        // Pinching changes only the x range, whatever setPinchZoom and
                        // setScaleYEnabled say, and always reports a y scale of 1. MPAndroidChart
                        // also scales y, evenly with x when pinch zoom is on.
                        zoomX(mStartRangeX / scale, centre);
                        mLastGesture = mPinchZoom ? ChartGesture.PINCH_ZOOM : ChartGesture.X_ZOOM;
                        if (mGestureListener != null) mGestureListener.onChartScale(event, scale, 1f);
                    }
                } else if (!mPinching) {
                    float dX = event.getX() - mStartX, dY = event.getY() - mStartY;
                    if (!mDragging && Math.hypot(dX, dY) > 3f * mDensity) mDragging = mDragEnabled;
                    if (mDragging) {
                        mLastGesture = ChartGesture.DRAG;
                        mLowX = mStartLowX - dX / mContent.width() * visibleRangeX();
                        mLowY = mStartLowY + dY / mContent.height() * mRangeY;
                        clampWindow();
                        invalidate();
                        if (mGestureListener != null) mGestureListener.onChartTranslate(event, dX, dY);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mPinching = false;
                mDragging = false;
                mStartX = event.getX(0);
                mStartY = event.getY(0);
                mStartLowX = mLowX;
                mStartLowY = mLowY;
                break;
            // The window stops where the finger lifts. MPAndroidChart, with drag deceleration on
            // by default, lets a flung drag keep scrolling and slow down.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mGestureListener != null) mGestureListener.onChartGestureEnd(event, mLastGesture);
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    /** selects the entry nearest to a tap (within 500dp), or clears the selection */
    private void highlightTouch(float px, float py) {
        calcContent();
        Entry best = null;
        int bestSet = -1;
        double bestDist = 500f * mDensity;
        // Every entry of every set competes on straight pixel distance to the tap. MPAndroidChart
        // first keeps the entries nearest in x and only then compares their pixel distance.
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            YAxis a = getAxis(set.getAxisDependency());
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                double d = Math.hypot(xToPixel(e.getX()) - px, yToPixel(e.getY(), a) - py);
                if (d < bestDist) {
                    bestDist = d;
                    best = e;
                    bestSet = i;
                }
            }
        }
        if (best == null || (mHighlight != null && mHighlight.getDataSetIndex() == bestSet
                && mHighlight.getX() == best.getX() && mHighlight.getY() == best.getY())) {
            mHighlight = null;
            if (mSelectionListener != null) mSelectionListener.onNothingSelected();
        } else {
            mHighlight = new Highlight(best.getX(), best.getY(), bestSet);
            if (mSelectionListener != null) mSelectionListener.onValueSelected(best, mHighlight);
        }
        invalidate();
    }

    // ---- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        if (mData == null) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(12f * mDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        clampWindow();
        calcContent();
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawXAxis(canvas);
        drawYAxis(canvas, mAxisLeft);
        drawYAxis(canvas, mAxisRight);
        int save = canvas.save();
        canvas.clipRect(mContent);
        // Limit lines are drawn under the data lines here. MPAndroidChart draws them over the data
        // unless the axis is set to draw them behind it.
        drawLimitLines(canvas);
        for (ILineDataSet set : mData.getDataSets()) drawDataSet(canvas, set);
        drawHighlight(canvas);
        canvas.restoreToCount(save);
        drawDescriptionAndLegend(canvas);
        if (mMarker != null && mHighlight != null) {
            ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
            Entry e = findEntry(set, mHighlight);
            if (e != null) {
                mMarker.refreshContent(e, mHighlight);
                mMarker.draw(canvas, xToPixel(e.getX()), yToPixel(e.getY(), getAxis(set.getAxisDependency())));
            }
        }
    }

    private Entry findEntry(ILineDataSet set, Highlight h) {
        if (set == null) return null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX() && e.getY() == h.getY()) return e;
        }
        return null;
    }

    /** "nice" label values (steps of 1, 2, 5 times a power of ten) between min and max */
    private float[] labelValues(AxisBase axis, float min, float max) {
        double range = Math.abs(max - min);
        int count = axis.getLabelCount();
        if (range <= 0 || Double.isInfinite(range) || Double.isNaN(range)) return new float[0];
        double raw = range / count;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        int digit = (int) (raw / mag);
        double interval = digit > 5 ? 10 * mag : digit > 2 ? 5 * mag : digit > 1 ? 2 * mag : mag;
        double first = Math.ceil(min / interval) * interval;
        int n = Math.max(0, (int) Math.floor((max - first) / interval + 1e-6) + 1);
        float[] values = new float[n];
        for (int i = 0; i < n; i++) values[i] = (float) (first + i * interval);
        return values;
    }

    /**
     * Axis labels always get this decimal pattern here, with as many decimals as the label step
     * needs. MPAndroidChart formats axis labels through the axis' value formatter.
     */
    private String format(AxisBase axis, float v) {
        float[] values = labelValues(axis, axis.mAxisMinimum, axis.mAxisMaximum);
        float step = values.length > 1 ? values[1] - values[0] : 1f;
        int digits = step >= 1f ? 0 : (int) Math.ceil(-Math.log10(step));
        StringBuilder pattern = new StringBuilder("0");
        if (digits > 0) pattern.append('.');
        for (int i = 0; i < digits; i++) pattern.append('0');
        return new DecimalFormat(pattern.toString()).format(v);
    }

    private void drawXAxis(Canvas c) {
        if (!mXAxis.isEnabled()) return;
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean bottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTTOM_INSIDE;
        float[] values = labelValues(mXAxis, mLowX, mLowX + visibleRangeX());
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(Color.GRAY);
        if (mXAxis.isDrawGridLinesEnabled())
            for (float v : values) c.drawLine(xToPixel(v), mContent.top, xToPixel(v), mContent.bottom, mPaint);
        if (mXAxis.isDrawAxisLineEnabled()) {
            if (bottom || pos == XAxis.XAxisPosition.BOTH_SIDED) c.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
            if (!bottom) c.drawLine(mContent.left, mContent.top, mContent.right, mContent.top, mPaint);
        }
        if (!mXAxis.isDrawLabelsEnabled()) return;
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextSize(mXAxis.getTextSize() * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < values.length; i++) {
            String label = format(mXAxis, values[i]);
            float x = xToPixel(values[i]);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = mPaint.measureText(label) / 2f;
                x = Math.max(half, Math.min(getWidth() - half, x));
            }
            float base = -mPaint.ascent();
            if (bottom || pos == XAxis.XAxisPosition.BOTH_SIDED)
                c.drawText(label, x, pos == XAxis.XAxisPosition.BOTTOM_INSIDE ? mContent.bottom - 2f * mDensity - mPaint.descent() : mContent.bottom + 2f * mDensity + base, mPaint);
            if (!bottom)
                c.drawText(label, x, pos == XAxis.XAxisPosition.TOP_INSIDE ? mContent.top + 2f * mDensity + base : mContent.top - 2f * mDensity - mPaint.descent(), mPaint);
        }
    }

    private void drawYAxis(Canvas c, YAxis a) {
        if (!a.isEnabled()) return;
        boolean left = a == mAxisLeft;
        float lowValue = a.mAxisMinimum + mLowY * a.mAxisRange;
        float[] values = labelValues(a, lowValue, lowValue + mRangeY * a.mAxisRange);
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(Color.GRAY);
        if (a.isDrawGridLinesEnabled())
            for (float v : values) c.drawLine(mContent.left, yToPixel(v, a), mContent.right, yToPixel(v, a), mPaint);
        if (a.isDrawZeroLineEnabled() && a.mAxisMinimum < 0 && a.mAxisMaximum > 0) {
            mPaint.setColor(Color.DKGRAY);
            c.drawLine(mContent.left, yToPixel(0f, a), mContent.right, yToPixel(0f, a), mPaint);
            mPaint.setColor(Color.GRAY);
        }
        float axisX = left ? mContent.left : mContent.right;
        if (a.isDrawAxisLineEnabled()) c.drawLine(axisX, mContent.top, axisX, mContent.bottom, mPaint);
        if (!a.isDrawLabelsEnabled()) return;
        boolean inside = a.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        mPaint.setColor(a.getTextColor());
        mPaint.setTextSize(a.getTextSize() * mDensity);
        mPaint.setTextAlign(left != inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float gap = 4f * mDensity;
        for (float v : values) {
            float x = left ? (inside ? axisX + gap : axisX - gap) : (inside ? axisX - gap : axisX + gap);
            c.drawText(format(a, v), x, yToPixel(v, a) + (mPaint.descent() - mPaint.ascent()) / 2f - mPaint.descent(), mPaint);
        }
    }

    private void drawLimitLines(Canvas c) {
        for (LimitLine l : mXAxis.getLimitLines()) {
            if (!l.isEnabled()) continue;
            float x = xToPixel(l.getLimit());
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(l.getLineWidth() * mDensity);
            c.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            drawLimitLabel(c, l, x + 2f * mDensity, mContent.top + l.getTextSize() * mDensity);
        }
        for (YAxis a : new YAxis[]{mAxisLeft, mAxisRight}) {
            for (LimitLine l : a.getLimitLines()) {
                if (!l.isEnabled()) continue;
                float y = yToPixel(l.getLimit(), a);
                mPaint.setColor(l.getLineColor());
                mPaint.setStrokeWidth(l.getLineWidth() * mDensity);
                c.drawLine(mContent.left, y, mContent.right, y, mPaint);
                drawLimitLabel(c, l, mContent.left + 2f * mDensity, y - 2f * mDensity);
            }
        }
    }

    private void drawLimitLabel(Canvas c, LimitLine l, float x, float y) {
        if (l.getLabel() == null || l.getLabel().isEmpty()) return;
        mPaint.setColor(l.getTextColor());
        mPaint.setTextSize(l.getTextSize() * mDensity);
        mPaint.setTextAlign(Paint.Align.LEFT);
        c.drawText(l.getLabel(), x, y, mPaint);
    }

    private void drawDataSet(Canvas c, ILineDataSet set) {
        int n = set.getEntryCount();
        if (n == 0) return;
        YAxis a = getAxis(set.getAxisDependency());
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xToPixel(e.getX()), y = yToPixel(e.getY(), a);
            if (i == 0) path.moveTo(x, y);
            else {
                // Every mode other than STEPPED is drawn as straight segments. MPAndroidChart
                // draws its cubic and horizontal bezier modes as curves.
                if (set.getMode() == com.github.mikephil.charting.data.LineDataSet.Mode.STEPPED)
                    path.lineTo(x, yToPixel(set.getEntryForIndex(i - 1).getY(), a));
                path.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            float base = yToPixel(Math.max(a.mAxisMinimum, Math.min(a.mAxisMaximum, 0f)), a);
            fill.lineTo(xToPixel(set.getEntryForIndex(n - 1).getX()), base);
            fill.lineTo(xToPixel(set.getEntryForIndex(0).getX()), base);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(set.getFillAlpha());
            c.drawPath(fill, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
        c.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        ValueFormatter f = set.getValueFormatter();
        mPaint.setTextSize(set.getValueTextSize() * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xToPixel(e.getX()), y = yToPixel(e.getY(), a);
            if (set.isDrawCirclesEnabled()) {
                float r = set.getCircleRadius() * mDensity;
                mPaint.setColor(set.getCircleColor());
                c.drawCircle(x, y, r, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    c.drawCircle(x, y, r / 2f, mPaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                mPaint.setColor(set.getValueTextColor());
                c.drawText(f != null ? f.getFormattedValue(e.getY()) : format(a, e.getY()), x, y - 4f * mDensity, mPaint);
            }
        }
    }

    private void drawHighlight(Canvas c) {
        if (mHighlight == null) return;
        ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        if (set == null || findEntry(set, mHighlight) == null) return;
        float x = xToPixel(mHighlight.getX()), y = yToPixel(mHighlight.getY(), getAxis(set.getAxisDependency()));
        mPaint.setColor(set.getHighLightColor());
        mPaint.setStrokeWidth(0.5f * mDensity);
        c.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        c.drawLine(mContent.left, y, mContent.right, y, mPaint);
    }

    private void drawDescriptionAndLegend(Canvas c) {
        if (mDescription != null && mDescription.isEnabled() && mDescription.getText() != null) {
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextSize(mDescription.getTextSize() * mDensity);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            c.drawText(mDescription.getText(), getWidth() - 5f * mDensity, getHeight() - 5f * mDensity, mPaint);
        }
        if (!mLegend.isEnabled()) return;
        float size = mLegend.getTextSize() * mDensity, x = 5f * mDensity, y = getHeight() - 5f * mDensity;
        mPaint.setTextSize(size);
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet set : mData.getDataSets()) {
            Legend.LegendForm form = mLegend.getForm();
            if (form != Legend.LegendForm.NONE && form != Legend.LegendForm.EMPTY) {
                mPaint.setColor(set.getColor());
                if (form == Legend.LegendForm.LINE) {
                    mPaint.setStrokeWidth(3f * mDensity);
                    c.drawLine(x, y - size / 3f, x + size, y - size / 3f, mPaint);
                } else if (form == Legend.LegendForm.CIRCLE) {
                    c.drawCircle(x + size / 2f, y - size / 3f, size / 2f, mPaint);
                } else {
                    c.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, mPaint);
                }
                x += size + 4f * mDensity;
            }
            if (set.getLabel() == null) continue;
            mPaint.setColor(mLegend.getTextColor());
            c.drawText(set.getLabel(), x, y, mPaint);
            x += mPaint.measureText(set.getLabel()) + 10f * mDensity;
        }
    }
}
