/*
 * Plots a gradient as a line of percent B against either time or column volumes, and lets the user
 * drag, append and delete points that lie beyond the point already run. Loaded data reaches
 * onDataReceive, which fixes the run limit and calls initLineChart; the chart's gesture callbacks
 * then move selectEntry through drawDragState. Sticky EventBus events supply the time/CV mode and
 * the column volume and speed that convert one axis into the other. getGradientListBeans writes
 * chart positions back into mySaveGradientListData. onDetach passes that list to updateGradient,
 * and changeStyle hands it to the list screens.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.updatechartdata.bean.CVorTimeTypeEvent;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.model.GradientInfosResponse;
import com.zennetro.chembeango.presenter.model.GradientListEvent;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.UpdateCVEvent;
import com.zennetro.chembeango.presenter.model.event.CVAndSpeedEvent;
import com.zennetro.chembeango.presenter.model.event.ChangeGradientEvent;
import com.zennetro.chembeango.presenter.model.event.Received1001Event;
import com.zennetro.chembeango.presenter.model.event.SpeedEvent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.logging.HttpLoggingInterceptor.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements UpdateGradientView so a presenter can deliver loaded gradients to
 * getGradientsInfoSuccess; the generated subclass binds the view fields before setCharts runs.
 */
@EFragment(R.layout.fragment_device_about_chart)
public class UpdateT4GradientFragment extends Fragment implements DevicePresenter.UpdateGradientView {
    /**
     * Chart points in display order, rebuilt by initLineChart from the bean list with time or CV
     * as X and percent B as Y; entry i is read alongside bean i.
     */
    List<Entry> entries;

    @ViewById(R.id.chart)
    LineChart mChart;
    @ViewById(R.id.bt_add)
    Button bt_add;
    @ViewById(R.id.bt_cv)
    MaterialButton bt_cv;
    @ViewById(R.id.bt_time)
    MaterialButton bt_time;
    /**
     * X position in CV of the bean at currentPoint, or of the last bean when currentPoint is past
     * the end; the red limit line is drawn here and points at or left of it can't be selected for
     * dragging.
     */
    private float hasGoingCV;
    /**
     * The same limit on the time axis, used while isTimeType is set.
     */
    private float hasGoingTime;
    /**
     * Entry picked by the value-selection listener and moved by drawDragState; null when nothing
     * draggable is selected.
     */
    private Entry selectEntry;
    /**
     * Index of the current point; entries and beans up to this index survive clearPoint and
     * removePoint, and time or CV is recomputed only for beans above it.
     */
    private int currentPoint;
    /**
     * Bean list kept alongside the chart; replaced by onDataReceive and changeChartData, grown by
     * addPoint, trimmed by clearPoint and removePoint.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> mySaveGradientListData;


    /**
     * Column volume and flow speed taken from sticky events; every conversion between the two axes
     * multiplies or divides by them, e.g. time = CV × columnCV / columnSpeed.
     */
    private double columnCV;
    private double columnSpeed;

    /**
     * Sticky, so the latest mode event is delivered as soon as setCharts registers; gradient type
     * 0 selects time mode, any other value selects CV mode.
     */
    @Subscribe(sticky = true)
    public void onReceivedColumnCVAndSpeed(CVorTimeTypeEvent typeEvent) {
        isTimeType = typeEvent.getGradientType() == 0;
        if (isTimeType) {
            bt_cv.setVisibility(View.GONE);
        } else {
            bt_time.setVisibility(View.GONE);
        }
        // Only the limit line and axis caption follow the new mode here; existing entries keep
        // their X values until initLineChart runs again.
        changeLimit();
    }

    /**
     * Swaps the X-axis limit line for one at the run limit of the current mode and sets the
     * matching axis caption.
     */
    private void changeLimit() {
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        // Cleared first so repeated calls don't stack several limit lines.
        xAxis.removeAllLimitLines();
        LimitLine limitLine;
        if (isTimeType) {
            limitLine = new LimitLine(hasGoingTime, getString(R.string.point_cant_update));
        } else {
            limitLine = new LimitLine(hasGoingCV, getString(R.string.point_cant_update));
        }
        limitLine.setLineColor(Color.RED);
        limitLine.setLineWidth(1f);
        limitLine.setTextColor(Color.BLACK);
        limitLine.setTextSize(12f);
        xAxis.addLimitLine(limitLine);

        Description description = new Description();
        if (isTimeType) {
            description.setText("Time（min）");
        } else {
            description.setText(getString(R.string.column_volume_x) + "（CV）");
        }
        mChart.setDescription(description);
        mChart.invalidate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscriptions made in setCharts and drops the sticky gradient list event so
        // that later registrations no longer receive it.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(GradientListEvent.class);

    }

