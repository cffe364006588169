/*
 * Shows a gradient program as an editable line chart of B percentage against either column volume
 * or time in minutes, and keeps both x quantities in step. A sticky GradientListEvent supplies the
 * point list plus CV and speed. initLineChart turns that list into chart entries, and the entries
 * list is the shared state that button handlers, drag gestures and getGradientListBeans read or
 * rewrite. Dragging a selected point moves it between its neighbours. getGradientListBeans
 * rebuilds bean lists from the entries, deriving the other x quantity through time = CV × cv /
 * speed. Those lists go out as sticky UpdateCVEvent posts on detach and before an editor activity
 * is started.
 */
package com.zennetro.chembeango.fragment.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.CharDataRecyclerViewActivity;
import com.zennetro.chembeango.activity.device.UpdateCharDataBeforeSepartionActivity;
import com.zennetro.chembeango.presenter.model.GradientListEvent;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean;
import com.zennetro.chembeango.presenter.model.UpdateCVEvent;
import com.zennetro.chembeango.presenter.model.event.ChangeGradientEvent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.logging.HttpLoggingInterceptor;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_device_about_chart)
public class DeviceAboutChartFragment extends Fragment {

    /**
     * False plots x as column volume and true plots it as time in minutes; the conversions,
     * rebuilds and axis description branch on it.
     */
    boolean isTimeType = false;
    @ViewById(R.id.chart)
    LineChart mChart;
    /**
     * Points of the current chart in list order, rebuilt by initLineChart and indexed by
     * drawDragState to find a dragged point's neighbours; null until the first list arrives.
     */
    List<Entry> entries;
    /**
     * Point last tapped in the chart, or null after a tap on empty space; only this point moves
     * during a drag.
     */
    private Entry selectEntry;
    /**
     * Two decimals with a US locale, so the text uses a dot that Double.parseDouble reads back;
     * format-then-parse is how values are rounded to two places, e.g. 30.456 becomes 30.46.
     */
    DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Column volume and flow speed from the last GradientListEvent; conversions use time = CV × cv
     * / CV_speed and its inverse.
     */
    private double CV;
    private float CV_speed;
    /**
     * First point of the last loaded list in the current x unit; clearPoint resets the chart to
     * this one point.
     */
    private Entry startEntry;

    /**
     * Removing the sticky GradientListEvent stops a later registrant from being handed this list
     * again when it registers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(GradientListEvent.class);
    }

    /**
     * Posts the current points as a sticky UpdateCVEvent, so the event stays available after this
     * call, then starts one editor in time mode and another in CV mode.
     */
    @Click(R.id.bt_style)
    void changeStyle() {
        //综合梯度表 启动活动
        List<GradientListBean> gradientList = getGradientListBeans();
        EventBus.getDefault().postSticky(new UpdateCVEvent(gradientList));
        if (isTimeType) {
            startActivity(new Intent(getContext(), UpdateCharDataBeforeSepartionActivity.class));
        } else {
            startActivity(new Intent(getContext(), CharDataRecyclerViewActivity.class));
        }

    }

    /**
     * Appends a point 10 x-units after the last point in entries at the same height, e.g. last
     * (20, 60) adds (30, 60). It first creates data and a styled set if the chart has none. It
     * then widens the visible x range to the data maximum and scrolls there; with no loaded points
     * it only refreshes.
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
        if (entries != null && !entries.isEmpty()) {
            Entry last = entries.get(entries.size() - 1);
            Entry entry = new Entry(last.getX() + 10, last.getY());
            data.addEntry(entry, 0);
        }
        //刷新状态
        data.notifyDataChanged();
        mChart.notifyDataSetChanged();
        // limit the number of visible entries
        mChart.setVisibleXRangeMaximum(data.getXMax());
        // move to the latest entry
        mChart.moveViewTo(data.getXMax(), 50f, AxisDependency.LEFT);

    }

    /**
     * Empties data set 0 and puts back a copy of startEntry, so only the list's first point
     * remains, then scrolls to x 0.
     */
    @Click(R.id.bt_clear)
    void clearPoint() {
        LineData data = mChart.getData();

        if (data != null) {

            ILineDataSet set = data.getDataSetByIndex(0);

            if (set != null) {

                set.clear();
                data.addEntry(new Entry(startEntry.getX(), startEntry.getY()), 0);
                data.notifyDataChanged();
                mChart.notifyDataSetChanged();
                mChart.moveViewToX(0);
            }
        }
    }

