/*
 * Shows a gradient as an editable line chart of B% against either column volume or time, loads it
 * through DevicePresenter, and sends the edited rows back to the presenter when the fragment
 * detaches. Once views are bound, setCharts registers on EventBus and requests the data.
 * onDataReceive then keeps the rows in mySaveGradientListData, records currentPoint and its x
 * position, and initLineChart turns the rows into chart entries. Touch gestures move a selected
 * point lying right of that position, and buttons add, delete or trim points. getGradientListBeans
 * copies the chart back into the rows, deriving time from CV or CV from time with columnCV and
 * columnSpeed, which arrive with the axis mode as sticky events.
 */
package com.zennetro.chembeango.fragment.device;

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
import com.github.mikephil.charting.components.YAxis.AxisDependency;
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
import com.zennetro.chembeango.activity.device.UpdateCharDataRecyclerViewActivity;
import com.zennetro.chembeango.activity.device.UpdateCharDataRecyclerViewTimeActivity;
import com.zennetro.chembeango.fragment.updatechartdata.bean.CVorTimeTypeEvent;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.model.GradientInfosResponse;
import com.zennetro.chembeango.presenter.model.GradientListEvent;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean;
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

import static okhttp3.logging.HttpLoggingInterceptor.Logger.DEFAULT;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_device_about_chart)
public class UpdateGradientFragment extends Fragment implements DevicePresenter.UpdateGradientView {

    @ViewById(R.id.chart)
    LineChart mChart;

    @ViewById(R.id.bt_add)
    Button bt_add;
    @ViewById(R.id.bt_cv)
    MaterialButton bt_cv;
    @ViewById(R.id.bt_time)
    MaterialButton bt_time;
    /**
     * Chart points in row order, rebuilt by initLineChart; add, delete and trim change these and
     * mySaveGradientListData together, so index i stays matched to row i.
     */
    List<Entry> entries;

