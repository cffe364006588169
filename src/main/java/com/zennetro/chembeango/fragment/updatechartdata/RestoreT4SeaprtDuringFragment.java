/*
 * Drives the live view of a separation run: one LineChart plots absorbance channels A and B, an
 * optional full-band trace and a B% gradient curve on a right-hand 0 to 100 axis, while a second
 * chart is set up with fixed axes and empty data. Readings reach duringSeparation either from the
 * DevicePresenter callback or as EventBus events. Every plotted point, including gradient points
 * from setCVInitEvent, goes through addEntry, which creates datasets on demand, widens the axes
 * and applies the gradient hold. Event handlers and click handlers share state such as xAxisCv,
 * ymax and ymin, the optimization flags and drawerList. A right-side drawer lists editable run
 * parameters plus two buttons whose handlers validate rows and send updates through the presenter.
 * afterviews must build the charts and the drawer adapter before it registers on EventBus, because
 * sticky events are delivered during registration.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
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
import com.zennetro.chembeango.presenter.model.GradientInfosResponse;
import com.zennetro.chembeango.presenter.model.InvoiceTypeData;
import com.zennetro.chembeango.presenter.model.RestoreCharData;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.SeparationDuringResponse;
import com.zennetro.chembeango.presenter.model.ShouQiType;
import com.zennetro.chembeango.presenter.model.UpdateCVEvent;
import com.zennetro.chembeango.presenter.model.UpdateParamsRequest;
import com.zennetro.chembeango.presenter.model.event.AddPointEvent;
import com.zennetro.chembeango.presenter.model.event.AllCollectEvent;
import com.zennetro.chembeango.presenter.model.event.AutoGradientStateEvent;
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
 * The layout supplies both charts, the drawer, the RecyclerView and every button bound below; the
 * class also acts as the presenter's separation view and gradient view and as the chart's
 * selection listener.
 */
@EFragment(R.layout.fragment_separation_during)
public class RestoreT4SeaprtDuringFragment extends Fragment implements DevicePresenter.SeparationView, OnChartValueSelectedListener,DevicePresenter.UpdateGradientView {

    /**
     * Current left-axis bounds. They start equal to the limits set in initChart, and addEntry only
     * ever moves ymax up and ymin down. Because ymax starts at 300 and only grows, it stays
     * positive, so the division in resetRightAxisMin never divides by zero.
     */
    float ymax = 300f;
    float ymin = -50f;


    //    chart == uv
    @ViewById(R.id.chart)
    LineChart chart;

    @ViewById(R.id.wavechart)
    LineChart wavechart;
    @ViewById(R.id.bt_pause)
    ImageButton bt_pause;

    @ViewById(R.id.bt_changshoujistyle)
    MaterialButton bt_changeStyle;

    @ViewById(R.id.btn_restore)
    MaterialButton btn_restore;

    /**
     * Passed unchanged to the presenter by both optimization buttons. It is set to 0 whenever a
     * handler marks optimization as on and back to 1 when it is marked off, so the next click asks
     * for the opposite state.
     */
    int optimizationFlag = 1;
    /**
     * True while manual gradient optimization is on. In that state addEntry extends the B% curve
     * with optimizationKeepY for every A point, and updateDataAboutChart refuses to open the
     * gradient editor.
     */
    boolean hasturnOnoptimizationFlag = false;

