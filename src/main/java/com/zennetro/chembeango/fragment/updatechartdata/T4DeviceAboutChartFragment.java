/*
 * Edits a gradient curve of B% against either run time or column volume (CV) on a line chart,
 * letting the user add, remove, clear and drag points. A sticky GradientListEvent, delivered when
 * the fragment registers, supplies the gradient beans and the two conversion factors.
 * initLineChart turns those beans into chart entries, using time or CV as x depending on
 * isTimeType. Drags and button actions change the entries, and getGradientListBeans writes them
 * back into the bean list at matching indices, filling both time and CV. The list is then posted
 * as a sticky UpdateCVEvent when opening the other editor or detaching, while a non-sticky
 * ChangeGradientEvent replaces the whole curve.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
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
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.model.GradientListEvent;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.UpdateCVEvent;
import com.zennetro.chembeango.presenter.model.event.ChangeGradientEvent;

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
 * 实验曲线编辑页
 */
@EFragment(R.layout.fragment_device_about_chart)
public class T4DeviceAboutChartFragment extends Fragment {

    @ViewById(R.id.chart)
    LineChart mChart;
    /**
     * This flag also decides which x unit the entries hold, so it must only flip after the beans
     * have been refreshed from the entries, as change2Time and change2CV do.
     */
    boolean isTimeType = false;//true代表显示时间
    /**
     * The entry last picked through the chart's value selection; a drag moves this object, and it
     * becomes null when nothing is selected.
     */
    private Entry selectEntry;
    /**
     * The first bean's point in the current x unit, set by initStartEntry; clearPoint rebuilds the
     * curve from it, so it must be set before a clear.
     */
    private Entry startEntry;
    /**
     * Chart points in display order; index i pairs with index i of mySaveGradientListData when
     * getGradientListBeans writes values back. It is created lazily and reused across rebuilds.
     */
    List<Entry> entries;
    /**
     * Gradient steps exchanged with other screens through events; incoming events replace the
     * list, and getGradientListBeans updates it in place from the entries.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> mySaveGradientListData;
    /**
     * Rounds to two decimals with '.' as the separator whatever the device locale, so the strings
     * parse back with Double.parseDouble; 3.14159 becomes "3.14", and 0.5 becomes ".50", which
     * parses to 0.5.
     */
    DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Volume factor from the last GradientListEvent: time = CV value × CV / CV_speed, and CV value
     * = time × CV_speed / CV.
     */
    private double CV;
    private float CV_speed;

