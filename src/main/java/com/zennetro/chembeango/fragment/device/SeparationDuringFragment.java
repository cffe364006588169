/*
 * Runs and plots a live separation on the device. afterViews builds the absorbance chart, the
 * wavelength chart and the parameter drawer, creates a DevicePresenter, starts its heartbeat and
 * the separation, and then registers on EventBus so that sticky drawer, gradient and column events
 * fill views that are already built. Presenter callbacks such as duringSeparation append readings
 * keyed by CV or by minutes. UpdateCVEvent lists redraw the blue B% gradient line, and that line
 * sets the X range. Buttons send pause, restart, restore, zeroing, stop and gradient-optimization
 * requests, and the replies flip shared flags such as restartSeparation, optimizationFlag and
 * xAxisCv.
 */
package com.zennetro.chembeango.fragment.device;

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
import com.zennetro.chembeango.activity.device.UpdateGradientActivity;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.fragment.updatechartdata.ShowFullWallSetPop;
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

@EFragment(R.layout.fragment_separation_during)
public class SeparationDuringFragment extends Fragment implements DevicePresenter.SeparationView, OnChartValueSelectedListener {
    /**
     * Label of the full-band line. duringSeparation plots it on the main chart unless hideFullWave
     * is set, and createSet styles it dark gray.
     */
    private static final String LABLE_FULLWAVE_MAU = "mAu";
    @ViewById(R.id.chart)
    LineChart chart;
    @ViewById(R.id.bt_pause)
    ImageButton bt_pause;
    @ViewById(R.id.bt_changshoujistyle)
    MaterialButton bt_changeStyle;
    @ViewById(R.id.bt_gradient_optimization)
    MaterialButton bt_gradient_optimization;

    @ViewById(R.id.bt_gradient_optimization_auto)
    MaterialButton bt_gradient_optimization_auto;

    @ViewById(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @ViewById(R.id.right_drawer)
    RecyclerView mDrawerList;

    /**
     * Picks a delegate for each row by InvoiceTypeData type: 0 binds a title with an editable
     * value, and 1 binds a button.
     */
    MultiItemTypeAdapter<InvoiceTypeData> multiItemTypeAdapter;

    @ViewById(R.id.wavechart)
    LineChart wavechart;
    /**
     * These labels are the lookup keys for getDataSetByLabel and the case values in createSet.
     * Each string must match exactly for a line to be found again and styled.
     */
    final String LABLE_A_MAU = "A-mAu";
    final String LABLE_B_MAU = "B-mAu";

    final String LABLE_ELSD_MAU = "elsd-mV";
    SweetAlertDialog pDialog;
    /**
     * Static, so every instance of this fragment shares one presenter. afterViews replaces it and
     * doFinish sets it to null, so a newer instance overwrites the presenter an older instance is
     * using.
     */
    static DevicePresenter devicePresenter;

    /**
     * Row positions carry meaning: 1 is the flow speed and is locked while auto optimization is
     * on, 2 is the pressure updated by each reading, and 3 and 4 are the wavelengths.
     * setmDrawerLayoutData appends the save and tube-switch buttons after the rows it receives.
     */
    List<InvoiceTypeData> drawerList;
    private ChooseSjTypePop choooseSJTypePop;
    /**
     * Set from the sticky AllCollectEvent. It is true when collection is not activated, which
     * makes duringSeparation skip the full-band line.
     */
    private boolean hideFullWave = false;
    /**
     * Value sent with the next manual or automatic optimization toggle. The success handlers set
     * it to 0 once the device reports optimization on and back to 1 once it reports off, so each
     * click asks for the opposite of the current state.
     */
    int optimizationFlag = 1;
    /**
     * While set, addEntry extends the B% line at optimizationKeepY after each A point, and
     * updateDataAboutChart refuses to open the gradient editor.
     */
    boolean hasturnOnoptimizationFlag = false;// 开启梯度优化后，禁止修改某些参数

    /**
     * Set by onAutoSuccess. It blocks the gradient editor but does not extend the B% line.
     */
    private boolean hasturnOnoptimizationAutoFlag = false;//开启梯度优化后，禁止修改某些参数

    /**
     * 1 while running, so the pause button pauses; 0 while paused, so the button restarts. Only
     * statePause and stateSeparation change it, and they change the button icon with it.
     */
    int restartSeparation = 1;
    /**
     * false:时间(min)
     * true:CV
     */
    boolean xAxisCv = true;
    /**
     * Taken from the sticky CVAndSpeedEvent. changXAxis turns a CV value into minutes as x ×
     * columnCV / columnSpeed, and back as x × columnSpeed / columnCV.
     */
    private double columnSpeed;
    private double columnCV;
    /**
     * Enables or disables both optimization buttons at once.
     */
    private void setGradientState(boolean state){
        bt_gradient_optimization.setEnabled(state);
        bt_gradient_optimization_auto.setEnabled(state);
    }

    /**
     * Sends the automatic optimization toggle with the current optimizationFlag and disables the
     * button for two seconds so that repeated taps do not send more requests. The label, flags and
     * drawer lock change only when OptimizationGradientAutoEvent answers. The timer observes on
     * the main thread because it touches the view.
     */
    @SuppressLint("CheckResult")
    @Click(R.id.bt_gradient_optimization_auto)
    void optimizationAuto(final MaterialButton view) {
        view.setEnabled(false);
        devicePresenter.optimizationGradientAuto(optimizationFlag);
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
     * Applies a gradient list posted for automatic optimization. When autoUvState is 1,
     * startAutoGradient first removes the points beyond the current position. The B% line is then
     * redrawn by calling setCVInitEvent directly rather than through the bus.
     */
    @Subscribe
    public void turnOnOrOffOpt(UpdateGradientForAuto updateGradientForAuto) {
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList = updateGradientForAuto.getGradientList();
        if(updateGradientForAuto.getAutoUvState() == 1){
            startAutoGradient(gradientList);
        }
        setCVInitEvent(new UpdateCVEvent(gradientList));
    }

    /**
     * Handles the device's answer to the automatic toggle. Flag 1 means optimization is on: drawer
     * row 1 becomes read-only, both optimization buttons are disabled and the next toggle sends 0.
     * Any other flag undoes all of that. The size check skips the lock when the drawer rows have
     * not arrived yet.
     */
    @Subscribe
    public void onAutoSuccess(final OptimizationGradientAutoEvent event) {
        if (event.getGradientflag() == 1) {
            ToastUtils.showToast(getContext(), R.string.turn_on_gradient, ToastUtils.Duration.SHORT);
            hasturnOnoptimizationAutoFlag = true;
            optimizationFlag = 0;
            bt_gradient_optimization_auto.setText(R.string.close_gradient_optimization);
            setGradientState(false);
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
            setGradientState(true);

        }
    }

    /**
     * Manual optimization toggle with the same two-second tap guard as optimizationAuto. The
     * resulting state is applied in turnOnOrOffOpt(OptimizationGradientEvent).
     */
    @SuppressWarnings("unused")
    @Click(R.id.bt_gradient_optimization)
    void optimization(final MaterialButton view) {
        view.setEnabled(false);
        devicePresenter.optimizationGradient(optimizationFlag);
        Observable.timer(2, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (view != null) {
                    view.setEnabled(true);
                }
            }
        });
    }

