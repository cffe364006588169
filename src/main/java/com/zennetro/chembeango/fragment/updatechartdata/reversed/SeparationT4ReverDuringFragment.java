/*
 * Shows the live view of a running separation. A presenter streams readings into duringSeparation,
 * which adds detector points (A-mAu, B-mAu, elsd-mV and the full-wave mAu series) on the left axis
 * of one line chart. The B% gradient comes from sticky UpdateCVEvent posts and is drawn on the
 * right axis. Each series is looked up by its label and created on first use, and the x range
 * follows the last B% point, so the gradient must be drawn before detector points arrive. Shared
 * fields hold the x unit (column volume or minutes), the column volume and flow used to convert
 * between units, the growing y limits and the pause and optimization states, which EventBus
 * handlers and presenter callbacks update, while a side drawer lists run parameters that its Save
 * row sends to the presenter one at a time.
 */
package com.zennetro.chembeango.fragment.updatechartdata.reversed;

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
import com.zennetro.chembeango.fragment.device.BaseDeviceResponse;
import com.zennetro.chembeango.fragment.device.ChooseSjTypePop;
import com.zennetro.chembeango.fragment.updatechartdata.ShowFullWallSetPop;
import com.zennetro.chembeango.fragment.updatechartdata.UpdateGradientT4Activity;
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
public class SeparationT4ReverDuringFragment extends Fragment
        implements DevicePresenter.SeparationView, OnChartValueSelectedListener {

    /**
     * Static, so every instance shares one presenter. afterViews replaces it, and doFinish sets it
     * to null after detaching this view.
     */
    static DevicePresenter devicePresenter;
    /**
     * The labels double as lookup keys: getDataSetByLabel(..., true) matches them ignoring case,
     * and createSet picks each series' colour and axis by the same strings.
     */
    final String LABLE_A_MAU = "A-mAu";
    final String LABLE_B_MAU = "B-mAu";
    final String LABLE_ELSD_MAU = "elsd-mV";
    private static final String LABLE_FULLWAVE_MAU = "mAu";
    @ViewById(R.id.bt_pause)
    ImageButton bt_pause;

    /**
     * Rows of the side drawer, shared by the adapter, the Save button and duringSeparation. Row 2
     * holds the live pressure, and rows 0 to 5 are the parameters the Save button may send.
     */
    List<InvoiceTypeData> drawerList;
    MultiItemTypeAdapter<InvoiceTypeData> multiItemTypeAdapter;
    @ViewById(R.id.chart)
    LineChart chart;
    @ViewById(R.id.wavechart)
    LineChart wavechart;
    @ViewById(R.id.bt_changshoujistyle)
    MaterialButton bt_changeStyle;
    @ViewById(R.id.bt_gradient_optimization)
    MaterialButton bt_gradient_optimization;
    private ChooseSjTypePop choooseSJTypePop;
    @ViewById(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @ViewById(R.id.right_drawer)
    RecyclerView mDrawerList;
    /**
     * Column volume and flow rate from the sticky CVAndSpeedEvent. changXAxis multiplies or
     * divides each x by their ratio.
     */
    private double columnCV;
    private double columnSpeed;
    /**
     * True keeps the full-wave mAu series out of the chart. chageAutoGradientBtnState sets it from
     * AllCollectEvent.
     */
    private boolean hideFullWave = true;
    SweetAlertDialog pDialog;
    /**
     * B% value held flat while gradient optimization is on. It is taken from the last gradient
     * point the A curve has reached, and addEntry uses it to extend the B% line.
     */
    float optimizationKeepY;
    /**
     * Set by onAutoSuccess. While it or hasturnOnoptimizationFlag is true, the gradient editor
     * cannot be opened.
     */
    private boolean hasturnOnoptimizationAutoFlag;

    @SuppressLint("CheckResult")
    @Click(R.id.bt_gradient_optimization_auto)
    void optimizationAuto(MaterialButton view){
        // The button stays disabled for two seconds, so repeated taps in that window send no extra
        // requests. The timer re-enables it on the main thread because view changes need the UI
        // thread.
        view.setEnabled(false);
        // Sends the same optimizationFlag as the manual optimization button, so both buttons share
        // one on/off value.
        devicePresenter.optimizationGradientAuto(optimizationFlag);
        Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (view!=null){
                    view.setEnabled(true);
                }
            }
        });
    }

    /**
     * The reply to the auto button. Gradientflag 1 means auto optimization is now on, so the next
     * tap sends 0 to turn it off.
     */
    @Subscribe
    public void onAutoSuccess(OptimizationGradientAutoEvent event) {
        hasturnOnoptimizationAutoFlag = event.getGradientflag() == 1;
        optimizationFlag = hasturnOnoptimizationAutoFlag ? 0 : 1;
    }

    @Subscribe
    public void turnOnOrOffOpt(UpdateGradientForAuto updateGradientForAuto){
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList =
                updateGradientForAuto.getGradientList();
        if(updateGradientForAuto.getAutoUvState()==1){
            startAutoGradient(gradientList);
        }
        setCVInitEvent(new UpdateCVEvent(gradientList));
    }

    /**
     * Walks the gradient backwards from its last point and removes each point whose x (CV or
     * minutes, per the current axis) lies beyond the last A-mAu x. It stops at the first point at
     * or before that x, and that point's percent B becomes optimizationKeepY. Example: A ends at x
     * 10 and the gradient xs are 0, 8, 12 and 15; 15 and 12 are removed and the B% of the point at
     * 8 is kept. The list is changed in place, and the A series is expected to hold at least one
     * point.
     */
    private void startAutoGradient(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList) {
        ILineDataSet aDataSet = chart.getLineData().getDataSetByLabel(LABLE_A_MAU, true);
        if(gradientList==null||aDataSet==null){
            return;
        }
        float aMax = aDataSet.getEntryForIndex(aDataSet.getEntryCount() - 1).getX();
        for (int i = gradientList.size()-1; i >=0;i--) {
            SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = gradientList.get(i);
            float min = (float) (xAxisCv? gradientListBean.getCV():gradientListBean.getTime());
            if(min > aMax) {
                gradientList.remove(i);
            }else {
                optimizationKeepY = (float) gradientListBean.getPercentB();
                break;
            }

        }

        Log.d("aaa","");
    }

    /**
     * Value sent on the next optimization tap: 1 asks to turn on and 0 to turn off. Only the
     * OptimizationGradientEvent and OptimizationGradientAutoEvent handlers change it, and the auto
     * button sends it too.
     */
    int optimizationFlag = 1;
    boolean hasturnOnoptimizationFlag = false;

    @Click(R.id.bt_gradient_optimization)
    void optimization(MaterialButton view){
        view.setEnabled(false);
        devicePresenter.optimizationGradient(optimizationFlag);
        Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (view!=null){
                    view.setEnabled(true);
                }
            }
        });
    }

    @Click(R.id.bt2_alarm)
    void bt2_alarm() {
        // 告警
        startActivity(new Intent(getContext(), AlarmActivity.class));
    }

    @Click(R.id.bt_stop)
    void stop() {
        // After confirmation, the presenter is asked to stop and a RunzhuDialogFragment_ (the
        // AndroidAnnotations-generated subclass) is shown. Its skip action posts DoFinishEvent,
        // which doFinish turns into another stop request and closes the activity.
        new SweetAlertDialog(getActivity()).setContentText(getString(R.string.whether_exit))
                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                        devicePresenter.stopSeparation(1);
                        sweetAlertDialog.dismiss();
                        RunzhuDialogFragment tosummDialogFragment = new RunzhuDialogFragment_();
                        tosummDialogFragment.setOnDoSkipActionListener(new AirpumpWithTimeFragment.SkipDoAction() {
                            @Override
                            public void doOnSkip() { // 结束
                                EventBus.getDefault().post(new DoFinishEvent());
                            }
                        });
                        tosummDialogFragment.show(getFragmentManager(), "AirpumpWithTimeFragment");
                    }
                })
                .setCancelButton(R.string.no, null)
                .show();
    }

    /**
     * Last message shown by showActionDialog(String), used to drop an identical repeat.
     */
    private String tempMsg;

    @Click(R.id.bt1_oxygen)
    void hideWaveBtn(MaterialButton btn) {

        //全谱图
        ShowFullWallSetPop showFullWallSetPop=new ShowFullWallSetPop(getContext());
       // Only opens the full-spectrum settings popup. hideFullWave is changed elsewhere, by
       // AllCollectEvent.
       showFullWallSetPop.setPopupGravity(Gravity.CENTER);
       showFullWallSetPop.showPopupWindow();
    }

    @Subscribe(sticky = true)
    public void onReceivedColumnCVAndSpeed(CVAndSpeedEvent event) {
        // Sticky, so the latest values arrive as soon as afterViews registers, before any axis
        // switch uses them. changXAxis divides by one of these two values in each direction, so
        // both are expected to be non-zero.
        columnCV = event.getCv();
        columnSpeed = event.getSpeed();
    }

    /**
     * True while x is in column volumes. changXAxis, setDescription, setCVInitEvent, the
     * optimization trimming and duringSeparation all read it to choose between CV and time.
     */
    boolean xAxisCv = true;
    /**
     * Locale.US fixes the decimal separator to '.', so Float.parseFloat can read the formatted
     * text back. The pattern has no required integer digit, so 0.5 formats as .50, which
     * parseFloat still accepts.
     */
    DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Rewrites every stored x in place between column volumes and minutes. CV to time is x *
     * columnCV / columnSpeed, and time to CV is the inverse. With columnCV 12 and columnSpeed 20,
     * x 5 becomes 3.00 and switches back to 5.00. Each value is rounded to two decimals on every
     * switch. The B% series is required and is converted first. Its last x becomes the cap that A,
     * B, ELSD and full-wave points are clamped to.
     */
    @Click(R.id.bt_cv_time)
    void changXAxis(View view) {
        ILineDataSet bLineDataSet = chart.getLineData().getDataSetByLabel("B%", true);
        ILineDataSet aDataSet = chart.getLineData().getDataSetByLabel(LABLE_A_MAU, true);
        ILineDataSet bDataSet = chart.getLineData().getDataSetByLabel(LABLE_B_MAU, true);
        ILineDataSet elsdDataSet = chart.getLineData().getDataSetByLabel(LABLE_ELSD_MAU, true);
        ILineDataSet fullWaveDataSet = chart.getLineData().getDataSetByLabel(LABLE_FULLWAVE_MAU, true);
        float xMax;
        if (xAxisCv) { // 体积变时间
            for (int i = 0; i < bLineDataSet.getEntryCount(); i++) {
                Entry entry = (bLineDataSet.getEntryForIndex(i));
                entry.setX(Float.parseFloat(decimalFormat.format(entry.getX() * columnCV / columnSpeed)));
            }
            xMax = bLineDataSet.getEntryForIndex(bLineDataSet.getEntryCount() - 1).getX();
            Log.i("aaa", "x max:" + xMax);

            // A
            if (aDataSet != null) {
                for (int i = 0; i < aDataSet.getEntryCount(); i++) {
                    Entry entry = (aDataSet.getEntryForIndex(i));
                    float xval = Float.parseFloat(decimalFormat.format((entry.getX() * columnCV / columnSpeed)));
                    // Example of the clamp: with xMax 3.00, a converted A point of 3.01 is stored
                    // as 3.00.
                    entry.setX(xval > xMax ? xMax : xval);
                }
            }
            // B
            if (bDataSet != null) {
                for (int i = 0; i < bDataSet.getEntryCount(); i++) {
                    Entry entry = (bDataSet.getEntryForIndex(i));
                    float xval = Float.parseFloat(decimalFormat.format((entry.getX() * columnCV / columnSpeed)));
                    entry.setX(xval > xMax ? xMax : xval);

                }

            }
            // elsd
            if (elsdDataSet != null) {
                for (int i = 0; i < elsdDataSet.getEntryCount(); i++) {
                    Entry entry = (elsdDataSet.getEntryForIndex(i));
                    float xval = Float.parseFloat(decimalFormat.format((entry.getX() * columnCV / columnSpeed)));
                    entry.setX(xval > xMax ? xMax : xval);
                }
            }
            if (fullWaveDataSet != null) {
                for (int i = 0; i < fullWaveDataSet.getEntryCount(); i++) {
                    Entry entry = (fullWaveDataSet.getEntryForIndex(i));
                    float xval = Float.parseFloat(decimalFormat.format((entry.getX() * columnCV / columnSpeed)));
                    entry.setX(xval > xMax ? xMax : xval);
                }
            }
        } else { // 时间变体积
            for (int i = 0; i < bLineDataSet.getEntryCount(); i++) {
                Entry entry = (bLineDataSet.getEntryForIndex(i));
                entry.setX(Float.parseFloat(decimalFormat.format(entry.getX() * columnSpeed / columnCV)));
            }
            xMax = bLineDataSet.getEntryForIndex(bLineDataSet.getEntryCount() - 1).getX();
            Log.i("aaa", "x max:" + xMax);

            // Without braces, this if guards only the following for loop; the B block below runs
            // regardless, behind its own null check.
            if (aDataSet != null)
                // A
                for (int i = 0; i < aDataSet.getEntryCount(); i++) {
                    Entry entry = (aDataSet.getEntryForIndex(i));
                    float xval = Float.parseFloat(decimalFormat.format((entry.getX() * columnSpeed / columnCV)));
                    entry.setX(xval > xMax ? xMax : xval);
                }
            // B
            if (bDataSet != null) {
                for (int i = 0; i < bDataSet.getEntryCount(); i++) {
                    Entry entry = (bDataSet.getEntryForIndex(i));
                    float xval = Float.parseFloat(decimalFormat.format((entry.getX() * columnSpeed / columnCV)));
                    entry.setX(xval > xMax ? xMax : xval);
                }
            }
            // elsd
            if (elsdDataSet != null) {
                for (int i = 0; i < elsdDataSet.getEntryCount(); i++) {
                    Entry entry = (elsdDataSet.getEntryForIndex(i));
                    float xval = Float.parseFloat(decimalFormat.format((entry.getX() * columnSpeed / columnCV)));
                    entry.setX(xval > xMax ? xMax : xval);
                }
            }
            if (fullWaveDataSet != null) {
                for (int i = 0; i < fullWaveDataSet.getEntryCount(); i++) {
                    Entry entry = (fullWaveDataSet.getEntryForIndex(i));
                    float xval = Float.parseFloat(decimalFormat.format((entry.getX() * columnSpeed / columnCV)));
                    entry.setX(xval > xMax ? xMax : xval);
                }
            }
        }

        // setDescription still sees the old xAxisCv, so leaving CV writes the minutes label and
        // leaving minutes writes the CV label.
        setDescription();
        chart.getLineData().notifyDataChanged();
        chart.notifyDataSetChanged();
        // Leaves one eighth of headroom past the last gradient point: xMax 16 gives an axis
        // maximum of 18.
        float xvisiabr = xMax + xMax / 8;
        chart.setVisibleXRange(0, xvisiabr);
        chart.getXAxis().resetAxisMaximum();
        Log.i("aaa", "x max:" + xvisiabr);
        chart.getXAxis().setAxisMaximum(xvisiabr);
        chart.getXAxis().setAxisMinimum(0);
        chart.invalidate();
        // Flipped last, so every step above used the unit being left.
        xAxisCv = !xAxisCv;
    }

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
     * statePause and stateSeparation keep this value in step with the pause button icon.
     */
    int restartSeparation = 1;// 0:pause so you can continute;1:can pause

    @Click(R.id.bt_pause)
    void cBtnState(View view) {
        // Only sends a request. The field and icon change later through changBtn2Continue,
        // changBtn2Pause or the dialogs that call statePause.
        if (restartSeparation == 1) {
            pause();
        } else {
            restart();
        }
    }

    @SuppressLint("CheckResult")
    @Click(R.id.bt_restore)
    void restore(View view) {
        // Sends a pause request first; restoreCharData sends the matching restart once the rows
        // are loaded.
        pause();
        // The progress dialog is built once and reused on later restores.
        if (pDialog == null) {
            pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText(R.string.restoring);
            pDialog.setCancelable(false);
        }
        // Closes the dialog after three seconds even if no RestoreCharData reply has come.
        Observable.timer(3, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                closeProress(null);
            }
        });
        pDialog.show();
        devicePresenter.getLastChartInfo();
    }

    @Subscribe
    public void restoreCharData(RestoreCharData d) {

        // Rebuilds A-mAu and B-mAu from the returned table. Both series are cleared, row 0 is
        // skipped, and each later row gives x in column 1, A in column 2 and B in column 3 (B is
        // added only when InstrumentType is not 3). A row is dropped unless its x is greater than
        // the last x already in A and in B, which keeps x strictly increasing: rows with x 1.0,
        // 1.5, 1.5 and 2.0 add three points. ELSD, full-wave and B% are left as they are, and the
        // method ends by closing the dialog and requesting a restart.
        List<List<String>> spectrumDate = d.getSpectrumDate();
        LineData data = chart.getData();
        ILineDataSet aDataSet = data.getDataSetByLabel(LABLE_A_MAU, true);
        if (aDataSet != null) {
            aDataSet.clear();
        }
        ILineDataSet bDataSet = data.getDataSetByLabel(LABLE_B_MAU, true);
        if (bDataSet != null) {
            bDataSet.clear();
        }
        for (int i = 1; i < spectrumDate.size(); i++) {
            List<String> strings = spectrumDate.get(i);
            float cv = Float.valueOf(strings.get(1));
            float am = Float.valueOf(strings.get(2));
            float bm = Float.valueOf(strings.get(3));
            boolean isCvAppeared = false;
            if (aDataSet != null && aDataSet.getEntryCount() > 0) {
                Entry entryForIndex = aDataSet.getEntryForIndex(aDataSet.getEntryCount() - 1);
                isCvAppeared = cv <= entryForIndex.getX();
            }
            if (!isCvAppeared && bDataSet != null && bDataSet.getEntryCount() > 0) {
                Entry entryForIndex = bDataSet.getEntryForIndex(bDataSet.getEntryCount() - 1);
                isCvAppeared = cv <= entryForIndex.getX();
            }
            if (isCvAppeared) {
                continue;
            } else {
                addEntry(cv, am, LABLE_A_MAU);
                if (TempDatas.InstrumentType != 3) {
                    addEntry(cv, bm, LABLE_B_MAU);
                }
            }
        }
        chart.invalidate();
        dismiss();
        restart();

    }

    @Subscribe
    public void closeProress(EndProgressEvent event) {
        // Also called directly by restore's timer with a null event; the handler ignores its
        // argument.
        dismiss();
    }

    private void dismiss() {
        // pDialog exists only after the first restore, hence the null check.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Click(R.id.bt_change_mathod)
    void restart() {
        // Bound to bt_change_mathod, and cBtnState and restoreCharData also call it. The argument
        // 1 resumes the run, while pause sends 0.
        devicePresenter.restartSeparation(1);
    }

    void pause() {
        devicePresenter.restartSeparation(0);
    }

    @Override
    public void stopSepartionSuccess(Object data) {

    }

    @Subscribe
    public void showActionDialog(Restore227Event event) {
        // Marks the run as paused, shows the event message and closes any restore progress dialog.
        // Unlike showActionDialog(String), it does not skip repeated messages.
        statePause();
        new SweetAlertDialog(getActivity(), -1).setTitleText(event.getMsg())
                .setConfirmButton(getString(R.string.confirm), null)
                .show();
        dismiss();
    }


    @Click(R.id.bt_set_0)
    void absorbance(View view) {
        // Auto-zero is sent only after the user confirms.
        new SweetAlertDialog(getContext())
                .setTitleText(getString(R.string.Whether_set_0))
                .setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        devicePresenter.absorbanceAutoZeroed();
                    }
                })
                .setCancelButton(R.string.no, null)
                .show();
    }

    @Click(R.id.bt_changshoujistyle)
    void changeShoujiStyle(View view) {
        // The popup is built and filled once, then reused. setTv_sj_type handles ShouQiType
        // events, which carry a chosen mode.
        if (choooseSJTypePop == null) {
            choooseSJTypePop = new ChooseSjTypePop(getContext());
            choooseSJTypePop.setPopupGravity(Gravity.RIGHT);
            choooseSJTypePop.setData();
        }
        choooseSJTypePop.showPopupWindow(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTv_sj_type(ShouQiType event) {
        // Runs on the main thread because it sets button text. event.getType() must hold an
        // integer string, or Integer.parseInt throws.
        bt_changeStyle.setText(event.getName());
        devicePresenter.changeRequestMode(Integer.parseInt(event.getType()));
    }

    @Click(R.id.bt_update_feedback_data)
    void updateDataAboutChart() {
        // 更新梯度
        if (hasturnOnoptimizationFlag || hasturnOnoptimizationAutoFlag) {
            new SweetAlertDialog(getActivity(), -1).setTitleText(getString(R.string.please_turn_off_the_gradient))
                    .setConfirmButton(getString(R.string.confirm), null)
                    .show();
            return;
        }
        pause();

        startActivity(new Intent(getContext(), UpdateGradientT4Activity.class));

    }

    @AfterViews
    void afterViews() {
        // Charts get their empty LineData before EventBus registration, because registering
        // delivers sticky events such as UpdateCVEvent at once, and those handlers add series to
        // the chart.
        initChart();
        initWaveChart();
        mDrawerList.setLayoutManager(new LinearLayoutManager(getContext()));
        drawerList = new ArrayList<>();
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), drawerList);
        multiItemTypeAdapter.addItemViewDelegate(new CommonTextAndEditTextDelegate());
        multiItemTypeAdapter.addItemViewDelegate(new ButtonDelegate());
        mDrawerList.setAdapter(multiItemTypeAdapter);
        // A new presenter replaces the static one, and the view is attached before startHert and
        // startSeparation so their callbacks have a target.
        devicePresenter = new DevicePresenter();
        devicePresenter.setSeparationView(this);
        devicePresenter.startHert();
        devicePresenter.startSeparation();
        // Registered last, so the sticky DrawerDataEvent finds the adapter already built.
        EventBus.getDefault().register(this);

    }

    @Subscribe

    public void toggleDrawer(ToggleDrawerEvent toggleDrawerEvent) {
        // Opens the parameter drawer when it is closed and closes it when it is open.
        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawer(mDrawerList);//关闭
        } else {
            mDrawerLayout.openDrawer(mDrawerList);//打开
        }
    }

    @Subscribe(sticky = true)
    public void setmDrawerLayoutData(DrawerDataEvent drawerDataEvent) {
        // Collection modes 0, 1 and 3 set the mode button label; any other value leaves the label
        // unchanged.
        switch (drawerDataEvent.getCollectionmode()) {
            case 0:
                bt_changeStyle.setText(this.getContext().getString(R.string.collection_mode_threshold));
                break;
            case 3:
                bt_changeStyle.setText(this.getContext().getString(R.string.waste_mode));
                break;
            case 1:
                bt_changeStyle.setText(this.getContext().getString(R.string.collection_mode_all));
                break;
            default:

                break;
        }
        // The incoming rows are appended, followed by two type 1 button rows, Save and Switch test
        // tube, in Chinese when uplanguage is 1. Nothing clears the list first, so each delivery
        // appends again. ButtonDelegate treats position 6 as Save and the Save action reads
        // indexes 0 to 5, so the event is expected to carry six rows.
        List<InvoiceTypeData> drawerList = drawerDataEvent.getDrawerList();
        this.drawerList.addAll(drawerList);
        InvoiceTypeData save = new InvoiceTypeData();
        save.setFiled(CBGApplication.uplanguage == 1 ? "保存修改" : "Save");
        save.setType(1);
        this.drawerList.add(save);
        InvoiceTypeData shouQiType = new InvoiceTypeData();
        shouQiType.setFiled(CBGApplication.uplanguage == 1 ? "切换试管" : "Switch test tube");
        shouQiType.setType(1);
        this.drawerList.add(shouQiType);
        multiItemTypeAdapter.notifyDataSetChanged();

    }

    @Subscribe
    public void turnOnOrOffOpt(OptimizationGradientEvent optimizationGradientEvent) {
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList
                = optimizationGradientEvent.getGradientList();
        // Flag 1 means optimization is now on: the button offers to close it, the next tap sends
        // 0, and the gradient is trimmed as in startAutoGradient. While it is on, addEntry extends
        // the B% line at optimizationKeepY. Flag 0 resets both the button text and the next value
        // to 1.
        if (optimizationGradientEvent.getGradientflag() == 1) {
            // 已开启 变为关闭
            ToastUtils.showToast(getContext(), R.string.turn_on_gradient, ToastUtils.Duration.SHORT);
            bt_gradient_optimization.setText(R.string.close_gradient_optimization);
            optimizationFlag = 0;
            hasturnOnoptimizationFlag = true;
            ILineDataSet aDataSet = chart.getLineData().getDataSetByLabel(LABLE_A_MAU, true);
            if (gradientList != null && aDataSet != null) {
                float aMax = aDataSet.getEntryForIndex(aDataSet.getEntryCount() - 1).getX();
                for (int i = gradientList.size() - 1; i >= 0; i--) {
                    SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = gradientList.get(i);
                    float min = (float) (xAxisCv ? gradientListBean.getCV() : gradientListBean.getTime());
                    if (min > aMax) {
                        gradientList.remove(i);
                    } else {
                        optimizationKeepY = (float) gradientListBean.getPercentB();
                        break;
                    }

                }

                Log.d("aaa", "");
            }
        } else {
            // 关闭
            ToastUtils.showToast(getContext(), R.string.turn_off_gradient_des, ToastUtils.Duration.SHORT);
            hasturnOnoptimizationFlag = false;
            optimizationFlag = 1;
            bt_gradient_optimization.setText(R.string.start_gradient_optimization);
        }

        // Both branches redraw B% from the list, trimmed or not.
        setCVInitEvent(new UpdateCVEvent(gradientList));
    }

    /**
     * Last gradient received by setCVInitEvent.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList;

    @Subscribe(sticky = true)
    public void setCVInitEvent(UpdateCVEvent updateCVEvent) {

        gradientList = updateCVEvent.getGradientList();
        // Sticky, so a gradient posted before this fragment registered is drawn once afterViews
        // registers. The B% series is cleared and rebuilt from every gradient point, using CV or
        // time to match the current x unit. Each addEntry call also resets the x range to one
        // eighth past the last point.
        LineData mLineData = chart.getData();
        ILineDataSet set = mLineData.getDataSetByLabel("B%", true);
        if (set != null) {
            set.clear();
        }

        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean : gradientList
                ) {
            float cv = xAxisCv ? (float) gradientListBean.getCV() : (float) gradientListBean.getTime();
            float b = (float) gradientListBean.getPercentB();
            addEntry(cv, b, "B%");
        }

        chart.getLineData().notifyDataChanged();
        chart.invalidate();

    }

    /**
     * Binds type 0 rows as a label plus a numeric field that writes edits back into the row.
     */
    private class CommonTextAndEditTextDelegate implements ItemViewDelegate<InvoiceTypeData> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_textandedittext;
        }

        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, InvoiceTypeData resultBean, int position) {
            // Row 2 shows the pressure that duringSeparation writes, so its field is greyed and
            // read-only. Other rows are re-enabled because a recycled view may keep an earlier
            // disabled state.
            if (position == 2) {
                holder.getView(R.id.et_input).setEnabled(false);
                holder.getView(R.id.et_input).setBackground(ContextCompat.getDrawable(getContext(), R.color.gray));

            } else {
                holder.getView(R.id.et_input).setEnabled(true);
                holder.getView(R.id.et_input).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.editbg));

            }
            // On InstrumentType 3, rows 3 and 4 are read-only too, and the Save action sends
            // TempDatas.FixWaveLength for them instead.
            if (TempDatas.InstrumentType == 3) {
                if (position == 3 || position == 4) {
                    holder.getView(R.id.et_input).setEnabled(false);
                    holder.getView(R.id.et_input).setBackground(ContextCompat.getDrawable(getContext(), R.color.gray));
                }
            }

            holder.setText(R.id.tv_title, resultBean.getFiledName());
            ((EditText) holder.getView(R.id.et_input)).setInputType(
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Row 5 is the last parameter row, so its keyboard shows a Done key.
            if (position == 5) {
                ((EditText) holder.getView(R.id.et_input)).setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
            // A recycled field still carries the watcher of its previous row. That watcher is
            // removed before setText; otherwise setting the text would fire it and write this
            // row's value into the old row's data. The new watcher is stored in the view tag for
            // the next bind.
            Object oldWatcher = holder.getView(R.id.et_input).getTag(R.id.et_input);
            if (oldWatcher instanceof TextWatcher) {
                ((EditText) holder.getView(R.id.et_input)).removeTextChangedListener((TextWatcher) oldWatcher);
            }
            holder.setText(R.id.et_input, resultBean.getValue());

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String s1 = s.toString();
                    // Only a real change marks the row as updated, so the Save action sends edited
                    // parameters only.
                    if (!s1.equals(resultBean.getValue())) {
                        resultBean.setValue(s1);
                        resultBean.setUpdateValue(true);
                    }
                }
            };
            ((EditText) holder.getView(R.id.et_input)).addTextChangedListener(watcher);
            holder.getView(R.id.et_input).setTag(R.id.et_input, watcher);
        }
    }

    private class ButtonDelegate implements ItemViewDelegate<InvoiceTypeData> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_button;
        }

        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, InvoiceTypeData resultBean, int position) {
            holder.setText(R.id.button3, resultBean.getFiledName());
            // Position 6 is the Save row, and any other button row is Switch test tube; this
            // relies on exactly six parameter rows above them.
            if (position == 6) {
                holder.setOnClickListener(R.id.button3, new View.OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(View v) {
                        // A one-element array lets the inner consumer assign the request, since
                        // captured locals must be effectively final.
                        UpdateParamsRequest[] updateParamsRequest = new UpdateParamsRequest[1];
                        // Indexes 0 to 5 are handled one at a time on an io thread, so the
                        // one-second sleep below spaces the requests without blocking the UI.
                        // Index 2 is the read-only pressure row and is never sent.
                        Observable.range(0, 6).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer index) {
                                if (index == 2) {
                                    return;
                                }
                                InvoiceTypeData resultBean = drawerList.get(index);
                                // Unchanged rows, and values that don't parse as a number, are
                                // skipped without a message.
                                if (resultBean.isUpdateValue()) {
                                    double aDouble;
                                    try {
                                        aDouble = Double.parseDouble(resultBean.getValue());
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                    switch (index) {
                                        // Rows 3 and 4 must pass setWaveRange for the instrument
                                        // type. On InstrumentType 3, the value sent is replaced by
                                        // TempDatas.FixWaveLength.
                                        case 3:
                                        case 4:
                                            if (setWaveRange(aDouble)) {
                                                return;
                                            }
                                            if (TempDatas.InstrumentType == 3) {
                                                aDouble = TempDatas.FixWaveLength;
                                            }
                                            break;
                                        case 1:
                                            // Row 1 must lie in 1 to 200, so 250 is rejected with
                                            // a toast posted to the UI thread. An accepted value
                                            // is also posted as a sticky SpeedEvent.
                                            if (aDouble > 200 || aDouble < 1) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override public void run() {
                                                        Util.showShortToast(R.string.rate_range);
                                                    }
                                                });

                                                return;
                                            }
                                            EventBus.getDefault().postSticky(new SpeedEvent(aDouble));
                                            break;
                                        default:
                                            break;
                                    }

                                    // Each parameter sent first waits one second. Its ID is the
                                    // row index.
                                    SystemClock.sleep(1000);
                                    updateParamsRequest[0] = new UpdateParamsRequest();
                                    updateParamsRequest[0].setID(index);
                                    updateParamsRequest[0].setValue(aDouble);
                                    devicePresenter.updateOptimizationParapms(updateParamsRequest[0], resultBean);

                                }
                            }
                        });
                        // The drawer closes at once, while the queued sends go on in the
                        // background.
                        mDrawerLayout.closeDrawer(mDrawerList);//关闭
                    }
                });
            } else {
                holder.setOnClickListener(R.id.button3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        devicePresenter.switchTestTube();
                    }
                });
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters and then clears sticky events, so the next fragment starts without stale
        // gradient, drawer, column or speed data. removeAllStickyEvents clears every sticky event
        // on the default bus, including the five named before it.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(DrawerDataEvent.class);
        EventBus.getDefault().removeStickyEvent(UpdateCVEvent.class);
        EventBus.getDefault().removeStickyEvent(CVAndSpeedEvent.class);
        EventBus.getDefault().removeStickyEvent(SpeedEvent.class);
        EventBus.getDefault().removeStickyEvent(CVorTimeTypeEvent.class);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Subscribe
    public void doFinish(DoFinishEvent event) {
        // Stops the run, detaches this view and clears the shared static presenter before
        // finishing the host activity.
        if (devicePresenter != null) {
            devicePresenter.stopSeparation(1);
            devicePresenter.setSeparationView(null);
        }
        devicePresenter = null;
        getActivity().finish();
    }

    private void initChart() {
        chart.setOnChartValueSelectedListener(this);
        chart.getDescription().setEnabled(true);
        // CV matches the initial xAxisCv value of true.
        chart.getDescription().setText("CV");
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);

        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(true);
        chart.setBackgroundColor(Color.WHITE);
        // An empty LineData lets addEntry create each series by label on first use.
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
        // The left axis starts at -50 to 300 and is only widened later, in addEntry.
        leftAxis.setAxisMinimum(ymin);// this replaces setStartAtZero(true)
        leftAxis.setAxisMaximum(ymax);// this replaces setStartAtZero(true)
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setTextColor(Color.BLUE);
        // 重新设置右侧最小值
        resetRightAxisMin(ymax, ymin, rightAxis);
        rightAxis.setAxisMaximum(100);// this replaces setStartAtZero(true)
        rightAxis.setDrawGridLines(true);
        leftAxis.setDrawZeroLine(true); // draw a zero line
    }

    void initWaveChart() {
        wavechart.getDescription().setEnabled(true);
        // A separate chart with nm on x and only a left axis, starting at the same -50 to 300
        // range.
        wavechart.getDescription().setText("nm");
        wavechart.setTouchEnabled(true);
        wavechart.setDragEnabled(true);

        wavechart.setScaleEnabled(true);
        wavechart.setDrawGridBackground(false);
        wavechart.setPinchZoom(true);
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
        leftAxis.setAxisMinimum(ymin);// this replaces setStartAtZero(true)
        leftAxis.setAxisMaximum(ymax);// this replaces setStartAtZero(true)

        leftAxis.setDrawZeroLine(true); // draw a zero line
        YAxis rightAxis = wavechart.getAxisRight();
        rightAxis.setEnabled(false);// 不现实右边

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onFailure(String msg) {
        // The message is first tried as a BaseDeviceResponse. Response 246 shows the
        // Gradient_again text and returns without closing the progress dialog. Any other case,
        // including text that fails to parse, shows the raw message and closes the dialog.
        try {
            BaseDeviceResponse baseDeviceResponse = GsonUtil.stringToClass(BaseDeviceResponse.class, msg);
            if (baseDeviceResponse != null && baseDeviceResponse.getResponse() == 246) {
                Toast.makeText(getContext(), R.string.Gradient_again, Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Util.showShortToast(msg);
        dismiss();
    }

    @Override
    public void showActionDialog(String msg) {
        // A message identical to the previous one is ignored, so repeated reports show one dialog;
        // a new message replaces tempMsg. Showing it also switches the pause button to its restart
        // state.
        if (msg != null && msg.equals(tempMsg)) {
            return;
        }

        tempMsg = msg;
        statePause();
        new SweetAlertDialog(getActivity(), -1).setTitleText(msg)
                .setConfirmButton(getString(R.string.confirm), null)
                .show();
    }

    @Subscribe
    public void showAddPointEvent(AddPointEvent addPointEvent) {
        // Reaches the same prompt as the presenter's showTipDialogToAddGradient callback, by way
        // of an event.
        showTipDialogToAddGradient();
    }

    @Override
    public void duringSeparation(final Object response) {
        SeparationDuringResponse responseObj = (SeparationDuringResponse) response;
        // Row 2 of the drawer is overwritten with the reported pressure, and the row is redrawn
        // only when the value changed. Its current text must parse as a double.
        if (drawerList != null && drawerList.size() > 2) {
            double b = Double.parseDouble(drawerList.get(2).getValue());
            drawerList.get(2).setValue(responseObj.getPressure() + "");
            if (responseObj.getPressure() != b) {
                multiItemTypeAdapter.notifyItemChanged(2);
            }

        }

        // On the minutes axis, the reported time is divided by 1000 and then by 60; the CV axis
        // uses the reported CV directly.
        float cv = xAxisCv ? responseObj.getCV() : responseObj.getTime() / 1000 / 60;

        float absorbance_a = responseObj.getAbsorbanceA();
        float absorbance_b = responseObj.getAbsorbanceB();
        LineData data = chart.getData();
        ILineDataSet aDataSet = data.getDataSetByLabel(LABLE_A_MAU, true);
        // With the last A point at 4.20, readings at 4.20 or 4.10 are dropped, so x stays
        // increasing even after a restore has filled the series.
        if (aDataSet != null && aDataSet.getEntryCount() > 0) {
            Entry entryForIndex = aDataSet.getEntryForIndex(aDataSet.getEntryCount() - 1);
            if (cv <= entryForIndex.getX()) {// 跳过不晚于已有点的数据
                return;
            }
        }
        ILineDataSet bDataSet = data.getDataSetByLabel(LABLE_B_MAU, true);
        if (bDataSet != null && bDataSet.getEntryCount() > 0) {
            Entry entryForIndex = bDataSet.getEntryForIndex(bDataSet.getEntryCount() - 1);
            if (cv <= entryForIndex.getX()) {// 跳过不晚于已有点的数据
                return;
            }
        }

        // A is always added. B is added only when InstrumentType is not 3, ELSD only when
        // ElsdUVType is 1, and full wave only when hideFullWave is false.
        addEntry(cv, absorbance_a, LABLE_A_MAU);
        if (TempDatas.InstrumentType != 3) {
            addEntry(cv, absorbance_b, LABLE_B_MAU);
        }
        if (TempDatas.ElsdUVType == 1) {
            addEntry(cv, responseObj.getHighSingal(), LABLE_ELSD_MAU);
        }
        // fullwave
        if (!hideFullWave) {
            addEntry(cv, responseObj.getFullband(), LABLE_FULLWAVE_MAU);
        }

        chart.invalidate();


    }

    @Subscribe(sticky = true)
    public void chageAutoGradientBtnState(AllCollectEvent event) {
        // Sticky. Activation 1 shows the full-wave series for later readings, and any other value
        // hides it; points already drawn stay.
        if (event == null) {
            return;
        }
        if (event.getAllCollectIsActivation() == 1) {
            hideFullWave = false;
        } else {
            hideFullWave = true;

        }

    }

    private void resetFullWaveEntry(int cv, float data, String label) {
        LineData lineData = wavechart.getData();
        if (lineData != null) {
            ILineDataSet set = lineData.getDataSetByLabel(label, true);

            if (set == null) {
                set = createSet(label);
                lineData.addDataSet(set);
            }
            set.addEntry(new Entry(cv, data));
            lineData.notifyDataChanged();

            // let the chart know it's data has changed
            wavechart.notifyDataSetChanged();
            if (data > ymax_FullWave) {
                ymax_FullWave = data + 10;
                wavechart.getAxisLeft().setAxisMaximum(ymax_FullWave);
                resetRightAxisMin(ymax_FullWave, ymin_FullWave, wavechart.getAxisLeft());
            }
            if (data < ymin_FullWave) {
                ymin_FullWave = data - 10;
                wavechart.getAxisLeft().setAxisMinimum(ymin_FullWave);
                resetRightAxisMin(ymax_FullWave, ymin_FullWave, wavechart.getAxisLeft());
            }
            wavechart.invalidate();
        }
    }

    /**
     * Left-axis limits for the main chart. addEntry only widens them, to 10 beyond any point that
     * falls outside, and never shrinks them.
     */
    float ymax = 300, ymin = -50;
    float ymax_FullWave = 100, ymin_FullWave = -50;

    @Override
    public void completeSeparation(final Object data) {

    }

    @Override
    public void showTipDialogToAddGradient() {

        // Switches the pause button to its restart state, then asks whether to add a gradient
        // point. Yes goes through updateDataAboutChart, which still refuses while optimization is
        // on. Touching outside does not close the dialog.
        statePause();
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity())
                .setContentText(
                        CBGApplication.uplanguage==1?"是否添加新的梯度点以继续实验?":"Whether to add a new gradient point to continue the experiment?")
                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        updateDataAboutChart();
                    }
                })
                .setCancelButton(R.string.no, new SweetAlertDialog.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
        sweetAlertDialog.setCanceledOnTouchOutside(false);
        sweetAlertDialog.show();
    }

    @Override
    public void changBtn2Continue(SeparationDuringResponse response) {
        // changBtn2Continue and changBtn2Pause only switch the local pause state and icon.
        statePause();

    }

    private void statePause() {
        // restartSeparation 0 makes the next pause-button tap call restart.
        restartSeparation = 0;
        bt_pause.setImageResource(R.mipmap.btn_restart);
    }

    @Override
    public void changBtn2Pause(SeparationDuringResponse mResponse) {
        stateSeparation();
    }

    @Override
    public void switchTestTubeSuccess() {
        Toast.makeText(getContext(), getString(R.string.chang_success), Toast.LENGTH_SHORT).show();
        // Also resets the mode label to the collect-all text.
        bt_changeStyle.setText(getString(R.string.collection_mode_all));
    }

    private void stateSeparation() {
        bt_pause.setImageResource(R.mipmap.btn_s_pause);
        // restartSeparation 1 makes the next pause-button tap call pause.
        restartSeparation = 1;
    }

    private void addEntry(float x, float y, String label) {
        // 需要根据label来区别取哪个LineDataSet
        LineData data = chart.getData();

        if (data != null) {

            // The series is found by label and created with createSet on first use.
            ILineDataSet set = data.getDataSetByLabel(label, true);

            if (set == null) {
                set = createSet(label);
                data.addDataSet(set);
            }
            set.addEntry(new Entry(x, y));
            data.notifyDataChanged();

            // let the chart know it's data has changed
            chart.notifyDataSetChanged();

            // setXRange reads the last B% point, so the B% series must already hold a point.
            // setCVInitEvent meets this, because its first addEntry creates the B% series before
            // the range is read.
            setXRange();

            // The y limits only widen, by 10 beyond the point: with ymax 300, y 320 gives ymax
            // 330, and the right axis minimum becomes 100 / 330 * -50, about -15.15.
            if (y > ymax) {
                ymax = y + 10;
                chart.getAxisLeft().setAxisMaximum(ymax);
                resetRightAxisMin(ymax, ymin, chart.getAxisRight());
            }

            if (y < ymin) {
                ymin = y - 10;
                chart.getAxisLeft().setAxisMinimum(ymin);
                resetRightAxisMin(ymax, ymin, chart.getAxisRight());
            }
        }

        // While manual optimization is on, each new A point adds a B% point 10 units further on at
        // optimizationKeepY; with A at x 12, the B% point goes to 22. Only the manual flag is
        // checked here, not the auto one.
        if (hasturnOnoptimizationFlag && LABLE_A_MAU.equals(label)) {
            ILineDataSet set = data.getDataSetByLabel("B%", true);
            if (set != null) {
                set.addEntry(new Entry(x + 10, optimizationKeepY));
                data.notifyDataChanged();
                chart.notifyDataSetChanged();
            }

        }
    }

    private void setXRange() {
        // 只需要根据 Pb% 设置 x轴范围，a b梯队肯定比 pb% 短
        LineData data = chart.getLineData();
        float currentDataSetXMax;
        ILineDataSet bDataSet = data.getDataSetByLabel("B%", true);
        // 设置x坐标轴最大值
        currentDataSetXMax = bDataSet.getEntryForIndex(bDataSet.getEntryCount() - 1).getX();
        // One eighth of headroom past the last gradient x, so 24 gives 27. The range always starts
        // at 0.
        float max = currentDataSetXMax + currentDataSetXMax / 8;
        chart.setVisibleXRange(0, max);
        chart.getXAxis().setAxisMaximum(max);
        chart.getXAxis().setAxisMinimum(0);

    }

    private void resetRightAxisMin(float ymax, float ymin, YAxis ax) {
        // Scales the right-axis minimum so zero sits at the same height on both axes, given that
        // the right axis runs to 100. With the left axis at -50 to 300, the right minimum is 100 /
        // 300 * -50, about -16.67, and zero lies 50/350 of the way up on each.
        float ymin1 = 100 / ymax * ymin;
        ax.setAxisMinimum(ymin1);// this replaces setStartAtZero(true)

    }

    private LineDataSet createSet(String label) {

        LineDataSet set;
        // B% goes on the right axis with its 0 to 100 scale, and the detector series use the left
        // axis. A-mAu is drawn thickest in red, B-mAu in green and full wave in dark grey. Any
        // other label, such as elsd-mV, falls to the cyan default.
        switch (label) {
            case LABLE_FULLWAVE_MAU:
                set = new LineDataSet(null, label);
                set.setColor(Color.DKGRAY);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);

                set.setLineWidth(2f);

                break;
            case LABLE_B_MAU:
                set = new LineDataSet(null, label);
                set.setColor(Color.GREEN);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);

                set.setLineWidth(2f);
                break;
            case LABLE_A_MAU:
                set = new LineDataSet(null, label);
                set.setColor(Color.RED);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);

                set.setLineWidth(2.8f);
                break;
            case "B%":
                set = new LineDataSet(null, label);
                set.setDrawCircles(false);
                set.setDrawValues(false);

                set.setColor(Color.BLUE);
                set.setAxisDependency(YAxis.AxisDependency.RIGHT);
                set.setCircleRadius(4f);
                set.setValueTextColor(Color.BLUE);

                set.setLineWidth(1.5f);
                break;
            default:
                set = new LineDataSet(null, label);
                set.setDrawCircles(false);
                set.setDrawValues(false);

                set.setColor(Color.CYAN);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setCircleRadius(4f);
                set.setValueTextColor(Color.BLUE);

                set.setLineWidth(1.5f);
                break;

        }

        // Shared styling applied to every series, whichever branch built it.
        set.setFillAlpha(65);
        set.setFillColor(ColorTemplate.getHoloBlue());
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextSize(9f);
        return set;
    }

    @Override
    public void onValueSelected(final Entry e, Highlight h) {


    }

    /**
     * Returns true when the wavelength is out of range, which makes the Save action skip that row.
     * InstrumentType 1 accepts 200 to 400 and type 2 accepts 200 to 800, so 450 is rejected on
     * type 1 and accepted on type 2; other types accept any value. It runs on the io thread, so
     * the toast is posted to the UI thread.
     */
    private boolean setWaveRange(double v) {
        if(TempDatas.InstrumentType==1){
            if (v < 200 || v > 400) {
                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                    @Override public void run() {
                        Util.showShortToast(R.string.wavelength_range);
                    }
                });
                return true;
            }

        }
        else if(TempDatas.InstrumentType==2){
            if (v < 200 || v > 800) {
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

}
