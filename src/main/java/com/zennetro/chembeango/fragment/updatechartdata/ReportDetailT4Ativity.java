/*
 * Shows a saved report read from a JSON file. getData parses the file on an IO thread. Then, on
 * the main thread, setData fills the text views and gradient rows from the parsed bean, and
 * setChartData plots the DataPackets rows as A-mAu and B-mAu lines through addEntry and createSet.
 * The bean field is shared state: the background parse writes it, and it gates the method button.
 * That button snapshots the chart to a PNG in the cache directory, uploads it over FTP with Aria
 * and asks MethodsPresenter to extract a method. Upload events arrive through the generated
 * listener proxy, and presenter results come back through onSuccess and onFailure.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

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

public class ReportDetailT4Ativity extends BaseActivity2 implements BaseView {

    private LineChart mChart;

    private TextView projectTv, targetTv, casTv, yangpinTv;
    private TextView solventATv, percentATv, solventBTv, percentBTv;
    private TextView columnTv, waveLangth1Tv, waveLangth2Tv, speedTv, methodTv;
    private LinearLayout gradientLy;

    /**
     * These strings serve as the dataset labels looked up in setChartData and addEntry, and as the
     * keys createSet switches on, so they must stay equal to those case labels.
     */
    final String LABLE_A_MAU = "A-mAu";
    final String LABLE_B_MAU = "B-mAu";
    private int xD = 2;//1 时间  2 cv
    /**
     * Path of the report JSON. initData replaces an empty intent extra with a fixed file under
     * external storage, so getData normally reads a file.
     */
    private String filePath;
    /**
     * The parsed report. getData writes it on the IO thread and the main thread reads it. It stays
     * null until parsing succeeds, which keeps the method button inert.
     */
    private ReportDetail bean;

    MaterialButton bt_method;
    MethodsPresenter presenter;
    /**
     * Holds one random name per activity instance, so every button press writes and uploads under
     * the same cache file name.
     */
    String cacheImageName;
    /**
     * Built once at construction from TempDatas.host, so this instance keeps using the host value
     * it saw then.
     */
    final String ftpurl = "ftp://" + TempDatas.host + ":21/file/method";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before getData, since getData's callbacks use mChart and the text
        // views that initView looks up.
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
        addContentView(R.layout.activity_reportt4_detail);
        setSimpleFinish();

        // A UUID string has 36 characters, so substring(24) keeps its last 12 hex characters
        // before the extension is added.
        cacheImageName = UUID.randomUUID().toString().substring(24) + ".png";


        mChart = findViewById(R.id.chart);
        // initChart installs an empty LineData, and addEntry needs getData() to be non-null before
        // it can add sets.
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
        // Attaching this view routes the presenter's replies to onSuccess and onFailure.
        presenter.attachView(this);


        // Registration lets the listener proxy deliver events to taskRunning, taskFail and
        // taskComplete; onDestroy unregisters it.
        Aria.upload(this).register();
        bt_method.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // bean is set only after the background parse, so a press before the data loads
                // does nothing.
                if (bean != null) {
                    showDialog();
                    // The chart must already be laid out with a nonzero size, because
                    // Bitmap.createBitmap rejects zero dimensions.
                    Bitmap b = loadBitmapFromView(mChart);

                    FileOutputStream fos = null;
                    try {

                        File cacheFile = new File(THIS.getCacheDir(), cacheImageName);
                        // createNewFile returns false when the file already exists. The stream
                        // then overwrites it, so repeat presses replace the earlier image.
                        cacheFile.createNewFile();
                        fos = new FileOutputStream(cacheFile);
                        // PNG is lossless, so the quality argument of 80 has no effect here.
                        boolean isSuccess = b.compress(Bitmap.CompressFormat.PNG, 80, fos);
                        if (isSuccess)
                            Aria.upload(this)
                                    .loadFtp(cacheFile.getAbsolutePath())//本地路径
                                    .setUploadUrl(ftpurl)//上传地址
                                    .option(new FtpOption().login("root", com.zennetro.chembeango.presenter.api.RemoteServiceUrls.DEVICE_FTP_PSW))
                                    .create();
                        else {
                            // The dialog is closed here only when compress fails. Otherwise the
                            // presenter's onSuccess or onFailure closes it.
                            closeDialog();
                        }

                        // The extraction request is sent whether or not an upload was created, and
                        // it carries the same image name as the cache file.
                        if (presenter != null && bean != null && bean.SampleSearch != null)
                            presenter.methodsExtraction(bean.SampleSearch.project_uuid, cacheImageName);


                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The stream is closed on every path, including after an exception.
                        if (null != fos) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

            }
        });


    }


    @Upload.onTaskRunning
    public void taskRunning(UploadTask task) {
        // The path and the percent are joined with no separator, so a path ending in "x.png" at 45
        // percent logs as "x.png45".
        HttpLoggingInterceptor.Logger.DEFAULT.log("PP = " + task.getEntity().getFilePath() + task.getPercent());
    }

    @Upload.onTaskFail
    void taskFail(UploadTask task) {
        Log.d("aaa", "fail");
    }

    @Upload.onTaskComplete
    public void taskComplete(UploadTask task) {
        HttpLoggingInterceptor.Logger.DEFAULT.log("PP = " + task.getEntity().getUrl() + task.getPercent());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so Aria stops delivering events to a destroyed
        // activity.
        Aria.upload(this).unRegister();
    }


    /**
     * Reads rows from index 1 onward. Each row with at least four elements gives x from element 1,
     * the A-mAu y from element 2 and the B-mAu y from element 3. For example, elements "0.5", "12"
     * and "3" add (0.5, 12) to A and (0.5, 3) to B.
     */
    private void setChartData(JSONArray array) {
        try {

            for (int i = 1; i < array.length(); i++) {
                JSONArray tempArray = array.getJSONArray(i);
                if (tempArray.length() >= 4) {
                    float xValue = Float.valueOf(tempArray.getString(1));
                    float yValue = Float.valueOf(tempArray.getString(2));
                    float yValue1 = Float.valueOf(tempArray.getString(3));

                    LineData data = mChart.getData();

                    // A set exists only after addEntry has put an entry in it, so the last-index
                    // lookup never sees an empty set. The first row whose x is not greater than
                    // the last plotted x ends the method, and that also skips the axis reset
                    // below.
                    ILineDataSet set1 = data.getDataSetByLabel(LABLE_A_MAU, true);
                    if (set1 != null && xValue <= set1.getEntryForIndex(set1.getEntryCount() - 1).getX()) {
                        return;
                    }
                    ILineDataSet set2 = data.getDataSetByLabel(LABLE_B_MAU, true);
                    if (set2 != null && xValue <= set2.getEntryForIndex(set2.getEntryCount() - 1).getX()) {
                        return;
                    }

                    addEntry(xValue, yValue, LABLE_A_MAU);
                    // The B line is added only when TempDatas.InstrumentType is not 3. In that
                    // case no B-mAu set is ever created, and its check above is skipped.
                    if (TempDatas.InstrumentType != 3)
                        addEntry(xValue, yValue1, LABLE_B_MAU);
                }
                // Requests a redraw at i = 500, 1000 and so on while rows are still being added.
                if (i % 500 == 0) {
                    mChart.postInvalidate();
                }
            }


            // Clears the fixed -50..100 bounds from initChart so the left axis scales to the
            // loaded data.
            mChart.getAxisLeft().resetAxisMaximum();
            mChart.getAxisLeft().resetAxisMinimum();
            mChart.postInvalidate();
        } catch (JSONException e) {
            e.printStackTrace();


        }
    }

    @Override
    public void onFailure(String error) {
        closeDialog();
        Toast.makeText(this, getString(R.string.fails_exmethod), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object t) {
        // A parse failure leaves response null, which is handled below by only closing the dialog.
        BaseDeviceResponse response = null;
        try {
            response = GsonUtil.stringToClass(BaseDeviceResponse.class, (String) t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response == null) {
            closeDialog();
            return;
        }
        // Code 1 shows the success toast and posts RefreshMethodsEvent to EventBus subscribers.
        // Code 2 shows the has_exmethods toast. Any other code just closes the dialog.
        if (response.getSuccess() == 1) {
            Toast.makeText(this, getString(R.string.succss_ex), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new RefreshMethodsEvent());
        } else if (response.getSuccess() == 2) {
            Toast.makeText(this, getString(R.string.has_exmethods), Toast.LENGTH_SHORT).show();
        }
        closeDialog();

    }


    private void initChart(LineChart mChart) {
        // The chart starts with an empty LineData, so addEntry can create the datasets lazily.
        LineData data = new LineData();
        data.setValueTextColor(Color.BLUE);
        mChart.setData(data);
//        no description text
        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("  ");
        mChart.setDrawGridBackground(false);
        mChart.setScaleEnabled(true);

        mChart.getAxisRight().setEnabled(true);

        Legend l = mChart.getLegend();
        l.setEnabled(true);

        XAxis xl = mChart.getXAxis();
        xl.setDrawAxisLine(true);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTextColor(Color.BLACK);
        xl.setDrawAxisLine(true);
        xl.setDrawLabels(true);
        Description xDs = new Description();

        // xD is 2 unless changed, so the description shows the column-volume label with a CV unit.
        if (xD == 1) {
            xDs.setText(getString(R.string.time) + "（min）");
        } else {
            xDs.setText(getString(R.string.column_volume_x) + "（CV）");
        }

        mChart.setDescription(xDs);

        YAxis yl = mChart.getAxisLeft();
        yl.setDrawAxisLine(true);
        yl.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        yl.setDrawGridLines(true);
        yl.setTextColor(Color.BLACK);

        yl.setTextSize(12);

        // Initial left-axis bounds. setChartData resets them after a load that reaches the end of
        // its loop.
        yl.setAxisMinimum(-50);
        yl.setAxisMaximum(100);


        YAxis r1 = mChart.getAxisRight();
        r1.setDrawAxisLine(true);
        r1.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        r1.setDrawGridLines(false);
        r1.setTextColor(Color.BLACK);
        r1.setTextSize(12);
        // The right axis stays fixed at 0..100 for sets that depend on it, such as the one
        // createSet makes for "B%".
        r1.setAxisMaximum(100);
        r1.setAxisMinimum(0);

        mChart.invalidate();

    }


    private void getData() {

        // The chart stays disabled until onComplete. If anything in subscribe throws, the catch
        // swallows it, neither onNext nor onComplete fires, and the chart stays disabled.
        mChart.setTouchEnabled(false);
        mChart.setEnabled(false);

        Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(ObservableEmitter<JSONArray> emitter) throws Exception {

                //读取json
                try {

                    InputStreamReader inputStreamReader = null;
                    if (TextUtils.isEmpty(filePath)) {
                        inputStreamReader = new InputStreamReader(
                                getAssets().open("dataTest.txt"), "UTF-8");
                    } else {
                        inputStreamReader = new InputStreamReader(new FileInputStream(new File(filePath)), "UTF-8");

                    }

                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    StringBuilder sb = new StringBuilder();
                    String line;

                    // readLine drops line terminators, so the lines are joined with nothing
                    // between them.
                    while ((line = reader.readLine()) != null) {

                        sb.append(line);
                    }
                    reader.close();
                    inputStreamReader.close();

                    // The text is parsed twice: fastjson maps it to ReportDetail for the header
                    // fields, and org.json extracts the raw DataPackets rows.
                    bean = JSON.parseObject(sb.toString(), ReportDetail.class);
                    HttpLoggingInterceptor.Logger.DEFAULT.log("aaa" + sb.toString());
                    JSONObject jsonObject = new JSONObject(sb.toString());
                    JSONArray array = jsonObject.getJSONArray("DataPackets");
                    Log.i("aaa", "array.size:" + array.length());

                    // Emits exactly one array and then completes, so onNext runs once on the main
                    // thread.
                    emitter.onNext(array);
                    emitter.onComplete();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONArray>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONArray array) {

                        // The text views and gradient rows are filled before the curves are
                        // plotted; both run on the main thread.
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


    private void setData() {

        String project = bean.SampleSearch.project;
        setTitleText(bean.SampleSearch.project);
        projectTv.setText(getString("project_name_m") + bean.SampleSearch.project);
        // Target name and CAS are decrypted with AESOperator before display.
        targetTv.setText(getString("target_m") + AESOperator.getInstance().decrypt(bean.SampleSearch.name));
        casTv.setText(getString("cas_m") + AESOperator.getInstance().decrypt(bean.SampleSearch.cas));
        yangpinTv.setText(getString("sample_size_m") + bean.Bean.sample_weight);

        // The solvent views are filled only when there are at least two entries; otherwise they
        // keep their layout defaults.
        if (bean.SolventPercent != null && bean.SolventPercent.size() >= 2) {
            solventATv.setText(bean.SolventPercent.get(0).solvent);
            solventBTv.setText(bean.SolventPercent.get(1).solvent);

            percentATv.setText(bean.SolventPercent.get(0).percent + "%");
            percentBTv.setText(bean.SolventPercent.get(1).percent + "%");

        }


        columnTv.setText(getString("column_m") + bean.Bean.flash_column);
        waveLangth1Tv.setText(getString("wavelength_1_m") + bean.Bean.cha_max + "nm");
        waveLangth2Tv.setText(getString("wavelength_2_m") + bean.Bean.chb_max + "nm");


        // Codes "0", "1" and "3" pick their strings. Any other value shows the same threshold text
        // as "0".
        switch (bean.Bean.collection_mode) {
            case "0":
                methodTv.setText(getString("method_m") + getString(R.string.collection_mode_threshold));
                break;
            case "1":
                methodTv.setText(getString("method_m") + getString(R.string.collection_mode_all));
                break;
            case "3":
                methodTv.setText(getString("method_m") + getString(R.string.waste_mode));
                break;
            default:
                methodTv.setText(getString("method_m") + getString(R.string.collection_mode_threshold));

        }


        // Only the first FlowRate entry is shown.
        speedTv.setText(getString(R.string.liusu) + ":" + bean.FlowRate.get(0).flow_rate + "ml/min");


        // Inflates one row per gradient step, numbered from 1. cv, percent_a and percent_b are
        // parsed as Double and shown to two decimals, so "12.5" becomes "12.50". The channels and
        // percent_c are shown as stored.
        for (int i = 0; i < bean.Gradient.size(); i++) {
            View view = inflate(R.layout.item_chardata_t4);
            gradientLy.addView(view);
            TextView last_nameTv = view.findViewById(R.id.tv_no);
            last_nameTv.setText((i + 1) + "");
            TextView nameTv = view.findViewById(R.id.tv_cv_or_time);
            nameTv.setText(String.format("%.2f", Double.valueOf(bean.Gradient.get(i).cv)));
            TextView sexTv = view.findViewById(R.id.tv_channel);
            sexTv.setText(bean.Gradient.get(i).SolvChannel);

            TextView heightTv = view.findViewById(R.id.tv_a);
            heightTv.setText(String.format("%.2f", Double.valueOf(bean.Gradient.get(i).percent_a)));

            TextView weightTv = view.findViewById(R.id.tv_b);
            weightTv.setText(String.format("%.2f", Double.valueOf(bean.Gradient.get(i).percent_b)));
            TextView tv_c = view.findViewById(R.id.tv_c);
            tv_c.setText(bean.Gradient.get(i).FixedChannel);
            TextView tv_d = view.findViewById(R.id.tv_d);
            tv_d.setText( bean.Gradient.get(i).percent_c);
        }
    }

    /**
     * Returns null for a null view. Otherwise it draws the view's current content into an
     * ARGB_8888 bitmap of the view's own size.
     */
    private Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        // Shifting by the negative scroll offset puts the visible part of a scrolled view at the
        // bitmap's origin.
        c.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(c);
        return screenshot;
    }


    /**
     * Looks up the set by label, ignoring case, and creates it through createSet on first use. It
     * then appends the point and widens the x axis to the data's maximum x plus 10, so a maximum
     * of 42.5 gives an axis maximum of 52.5.
     */
    private void addEntry(float x, float y, String tag) {

        LineData data = mChart.getData();

        if (data != null) {

            ILineDataSet set = data.getDataSetByLabel(tag, true);

            if (set == null) {
                set = createSet(tag);
                data.addDataSet(set);
            }


            set.addEntry(new Entry(x, y));

            // let the chart know it's data has changed
            data.notifyDataChanged();
            // data.notifyDataChanged recalculates the bounds that getXMax reads next, and the
            // chart call makes the view pick up the new entries.
            mChart.notifyDataSetChanged();

            mChart.getXAxis().setAxisMaximum(data.getXMax() + 10);
        }
    }

    /**
     * A-mAu is red and B-mAu is green, both on the left axis. "B%" is blue on the right axis. Any
     * other name gets an unlabeled set. Every set then receives the shared line, fill, highlight
     * and text settings below.
     */
    private LineDataSet createSet(String name) {
        LineDataSet set;
        switch (name) {
            case "A-mAu":
                set = new LineDataSet(null, "A-mAu");
                set.setColor(Color.RED);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                break;
            case "B-mAu":

                set = new LineDataSet(null, "B-mAu");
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
        }
        // These settings apply to every case above, including the default.
        set.setLineWidth(2f);
        set.setFillAlpha(65);
        set.setFillColor(ColorTemplate.getHoloBlue());
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextSize(9f);

        return set;
    }


}