    /**
     * Switches to time mode by converting the current points: getGradientListBeans fills each
     * bean's time from its CV, and initLineChart then plots the time field. Does nothing if
     * already in time mode or if no list has loaded.
     */
    @Click(R.id.bt_time)
    void change2Time() {
        if (isTimeType) {
            return;
        }
        //保存信息
        List<GradientListBean> gradientList = getGradientListBeans();
        if (gradientList == null) {
            return;
        }
        // Flipped only after the beans are built, because getGradientListBeans reads the x values
        // in the old unit.
        isTimeType = true;
        initLineChart(gradientList);
    }


    /**
     * Mirror of change2Time: beans are built while x still means time, then the chart is replotted
     * on their CV field.
     */
    @Click(R.id.bt_cv)
    void change2CV() {
        if (!isTimeType) {
            return;
        }
        List<GradientListBean> gradientList = getGradientListBeans();
        isTimeType = false;
        initLineChart(gradientList);
    }

    /**
     * Drops the last point of set 0 but never the only remaining one.
     */
    @Click(R.id.bt_remove)
    void removePoint() {
        LineData data = mChart.getData();
        if (data != null) {
            ILineDataSet set = data.getDataSetByIndex(0);
            if (set != null) {

                if (set.getEntryCount() <= 1) {
                    return;
                }
                Entry entryForIndex = set.getEntryForIndex(set.getEntryCount() - 1);
                data.removeEntry(entryForIndex, 0);
                data.notifyDataChanged();
                mChart.notifyDataSetChanged();
                mChart.invalidate();

            }
        }
    }


    /**
     * Styled empty set used when addPoint finds the chart without one.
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
     * Registering here, after the views are bound, lets the sticky GradientListEvent arrive at
     * once and be drawn into mChart.
     */
    @AfterViews
    void setCharts() {
        EventBus.getDefault().register(this);
    }

    /**
     * Hands the edited points back as a sticky UpdateCVEvent that, unlike changeStyle's, also
     * carries the current mode.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        List<GradientListBean> gradientList = getGradientListBeans();
        EventBus.getDefault().postSticky(new UpdateCVEvent(gradientList, isTimeType));
    }

    /**
     * Sticky, so a list posted before this fragment registered is still delivered; CV and speed
     * are stored before the chart is built because the conversions need them.
     */
    @Subscribe(sticky = true)
    public void onDataReceive(GradientListEvent gradientListBeans) {
        CV = gradientListBeans.getCv();
        CV_speed = gradientListBeans.getSpeed();
        initLineChart(gradientListBeans.getGradientList());
    }

    /**
     * Rebuilds the chart from a bean list: each bean becomes an entry with x from time or CV,
     * depending on isTimeType, and y from percentB. The entries list is reused in place, and the
     * axes, description, listeners and marker are set up again. The left axis is fixed to 0–100
     * and Y scaling is turned off, so only x can be zoomed.
     */
    private void initLineChart(List<GradientListBean> gradientList) {
        if (entries == null) {
            entries = new ArrayList<>();
        } else {
            entries.clear();
        }
        // An empty list leaves startEntry from the previous list.
        if (gradientList.size() > 0) {
            initStartEntry(gradientList.get(0));
        }
        for (GradientListBean bean : gradientList) {
            if (isTimeType) {
                entries.add(new Entry((float) bean.getTime(), (float) bean.getPercentB()));
            } else {
                entries.add(new Entry((float) bean.getCV(), (float) bean.getPercentB()));
            }
        }
        LineDataSet lineDataSet = new LineDataSet(entries, "B%");
        //对dataSet设置显示属性
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setColor(Color.BLUE);
        lineDataSet.setValueTextColor(Color.MAGENTA);
        lineDataSet.setValueFormatter(new PercentFormatter());

        LineData lineData = new LineData(lineDataSet);
        mChart.setData(lineData);
        //对Chart 设置显示属性
        //设置左轴最小值 和最大值 100%
        YAxis axisLeft = mChart.getAxisLeft();
        YAxis axisRight = mChart.getAxisRight();
        axisLeft.setDrawLabels(true);
        axisLeft.setDrawAxisLine(true);
        axisLeft.setAxisMinimum(0);
        axisLeft.setAxisMaximum(100f);
        //设置右轴的属性
        axisRight.setEnabled(false);
        //设置 X轴
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);