    /**
     * 切换到列表選擇
     */
    @Click(R.id.bt_style_change)
    void changeStyle() {
        // The chart is written back into the beans first, then posted sticky with currentPoint so
        // the list screen can pick it up when it registers.
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans = getGradientListBeans();
        EventBus.getDefault().postSticky(new UpdateCVEvent(gradientListBeans, currentPoint));
        // Opens the list screen matching the current axis mode.
        if (isTimeType) {
            startActivity(new Intent(getContext(), UpdateCharDataRecyclerViewT4TimeActivity.class));
        } else {
            startActivity(new Intent(getContext(), UpdateCharDataRecyclerViewT4CVActivity.class));
        }
    }


    @Click(R.id.bt_add)
    void addPoint() {
        // Data and data set are created on demand, so adding works even before any gradient has
        // been loaded.
        LineData data = mChart.getData();
        if (data == null) {
            data = new LineData();
            mChart.setData(data);
        }
        ILineDataSet set = data.getDataSetByIndex(0);
        if (set == null) {
            set = createSet();
            data.addDataSet(set);
        }

        // The new point copies the last entry's percent B and sits 10 units further along X, e.g.
        // a last entry at (30, 40) gives (40, 40). Nothing is added while entries is null.
        if (entries != null) {
            Entry entry = entries.get(entries.size() - 1);
            data.addEntry(new Entry(entry.getX() + 10, entry.getY()), 0);

            // Appends a matching bean so the bean list stays one-for-one with the chart.
            addItemData(entry);
        }

        data.notifyDataChanged();

        // let the chart know it's data has changed
        mChart.notifyDataSetChanged();
        // Widens the visible X range to the new maximum and scrolls there so the added point is on
        // screen.
        mChart.setVisibleXRangeMaximum(data.getXMax());
        mChart.moveViewTo(data.getXMax(), 50f, YAxis.AxisDependency.LEFT);
    }

