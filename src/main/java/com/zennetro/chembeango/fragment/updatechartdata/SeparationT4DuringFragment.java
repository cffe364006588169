/*
 * Drives the live separation screen: the presenter pushes samples into duringSeparation, which
 * appends absorbance, ELSD and full-band points to a line chart whose B% curve is rebuilt from
 * gradient lists arriving over EventBus. Buttons pause, restart, stop, restore the chart from the
 * device, zero absorbance and toggle manual or automatic gradient hold, and the results come back
 * as presenter callbacks or bus events that update button state and flags. A right-hand drawer
 * lists editable run parameters followed by Save and Switch test tube rows, and Save sends changed
 * values one by one on a background thread. The X axis can be toggled between column volumes and
 * minutes, which rescales every stored point in place. afterViews must build the chart and the
 * drawer list before registering on the bus, because sticky events delivered at registration write
 * into both.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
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
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.AlarmActivity;
import com.zennetro.chembeango.activity.device.ToggleDrawerEvent;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.fragment.device.AirpumpWithTimeFragment;
import com.zennetro.chembeango.fragment.device.AirpumpWithTimeFragment_;
import com.zennetro.chembeango.fragment.device.BaseDeviceResponse;
import com.zennetro.chembeango.fragment.device.ChooseSjTypePop;
import com.zennetro.chembeango.fragment.updatechartdata.bean.CVorTimeTypeEvent;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.OptimizationGradientEvent;
import com.zennetro.chembeango.presenter.model.DrawerDataEvent;
import com.zennetro.chembeango.presenter.model.InvoiceTypeData;
import com.zennetro.chembeango.presenter.model.RestoreCharData;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.SeparationDuringResponse;
import com.zennetro.chembeango.presenter.model.ShouQiType;
import com.zennetro.chembeango.presenter.model.UpdateCVEvent;
import com.zennetro.chembeango.presenter.model.UpdateParamsRequest;
import com.zennetro.chembeango.presenter.model.event.AddPointEvent;
import com.zennetro.chembeango.presenter.model.event.AllCollectEvent;
import com.zennetro.chembeango.presenter.model.event.CVAndSpeedEvent;
import com.zennetro.chembeango.presenter.model.event.DoFinishEvent;
import com.zennetro.chembeango.presenter.model.event.EndProgressEvent;
import com.zennetro.chembeango.presenter.model.event.OptimizationGradientAutoEvent;
import com.zennetro.chembeango.presenter.model.event.Restore227Event;
import com.zennetro.chembeango.presenter.model.event.SpeedEvent;
import com.zennetro.chembeango.presenter.model.event.UpdateGradientForAuto;
import com.zennetro.chembeango.util.GsonUtil;
import com.zennetro.chembeango.util.Util;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wordpress.android.util.ToastUtils;

/**
 * T4 分离中页面
 */