    /**
     * Opens AlarmActivity without pausing the separation.
     */
    @SuppressWarnings("unused")
    @Click(R.id.bt_2_alarm)
    void bt2_alarm() {
        startActivity(new Intent(getContext(), AlarmActivity.class));
    }

    /**
     * After confirmation, sends stopSeparation(1) and opens AirpumpWithTimeFragment; if that
     * dialog is skipped, CleanPipeDialogFragment follows. Choosing no leaves the run untouched,
     * and this fragment stays open in both cases.
     */
    @Click(R.id.bt_stop)
    void stop() {
        new SweetAlertDialog(getActivity()).setContentText(getString(R.string.whether_exit)).setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                devicePresenter.stopSeparation(1);
                sweetAlertDialog.dismiss();
                AirpumpWithTimeFragment airpumpWithTimeFragment = new AirpumpWithTimeFragment_();
                airpumpWithTimeFragment.setOnDoSkipActionListener(new AirpumpWithTimeFragment.SkipDoAction() {
                    @Override
                    public void doOnSkip() {
                        CleanPipeDialogFragment_ fragment = new CleanPipeDialogFragment_();
                        fragment.show(getFragmentManager(), "CleanPipeDialogFragment");
                    }
                });
                airpumpWithTimeFragment.show(getFragmentManager(), "AirpumpWithTimeFragment");
            }
        }).setCancelButton(R.string.no, null).show();
    }

    /**
     * Opens the full-wave settings popup. Visibility of the full-band line on this chart changes
     * only when an AllCollectEvent arrives.
     */
    @Click(R.id.bt_hide_wave)
    void hideWaveBtn(View view) {
        ShowFullWallSetPop showFullWallSetPop = new ShowFullWallSetPop(getContext());
        showFullWallSetPop.setPopupGravity(Gravity.CENTER);
        showFullWallSetPop.showPopupWindow();
    }

    /**
     * Sticky, so the latest column values reach the fragment as soon as it registers, even if they
     * were posted before it was created.
     */
    @Subscribe(sticky = true)
    public void onReceivedColumnCVAndSpeed(CVAndSpeedEvent cvAndSpeedEvent) {
        columnCV = cvAndSpeedEvent.getCv();
        columnSpeed = cvAndSpeedEvent.getSpeed();
    }

    /**
     * Switches the main chart's X axis between CV and minutes by rewriting every point of the B%,
     * A, B and ELSD lines in place, then flips xAxisCv. The B% line is converted first, and its
     * last X becomes the cap for the other lines, so no reading is drawn past the end of the
     * gradient. The B% line must exist and hold at least one point, because it is read without a
     * null check.
     */
    @Click(R.id.bt_changxaixs)
    void changXAxis(View view) {

        ILineDataSet set0 = chart.getLineData().getDataSetByLabel("B%", true);
        ILineDataSet set1 = chart.getLineData().getDataSetByLabel(LABLE_A_MAU, true);
        ILineDataSet set2 = chart.getLineData().getDataSetByLabel(LABLE_B_MAU, true);
        ILineDataSet set3 = chart.getLineData().getDataSetByLabel(LABLE_ELSD_MAU, true);

        float maxXValue;
        if (xAxisCv) {
            //当前轴为体积，转化为时间
            for (int i = 0; i < set0.getEntryCount(); i++) {
                Entry entry = set0.getEntryForIndex(i);
                // Example for CV to minutes: x = 3, columnCV = 12 and columnSpeed = 20 give 3 × 12
                // / 20 = 1.8, which is formatted as "1.80" and parsed back to 1.8. Passing through
                // decimalFormat rounds every value to two decimals.
                float tmpvalue = Float.parseFloat(decimalFormat.format(entry.getX() * columnCV / columnSpeed));
                entry.setX(tmpvalue);
            }
            maxXValue = set0.getEntryForIndex(set0.getEntryCount() - 1).getX();
            Log.i("aaa", "x max:" + maxXValue);
            if (set1 != null) {
                for (int i = 0; i < set1.getEntryCount(); i++) {
                    Entry entry = set1.getEntryForIndex(i);
                    float tmpvalue = Float.parseFloat(decimalFormat.format(entry.getX() * columnCV / columnSpeed));
                    // Clamps to the gradient end: if B% ends at 1.8, an A point converted to 1.85
                    // is moved to 1.8.
                    if (tmpvalue > maxXValue) {
                        tmpvalue = maxXValue;
                    }
                    entry.setX(tmpvalue);
                }
            }

            if (set2 != null) {
                for (int i = 0; i < set2.getEntryCount(); i++) {
                    Entry entry = set2.getEntryForIndex(i);
                    float tmpvalue = Float.parseFloat(decimalFormat.format(entry.getX() * columnCV / columnSpeed));
                    if (tmpvalue > maxXValue) {
                        tmpvalue = maxXValue;
                    }
                    entry.setX(tmpvalue);
                }
            }

            if (set3 != null) {
                for (int i = 0; i < set3.getEntryCount(); i++) {
                    Entry entry = set3.getEntryForIndex(i);
                    float tmpvalue = Float.parseFloat(decimalFormat.format(entry.getX() * columnCV / columnSpeed));
                    if (tmpvalue > maxXValue) {
                        tmpvalue = maxXValue;
                    }
                    entry.setX(tmpvalue);
                }
            }


        } else {
            //当前轴为时间，转化为体积
            for (int i = 0; i < set0.getEntryCount(); i++) {
                Entry entry = set0.getEntryForIndex(i);
                // The reverse conversion: 1.8 minutes with columnSpeed = 20 and columnCV = 12
                // gives 1.8 × 20 / 12 = 3 CV.
                float tmpvalue = Float.parseFloat(decimalFormat.format(entry.getX() * columnSpeed / columnCV));
                entry.setX(tmpvalue);
            }
            maxXValue = set0.getEntryForIndex(set0.getEntryCount() - 1).getX();
            Log.i("aaa", "x max:" + maxXValue);

            if (set1 != null) {
                for (int i = 0; i < set1.getEntryCount(); i++) {
                    Entry entry = set1.getEntryForIndex(i);
                    float tmpvalue = Float.parseFloat(decimalFormat.format(entry.getX() * columnSpeed / columnCV));
                    if (tmpvalue > maxXValue) {
                        tmpvalue = maxXValue;
                    }
                    entry.setX(tmpvalue);
                }
            }

            if (set2 != null) {
                for (int i = 0; i < set2.getEntryCount(); i++) {
                    Entry entry = set2.getEntryForIndex(i);
                    float tmpvalue = Float.parseFloat(decimalFormat.format(entry.getX() * columnSpeed / columnCV));
                    if (tmpvalue > maxXValue) {
                        tmpvalue = maxXValue;
                    }
                    entry.setX(tmpvalue);
                }
            }

            if (set3 != null) {
                for (int i = 0; i < set3.getEntryCount(); i++) {
                    Entry entry = set3.getEntryForIndex(i);
                    float tmpvalue = Float.parseFloat(decimalFormat.format(entry.getX() * columnSpeed / columnCV));
                    if (tmpvalue > maxXValue) {
                        tmpvalue = maxXValue;
                    }
                    entry.setX(tmpvalue);
                }
            }


        }

        // Must run before xAxisCv is flipped at the end. setDescription reads the old value to
        // label the unit the axis is switching to.
        setDescription();
        chart.getLineData().notifyDataChanged();
        chart.notifyDataSetChanged();
        // The axis spans from 0 to the gradient end plus one eighth; for example, a last B% point
        // at 8 gives an axis up to 9.
        chart.setVisibleXRange(0, maxXValue + maxXValue / 8f);
        chart.getXAxis().resetAxisMaximum();
        Log.i("aaa", "x max:" + (maxXValue + maxXValue / 8f));
        chart.getXAxis().setAxisMaximum(maxXValue + maxXValue / 8f);
        chart.getXAxis().setAxisMinimum(0F);
        chart.invalidate();
        xAxisCv = !xAxisCv;
    }

    /**
     * Labels the chart with the unit opposite to the current xAxisCv: true yields time in minutes
     * and false yields CV.
     */
    private void setDescription() {
        Description description = new Description();
        if (xAxisCv) {
            description.setText(getString(R.string.time) + "(min)");
        } else {
            description.setText(getString(R.string.column_volume_x) + "(CV)");
        }
        chart.setDescription(description);
    }

    /**
     * Chooses the action from restartSeparation rather than from the icon: 1 sends pause and 0
     * sends restart. The state itself changes only when the presenter calls back.
     */
    @SuppressWarnings("unused")
    @Click(R.id.bt_pause)
    void cBtnState(final View view) {
        if (restartSeparation == 1) {
            pause();
        } else {
            restart();
        }
    }

    /**
     * Pauses the run, shows a non-cancelable progress dialog, and asks the presenter for the last
     * chart data, which comes back as RestoreCharData. The dialog is created once and reused. A
     * three-second timer closes it whether or not that answer has arrived.
     */
    @SuppressWarnings("all")
    @SuppressLint("CheckResult")
    @Click(R.id.bt_reload)
    void restore(View view) {
        pause();
        if (pDialog == null) {
            pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText(R.string.restoring);
            pDialog.setCancelable(false);
        }
        Observable.timer(3, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // 防止操作失败时关不掉弹窗
                closeProress(null);
            }
        });
        pDialog.show();

        devicePresenter.getLastChartInfo();
    }

    /**
     * Rebuilds the A and B lines from saved rows. Each row after index 0 supplies X in column 1, A
     * in column 2 and B in column 3. Afterwards it closes the progress dialog and sends restart,
     * undoing the pause done by restore. A cell that is not a number makes Float.valueOf throw.
     */
    @Subscribe
    public void restoreCharData(RestoreCharData restoreCharData) {
        List<List<String>> spectrumDate = restoreCharData.getSpectrumDate();

        LineData data = chart.getData();
        ILineDataSet setA = data.getDataSetByLabel(LABLE_A_MAU, true);//此处名字要和页面上的一致
        if (setA != null)
            setA.clear();

        ILineDataSet setB = data.getDataSetByLabel(LABLE_B_MAU, true);//此处名字要和页面上的一致
        if (setB != null)
            setB.clear();


        for (int i = 1; i < spectrumDate.size(); i++) {
            List<String> list = spectrumDate.get(i);
            float CV = Float.valueOf(list.get(1));
            float A = Float.valueOf(list.get(2));
            float B = Float.valueOf(list.get(3));
            // Keeps X strictly increasing: rows with X values 1.0, 1.0 and 1.2 add points at 1.0
            // and 1.2 only, because the second 1.0 is not past the last plotted point.
            if (setA != null && setA.getEntryCount() > 0 && CV <= setA.getEntryForIndex(setA.getEntryCount() - 1).getX())
                continue;
            if (setB != null && setB.getEntryCount() > 0 && CV <= setB.getEntryForIndex(setB.getEntryCount() - 1).getX())
                continue;

            addEntry(CV, A, LABLE_A_MAU);
            if (TempDatas.InstrumentType != 3)//SSD不用处理
                addEntry(CV, B, LABLE_B_MAU);
        }

        chart.invalidate();
        dismiss();
        restart();
    }

    /**
     * Closes the progress dialog. The event is never read, so restore's timer can call this with
     * null.
     */
    @Subscribe
    public void closeProress(EndProgressEvent endProgressEvent) {
        dismiss();
    }

    /**
     * pDialog exists only after restore has run once, hence the null check.
     */
    private void dismiss() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }


    /**
     * restart sends 1 and pause sends 0 to restartSeparation. Neither changes the icon or the
     * flag; those follow changBtn2Pause, changBtn2Continue and the dialogs that call statePause.
     */
    @Click(R.id.bt_restart)
    void restart() {
        devicePresenter.restartSeparation(1);
    }

    void pause() {
        devicePresenter.restartSeparation(0);
    }

    /**
     * Shows the event's message, marks the run as paused and closes the progress dialog. Unlike
     * the String overload, it does not skip repeated messages.
     */
    @Subscribe
    public void showActionDialog(Restore227Event event) {
        statePause();
        new SweetAlertDialog(getActivity(), -1)
                .setTitleText(event.getMsg())
                .setConfirmButton(getString(R.string.confirm), null)
                .show();
        dismiss();
    }

    /**
     * Asks for confirmation before sending the absorbance auto-zero command. Choosing no sends
     * nothing.
     */
    @Click(R.id.bt_absorbance)
    void absorbance(View view) {
        new SweetAlertDialog(getContext())
                .setTitleText(getString(R.string.Whether_set_0))
                .setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        devicePresenter.absorbanceAutoZeroed();
                    }
                }).setCancelButton(R.string.no, null).show();

    }

    /**
     * The popup is built and filled once, then reused and anchored to the tapped button. The
     * chosen mode comes back as a ShouQiType event.
     */
    @Click(R.id.bt_changshoujistyle)
    void changeShoujiStyle(View view) {
        if (choooseSJTypePop == null) {
            choooseSJTypePop = new ChooseSjTypePop(getContext());
            choooseSJTypePop.setPopupGravity(Gravity.RIGHT);
            choooseSJTypePop.setData();
        }
        choooseSJTypePop.showPopupWindow(view);
    }

    /**
     * Runs on the main thread because it sets button text. The mode's type string is parsed as an
     * int and sent as the presenter's request mode, so a non-numeric type throws
     * NumberFormatException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTv_sj_type(ShouQiType shouQiType) {
        bt_changeStyle.setText(shouQiType.getName());
        devicePresenter.changeRequestMode(Integer.parseInt(shouQiType.getType()));
    }


    /**
     * Opens the gradient editor only while neither optimization mode is on, pausing the run first.
     * Otherwise it shows a dialog asking for optimization to be turned off.
     * showTipDialogToAddGradient also calls this method.
     */
    @Click(R.id.bt_update_data)
    void updateDataAboutChart() {
        if (!hasturnOnoptimizationFlag && !hasturnOnoptimizationAutoFlag) {
            pause();
            startActivity(new Intent(getContext(), UpdateGradientActivity.class));
        } else {
            new SweetAlertDialog(getActivity(), -1)
                    .setTitleText(getString(R.string.please_turn_off_the_gradient))
                    .setConfirmButton(getString(R.string.confirm), null)
                    .show();
        }

    }

    /**
     * The order matters. Charts and the drawer adapter are built before registering, because
     * EventBus delivers sticky events such as DrawerDataEvent and UpdateCVEvent during register,
     * and their handlers use the charts and drawerList at once. The presenter is created and
     * started before registration.
     */
    @AfterViews
    void afterViews() {
        initChart();

        initWaveChart();
        // 抽屉
        mDrawerList.setLayoutManager(new LinearLayoutManager(getContext()));
        drawerList = new ArrayList<>();
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), drawerList);
        multiItemTypeAdapter.addItemViewDelegate(new CommonTextAndEditTextDelegate());
        multiItemTypeAdapter.addItemViewDelegate(new ButtonDelegate());
        mDrawerList.setAdapter(multiItemTypeAdapter);

        // 设备线程管理
        devicePresenter = new DevicePresenter();
        devicePresenter.setSeparationView(this);
        devicePresenter.startHert();
        devicePresenter.startSeparation();

        // EventBus(收放梯度优化的抽屉)
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void toggleDrawer(ToggleDrawerEvent toggleDrawerEvent) {
        // 切换Drawer状态
        if (mDrawerLayout.isDrawerOpen(mDrawerList))
            mDrawerLayout.closeDrawer(mDrawerList);
        else
            mDrawerLayout.openDrawer(mDrawerList);
    }

    /**
     * Collection modes 1, 0 and 3 set the mode button's label; other codes leave the label as it
     * is. The received rows are appended, followed by a save row and a tube-switch row of type 1,
     * labeled in Chinese when uplanguage is 1. Rows are appended, never replaced, so each delivery
     * lengthens the list. ButtonDelegate finds the save row at position 6, which holds when six
     * rows were received.
     */
    @Subscribe(sticky = true)
    public void setmDrawerLayoutData(DrawerDataEvent drawerDataEvent) {
        int collectionmode = drawerDataEvent.getCollectionmode();

        switch (collectionmode) {
            case 1:
                bt_changeStyle.setText(getContext().getString(R.string.collection_mode_all));
                break;
            case 0:
                bt_changeStyle.setText(getContext().getString(R.string.collection_mode_threshold));
                break;
            case 3:
                bt_changeStyle.setText(getContext().getString(R.string.waste_mode));
                break;
            default:
                break;
        }

        List<InvoiceTypeData> drawerListData = drawerDataEvent.getDrawerList();
        this.drawerList.addAll(drawerListData);

        InvoiceTypeData invoiceTypeDataSaveAndEdite = new InvoiceTypeData();
        invoiceTypeDataSaveAndEdite.setFiled(CBGApplication.uplanguage == 1 ? "保存修改" : "Save");
        // 标识Button类型
        invoiceTypeDataSaveAndEdite.setType(1);
        this.drawerList.add(invoiceTypeDataSaveAndEdite);

        InvoiceTypeData invoiceTypeDataTubexchange = new InvoiceTypeData();
        invoiceTypeDataTubexchange.setFiled(CBGApplication.uplanguage == 1 ? "切换试管" : "Switch test tube");
        // 标识Button类型
        invoiceTypeDataTubexchange.setType(1);
        this.drawerList.add(invoiceTypeDataTubexchange);

        multiItemTypeAdapter.notifyDataSetChanged();
    }


    /**
     * 开启关闭梯度优化
     */
    @Subscribe
    public void turnOnOrOffOpt(OptimizationGradientEvent event) {
        // Applies the device's answer to the manual toggle, then redraws B% from the event's list.
        // When on, the list is walked from the end: each point past the last A reading is removed,
        // and the first point at or before it sets optimizationKeepY. Example: points at 0, 5, 10
        // and 20 with a last A reading at 7 drop 20 and 10 and keep the B% of the point at 5. The
        // trim changes the event's own list and needs the A line to hold a point. When off, the
        // list is drawn unchanged.
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList = event.getGradientList();
        if (event.getGradientflag() == 1) {
            ToastUtils.showToast(getContext(), R.string.turn_on_gradient, ToastUtils.Duration.SHORT);
            bt_gradient_optimization.setText(R.string.close_gradient_optimization);
            optimizationFlag = 0;
            hasturnOnoptimizationFlag = true;
            ILineDataSet DataSet0 = chart.getLineData().getDataSetByLabel(LABLE_A_MAU, true);
            if (gradientList != null && DataSet0 != null) {
                float maxXValue = DataSet0.getEntryForIndex(DataSet0.getEntryCount() - 1).getX();
                for (int i = gradientList.size() - 1; i >= 0; i--) {
                    SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = gradientList.get(i);
                    float gradientX = xAxisCv ? (float) gradientListBean.getCV() : (float) gradientListBean.getTime();
                    if (gradientX <= maxXValue) {
                        optimizationKeepY = (float) gradientListBean.getPercentB();
                        break;
                    } else {
                        gradientList.remove(i);
                    }
                }
                Log.d("aaa", "");
            }
        } else {
            ToastUtils.showToast(getContext(), R.string.turn_off_gradient_des, ToastUtils.Duration.SHORT);
            hasturnOnoptimizationFlag = false;
            optimizationFlag = 1;
            bt_gradient_optimization.setText(R.string.start_gradient_optimization);
        }

        setCVInitEvent(new UpdateCVEvent(gradientList));
    }

    /**
     * B% level held while manual optimization is on. addEntry draws it 10 units ahead of each new
     * A point.
     */
    float optimizationKeepY;


    /**
     * @param gradientList 自动梯度优化开启后，去掉当前位置之后的梯度点
     */
    private void startAutoGradient(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList) {
        // Same trim as the manual handler, but it touches no flags. A null list or a missing A
        // line leaves the list unchanged. If every point lies beyond the last reading, the list is
        // emptied and optimizationKeepY keeps its earlier value.
        ILineDataSet DataSet0 = chart.getLineData().getDataSetByLabel(LABLE_A_MAU, true);
        if (gradientList == null || DataSet0 == null)
            return;
        float maxXValue = DataSet0.getEntryForIndex(DataSet0.getEntryCount() - 1).getX();
        for (int i = gradientList.size() - 1; i >= 0; i--) {
            SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = gradientList.get(i);
            float gradientX = xAxisCv ? (float) gradientListBean.getCV() : (float) gradientListBean.getTime();
            if (gradientX <= maxXValue) {
                optimizationKeepY = (float) gradientListBean.getPercentB();
                break;
            } else {
                gradientList.remove(i);
            }

        }
        Log.d("aaa", "");
    }


    /**
     * 根据梯度列表重绘 B% 曲线
     */
    @Subscribe(sticky = true)
    public void setCVInitEvent(UpdateCVEvent cvInitEvents) {
        // Sticky, so the latest gradient is drawn on registration. Clears the B% line and re-adds
        // one point per gradient entry, at its CV or its time depending on xAxisCv. Each addEntry
        // call also moves the X range to the gradient's last point. The list must not be null,
        // because it is iterated directly.
        gradientList = cvInitEvents.getGradientList();
        LineData data = chart.getData();
        ILineDataSet set = data.getDataSetByLabel("B%", true);//此处名字要和页面上的一致
        if (set != null)
            set.clear();
        //添加梯度优化线条
        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean : gradientList) {
            float gradientX = xAxisCv ? (float) gradientListBean.getCV() : (float) gradientListBean.getTime();
            addEntry(gradientX, (float) gradientListBean.getPercentB(), "B%");
        }

        chart.getLineData().notifyDataChanged();
        chart.invalidate();
    }


    /**
     * The list drawn last. It can be the same object that an optimization handler trimmed.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList;

    /**
     * Two decimals with US symbols, so the separator is a dot that Float.parseFloat reads whatever
     * the device locale. The pattern has no integer digit, so 0.456 formats as ".46", which still
     * parses.
     */
    DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * The left axis carries absorbance from -50 to 300, and the right axis carries the B%
     * percentage up to 100. resetRightAxisMin puts the right minimum at 100 / 300 × -50 ≈ -16.7,
     * so zero sits at the same height on both axes.
     */
    private void initChart() {
        //设置 chart 的description的显示内容

        chart.setOnChartValueSelectedListener(this);
        chart.getDescription().setEnabled(true);
        chart.getDescription().setText("CV");

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        // set an alternative background color
        chart.setBackgroundColor(Color.WHITE);

        LineData data = new LineData();

        data.setValueTextColor(Color.BLUE);

        // add empty data
        chart.setData(data);

        // get the legend (only possible after setting data)
        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.DEFAULT);
        l.setTextColor(Color.BLACK);

        XAxis xl = chart.getXAxis();
        xl.setTextColor(Color.BLACK);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(true);
        xl.setAvoidFirstLastClipping(true);
        xl.setEnabled(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.GREEN);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setAxisMinimum(-50f);
        leftAxis.setAxisMaximum(300f);


        YAxis axisRight = chart.getAxisRight();
        axisRight.setEnabled(true);
        axisRight.setTextColor(Color.BLUE);
        resetRightAxisMin(ymax, ymin, axisRight);
        axisRight.setAxisMaximum(100f);

        axisRight.setDrawGridLines(true);

        leftAxis.setDrawZeroLine(true);
    }

    /**
     * Sets up the wavelength chart with an "nm" description, a fixed left axis from -50 to 300 and
     * no right axis.
     */
    void initWaveChart() {
        wavechart.getDescription().setEnabled(true);
        wavechart.getDescription().setText("nm");

        // enable touch gestures
        wavechart.setTouchEnabled(true);

        wavechart.setDragEnabled(true);
        wavechart.setScaleEnabled(true);
        wavechart.setDrawGridBackground(false);

        // if disabled, scaling can be done on x- and y-axis separately
        wavechart.setPinchZoom(true);

        // set an alternative background color
        wavechart.setBackgroundColor(Color.WHITE);

        LineData data = new LineData();

        data.setValueTextColor(Color.BLUE);

        // add empty data
        wavechart.setData(data);

        // get the legend (only possible after setting data)
        Legend l = wavechart.getLegend();
        l.setForm(Legend.LegendForm.DEFAULT);
        l.setTextColor(Color.BLACK);

        XAxis xl = wavechart.getXAxis();
        xl.setTextColor(Color.BLACK);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setAvoidFirstLastClipping(true);
        xl.setEnabled(true);

        YAxis leftAxis = wavechart.getAxisLeft();
        leftAxis.setTextColor(Color.GREEN);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setAxisMinimum(-50f);
        leftAxis.setAxisMaximum(300f);


        leftAxis.setDrawZeroLine(true);

        wavechart.getAxisRight().setEnabled(false);
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Tries to read the failure text as a JSON BaseDeviceResponse. Code 246 shows the gradient
     * toast and returns without closing the progress dialog. Any other message, including one that
     * fails to parse, is shown as it is and closes the dialog.
     */
    @Override
    public void onFailure(String msg) {
        try {
            BaseDeviceResponse baseDeviceResponse = GsonUtil.stringToClass(BaseDeviceResponse.class, msg);
            if (baseDeviceResponse != null) {
                // 首先判断是否是梯度错误
                if (baseDeviceResponse.getResponse() == 246) {
                    Toast.makeText(getContext(), R.string.Gradient_again, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Util.showShortToast(msg);
        dismiss();
    }

    /**
     * Last message shown by showActionDialog(String), used to drop an immediate repeat.
     */
    private String tempMsg;

    /**
     * Marks the run as paused and shows the message, but only when it differs from the previous
     * one; the sequence "A", "A", "B", "A" shows three dialogs. A null message is never
     * suppressed.
     */
    @Override
    public void showActionDialog(String msg) {
        // 解决重复弹窗问题，相同的消息只弹一次
        if (msg != null && msg.equals(tempMsg)) {
            return;
        }
        tempMsg = msg;
        statePause();
        new SweetAlertDialog(getActivity(), -1)
                .setTitleText(msg)
                .setConfirmButton(getString(R.string.confirm), null)
                .show();
    }

    /**
     * Lets an AddPointEvent open the same prompt that the presenter can request directly.
     */
    @Subscribe
    public void showAddPointEvent(AddPointEvent addPointEvent) {
        showTipDialogToAddGradient();
    }

    /**
     * Handles one reading. Drawer row 2 shows the pressure and is rebound only when the value
     * changes, which avoids rebinding its edit box on every reading; the row's text must parse as
     * a number. X is the CV or the time in minutes; for example, 90000 ms gives 1.5. A reading
     * whose X is not past the last A or B point is dropped, which keeps each line increasing in X.
     */
    @Override
    public void duringSeparation(Object o) {
        SeparationDuringResponse response = (SeparationDuringResponse) o;
        if (drawerList != null && drawerList.size() > 2) {
            double old = Double.parseDouble(drawerList.get(2).getValue());
            drawerList.get(2).setValue(String.valueOf(response.getPressure()));
            if (response.getPressure() != old) {
                multiItemTypeAdapter.notifyItemChanged(2);
            }
        }
        float xVol = xAxisCv ? response.getCV() : response.getTime() / 1000f / 60f;//单位分钟
        float va = response.getAbsorbanceA();
        float vb = response.getAbsorbanceB();

        LineData data = chart.getData();
        ILineDataSet setA = data.getDataSetByLabel(LABLE_A_MAU, true);//此处名字要和页面上的一致
        if (setA != null && setA.getEntryCount() > 0 && xVol <= setA.getEntryForIndex(setA.getEntryCount() - 1).getX())
            return;
        ILineDataSet setB = data.getDataSetByLabel(LABLE_B_MAU, true);//此处名字要和页面上的一致
        if (setB != null && setB.getEntryCount() > 0 && xVol <= setB.getEntryForIndex(setB.getEntryCount() - 1).getX())
            return;
        addEntry(xVol, va, LABLE_A_MAU);
        if (TempDatas.InstrumentType != 3)
            addEntry(xVol, vb, LABLE_B_MAU);//如果是SSD不要展示B吸收值
        if (TempDatas.ElsdUVType == 1)
            addEntry(xVol, response.getHighSingal(), LABLE_ELSD_MAU);

        if (hideFullWave != true) {
            addEntry(xVol, response.getFullband(), LABLE_FULLWAVE_MAU);
        }
        chart.invalidate();
    }

    /**
     * Sticky. Activation 1 shows the full-band line from the next reading on, and any other value
     * hides new points; points already plotted stay.
     */
    @Subscribe(sticky = true)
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
     * Current left-axis bounds of the main chart. They start at the -50 to 300 set in initChart
     * and only widen as addEntry sees larger values. The FullWave pair tracks the wavelength chart
     * separately.
     */
    float ymax = 300;
    float ymin = -50;
    float ymax_FullWave = 100;
    float ymin_FullWave = -50;

    /**
     * Appends a point to the wavelength chart, creating its labeled line on first use. Values past
     * the tracked bounds widen those bounds with a margin of 10.
     */
    private void resetFullWaveEntry(int x, float y, String lableType) {

        LineData data = wavechart.getData();
        if (data != null) {
            ILineDataSet set = data.getDataSetByLabel(lableType, true);

            if (set == null) {
                set = createSet(lableType);
                data.addDataSet(set);
            }

            set.addEntry(new Entry(x, y));
            data.notifyDataChanged();

            wavechart.notifyDataSetChanged();
            if (y > ymax_FullWave) {
                ymax_FullWave = y + 10f;
                wavechart.getAxisLeft().setAxisMaximum(ymax_FullWave);
                resetRightAxisMin(ymax_FullWave, ymin_FullWave, wavechart.getAxisLeft());
            }
            if (y < ymin_FullWave) {
                ymin_FullWave = y - 10f;
                wavechart.getAxisLeft().setAxisMinimum(ymin_FullWave);
                resetRightAxisMin(ymax_FullWave, ymin_FullWave, wavechart.getAxisLeft());
            }

            wavechart.invalidate();
        }
    }


    /**
     * Marks the run as paused and asks whether to add a gradient point. Yes goes through
     * updateDataAboutChart, which may still refuse while optimization is on. Touches outside the
     * dialog do not close it.
     */
    @Override
    public void showTipDialogToAddGradient() {
        statePause();
        SweetAlertDialog builder = new SweetAlertDialog(getActivity()).setContentText(CBGApplication.uplanguage == 1 ? "是否添加新的梯度点以继续实验?" : "Whether to add a new gradient point to continue the experiment?").setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                updateDataAboutChart();
            }
        }).setCancelButton(R.string.no, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    /**
     * The presenter reports the run as paused, so the button switches to the restart icon.
     */
    @Override
    public void changBtn2Continue(SeparationDuringResponse response) {
        statePause();
    }

    /**
     * statePause and stateSeparation are the only writers of restartSeparation, and they keep it
     * in step with the pause button's icon.
     */
    private void statePause() {
        restartSeparation = 0;
        bt_pause.setImageResource(R.mipmap.btn_restart);
    }


    @Override
    public void stopSepartionSuccess(Object object) {
    }

    /**
     * The presenter reports the run as going, so the button shows pause again.
     */
    @Override
    public void changBtn2Pause(SeparationDuringResponse response) {
        stateSeparation();
    }

    /**
     * A successful tube switch also resets the mode label to full collection.
     */
    @Override
    public void switchTestTubeSuccess() {
        Toast.makeText(getContext(), getString(R.string.chang_success), Toast.LENGTH_SHORT).show();
        bt_changeStyle.setText(getString(R.string.collection_mode_all));
    }

    private void stateSeparation() {
        bt_pause.setImageResource(R.mipmap.btn_s_pause);
        restartSeparation = 1;
    }


    @Override
    public void completeSeparation(Object o) {

    }

    /**
     * Appends one point to the line with this label, creating the line through createSet on first
     * use, then refits X to the gradient end with setXRange. A Y value beyond the tracked bounds
     * widens them with a margin of 10. For example, 320 above a maximum of 300 gives 330 and a
     * right-axis minimum of 100 / 330 × -50 ≈ -15.2, so zero stays aligned.
     */
    private void addEntry(float x, float y, String lableType) {
        LineData data = chart.getData();

        if (data != null) {

            ILineDataSet set = data.getDataSetByLabel(lableType, true);
            if (set == null) {
                set = createSet(lableType);
                data.addDataSet(set);
            }

            set.addEntry(new Entry(x, y));
            data.notifyDataChanged();

            chart.notifyDataSetChanged();
            setXRange();
            if (y > ymax) {
                ymax = y + 10f;
                chart.getAxisLeft().setAxisMaximum(ymax);
                resetRightAxisMin(ymax, ymin, chart.getAxisRight());
            }
            if (y < ymin) {
                ymin = y - 10f;
                chart.getAxisLeft().setAxisMinimum(ymin);
                resetRightAxisMin(ymax, ymin, chart.getAxisRight());
            }
        }
        //此处逻辑如果开启了梯度优化的话，那么优化后的液体B 开度为原来的
        if (hasturnOnoptimizationFlag && LABLE_A_MAU.equals(lableType)) {
            // While manual optimization is on, each A point adds a B% point 10 units further on at
            // optimizationKeepY, so the blue line runs flat ahead of the readings; for example, an
            // A point at 7 adds (17, keepY).
            ILineDataSet set0 = data.getDataSetByLabel("B%", true);
            if (set0 != null) {
                set0.addEntry(new Entry(x + 10f, optimizationKeepY));
                data.notifyDataChanged();

                chart.notifyDataSetChanged();
            }

        }

    }


    /**
     * The visible X range and the axis follow the B% line, from 0 to its last X plus one eighth.
     * The B% line must therefore exist with at least one point before any line is added.
     */
    private void setXRange() {
        ILineDataSet set0 = chart.getLineData().getDataSetByLabel("B%", true);
        float maxXValue = set0.getEntryForIndex(set0.getEntryCount() - 1).getX();
        chart.setVisibleXRange(0, maxXValue + maxXValue / 8f);
        chart.getXAxis().setAxisMaximum(maxXValue + maxXValue / 8f);
        chart.getXAxis().setAxisMinimum(0F);
    }

    /**
     * Sets the right axis's bottom in the same proportion to its top of 100 as ymin is to ymax,
     * which lines up both zero levels. ymax must not be 0.
     */
    private void resetRightAxisMin(float ymax, float ymin, YAxis axisRight) {
        axisRight.setAxisMinimum(100f / ymax * ymin);
    }

    /**
     * 多条线，逐个创建
     */

    private LineDataSet createSet(String lableType) {

        // Styles each line by label. A is red and thickest, B is green and the full band is dark
        // gray, all on the left axis. B% is blue on the right axis. Any other label, such as the
        // ELSD line, is cyan on the left. Circles and value labels are off for every line.
        LineDataSet set;
        switch (lableType) {
            case LABLE_A_MAU:
                set = new LineDataSet(null, lableType);
                set.setColor(Color.RED);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                set.setLineWidth(2.8f);
                break;
            case LABLE_FULLWAVE_MAU:
                set = new LineDataSet(null, lableType);
                set.setColor(Color.DKGRAY);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                set.setLineWidth(2f);
                break;
            case LABLE_B_MAU:
                set = new LineDataSet(null, lableType);
                set.setColor(Color.GREEN);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                set.setLineWidth(2f);
                break;
            case "B%":
                set = new LineDataSet(null, lableType);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                set.setColor(Color.BLUE);

                set.setAxisDependency(YAxis.AxisDependency.RIGHT);
                set.setCircleRadius(4f);
                set.setValueTextColor(Color.BLUE);
                set.setLineWidth(1.5f);
                break;
            default:
                set = new LineDataSet(null, lableType);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                set.setColor(Color.CYAN);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setCircleRadius(4f);
                set.setValueTextColor(Color.BLUE);
                set.setLineWidth(1.5f);
                break;

        }

        set.setFillAlpha(65);
        set.setFillColor(ColorTemplate.getHoloBlue());
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextSize(9f);
        return set;
    }


    /**
     * 校验波长范围，超出范围时提示并返回 true
     */

    private boolean setWaveRange(double wavelenght) {
        // Returns true when the wavelength is out of range for the instrument, and shows a toast
        // on the UI thread because the save loop calls it from an IO thread. Type 1 accepts 200 to
        // 400 and type 2 accepts 200 to 800, both inclusive; other types accept any value.
        if (TempDatas.InstrumentType == 1) {
            if (wavelenght < 200 || wavelenght > 400) {
                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.showShortToast(R.string.wavelength_range);
                    }
                });
                return true;
            }
        } else if (TempDatas.InstrumentType == 2) {
            if (wavelenght < 200 || wavelenght > 800) {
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

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(DrawerDataEvent.class);//粘性的事件需要移除，否则下次创建时再调用还是这次点击的结果
        EventBus.getDefault().removeStickyEvent(UpdateCVEvent.class);
        EventBus.getDefault().removeStickyEvent(CVAndSpeedEvent.class);
        EventBus.getDefault().removeStickyEvent(SpeedEvent.class);
        EventBus.getDefault().removeStickyEvent(CVorTimeTypeEvent.class);
        // Besides the sticky events listed above, this drops sticky events of every type on the
        // default bus.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * 结束分离并关闭页面
     */
    @Subscribe
    public void doFinish(DoFinishEvent finishEvent) {
        // Stops the separation, detaches this view from the presenter and clears the shared static
        // presenter before finishing the host activity.
        if (devicePresenter != null) {
            devicePresenter.stopSeparation(1);
            devicePresenter.setSeparationView(null);
        }
        devicePresenter = null;
        getActivity().finish();
    }

    /**
     * Binds type 1 rows. The row at position 6 saves the edited parameters, and a button at any
     * other position switches the test tube.
     */
    private class ButtonDelegate implements ItemViewDelegate<InvoiceTypeData> {

        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 1;
        }


        @Override
        public void convert(ViewHolder holder, InvoiceTypeData invoiceTypeData, int position) {
            holder.setText(R.id.button3, invoiceTypeData.getFiledName());
            if (position == 6) {
                holder.setOnClickListener(R.id.button3, new View.OnClickListener() {

                    @Override
                    @SuppressLint("CheckResult")
                    public void onClick(View view) {
                        // One-element array so that the anonymous consumer can assign the request.
                        // It is replaced for each parameter.
                        final UpdateParamsRequest[] updateParamsRequest = new UpdateParamsRequest[1];

                        // Emits ids 0 to 5, which are both the drawer positions and the parameter
                        // IDs sent to the device. They run one after another on an IO thread, so
                        // the one-second sleeps do not block the UI. A return inside accept skips
                        // only that id.
                        Observable.range(0, 6).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer id) throws Exception {
                                // Row 2 is the read-only pressure and is never sent.
                                if (id == 2)
                                    return;
                                InvoiceTypeData invoiceTypeData = drawerList.get(id);
                                // Only rows marked by the edit watcher are sent.
                                if (invoiceTypeData.isUpdateValue()) {
                                    double newValue = Double.parseDouble(invoiceTypeData.getValue());
                                    switch (id) {
                                        case 3:
                                        case 4:
                                            // Wavelengths outside the instrument's range are
                                            // skipped. Instrument type 3 sends its fixed
                                            // wavelength instead of the typed value.
                                            boolean b = setWaveRange(newValue);
                                            if (b) return;
                                            if (TempDatas.InstrumentType == 3)//SSD机型使用固定波长
                                            {
                                                newValue = TempDatas.FixWaveLength;
                                            }
                                            break;
                                        case 1://流速
                                            // The speed must be between 1 and 200 inclusive. A
                                            // valid value is also posted as a sticky SpeedEvent
                                            // before the update is sent.
                                            if (newValue > 200 || newValue < 1) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Util.showShortToast(R.string.rate_range);
                                                    }
                                                });
                                                return;
                                            }
                                            EventBus.getDefault().postSticky(new SpeedEvent(newValue));
                                            break;
                                    }
                                    // Each sent parameter waits one second first, so three edited
                                    // rows take about three seconds.
                                    SystemClock.sleep(1000);
                                    updateParamsRequest[0] = new UpdateParamsRequest();
                                    updateParamsRequest[0].setID(id);
                                    updateParamsRequest[0].setValue(newValue);
                                    devicePresenter.updateOptimizationParapms(updateParamsRequest[0], invoiceTypeData);
                                }
                            }
                        });

                        // The drawer closes at once, before the background loop has sent anything.
                        mDrawerLayout.closeDrawer(mDrawerList);
                    }
                });
            } else {
                holder.setOnClickListener(R.id.button3, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        devicePresenter.switchTestTube();
                    }
                });
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_button;
        }

    }

    /**
     * Binds type 0 rows as a title plus a signed decimal number field that writes edits back into
     * the row's item.
     */
    private class CommonTextAndEditTextDelegate implements ItemViewDelegate<InvoiceTypeData> {


        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, final InvoiceTypeData resultBean, final int position) {
            // 压力项不可编辑
            if (position == 2) {
                // The enabled state and background are set in both branches, because recycled
                // views keep the state of the row they showed before.
                holder.getView(R.id.et_input).setEnabled(false);
                holder.getView(R.id.et_input).setBackground(ContextCompat.getDrawable(getContext(), R.color.gray));
            } else {
                holder.getView(R.id.et_input).setEnabled(true);
                holder.getView(R.id.et_input).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.editbg));
            }
            // 单波长流动相A、B波长不可编辑
            if (TempDatas.InstrumentType == 3 && (position == 3 || position == 4)) {
                holder.getView(R.id.et_input).setEnabled(false);
                holder.getView(R.id.et_input).setBackground(ContextCompat.getDrawable(getContext(), R.color.gray));
            }
            holder.setText(R.id.tv_title, resultBean.getFiledName());
            ((EditText) holder.getView(R.id.et_input)).setInputType(InputType.TYPE_CLASS_NUMBER |
                    InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            if (position == 5) {
                ((EditText) holder.getView(R.id.et_input)).setImeOptions(EditorInfo.IME_ACTION_DONE);
            }

            // The watcher of the row's earlier bind is removed first, or setText would write this
            // row's text into that row's item.
            EditText etInput = (EditText) holder.getView(R.id.et_input);
            if (etInput.getTag(R.id.et_input) != null) {
                etInput.removeTextChangedListener((TextWatcher) etInput.getTag(R.id.et_input));
            }
            // The text is set before the new watcher is attached, so binding a row never marks it
            // as changed.
            holder.setText(R.id.et_input, resultBean.getValue());

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String s = editable.toString();
                    // Only a real change marks the row for saving. The raw text is stored as typed
                    // and parsed to a number only when saved.
                    if (!s.equals(resultBean.getValue())) {
                        resultBean.setValue(s);
                        resultBean.setUpdateValue(true);
                    }
                }
            };
            etInput.addTextChangedListener(watcher);
            etInput.setTag(R.id.et_input, watcher);


        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_textandedittext;
        }
    }
}