    /**
     * Builds the bean for a point 10 units after entry. In time mode X+10 goes into the first
     * constructor argument and 0 into the third, and in CV mode the reverse; the second argument
     * is the entry's Y and the fourth is 100 minus it.
     */
    private void addItemData(Entry entry) {
        if (isTimeType) {
            mySaveGradientListData.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(entry.getX() + 10, entry.getY(), 0, 100 - entry.getY()));
        } else {
            mySaveGradientListData.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(0, entry.getY(), entry.getX() + 10, 100 - entry.getY()));
        }
    }

    @Click(R.id.bt_del_all)
    void clearPoint() {
        LineData data = mChart.getData();
        if (data != null) {

            ILineDataSet set = data.getDataSetByIndex(0);
            if (set != null) {
                // Walks from the end down to index 1 and removes only indices above currentPoint,
                // so index 0 and every point up to the current one remain; e.g. 6 entries with
                // currentPoint 2 keep indices 0–2.
                for (int i = set.getEntryCount() - 1; i > 0; i--) {
                    if (i > currentPoint) {
                        set.removeEntry(i);
                    }
                }
                // Trims the bean list to currentPoint + 1 items to stay aligned with the remaining
                // entries.
                while (mySaveGradientListData.size() > currentPoint + 1) {
                    mySaveGradientListData.remove(mySaveGradientListData.size() - 1);
                }
                // If the bean list ends up empty, one bean is rebuilt from the first entry, with
                // its X in both the first and third constructor arguments.
                Entry entry = set.getEntryForIndex(0);
                if (mySaveGradientListData.isEmpty()) mySaveGradientListData.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(entry.getX(), entry.getY(), entry.getX(), 100 - entry.getY()));


                data.notifyDataChanged();
                mChart.notifyDataSetChanged();
                // Scrolls back to the start, because the removed points may have been the ones in
                // view.
                mChart.moveViewToX(0f);
            }

        }
    }


    @Click(R.id.bt_del)
    void removePoint() {
        LineData data = mChart.getData();
        if (data != null) {
            ILineDataSet set = data.getDataSetByIndex(0);
            if (set != null) {
                // Only the last point can be deleted, and a lone remaining point is never removed.
                Entry entry = set.getEntryForIndex(set.getEntryCount() - 1);
                if (set.getEntryCount() == 1) {
                    return;
                }
                // The last point goes only when its index is above currentPoint, so points already
                // reached stay; the last bean is removed with it.
                if (set.getEntryCount() - 1 > currentPoint) {

                    data.removeEntry(entry, 0);
                    mySaveGradientListData.remove(mySaveGradientListData.size() - 1);
                }
                data.notifyDataChanged();
                mChart.notifyDataSetChanged();
                mChart.invalidate();
            }

        }
    }


    /**
     * Styling for a data set created when addPoint finds none; initLineChart builds its own blue
     * set instead.
     */
    private LineDataSet createSet() {

        LineDataSet set = new LineDataSet(null, "DataSet 1");
        set.setLineWidth(2.5f);
        set.setCircleRadius(4.5f);
        set.setColor(Color.rgb(240, 99, 99));
        set.setCircleColor(Color.rgb(240, 99, 99));
        set.setHighLightColor(Color.rgb(190, 190, 190));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setValueTextSize(10f);

        return set;
    }


    /**
     * Axis mode: true plots X as time in minutes, false as column volumes. It stays in CV mode
     * until a mode event arrives.
     */
    boolean isTimeType = false;

    @AfterViews
    void setCharts() {
        // Both mode buttons start hidden.
        bt_cv.setVisibility(View.GONE);
        bt_time.setVisibility(View.GONE);

        // Starts empty so adding and clearing work before loaded data arrives; onDataReceive
        // replaces it.
        mySaveGradientListData = new ArrayList<>();
        // Registering here delivers any pending sticky mode, column and speed events at once,
        // after the views are bound.
        EventBus.getDefault().register(this);
        DevicePresenter setupPresenter = new DevicePresenter();
        setupPresenter.setUpdateGradientView(this);
        setupPresenter.getGradientInfo(1);
    }

    @Override
    public void getGradientsInfoSuccess(Object object) {
        // The response arrives as an Object and is cast, so any other type throws
        // ClassCastException here.
        GradientInfosResponse gradientInfosResponse = (GradientInfosResponse) object;
        onDataReceive(gradientInfosResponse);
    }

    /**
     * Load failures leave the chart and bean list untouched.
     */
    @Override
    public void onFailure(String msg) {
    }

    @Subscribe
    public void received1001(Received1001Event event) {
        new SweetAlertDialog(getContext())
                .setTitleText(R.string.relogin_return_page)
                .setConfirmButton(getString(R.string.yes_), null)
                .show();

    }

    @Override
    public void onDetach() {
        // On detach, chart positions are written back into the beans, passed to a new presenter's
        // updateGradient, and broadcast as a non-sticky UpdateCVEvent.
        super.onDetach();
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans = getGradientListBeans();
        DevicePresenter devicePresenter = new DevicePresenter();
        devicePresenter.updateGradient(gradientListBeans);
        EventBus.getDefault().post(new UpdateCVEvent(gradientListBeans));
    }

    public void onDataReceive(GradientInfosResponse res) {
        mySaveGradientListData = res.getGradientList();
        currentPoint = res.getCurrentPoint();
        // The limit is the X of the bean at currentPoint; when currentPoint is at or past the end,
        // e.g. 5 for a 5-item list, the last bean is used.
        if (res.getCurrentPoint() >= mySaveGradientListData.size()) {
            hasGoingCV = (float) mySaveGradientListData.get(mySaveGradientListData.size() - 1).getCV();
            hasGoingTime = (float) mySaveGradientListData.get(mySaveGradientListData.size() - 1).getTime();
        } else {
            hasGoingCV = (float) (mySaveGradientListData.get(res.getCurrentPoint()).getCV());
            hasGoingTime = (float) (mySaveGradientListData.get(res.getCurrentPoint()).getTime());
        }
        // The chart is built only after the limits are set, because initLineChart places the limit
        // line from them.
        initLineChart(mySaveGradientListData);
    }


    /**
     * Rebuilds the whole chart from a bean list in the current mode: entries, data set styling,
     * axes, selection and gesture listeners, marker and limit line.
     */
    private void initLineChart(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> res) {

        // The same entries object is reused, so references to it stay valid across rebuilds.
        if (entries == null) {
            entries = new ArrayList<>();
        } else {
            entries.clear();
        }

        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean : res) {
            if (isTimeType) {
                entries.add(new Entry((float) gradientListBean.getTime(), (float) gradientListBean.getPercentB()));
            } else {
                entries.add(new Entry((float) gradientListBean.getCV(), (float) gradientListBean.getPercentB()));
            }
        }

        LineDataSet lineData = new LineDataSet(entries, "B%");
        lineData.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineData.setColor(Color.BLUE);
        lineData.setValueTextColor(Color.MAGENTA);
        lineData.setValueFormatter(new PercentFormatter());

        LineData data = new LineData(lineData);
        mChart.setData(data);
        YAxis leftAxis = mChart.getAxisLeft();
        YAxis rightAxis = mChart.getAxisRight();
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(true);
        // Y is percent B, fixed to 0–100 to match the clamp in drawDragState.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(100f);


        rightAxis.setEnabled(false); // no right axis

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);

        Description description = new Description();
        if (isTimeType) {
            description.setText("Time（min）");
        } else {
            description.setText(getString(R.string.column_volume_x) + "（CV）");
        }
        mChart.setDescription(description);
        mChart.setNoDataText(getString(R.string.no_chart_data));
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // only points past the already-run limit may be dragged
                if (isTimeType) {
                    // The comparison is strict, so a point lying exactly on the limit can't be
                    // selected.
                    if (e.getX() > hasGoingTime) {
                        selectEntry = e;
                        Logger.DEFAULT.log("selectEntry xValuePos = " + e.getX() + "     yValuePos = " + e.getY() + h.getDataIndex());
                    } else {
                        selectEntry = null;
                    }
                } else {
                    if (e.getX() > hasGoingCV) {
                        selectEntry = e;
                        Logger.DEFAULT.log("selectEntry xValuePos = " + e.getX() + "     yValuePos = " + e.getY() + h.getDataIndex());
                    } else {
                        selectEntry = null;
                    }
                }

            }

            @Override
            public void onNothingSelected() {
                selectEntry = null;
            }
        });
        mChart.setOnChartGestureListener(new OnChartGestureListener() {
            // Per-gesture state: start time for throttling, a copy of the event that began the
            // gesture, whether a move happened, and whether the gesture has ended.
            long startDownTime;
            MotionEvent startDownEvent;
            boolean isDrag = false;
            boolean stopDraw = false;

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                startDownTime = System.currentTimeMillis();
                if (startDownEvent != null) {
                    // The previous copy is recycled before a new one is taken, since the incoming
                    // MotionEvent may be reused by the framework after the callback returns.
                    startDownEvent.recycle();
                }
                startDownEvent = MotionEvent.obtain(me);
                stopDraw = false;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Applies the lift-off position once more after a drag, so the point lands where
                // the finger rose even if the last move was throttled.
                MPPointD values = mChart.getValuesByTouchPoint(me.getX(), me.getY(), YAxis.AxisDependency.LEFT);
                Logger.DEFAULT.log("action" + me.getAction() + "valuesByTouchPoint x:" + values.x + "y:" + values.y);
                Logger.DEFAULT.log("isDrag" + isDrag);
                if (isDrag) {
                    drawDragState(values);
                    isDrag = false;
                }
                // Translate callbacks that arrive after the end can no longer move the point.
                stopDraw = true;
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

                // Long press, double tap and single tap are not drags, so no final position is
                // applied when the gesture ends.
                isDrag = false;
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

                isDrag = false;
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                isDrag = false;
            }

            // Milliseconds since the last applied drag step.
            long temp;

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                if (stopDraw) {
                    return;
                }

                // Only move events count as dragging; other actions return before any point is
                // moved.
                if (me.getAction() == MotionEvent.ACTION_MOVE) {
                    isDrag = true;
                } else {
                    return;
                }

                if (startDownEvent == null) {
                    return;
                }

                long downTime = System.currentTimeMillis();
                // The finger position is taken as the down point plus the translation, converted
                // to chart values on the left axis.
                MPPointD values = mChart.getValuesByTouchPoint(startDownEvent.getX() + dX, startDownEvent.getY() + dY, YAxis.AxisDependency.LEFT);

                temp = downTime - startDownTime;
                // throttle redraws while dragging
                if (temp > 70L) {
                    // With move events every 16 ms, a step is applied about every fifth event
                    // (after 80 ms), and the timer restarts from that step.
                    drawDragState(values);
                    startDownTime = downTime;
                }
            }
        });

        MyMarkerView mv = new MyMarkerView(getContext(), R.layout.view_textview);
        mChart.setMarker(mv);
        // Scaling is off, so horizontal gestures pan or drag points rather than zoom.
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);


        // Same limit line as changeLimit, rebuilt here because the mode may have changed.
        xAxis.removeAllLimitLines();
        LimitLine limitLine;
        if (isTimeType) {
            limitLine = new LimitLine(hasGoingTime, getString(R.string.point_cant_update));
        } else {
            limitLine = new LimitLine(hasGoingCV, getString(R.string.point_cant_update));
        }
        limitLine.setLineColor(Color.RED);
        limitLine.setLineWidth(1f);
        limitLine.setTextColor(Color.BLACK);
        limitLine.setTextSize(12f);
        xAxis.addLimitLine(limitLine);


        mChart.setVisibleYRange(0, 120, YAxis.AxisDependency.LEFT);
        mChart.invalidate();
    }

    /**
     * Rounds to two decimals with US symbols so the text always uses a dot and parses back with
     * Double.parseDouble; e.g. 3.14159 gives "3.14" and 0.5 gives ".50", which parses to 0.5.
     */
    DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Popup drawn above a highlighted point showing its X and Y to two decimals, e.g.
     * "(12.50,40.00)".
     */
    public class MyMarkerView extends MarkerView {

        private TextView tvContent;

        public MyMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);

            tvContent = (TextView) findViewById(R.id.tvContent);
            tvContent.setTextColor(Color.parseColor("#ff1C94EA"));
        }

        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            float xValuePos = e.getX();
            float yValuePos = e.getY();
            tvContent.setText(String.format("(%s,%s)", decimalFormat.format(xValuePos), decimalFormat.format(yValuePos)));
            super.refreshContent(e, highlight);
        }

        private MPPointF mOffset;

        @Override
        public MPPointF getOffset() {

            // The offset is computed once, from the marker's size at the first call, and then
            // reused.
            if (mOffset == null) {
                // center the marker horizontally, above the point
                mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
            }

            return mOffset;
        }
    }

    /**
     * Moves selectEntry to a touch position after clamping: Y into 0–100, the first point pinned
     * to X 0, inner points kept 0.1 inside their neighbours, the last point kept 0.1 right of its
     * predecessor. E.g. neighbours at 5 and 10 with a touch at X 12 give X 9.9. Does nothing
     * without a selection.
     */
    private void drawDragState(MPPointD d) {
        if (selectEntry != null) {
            // The index comes from indexOf on entries; if the entry isn't found (-1), no X clamp
            // applies.
            int index = entries.indexOf(selectEntry);
            Logger.DEFAULT.log("selectEntry index " + index);
            if (d.y >= 100) {
                d.y = 100;
            }
            if (d.y <= 0) {
                d.y = 0;
            }
            if (index == 0) {
                d.x = 0;
            } else if (index > 0 && index < entries.size() - 1) {
                Entry lastEntry = entries.get(index - 1);
                Entry nextEntry = entries.get(index + 1);
                if (d.x <= lastEntry.getX()) {
                    d.x = lastEntry.getX() + 0.1;
                } else if (d.x >= nextEntry.getX()) {
                    d.x = nextEntry.getX() - 0.1;
                }
            } else if (index == entries.size() - 1) {
                Entry lastEntry = entries.get(index - 1);
                if (d.x <= lastEntry.getX()) {
                    d.x = lastEntry.getX() + 0.1;
                }
            }
            selectEntry.setX((float) d.x);
            selectEntry.setY((float) d.y);

            // add and remove a temporary entry so the data set recalculates its bounds
            LineData data = mChart.getData();
            Entry entry = new Entry(data.getXMax() * 1.5f, 0);
            data.addEntry(entry, 0);
            data.removeEntry(entry, 0);

            data.notifyDataChanged();
            mChart.notifyDataSetChanged();
            // Shows the full X range plus 10 units and scrolls to the maximum.
            mChart.setVisibleXRangeMaximum(data.getXMax() + 10);
            mChart.setVisibleXRangeMinimum(0);
            mChart.moveViewTo(data.getXMax(), 100f, YAxis.AxisDependency.LEFT);
            mChart.setVisibleYRange(0, 110, YAxis.AxisDependency.LEFT);

        }

    }

    @Subscribe
    public void changeChartData(ChangeGradientEvent changeGradientEvent) {
        LineData data = mChart.getData();
        ILineDataSet lineDataSet = data.getDataSetByIndex(0);
        // The existing data set is emptied and refilled in place rather than rebuilt.
        lineDataSet.clear();
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> res = changeGradientEvent.getGradientList();
        mySaveGradientListData = getConvertGradientListBeans(res);
        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientBean : mySaveGradientListData) {
            if (isTimeType) {
                lineDataSet.addEntry(new Entry((float) gradientBean.getTime(), (float) gradientBean.getPercentB()));
            } else {
                lineDataSet.addEntry(new Entry((float) gradientBean.getCV(), (float) gradientBean.getPercentB()));

            }
        }

        mChart.getData().notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    /**
     * Converts each bean after currentPoint from the mode's axis to the other, in place, and
     * returns the same list. Time mode: CV = time × columnSpeed / columnCV, so 10 min at speed 5
     * with columnCV 25 gives 2.00. CV mode: time = CV × columnCV / columnSpeed, so 2 CV gives
     * 10.00 min. Each bean uses its own absolute value, not the previous bean.
     */
    private List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> getConvertGradientListBeans(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> res) {
        for (int i = 0; i < res.size(); i++) {
            SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientBean = res.get(i);
            if (i > currentPoint) {
                double convertData;
                if (isTimeType) {
                    double time = gradientBean.getTime();

                    convertData = (time * columnSpeed) / columnCV;
                    gradientBean.setCV(Double.parseDouble(decimalFormat.format(convertData)));
                } else {
                    double cv = gradientBean.getCV();
                    convertData = cv * columnCV / columnSpeed;
                    gradientBean.setTime(Double.parseDouble(decimalFormat.format(convertData)));
                }
            }
        }
        return res;
    }


    @Subscribe(sticky = true)
    public void onReceivedColumnCVAndSpeed(CVAndSpeedEvent event) {
        columnCV = event.getCv();
        columnSpeed = event.getSpeed();
    }

    @Subscribe(sticky = true)
    public void onReceivedColumnCVAndSpeed(SpeedEvent event) {
        columnSpeed = event.getSpeed();
    }

    @Nullable
    private List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> getGradientListBeans() {
        if (entries == null) return null;
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (mySaveGradientListData.size() > i) {

                SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientBean = mySaveGradientListData.get(i);
                // When the previous bean is above currentPoint, it was rewritten on the prior
                // pass, so the accumulated values chain from point to point.
                SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean lastGradientBean = i - 1 < 0 ? null : mySaveGradientListData.get(i - 1);
                double percentB = Double.parseDouble(decimalFormat.format(entry.getY()));
                gradientBean.setPercentB(percentB);
                gradientBean.setPercentA(Double.parseDouble(decimalFormat.format(100 - percentB)));
                if (i > currentPoint) {
                    if (isTimeType) {
                        double time = entry.getX();
                        double timeDuration = lastGradientBean == null ? 0 : entry.getX() - lastGradientBean.getTime();
                        double lastCV = lastGradientBean == null ? 0 : lastGradientBean.getCV();
                        // Example: previous bean at 10 min and 2 CV, entry at 20 min, speed 5,
                        // columnCV 25, giving 2 + (10 × 5 / 25) = 4.00 CV.
                        double convertData = lastCV + (timeDuration * columnSpeed) / columnCV;
                        gradientBean.setCV(Double.parseDouble(decimalFormat.format(convertData)));
                        gradientBean.setTime(Double.parseDouble(decimalFormat.format(time)));
                    } else {
                        double cv = entry.getX();
                        gradientBean.setCV(Double.parseDouble(decimalFormat.format(cv)));
                        double cvDuration = lastGradientBean == null ? 0 : entry.getX() - lastGradientBean.getCV();
                        double lastTime = lastGradientBean == null ? 0 : lastGradientBean.getTime();
                        // Example: previous bean at 2 CV and 10 min, entry at 4 CV, columnCV 25,
                        // speed 5, giving 10 + (2 × 25 / 5) = 20.00 min.
                        double convertData = lastTime + (cvDuration * columnCV) / columnSpeed;
                        gradientBean.setTime(Double.parseDouble(decimalFormat.format(convertData)));
                    }
                }

            }

        }
        return mySaveGradientListData;
    }

    @Click(R.id.bt_time)
    void change2Time() {
        if (isTimeType) {
            return;
        }
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans = getGradientListBeans();
        if (gradientListBeans == null) return;
        isTimeType = true;
        initLineChart(gradientListBeans);
    }

    @Click(R.id.bt_cv)
    void change2CV() {
        // Mirrors change2Time, but the mode flag is set before the null check, so without a chart
        // the mode changes and no rebuild happens.
        if (!isTimeType) return;
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans = getGradientListBeans();

        isTimeType = false;
        if (gradientListBeans == null) return;
        initLineChart(gradientListBeans);

    }

}