@EFragment(R.layout.fragment_separation_during)
public class SeparationT4DuringFragment extends Fragment
        implements DevicePresenter.SeparationView, OnChartValueSelectedListener {

    /**
     * Static, so one presenter is shared by every instance of this fragment; afterViews replaces
     * it with a new one each time and doFinish sets it to null.
     */
    static DevicePresenter devicePresenter;
    @ViewById(R.id.bt_changshoujistyle) MaterialButton bt_changeStyle;  // 改变收集模式
    @ViewById(R.id.bt_pause) ImageButton bt_pause; // 操作按钮，暂停或重启
    @ViewById(R.id.bt_gradient_optimization) MaterialButton bt_gradient_optimization;
    MultiItemTypeAdapter<InvoiceTypeData> multiItemTypeAdapter;
    @ViewById(R.id.bt_gradient_optimization_auto) MaterialButton bt_gradient_optimization_auto;
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList;
    // 侧面栏
    @ViewById(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @ViewById(R.id.right_drawer) RecyclerView mDrawerList;
    /**
     * Backs the drawer adapter, and the delegates and the Save handler address its rows by index:
     * 1 is the speed, 2 the pressure, 3 and 4 the wavelengths, then the Save and Switch test tube
     * buttons appended by setmDrawerLayoutData.
     */
    List<InvoiceTypeData> drawerList;
    @ViewById(R.id.chart) LineChart chart;
    /**
     * These labels double as lookup keys: every dataset is found with getDataSetByLabel and styled
     * by createSet from the same strings, so a different spelling makes addEntry create a separate
     * dataset.
     */
    private static final String LABLE_FULLWAVE_MAU = "mAu";
    final String LABLE_A_MAU = "A-mAu";
    final String LABLE_B_MAU = "B-mAu";
    final String LABLE_ELSD_MAU = "elsd-mV";
    /**
     * Restore progress dialog, built once by restore and closed through dismiss.
     */
    SweetAlertDialog pDialog;
    /**
     * Built and filled on the first tap of the mode button, then reused.
     */
    private ChooseSjTypePop choooseSJTypePop;
    /**
     * Column volume and flow rate from the sticky CVAndSpeedEvent; changXAxis converts x as
     * columnCV * x / columnSpeed, so both must be set and columnSpeed non-zero before the first
     * toggle.
     */
    private double columnCV;
    private double columnSpeed;
    /**
     * Set from AllCollectEvent; while true, duringSeparation adds no full-band points.
     */
    private boolean hideFullWave = false;
    /**
     * Last message shown by showActionDialog(String), used to suppress the same text arriving
     * again.
     */
    private String tempMsg;
    /**
     * 1 while running and 0 while paused; only stateSeparation and statePause change it, and
     * cBtnState reads it to decide between pause and restart.
     */
    int restartSeparation = 1;
    /**
     * %B held by gradient hold, taken from the last gradient point already reached; addEntry
     * extends the B% curve at this value.
     */
    float optimizationKeepY;
    /**
     * True while x values are column volumes, false while minutes; decides how incoming samples
     * and gradient points get their x.
     */
    boolean xAxisCv = true;
    /**
     * The pattern has no integer digit, so 0.5 formats as .50, which Float.parseFloat still reads;
     * Locale.US keeps the decimal point a period so parsing does not fail in comma locales.
     */
    DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Value sent with the next optimization request: 1 while hold is off, so a tap asks to turn
     * on, and 0 once on, so the next tap asks to turn off. The manual and automatic buttons share
     * it.
     */
    int optimizationFlag = 1;
    boolean hasturnOnoptimizationFlag = false; // 是否打开手动梯度优化
    /**
     * Set by onAutoSuccess; together with the manual flag it makes updateDataAboutChart refuse
     * gradient edits.
     */
    private boolean hasturnOnoptimizationAutoFlag;
    /**
     * Current left-axis limits, starting at the same -50 and 300 that initChart sets; addEntry
     * only ever widens them.
     */
    float ymax=300,ymin=-50,ymax_FullWave=100,ymin_FullWave=-50;

    @Click(R.id.bt2_alarm) void bt2_alarm(){
        startActivity(new Intent(getContext(), AlarmActivity.class));
    }

    /**
     * Asks for confirmation before stopping; on yes the stop request goes out, then the air pump
     * dialog opens, and its skip action opens the pipe-cleaning dialog, so the three steps run in
     * that order.
     */
    @Click(R.id.stop) void stop(){
        new SweetAlertDialog(getActivity())
                .setContentText(getString(R.string.whether_exit))
                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        devicePresenter.stopSeparation(1);
                        sweetAlertDialog.dismiss();
                        // 打开通气页面
                        AirpumpWithTimeFragment fragment = new AirpumpWithTimeFragment_();
                        fragment.setOnDoSkipActionListener(new AirpumpWithTimeFragment.SkipDoAction() {
                            @Override
                            public void doOnSkip() {
                                CleanPipeT4DialogFragment_ cleanPipeT4DialogFragment = new CleanPipeT4DialogFragment_();
                                cleanPipeT4DialogFragment.show(getFragmentManager(),"CleanPipeDialogFragment");
                            }
                        });
                        fragment.show(getFragmentManager(),"AirpumpWithTimeFragment");
                    }
                })
                .setCancelButton(R.string.no, null)
                .show();
    }

    @Click(R.id.hide_waveband) void hideWaveBtn(View v){
        ShowFullWallSetPop showFullWallSetPop = new ShowFullWallSetPop(getContext());
        showFullWallSetPop.setPopupGravity(Gravity.CENTER);
        showFullWallSetPop.showPopupWindow();
    }


    /**
     * Sticky, so a value posted before this fragment registered is still delivered at
     * registration; each later post overwrites both fields.
     */
    @Subscribe(sticky = true)
    public void onReceivedColumnCVAndSpeed(CVAndSpeedEvent event) {
        this.columnCV = event.getCv();
        this.columnSpeed = event.getSpeed();
    }

    // 切换X轴 CV/时间
    @Click(R.id.change_x_axis) void changXAxis(View view) {
        // Lookups ignore case. B% must exist with at least one entry because its last point caps
        // the other curves; the other four sets may be absent and are then skipped.
        ILineDataSet BDataSet = chart.getLineData().getDataSetByLabel("B%", true);
        ILineDataSet ADataSet = chart.getLineData().getDataSetByLabel(LABLE_A_MAU, true);
        ILineDataSet BMauDataSet = chart.getLineData().getDataSetByLabel(LABLE_B_MAU, true);
        ILineDataSet elsdDataSet = chart.getLineData().getDataSetByLabel(LABLE_ELSD_MAU, true);
        ILineDataSet fullWaveDataSet = chart.getLineData().getDataSetByLabel(LABLE_FULLWAVE_MAU, true);
        if (xAxisCv) {
            // 转成时间
            for (int i = 0; i < BDataSet.getEntryCount(); i++) {
                Entry entryForIndex = BDataSet.getEntryForIndex(i);
                // Example: columnCV 12, columnSpeed 24 and x of 3 CV give 12 * 3 / 24 = 1.5,
                // formatted as 1.50 and parsed back, so every converted x is rounded to two
                // decimals.
                entryForIndex.setX(Float.parseFloat(decimalFormat.format(columnCV * entryForIndex.getX() / columnSpeed)));
            }
            // set max value
            Entry entryForIndex = BDataSet.getEntryForIndex(BDataSet.getEntryCount() - 1);
            // B% is converted first because its last x is the limit for the measured curves. After
            // conversion, no A, B, elsd or full-band point lies past the end of the gradient line.
            float xMax = entryForIndex.getX();
            Log.i("aaa", "x max:" + xMax);
            if (ADataSet != null) {
                for (int i = 0; i < ADataSet.getEntryCount(); i++) {
                    Entry entryForIndex1 = ADataSet.getEntryForIndex(i);
                    float value = Float.parseFloat(decimalFormat.format(columnCV * entryForIndex1.getX() / columnSpeed));
                    // Clamping pins a measured point that would land past the gradient's end onto
                    // xMax, e.g. 16.25 becomes 16 when B% ends at 16.
                    entryForIndex1.setX(value > xMax ? xMax : value);
                }
            }
            if (BMauDataSet != null) {
                for (int i = 0; i < BMauDataSet.getEntryCount(); i++) {
                    Entry entryForIndex1 = BMauDataSet.getEntryForIndex(i);
                    float value = Float.parseFloat(decimalFormat.format(columnCV * entryForIndex1.getX() / columnSpeed));
                    entryForIndex1.setX(value > xMax ? xMax : value);
                }
            }
            if (elsdDataSet != null) {
                for (int i = 0; i < elsdDataSet.getEntryCount(); i++) {
                    Entry entryForIndex1 = elsdDataSet.getEntryForIndex(i);
                    float value = Float.parseFloat(decimalFormat.format(columnCV * entryForIndex1.getX() / columnSpeed));
                    entryForIndex1.setX(value > xMax ? xMax : value);
                }
            }
            if (fullWaveDataSet != null) {
                for (int i = 0; i < fullWaveDataSet.getEntryCount(); i++) {
                    Entry entryForIndex1 = fullWaveDataSet.getEntryForIndex(i);
                    float value = Float.parseFloat(decimalFormat.format(columnCV * entryForIndex1.getX() / columnSpeed));
                    entryForIndex1.setX(value > xMax ? xMax : value);
                }
            }

        } else {
            // 还原
            for (int i = 0; i < BDataSet.getEntryCount(); i++) {
                Entry entryForIndex = BDataSet.getEntryForIndex(i);
                // Inverse of the conversion above, x * columnSpeed / columnCV: 1.5 min with
                // columnCV 12 and columnSpeed 24 returns 3 CV, again rounded to two decimals.
                entryForIndex.setX(Float.parseFloat(decimalFormat.format(entryForIndex.getX() * columnSpeed / columnCV)));
            }
            // set max value
            Entry entryForIndex = BDataSet.getEntryForIndex(BDataSet.getEntryCount() - 1);
            float xMax = entryForIndex.getX();
            Log.i("aaa", "x max:" + xMax);
            if (ADataSet != null) {
                for (int i = 0; i < ADataSet.getEntryCount(); i++) {
                    Entry entryForIndex1 = ADataSet.getEntryForIndex(i);
                    float value = Float.parseFloat(decimalFormat.format(entryForIndex1.getX() * columnSpeed / columnCV));
                    entryForIndex1.setX(value > xMax ? xMax : value);
                }
            }
            if (BMauDataSet != null) {
                for (int i = 0; i < BMauDataSet.getEntryCount(); i++) {
                    Entry entryForIndex1 = BMauDataSet.getEntryForIndex(i);
                    float value = Float.parseFloat(decimalFormat.format(entryForIndex1.getX() * columnSpeed / columnCV));
                    entryForIndex1.setX(value > xMax ? xMax : value);
                }
            }
            if (elsdDataSet != null) {
                for (int i = 0; i < elsdDataSet.getEntryCount(); i++) {
                    Entry entryForIndex1 = elsdDataSet.getEntryForIndex(i);
                    float value = Float.parseFloat(decimalFormat.format(entryForIndex1.getX() * columnSpeed / columnCV));
                    entryForIndex1.setX(value > xMax ? xMax : value);
                }
            }
            if (fullWaveDataSet != null) {
                for (int i = 0; i < fullWaveDataSet.getEntryCount(); i++) {
                    Entry entryForIndex1 = fullWaveDataSet.getEntryForIndex(i);
                    float value = Float.parseFloat(decimalFormat.format(entryForIndex1.getX() * columnSpeed / columnCV));
                    entryForIndex1.setX(value > xMax ? xMax : value);
                }
            }

        }
        // setDescription reads xAxisCv before the flip at the end of this method, so its text
        // names the axis just converted to.
        setDescription();
        // Both notifications are needed after editing entries in place: the data recomputes its
        // minimum and maximum, and the chart recomputes its axes from them.
        chart.getLineData().notifyDataChanged();
        chart.notifyDataSetChanged();
        // 加一些额外区域，不然点落在边缘显示不出来
        float xMax1 = BDataSet.getEntryForIndex(BDataSet.getEntryCount() - 1).getX();
        // Example: a B% line ending at 16 gives 16 + 2 = 18 as the visible range and axis maximum.
        xMax1 = xMax1 + xMax1 / 8;
        chart.setVisibleXRange(0, xMax1);
        chart.getXAxis().resetAxisMaximum();
        Log.i("aaa", "x max:" + xMax1);
        chart.getXAxis().setAxisMaximum(xMax1);
        chart.getXAxis().setAxisMinimum(0);
        chart.invalidate();
        xAxisCv = !xAxisCv;
    }

    // 自动优化
    @SuppressLint("CheckResult") @Click(R.id.bt_gradient_optimization_auto) void optimizationAuto(final MaterialButton view) {
        // Disabled for two seconds to absorb repeated taps; button text and the hold flags change
        // only in onAutoSuccess, not here.
        view.setEnabled(false);
        devicePresenter.optimizationGradientAuto(optimizationFlag);
        // The timer callback runs on the main thread so touching the view is allowed; it
        // re-enables only the tapped button, even if onAutoSuccess disabled both buttons in the
        // meantime.
        Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (view != null) {
                    view.setEnabled(true);
                }
            }
        });
    }

    /**
     * Handles a gradient edited elsewhere. When getAutoUvState is 1 the list is trimmed by
     * startAutoGradient and optimizationKeepY refreshed; in every case the B% curve is then
     * rebuilt by calling setCVInitEvent directly rather than posting.
     */
    @Subscribe public void turnOnOrOffOpt(UpdateGradientForAuto updateGradientForAuto) {
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans = updateGradientForAuto.getGradientList();
        // 如果自动优化流动相是打开的,每次更改完分离条件后必须再打开自动
        if (updateGradientForAuto.getAutoUvState() == 1) {
            startAutoGradient(gradientListBeans);
        }
        setCVInitEvent(new UpdateCVEvent(gradientListBeans));
    }

    // 去掉尚未走到的梯度点，并记录当前的 B% 作为保持值
    private void startAutoGradient(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans) {
        ILineDataSet ADataSet = chart.getLineData().getDataSetByLabel(LABLE_A_MAU, true);
        if (gradientListBeans != null && ADataSet != null) {
            // xMax is the x of the latest A point, i.e. how far the run has got. Walking
            // backwards, points beyond it are removed from the caller's list itself, and the first
            // point at or before it supplies the hold value. Example: points at 0, 5, 10 and 20 CV
            // with A at 7 drop 20 and 10 and keep the %B of the point at 5. If every point lies
            // beyond xMax, all are removed and optimizationKeepY keeps its old value.
            float xMax = ADataSet.getEntryForIndex(ADataSet.getEntryCount() - 1).getX();
            for (int i = gradientListBeans.size() - 1; i >= 0; i--) {
                SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = gradientListBeans.get(i);
                if ((xAxisCv ? (float) gradientListBean.getCV() : (float) gradientListBean.getTime()) <= xMax) {
                    optimizationKeepY = (float) gradientListBean.getPercentB();
                    break;
                }
                gradientListBeans.remove(i);
            }
            Log.d("aaa", "");
        }
    }

    // 手动优化
    @SuppressLint("CheckResult") @Click(R.id.bt_gradient_optimization) void optimization(final MaterialButton view) {
        // Same two-second lock as the automatic button; the on or off result is handled in
        // turnOnOrOffOpt(OptimizationGradientEvent).
        view.setEnabled(false);
        devicePresenter.optimizationGradient(optimizationFlag);
        Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (view != null) {
                    view.setEnabled(true);
                }
            }
        });
    }

    // 自动优化是否成功
    @Subscribe public void onAutoSuccess(OptimizationGradientAutoEvent optimizationGradientAutoEvent) {
        // 打开
        if (optimizationGradientAutoEvent.getGradientflag() == 1) {
            ToastUtils.showToast(getContext(), R.string.turn_on_gradient, ToastUtils.Duration.SHORT);
            hasturnOnoptimizationAutoFlag = true;
            optimizationFlag = 0;
            bt_gradient_optimization_auto.setText(R.string.close_gradient_optimization);
            // Both optimization buttons are disabled while automatic hold is on.
            setGradientState(false);
            // Row 1 is the speed field; CommonTextAndEditTextDelegate greys it out while
            // canNotUpdateValue is set. The size check covers a drawer with fewer than two rows.
            if (drawerList.size() >= 2) {
                drawerList.get(1).setCanNotUpdateValue(true);
                multiItemTypeAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showToast(getContext(), R.string.turn_off_gradient_des, ToastUtils.Duration.SHORT);
            hasturnOnoptimizationAutoFlag = false;
            optimizationFlag = 1;
            if (drawerList.size() >= 2) {
                drawerList.get(1).setCanNotUpdateValue(false);
                multiItemTypeAdapter.notifyDataSetChanged();
            }
            bt_gradient_optimization_auto.setText(R.string.Auto_gradient_hold);
            // Re-enables both optimization buttons, undoing the on branch.
            setGradientState(true);
        }
    }

    private void setGradientState(boolean state) {
        bt_gradient_optimization.setEnabled(state);
        bt_gradient_optimization_auto.setEnabled(state);
    }

    // 图表描述
    private void setDescription() {
        Description description = new Description();
        // Called after the points are converted but before xAxisCv flips, so true here means the
        // chart now shows minutes.
        if (xAxisCv) {
            description.setText(getString(R.string.time) + "(min)");
        } else {
            description.setText(getString(R.string.column_volume_x) + "(CV)");
        }
        chart.setDescription(description);
    }


    /**
     * restartSeparation 1 (running) sends a pause and 0 sends a restart; the icon and flag change
     * only when the presenter calls changBtn2Continue or changBtn2Pause.
     */
    @Click(R.id.bt_pause) void cBtnState(View view) {
        if (restartSeparation == 1) {
            pause();
        } else {
            restart();
        }
    }


    /**
     * Pauses the run, shows the progress dialog and asks the presenter for the last chart data,
     * which is drawn in restoreCharData. A three-second timer closes the dialog even if no data
     * arrives.
     */
    @Click(R.id.bt_restore) @SuppressLint("CheckResult") void restore(View view) {
        pause();
        if (pDialog == null) {
            // 实现进度界面的效果
            pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText(R.string.restoring);
            pDialog.setCancelable(false);
        }
        Observable.timer(3, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                closeProress(null);
            }
        });
        pDialog.show();
        devicePresenter.getLastChartInfo();
    }

    /**
     * Rebuilds the A and B curves from rows of strings: row 0 is skipped, and in each other row
     * column 1 is the x, column 2 the A value and column 3 the B value. Only A and B are cleared;
     * ELSD, full-band and B% keep their points.
     */
    @Subscribe public void restoreCharData(RestoreCharData model) {
        List<List<String>> data = model.getSpectrumDate();
        LineData LineData = chart.getData();
        ILineDataSet ADataSet = LineData.getDataSetByLabel(LABLE_A_MAU, true);
        if (ADataSet != null)
            ADataSet.clear();
        ILineDataSet BAuDataSet = LineData.getDataSetByLabel(LABLE_B_MAU, true);
        if (BAuDataSet != null)
            BAuDataSet.clear();
        for (int i = 1; i < data.size(); i++) {
            List<String> data1 = data.get(i);
            float cv = Float.valueOf(data1.get(1));
            float a = Float.valueOf(data1.get(2));
            float b = Float.valueOf(data1.get(3));
            // After clearing, a row is added only when its x is past the last A and B points
            // already added, so repeated or backward x values are dropped. Example: x values 0.1,
            // 0.2, 0.2, 0.15, 0.3 keep 0.1, 0.2 and 0.3.
            if (ADataSet != null && ADataSet.getEntryCount() > 0) {
                Entry entryForIndex = ADataSet.getEntryForIndex(ADataSet.getEntryCount() - 1);
                // ADataSet.getXMax() 会返回x的最大值
                boolean hasData = cv <= entryForIndex.getX();
                if (hasData) {
                    continue;
                }
            }
            if (BAuDataSet != null && BAuDataSet.getEntryCount() > 0) {
                Entry entryForIndex = BAuDataSet.getEntryForIndex(BAuDataSet.getEntryCount() - 1);
                // ADataSet.getXMax() 会返回x的最大值
                boolean hasData = cv <= entryForIndex.getX();
                if (hasData) {
                    continue;
                }
            }
            addEntry(cv, a, LABLE_A_MAU);
            // Instrument type 3 draws no B curve, the same rule duringSeparation follows.
            if (TempDatas.InstrumentType != 3) {
                addEntry(cv, b, LABLE_B_MAU);
            }
        }
        chart.invalidate();
        dismiss();
        // Resumes the run that restore paused, once the data is drawn.
        restart();
    }

    /**
     * Also called by the restore timer with a null event; the parameter is not used.
     */
    @Subscribe public void closeProress(EndProgressEvent endProgressEvent) {
        dismiss();
    }

    /**
     * Does nothing when restore has never built the dialog.
     */
    private void dismiss() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }


    /**
     * Also called without a click by restoreCharData; argument 1 restarts, while pause sends 0.
     */
    @Click(R.id.bt_start) void restart() {
        devicePresenter.restartSeparation(1);
    }


    void pause() {
        devicePresenter.restartSeparation(0);
    }


    /**
     * Bus variant of showActionDialog(String) without the duplicate-message check: it marks the UI
     * paused, shows the message and closes any progress dialog.
     */
    @Subscribe public void showActionDialog(Restore227Event restore227Event) {
        statePause();
        // 友情提示,暂停实验
        new SweetAlertDialog(getActivity(), -1).setTitleText(restore227Event.getMsg()).setConfirmButton(getString(R.string.confirm), null).show();
        dismiss();
    }

    // 吸光度归零
    @Click(R.id.bt_absorbance) void absorbance(View view) {
        // Zeroing is sent only after confirmation; No just closes the dialog.
        new SweetAlertDialog(getContext()).setTitleText(getString(R.string.Whether_set_0)).setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                devicePresenter.absorbanceAutoZeroed();
            }
        }).setCancelButton(R.string.no, null).show();

    }



    /**
     * The mode change itself happens in setTv_sj_type when a ShouQiType event arrives.
     */
    @Click(R.id.bt_changshoujistyle) void changeShoujiStyle(View v) {
        if (choooseSJTypePop == null) {
            choooseSJTypePop = new ChooseSjTypePop(getContext());
            choooseSJTypePop.setPopupGravity(Gravity.RIGHT);
            choooseSJTypePop.setData();
        }
        choooseSJTypePop.showPopupWindow(v);
    }

    /**
     * Runs on the main thread because it sets button text. getType must hold an integer string,
     * which is sent to the presenter as the request mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void setTv_sj_type(ShouQiType shouQiType) {
        bt_changeStyle.setText(shouQiType.getName());
        devicePresenter.changeRequestMode(Integer.parseInt(shouQiType.getType()));
    }


    /**
     * Gradient editing is refused while either hold mode is on; otherwise the run is paused before
     * UpdateGradientT4Activity opens.
     */
    @Click(R.id.update_params) void updateDataAboutChart() {
        if (hasturnOnoptimizationFlag || hasturnOnoptimizationAutoFlag) {
            new SweetAlertDialog(getActivity(), -1).setTitleText(getString(R.string.please_turn_off_the_gradient)).setConfirmButton(getString(R.string.confirm), null).show();
        } else {
            pause();
            startActivity(new Intent(getContext(), UpdateGradientT4Activity.class));
        }
    }


    /**
     * Order matters: initChart creates the LineData that sticky UpdateCVEvent handling and
     * duringSeparation write into, and drawerList with its adapter must exist before register,
     * because EventBus delivers a sticky DrawerDataEvent during registration and it appends to
     * drawerList.
     */
    @AfterViews void afterViews() {
        initChart();
        // 加载右侧栏
        mDrawerList.setLayoutManager(new LinearLayoutManager(getContext()));
        drawerList = new ArrayList<>();
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), drawerList);
        multiItemTypeAdapter.addItemViewDelegate(new CommonTextAndEditTextDelegate());
        multiItemTypeAdapter.addItemViewDelegate(new ButtonDelegate());
        mDrawerList.setAdapter(multiItemTypeAdapter);
        // A new presenter replaces the static one, and setSeparationView makes this fragment the
        // receiver of its callbacks.
        devicePresenter = new DevicePresenter();
        devicePresenter.setSeparationView(this);
        devicePresenter.startHert();
        devicePresenter.startSeparation();
        EventBus.getDefault().register(this);
    }

    // 左右侧面滑动栏
    @Subscribe public void toggleDrawer(ToggleDrawerEvent toggleDrawerEvent) {
        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            mDrawerLayout.openDrawer(mDrawerList);
        }
    }

    /**
     * Modes 0, 1 and 3 set the button text; any other value leaves it unchanged. Rows from the
     * event are appended, not replacing earlier ones, then two type 1 rows, Save and Switch test
     * tube, so with six parameter rows Save lands at position 6, which ButtonDelegate relies on.
     */
    @Subscribe(sticky = true) public void setmDrawerLayoutData(DrawerDataEvent drawerDataEvent) {
        int collectionmode = drawerDataEvent.getCollectionmode();
        switch (collectionmode) {
            case 0: // threshold
                bt_changeStyle.setText(getContext().getString(R.string.collection_mode_threshold));
                break;
            case 1: // 全收集
                bt_changeStyle.setText(getContext().getString(R.string.collection_mode_all));
                break;
            case 3: // 废液
                bt_changeStyle.setText(getContext().getString(R.string.waste_mode));
                break;
        }
        List<InvoiceTypeData> drawerData = drawerDataEvent.getDrawerList();
        drawerList.addAll(drawerData);
        InvoiceTypeData e = new InvoiceTypeData();
        // Label language follows CBGApplication.uplanguage, where 1 picks the Chinese text.
        e.setFiled(CBGApplication.uplanguage==1?"保存修改":"Save");
        e.setType(1);
        drawerList.add(e);
        InvoiceTypeData e2 = new InvoiceTypeData();
        e2.setFiled(CBGApplication.uplanguage==1?"切换试管":"Switch test tube");
        e2.setType(1);
        drawerList.add(e2);
        multiItemTypeAdapter.notifyDataSetChanged();
    }


    // 手动梯度优化开关的结果
    @Subscribe public void turnOnOrOffOpt(OptimizationGradientEvent optimizationGradientEvent) {
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans = optimizationGradientEvent.getGradientList();
        if (optimizationGradientEvent.getGradientflag() == 1) {
            ToastUtils.showToast(getContext(), R.string.turn_on_gradient, ToastUtils.Duration.SHORT);
            bt_gradient_optimization.setText(R.string.close_gradient_optimization);
            optimizationFlag = 0;
            hasturnOnoptimizationFlag = true;
            startAutoGradient(gradientListBeans);
        } else {
            ToastUtils.showToast(getContext(),R.string.turn_off_gradient_des, ToastUtils.Duration.SHORT);
            hasturnOnoptimizationFlag = false;
            optimizationFlag = 1;
            bt_gradient_optimization.setText(R.string.Manual_gradient_hold);
        }
        setCVInitEvent(new UpdateCVEvent(gradientListBeans));
    }

    /**
     * Sticky, so a gradient posted before registration is drawn on arrival. B% is cleared and each
     * point re-added with CV or time as x, per xAxisCv, and %B as y; since addEntry calls
     * setXRange each time, the final range follows the last gradient point.
     */
    @Subscribe(sticky = true) public void setCVInitEvent(UpdateCVEvent updateCVEvent) {
        gradientList = updateCVEvent.getGradientList();
        LineData lineData = chart.getData();
        ILineDataSet BPercentDataSet = lineData.getDataSetByLabel("B%", true);
        if (BPercentDataSet != null) {
            BPercentDataSet.clear();
        }
        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean : gradientList) {
            addEntry(xAxisCv ? (float) gradientListBean.getCV() : (float) gradientListBean.getTime(), (float) gradientListBean.getPercentB(), "B%");
        }
        chart.getLineData().notifyDataChanged();
        chart.invalidate();
    }

    /**
     * Returns true, after a toast posted to the UI thread, when the wavelength is out of range:
     * 200 to 400 for instrument type 1, 200 to 800 for type 2, and any other type accepts every
     * value. Example: 450 is rejected on type 1 and accepted on type 2. It runs on the io thread
     * from the Save handler, hence runOnUiThread.
     */
    private boolean setWaveRange(double wave) {
        if (TempDatas.InstrumentType == 1) {
            if (wave < 200 || wave > 400) {
                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.showShortToast(R.string.wavelength_range);
                    }
                });
                return true;
            }
        } else if (TempDatas.InstrumentType == 2) {
            if (wave < 200 || wave > 800) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.showShortToast(R.string.wavelength_range_800);
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Renders type 0 rows as a title and a numeric field. Views are recycled, so each convert call
     * sets the enabled state and background explicitly rather than relying on the previous
     * binding.
     */
    private class CommonTextAndEditTextDelegate implements ItemViewDelegate<InvoiceTypeData> {

        @Override public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 0;//item.getType()：1是按钮；0是输入框
        }

        @Override public void convert(ViewHolder holder, final InvoiceTypeData resultBean, int position) {
            // Position 2 is the pressure, shown read-only and refreshed by duringSeparation.
            if (position == 2) {
                holder.getView(R.id.et_input).setEnabled(false);
                holder.getView(R.id.et_input).setBackground(ContextCompat.getDrawable(getContext(), R.color.gray));
            } else {
                holder.getView(R.id.et_input).setEnabled(true);
                holder.getView(R.id.et_input).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.editbg));
            }

            // 自动优化打开时不可编辑
            if (resultBean.getCanNotUpdateValue()) {
                holder.getView(R.id.et_input).setEnabled(false);
                holder.getView(R.id.et_input).setBackground(ContextCompat.getDrawable(getContext(), R.color.gray));
            }

            // Instrument type 3 locks both wavelength rows; Save also replaces their values with
            // TempDatas.FixWaveLength.
            if ((TempDatas.InstrumentType == 3) && (position == 3 || position == 4)) {
                holder.getView(R.id.et_input).setEnabled(false);
                holder.getView(R.id.et_input).setBackground(ContextCompat.getDrawable(getContext(), R.color.gray));
            }

            holder.setText(R.id.tv_title, resultBean.getFiledName());
            // 支持负数
            ((EditText) holder.getView(R.id.et_input)).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Row 5, the last input row when six parameter rows are present, gets a Done key.
            if (position == 5) {
                ((EditText) holder.getView(R.id.et_input)).setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
            // The watcher from the previous binding is stored as a view tag and removed first;
            // otherwise setText below and later typing would also write into the bean this
            // recycled view showed before.
            Object oldWatcher = holder.getView(R.id.et_input).getTag(R.id.et_input);
            if (oldWatcher instanceof TextWatcher) {
                ((EditText) holder.getView(R.id.et_input)).removeTextChangedListener((TextWatcher) oldWatcher);
            }
            holder.setText(R.id.et_input, resultBean.getValue());
            // The new watcher is attached only after setText, so filling in the stored value does
            // not mark the row as changed.
            TextWatcher watcher = new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override public void afterTextChanged(Editable editable) {
                    String temp = editable.toString();
                    // A row is marked changed only when the text differs from the stored value;
                    // nothing in this class clears the mark, and Save sends only marked rows.
                    if (!temp.equals(resultBean.getValue())) {
                        resultBean.setValue(temp);
                        resultBean.setUpdateValue(true);
                    }
                }
            };
            ((EditText) holder.getView(R.id.et_input)).addTextChangedListener(watcher);
            holder.getView(R.id.et_input).setTag(R.id.et_input, watcher);
        }

        @Override public int getItemViewLayoutId() {
            return R.layout.item_textandedittext;
        }


    }

    /**
     * Type 1 rows: position 6 is Save, and any other button row switches the test tube.
     */
    private class ButtonDelegate implements ItemViewDelegate<InvoiceTypeData> {

        @Override public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 1;
        }

        @Override public void convert(ViewHolder holder, final InvoiceTypeData resultBean, final int position) {
            holder.setText(R.id.button3, resultBean.getFiledName());
            if (position == 6) {
                holder.setOnClickListener(R.id.button3, new View.OnClickListener() {
                    @SuppressLint("CheckResult") @Override public void onClick(View v) {
                        // One-element array so the inner consumer can assign the request; a new
                        // request object is created for each row sent.
                        UpdateParamsRequest updateParamsRequest[] = new UpdateParamsRequest[1];
                        // Rows 0 to 5 are checked one by one on an io thread. Each changed row
                        // that passes its checks is sent after a one-second sleep, so with rows 1
                        // and 3 changed the requests go out about one and two seconds later. The
                        // drawer closes right away without waiting.
                        Observable.range(0, 6).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                            @Override public void accept(final Integer position) throws Exception {
                                // 第 2 项是压力，不读取不更改
                                if (position == 2) {
                                    return;
                                }
                                final InvoiceTypeData resultBean = drawerList.get(position);
                                if (resultBean.isUpdateValue()) {
                                    double value;
                                    // Text that does not parse as a number skips the row without a
                                    // message.
                                    try {
                                        value = Double.parseDouble(resultBean.getValue());
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                    switch (position) {
                                        case 1:
                                            // Speed must be 1 to 200; e.g. 250 shows rate_range
                                            // and is not sent. An accepted speed is also posted
                                            // sticky as SpeedEvent before the request.
                                            if (value > 200 || value < 1) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override public void run() {
                                                        Util.showShortToast(R.string.rate_range);
                                                    }
                                                });
                                                return;
                                            }
                                            EventBus.getDefault().postSticky(new SpeedEvent(value));
                                            break;
                                        case 3: // 波长1
                                        case 4:// 波长2
                                            // An out-of-range wavelength ends this row; for
                                            // instrument type 3 the typed value is replaced by the
                                            // fixed wavelength.
                                            if (setWaveRange(value)) return;
                                            if (TempDatas.InstrumentType == 3) {
                                                value = TempDatas.FixWaveLength;
                                            }
                                            break;
                                    }
                                    SystemClock.sleep(1000);
                                    updateParamsRequest[0] = new UpdateParamsRequest();
                                    updateParamsRequest[0].setID(position);
                                    updateParamsRequest[0].setValue(value);
                                    // Rows 0 and 5 reach this point with no range check. The bean
                                    // travels with the request to the presenter.
                                    devicePresenter.updateOptimizationParapms(updateParamsRequest[0], resultBean);
                                }
                            }
                        });
                        mDrawerLayout.closeDrawer(mDrawerList);
                    }
                });
            } else {
                holder.setOnClickListener(R.id.button3, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        devicePresenter.switchTestTube();
                    }
                });
            }

        }

        @Override public int getItemViewLayoutId() {
            return R.layout.item_button;
        }
    }

    /**
     * Unregisters and clears sticky events, so a later instance does not redraw this run's drawer,
     * gradient or speeds. removeAllStickyEvents clears every sticky event on the default bus, not
     * only the listed types.
     */
    @Override public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(DrawerDataEvent.class);
        EventBus.getDefault().removeStickyEvent(UpdateCVEvent.class);
        EventBus.getDefault().removeStickyEvent(CVAndSpeedEvent.class);
        EventBus.getDefault().removeStickyEvent(SpeedEvent.class);
        EventBus.getDefault().removeStickyEvent(CVorTimeTypeEvent.class);
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Stops the run, detaches this view from the presenter and clears the shared static reference
     * before closing the activity.
     */
    @Subscribe public void doFinish(DoFinishEvent doFinishEvent) {
        // 停止分离
        if (devicePresenter != null) {
            devicePresenter.stopSeparation(1);
            devicePresenter.setSeparationView(null);
        }
        devicePresenter = null;
        getActivity().finish();
    }

    private void initChart() {
        //点击的值的监听器
        chart.setOnChartValueSelectedListener(this);
        //显示绘图说明
        chart.getDescription().setEnabled(true);
        // Starts with the CV label; setDescription replaces it on the first axis toggle.
        chart.getDescription().setText("CV");
        //启用触摸手势
        chart.setTouchEnabled(true);
        //启用拖动手势
        chart.setDragEnabled(true);
        //启用/禁用缩放手势
        chart.setScaleEnabled(true);
        //不绘制网格背景
        chart.setDrawGridBackground(false);
        //双指缩放
        chart.setPinchZoom(true);
        //设置背景颜色
        chart.setBackgroundColor(Color.WHITE);
        //设置该视图的数据对象
        LineData data = new LineData();
        //数据值的颜色
        data.setValueTextColor(Color.BLUE);
        // An empty LineData is set up front; addEntry creates each dataset on first use by label.
        chart.setData(data);

        //获取此图表的图例（旁边的颜色和标签）
        Legend l = chart.getLegend();
        //修改数据的显示形状
        l.setForm(Legend.LegendForm.DEFAULT);
        //设置图例文本的颜色
        l.setTextColor(Color.BLACK);
        //获取XAxis（X轴）值
        XAxis xl = chart.getXAxis();
        //X轴文字颜色
        xl.setTextColor(Color.BLACK);
        //设置X轴值显示在什么位置
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        //启用/禁用绘制网格线（X轴上的刻度线）
        xl.setDrawGridLines(true);
        //避免首尾标签被裁剪
        xl.setAvoidFirstLastClipping(true);
        //启用/禁用此轴的所有轴线和所有标签文本的绘制
        xl.setEnabled(true);

        //左侧Y轴
        YAxis leftAxis = chart.getAxisLeft();
        // The left axis carries the mAu and mV curves; its -50 to 300 range matches the starting
        // ymin and ymax fields.
        leftAxis.setTextColor(Color.GREEN);
        //绘制网格线
        leftAxis.setDrawGridLines(true);
        //绘制零线
        leftAxis.setDrawZeroLine(true);
        //该轴最小值
        leftAxis.setAxisMinimum(-50f);
        //该轴最大值
        leftAxis.setAxisMaximum(300f);

        //右侧Y轴
        YAxis rightAxis = chart.getAxisRight();
        //是否启用右y轴
        rightAxis.setEnabled(true);
        //设置图表右轴的颜色
        rightAxis.setTextColor(Color.BLUE);
        //右轴最小值按左轴范围线性映射
        resetRightAxisMin(ymax,ymin,rightAxis);

        //该轴最大值
        rightAxis.setAxisMaximum(100f);
        //绘制网格线
        rightAxis.setDrawGridLines(true);
        leftAxis.setDrawZeroLine(true);
    }

    /**
     * Error text is first tried as JSON; response 0xf6 shows a long Gradient_again toast and
     * returns without closing the progress dialog. Anything else, including text that fails to
     * parse, is shown as a short toast and closes the dialog.
     */
    @Override public void onFailure(String errorMsg) {
        try {
            BaseDeviceResponse baseDeviceResponse = GsonUtil.stringToClass(BaseDeviceResponse.class, errorMsg);
            if (baseDeviceResponse != null && baseDeviceResponse.getResponse() == 0xf6) {
                Toast.makeText(getContext(), R.string.Gradient_again, Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Util.showShortToast(errorMsg);
        dismiss();
    }

    @Override public void stopSepartionSuccess(Object o) {
    }

    /**
     * The same text arriving again is ignored, so it opens one dialog until a different message
     * replaces tempMsg; a null message is always shown.
     */
    @Override public void showActionDialog(String msg) {
        if (msg != null) {
            if (msg.equals(tempMsg)) {
                return;
            }
        }
        tempMsg = msg;
        statePause();
        // 友情提示,暂停实验
        new SweetAlertDialog(getActivity(), -1).setTitleText(msg).setConfirmButton(getString(R.string.confirm), null).show();
    }

    @Subscribe public void showAddPointEvent(AddPointEvent addPointEvent) {
        showTipDialogToAddGradient();
    }

    @Override public void duringSeparation(Object o) {
        // 分离中 处理后端推过来的数据
        SeparationDuringResponse data = (SeparationDuringResponse) o;
        // Row 2 is updated on every sample but redrawn only when the pressure changes; its current
        // text must parse as a number.
        if (drawerList != null && drawerList.size() > 2) {
            double currentPressValue = Double.parseDouble(drawerList.get(2).getValue());
            drawerList.get(2).setValue(String.valueOf(data.getPressure()));
            if (data.getPressure() != currentPressValue) {
                multiItemTypeAdapter.notifyItemChanged(2);
            }
        }
        // x is CV or minutes: time arrives in milliseconds, e.g. 90000 / 1000 / 60 = 1.5 min.
        float xData = xAxisCv ? data.getCV() : data.getTime() / 1000f / 60f;
        float aData = data.getAbsorbanceA();
        float bData = data.getAbsorbanceB();

        LineData lineData = chart.getData();
        ILineDataSet ADataSet = lineData.getDataSetByLabel(LABLE_A_MAU, true);
        // A sample whose x is not past the last A or B point is dropped, so repeated or late
        // samples never draw backwards.
        if (ADataSet != null && ADataSet.getEntryCount() > 0) {
            Entry allDataSetEntryForIndex = ADataSet.getEntryForIndex(ADataSet.getEntryCount() - 1);
            // ADataSet.getXMax() 会返回x的最大值
            boolean hasData = xData <= allDataSetEntryForIndex.getX();
            if (hasData) {
                return;
            }
        }
        ILineDataSet BDataSet = lineData.getDataSetByLabel(LABLE_B_MAU, true);
        if (BDataSet != null && BDataSet.getEntryCount() > 0) {
            Entry bDataSet = BDataSet.getEntryForIndex(BDataSet.getEntryCount() - 1);
            // ADataSet.getXMax() 会返回x的最大值
            boolean hasData = xData <= bDataSet.getX();
            if (hasData) {
                return;
            }
        }

        addEntry(xData, aData, LABLE_A_MAU);
        // B is skipped for instrument type 3, ELSD drawn only when ElsdUVType is 1, and full band
        // unless AllCollectEvent hid it.
        if (TempDatas.InstrumentType != 3) {
            addEntry(xData, bData, LABLE_B_MAU);
        }
        if (TempDatas.ElsdUVType == 1) {
            float c = data.getHighSingal();
            addEntry(xData, c, LABLE_ELSD_MAU);
        }
        if (!hideFullWave) {
            float d = data.getFullband();
            addEntry(xData, d, LABLE_FULLWAVE_MAU);
        }
        chart.invalidate();
    }

    /**
     * Sticky; activation 1 shows the full-band curve and any other value hides it for later
     * samples, while points already drawn stay.
     */
    @Subscribe (sticky = true)
    public void chageAutoGradientBtnState(AllCollectEvent allCollectEvent) {
        if (allCollectEvent == null) {
            return;
        }
        if (allCollectEvent.getAllCollectIsActivation() == 1) {
            hideFullWave = false;
        } else {
            hideFullWave = true;
        }
    }

    /**
     * Marks the UI paused and offers to add a gradient point; Yes runs updateDataAboutChart, which
     * still refuses while a hold mode is on. Tapping outside does not close the dialog.
     */
    @Override public void showTipDialogToAddGradient() {
        statePause();
        SweetAlertDialog addPointToGradientDialog = new SweetAlertDialog(getActivity()).setContentText(CBGApplication.uplanguage==1?"是否添加新的梯度点以继续实验?":"Whether to add a new gradient point to continue the experiment?").setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                updateDataAboutChart();
            }
        }).setCancelButton(R.string.no, new SweetAlertDialog.OnSweetClickListener() {
            @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        addPointToGradientDialog.setCanceledOnTouchOutside(false);
        addPointToGradientDialog.show();
    }


    @Override public void completeSeparation(Object o) {

    }

    /**
     * Presenter callback: the pause button switches to its restart icon.
     */
    @Override public void changBtn2Continue(SeparationDuringResponse separationDuringResponse) {
        statePause();
    }

    private void statePause() {
        restartSeparation = 0;
        bt_pause.setImageResource(R.mipmap.btn_restart);
    }

    /**
     * Presenter callback: the pause button switches back to its pause icon.
     */
    @Override public void changBtn2Pause(SeparationDuringResponse separationDuringResponse) {
        stateSeparation();
    }

    /**
     * After a tube switch the mode label is set to all-collection.
     */
    @Override public void switchTestTubeSuccess() {
        Toast.makeText(getContext(), getString(R.string.chang_success), Toast.LENGTH_SHORT).show();
        //1是收集模式
        bt_changeStyle.setText(getString(R.string.collection_mode_all));
    }


    private void stateSeparation() {
        bt_pause.setImageResource(R.mipmap.btn_s_pause);
        restartSeparation = 1;
    }

    @Override public void onNothingSelected() {

    }

    @Override public void onValueSelected(Entry e, Highlight h) {

    }

    /**
     * Appends one point to the dataset with this label, creating it with createSet on first use,
     * then refreshes the chart and x range. setXRange reads the last B% entry, so B% must hold a
     * point before points for other labels are added.
     */
    private void addEntry(float xValue, float yValue, String label) {
        LineData data = chart.getData();

        if (data != null) {
            ILineDataSet set = data.getDataSetByLabel(label, true);

            if (set == null) {
                set = createSet(label);
                data.addDataSet(set);
            }
            set.addEntry(new Entry(xValue, yValue));
            data.notifyDataChanged();
            chart.notifyDataSetChanged();
            setXRange();

            // Y limits only widen, with 10 units of margin: a value of 320 sets ymax to 330 and
            // -70 sets ymin to -80; the right axis minimum is recomputed each time.
            if (yValue > ymax) {
                ymax = yValue + 10;
                chart.getAxisLeft().setAxisMaximum(ymax);
                resetRightAxisMin(ymax, ymin, chart.getAxisRight());
            }
            if (yValue < ymin) {
                ymin = yValue - 10;
                chart.getAxisLeft().setAxisMinimum(ymin);
                resetRightAxisMin(ymax, ymin, chart.getAxisRight());
            }

        }
        // 手动优化打开时，B% 曲线按保持值向前延伸
        if (hasturnOnoptimizationFlag && LABLE_A_MAU.equals(label)) {
            ILineDataSet BDataSet = data.getDataSetByLabel("B%", true);
            if (BDataSet != null) {
                BDataSet.addEntry(new Entry(xValue + 10, optimizationKeepY));
                data.notifyDataChanged();
                chart.notifyDataSetChanged();
            }
        }
    }

    // X轴显示范围随 B% 曲线动态调整
    private void setXRange() {
        // Example: a B% line ending at 16 gives a visible range and axis maximum of 18, with the
        // minimum kept at 0.
        ILineDataSet BPercentDataSet = chart.getLineData().getDataSetByLabel("B%", true);
        float xMax = BPercentDataSet.getEntryForIndex(BPercentDataSet.getEntryCount() - 1).getX();
        // 加一些额外区域，不然点落在边缘显示不出来
        float rangeMax = xMax + xMax / 8;
        chart.setVisibleXRange(0, rangeMax);
        chart.getXAxis().setAxisMaximum(rangeMax);
        chart.getXAxis().setAxisMinimum(0);
    }

    /**
     * Scales the right minimum so both zero lines coincide: with the left axis at -50 to 300 and
     * the right maximum 100, the minimum is 100 / 300 * -50 = -16.67, and zero then sits 50/350 of
     * the way up on both axes.
     */
    private void resetRightAxisMin(float newYmax,float newYmin,YAxis rightAxis) {
        rightAxis.setAxisMinimum(100f / newYmax * newYmin);
    }

    //创建曲线数据集
    private LineDataSet createSet(String lable) {
        // Case labels must be compile-time constants, which the final string fields are; the ELSD
        // label has no case and gets the cyan default.
        LineDataSet set;
        // 创建一个数据集,并给它一个类型
        switch (lable) {
            case LABLE_A_MAU:
                set = new LineDataSet(null, lable);
                set.setColor(Color.RED);  //设置线的颜色
                set.setAxisDependency(YAxis.AxisDependency.LEFT);  //设置依赖的轴
                set.setDrawCircles(false);       //不画圈点
                set.setDrawValues(false);   //不显示数值
                set.setLineWidth(2.8f);
                break;
            case LABLE_B_MAU:
                set = new LineDataSet(null, lable);
                set.setColor(Color.GREEN);  //设置线的颜色
                set.setAxisDependency(YAxis.AxisDependency.LEFT);  //设置依赖的轴
                set.setDrawCircles(false);       //不画圈点
                set.setDrawValues(false);   //不显示数值
                set.setLineWidth(2f);
                break;
            // B% is the only set on the right axis, so it is plotted against the 0 to 100 percent
            // scale.
            case "B%":
                // 流动相B
                set = new LineDataSet(null, lable);
                set.setDrawCircles(false);
                set.setDrawValues(false);   //不显示数值
                set.setColor(Color.BLUE);  //设置线的颜色
                set.setAxisDependency(YAxis.AxisDependency.RIGHT);  //设置依赖的轴
                set.setCircleRadius(4f);  //设置圈点直径大小
                set.setValueTextColor(Color.BLUE); //设置数值的颜色
                set.setLineWidth(1.5f);
                break;
            case LABLE_FULLWAVE_MAU:
                // 全波长曲线
                set = new LineDataSet(null, lable);
                set.setColor(Color.DKGRAY);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                set.setLineWidth(2f);
                break;
            default:
                set = new LineDataSet(null, lable);
                set.setDrawCircles(false);       //不画圈点
                set.setDrawValues(false);   //不显示数值
                set.setColor(Color.CYAN);  //设置线的颜色
                set.setAxisDependency(YAxis.AxisDependency.LEFT);  //设置依赖的轴
                set.setCircleRadius(4f);  //设置圈点直径大小
                set.setValueTextColor(Color.BLUE); //设置数值的颜色
                set.setLineWidth(1.5f);
                break;
        }
        // Shared styling applied to every set, whatever its label.
        set.setFillAlpha(65);  //透明度
        set.setFillColor(ColorTemplate.getHoloBlue());
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextSize(9f);        //数字字体大小
        return set;
    }

}