        //设置图表的labelX isTimeType true 时间min
        Description description = new Description();
        if (isTimeType) {
            description.setText(getString(R.string.time) + "（min）");
        } else {
            description.setText(getString(R.string.column_volume_x) + "（CV）");
        }
        mChart.setDescription(description);
        mChart.setNoDataText(getString(R.string.no_chart_data));
        // Selection feeds drawDragState: the tapped entry becomes the one that a later drag moves.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                selectEntry = e;
                HttpLoggingInterceptor.Logger.DEFAULT.log("selectEntry xValuePos = " + e.getX() + "     yValuePos = " + e.getY() + h.getDataIndex());
                MPPointD posForValue = mChart.getPixelForValues(e.getX(), e.getY(), AxisDependency.LEFT);
                double xValuePos = posForValue.x;
                double yValuePos = posForValue.y;
                HttpLoggingInterceptor.Logger.DEFAULT.log("xValuePos = " + xValuePos + "     yValuePos = " + yValuePos);

            }

            @Override
            public void onNothingSelected() {
                selectEntry = null;
            }
        });
        // Turns a pan into a point drag: the down event is copied at gesture start, each move adds
        // the pan offset to it to get the finger position in chart values, and redraws are
        // throttled.
        mChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartGesture lastPerformedGesture) {
                startDownTime = System.currentTimeMillis();
                // The previous copy is recycled before a new one is obtained, since obtain takes
                // its event from a shared pool.
                if (startDownEvent != null) {
                    startDownEvent.recycle();
                }
                startDownEvent = MotionEvent.obtain(me);
                stopDraw = false;
            }

            // Drag state lives in this listener object, which initLineChart replaces on every
            // rebuild.
            MotionEvent startDownEvent;
            boolean isDrag = false;
            long startDownTime;
            boolean stopDraw = false;

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartGesture lastPerformedGesture) {
                MPPointD pointD = mChart.getValuesByTouchPoint(me.getX(), me.getY(), AxisDependency.LEFT);
                HttpLoggingInterceptor.Logger.DEFAULT.log("action" + me.getAction() + "valuesByTouchPoint x:" + pointD.x + "y:" + pointD.y);
                HttpLoggingInterceptor.Logger.DEFAULT.log("isDrag" + isDrag);
                if (isDrag) {
                    //画最后一个点
                    drawDragState(pointD);
                    isDrag = false;
                }
                stopDraw = true; //停止绘制
            }

            // Taps and long presses clear isDrag, so the gesture end does not move the selected
            // point.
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
                HttpLoggingInterceptor.Logger.DEFAULT.log("aaaa     onChartScale scaleX:" + scaleX + " scaleY:" + scaleY);
            }

            long temp;

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                if (stopDraw) {  //停止绘制
                    return;
                }
                if (me.getAction() == MotionEvent.ACTION_MOVE) {
                    isDrag = true;
                    long nowDownTime = System.currentTimeMillis();
                    if (startDownEvent == null) {
                        return;
                    }
                    MPPointD pointD = mChart.getValuesByTouchPoint(startDownEvent.getX() + dX, startDownEvent.getY() + dY, AxisDependency.LEFT);
                    //绘制点   时间间隔必须大于 70
                    temp = nowDownTime - startDownTime;
                    // Redraws at most once per 70 ms: with the last redraw at 1000 ms, a move at
                    // 1050 is skipped, and one at 1080 draws and resets the clock to 1080.
                    if (temp > 70) {
                        drawDragState(pointD);
                        startDownTime = nowDownTime;
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaaa     startDownEvent.getX() + dX: " + startDownEvent.getX() + dX + " dy:" + startDownEvent.getY() + dY);
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaaa dx: " + dX + " dy:" + dY);

                        Log.d("aaaa", nowDownTime + pointD.toString());
                    }

                }

            }


        });
        MyMarkerView mv = new MyMarkerView(this.getContext(), R.layout.view_textview);
        mChart.setMarker(mv);

        mChart.setVisibleYRange(0, 110, AxisDependency.LEFT);
        //不可拉伸Y 这样 Y的必锁定
        mChart.setScaleYEnabled(false);
        mChart.invalidate();
    }

    /**
     * Moves the selected entry to the given chart value, keeping y within 0–100 and x strictly
     * between its neighbours, then refreshes bounds and view; with no selection nothing happens.
     */
    private void drawDragState(MPPointD pointD) {


        if (selectEntry != null) {
            // A selection that is not in entries gives index -1, and then no x limit applies.
            int index = entries.indexOf(selectEntry);
            HttpLoggingInterceptor.Logger.DEFAULT.log("selectEntry index " + index);
            if (pointD.y >= 100) {
                pointD.y = 100;
            }
            if (pointD.y <= 0) {
                pointD.y = 0;
            }
            //防止点重叠
            if (index == 0) {
                pointD.x = 0;
            } else if (index > 0 && index < entries.size() - 1) {
                Entry preEntry = entries.get(index - 1);
                Entry proEntry = entries.get(index + 1);
                if (pointD.x <= preEntry.getX()) {
                    pointD.x = preEntry.getX() + 0.1;
                } else if (pointD.x >= proEntry.getX()) {
                    pointD.x = proEntry.getX() - 0.1;
                }
            } else if (index == entries.size() - 1) {
                Entry preEntry = entries.get(index - 1);
                if (pointD.x <= preEntry.getX()) {
                    pointD.x = preEntry.getX() + 0.1;
                }

            }
            selectEntry.setX((float) pointD.x);
            selectEntry.setY((float) pointD.y);
            LineData lineData = mChart.getData();
            //重置数据  让数据控制 视图范围
            Entry add = new Entry(lineData.getXMax() * 1.5f, 0);
            lineData.addEntry(add, 0);
            lineData.removeEntry(add, 0);
            lineData.notifyDataChanged();
            mChart.notifyDataSetChanged();
            // The visible range is the whole data plus 10 units of margin, and the view scrolls to
            // the right end with Y held at 0–110.
            mChart.setVisibleXRangeMaximum(lineData.getXMax() + 10);
            mChart.setVisibleXRangeMinimum(0);

            // move to the latest entry
            mChart.moveViewTo(lineData.getXMax(), 110, AxisDependency.LEFT);
            mChart.setVisibleYRange(0, 110, AxisDependency.LEFT);

        }

    }

    /**
     * Takes x from time or CV, matching how initLineChart and changeChartData build their entries.
     */
    private void initStartEntry(GradientListBean gradientListBean) {
        if (isTimeType) {
            startEntry = new Entry((float) gradientListBean.getTime(), (float) gradientListBean.getPercentB());
        } else {
            startEntry = new Entry((float) gradientListBean.getCV(), (float) gradientListBean.getPercentB());
        }
    }


    /**
     * Popup above the highlighted point showing its (x, y) with two decimals, e.g. (12.5, 40)
     * shows "(12.50,40.00)".
     */
    public class MyMarkerView extends com.github.mikephil.charting.components.MarkerView {

        private TextView tvContent;

        public MyMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);

            tvContent = (TextView) findViewById(R.id.tvContent);
            tvContent.setTextColor(Color.parseColor("#ff1C94EA"));
        }

        @Override

        public void refreshContent(Entry e, Highlight highlight) {
            // set the entry-value as the display text
            float x = e.getX();
            float y = e.getY();
            tvContent.setText(String.format("(%s,%s)", decimalFormat.format(x), decimalFormat.format(y)));
            super.refreshContent(e, highlight);
        }

        private MPPointF mOffset;

        @Override
        public MPPointF getOffset() {
            if (mOffset == null) {
                // center the marker horizontally, above the point
                MPPointF mpPointF = new MPPointF(-(getWidth() / 2), -getHeight());
                mOffset = mpPointF;
            }
            return mOffset;
        }
    }

    /**
     * Replaces set 0's points in place from an incoming list. The x field for the current mode is
     * used as given, while getConvertGradientListBeans recomputes the other field. Not sticky, so
     * only lists posted while registered arrive, and chart data must already exist.
     */
    @Subscribe
    public void changeChartData(ChangeGradientEvent changeGradientEvent) {
        ILineDataSet set = mChart.getData().getDataSetByIndex(0);
        set.clear();
        List<GradientListBean> newGradientList = changeGradientEvent.getGradientList();
        //根据当前转换
        newGradientList = getConvertGradientListBeans(newGradientList);
        if (newGradientList != null && newGradientList.size() > 0) {
            initStartEntry(newGradientList.get(0));
        }
        for (GradientListBean bean : newGradientList) {
            Entry entry;
            if (isTimeType) {
                entry = new Entry((float) bean.getTime(), (float) bean.getPercentB());
            } else {
                entry = new Entry((float) bean.getCV(), (float) bean.getPercentB());
            }
            set.addEntry(entry);
        }
        mChart.getData().notifyDataChanged();
        mChart.notifyDataSetChanged();


        mChart.invalidate();
    }

    /**
     * Fills the field that the current mode does not plot, changing the beans themselves and
     * returning the same list. In time mode cv = time × speed / CV; in CV mode time = CV × cv /
     * speed; each is rounded to two places. E.g. CV 2, speed 1 and time 10 give cv 5.00.
     */
    private List<GradientListBean> getConvertGradientListBeans(List<GradientListBean> newGradientList) {
        for (GradientListBean bean : newGradientList) {
            if (isTimeType) {
                double changedTime2 = bean.getTime() * (double) CV_speed / CV;
                bean.setCV(Double.parseDouble(decimalFormat.format(changedTime2)));
            } else {
                double time = CV * bean.getCV() / (double) CV_speed;
                bean.setTime(Double.parseDouble(decimalFormat.format(time)));
            }
        }
        return newGradientList;
    }

    @Nullable
    private List<GradientListBean> getGradientListBeans() {
        List<GradientListBean> gradientList = new ArrayList<>();

        if (entries == null) {
            return null;
        }
        for (Entry entry : entries) {
            GradientListBean gradientListBean = new GradientListBean();
            double percentB = Double.parseDouble(decimalFormat.format(entry.getY()));
            double percentA = Double.parseDouble(decimalFormat.format(100 - percentB));
            gradientListBean.setPercentB(percentB);
            gradientListBean.setPercentA(percentA);
            if (isTimeType) {
                double time = entry.getX();
                double CV_speed2CV = time * (double) CV_speed / CV;
                gradientListBean.setCV(Double.parseDouble(decimalFormat.format(CV_speed2CV)));
                gradientListBean.setTime(Double.parseDouble(decimalFormat.format(entry.getX())));
            } else {
                gradientListBean.setCV(Double.parseDouble(decimalFormat.format(entry.getX())));

                double time = CV * entry.getX() / (double) CV_speed;
                gradientListBean.setTime(Double.parseDouble(decimalFormat.format(time)));
            }

            gradientList.add(gradientListBean);
        }
        return gradientList;
    }

}