    // formatted values are parsed back with Double.parseDouble, so the decimal separator must be '.'
    DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Column volume and flow speed from sticky events; getGradientListBeans and
     * getConvertGradientListBeans divide by them to turn time into CV and back.
     */
    private double columnCV;
    private double columnSpeed;
    /**
     * X position of the row at currentPoint, or of the last row when currentPoint is past the end
     * (CV here, time in hasGoingTime). Points at or left of it can't be selected, and a red limit
     * line marks it.
     */
    private float hasGoingCV;
    /**
     * Saved gradient rows; getGradientListBeans writes chart edits back into these same objects.
     */
    List<GradientListBean> mySaveGradientListData;
    /**
     * Index of the current row; rows up to this index keep their CV and time, and clear and delete
     * never remove them.
     */
    private int currentPoint;
    /**
     * Entry picked by the selection listener, or null; only this entry is moved by drags.
     */
    private Entry selectEntry;
    /**
     * True when the x axis shows time, false for CV; set by the sticky CVorTimeTypeEvent and by
     * the two mode buttons.
     */
    boolean isTimeType = false;
    private float hasGoingTime;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in setCharts, and the sticky GradientListEvent is dropped so a
        // later instance won't receive it.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(GradientListEvent.class);

    }

    @Click(R.id.bt_change)
    void changeStyle() {
        List<GradientListBean> gradientListBeans = getGradientListBeans();
        // Posted sticky so the started activity can still read the rows and currentPoint once it
        // registers; which activity opens depends on the current axis mode.
        EventBus.getDefault().postSticky(new UpdateCVEvent(gradientListBeans,currentPoint));
        if (isTimeType){
            startActivity(new Intent(getContext(), UpdateCharDataRecyclerViewTimeActivity.class));
        }else{
            startActivity(new Intent(getContext(), UpdateCharDataRecyclerViewActivity.class));
        }
    }

    /**
     * Appends a point 10 units right of the last one at the same B%, adds a matching row, then
     * scrolls so the new maximum x is in view. Example: a last point at (30, 40) gives a new point
     * at (40, 40).
     */
    @Click(R.id.bt_add)
    void addPoint() {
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
        // entries stays null until data has been received, so before then only an empty data set
        // is created and nothing is appended.
        if (entries != null) {
            Entry lastEntry = entries.get(entries.size() - 1);
            data.addEntry(new Entry((float) (lastEntry.getX() + .1 * 100), lastEntry.getY()), 0);
            addItemData(lastEntry);
        }
        data.notifyDataChanged();

        mChart.notifyDataSetChanged();

        mChart.setVisibleXRangeMaximum(data.getXMax());

        mChart.moveViewTo(data.getXMax(), 50f, AxisDependency.LEFT);
    }

    /**
     * Builds the row for a point added after entry. The x plus 10 goes in the first constructor
     * argument in time mode and in the third in CV mode, the other one being 0, and the fourth is
     * 100 minus B%. Example: entry (30, 40) in CV mode gives (0, 40, 40, 60).
     */
    private void addItemData(Entry entry) {
        if (isTimeType) {
            mySaveGradientListData.add(new GradientListBean((float) (entry.getX() + .1 * 100), entry.getY(), 0, 100 - entry.getY()));
        } else {
            mySaveGradientListData.add(new GradientListBean(0, entry.getY(), entry.getX() + 10f, 100 - entry.getY()));
        }
    }

    @Click(R.id.bt_clear)
    void clearPoint() {
        LineData data = mChart.getData();
        if (data != null) {

            ILineDataSet set = data.getDataSetByIndex(0);
            if (set != null) {
                int entryCount = set.getEntryCount();
                // Walks down from the end and removes only indices above currentPoint, and index 0
                // is kept in every case. Example: 6 entries with currentPoint 2 lose indices 5, 4
                // and 3, leaving 3.
                for (int i = entryCount - 1; i > 0; i--) {
                    if (i > currentPoint) {
                        set.removeEntry(i);
                    }
                }
                // The saved list keeps the same rows as the chart, removed from the end.
                // getGradientListBeans skips chart entries that have no row.
                for (int i = mySaveGradientListData.size() - 1; i > 0; i--) {
                    if (i > currentPoint) {
                        mySaveGradientListData.remove(i);
                    }
                }
                data.notifyDataChanged();

                mChart.notifyDataSetChanged();
                mChart.moveViewToX(0);
            }

        }
    }

    /**
     * Removes only the last point, and only when more than one point remains and its index is past
     * currentPoint; the last saved row goes with it.
     */
    @Click(R.id.bt_delete)
    void removePoint() {
        LineData data = mChart.getData();
        if (data != null) {

            ILineDataSet set = data.getDataSetByIndex(0);

            if (set != null) {
                Entry entry = set.getEntryForIndex(set.getEntryCount() - 1);
                // A single remaining point is never removed, so the chart keeps at least one
                // entry.
                if (set.getEntryCount() == 1) {
                    return;
                }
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

    private LineDataSet createSet() {

        LineDataSet set = new LineDataSet(null, "DataSet 1");
        set.setLineWidth(2.5f);
        set.setCircleRadius(4.5f);
        set.setColor(Color.rgb(240, 99, 99));
        set.setCircleColor(Color.rgb(240, 99, 99));
        set.setHighLightColor(Color.rgb(190, 190, 190));
        set.setAxisDependency(AxisDependency.LEFT);
        set.setValueTextSize(10f);

        return set;
    }

    @AfterViews
    void setCharts() {

        mySaveGradientListData = new ArrayList<>();
        // Registering here, after views are bound, means mChart already exists when sticky events
        // are delivered on register and call changeLimit. It also comes before the request, so the
        // mode and column values can be in place when the response is drawn.
        EventBus.getDefault().register(this);
        final DevicePresenter presenter = new DevicePresenter();
        presenter.setUpdateGradientView(this);
        // The response comes back through getGradientsInfoSuccess, which casts it to
        // GradientInfosResponse.
        presenter.getGradientInfo(1);

    }

    @Override
    public void getGradientsInfoSuccess(Object body) {
        onDataReceive((GradientInfosResponse) body);
    }

    @Override
    public void onFailure(String err) {
    }


    @Subscribe
    public void received1001(Received1001Event event) {
        // Shows a re-login prompt whose confirm button has no listener.
        new SweetAlertDialog(getContext())
                .setTitleText(R.string.relogin_return_page)
                .setConfirmButton(getString(R.string.yes_), null)
                .show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The chart's current points are written into the rows and sent to the presenter, and the
        // same list goes out in a non-sticky UpdateCVEvent that carries no currentPoint. The list
        // is null if no data was ever loaded.
        List<GradientListBean> gradientListBeans = getGradientListBeans();
        DevicePresenter devicePresenter = new DevicePresenter();
        devicePresenter.updateGradient(gradientListBeans);
        EventBus.getDefault().post(new UpdateCVEvent(gradientListBeans));

    }

    /**
     * Replaces the rows with the server list and fixes the protected boundary before drawing.
     * Example: with 5 rows, currentPoint 7 takes the boundary from row 4, while currentPoint 2
     * takes it from row 2.
     */
    public void onDataReceive(GradientInfosResponse response) {
        mySaveGradientListData = response.getGradientList();

        currentPoint = response.getCurrentPoint();
        if (response.getCurrentPoint() >= mySaveGradientListData.size()) {
            hasGoingCV = (float) mySaveGradientListData.get(mySaveGradientListData.size() - 1).getCV();
            hasGoingTime = (float) mySaveGradientListData.get(mySaveGradientListData.size() - 1).getTime();
        } else {
            hasGoingCV = (float) mySaveGradientListData.get(response.getCurrentPoint()).getCV();
            hasGoingTime = (float) mySaveGradientListData.get(response.getCurrentPoint()).getTime();
        }
        initLineChart(mySaveGradientListData);
    }

    /**
     * Rebuilds the whole chart from the rows, with x as time or CV by mode and y as B%. entries is
     * cleared rather than replaced, so the same list object is kept; the listeners and the limit
     * line are set again on each call.
     */
    private void initLineChart(List<GradientListBean> yVals) {
        if (entries == null) {
            entries = new ArrayList<>();
        } else {
            entries.clear();
        }


        for (GradientListBean val : yVals) {
            if (isTimeType) {
                entries.add(new Entry((float) val.getTime(), (float) val.getPercentB()));
            } else {
                entries.add(new Entry((float) val.getCV(), (float) val.getPercentB()));
            }
        }

        LineDataSet lineDataSet = new LineDataSet(entries, "B%");
        lineDataSet.setAxisDependency(AxisDependency.LEFT);
        lineDataSet.setColor(Color.BLUE);
        lineDataSet.setValueTextColor(Color.MAGENTA);

        lineDataSet.setValueFormatter(new PercentFormatter());


        LineData data = new LineData(lineDataSet);
        mChart.setData(data);


        YAxis axisLeft = mChart.getAxisLeft();
        YAxis axisRight = mChart.getAxisRight();
        axisLeft.setDrawLabels(true);
        axisLeft.setDrawAxisLine(true);

        // B% is fixed to 0–100 on the left axis, and the right axis is hidden.
        axisLeft.setAxisMinimum(0);
        axisLeft.setAxisMaximum(100);


        axisRight.setEnabled(false);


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

        // Selection is allowed only for points strictly right of the boundary, so rows at or
        // before currentPoint can't be dragged. Example: with the boundary at 12 CV, tapping the
        // point at 12 leaves selectEntry null.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (isTimeType) {
                    if (e.getX() > hasGoingTime) {
                        selectEntry = e;
                        DEFAULT.log("selectEntry xValuePos = " + e.getX() + "     yValuePos = " + e.getY() + h.getDataIndex());
                    } else {
                        selectEntry = null;
                    }
                } else {
                    if (e.getX() > hasGoingCV) {
                        selectEntry = e;
                        DEFAULT.log("selectEntry xValuePos = " + e.getX() + "     yValuePos = " + e.getY() + h.getDataIndex());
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

        // Gesture start records the time and a copy of the down event. Translate callbacks during
        // ACTION_MOVE turn the down position plus the finger offset into chart values, and gesture
        // end applies the final position if a move happened.
        mChart.setOnChartGestureListener(new OnChartGestureListener() {

            MotionEvent startDownEvent;
            long startDownTime;
            long temp;
            boolean isDrag = false;
            boolean stopDraw = false;

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                startDownTime = System.currentTimeMillis();
                // MotionEvent.obtain returns a new event, so the previous copy is recycled before
                // it is replaced.
                if (startDownEvent != null) {
                    startDownEvent.recycle();
                }
                startDownEvent = MotionEvent.obtain(me);
                stopDraw = false;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                MPPointD transformer = mChart.getValuesByTouchPoint(me.getX(), me.getY(), AxisDependency.LEFT);
                DEFAULT.log("action" + me.getAction() + "valuesByTouchPoint x:" + transformer.x + "y:" + transformer.y);
                DEFAULT.log("isDrag" + isDrag);
                if (isDrag) {
                    drawDragState(transformer);
                    isDrag = false;
                }
                // Blocks translate callbacks that arrive after the gesture has ended, until the
                // next gesture start clears the flag.
                stopDraw = true;
            }

            // Long presses and taps clear isDrag, so gesture end doesn't apply a position for
            // them.
            @Override
            public void onChartLongPressed(MotionEvent me) {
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

                // redraw the dragged point at most every 70 ms while moving
                if (me.getAction() == MotionEvent.ACTION_MOVE) {
                    isDrag = true;
                    if (startDownEvent == null) {
                        return;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    MPPointD transformer = mChart.getValuesByTouchPoint(startDownEvent.getX() + dX, startDownEvent.getY() + dY, AxisDependency.LEFT);
                    temp = currentTimeMillis - startDownTime;
                    if (temp > 70) {
                        drawDragState(transformer);
                        // The timer restarts only after a redraw, so the 70 ms gap is measured
                        // from the last redraw, not from the last move event.
                        startDownTime = currentTimeMillis;
                    }

                }
            }
        });

        // create a custom MarkerView (extend MarkerView) and specify the
        // layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(getContext(), R.layout.view_textview);

        // set the marker to the chart
        mChart.setMarker(mv);

        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);

        // Earlier limit lines are removed, so only one boundary line is shown after each rebuild.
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
     * Moves selectEntry to the touched value after clamping. B% stays within 0–100, the first
     * point stays at x 0, a middle point stays at least 0.1 inside its neighbours, and the last
     * point stays 0.1 right of the one before it. Example: with neighbours at 10 and 20, a drag to
     * (25, 130) puts the point at (19.9, 100).
     */
    private void drawDragState(MPPointD transformer) {
        if (selectEntry == null) {
            return;
        }
        int indexSelectItem = entries.indexOf(selectEntry);
        DEFAULT.log("selectEntry index " + indexSelectItem);
        if (transformer.y >= 100) {
            transformer.y = 100;
        }
        if (transformer.y <= 0) {
            transformer.y = 0;
        }
        if (indexSelectItem == 0) {
            transformer.x = 0;
        } else if (indexSelectItem > 0 && indexSelectItem < entries.size() - 1) {
            Entry entry = entries.get(indexSelectItem - 1);
            Entry entry1 = entries.get(indexSelectItem + 1);

            if (transformer.x <= entry.getX()) {
                transformer.x = entry.getX() + 0.1;
            } else if (transformer.x >= entry1.getX()) {
                transformer.x = entry1.getX() - 0.1;
            }
        } else if (indexSelectItem == entries.size() - 1) {
            Entry entry = entries.get(indexSelectItem - 1);

            if (transformer.x <= entry.getX()) {
                transformer.x = entry.getX() + 0.1;
            }
        }
        // The entry is changed in place; the saved rows pick up the new values only later, when
        // getGradientListBeans copies entries back.
        selectEntry.setX((float) transformer.x);
        selectEntry.setY((float) transformer.y);
        LineData lineData = mChart.getData();
        // A temporary entry at 1.5 times the maximum x is added and removed at once. This leaves
        // the points as they were, but runs the data's add and remove updates after the in-place
        // change.
        Entry entry1 = new Entry(lineData.getXMax() * 1.5f, 0);
        lineData.addEntry(entry1, 0);
        lineData.removeEntry(entry1, 0);
        lineData.notifyDataChanged();
        mChart.notifyDataSetChanged();
        // The visible range is widened to the maximum x plus 10 and scrolled to the right end, so
        // a last point dragged past the old end stays in view.
        mChart.setVisibleXRangeMaximum(lineData.getXMax() + 10);
        mChart.setVisibleXRangeMinimum(0);
        mChart.moveViewTo(lineData.getXMax(), 100, AxisDependency.LEFT);
        mChart.setVisibleYRange(0, 110, YAxis.AxisDependency.LEFT);

    }

    /**
     * 将数值设置为传过来的结果并刷新图表
     */
    @Subscribe
    public void changeChartData(ChangeGradientEvent changeGradientEvent) {
        // Replaces the data set's points with the event's rows after filling in their derived
        // axis; mySaveGradientListData then refers to the event's list. getData is used without a
        // null check, so chart data must already exist.
        LineData data = mChart.getData();
        ILineDataSet dataSetByIndex = data.getDataSetByIndex(0);
        dataSetByIndex.clear();
        mySaveGradientListData = getConvertGradientListBeans(changeGradientEvent.getGradientList());
        for (GradientListBean gradientListBean : mySaveGradientListData) {
            if (isTimeType) {
                dataSetByIndex.addEntry(new Entry((float) gradientListBean.getTime(), (float) gradientListBean.getPercentB()));
            } else {
                dataSetByIndex.addEntry(new Entry((float) gradientListBean.getCV(), (float) gradientListBean.getPercentB()));
            }
        }
        mChart.getData().notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    /**
     * For rows after currentPoint, fills in the axis that isn't shown from the one that is,
     * rounding to two decimals through decimalFormat. Each row is converted on its own, not from
     * the previous row, and the list is changed in place and returned. Example in time mode: time
     * 10, columnSpeed 2 and columnCV 5 give CV 10 × 2 / 5 = 4.00.
     */
    private List<GradientListBean> getConvertGradientListBeans(List<GradientListBean> gradientList) {
        for (int i = 0; i < gradientList.size(); i++) {
            GradientListBean gradientListBean1 = gradientList.get(i);
            if (i > currentPoint) {
                if (isTimeType) {
                    double column = gradientListBean1.getTime() * columnSpeed / columnCV;
                    gradientListBean1.setCV(Double.parseDouble(decimalFormat.format((column))));
                } else {
                    gradientListBean1.setTime(Double.parseDouble(decimalFormat.format((gradientListBean1.getCV() * columnCV / columnSpeed))));
                }
            }
        }
        return gradientList;
    }

    /**
     * Marker drawn over the highlighted point, showing its x and B% to two decimals, for example
     * (12.50,40.00).
     */
    public class MyMarkerView extends MarkerView {

        private TextView tvContent;

        public MyMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
            tvContent = findViewById(R.id.tvContent);
            tvContent.setTextColor(Color.parseColor("#ff1C94EA"));
        }

        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {

            float CvOrTime = e.getX();
            float percentB = e.getY();

            tvContent.setText(String.format("(%s,%s)", decimalFormat.format((CvOrTime)), decimalFormat.format((percentB))));

            super.refreshContent(e, highlight);
        }

        private MPPointF mOffset;

        @Override
        public MPPointF getOffset() {

            // The offset is built on the first request and reused afterwards, so it keeps the size
            // the marker had at that moment.
            if (mOffset == null) {
                // center the marker horizontally, above the point
                mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
            }

            return mOffset;
        }
    }

    /**
     * EventBus chooses the handler by parameter type, so the three onReceivedColumnCVAndSpeed
     * overloads each handle a different event. Because they are sticky, each also receives the
     * last posted event when the fragment registers.
     */
    @Subscribe(sticky = true)
    public void onReceivedColumnCVAndSpeed(CVAndSpeedEvent cvAndSpeedEvent) {
        this.columnCV = cvAndSpeedEvent.getCv();
        this.columnSpeed = cvAndSpeedEvent.getSpeed();
    }

    @Subscribe(sticky = true)
    public void onReceivedColumnCVAndSpeed(CVorTimeTypeEvent cvAndSpeedEvent) {
        // Gradient type 0 selects time mode. The button for the mode already shown is hidden, and
        // changeLimit redraws the boundary and the axis label for it.
        this.isTimeType = cvAndSpeedEvent.getGradientType() == 0;
        if (isTimeType) {
            bt_time.setVisibility(View.GONE);
        } else {
            bt_cv.setVisibility(View.GONE);
        }
        changeLimit();

    }

    //更改限制线
    private void changeLimit() {
        // Rebuilds the boundary line and description for the current mode without touching the
        // points. Before data arrives the line sits at 0, until initLineChart draws it again.
        XAxis xAxis = mChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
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


    @Subscribe(sticky = true)
    public void onReceivedColumnCVAndSpeed(SpeedEvent cvAndSpeedEvent) {
        // Updates only the speed; columnCV keeps its last value.
        this.columnSpeed = cvAndSpeedEvent.getSpeed();
    }

    /**
     * 把chart里separateSetupInfoBean重新整理
     */
    @Nullable
    private List<GradientListBean> getGradientListBeans() {
        // Returns null before any data is loaded; some callers return early on that, while
        // onDetach passes it on.
        if (entries == null) {
            return null;
        }
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            GradientListBean gradientListBean = null;
            if (mySaveGradientListData.size() <= i) {
                continue;
            } else {
                gradientListBean = mySaveGradientListData.get(i);
            }
            GradientListBean last = null;
            int lastPos = i - 1;
            if (lastPos >= 0) {
                last = mySaveGradientListData.get(lastPos);
            }
            // Every row, including those at or before currentPoint, takes B% from its point
            // rounded to two decimals, and A% becomes 100 minus that. Example: y 37.456 gives B
            // 37.46 and A 62.54.
            double percentB = Double.parseDouble(decimalFormat.format(entry.getY()));
            gradientListBean.setPercentB(percentB);
            gradientListBean.setPercentA(Double.parseDouble(decimalFormat.format(100 - percentB)));
            // Past currentPoint, the shown axis comes from the point and the other is accumulated
            // from the previous row. That row was already updated earlier in this loop, so each
            // segment's change is added on top of the last; with no previous row, the base and the
            // change are 0.
            if (i > currentPoint) {
                if (isTimeType) {
                    double timeMin = entry.getX();
                    double lastCV = 0;
                    double addTime = 0;
                    if (last != null) {
                        lastCV = last.getCV();
                        addTime = entry.getX() - last.getTime();
                    }

                    // Example: a previous row at time 10 and CV 4, a point at x 15, columnSpeed 2
                    // and columnCV 5 give CV 4 + 5 × 2 / 5 = 6.00 and time 15.00.
                    double column = lastCV + addTime * columnSpeed / columnCV;
                    gradientListBean.setCV((Double.parseDouble(decimalFormat.format((column)))));
                    gradientListBean.setTime(Double.parseDouble(decimalFormat.format((timeMin))));
                } else {
                    double cv = entry.getX();
                    double lastTime = 0;
                    double addCV = 0;
                    if (last != null) {
                        lastTime = last.getTime();
                        addCV = entry.getX() - last.getCV();
                    }
                    gradientListBean.setCV(Double.parseDouble(decimalFormat.format((cv))));
                    // Mirror of the time case. Example: a previous row at time 8 and CV 4, a point
                    // at x 6, columnCV 5 and columnSpeed 2 give time 8 + 2 × 5 / 2 = 13.00.
                    double column = lastTime + addCV * columnCV / columnSpeed;
                    gradientListBean.setTime(Double.parseDouble(decimalFormat.format((column))));
                }
            }
        }
        // The same list object held in the field is returned, so later edits also change what
        // callers received.
        return mySaveGradientListData;
    }

    @Click(R.id.bt_time)
    void change2Time() {
        if (isTimeType) {
            return;
        } else {
            // The rows are filled while isTimeType is still false, because getGradientListBeans
            // reads each x in the current unit; the chart is then redrawn with time on x.
            List<GradientListBean> gradientListBeans = getGradientListBeans();
            if (gradientListBeans == null) {
                return;
            }
            isTimeType = true;
            initLineChart(gradientListBeans);
        }
    }

    @Click(R.id.bt_cv)
    void change2CV() {
        if (!isTimeType) {
            return;
        } else {
            // The same order applies when switching back: rows are filled while still in time
            // mode. isTimeType is cleared before the null check, so with no data the mode changes
            // without a redraw.
            List<GradientListBean> gradientListBeans = getGradientListBeans();
            isTimeType = false;
            if (gradientListBeans == null) {
                return;
            }
            initLineChart(gradientListBeans);
        }
    }
}
