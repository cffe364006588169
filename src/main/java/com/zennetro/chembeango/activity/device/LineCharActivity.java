/*
 * Shows a landscape line chart of two absorbance curves read from a JSON file. onCreate reads the
 * file path and title from the intent, then initView builds the screen, initChart configures an
 * empty chart, and getData parses the packets. Each packet is fed point by point to addEntry.
 * addEntry creates the labelled data set on first use through createSet, appends the point, widens
 * the x range and scrolls to the newest value.
 */
package com.zennetro.chembeango.activity.device;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.widget.MyLineChart;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class LineCharActivity extends BaseActivity2 {

    /**
     * Both labels serve as legend text and as keys for finding a data set; the lookups in getData
     * and addEntry ignore case.
     */
    final String LABLE_A_MAU = "A-mAu";
    final String LABLE_B_MAU = "B-mAu";
    private MyLineChart mChart;
    // 1: x axis is time (min), otherwise column volume (CV)
    private int chartMode = 2;
    /**
     * Null or empty makes getData read the bundled asset instead of a file.
     */
    private String filePath;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because initView uses title and, through getData, filePath.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        filePath = getIntent().getStringExtra("filePath");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        addContentView(R.layout.activity_linechart);
        setTitleText(title);
        setSimpleFinish();
        mChart = findViewById(R.id.chart);
        initChart(mChart);
        getData();
    }

    private void initChart(LineChart mChart) {
        // An empty LineData is set so that addEntry, which does nothing when the chart has no
        // data, can add sets to it.
        LineData data = new LineData();
        data.setValueTextColor(Color.BLUE);
        // add empty data
        mChart.setData(data);
        // 网格描述
        Description description = mChart.getDescription();
        description.setEnabled(false);
        //设置无数据时的text
        mChart.setNoDataText("  ");
        // 不绘制网格背景
        mChart.setDrawGridBackground(false);
        // 启用第二指缩放
        mChart.setScaleEnabled(true);
        //启用右侧Y轴
        mChart.getAxisRight().setEnabled(true);
        //图表说明
        mChart.getLegend().setEnabled(true);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawAxisLine(true);
//    显示在图线的上面还是下面
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);

        // The description text serves as the x-axis unit; with the default chartMode of 2 it reads
        // column volume.
        Description des = new Description();
        if (chartMode == 1) {
            des.setText(getString(R.string.time) + "（min）");
        } else {
            des.setText(getString(R.string.column_volume_x) + "（CV）");
        }
        mChart.setDescription(des);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(12);
        // The left axis starts at a fixed -50..100 range. addEntry switches a bound back to
        // automatic for values above 100 or below -50.
        leftAxis.setAxisMinimum(-50);
        leftAxis.setAxisMaximum(100);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.BLACK);
        rightAxis.setTextSize(12);
        // The right axis keeps this fixed 0..100 range; no code here resets it.
        rightAxis.setAxisMaximum(100);
        rightAxis.setAxisMinimum(0);
        mChart.invalidate();
    }

    private void getData() {
        try {
            InputStream is;
            if (TextUtils.isEmpty(filePath)) {
                is = getAssets().open("dataTest.txt");
            } else {
                is = new FileInputStream(new File(filePath));
            }
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader reader = new BufferedReader(isr);
            String line;
            StringBuilder content = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            reader.close();
            isr.close();

            JSONObject jsonObject = new JSONObject(content.toString());
            JSONArray array = jsonObject.getJSONArray("DataPackets");
            Log.i("aaa", "array.size:" + array.length());
            // the first packet is skipped
            for (int j = 1; j < array.length(); j++) {
                // Each record holds time at index 1 and the A and B readings at indices 2 and 3,
                // all as strings; a missing index or non-numeric text throws.
                JSONArray record = array.getJSONArray(j);
                float time = Float.valueOf(record.getString(1));
                float a = Float.valueOf(record.getString(2));
                float b = Float.valueOf(record.getString(3));
                LineData data = mChart.getData();
                // stop once the x values no longer increase
                ILineDataSet set = data.getDataSetByLabel(LABLE_A_MAU, true);
                // The set exists only after a point was added to it, so its last index is valid.
                // For times 0.5, 1.0, 1.0 the third record ends loading with two points per curve.
                if (set != null && time <= set.getEntryForIndex(set.getEntryCount() - 1).getX()) {
                    return;
                }
                ILineDataSet setB = data.getDataSetByLabel(LABLE_B_MAU, true);
                if (setB != null && time <= setB.getEntryForIndex(setB.getEntryCount() - 1).getX()) {
                    return;
                }
                addEntry(time, a, LABLE_A_MAU);
                addEntry(time, b, LABLE_B_MAU);
            }
        } catch (Exception e) {
            // Any read or parse failure is only logged; the chart keeps whatever points were added
            // before it.
            e.printStackTrace();
        }

    }

    private void addEntry(float x, float y, String lable) {
        LineData data = mChart.getData();
        if (data != null) {
            // The true argument makes the label match ignore case; the set is created on the first
            // point for that label.
            ILineDataSet set = data.getDataSetByLabel(lable, true);
            if (set == null) {
                set = createSet(lable);
                data.addDataSet(set);
            }
            Entry newEntry = new Entry(x, y);
            set.addEntry(newEntry);
            // The data first recalculates its min and max, which the chart refresh and the getXMax
            // calls below rely on.
            data.notifyDataChanged();
            // 通知图表数据已改变
            mChart.notifyDataSetChanged();
            // Leaves 10 units of room past the newest point; a last x of 35 gives an axis maximum
            // of 45.
            mChart.getXAxis().setAxisMaximum(data.getXMax() + 10);
            // Once reset, a bound stays automatic for the rest of loading, since nothing sets it
            // back.
            if (y > 100) {
                mChart.getAxisLeft().resetAxisMaximum();
            }
            if (y < -50) {
                mChart.getAxisLeft().resetAxisMinimum();
            }
            // 将图表移动到显示最后一个条目的地方
            mChart.moveViewToX(data.getXMax());
        }
    }

    private LineDataSet createSet(String lable) {
        LineDataSet set;
        // The two mAu curves share the left axis; "B%" uses the right 0..100 axis, and any other
        // label gets an unlabelled, default-styled set.
        switch (lable) {
            case LABLE_A_MAU:
                set = new LineDataSet(null, LABLE_A_MAU);
                set.setColor(Color.RED);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                break;
            case LABLE_B_MAU:
                set = new LineDataSet(null, LABLE_B_MAU);
                set.setColor(Color.GREEN);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                break;
            case "B%":
                set = new LineDataSet(null, "B%");
                set.setDrawCircles(false);
                set.setDrawValues(false);
                set.setColor(Color.BLUE);
                set.setAxisDependency(YAxis.AxisDependency.RIGHT);
                set.setCircleRadius(4f);
                set.setValueTextColor(Color.BLUE);
                break;
            default:
                set = new LineDataSet(null, "");
                break;
        }
        // These settings apply to every set regardless of label.
        set.setLineWidth(2f);
        set.setFillAlpha(65);
        set.setFillColor(ColorTemplate.getHoloBlue());
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextSize(9f);
        return set;
    }
}