    @SuppressLint("CheckResult")
    @AfterViews
    void afterviews() {
        // The charts need their empty LineData in place before any sticky UpdateCVEvent arrives,
        // because setCVInitEvent and addEntry read chart.getData() without a null check.
        initChart();
        initWaveChart();
        // statePause sets restartSeparation to 0, so the first tap on bt_pause calls restart
        // rather than pause.
        btn_restore.setVisibility(View.GONE);
        statePause();
        // The list and adapter are built before EventBus registration because the sticky
        // DrawerDataEvent handler appends to drawerList and notifies the adapter as soon as
        // register runs.
        mDrawerList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.drawerList = new ArrayList<>();
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), drawerList);
        multiItemTypeAdapter.addItemViewDelegate(new CommonTextAndEditTextDelegate());
        multiItemTypeAdapter.addItemViewDelegate(new ButtonDelegate());
        mDrawerList.setAdapter(multiItemTypeAdapter);
        // Sticky subscribers (drawer data, gradient list, collect state, auto state, column CV and
        // speed) are invoked from inside this call when matching sticky events are already posted.
        EventBus.getDefault().register(this);
        devicePresenter = new DevicePresenter();
        devicePresenter.setSeparationView(this);
        devicePresenter.startHert();
        devicePresenter.setUpdateGradientView(this);
        // The reply arrives in getGradientsInfoSuccess, which redraws the B% curve from the
        // returned list.
        devicePresenter.getGradientInfo(0);
        // The progress dialog cannot be cancelled by the user. It is dismissed by whichever comes
        // first: an EndProgressEvent, a RestoreCharData replay, or the 3-second timer below.
        pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setCancelable(false);
        pDialog.show();
        // The timer observes on the main thread because dismissing the dialog touches views;
        // closeProress ignores its argument, so passing null is fine.
        Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                closeProress(null);
            }
        });
    }

    /**
     * The event parameter is never read, which is why the timer can call this with null.
     */
    @Subscribe
    public void closeProress(EndProgressEvent endProgressEvent) {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * Replays stored chart rows into the A and B curves, then resumes the run. Row 0 is skipped;
     * in every other row, column 1 is x, column 2 is channel A and column 3 is channel B. A cell
     * that Float.valueOf cannot parse throws out of the handler before invalidate, restart and the
     * dialog dismissal run.
     */
    @Subscribe
    public void restoreCharData(RestoreCharData data){

        List<List<String >> listDatas = data.getSpectrumDate();
        // Seeding each curve with (0, 0) creates the datasets, so the last-x comparison below
        // always has an entry to read. Channel B is neither seeded nor filled on instrument type
        // 3.
        addEntry(0,0, LABLE_A_MAU);
        if(TempDatas.InstrumentType != 3){
            addEntry(0,0, LABLE_B_MAU);
        }
        if(listDatas!=null){//listDatas.get(0) == charlabels
            // Starting at 1 skips the header row; a list holding only the header adds nothing
            // beyond the seed points.
            for(int i=1;i<listDatas.size();i++){
                List<String>  listData = listDatas.get(i);
                float xValue = Float.valueOf(listData.get(1));
                float yValueB_MaU_A = Float.valueOf(listData.get(2));
                float yValueB_MaU_B = Float.valueOf(listData.get(3));

                LineData linedata = chart.getData();

                ILineDataSet set = linedata.getDataSetByLabel(LABLE_A_MAU, true);
                // A row is dropped unless its x is strictly beyond the last x already plotted,
                // keeping x increasing. For example, if the last A point sits at 5.0, a row at 5.0
                // is skipped and a row at 5.2 is added. On type 3 the B lookup returns null, so
                // only A is checked.
                if (set != null && xValue <= set.getEntryForIndex(set.getEntryCount()-1).getX()){
                    continue;
                }
                set = linedata.getDataSetByLabel(LABLE_B_MAU, true);
                if (set != null && xValue <= set.getEntryForIndex(set.getEntryCount()-1).getX()){
                    continue;
                }

                addEntry(xValue,yValueB_MaU_A, LABLE_A_MAU);
                if(TempDatas.InstrumentType != 3){
                    addEntry(xValue,yValueB_MaU_B, LABLE_B_MAU);
                }
            }
        }
        chart.invalidate();
        // restart sends restartSeparation(1), asking the presenter to resume once the replay has
        // been drawn.
        restart();
        if (pDialog != null) {
            pDialog.dismiss();
        }



    }


    @Subscribe
    public void toggleDrawer(ToggleDrawerEvent toggleDrawerEvent) {
        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            mDrawerLayout.openDrawer(mDrawerList);
        }
    }


    @Subscribe(sticky = true)
    public void setmDrawerLayoutData(DrawerDataEvent drawerDataEvent) {
        // 0 == 阈值采集  1==全采集 3==废弃模式
        switch (drawerDataEvent.getCollectionmode()){
            case 3:
                bt_changeStyle.setText(getContext().getString(R.string.waste_mode));
                break;
            case 0:
                bt_changeStyle.setText(getContext().getString(R.string.collection_mode_threshold));
                break;
            case 1:
                bt_changeStyle.setText(getContext().getString(R.string.collection_mode_all));
                break;
        }


        // Collection modes other than 0, 1 and 3 leave the button text unchanged. The incoming
        // rows are appended rather than replacing the list, so a second delivery of this sticky
        // event adds another copy of every row.
        List<InvoiceTypeData> list = drawerDataEvent.getDrawerList();
        drawerList.addAll(list);
        // The two button rows land at positions 6 and 7 only when the event carries exactly six
        // rows. ButtonDelegate treats position 6 as Save and any other button position as Switch,
        // and the Save handler reads rows 0 to 5.
        InvoiceTypeData result = new InvoiceTypeData();
        result.setFiled(CBGApplication.uplanguage == 1 ? "保存修改" : "Save");
        result.setType(1); // 按钮类型
        drawerList.add(result);

        InvoiceTypeData result2 = new InvoiceTypeData();
        result2.setFiled(CBGApplication.uplanguage == 1 ? "切换试管" : "Switch test tube");
        result2.setType(1); // 按钮类型
        drawerList.add(result2);
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the manual optimization on/off result. When it is turned on, the gradient points
     * ahead of the current A position are cut, and the B% of the last remaining point is kept as
     * the hold value. The B% curve is then redrawn from the resulting list in both cases.
     */
    @Subscribe
    public void turnOnOrOffOpt(OptimizationGradientEvent optimizationGradientEvent) {
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList = optimizationGradientEvent.getGradientList();
        // Flag 1 means optimization is now on, so the button switches to its close label and the
        // next click sends 0.
        if (optimizationGradientEvent.getGradientflag() == 1) {
            ToastUtils.showToast(getContext(), R.string.turn_on_gradient, ToastUtils.Duration.SHORT);
            bt_gradient_optimization.setText(R.string.close_gradient_optimization);
            optimizationFlag = 0;
            hasturnOnoptimizationFlag = true;

            ILineDataSet set = chart.getLineData().getDataSetByLabel(LABLE_A_MAU, true);
            if (gradientList != null && set != null) {
                float currentUVCV = set.getEntryForIndex(set.getEntryCount() - 1).getX();
                // Walks the gradient from its end, removing points whose x is beyond the last A x
                // and stopping at the first one at or before it. For example, with points at x 0,
                // 5 and 10 and the last A point at 7, the point at 10 is removed and the B% of the
                // point at 5 becomes optimizationKeepY. The event's own list is shortened in
                // place.
                for (int i = gradientList.size() - 1; i >= 0; i--) {
                    SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = gradientList.get(i);
                    float x = xAxisCv ? (float) gradientListBean.getCV() : (float) gradientListBean.getTime();
                    if (x <= currentUVCV) {
                        optimizationKeepY = (float) gradientListBean.getPercentB();
                        break;
                    } else {
                        gradientList.remove(i);
                    }
                }
                Log.d("aaa","");
            }

        } else {
            ToastUtils.showToast(getContext(), R.string.turn_off_gradient_des, ToastUtils.Duration.SHORT);
            hasturnOnoptimizationFlag = false;
            optimizationFlag = 1;
            bt_gradient_optimization.setText(R.string.start_gradient_optimization);
        }
        // Runs in both branches. When optimization is off, the list is redrawn unchanged.
        setCVInitEvent(new UpdateCVEvent(gradientList));

    }


    @ViewById(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @ViewById(R.id.right_drawer)
    RecyclerView mDrawerList;
    MultiItemTypeAdapter<InvoiceTypeData> multiItemTypeAdapter;

    /**
     * The gradient list most recently drawn as the B% curve.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList;

    /**
     * Rebuilds the B% curve from a gradient list, taking each point's x from its CV or its time
     * according to xAxisCv. The event is sticky, so a list posted before this fragment registered
     * is drawn during registration.
     */
    @Subscribe(sticky = true)
    public void setCVInitEvent(UpdateCVEvent updateCVEvent) {
        gradientList = updateCVEvent.getGradientList();
        // The existing B% entries are cleared and the set is kept, so the curve keeps its colour
        // and right-axis dependency. When the set does not exist yet, addEntry creates it for the
        // first point.
        ILineDataSet set = chart.getData().getDataSetByLabel("B%", true);
        if (set != null) {
            set.clear();
        }
        // Each point goes through addEntry, so the x range is recomputed after every point and the
        // B% values also pass through the left-axis bound check.
        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean : gradientList) {
            float x = xAxisCv ? (float) gradientListBean.getCV() : (float) gradientListBean.getTime();
            addEntry(x, (float) gradientListBean.getPercentB(), "B%");
        }

        chart.getLineData().notifyDataChanged();
        chart.invalidate();
    }

    @ViewById
    ImageButton bt_chang_xaxis;

    @ViewById(R.id.bt_gradient_optimization)
    MaterialButton bt_gradient_optimization;

    /**
     * Static, so the presenter reference is shared by every instance of this fragment. doFinish
     * sets it to null after stopping the run.
     */
    static DevicePresenter devicePresenter;
    List<InvoiceTypeData> drawerList;

    /**
     * 后台采集/全采集状态
     * @param allCollectEvent
     */
    @Subscribe(sticky = true)
    public void chageAutoGradientBtnState(AllCollectEvent allCollectEvent){
        if (allCollectEvent == null) return;


        // An activation of 1 turns on full-band plotting in duringSeparation; any other value
        // turns it off.
        if (allCollectEvent.getAllCollectIsActivation() == 1) {
            this.hideFullWave= false;
        } else {
            this.hideFullWave = true;
        }


    }

    /**
     * 梯度自动 开启和关闭
     * @param autoGradientStateEvent
     */
    @Subscribe(sticky = true)
    public void chageAutoGradientBtnState(AutoGradientStateEvent autoGradientStateEvent){

        // Sticky restore of the optimization state: each true flag marks that mode as on and
        // disables both optimization buttons. False flags change nothing, so this handler never
        // switches a mode off.
        if(autoGradientStateEvent == null) return;

            // Sets the auto-mode flag and label, mirroring onAutoSuccess.
            if (autoGradientStateEvent.isAutomaticUvFlag()) {
                hasturnOnoptimizationAutoFlag = true;
                optimizationFlag = 0;
                bt_gradient_optimization_auto.setText(R.string.close_gradient_optimization);
                setGradientState(false);
            }
            // Sets the manual flag. Unlike turnOnOrOffOpt, it does not recompute
            // optimizationKeepY, which keeps its previous value (0 by default).
            if (autoGradientStateEvent.isAutomaticFlag()) {
                hasturnOnoptimizationFlag = true;
                optimizationFlag = 0;
                bt_gradient_optimization.setText(R.string.close_gradient_optimization);
                setGradientState(false);
            }


    }



    //梯度优化开启时保持的B%值
    float optimizationKeepY;

    /**
     * Applies the auto optimization on/off result. When it is on, both optimization buttons are
     * disabled and drawer row 1, which the Save handler checks as the 1 to 200 rate, is flagged as
     * not updatable. The off branch reverses both.
     */
    @Subscribe
    public void onAutoSuccess(OptimizationGradientAutoEvent event) {
        if (event.getGradientflag() == 1) {
            ToastUtils.showToast(getContext(), R.string.turn_on_gradient, ToastUtils.Duration.SHORT);
            bt_gradient_optimization_auto.setText(R.string.close_gradient_optimization);
            optimizationFlag = 0;
            this.hasturnOnoptimizationAutoFlag = true;
            setGradientState(false);
            // The size guard avoids an index error when the drawer rows have not arrived yet.
            if (drawerList.size() >= 2) {
                drawerList.get(1).setCanNotUpdateValue(true);
                multiItemTypeAdapter.notifyDataSetChanged();
            }

        } else {
            ToastUtils.showToast(getContext(), R.string.turn_off_gradient_des, ToastUtils.Duration.SHORT);
            bt_gradient_optimization_auto.setText(R.string.Auto_gradient_hold);
            optimizationFlag = 1;
            this.hasturnOnoptimizationAutoFlag = false;
            setGradientState(true);
            if (drawerList.size() >= 2) {
                drawerList.get(1).setCanNotUpdateValue(false);
                multiItemTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both buttons are always toggled together, so neither mode can be started while the other is
     * active.
     */
    private void setGradientState(boolean enable) {
        bt_gradient_optimization.setEnabled(enable);
        bt_gradient_optimization_auto.setEnabled(enable);
    }

    /**
     * Sends the current optimizationFlag for auto mode. The clicked button is disabled for 2
     * seconds to stop repeated requests, and the label and flags change only when onAutoSuccess
     * receives the result.
     */
    @SuppressLint("CheckResult")
    @Click(R.id.bt_gradient_optimization_auto)
    void optimizationAuto(MaterialButton view) {
        view.setEnabled(false);
        devicePresenter.optimizationGradientAuto(optimizationFlag);
        // The re-enable runs on the main thread after 2 seconds regardless of the result. If
        // onAutoSuccess has already disabled the buttons by then, this timer turns the auto button
        // back on.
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
     * True while auto optimization is on. It blocks updateDataAboutChart but, unlike
     * hasturnOnoptimizationFlag, does not trigger the B% hold in addEntry.
     */
    private boolean hasturnOnoptimizationAutoFlag;


    @ViewById(R.id.bt_gradient_optimization_auto)
    MaterialButton bt_gradient_optimization_auto;

    /**
     * Auto-mode counterpart of the OptimizationGradientEvent handler: only an auto UV state of 1
     * trims the list, and the B% curve is redrawn either way.
     */
    @Subscribe
    public void turnOnOrOffOpt(UpdateGradientForAuto updateGradient) {
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList = updateGradient.getGradientList();
        if (updateGradient.getAutoUvState() == 1) {

            startAutoGradient(gradientList);
        }
        setCVInitEvent(new UpdateCVEvent(gradientList));
    }

    /**
     * Same trimming as the manual path: points beyond the last A x are removed from the end, and
     * the last kept point's B% is stored in optimizationKeepY. Nothing happens when the list is
     * null or there is no A curve yet.
     */
    private void startAutoGradient(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList) {
        ILineDataSet set = chart.getLineData().getDataSetByLabel(LABLE_A_MAU, true);
        if (gradientList != null && set != null) {
            float currentUVCV = set.getEntryForIndex(set.getEntryCount() - 1).getX();
            // For example, with points at x 0, 4 and 9 and the last A point at 6, the point at 9
            // is dropped and the B% at 4 is kept.
            for (int i = gradientList.size() - 1; i >= 0; i--) {
                SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = gradientList.get(i);
                float x = xAxisCv ? (float) gradientListBean.getCV() : (float) gradientListBean.getTime();
                if (x <= currentUVCV) {
                    optimizationKeepY = (float) gradientListBean.getPercentB();
                    break;
                } else {
                    gradientList.remove(i);
                }
            }
            Log.d("aaa", "");

        }
    }

    /**
     * Manual counterpart of optimizationAuto with the same 2-second click guard; turnOnOrOffOpt
     * applies the result when the OptimizationGradientEvent arrives.
     */
    @Click(R.id.bt_gradient_optimization)
    void optimization(MaterialButton view) {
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

    /**
     * Sets the right axis minimum so that its 0 to 100 range sits in the same proportion as the
     * left axis range, which lines up both zero lines. For example, with ymax 300 and ymin -50,
     * the minimum is -50 × 100 / 300 ≈ -16.67.
     */
    private void resetRightAxisMin(float ymax, float ymin, YAxis yAxis) {
        float maxCount = 100 / ymax;
        float min = ymin * maxCount;
        yAxis.setAxisMinimum(min);
    }


    @Click(R.id.bt2_alarm)
    void bt2_alarm() {
        startActivity(new Intent(getContext(), AlarmActivity.class));
    }



    /**
     * On confirmation, the run is stopped, then the timed air-pump dialog is shown. Its skip
     * action opens the pipe-cleaning dialog, so both dialogs are attached through
     * getFragmentManager() of this fragment.
     */
    @Click(R.id.device_config_stop)
    void stop() {
        new SweetAlertDialog(getActivity())
                .setContentText(getString(R.string.whether_exit))
                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // 确定
                        devicePresenter.stopSeparation(1);
                        sweetAlertDialog.dismiss();
                        AirpumpWithTimeFragment fragment = new AirpumpWithTimeFragment_();
                        fragment.setOnDoSkipActionListener(new AirpumpWithTimeFragment.SkipDoAction() {
                            @Override
                            public void doOnSkip() {
                                new CleanPipeT4DialogFragment_().show(getFragmentManager(), "CleanPipeDialogFragment");

                            }
                        });
                        fragment.show(getFragmentManager(), "AirpumpWithTimeFragment");
                    }
                }).setCancelButton(R.string.no, null).show();
    }

    /**
     * The run is stopped and the presenter is detached and cleared before the hosting activity is
     * finished.
     */
    @Subscribe
    public void doFinish(DoFinishEvent doFinishEvent) {
        if (devicePresenter != null) {
            devicePresenter.stopSeparation(1);
            devicePresenter.setSeparationView(null);
            devicePresenter = null;
        }
        getActivity().finish();
    }


    @Override
    public void stopSepartionSuccess(Object data) {

    }

    /**
     * restartSeparation is 1 while running and 0 while paused. The click only sends the request;
     * the icon and state change when the presenter calls changBtn2Pause or changBtn2Continue.
     */
    @Click(R.id.bt_pause)
    void cBtnState(View view) {
        if (restartSeparation==1){
            pause();
        }else{
            restart();
        }
    }

    /**
     * restartSeparation(1) resumes the run, and pause sends 0 for the same call.
     */
    @Click(R.id.device_config_restart)
    void restart() {
        devicePresenter.restartSeparation(1);
    }

    void pause() {
        devicePresenter.restartSeparation(0);
    }

    /**
     * The zeroing request is sent only after the user confirms in the dialog.
     */
    @Click(R.id.device_config_sky)
    void absorbance(View view) {
        new SweetAlertDialog(getContext())
                .setTitleText(getString(R.string.Whether_set_0))
                .setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        devicePresenter.absorbanceAutoZeroed();
                    }
                })
                .setCancelButton(R.string.no, null).show();
    }

    private ChooseSjTypePop choooseSJTypePop;

    /**
     * The popup is created once and reused on later taps; the user's choice comes back as a
     * ShouQiType event.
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
     * Runs on the main thread because it sets button text. The type string must parse as an
     * integer, otherwise parseInt throws before the mode request is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTv_sj_type(ShouQiType shouQiType) {
        bt_changeStyle.setText(shouQiType.getName());
        devicePresenter.changeRequestMode(Integer.parseInt(shouQiType.getType()));
    }

    /**
     * Fixes the visible x range from 0 to the last B% x plus one eighth. For example, a last B% x
     * of 40 gives an axis maximum of 45. The B% set must exist and hold an entry, because addEntry
     * calls this for every point on every curve.
     */
    private void setXRange(){
        ILineDataSet set = chart.getLineData().getDataSetByLabel("B%", true);
        float xMax = set.getEntryForIndex(set.getEntryCount()-1).getX();
        Log.i("aaa","x max:"+xMax);
        xMax = xMax+xMax/8;
        chart.setVisibleXRange(0f,xMax);
        chart.getXAxis().setAxisMaximum(xMax);
        chart.getXAxis().setAxisMinimum(0f);
    }

    /**
     * Opening the gradient editor is refused while either optimization mode is on. Otherwise the
     * run is paused first, so no points arrive while the gradient is edited.
     */
    @Click(R.id.bt3_update)
    void updateDataAboutChart() {
        if (hasturnOnoptimizationFlag  || hasturnOnoptimizationAutoFlag) {
            new SweetAlertDialog(getActivity(), -1).setTitleText(getString(R.string.please_turn_off_the_gradient)).setConfirmButton(getString(R.string.confirm), null).show();
            return;
        }
        pause();
        startActivity(new Intent(getContext(), UpdateGradientT4Activity.class));
    }

    @Override
    public void switchTestTubeSuccess() {
        Toast.makeText(getContext(), getString(R.string.chang_success), Toast.LENGTH_SHORT).show();
        bt_changeStyle.setText(getString(R.string.collection_mode_all));
    }

    /**
     * The response object is cast directly, so the presenter must deliver a GradientInfosResponse
     * here.
     */
    @Override
    public void getGradientsInfoSuccess(Object o) {
        GradientInfosResponse gradientInfosResponse = (GradientInfosResponse) o;
        setCVInitEvent(new UpdateCVEvent(gradientInfosResponse.getGradientList()));
    }

    /**
     * Full-band points are not plotted until an AllCollectEvent with activation 1 arrives.
     */
    private boolean hideFullWave = true;

    @Click(R.id.bt_chang_waveorchart)
    void hideWaveBtn(MaterialButton button){
        ShowFullWallSetPop showFullWallSetPop = new ShowFullWallSetPop(getContext());
        showFullWallSetPop.setPopupGravity(Gravity.CENTER);
        showFullWallSetPop.showPopupWindow();

    }


    /**
     * The wavelength chart uses fixed left-axis limits of -50 to 300 with no right axis, and
     * starts with empty data.
     */
    void initWaveChart(){
        wavechart.getDescription().setEnabled(true);
        wavechart.getDescription().setText("nm");
        // enable touch gestures
        wavechart.setTouchEnabled(true);
        // enable scaling and dragging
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
        YAxis rightAxis = wavechart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * The UV chart keeps absorbance on the left axis and B% on the right. Selection callbacks come
     * to this fragment, but both listener methods are empty.
     */
    private void initChart() {
        // 列表曲线 单击事件
        chart.setOnChartValueSelectedListener(this);

        chart.getDescription().setEnabled(true);
        chart.getDescription().setText("CV");

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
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

        l.setForm(Legend.LegendForm.LINE);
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
        // These limits match the initial ymin and ymax fields, which addEntry later widens.
        leftAxis.setAxisMinimum(-50f);
        leftAxis.setAxisMaximum(300f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setTextColor(Color.BLUE);
        // The right maximum stays at 100 while its minimum is scaled from the left bounds, so 0
        // lines up on both axes.
        resetRightAxisMin(ymax, ymin, rightAxis);
        rightAxis.setAxisMaximum(100f);
        rightAxis.setDrawGridLines(true);
        leftAxis.setDrawZeroLine(true);
    }

    /**
     * Unregistering stops handlers running on a detached fragment, and removing sticky events
     * keeps the next instance from replaying this run's drawer rows, gradient, speeds or axis
     * type.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(DrawerDataEvent.class);
        EventBus.getDefault().removeStickyEvent(UpdateCVEvent.class);
        EventBus.getDefault().removeStickyEvent(CVAndSpeedEvent.class);
        EventBus.getDefault().removeStickyEvent(SpeedEvent.class);
        EventBus.getDefault().removeStickyEvent(CVorTimeTypeEvent.class);
        // This clears every sticky event on the default bus, not only the types removed above.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void completeSeparation(Object data) {

    }

    /**
     * The message is first tried as a JSON device response; code 246 shows the dedicated gradient
     * message. Any other code, a null parse result or a parse exception falls through to showing
     * the raw message.
     */
    @Override
    public void onFailure(String msg) {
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
    }

    /**
     * The last message shown by showActionDialog. Only an immediate repeat is suppressed; a
     * different message in between allows the earlier one to show again.
     */
    private String tempMsg;

    @Override
    public void showActionDialog(String msg) {
        // 不可重复刷新
        if (msg != null && msg.equals(this.tempMsg)) {
            return;
        }
        // A null message is never suppressed, and storing it clears the remembered message.
        this.tempMsg = msg;
        statePause();
        new SweetAlertDialog(getActivity(), -1).setTitleText(msg).setConfirmButton(getString(R.string.confirm), null).show();
    }

    /**
     * Unlike the presenter callback, this event path has no repeat suppression, so every event
     * shows a dialog and marks the run as paused.
     */
    @Subscribe
    public void showActionDialog(Restore227Event restore227Event){
        statePause();
        new SweetAlertDialog(getActivity(), -1).setTitleText(restore227Event.getMsg()).setConfirmButton(getString(R.string.confirm), null).show();
    }

    /**
     * Readings posted on the bus take the same path as the presenter callback.
     */
    @Subscribe
    public void drawChartContinue(SeparationDuringResponse separationDuringResponse) {
        duringSeparation(separationDuringResponse);
    }

    /**
     * Column volume and flow speed from the sticky CVAndSpeedEvent. changXAxis uses their ratio to
     * convert between CV and minutes; both start at 0 until the event arrives.
     */
    private double columnCV;
    private double columnSpeed;

    @Subscribe(sticky = true)
    public void onReceivedColumnCVAndSpeed(CVAndSpeedEvent cvAndSpeed) {
        columnCV = cvAndSpeed.getCv();
        columnSpeed = cvAndSpeed.getSpeed();
    }

    /**
     * True while x values are column volumes, false while they are minutes. New readings and
     * gradient points pick their x unit from this flag.
     */
    boolean xAxisCv = true;

    /**
     * Converts the x of every existing point between CV and minutes in place, then flips xAxisCv.
     * The B% set is converted first, and its new last x caps the A, B and full-band points. The B%
     * set has no null check, so it must exist.
     */
    @Click(R.id.bt_chang_xaxis)
    void changXAxis(View view) {
        ILineDataSet set2 = chart.getLineData().getDataSetByLabel("B%", true);
        ILineDataSet setA = chart.getLineData().getDataSetByLabel(LABLE_A_MAU, true);
        ILineDataSet setB = chart.getLineData().getDataSetByLabel(LABLE_B_MAU, true);
        ILineDataSet setFull = chart.getLineData().getDataSetByLabel(LABLE_FULLWAVE_MAU, true);
        // CV to minutes multiplies by columnCV / columnSpeed. For example, with columnCV 5 and
        // columnSpeed 10, x 4 becomes 2.00; the other branch multiplies by columnSpeed / columnCV
        // and turns 2 back into 4.
        if (xAxisCv) {
            for (int i = 0; i < set2.getEntryCount(); i++) {
                Entry entry = set2.getEntryForIndex(i);
                // Rounding through decimalFormat keeps two decimals, so a round trip can shift a
                // value by up to 0.005.
                entry.setX(Float.parseFloat(decimalFormat.format(columnCV * entry.getX() / columnSpeed)));

            }
            // Clamping to the last gradient x keeps the absorbance curves from running past the
            // converted gradient curve.
            float xMax = set2.getEntryForIndex(set2.getEntryCount() - 1).getX();
            if (setA != null) {
                for (int i = 0; i < setA.getEntryCount(); i++) {
                    Entry entry = setA.getEntryForIndex(i);
                    float xTemp = Float.parseFloat(decimalFormat.format(columnCV * entry.getX() / columnSpeed));
                    if (xTemp > xMax) {
                        xTemp = xMax;
                    }
                    entry.setX(xTemp);

                }
            }
            if (setB != null) {
                for (int i = 0; i < setB.getEntryCount(); i++) {
                    Entry entry = setB.getEntryForIndex(i);
                    float xTemp = Float.parseFloat(decimalFormat.format(columnCV * entry.getX() / columnSpeed));
                    if (xTemp > xMax) {
                        xTemp = xMax;
                    }
                    entry.setX(xTemp);
                }
            }
            if (setFull != null) {
                for (int i = 0; i < setFull.getEntryCount(); i++) {
                    Entry entry = setFull.getEntryForIndex(i);
                    float xTemp = Float.parseFloat(decimalFormat.format(columnCV * entry.getX() / columnSpeed));
                    if (xTemp > xMax) {
                        xTemp = xMax;
                    }
                    entry.setX(xTemp);
                }
            }
        } else {
            for (int i = 0; i < set2.getEntryCount(); i++) {
                Entry entry = set2.getEntryForIndex(i);
                // Reverse direction, minutes to CV, with the same rounding.
                entry.setX(Float.parseFloat(decimalFormat.format(entry.getX() * columnSpeed / columnCV)));

            }

            float xMax = set2.getEntryForIndex(set2.getEntryCount() - 1).getX();
            if (setA != null) {
                for (int i = 0; i < setA.getEntryCount(); i++) {
                    Entry entry = setA.getEntryForIndex(i);
                    float xTemp = Float.parseFloat(decimalFormat.format(entry.getX() * columnSpeed / columnCV));
                    if (xTemp > xMax) {
                        xTemp = xMax;
                    }
                    entry.setX(xTemp);

                }
            }
            if (setB != null) {
                for (int i = 0; i < setB.getEntryCount(); i++) {
                    Entry entry = setB.getEntryForIndex(i);
                    float xTemp = Float.parseFloat(decimalFormat.format(entry.getX() * columnSpeed / columnCV));
                    if (xTemp > xMax) {
                        xTemp = xMax;
                    }
                    entry.setX(xTemp);
                }
            }
            if (setFull != null) {
                for (int i = 0; i < setFull.getEntryCount(); i++) {
                    Entry entry = setFull.getEntryForIndex(i);
                    float xTemp = Float.parseFloat(decimalFormat.format(entry.getX() * columnSpeed / columnCV));
                    if (xTemp > xMax) {
                        xTemp = xMax;
                    }
                    entry.setX(xTemp);
                }
            }
        }

        // setDescription reads xAxisCv before the flip at the end, so the label shows the unit the
        // data has just been converted to.
        setDescription();
        chart.getLineData().notifyDataChanged();
        chart.notifyDataSetChanged();
        // The same one-eighth headroom as setXRange. The maximum is reset before it is set again,
        // so the old limit does not survive the unit change.
        float xMax = set2.getEntryForIndex(set2.getEntryCount() - 1).getX();
        xMax = xMax + xMax / 8;
        chart.setVisibleXRange(0f, xMax);
        chart.getXAxis().resetAxisMaximum();
        Log.i("aaa", "x max:" + xMax);
        chart.getXAxis().setAxisMaximum(xMax);
        chart.getXAxis().setAxisMinimum(0f);
        chart.invalidate();
        // The flip must come last: the conversion direction and the description above depend on
        // the old value.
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
     * Adds one live reading. It refreshes the drawer pressure row, converts x to the current unit,
     * rejects points that do not advance, and appends A, B (not on type 3) and the full band when
     * it is enabled.
     */
    @Override
    public void duringSeparation(Object data) {
        SeparationDuringResponse separationDuringResponse = (SeparationDuringResponse) data;
        // Row 2 is the read-only pressure row. The old text is parsed first, and the row is
        // redrawn only when the new pressure differs from it.
        if (drawerList != null && drawerList.size() > 2) {
            try {
                // When the old text is not numeric, the exception is caught before setValue, and
                // that row keeps its text.
                double originData = Double.parseDouble(drawerList.get(2).getValue());
                drawerList.get(2).setValue(String.valueOf(separationDuringResponse.getPressure()));
                if (separationDuringResponse.getPressure() != originData) {
                    multiItemTypeAdapter.notifyItemChanged(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        float xData;
        if (xAxisCv) {
            xData = separationDuringResponse.getCV();
        } else {
            // Time arrives in milliseconds and is shown in minutes. For example, 90000 ms becomes
            // 1.5.
            xData = separationDuringResponse.getTime() / 1000f / 60;
        }
        float yDataA = separationDuringResponse.getAbsorbanceA();
        float yDataB = separationDuringResponse.getAbsorbanceB();

        LineData linedata = chart.getData();

        ILineDataSet set = linedata.getDataSetByLabel(LABLE_A_MAU, true);
        // Readings at or before the last plotted x are dropped, so repeated or late packets do not
        // fold a curve back on itself.
        if (set != null && xData <= set.getEntryForIndex(set.getEntryCount()-1).getX()){
            return;
        }
        set = linedata.getDataSetByLabel(LABLE_B_MAU, true);
        if (set != null && xData <= set.getEntryForIndex(set.getEntryCount()-1).getX()){
            return;
        }

        addEntry(xData, yDataA, LABLE_A_MAU);
        if (TempDatas.InstrumentType != 3) {
            addEntry(xData, yDataB, LABLE_B_MAU);
        }


        if (!hideFullWave) {
            addEntry(xData, separationDuringResponse.getFullband(), LABLE_FULLWAVE_MAU);
        }
        chart.invalidate();
    }

    /**
     * Marks the run as paused: the next bt_pause tap resumes it, and the icon shows the restart
     * image.
     */
    private void statePause() {
        restartSeparation = 0;
        bt_pause.setImageResource(R.mipmap.btn_restart);
    }

    /**
     * Presenter callback for a running state: the icon becomes pause, and the next tap pauses.
     */
    @Override
    public void changBtn2Pause(SeparationDuringResponse data) {
        stateSeparation();
    }

    private void stateSeparation(){
        bt_pause.setImageResource(R.mipmap.btn_s_pause);
        restartSeparation = 1;
    }
    /**
     * Presenter callback for a paused state.
     */
    @Override
    public void changBtn2Continue(SeparationDuringResponse data) {
        statePause();
    }


    /**
     * Bus route into the same add-gradient prompt that the presenter can trigger.
     */
    @Subscribe
    public void showAddPointEvent(AddPointEvent addPointEvent) {
        showTipDialogToAddGradient();
    }

    /**
     * Shows the run as paused, then asks whether to add gradient points. Yes goes through
     * updateDataAboutChart, which still refuses while optimization is on.
     */
    @Override
    public void showTipDialogToAddGradient() {
        statePause();
        new SweetAlertDialog(getActivity())
                .setContentText(CBGApplication.uplanguage == 1 ? "是否添加新的梯度点以继续实验?" : "Whether to add a new gradient point to continue the experiment?")
                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        // 确定
                        sweetAlertDialog.dismiss();
                        updateDataAboutChart();
                    }
                }).setCancelButton(R.string.no, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        }).show();
    }

    /**
     * Appends one point to the curve named by lable on the UV chart, creating the curve through
     * createSet on first use. It then recomputes the x range, widens the y bounds when needed and,
     * during manual optimization, extends the B% curve for each A point.
     */
    private void addEntry(float x, float y,String lable) {
        LineData data = chart.getData();
        if (data != null) {
            ILineDataSet set =data.getDataSetByLabel(lable,true);
            // Datasets are found by label, ignoring case, so each label maps to exactly one curve.
            if (set == null) {
                set = createSet(lable);
                data.addDataSet(set);
            }
            set.addEntry(new Entry(x, y));
            data.notifyDataChanged();
            // let the chart know it's data has changed
            chart.notifyDataSetChanged();
            // This reads the B% curve, so a B% entry must already exist before any other curve
            // gets a point.
            setXRange();

            // The check applies to every label, including B%. For example, y 320 above 300 sets
            // ymax to 330, and the right minimum becomes -50 × 100 / 330 ≈ -15.15.
            if(y > ymax){
                ymax = y;
                ymax = ymax+10;
                chart.getAxisLeft().setAxisMaximum(ymax);
                //右边轴最小 值
                resetRightAxisMin(ymax,ymin, chart.getAxisRight());
            }

            // For example, y -60 below -50 sets ymin to -70 and refreshes the right minimum from
            // it.
            if(y < ymin){
                ymin = y;
                ymin = ymin-10;
                chart.getAxisLeft().setAxisMinimum(ymin);
                //右边轴最小 值
                resetRightAxisMin(ymax,ymin, chart.getAxisRight());
            }
        }
        // Only channel A points trigger the hold, so B% gains one point per A reading.
        if (hasturnOnoptimizationFlag && LABLE_A_MAU.equals(lable)) {
            ILineDataSet setB = data.getDataSetByLabel("B%", true);
            if (setB != null) {
                // The held B% is placed 10 x units ahead of the A point. For example, A at x 12
                // with a hold of 30 adds (22, 30), and the next setXRange call widens the axis to
                // 24.75.
                setB.addEntry(new Entry(x + 10, optimizationKeepY));
                // let the chart know it's data has changed
                data.notifyDataChanged();
                chart.notifyDataSetChanged();
            }
        }

    }

    /**
     * 1 while running and 0 while paused; afterviews resets it to 0 through statePause.
     */
    int restartSeparation = 1;
    /**
     * Being static final with a literal makes this a constant, which the createSet switch needs as
     * a case label.
     */
    private static final String LABLE_FULLWAVE_MAU = "mAu";

    /**
     * Styles a new curve by label: B% in blue on the right axis, A in red with the thickest line,
     * B in green, and the full band in dark grey, all three on the left axis. Values and circles
     * are hidden on all four.
     */
    private LineDataSet createSet(String label) {
        LineDataSet set;
        switch (label) {
            case "B%":
                set = new LineDataSet(null,
                        label);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                set.setColor(Color.BLUE);
                set.setAxisDependency(YAxis.AxisDependency.RIGHT);
                set.setCircleRadius(4f);
                set.setValueTextColor(Color.BLUE);
                set.setLineWidth(1.5f);
                break;
            case LABLE_A_MAU:
                set = new LineDataSet(null,
                        label);
                set.setColor(Color.RED);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                set.setLineWidth(2.8f);
                break;
            case LABLE_B_MAU:
                set = new LineDataSet(null,
                        label);
                set.setColor(Color.GREEN);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                set.setLineWidth(2f);
                break;
            case LABLE_FULLWAVE_MAU:
                set = new LineDataSet(null,
                        label);
                set.setColor(Color.DKGRAY);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                set.setLineWidth(2f);
                break;
            // Any other label produces a curve whose label is empty, so a later lookup by the
            // requested label does not find it.
            default:
                set = new LineDataSet(null, "");
                set.setLineWidth(2f);
                break;
        }


        set.setFillAlpha(65);
        set.setFillColor(ColorTemplate.getHoloBlue());
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextSize(9f);
        return set;
    }

    /**
     * Draws the type-1 drawer rows as buttons. Position 6 becomes Save and any other button
     * position becomes Switch test tube, so this depends on the six-row layout built in
     * setmDrawerLayoutData.
     */
    private class ButtonDelegate implements ItemViewDelegate<InvoiceTypeData> {

        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, InvoiceTypeData resultBean, int position) {
            holder.setText(R.id.button3, resultBean.getFiledName());
            // Position 6 is where the Save row lands after six parameter rows.
            if (position == 6) {

                holder.setOnClickListener(R.id.button3, new View.OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(View v) {
                        // A one-element array lets the anonymous consumer assign the request
                        // object.
                        UpdateParamsRequest[] updateParamsRequest = new UpdateParamsRequest[1];

                        // Rows 0 to 5 are emitted onto an io thread and handled one after another,
                        // so the 1-second sleeps below space the requests apart without blocking
                        // the UI.
                        Observable.range(0, 6).observeOn(Schedulers.io())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) {
                                        // Row 2 is the read-only pressure row and is never sent.
                                        if (integer == 2) return;
                                        final InvoiceTypeData invoiceTypeData = drawerList.get(integer);
                                        // Only rows edited since they were bound are sent; the
                                        // text watcher sets this flag.
                                        if (invoiceTypeData.isUpdateValue()) {
                                            double value;
                                            // A row whose text is not a number is skipped
                                            // silently, and the other rows are still processed.
                                            try {
                                                value = Double.parseDouble(drawerList.get(integer).getValue());
                                            } catch (NumberFormatException e) {
                                                return;
                                            }
                                            switch (integer) {
                                                case 1:
                                                    // The rate must lie within 1 to 200. For example,
                                                    // 250 shows a toast on the UI thread and is not
                                                    // sent; an accepted rate is also posted as a sticky
                                                    // SpeedEvent.
                                                    if (value > 200 || value < 1) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Util.showShortToast(R.string.rate_range);
                                                            }
                                                        });
                                                        return; // 跳出
                                                    } else {
                                                        // Posting the event before the request lets sticky
                                                        // subscribers see the new rate even though the
                                                        // device update is still pending.
                                                        EventBus.getDefault().postSticky(new SpeedEvent(value));
                                                    }
                                                    break;
                                                case 4:
                                                case 3:
                                                    // Rows 3 and 4 are wavelengths, checked against 200
                                                    // to 400, or 200 to 800 on type 2.
                                                    if (value < 200 || value > (TempDatas.InstrumentType == 2 ? 800 : 400)) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Util.showShortToast(TempDatas.InstrumentType == 2 ? R.string.wavelength_range_800 : R.string.wavelength_range);
                                                            }
                                                        });
                                                        return;
                                                    }
                                                    break;

                                            }

                                            // Each accepted row waits 1 second on the io thread
                                            // before its request is built, so consecutive updates
                                            // reach the presenter at least a second apart.
                                            SystemClock.sleep(1000);
                                            updateParamsRequest[0] = new UpdateParamsRequest();
                                            // The request ID is the row index, so the order of
                                            // drawer rows defines which parameter each value sets.
                                            updateParamsRequest[0].setID(integer);
                                            updateParamsRequest[0].setValue(value);
                                            devicePresenter.updateOptimizationParapms(updateParamsRequest[0], invoiceTypeData);
                                        }
                                    }
                                });
                        // The drawer closes at once, while the validation and requests continue in
                        // the background.
                        mDrawerLayout.closeDrawer(mDrawerList);
                    }
                });
            } else {
                // Every button row other than position 6, in practice the Switch row at position
                // 7, asks the presenter to switch test tubes; switchTestTubeSuccess reports the
                // result.
                holder.setOnClickListener(R.id.button3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //切换试管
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
     * Draws the type-0 drawer rows as a title and a numeric field, keeping the row's bean in step
     * with what the user types.
     */
    private class CommonTextAndEditTextDelegate implements ItemViewDelegate<InvoiceTypeData> {

        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, InvoiceTypeData resultBean, int position) {
            // Recycled views keep their previous state, so each bind sets the enabled state and
            // background again. Position 2 is locked because duringSeparation writes the pressure
            // there.
            if (position == 2) {
                holder.getView(R.id.et_input).setEnabled(false);
                holder.getView(R.id.et_input).setBackground(ContextCompat.getDrawable(getContext(), R.color.gray));
            } else {
                holder.getView(R.id.et_input).setEnabled(true);
                holder.getView(R.id.et_input).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.editbg));
            }
            holder.setText(R.id.tv_title, resultBean.getFiledName());
            EditText input = (EditText) holder.getView(R.id.et_input);
            // The watcher from the view's previous binding is removed before the text is set.
            // Otherwise setText would write this row's value into the old row's bean and mark it
            // as updated.
            Object oldWatcher = input.getTag(R.id.et_input);
            if (oldWatcher instanceof TextWatcher) {
                input.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            ((EditText) holder.getView(R.id.et_input)).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            if (position == 5) {
                ((EditText) holder.getView(R.id.et_input)).setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
            // The text is set while no watcher is attached, so showing a stored value does not
            // flag the row as edited.
            holder.setText(R.id.et_input, resultBean.getValue());
            // 仪器类型为3时不允许设置波长
            if (TempDatas.InstrumentType == 3) {
                if (position == 3 || position == 4) {
                    holder.getView(R.id.et_input).setEnabled(false);
                    holder.getView(R.id.et_input).setBackground(ContextCompat.getDrawable(getContext(), R.color.gray));
                }
            }

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String value = s.toString();
                    // Clearing the field does not clear the stored value, so Save sends the last
                    // non-empty text.
                    if (!TextUtils.isEmpty(value)) {
                        resultBean.setValue(value);
                        resultBean.setUpdateValue(true);
                    }
                }
            };
            // The watcher is stored in a tag so the next bind of this view can find and remove it.
            input.addTextChangedListener(watcher);
            input.setTag(R.id.et_input, watcher);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_textandedittext;
        }
    }


    /**
     * Final and initialised with literals, so they can serve as case labels in createSet. Lookups
     * ignore case, and no two labels differ only by case.
     */
    final String LABLE_B_MAU ="B-mAu";
    final String LABLE_A_MAU = "A-mAu";
    /**
     * US symbols guarantee a '.' separator, so Float.parseFloat in changXAxis works in any device
     * locale. For example, 2.456 formats as "2.46" and 0.5 as ".50", which parses back to 0.5.
     */
    DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Created in afterviews; every dismissal path checks it for null.
     */
    SweetAlertDialog pDialog;
}
