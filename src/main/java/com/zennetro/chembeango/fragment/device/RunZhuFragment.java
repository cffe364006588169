/*
 * Drives a screen where the user enters two solvent percentages, a column length, a unit type and
 * a flow rate, then starts a run whose absorbance points are drawn live on a line chart.
 * startRunZhu validates the input, packs it into two solvent beans and hands it to
 * DevicePresenter. The presenter calls back through the RunZhuView methods: drawChart for each
 * point, then drawChartComplete, stopDrawChart or onFailure, and the last three restore the inputs
 * through setStateVis. Sticky EventBus events prefill the percentages and solvent names, and alarm
 * events show a dialog and reset the pause toggle.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.model.FirstPointAboutRongJiEvent;
import com.zennetro.chembeango.presenter.model.RongjiNames;
import com.zennetro.chembeango.presenter.model.RunZhuEntryResponse;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.event.RunZhuAlarmEvent;
import com.zennetro.chembeango.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Layout binding and the click handlers come from the subclass RunZhuFragment_, so an instance
 * must be created through it for the view fields to be set.
 */
@EFragment(R.layout.fragment_runzhu)
public class RunZhuFragment extends Fragment implements DevicePresenter.RunZhuView, OnChartValueSelectedListener {
    @ViewById(R.id.eta_rongji)
    EditText eta_rongji;
    @ViewById(R.id.etb_rongji)
    EditText etb_rongji;
    @ViewById(R.id.et_long)
    EditText et_long;
    @ViewById(R.id.spinner_type)
    Spinner spinner_type;
    @ViewById(R.id.et_flowrate)
    EditText et_flowrate;
    @ViewById(R.id.tv_A)
    TextView tv_A;
    @ViewById(R.id.tv_B)
    TextView tv_B;
    @ViewById(R.id.cl)
    ConstraintLayout cl;
    @ViewById(R.id.chart)
    LineChart chart;
    @ViewById(R.id.bt_restart)
    MaterialButton bt_restart;
    @ViewById(R.id.bt_start)
    MaterialButton bt_start;

    /**
     * Cleared and refilled with exactly two beans on each start, A first and B second, matching
     * the tv_A and tv_B labels.
     */
    List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> runzhuRequestBeans;
    DevicePresenter devicePresenter;
    /**
     * Maps the spinner choice to the type argument of startDrawChart: position 0 ("CV") gives 1
     * and position 1 ("min") gives 2.
     */
    private int ID = 0;

