/*
 * Test screen that plots three series read from a JSON file on a line chart. onCreate reads an
 * optional file path from the launching intent, builds the view, and writes that file to the log
 * through getData2; initView then posts a message so the handler configures the chart and loads
 * data three seconds later. The xD field picks which column supplies X values and is shared by the
 * button handlers, initChart and getData. It starts at 0, which yields no entries, so the first
 * draw holds three empty series until test or test2 sets it to 1 or 2 and reposts the message.
 */
package com.zennetro.chembeango.test;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.widget.MyLineChart;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinerChatTestActivity extends BaseActivity2 {

    private MyLineChart mChart;
    /**
     * Created at field initialization with the no-argument constructor, so it binds to the looper
     * of the thread constructing the activity, the main thread; every message, whatever its what
     * value, reconfigures the chart and reloads all three series.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            initChart(mChart);
            setChartData(mChart);
        }
    };

    private boolean inited;
    private String filePath;
    public static Random random = new Random();
    /**
     * X-column mode: 0 before any button press, 1 after test, 2 after test2; getData adds entries
     * only for 1 or 2.
     */
    private int xD = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView and getData2 because both later depend on filePath.
        initData();
        initView();
        // Only logs the file contents; the returned value is discarded and the argument is
        // ignored.
        getData2(0);
    }

    @Override
    protected void initData() {
        // May be null or empty, in which case getData falls back to the bundled asset file.
        filePath = getIntent().getStringExtra("filePath");
        if (!TextUtils.isEmpty(filePath)) Log.i("aaa", filePath);
    }


    @Override
    protected void initView() {
        addContentView(R.layout.activity_linechart_test);
        setTitleText("Test");
        setSimpleFinish();

        mChart = (MyLineChart) findViewById(R.id.chart);
        mChart.setMyLineChartI(new MyLineChart.MyLineChartI() {
            @Override
            public void end() {
            }
        });

        // First draw is delayed three seconds; with xD still 0 it installs three empty series.
        handler.sendEmptyMessageDelayed(0, 3 * 1000);
    }

    public void test(View v) {
        // Skips reposting when already in mode 1, so repeated taps do not reread the file three
        // more times each.
        if (xD == 1) return;
        xD = 1;
        // The half-second delay sends the redraw through the same handler path as the initial
        // load.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    public void test2(View v) {
        if (xD == 2) return;
        xD = 2;
        handler.sendEmptyMessageDelayed(0, 500);
    }

    public void heng(View v) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(THIS);
        // Only receivers registered locally for this action string get it; the close flag is the
        // only extra.
        Intent dataIntent = new Intent("abcd");
        dataIntent.putExtra("close", true);
        localBroadcastManager.sendBroadcast(dataIntent);
    }

    public void shu(View v) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private LineChart initChart(LineChart chart) {
        // Returns early once inited is true; nothing in this class sets it, so each handler
        // message reapplies this setup and the X label count follows the current xD.
        if (inited)
            return chart;
        //描述
        Description description = chart.getDescription();
        description.setEnabled(false);
        //无数据
        chart.setNoDataText("暂无数据");
        //网格背景
        chart.setDrawGridBackground(false);

        //X轴
        XAxis xAxis = chart.getXAxis();
        // Disables pinch and double-tap scaling on both axes.
        chart.setScaleEnabled(false);
        //右Y轴
        YAxis rightAxis = chart.getAxisRight();

        //图例
        rightAxis.setEnabled(true);
        Legend legend = chart.getLegend();
        legend.setEnabled(true);
        //X轴位置
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(12);
        //X轴刻度
        if (xD == 1) {
            xAxis.setLabelCount(6);
        } else {
            xAxis.setLabelCount(8);
        }
        xAxis.mLabelHeight = 200;

        //左Y轴
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setDrawAxisLine(true);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setDrawGridLines(true);
        axisLeft.setTextColor(Color.BLACK);
        axisLeft.setTextSize(12);
        //Y轴刻度
        axisLeft.setLabelCount(10);

        //右Y轴
        rightAxis.setDrawAxisLine(true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.BLACK);
        rightAxis.setTextSize(12);
        chart.invalidate();
        return chart;
    }

    private void setChartData(LineChart chart) {
        Log.i("aaa", "setChartData");
        // Existing data means the three sets built in the else branch; indices 0 to 2 are cast
        // without checks, so the chart must hold three LineDataSets here. Only values are swapped,
        // keeping styling; notifyDataChanged recomputes data bounds and notifyDataSetChanged makes
        // the chart recompute its axes.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            LineDataSet set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);
            LineDataSet set3 = (LineDataSet) chart.getData().getDataSetByIndex(2);
            set1.setValues(getData(1));
            set2.setValues(getData(2));
            set3.setValues(getData(3));
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // Each getData call rereads and reparses the whole file, so one redraw reads it three
            // times.
            LineDataSet set1 = new LineDataSet(getData(1), "SolveA");
            set1.setColor(Color.parseColor("#ff4a31"));
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setHighlightEnabled(false);
            set1.setLineWidth(1);
            set1.setCircleRadius(3);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9);
            set1.setDrawFilled(false);

            LineDataSet set2 = new LineDataSet(getData(2), "SolveB");
            set2.setColor(Color.parseColor("#666666"));
            set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set2.setDrawCircles(false);
            set2.setDrawValues(false);
            set2.setHighlightEnabled(false);
            set2.setLineWidth(1);
            set2.setCircleRadius(3);
            set2.setDrawCircleHole(false);
            set2.setValueTextSize(9);
            set2.setDrawFilled(false);

            LineDataSet set3 = new LineDataSet(getData(3), "PercentB");
            // The third series is scaled against the right Y axis, which initChart enables, while
            // the first two use the left axis.
            set3.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set3.setColor(Color.BLUE);
            set3.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set3.setDrawCircles(false);
            set3.setDrawValues(false);
            set3.setHighlightEnabled(false);
            set3.setLineWidth(3);
            set3.setCircleRadius(3);
            set3.setDrawCircleHole(false);
            set3.setValueTextSize(9);
            set3.setDrawFilled(false);

            LineData lineData = new LineData(set1, set2, set3);
            chart.setData(lineData);
        }
    }

    /**
     * Builds entries for one series: type picks the Y column (1 gives index 2, 2 gives index 3, 3
     * gives index 6) and xD the X column (1 gives index 0, 2 gives index 1). Example: with xD 2
     * and type 3, a row ["0.0","12.5","1","2","3","4","0.8"] becomes Entry(12.5, 0.8).
     */
    private List<Entry> getData(int type) {
        List<Entry> data = new ArrayList<>();
        try {
            InputStreamReader isr = null;
            if (TextUtils.isEmpty(filePath)) {
                isr = new InputStreamReader(getAssets().open("dataTest.txt"), "UTF-8");
            } else {
                isr = new InputStreamReader(new FileInputStream(new File(filePath)), "UTF-8");
            }
            BufferedReader br = new BufferedReader(isr);
            String mimeTypeLine = null;
            StringBuilder builder = new StringBuilder();
            while ((mimeTypeLine = br.readLine()) != null) {
                // Lines are joined without newline characters; JSON allows no raw line breaks
                // inside strings, so only whitespace is lost.
                builder.append(mimeTypeLine);
            }
            br.close();
            isr.close();
            JSONObject json = new JSONObject(builder.toString());
            JSONArray array = json.getJSONArray("DataPackets");
            Log.i("aaa", "array.size:" + array.length());
            // Starts at 1, so element 0 of DataPackets never becomes a point.
            for (int i = 1; i < array.length(); i++) {
                JSONArray arrayN = array.getJSONArray(i);
                if (type == 1) {
                    if (xD == 1) {
                        // getString also returns numeric JSON values as text, so cells may be
                        // numbers or quoted strings; a cell that does not parse as a float throws.
                        data.add(new Entry(Float.parseFloat(arrayN.getString(0)), Float.parseFloat(arrayN.getString(2))));
                    } else if (xD == 2) {
                        data.add(new Entry(Float.parseFloat(arrayN.getString(1)), Float.parseFloat(arrayN.getString(2))));
                    }
                } else if (type == 2) {
                    if (xD == 1) {
                        data.add(new Entry(Float.parseFloat(arrayN.getString(0)), Float.parseFloat(arrayN.getString(3))));
                    } else if (xD == 2) {
                        data.add(new Entry(Float.parseFloat(arrayN.getString(1)), Float.parseFloat(arrayN.getString(3))));
                    }
                } else if (type == 3) {
                    if (xD == 1) {
                        data.add(new Entry(Float.parseFloat(arrayN.getString(0)), Float.parseFloat(arrayN.getString(6))));
                    } else if (xD == 2) {
                        data.add(new Entry(Float.parseFloat(arrayN.getString(1)), Float.parseFloat(arrayN.getString(6))));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure (missing file, bad JSON, short row, unparsable number) is logged, and
            // the entries collected before it are still returned.
            e.printStackTrace();
        }
        return data;
    }

    private List<Entry> getData2(int type) {
        try {
            // A null filePath makes the File constructor throw NullPointerException, which the
            // catch below logs.
            File file = new File(filePath);
            // FileReader uses the platform default charset, while getData decodes explicitly as
            // UTF-8.
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            while ((content = bufferedReader.readLine()) != null) {
                System.out.println("readline:" + content);
                stringBuffer.append(content);
            }
            bufferedReader.close();
            showLog("读取文件成功" + stringBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null whether or not reading succeeded.
        return null;
    }

    public int random(int min, int max) {
        // Inclusive on both ends: random(3, 5) calls nextInt(3) for 0 to 2, then adds 3 to give 3
        // to 5; max below min makes the bound zero or negative and nextInt throws
        // IllegalArgumentException.
        return random.nextInt(max - min + 1) + min;
    }


}
