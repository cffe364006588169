/*
 * Shows a saved report as a screen of method parameters and an absorbance chart, and can turn that
 * report into a method on the device. onCreate runs initData, initView and then getData. getData
 * reads the report file on an io thread, parses it twice (into the ReportDetail bean and into the
 * DataPackets array), and hands the array to the main thread, where setData fills the views and
 * setChartData plots the curves. The method button saves a PNG snapshot of the chart, queues an
 * Aria FTP upload of it and asks MethodsPresenter to extract a method. The presenter's answer
 * arrives in onSuccess or onFailure, which close the progress dialog the click opened.
 */
package com.zennetro.chembeango.activity.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.arialyy.annotations.Upload;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.FtpOption;
import com.arialyy.aria.core.task.UploadTask;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.dto.ReportDetail;
import com.zennetro.chembeango.fragment.device.BaseDeviceResponse;
import com.zennetro.chembeango.presenter.MethodsPresenter;
import com.zennetro.chembeango.presenter.control.BaseView;
import com.zennetro.chembeango.presenter.model.event.RefreshMethodsEvent;
import com.zennetro.chembeango.util.AESOperator;
import com.zennetro.chembeango.util.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDetailAtivity extends BaseActivity2 implements BaseView {
    /**
     * Report file to read. initData always leaves it non-empty by falling back to a fixed test
     * file under external storage.
     */
    private String filePath;
    private LineChart mChart;
    private TextView projectTv, targetTv, casTv, yangpinTv, solventATv, solventBTv, percentATv, percentBTv,
            columnTv, waveLangth1Tv, waveLangth2Tv, speedTv, methodTv;
    MaterialButton bt_method;
    /**
     * Built once when the instance is created, so it uses whatever TempDatas.host held at that
     * moment.
     */
    final String ftpurl = "ftp://" + TempDatas.host + ":21/file/method";
    MethodsPresenter presenter;
    private LinearLayout gradientLy;
    /**
     * Written on the io thread in getData before the array is emitted, and read on the main thread
     * by setData and by the button handler. The handler does nothing while it is still null.
     */
    private ReportDetail bean;
    /**
     * Used both to create the two absorbance data sets and to find them again. createSet switches
     * on the same literals, so the two must stay identical.
     */
    final String LABLE_A_MAU = "A-mAu", LABLE_B_MAU = "B-mAu";
    /**
     * The same name is used for the cached snapshot file and in the extraction request, so the
     * request points at the image being uploaded.
     */
    String cacheImageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: getData reads filePath from initData, and its main-thread callback writes
        // into the views and chart that initView looks up.
        initData();
        initView();
        getData();
    }

    @Override
    protected void initData() {
        filePath = getIntent().getStringExtra("filePath");
        if (TextUtils.isEmpty(filePath)) {
            filePath = Environment.getExternalStorageDirectory() + "/ChemBeanGo/test.txt";
        }

        showLog("filePath:" + filePath);

    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_report_detail);
        setSimpleFinish();

        // A UUID string has 36 characters, so substring(24) keeps the last 12 hex digits, giving a
        // name such as "3f1a9c0b2d4e.png".
        cacheImageName = UUID.randomUUID().toString().substring(24) + ".png";
        mChart = findViewById(R.id.chart);
        // Must run before any data arrives, because it installs the empty LineData that addEntry
        // and setChartData fetch with getData().
        initChart(mChart);
        projectTv = findViewById(R.id.report_projectTv);
        targetTv = findViewById(R.id.report_targetTv);
        casTv = findViewById(R.id.report_casTv);
        yangpinTv = findViewById(R.id.report_yangpinTv);
        bt_method = findViewById(R.id.bt_method);
        solventATv = findViewById(R.id.report_solventATv);
        solventBTv = findViewById(R.id.report_solventBTv);
        percentATv = findViewById(R.id.report_percentATv);
        percentBTv = findViewById(R.id.report_percentBTv);
        columnTv = findViewById(R.id.report_columnTv);
        waveLangth1Tv = findViewById(R.id.report_waveLangth1Tv);
        waveLangth2Tv = findViewById(R.id.report_waveLangth2Tv);
        speedTv = findViewById(R.id.report_speedTv);
        methodTv = findViewById(R.id.report_methodTv);
        gradientLy = findViewById(R.id.report_gradientLy);
        LinearLayout columnLy = findViewById(R.id.columnLy);

        setTextViewText(R.id.sampleSearchTv, getString("sampleSearch"));
        setTextViewText(R.id.columnTv, getString("column"));
        setTextViewText(R.id.gradientTv, getString("gradient"));
        setTextViewText(R.id.report_solventA_mTv, getString("solvent_a_m"));
        setTextViewText(R.id.report_solvent_mBTv, getString("solvent_b_m"));
        presenter = new MethodsPresenter();
        // Attaching routes the presenter's results to onSuccess and onFailure in this activity.
        presenter.attachView(this);
        // Paired with unRegister in onDestroy.
        Aria.upload(this).register();
        bt_method.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is null until the background load has parsed the file.
                if (bean == null) {
                    return;
                }
                // The dialog is closed again by onSuccess, by onFailure, or by the failed-compress
                // branch below.
                showDialog();
                // Captures whatever the chart currently shows, at the chart view's present width
                // and height.
                Bitmap bitmap = loadBitmapFromView(mChart);
                FileOutputStream fileOutputStream = null;
                try {
                    File file = new File(getCacheDir(), cacheImageName);
                    // If the file already exists this returns false, but the stream opened next
                    // truncates it, so repeated clicks overwrite the same snapshot.
                    file.createNewFile();
                    fileOutputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument of 80 has no effect here.
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream)) {
                        Aria.upload(this)
                                .loadFtp(file.getAbsolutePath())
                                .setUploadUrl(ftpurl)
                                .option(new FtpOption().login("root", com.zennetro.chembeango.presenter.api.RemoteServiceUrls.DEVICE_FTP_PSW))
                                .create();
                    } else {
                        // The extraction request below is still sent in this branch.
                        closeDialog();
                    }
                    // Sent right after the upload is queued, not from taskComplete, so the request
                    // does not wait for the upload to finish.
                    if (presenter != null && bean != null && bean.SampleSearch != null) {
                        presenter.methodsExtraction(bean.SampleSearch.project_uuid, cacheImageName);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally so the stream is released on both success and exception
                    // paths.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Upload.onTaskRunning
    public void taskRunning(UploadTask task) {
        // Logs the local file path with the percent appended directly, with no separator.
        HttpLoggingInterceptor.Logger.DEFAULT.log("PP = " + task.getEntity().getFilePath() + task.getPercent());
    }

    @Upload.onTaskFail
    void taskFail(UploadTask task) {
        // A failed upload is only logged here. The dialog and the extraction request are not
        // affected.
        Log.d("aaa", "fail");
    }

    @Upload.onTaskComplete
    public void taskComplete(UploadTask task) {
        HttpLoggingInterceptor.Logger.DEFAULT.log("PP = " + task.getEntity().getUrl() + task.getPercent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Aria.upload(this).unRegister();
    }

    /**
     * The value 1 labels the x axis as time in minutes. Any other value, including the default 2,
     * labels it as column volumes.
     */
    private int xAxisType = 2;

    /**
     * Row 0 is skipped. A row is plotted only when it has at least four elements: element 1 is x,
     * element 2 is the A value and element 3 is the B value, each a numeric string read by
     * Float.valueOf. Shorter rows are ignored.
     */
    private void setChartData(JSONArray array) {
        try {
            for (int i = 1; i < array.length(); i++) {
                JSONArray jsonArray = array.getJSONArray(i);
                if (jsonArray.length() >= 4) {
                    float tee = Float.valueOf(jsonArray.getString(1));
                    float a = Float.valueOf(jsonArray.getString(2));
                    float b = Float.valueOf(jsonArray.getString(3));
                    LineData data = mChart.getData();
                    ILineDataSet lineDataSet = data.getDataSetByLabel(LABLE_A_MAU, true);
                    if (lineDataSet != null) {
                        // Every non-null set has at least one entry, because addEntry creates a
                        // set and adds to it in the same call, so the index is never -1.
                        Entry entry = lineDataSet.getEntryForIndex(lineDataSet.getEntryCount() - 1);
                        // X must strictly increase. The first row whose x is not larger than the
                        // last plotted x ends the whole method. For example, with x values 0.1,
                        // 0.2, 0.2, 0.3 only the first two are plotted, and the axis reset and
                        // redraw at the end are skipped.
                        if (tee <= entry.getX()) {
                            return;
                        }
                    }
                    lineDataSet = data.getDataSetByLabel(LABLE_B_MAU, true);
                    if (lineDataSet != null) {
                        Entry entry = lineDataSet.getEntryForIndex(lineDataSet.getEntryCount() - 1);
                        if (tee <= entry.getX()) {
                            return;
                        }
                    }
                    addEntry(tee, a, LABLE_A_MAU);
                    // Instrument type 3 plots only the A curve.
                    if (TempDatas.InstrumentType != 3) {
                        addEntry(tee, b, LABLE_B_MAU);
                    }
                }
                // Requests a redraw every 500 rows (i = 500, 1000, …). Rows that were skipped
                // still count toward this.
                if (i % 500 == 0) {
                    mChart.postInvalidate();
                }
            }
            // Drops the fixed -50..100 range and the maxima set by addEntry so the left axis
            // scales to the data. This is reached only when the loop runs to the end.
            mChart.getAxisLeft().resetAxisMaximum();
            mChart.getAxisLeft().resetAxisMinimum();
            mChart.postInvalidate();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String message) {
        closeDialog();
        Toast.makeText(this, getString(R.string.fails_exmethod), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object result) {
        BaseDeviceResponse deviceResponse = null;
        try {
            // The result is expected to be a JSON string. A parse failure leaves deviceResponse
            // null, which only closes the dialog.
            deviceResponse = GsonUtil.stringToClass(BaseDeviceResponse.class, (String) result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (deviceResponse == null) {
            closeDialog();
            return;
        }
        // Code 1 shows the success toast and posts RefreshMethodsEvent for other EventBus
        // subscribers, and code 2 shows the already-existing message. Any other code only closes
        // the dialog.
        if (deviceResponse.getSuccess() == 1) {
            Toast.makeText(this, getString(R.string.succss_ex), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new RefreshMethodsEvent());
        } else if (deviceResponse.getSuccess() == 2) {
            Toast.makeText(this, getString(R.string.has_exmethods), Toast.LENGTH_SHORT).show();
        }
        closeDialog();
    }

    private void initChart(LineChart chart) {
        // An empty LineData is installed up front so later lookups by label have a container to
        // add sets to.
        LineData data = new LineData();
        data.setValueTextColor(Color.BLUE);
        chart.setData(data);
        chart.getDescription().setEnabled(false);
        // A blank text keeps the chart empty instead of showing a placeholder while the file
        // loads.
        chart.setNoDataText("  ");
        chart.setDrawGridBackground(false);
        chart.setScaleEnabled(true);
        chart.getAxisRight().setEnabled(true);
        Legend l = chart.getLegend();
        l.setEnabled(true);

        XAxis xl = chart.getXAxis();
        xl.setDrawAxisLine(true);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTextColor(Color.BLACK);
        xl.setDrawAxisLine(true);
        xl.setDrawLabels(true);
        Description description = new Description();
        if (xAxisType == 1) {
            description.setText(getString(R.string.time) + "（min）");
        } else {
            description.setText(getString(R.string.column_volume_x) + "（CV）");
        }
        // mChart is already assigned to the same chart passed in, so this sets the description on
        // the chart being configured.
        mChart.setDescription(description);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(12);
        // This starting range for the left axis holds until addEntry raises the maximum and
        // setChartData resets both limits.
        leftAxis.setAxisMinimum(-50);
        leftAxis.setAxisMaximum(100);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.BLACK);
        rightAxis.setTextSize(12);
        // The right axis from 0 to 100 serves sets bound to it, which createSet does only for the
        // "B%" label.
        rightAxis.setAxisMaximum(100);
        rightAxis.setAxisMinimum(0);
        chart.invalidate();
    }

    private void getData() {
        // The chart is disabled while loading, and onComplete turns it back on.
        mChart.setTouchEnabled(false);
        mChart.setEnabled(false);
        Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(ObservableEmitter<JSONArray> emitter) throws Exception {

                try {
                    InputStreamReader inputReader;
                    // After initData, filePath is non-empty, so the file branch is the one that
                    // runs from onCreate.
                    if (TextUtils.isEmpty(filePath)) {
                        inputReader = new InputStreamReader(getAssets().open("dataTest.txt"), "UTF-8");
                    } else {
                        inputReader = new InputStreamReader(new FileInputStream(new File(filePath)), "UTF-8");
                    }

                    BufferedReader bufReader = new BufferedReader(inputReader);
                    String line = "";
                    StringBuilder Result = new StringBuilder();
                    // readLine strips line breaks and the lines are joined directly, which keeps
                    // the JSON valid as long as no string value spans two lines.
                    while ((line = bufReader.readLine()) != null) {
                        Result.append(line);
                    }
                    bufReader.close();
                    inputReader.close();
                    // The bean is assigned before emission, so setData in onNext can read it.
                    bean = JSON.parseObject(Result.toString(), ReportDetail.class);
                    HttpLoggingInterceptor.Logger.DEFAULT.log("aaa" + Result.toString());
                    JSONObject object = new JSONObject(Result.toString());
                    // A missing DataPackets key throws, and the catch below swallows it. Then
                    // neither onNext nor onComplete runs, and the chart stays disabled with empty
                    // views.
                    JSONArray array = object.getJSONArray("DataPackets");
                    Log.i("aaa", "array.size:" + array.length());
                    emitter.onNext(array);
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONArray>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONArray array) {
                        // The text fields are filled before plotting. A throw in setData stops
                        // setChartData from running.
                        setData();
                        setChartData(array);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        Log.i("aaa", "onComplete");
                        mChart.setEnabled(true);
                        mChart.setTouchEnabled(true);
                    }
                });
    }

/**
 * Expects SampleSearch, Bean, FlowRate with at least one element, Gradient, and a non-null
 * collection_mode to be present. The target name and CAS number are stored encrypted and are
 * decrypted with AESOperator for display.
 */
private void setData() {
    String project = bean.SampleSearch.project;

    setTitleText(bean.SampleSearch.project);
    projectTv.setText(getString("project_name_m") + bean.SampleSearch.project);
    targetTv.setText(getString("target_m") + AESOperator.getInstance().decrypt(bean.SampleSearch.name));
    casTv.setText(getString("cas_m") + AESOperator.getInstance().decrypt(bean.SampleSearch.cas));
    yangpinTv.setText(getString("sample_size_m") + bean.Bean.sample_weight);
    // Solvent names and percentages are shown only when at least two entries exist. The first
    // entry goes to the A views and the second to the B views.
    if (bean.SolventPercent != null && bean.SolventPercent.size() >= 2) {
        solventATv.setText(bean.SolventPercent.get(0).solvent);
        solventBTv.setText(bean.SolventPercent.get(1).solvent);
        percentATv.setText(bean.SolventPercent.get(0).percent + "%");
        percentBTv.setText(bean.SolventPercent.get(1).percent + "%");
    }
    columnTv.setText(getString("column_m") + bean.Bean.flash_column);
    waveLangth1Tv.setText(getString("wavelength_1_m") + bean.Bean.cha_max + "nm");
    waveLangth2Tv.setText(getString("wavelength_2_m") + bean.Bean.chb_max + "nm");
    // Mode "1" means collect all and "3" means waste mode. "0" and any unknown value fall through
    // to threshold collection.
    switch (bean.Bean.collection_mode) {
        case "1":
            methodTv.setText(getString("method_m") + getString(R.string.collection_mode_all));
            break;
        case "3":
            methodTv.setText(getString("method_m") + getString(R.string.waste_mode));
            break;
        default:
        case "0":
            methodTv.setText(getString("method_m") + getString(R.string.collection_mode_threshold));
            break;
    }

    // Only the first flow-rate entry is shown.
    speedTv.setText(getString(R.string.liusu) + ":" + bean.FlowRate.get(0).flow_rate + "ml/min");
    // Each gradient step adds a new row to gradientLy, numbered from 1. String.format uses the
    // default locale, so a cv of "12.5" shows as "12.50", or "12,50" in locales with a decimal
    // comma.
    for (int i = 0; i < bean.Gradient.size(); i++) {
        View view = inflate(R.layout.item_gradient);
        gradientLy.addView(view);
        TextView indexTv = view.findViewById(R.id.indexTv);
        // Evaluated left to right: i + 1 is added as integers first and then turned into text, so
        // i = 0 shows "1".
        indexTv.setText(i + 1 + "");
        TextView fenTv = view.findViewById(R.id.cvTv);
        fenTv.setText(String.format("%.2f", Double.valueOf(bean.Gradient.get(i).cv)));
        // These locals shadow the fields of the same name and hold the views inside the gradient
        // row, not the report's header views.
        TextView speedTv = view.findViewById(R.id.percentATv);
        speedTv.setText(String.format("%.2f", Double.valueOf(bean.Gradient.get(i).percent_a)));
        TextView percentATv = view.findViewById(R.id.percentBTv);
        percentATv.setText(String.format("%.2f", Double.valueOf(bean.Gradient.get(i).percent_b)));
    }
}

    /**
     * 将view生成Bitamp
     */
    private Bitmap loadBitmapFromView(View view) {
        // A null view gives a null bitmap. createBitmap rejects a zero width or height, so the
        // view must already be laid out.
        if (view == null) {
            return null;
        }
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Shifts the canvas by the view's scroll offset so the visible area lands at the bitmap's
        // origin.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Finds the set with the given label, ignoring case, or creates it, then appends one point. It
     * also widens the X axis to 10 past the largest x and sets the left maximum to 100, or to ymax
     * + 10 once the data exceeds 100. For example, ymax 80 gives 100 and ymax 250 gives 260.
     */
    private void addEntry(float x, float y, String label) {
        LineData data = mChart.getData();
        // Non-null once initChart has run.
        if (data != null) {
            ILineDataSet set = data.getDataSetByLabel(label, true);
            if (set == null) {
                set = createSet(label);
                data.addDataSet(set);
            }
            set.addEntry(new Entry(x, y));

            // let the chart know it's data has changed
            data.notifyDataChanged();
            mChart.notifyDataSetChanged();

            mChart.getXAxis().setAxisMaximum(data.getXMax() + 10);
            mChart.getAxisLeft().setAxisMaximum(data.getYMax() < 100 ? 100 : data.getYMax() + 10);

        }
    }

    /**
     * A is red and B is green, both on the left axis. "B%" is blue on the right axis. Any other
     * label gives an unlabelled set that keeps only the shared styling below.
     */
    private LineDataSet createSet(String label) {
        LineDataSet set;
        switch (label) {
            case "A-mAu":
                set = new LineDataSet(null, LABLE_A_MAU);
                set.setColor(Color.RED);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                break;
            case "B-mAu":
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

        // Shared styling applied to every set, whatever its label.
        set.setLineWidth(2f);
        set.setFillAlpha(65);
        set.setFillColor(ColorTemplate.getHoloBlue());
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextSize(9f);
        return set;
    }
}