    @AfterViews
    void afterViews() {
        List<String> typeList = new ArrayList<>();
        typeList.add("CV");
        typeList.add("min");
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, typeList);
        spinner_type.setAdapter(stringArrayAdapter);
        spinner_type.setSelection(0);
        // Set explicitly to match setSelection(0), so the value is right even before the listener
        // below has fired.
        ID = 1;
        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    ID = 1;
                } else {
                    ID = 2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        runzhuRequestBeans = new ArrayList<>();
        // The presenter is created here, so stop and onDetach depend on afterViews having run.
        devicePresenter = new DevicePresenter();
        devicePresenter.setRunZhuView(this);
        initChart();
        // Focus decides which watcher is attached, so only the field being edited drives the other
        // one; if both watchers were attached, each watcher's setText on the other field would
        // fire that field's watcher in turn. Removing before adding keeps one copy of the watcher
        // when focus returns.
        eta_rongji.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    HttpLoggingInterceptor.Logger.DEFAULT.log("eta_rongji" + hasFocus);
                    etb_rongji.removeTextChangedListener(textWatcherB);
                    eta_rongji.removeTextChangedListener(textWatcherA);
                    eta_rongji.addTextChangedListener(textWatcherA);
                }

            }
        });
        etb_rongji.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    HttpLoggingInterceptor.Logger.DEFAULT.log("etb_rongji" + hasFocus);
                    eta_rongji.removeTextChangedListener(textWatcherA);
                    etb_rongji.removeTextChangedListener(textWatcherB);
                    etb_rongji.addTextChangedListener(textWatcherB);
                }
            }
        });
        // EventBus rejects registering the same subscriber twice, so the check guards against
        // afterViews running again on a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sets up an empty LineData; the single data set is created lazily on the first point in
     * addEntry.
     */
    private void initChart() {
        LineData data;
        chart.setOnChartValueSelectedListener(this);

        // enable description text
        chart.getDescription().setEnabled(true);
        chart.getDescription().setText(getString(R.string.time_unit));

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        // set an alternative background color
        chart.setBackgroundColor(Color.LTGRAY);

        data = new LineData();
        data.setValueTextColor(Color.WHITE);

        // add empty data
        chart.setData(data);

        // get the legend
        Legend l = chart.getLegend();

        // modify the legend ...
        l.setForm(Legend.LegendForm.LINE);
        l.setTextColor(Color.WHITE);

        XAxis xl = chart.getXAxis();
        xl.setTextColor(Color.WHITE);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setAvoidFirstLastClipping(true);
        xl.setEnabled(true);
        // Starts at xMx (50) and widens in addEntry as time advances.
        xl.setAxisMaximum(xMx);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        // The default Y range is -150 to 300; addEntry widens it only when the data leaves it.
        leftAxis.setAxisMaximum(300f);
        leftAxis.setAxisMinimum(-150f);
        leftAxis.setDrawGridLines(true);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        stop();
    }

    @Override
    public void drawChart(Object e) {
        RunZhuEntryResponse entryNew = (RunZhuEntryResponse) e;
        // Converts presenter time from milliseconds to seconds for the X axis; for example, 2500
        // gives x = 2.5.
        addEntry((float) (entryNew.getTime() / 1000.0), (float) entryNew.getAbsorbanceA());
    }

    @Override
    public void drawChartComplete() {
        // Each view is null-checked because the presenter may call back after RunZhuFragment_ has
        // cleared the fields in onDestroyView.
        if (cl != null)
            cl.setVisibility(View.GONE);
        if (bt_start != null)
            bt_start.setVisibility(View.VISIBLE);
        if (getContext() != null)
            Toast.makeText(getContext(), getString(R.string.complete_rz), Toast.LENGTH_SHORT).show();
        setStateVis();
    }

    @Override
    public void restartDrawChart(Object o) {

    }

    @Override
    public void stopDrawChart() {
        setStateVis();
    }

    @Override
    public void onFailure(String err) {
        if (getContext() != null)
            Toast.makeText(getContext(), err, Toast.LENGTH_LONG).show();
        if (cl != null)
            cl.setVisibility(View.GONE);
        if (bt_start != null)
            bt_start.setVisibility(View.VISIBLE);
        setStateVis();
    }


    /**
     * Sticky, so the last posted event is delivered as soon as afterViews registers. One decimal
     * is kept, so 35 becomes "35.0". This setText starts a watcher only if one of the fields
     * already has focus.
     */
    @Subscribe(sticky = true)
    public void getRunZhuData(FirstPointAboutRongJiEvent e) {
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = e.getGradientListBean();
        eta_rongji.setText(String.format("%.1f", gradientListBean.getPercentA()));
        etb_rongji.setText(String.format("%.1f", gradientListBean.getPercentB()));
    }

    @Subscribe
    public void showAlarmDialog(RunZhuAlarmEvent e) {
        // Resets the toggle to the paused state (0) with the restart label, so the next restart
        // click sends 1 to resume.
        retartFlag = 0;
        bt_restart.setText(getString(R.string.restart));
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), -1)
                .setContentText(e.getMsg())
                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
        // The dialog can only be closed with its confirm button.
        sweetAlertDialog.setCanceledOnTouchOutside(false);
        sweetAlertDialog.show();
    }

    @Subscribe(sticky = true)
    public void getRunZhuData(RongjiNames e) {
        List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> names = e.getSolventList();
        // Needs at least two names: the first labels A and the second labels B. With fewer, the
        // labels keep their previous text.
        if (names.size() >= 2) {
            tv_A.setText(names.get(0).getSolvent());
            tv_B.setText(names.get(1).getSolvent());
        }

    }

    @Click(R.id.bt_start)
    public void startRunZhu(View view) {
        String strNameA = eta_rongji.getText().toString();
        String strNameB = etb_rongji.getText().toString();
        String lengthStr = et_long.getText().toString();
        // Empty percentages or an empty length abort silently. An empty rate becomes "0" so it
        // reaches the zero-rate toast, and then anything outside 1 to 200 (for example 250) shows
        // the range toast.
        if (TextUtils.isEmpty(strNameA) || TextUtils.isEmpty(strNameB)) {
            return;
        }
        if (TextUtils.isEmpty(lengthStr)) {
            return;
        }
        String rateStr = et_flowrate.getText().toString();
        if (TextUtils.isEmpty(rateStr)) {
            rateStr = "0";
        }
        int rate = Integer.parseInt(rateStr);
        if (rate == 0) {
            Util.showShortToast(getString(R.string.FlowRate_not_0));
            return;
        }
        if (rate > 200 || rate < 1) {
            Util.showShortToast(R.string.rate_range);
            return;
        }
        // Inputs are locked and greyed for the whole run, and setStateVis unlocks them.
        eta_rongji.setEnabled(false);
        etb_rongji.setEnabled(false);
        et_long.setEnabled(false);
        spinner_type.setEnabled(false);
        et_flowrate.setEnabled(false);
        et_long.setBackgroundColor(Color.GRAY);
        eta_rongji.setBackgroundColor(Color.GRAY);
        etb_rongji.setBackgroundColor(Color.GRAY);
        et_flowrate.setBackgroundColor(Color.GRAY);
        view.setVisibility(View.GONE);
        chart.setVisibility(View.VISIBLE);
        cl.setVisibility(View.VISIBLE);
        // Removes the previous run's points and resets xMx and both Y limits, undoing any widening
        // done by addEntry.
        chart.getData().clearValues();
        xMx = 50f;
        chart.getXAxis().setAxisMaximum(xMx);
        chart.getAxisLeft().setAxisMaximum(300f);
        chart.getAxisLeft().setAxisMinimum(-150f);
        // 1 marks a running session, so the button offers pause.
        retartFlag = 1;
        bt_restart.setText(getString(R.string.pause));
        chart.getData().notifyDataChanged();
        chart.invalidate();
        runzhuRequestBeans.clear();
        SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean beanA = new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean();
        beanA.setSolvent(tv_A.getText().toString());
        // The bean percentages are parsed from the field text at click time, so a pending
        // two-second watcher update is not yet reflected.
        beanA.setPercent(Double.parseDouble(strNameA));
        runzhuRequestBeans.add(beanA);
        SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean beanB = new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean();
        beanB.setSolvent(tv_B.getText().toString());
        beanB.setPercent(Double.parseDouble(strNameB));
        runzhuRequestBeans.add(beanB);
        int columnLength = Integer.parseInt(lengthStr);
        devicePresenter.startDrawChart(runzhuRequestBeans, rate, ID, columnLength);

    }

    @Click(R.id.bt_stop)
    public void stop() {
        devicePresenter.stopDrawChart();
        cl.setVisibility(View.GONE);
        bt_start.setVisibility(View.VISIBLE);
        setStateVis();
    }

    /**
     * Every view is null-checked because this runs from presenter callbacks that may arrive after
     * the views are cleared.
     */
    void setStateVis() {
        if (eta_rongji != null) {
            eta_rongji.setEnabled(true);
            eta_rongji.setBackgroundResource(R.drawable.edittext_bg);
        }
        if (etb_rongji != null) {
            etb_rongji.setEnabled(true);
            etb_rongji.setBackgroundResource(R.drawable.edittext_bg);
        }
        if (et_long != null) {
            et_long.setEnabled(true);
            et_long.setBackgroundResource(R.drawable.edittext_bg);
        }
        if (et_flowrate != null) {
            et_flowrate.setEnabled(true);
            et_flowrate.setBackgroundResource(R.drawable.edittext_bg);
        }
        if (spinner_type != null) {
            spinner_type.setEnabled(true);
        }

    }

    @Override
    public void onDetach() {
        // Stops the presenter when the fragment leaves its activity. devicePresenter is only set
        // in afterViews.
        super.onDetach();
        devicePresenter.stopDrawChart();
    }

    /**
     * 1 means running (the button shows pause) and 0 means paused (the button shows restart). It
     * is toggled by restart and forced to 0 by alarms.
     */
    int retartFlag = 1;

    @Click(R.id.bt_restart)
    public void restart() {
        // For example, 1 becomes 0: the presenter is told to pause and the button switches to the
        // restart label.
        retartFlag = retartFlag == 1 ? 0 : 1;
        devicePresenter.restartDrawChartRunZhu(retartFlag);
        bt_restart.setText(getString(retartFlag == 1 ? R.string.pause : R.string.restart));
    }


    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    /**
     * Current X-axis maximum in seconds. It is reset to 50 on each start.
     */
    float xMx = 50f;

    private void addEntry(float x, float y) {

        LineData data = chart.getData();

        if (data != null) {

            ILineDataSet set = data.getDataSetByIndex(0);

            if (set == null) {
                set = createSet();
                data.addDataSet(set);
            }

            data.addEntry(new Entry(x, y), 0);
            data.notifyDataChanged();

            chart.notifyDataSetChanged();
            if (x > xMx) {
                xMx += xMx * 0.5;
            }
            chart.getXAxis().setAxisMaximum(xMx);

            chart.moveViewToX(data.getXMax());
            // Above 300, or below -100, the left axis limit follows the data extreme.
            if (chart.getYMax() > 300f) {
                chart.getAxis(YAxis.AxisDependency.LEFT).setAxisMaximum(chart.getYMax());
            }

            if (chart.getYMin() < -100f)
                chart.getAxis(YAxis.AxisDependency.LEFT).setAxisMinimum(chart.getYMin());
        }
    }

    private LineDataSet createSet() {
        // Draws a blue line on the left axis without circles or value labels.
        LineDataSet set = new LineDataSet(null, getString(R.string.absorbance));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(ColorTemplate.getHoloBlue());
        set.setCircleColor(Color.WHITE);
        set.setLineWidth(2f);
        set.setDrawCircles(false);
        set.setFillAlpha(65);
        set.setFillColor(ColorTemplate.getHoloBlue());
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(9f);
        set.setDrawValues(false);
        return set;
    }

    /**
     * Debounced: each edit disposes the pending timer, so only text left unchanged for 2 s is
     * applied. Empty text sets A to 0 and B to 100, a value above 100 clamps A to 100, and
     * otherwise B gets the remainder, so "30" gives B "70.0".
     */
    TextWatcher textWatcherA = new MyTextWatcher() {
        @Override
        @SuppressLint("SetTextI18n")
        public void afterTextChanged(final Editable s) {
            final String str = s.toString();
            if (disposable != null) {
                disposable.dispose();
            }
            // Observable.timer emits on a background scheduler, so the result is moved to the main
            // thread before the views are changed.
            disposable = Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // The timer can fire after the view is destroyed and the fields are
                            // nulled.
                            if (eta_rongji == null || etb_rongji == null) {
                                return;
                            }
                            if (TextUtils.isEmpty(str)) {
                                eta_rongji.setText("0");
                                etb_rongji.setText("100");
                                return;
                            }
                            double aa = Double.parseDouble(str);
                            if (aa > 100) {
                                // Setting A's own text fires this watcher again, which schedules
                                // one more pass with "100" and again gives B "0.0".
                                eta_rongji.setText("100");
                                aa = 100;
                            }
                            etb_rongji.setText(String.format("%.1f", (100 - aa)));
                        }
                    });

        }
    };
    /**
     * Mirror of textWatcherA with the roles swapped: B is clamped to 0–100 and A gets the
     * remainder, so "25" gives A "75.0".
     */
    TextWatcher textWatcherB = new MyTextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
            final String str = s.toString();
            if (disposable != null) {
                disposable.dispose();
            }
            disposable = Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (eta_rongji == null || etb_rongji == null) {
                                return;
                            }
                            if (TextUtils.isEmpty(str)) {
                                etb_rongji.setText("0");
                                eta_rongji.setText("100");
                                return;
                            }
                            double aa = Double.parseDouble(str);
                            if (aa > 100) {
                                etb_rongji.setText("100");
                                aa = 100;
                            }
                            eta_rongji.setText(String.format("%.1f", (100 - aa)));
                        }
                    });
        }
    };
}