    public T4DeviceAboutChartFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(GradientListEvent.class);
    }

    @Click(R.id.bt_style)
    void changeStyle() {
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans = getGradientListBeans();
        EventBus.getDefault().postSticky(new UpdateCVEvent(gradientListBeans));
        if (isTimeType) {
            startActivity(new Intent(getContext(), T4UpdateCharDataBeforeSepartionActivity.class));
        } else {
            startActivity(new Intent(getContext(), T4UpdateCharDataInCvBeforeSepartionActivity.class));
        }

    }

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
            Entry entry = entries.get(entries.size() - 1);
            data.addEntry(new Entry(entry.getX() + 10, entry.getY()), 0);
            addItemData(entry);
        }

        data.notifyDataChanged();
        // let the chart know it's data has changed
        mChart.notifyDataSetChanged();
        // limit the number of visible entries
        mChart.setVisibleXRangeMaximum(data.getXMax());
        mChart.moveViewTo(data.getXMax(), 50, YAxis.AxisDependency.LEFT);
    }

    private void addItemData(Entry formEntry) {
        // In time mode the new x goes in the first constructor argument, and in CV mode in the
        // third; the fourth argument is A% = 100 − B%.
        if (isTimeType) {
            mySaveGradientListData.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(formEntry.getX() + 10, formEntry.getY(), 0, 100f - formEntry.getY()));
        } else {
            mySaveGradientListData.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(0, formEntry.getY(), formEntry.getX() + 10, 100f - formEntry.getY()));
        }

    }

    @Click(R.id.bt_clear)
    void clearPoint() {
        LineData data = mChart.getData();
        if (data != null) {
            ILineDataSet set = data.getDataSetByIndex(0);
            if (set != null) {
                set.clear();
                mySaveGradientListData.clear();
                //初始化起点数据
                data.addEntry(new Entry(startEntry.getX(), startEntry.getY()), 0);
                mySaveGradientListData.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(startEntry.getX(), startEntry.getY(), startEntry.getX(), 100f - startEntry.getY()));
            } else {
                return;
            }
            data.notifyDataChanged();
            mChart.notifyDataSetChanged();
            //移动视图到X起点
            mChart.moveViewToX(0f);
        }
    }

    @Click(R.id.bt_time)
    void change2Time() {
        if (isTimeType) {
            return;
        }
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans = getGradientListBeans();
        if (gradientListBeans == null) {
            return;
        }
        isTimeType = true;
        initLineChart(gradientListBeans);
    }

    @Click(R.id.bt_cv)
    void change2CV() {
        if (!isTimeType) {
            return;
        }
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans = getGradientListBeans();
        isTimeType = false;
        initLineChart(gradientListBeans);
    }

    @Click(R.id.bt_remove)
    void removePoint() {
        LineData data = mChart.getData();
        if (data != null) {
            ILineDataSet set = data.getDataSetByIndex(0);
            if (set != null) {
                if (set.getEntryCount() <= 1) {
                    return;
                }
                Entry entry = set.getEntryForIndex(set.getEntryCount() - 1);
                data.removeEntry(entry, 0);
                if (mySaveGradientListData.size() == 1) {
                    return;
                }
                mySaveGradientListData.remove(mySaveGradientListData.size() - 1);
            } else {
                return;
            }
        } else {
            return;
        }

        data.notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    private LineDataSet createSet() {
        // A styled empty set, used only when addPoint finds no set on the chart.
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

    @AfterViews
    void setCharts() {
        mySaveGradientListData = new ArrayList<>();
        EventBus.getDefault().register(this);

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Posts the latest beans and the current mode as a sticky event; the list is null if no
        // curve was ever built.
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans = getGradientListBeans();
        EventBus.getDefault().postSticky(new UpdateCVEvent(gradientListBeans, isTimeType));
    }

    @Subscribe(sticky = true)
    public void onDataReceive(GradientListEvent event) {
        CV = event.getCv();
        CV_speed = event.getSpeed();
        mySaveGradientListData = event.getGradientList();
        initLineChart(mySaveGradientListData);
    }

    private void initLineChart(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListData) {

        if (entries == null) {
            entries = new ArrayList<>();
        } else {
            entries.clear();
        }
        if (gradientListData.size() > 0)
            initStartEntry(gradientListData.get(0));
        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean : gradientListData) {
            if (isTimeType) {
                entries.add(new Entry((float) gradientListBean.getTime(), (float) gradientListBean.getPercentB()));
            } else {
                entries.add(new Entry((float) gradientListBean.getCV(), (float) gradientListBean.getPercentB()));
            }
        }
        LineDataSet dataSet = new LineDataSet(entries, "B%");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(Color.BLUE);
        dataSet.setValueTextColor(Color.MAGENTA);
        dataSet.setValueFormatter(new PercentFormatter());

        //绘制
        LineData lineData = new LineData(dataSet);
        mChart.setData(lineData);

        //设置左Y轴
        YAxis yAxis = mChart.getAxisLeft();
        YAxis rightAxis = mChart.getAxisRight();
        yAxis.setDrawLabels(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setAxisMinimum(0f);// most 0
        yAxis.setAxisMaximum(100f);// most 100

        //不显示右Y轴
        rightAxis.setEnabled(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);

        Description description = new Description();
        if (isTimeType) {
            description.setText(getString(R.string.time) + "（min）");
        } else {
            description.setText(getString(R.string.column_volume_x) + "（CV）");
        }
        mChart.setDescription(description);
        mChart.setNoDataText(getString(R.string.no_chart_data));
        // Records which point a later drag should move.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Whenever a value is selected, the onValueSelected callback is called.
                // The Entry e contains information about the selected value.
                selectEntry = e;
                Logger.DEFAULT.log("selectEntry xValuePos = " + e.getX() + "     yValuePos = " + e.getY() + h.getDataIndex());
                MPPointD pixelForValues = mChart.getPixelForValues(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
                double x = pixelForValues.x;
                double y = pixelForValues.y;
                Logger.DEFAULT.log("xValuePos = " + x + "     yValuePos = " + y);
            }

            @Override
            public void onNothingSelected() {
                selectEntry = null;
            }
        });
        // Turns chart pans into point drags: the down position is saved at gesture start, moves
        // update the selected point at most about once every 70 ms, and the release position is
        // applied once more at gesture end.
        mChart.setOnChartGestureListener(new OnChartGestureListener() {
            MotionEvent startDownEvent;
            boolean isDrag = false;//是否拖动
            boolean stopDraw = false;//是否动作停止
            long temp;
            long startDownTime;

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                startDownTime = System.currentTimeMillis();
                // Recycles the previous copy before taking a new one, since MotionEvent.obtain
                // copies come from a shared pool.
                if (startDownEvent != null) {
                    startDownEvent.recycle();
                }
                startDownEvent = MotionEvent.obtain(me);
                stopDraw = false;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                MPPointD valuesByTouchPoint = mChart.getValuesByTouchPoint(me.getX(), me.getY(), YAxis.AxisDependency.LEFT);
                Logger.DEFAULT.log("action" + me.getAction() + "valuesByTouchPoint x:" + valuesByTouchPoint.x + "y:" + valuesByTouchPoint.y);
                Logger.DEFAULT.log("isDrag" + isDrag);
                if (isDrag) {
                    drawDragState(valuesByTouchPoint);
                    isDrag = false;
                }
                stopDraw = true;
            }

            // Taps, double taps and long presses clear the drag flag, so the gesture end leaves
            // the point where it is.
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
                Logger.DEFAULT.log("aaaa     onChartScale scaleX:" + scaleX + " scaleY:" + scaleY);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                if (stopDraw)
                    return;
                if (me.getAction() != MotionEvent.ACTION_MOVE)
                    return;
                isDrag = true;
                long endDownTime = System.currentTimeMillis();
                if (startDownEvent == null)
                    return;
                MPPointD valuesByTouchPoint = mChart.getValuesByTouchPoint(startDownEvent.getX() + dX, startDownEvent.getY() + dY, YAxis.AxisDependency.LEFT);
                //每70ms以上画点一次
                temp = endDownTime - startDownTime;
                if (temp > 70) {
                    drawDragState(valuesByTouchPoint);
                    startDownTime = endDownTime;
                    Logger.DEFAULT.log("aaaa     startDownEvent.getX() + dX: " + startDownEvent.getX() + dX + " dy:" + startDownEvent.getY() + dY);
                    Logger.DEFAULT.log("aaaa dx: " + dX + " dy:" + dY);
                    Log.d("aaaa", endDownTime + valuesByTouchPoint.toString());
                }
            }
        });
        //交互式标签  点击某个点时提供定位标签
        MyMarkerView mv = new MyMarkerView(getContext(), R.layout.view_textview);
        mChart.setMarker(mv);
        mChart.setVisibleYRange(0, 110, YAxis.AxisDependency.LEFT);
        // Vertical zoom is off, so only the x axis can be scaled.
        mChart.setScaleYEnabled(false);
        mChart.invalidate();
    }

    /**
     * 拖拽操作
     */
    private void drawDragState(MPPointD dragPoint) {
        if (selectEntry != null) {
            // The neighbour bounds below assume the entries stay ordered by x, which these clamps
            // preserve.
            int touchEntryIndex = entries.indexOf(selectEntry);
            Logger.DEFAULT.log("selectEntry index " + touchEntryIndex);
            if (dragPoint.y >= 100)
                dragPoint.y = 100;
            if (dragPoint.y <= 0)
                dragPoint.y = 0;
            if (touchEntryIndex == 0) {
                /*点是第一个,只允许拖动Y*/
                dragPoint.x = 0;
            } else if (touchEntryIndex > 0 && touchEntryIndex < entries.size() - 1) {
                /*点在两者之间，只允许在两者之间*/
                Entry firstEntry = entries.get(touchEntryIndex - 1);
                Entry lastEntry = entries.get(touchEntryIndex + 1);
                if (dragPoint.x <= firstEntry.getX()) {
                    dragPoint.x = firstEntry.getX() + 0.1;
                } else if (dragPoint.x >= lastEntry.getX()) {
                    dragPoint.x = lastEntry.getX() - 0.1;
                }
            } else if (touchEntryIndex == entries.size() - 1) {
                Entry firstEntry = entries.get(touchEntryIndex - 1);
                if (dragPoint.x <= firstEntry.getX()) {
                    dragPoint.x = firstEntry.getX() + 0.1;
                }
            }
            // Mutates the selected entry object in place rather than replacing it.
            selectEntry.setX((float) dragPoint.x);
            selectEntry.setY((float) dragPoint.y);
            LineData data = mChart.getData();
            // Adds a throwaway entry at 1.5 times the current x maximum and removes it at once,
            // leaving the points as they were before the chart is told its data changed.
            Entry entry = new Entry(data.getXMax() * 1.5f, 0);
            data.addEntry(entry, 0);//第二个参数是set的Index，多条折线
            data.removeEntry(entry, 0);
            data.notifyDataChanged();
            mChart.notifyDataSetChanged();
            // Keeps the visible x range 10 units wider than the curve's x maximum and scrolls to
            // its right end.
            mChart.setVisibleXRangeMaximum(data.getXMax() + 10);
            mChart.setVisibleXRangeMinimum(0);
            mChart.moveViewTo(data.getXMax(), 110, YAxis.AxisDependency.LEFT);
            mChart.setVisibleYRange(0, 110, YAxis.AxisDependency.LEFT);
        }
    }


    /**
     * A label shown over a highlighted point, giving its x and y with two decimals, such as
     * (12.50,40.00).
     */
    public class MyMarkerView extends MarkerView {

        private TextView tvContent;
        private MPPointF mOffset;

        public MyMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
            tvContent = findViewById(R.id.tvContent);
            tvContent.setTextColor(Color.parseColor("#ff1C94EA"));
        }

        // runs every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            float xValuePos = e.getX();
            float yValuePos = e.getY();
            tvContent.setText(String.format("(%s,%s)", decimalFormat.format(xValuePos), decimalFormat.format(yValuePos)));
            super.refreshContent(e, highlight);
        }


        @Override
        public MPPointF getOffset() {
            // The offset is computed from the marker's size on first use and cached after that.
            if (mOffset == null) {
                // center the marker horizontally, above the point
                mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
            }
            return mOffset;
        }
    }

    private void initStartEntry(SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean firstGradientListBeanData) {
        // Uses time or CV as x according to the current mode, with B% as y.
        if (isTimeType) {
            startEntry = new Entry((float) firstGradientListBeanData.getTime(), (float) firstGradientListBeanData.getPercentB());
        } else {
            startEntry = new Entry((float) firstGradientListBeanData.getCV(), (float) firstGradientListBeanData.getPercentB());
        }

    }

    @Subscribe
    public void changeChartData(ChangeGradientEvent changeGradientEvent) {
        LineData data = mChart.getData();
        ILineDataSet set = data.getDataSetByIndex(0);
        set.clear();
        mySaveGradientListData = changeGradientEvent.getGradientList();
        mySaveGradientListData = getConvertGradientListBeans(mySaveGradientListData);
        if (mySaveGradientListData != null && mySaveGradientListData.size() > 0) {
            initStartEntry(mySaveGradientListData.get(0));
        }
        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean : mySaveGradientListData) {
            if (isTimeType) {
                set.addEntry(new Entry((float) gradientListBean.getTime(), (float) gradientListBean.getPercentB()));
            } else {
                set.addEntry(new Entry((float) gradientListBean.getCV(), (float) gradientListBean.getPercentB()));
            }
        }
        mChart.getData().notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    private List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> getConvertGradientListBeans(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans) {
        // Fills the hidden unit from the shown one, in place on the same list, rounding to two
        // decimals; with CV 5 and CV_speed 2 in time mode, a time of 10 gives a CV of 10 × 2 / 5 =
        // 4.00.
        for (int i = 0; i < gradientListBeans.size(); i++) {
            SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = gradientListBeans.get(i);
            if (isTimeType) {
                double convertCV = gradientListBean.getTime() * CV_speed / CV;
                gradientListBean.setCV(Double.parseDouble(decimalFormat.format(convertCV)));
            } else {
                double convertTime = gradientListBean.getCV() * CV / CV_speed;
                gradientListBean.setTime(Double.parseDouble(decimalFormat.format(convertTime)));
            }
        }
        return gradientListBeans;
    }

    @Nullable
    private List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> getGradientListBeans() {

        if (entries == null)
            return null;

        for (int i = 0; i < entries.size(); i++) {
            Entry xyPos = entries.get(i);
            SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = mySaveGradientListData.get(i);
            double percentBValue = Double.parseDouble(decimalFormat.format(xyPos.getY()));
            gradientListBean.setPercentB(percentBValue);
            gradientListBean.setPercentA(Double.parseDouble(decimalFormat.format(100 - percentBValue)));
            if (TextUtils.isEmpty((gradientListBean.getChannel()))){
                gradientListBean.setChannel("AB");
            }
            if (TextUtils.isEmpty(gradientListBean.getFixedChannel())){
                gradientListBean.setFixedChannel("N");
            }

            if (isTimeType) {
                double time = xyPos.getX();
                // This local CV shadows the field, hence this.CV for the factor.
                double CV = time * CV_speed / this.CV;
                gradientListBean.setCV(Double.parseDouble(decimalFormat.format(CV)));
                gradientListBean.setTime(Double.parseDouble(decimalFormat.format(time)));
            } else {
                double timeValue = xyPos.getX();
                gradientListBean.setCV(Double.parseDouble(decimalFormat.format(xyPos.getX())));
                // With CV 5 and CV_speed 2, an x of 4 gives a time of 4 × 5 / 2 = 10.00.
                double cvTime = timeValue * CV / CV_speed;
                gradientListBean.setTime(Double.parseDouble(decimalFormat.format(cvTime)));
            }
        }
        return mySaveGradientListData;
    }

}
