/*
 * Plots a running separation: absorbance readings go on the left axis of a line chart and the
 * solvent-gradient %B line goes on its right axis, while a side drawer lets the user edit run
 * parameters. Readings come from DevicePresenter callbacks and EventBus events, and each one goes
 * through addEntry, which creates data sets lazily by label, appends points and re-fits both axes.
 * Sticky events supply the drawer rows, the gradient list, the column CV and the pump speed, and
 * onDetach removes them. afterviews builds the charts and the drawer list before it registers on
 * EventBus, because sticky events can arrive during registration and write into both. The manual
 * and automatic optimization flags decide whether the gradient can be edited and whether the %B
 * line is extended ahead of the readings.
 */
package com.zennetro.chembeango.fragment.device;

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
import com.zennetro.chembeango.activity.device.UpdateGradientActivity;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.fragment.updatechartdata.ShowFullWallSetPop;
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

@EFragment(R.layout.fragment_separation_during)
public class RestoreSeaprtDuringFragment extends Fragment implements DevicePresenter.SeparationView, OnChartValueSelectedListener, DevicePresenter.UpdateGradientView {

    /**
     * These labels are compile-time constants, which lets createSet use them as switch cases. They
     * are also the keys that getDataSetByLabel matches case-insensitively, so the same label
     * string must be used when adding and when looking up.
     */
    final String LABLE_A_MAU =                                                                                "A-mAu";
    final String LABLE_B_MAU = "B-mAu";
    /**
     * The data set for this label is created only when a reading arrives while hideFullWave is
     * false.
     */
    private static final String LABLE_FULLWAVE_MAU =                                                        "mAu";

    @ViewById(R.id.bt_changshoujistyle)
    MaterialButton bt_changeStyle;
    @ViewById(R.id.bt_pause)
    ImageButton bt_pause;
    @ViewById(R.id.btn_restore)
    MaterialButton btn_restore;
    @ViewById(R.id.chart)
    LineChart chart;
    @ViewById(R.id.wavechart)
    LineChart wavechart;
    /**
     * Static, so every instance shares the presenter created by the most recent afterviews call;
     * doFinish sets it back to null.
     */
    static DevicePresenter devicePresenter;
    /**
     * The value sent with the next optimization request: 1 while optimization is off, so the next
     * tap asks to turn it on, and 0 while it is on.
     */
    int optimizationFlag = 1;
    /**
     * While true, addEntry extends the B% line ahead of each A reading, and updateDataAboutChart
     * refuses to open the gradient editor.
     */
    boolean hasturnOnoptimizationFlag = false;
    /**
     * Drawer rows in adapter order. The delegates and the save loop depend on the positions: row 1
     * is the pump speed, row 2 is read-only and refreshed from each reading, rows 3 and 4 are
     * wavelengths, and the Save button is expected at position 6.
     */
    List<InvoiceTypeData> drawerList;
    MultiItemTypeAdapter<InvoiceTypeData> multiItemTypeAdapter;
    private ChooseSjTypePop choooseSJTypePop;

    /**
     * Current left-axis bounds, starting at the -50..300 range set in initChart. addEntry pushes
     * them 10 units past any reading that falls outside.
     */
    float ymax = 300f, ymin = -50f;

    @ViewById(R.id.right_drawer)
    RecyclerView mDrawerList;

    @ViewById(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    SweetAlertDialog pDialog;
    /**
     * 1 while the run is shown as running (pause icon), 0 while paused. Only statePause and
     * stateSeparation change it.
     */
    int restartSeparation = 1;
    /**
     * The last message shown by showActionDialog(String), kept so that the same message is not
     * shown twice in a row.
     */
    private String tempMsg;
    @ViewById(R.id.bt_gradient_optimization)
    MaterialButton bt_gradient_optimization;
    @ViewById(R.id.bt_gradient_optimization_auto)
    MaterialButton bt_gradient_optimization_auto;
    private boolean hasturnOnoptimizationAutoFlag;
    /**
     * Column speed and column volume from CVAndSpeedEvent; changXAxis uses them as the factors for
     * converting X values between CV and minutes.
     */
    private double columnSpeed;
    private double columnCV;
    /**
     * The %B of the last gradient point at or before the newest A reading; addEntry repeats it
     * while manual optimization is on.
     */
    float optimizationKeepY;
    @ViewById(R.id.bt_chang_xaxis)
    ImageButton bt_chang_xaxis;
    /**
     * True unless an AllCollectEvent reports activation 1.
     */
    private boolean hideFullWave = true;
    //X轴是否以柱体积(CV)显示，否则为时间
    boolean xAxisCv = true;
    /**
     * The gradient points most recently drawn as the B% line.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList;

    /**
     * Formats to two decimals with '.' as the separator whatever the device locale, so
     * Float.parseFloat can read the result back. For example, 1.234 becomes "1.23", and 0.5
     * becomes ".50", which parses as 0.5.
     */
    DecimalFormat decimalFormat =new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));

    @SuppressLint("CheckResult")
    @Click(R.id.bt_gradient_optimization_auto)
    void optimizationAuto(final MaterialButton v){
        v.setEnabled(false);
        devicePresenter.optimizationGradientAuto(optimizationFlag);
        // The timer fires on a background scheduler, and observeOn moves the re-enable onto the
        // main thread, where views may be touched.
        Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if(v!=null){
                    v.setEnabled(true);
                }
            }
        });
    }

    /**
     * Both optimization buttons are switched together, so while one mode is on the other cannot be
     * started.
     */
    private void setGradientState(boolean enable){
        bt_gradient_optimization.setEnabled(enable);
        bt_gradient_optimization_auto.setEnabled(enable);
    }


    @Subscribe()
    public void onAutoSuccess(OptimizationGradientAutoEvent event) {
        if(event.getGradientflag()==1) {
            ToastUtils.showToast(getContext(),R.string.turn_on_gradient,ToastUtils.Duration.SHORT);
            hasturnOnoptimizationAutoFlag = true;
            optimizationFlag = 0;
            bt_gradient_optimization_auto.setText(R.string.close_gradient_optimization);
            setGradientState(false);
            // Row 1, the speed row, is locked while automatic optimization is on. The size check
            // skips this when the drawer rows have not arrived yet.
            if(drawerList.size()>=2) {
                drawerList.get(1).setCanNotUpdateValue(true);
                multiItemTypeAdapter.notifyDataSetChanged();
            }
        }else {
            ToastUtils.showToast(getContext(),R.string.turn_off_gradient_des,ToastUtils.Duration.SHORT);
            hasturnOnoptimizationAutoFlag = false;
            optimizationFlag = 1;
            if(drawerList.size()>=2) {
                drawerList.get(1).setCanNotUpdateValue(false);
                multiItemTypeAdapter.notifyDataSetChanged();
            }
            bt_gradient_optimization_auto.setText(R.string.Auto_gradient_hold);
            setGradientState(true);
        }
    }

    @Subscribe
    public void turnOnOrOffOpt(UpdateGradientForAuto autoEvent) {
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> list = autoEvent.getGradientList();
        if(autoEvent.getAutoUvState() == 1)
            startAutoGradient(list);
        setCVInitEvent(new UpdateCVEvent(list));
    }

    /**
     * Walks the gradient from its last point backwards and removes every point whose X lies beyond
     * the newest A reading. It stops at the first point at or before that X and keeps that point's
     * %B. Example: points at CV 0, 5 and 10 with the last reading at 7 leave 0 and 5, and
     * optimizationKeepY becomes the %B at 5. If the A set does not exist yet, nothing changes.
     */
    private void startAutoGradient(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList) {
        ILineDataSet set = chart.getLineData().getDataSetByLabel(LABLE_A_MAU, true);
        if(gradientList!=null&&set!=null){
            // addEntry creates a set only while adding a point to it, so an existing set has at
            // least one entry.
            Entry lastEntity =  set.getEntryForIndex(set.getEntryCount()-1);
            float x = lastEntity.getX(); //根据实际的数据走势进行存储
            for(int i = gradientList.size()-1;i>=0;i--){
                SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean g = gradientList.get(i);
                float _v = xAxisCv?(float) g.getCV():(float) g.getTime();
                if(_v<=x){
                    optimizationKeepY = (float) g.getPercentB();
                    break;
                }else {
                    gradientList.remove(i);
                }
            }
            Log.d("aaa","");
        }
    }

    @SuppressLint("CheckResult")
    @Click(R.id.bt_gradient_optimization)
    void optimization(final MaterialButton view) {
        view.setEnabled(false);
        devicePresenter.optimizationGradient(optimizationFlag);
        Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if(view!=null) {
                    view.setEnabled(true);
                }
            }
        });
    }

    /**
     * 按左轴的范围设置右轴最小值，使两轴的零线对齐
     * @param mRightMax 左轴的最大值
     * @param mRightMin 左轴的最小值
     */
    private void resetRightAxisMin(float mRightMax,float mRightMin,YAxis rAis){
        // The right axis tops out at 100 (%B), so a minimum of 100 × min / max puts its zero at
        // the same height as the left zero. With max 300 and min -50 this gives about -16.67.
        rAis.setAxisMinimum(100f / mRightMax * mRightMin);
    }

    @Click(R.id.bt2_alarm)
    void bt2_alarm() {
        // Opens the alarm screen on top of this fragment's activity.
        startActivity(new Intent(getContext(), AlarmActivity.class));
    }

    @Click(R.id.bt_stop)
    void stop() {
        // Only the confirm button acts: it sends stopSeparation(1) and finishes the host activity
        // before the dialog is dismissed. The cancel button has no listener.
        new SweetAlertDialog(getActivity()).setContentText(getString(R.string.whether_exit)).setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                devicePresenter.stopSeparation(1);
                RestoreSeaprtDuringFragment.this.getActivity().finish();
                sweetAlertDialog.dismiss();
            }
        }).setCancelButton(R.string.no, null).show();
    }

    @Click(R.id.bt_pause)
    void cBtnState(View view) {
        // Chooses the action from the current UI state. The icon and flag change only when the
        // presenter reports back through changBtn2Pause or changBtn2Continue, not here.
        if (restartSeparation == 1)
            pause();
        else
            restart();
    }

    @Click(R.id.bt_restart)
    void restart() {
        // Resume and pause go through the same presenter call: 1 resumes and 0 pauses.
        devicePresenter.restartSeparation(1);
    }

    void pause() {
        devicePresenter.restartSeparation(0);
    }

    @Click(R.id.bt_absorbance)
    void absorbance(View view){
        // Absorbance auto-zero is sent only after the user confirms.
        new SweetAlertDialog(getContext()).setTitleText(getString(R.string.Whether_set_0)).setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                devicePresenter.absorbanceAutoZeroed();
            }
        }).setCancelButton(R.string.no,null).show();
    }

    @Click(R.id.bt_changshoujistyle)
    void changeShoujiStyle(View view) {
        // The popup is built once, on the first tap, and reused afterwards.
        if (choooseSJTypePop == null) {
            choooseSJTypePop = new ChooseSjTypePop(getContext());
            choooseSJTypePop.setPopupGravity(Gravity.RIGHT);
            choooseSJTypePop.setData();
        }
        choooseSJTypePop.showPopupWindow(view);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void setTv_sj_type(ShouQiType type) {
        bt_changeStyle.setText(type.getName());
        devicePresenter.changeRequestMode(Integer.parseInt(type.getType()));
    }

    /**
     * Fits the X axis to the end of the B% line plus one eighth of headroom; for a last X of 40
     * the axis runs from 0 to 45. It reads the last B% entry, so it relies on the gradient line
     * having been drawn.
     */
    private void setXRange(){
        ILineDataSet set = chart.getLineData().getDataSetByLabel("B%", true);
        Entry entity =  set.getEntryForIndex(set.getEntryCount()-1);
        float x = entity.getX();
        Log.i("aaa","x max:"+x);
        float _x = x +x/8;
        chart.setVisibleXRange(0,_x);
        chart.getXAxis().setAxisMaximum(_x);
        chart.getXAxis().setAxisMinimum(0);
    }

    @Click(R.id.bt_changgradient)
    void updateDataAboutChart(){
        // The gradient may be edited only when both optimization modes are off; the run is paused
        // before the editor opens.
        if(!hasturnOnoptimizationFlag&&!hasturnOnoptimizationAutoFlag) {
            pause();
            startActivity(new Intent(getContext(), UpdateGradientActivity.class));
        }else {
            new SweetAlertDialog(getActivity(),-1)
                    .setTitleText(getString(R.string.please_turn_off_the_gradient))
                    .setConfirmButton(getString(R.string.confirm),null).show();
        }
    }

    @Override
    public void switchTestTubeSuccess() {
        // Shows a success toast and sets the collection-mode button text to the all-collection
        // label.
        Toast.makeText(getContext(), getString(R.string.chang_success), Toast.LENGTH_SHORT).show();
        bt_changeStyle.setText(getString(R.string.collection_mode_all));
    }

    @SuppressLint("CheckResult")
    @AfterViews
    void afterviews() {
        // Both charts are built first, because presenter callbacks and sticky events write into
        // the chart. statePause then starts the pause button in its paused state.
        initChart();
        initWaveChart();
        btn_restore.setVisibility(View.GONE);
        statePause();
        mDrawerList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list and adapter must exist before EventBus registration, because the sticky
        // DrawerDataEvent is delivered during register and appends to this list.
        drawerList = new ArrayList<>();
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), drawerList);
        multiItemTypeAdapter.addItemViewDelegate(new CommonTextAndEditTextDelegate());
        multiItemTypeAdapter.addItemViewDelegate(new ButtonDelegate());
        mDrawerList.setAdapter(multiItemTypeAdapter);
        devicePresenter = new DevicePresenter();
        devicePresenter.setSeparationView(this);
        devicePresenter.startHert();
        devicePresenter.setUpdateGradientView(RestoreSeaprtDuringFragment.this);
        // The gradient comes back through getGradientsInfoSuccess, which draws the B% line.
        devicePresenter.getGradientInfo(0);
        EventBus.getDefault().register(this);
        // A progress dialog the user cannot cancel. It is closed by EndProgressEvent, by
        // restoreCharData, or by the three-second timer below, whichever comes first.
        pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setCancelable(false);
        pDialog.show();
        Observable.timer(3,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                closeProress(null);
            }
        });
    }

    @Subscribe
    public void closeProress(EndProgressEvent event){
        if(pDialog!=null)
            pDialog.dismiss();
    }

    @Subscribe
    public void restoreCharData(RestoreCharData data){
        List<List<String>> datas = data.getSpectrumDate();

        for(int i = 1 ; i < datas.size() ;  i++){
            List<String> temp = datas.get(i);
            float time          = Float.valueOf(temp.get(1));
            float absorbanceA   = Float.valueOf(temp.get(2));
            float absorbanceB   = Float.valueOf(temp.get(3));
            LineData lineData = chart.getData();
            {
                ILineDataSet set = lineData.getDataSetByLabel(LABLE_A_MAU, true);
                if(set!=null) {
                    Entry entity = set.getEntryForIndex(set.getEntryCount() - 1);
                    if (time <= entity.getX()) {
                        continue;
                    }
                }
            }
            {
                ILineDataSet set = lineData.getDataSetByLabel(LABLE_B_MAU, true);
                if(set!=null) {
                    Entry entity = set.getEntryForIndex(set.getEntryCount() - 1);
                    if (time <= entity.getX()) {
                        continue;
                    }
                }
            }
            addEntry(time, absorbanceA,LABLE_A_MAU);
            // When TempDatas.InstrumentType is 3, only the A line is drawn.
            if(TempDatas.InstrumentType!=3){
                addEntry(time, absorbanceB,LABLE_B_MAU);
            }
        }

        chart.invalidate();
        restart();
        if(pDialog!=null)
            pDialog.dismiss();
    }

    @Subscribe
    public void toggleDrawer(ToggleDrawerEvent event) {
        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            mDrawerLayout.openDrawer(mDrawerList);
        }
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void setmDrawerLayoutData(DrawerDataEvent event) {
        int collectionmode = event.getCollectionmode();
        switch (collectionmode) {
            case 0:
                bt_changeStyle.setText(getContext().getString(R.string.collection_mode_threshold));
                break;
            case 1:
                bt_changeStyle.setText(getContext().getString(R.string.collection_mode_all));
                break;
            case 3:
                bt_changeStyle.setText(getContext().getString(R.string.waste_mode));
                break;
        }
        List<InvoiceTypeData> invoiceTypeData = event.getDrawerList();
        drawerList.addAll(invoiceTypeData);
        // Two button rows of type 1 follow the event's rows. ButtonDelegate treats position 6 as
        // Save, so the event's list is expected to hold six rows.
        InvoiceTypeData button = new InvoiceTypeData();
        button.setFiled(CBGApplication.uplanguage==1?"保存修改":"Save");
        button.setType(1);
        drawerList.add(button);

        button = new InvoiceTypeData();
        button.setFiled(CBGApplication.uplanguage==1?"切换试管":"Switch test tube");
        button.setType(1);
        drawerList.add(button);

        multiItemTypeAdapter.notifyDataSetChanged();
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void chageAutoGradientBtnState(AutoGradientStateEvent event) {
        if(event==null){
            return;
        }

        if(event.isAutomaticUvFlag()) {
            hasturnOnoptimizationAutoFlag = true;
            optimizationFlag = 0;
            bt_gradient_optimization_auto.setText(R.string.close_gradient_optimization);
            setGradientState(false);
        }
        if(event.isAutomaticFlag()) {
            hasturnOnoptimizationFlag = true;
            optimizationFlag = 0;
            bt_gradient_optimization.setText(R.string.close_gradient_optimization);
            setGradientState(false);
        }
    }

    @Subscribe
    public void turnOnOrOffOpt(OptimizationGradientEvent event){
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> list =event.getGradientList();
        if(event.getGradientflag()==1){
            ToastUtils.showToast(getContext(),R.string.turn_on_gradient,ToastUtils.Duration.SHORT);
            bt_gradient_optimization.setText(R.string.close_gradient_optimization);
            optimizationFlag = 0;
            hasturnOnoptimizationFlag = true;
            ILineDataSet set = chart.getLineData().getDataSetByLabel(LABLE_A_MAU, true);
            if(list!=null&&set!=null){
                Entry lastEntity =  set.getEntryForIndex(set.getEntryCount()-1);
                float x = lastEntity.getX(); //根据实际的数据走势进行存储
                for(int i = list.size()-1;i>=0;i--){
                    SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean g = list.get(i);
                    float _v = xAxisCv?(float) g.getCV():(float) g.getTime();
                    if(_v<=x){
                        optimizationKeepY = (float) g.getPercentB();
                        break;
                    }else {
                        list.remove(i);
                    }
                }
                Log.d("aaa","");
            }
        }else {
            ToastUtils.showToast(getContext(),R.string.turn_off_gradient_des,ToastUtils.Duration.SHORT);
            hasturnOnoptimizationFlag = false;
            optimizationFlag = 1;
            bt_gradient_optimization.setText(R.string.start_gradient_optimization);
        }
        setCVInitEvent(new UpdateCVEvent(list));
    }

    @Subscribe(sticky = true)
    public void setCVInitEvent(UpdateCVEvent event) {
        gradientList = event.getGradientList();
        LineData lineData = chart.getData();
        ILineDataSet lineDataSetA = lineData.getDataSetByLabel("B%", true);
        if(lineDataSetA!=null)
            lineDataSetA.clear();
        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean start : gradientList) {
            addEntry(xAxisCv?(float) start.getCV():(float) start.getTime(), (float) start.getPercentB(), "B%");
        }
        // The refresh and redraw are needed because the entries were replaced directly on the data
        // set.
        chart.getLineData().notifyDataChanged();
        chart.invalidate();
    }

    @Override
    public void getGradientsInfoSuccess(Object resposne) {
        GradientInfosResponse r = (GradientInfosResponse) resposne;
        setCVInitEvent(new UpdateCVEvent(r.getGradientList()));
    }

    @Click(R.id.bt_hide_wave)
    void hideWaveBtn(){
        // Opens the popup for the full-wave display setting, centred on screen.
        ShowFullWallSetPop pop = new ShowFullWallSetPop(getContext());
        pop.setPopupGravity(Gravity.CENTER);
        pop.showPopupWindow();
    }

    /**
     * Sets up the second chart with an empty data object and the same -50..300 left range as the
     * main chart. Its right axis is hidden.
     */
    void initWaveChart(){

        wavechart.getDescription().setEnabled(true);

        Description desc = wavechart.getDescription();
        desc.setText("nm");

        wavechart.setTouchEnabled(true);
        wavechart.setDragEnabled(true);
        wavechart.setScaleEnabled(true);
        wavechart.setDrawGridBackground(false);
        wavechart.setPinchZoom(true);
        wavechart.setBackgroundColor(Color.WHITE);

        LineData data = new LineData();
        data.setValueTextColor(Color.BLUE);
        wavechart.setData(data);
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

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters first and then drops the sticky events, so that a new instance is not handed
        // stale drawer rows, gradients or speeds. removeAllStickyEvents clears the sticky events
        // of every type from the default bus, not only those listed.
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
        devicePresenter.stopSeparation(1);
        devicePresenter.setSeparationView(null);
        devicePresenter = null;
        getActivity().finish();
    }

    /**
     * 初始化图表
     */
    private void initChart() {
        // Both selection callbacks below are empty, so selecting a point has no effect beyond the
        // chart's own highlight.
        chart.setOnChartValueSelectedListener(this);

        chart.getDescription().setEnabled(true);

        Description desc = chart.getDescription();
        desc.setText("CV");
        chart.setTouchEnabled(true);//启用/禁用图表的所有触摸交互。
        chart.setDragEnabled(true);//启用/禁用图表的拖动
        chart.setScaleEnabled(true);//如果设置为true，则启用图表的两个轴上的缩放和拖动，如果设置为false，则启用x轴和y轴上的缩放和拖动
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(true);
        chart.setBackgroundColor(Color.WHITE);
        // An empty LineData is installed so that addEntry's null check passes; the data sets
        // themselves are created lazily by label.
        LineData data = new LineData();
        data.setValueTextColor(Color.BLUE);
        chart.setData(data);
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
        // Matches the initial ymin and ymax fields, which addEntry later widens.
        leftAxis.setAxisMinimum(-50f);
        leftAxis.setAxisMaximum(300f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setTextColor(Color.BLUE);
        // With the initial -50..300 range this puts the right minimum near -16.67, below the
        // 0..100 %B scale, so the two zero lines coincide.
        resetRightAxisMin(ymax, ymin, rightAxis);
        rightAxis.setAxisMaximum(100f);
        rightAxis.setDrawGridLines(true);
        leftAxis.setDrawZeroLine(true);
    }

    @Override
    public void onFailure(String exception) {
        try {
            BaseDeviceResponse baseDeviceResponse = GsonUtil.stringToClass(BaseDeviceResponse.class,exception);
            if (null != baseDeviceResponse) {
                if (baseDeviceResponse.getResponse() == 246) {//优化再次
                    Toast.makeText(getContext(), R.string.Gradient_again, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Util.showShortToast(exception);
    }

    @Override
    public void showActionDialog(String msg) {
        if (msg != null && msg.equals(tempMsg))
            return;
        tempMsg = msg;
        statePause();
        new SweetAlertDialog(getActivity(), -1)
                .setTitleText(msg)
                .setConfirmButton(getString(R.string.confirm), null).show();
    }

    @Subscribe
    public void showActionDialog(Restore227Event event){
        statePause();
        new SweetAlertDialog(getActivity(), -1)
                .setTitleText(event.getMsg())
                .setConfirmButton(getString(R.string.confirm), null).show();
    }

    @Override
    public void duringSeparation(Object resposne) {
        SeparationDuringResponse r = (SeparationDuringResponse) resposne;
        if(drawerList!=null&&drawerList.size()>2) {
            try {
                double oldV =Double.parseDouble(drawerList.get(2).getValue());
                drawerList.get(2).setValue(String.valueOf(r.getPressure()));
                if(r.getPressure()!=oldV){
                    multiItemTypeAdapter.notifyItemChanged(2);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        float time = xAxisCv?r.getCV():r.getTime() / 1000f / 60f;
        float absorbanceA = r.getAbsorbanceA();
        float absorbanceB = r.getAbsorbanceB();
        LineData lineData = chart.getData();
        {
            ILineDataSet set = lineData.getDataSetByLabel(LABLE_A_MAU, true);
            if (set != null) {
                Entry entity = set.getEntryForIndex(set.getEntryCount() - 1);
                if (time <= entity.getX()) {
                    return;
                }
            }
        }
        {
            ILineDataSet set = lineData.getDataSetByLabel(LABLE_B_MAU, true);
            if (set != null) {
                Entry entity = set.getEntryForIndex(set.getEntryCount() - 1);
                if (time <= entity.getX()) {
                    return;
                }
            }
        }

        // Only the A line is drawn for instrument type 3, and the full-wave line is added only
        // while hideFullWave is false.
        addEntry(time, absorbanceA,LABLE_A_MAU);
        if(TempDatas.InstrumentType!=3){
            addEntry(time, absorbanceB,LABLE_B_MAU);
        }
        if(!hideFullWave){
            addEntry(time, r.getFullband(),LABLE_FULLWAVE_MAU);
        }
        chart.invalidate();
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void chageAutoGradientBtnState(AllCollectEvent event) {
        if(event==null){
            return;
        }
        if(event.getAllCollectIsActivation() == 1){
            hideFullWave = false;
        }else {
            hideFullWave = true;
        }
    }

    @Subscribe
    public void showAddPointEvent(AddPointEvent event) {
        showTipDialogToAddGradient();
    }

    @Override
    public void showTipDialogToAddGradient() {
        statePause();
        new SweetAlertDialog(getActivity())
                .setContentText(CBGApplication.uplanguage==1?"是否添加新的梯度点以继续实验?":"Whether to add a new gradient point to continue the experiment?")
                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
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
        }).show();
    }

    @Override
    public void completeSeparation(Object resposne) {
    }

    @Override
    public void stopSepartionSuccess(Object response) {

    }

    @Subscribe
    public void drawChartContinue(SeparationDuringResponse response) {
        duringSeparation(response);
    }

    @Subscribe(sticky = true)
    public void onReceivedColumnCVAndSpeed(CVAndSpeedEvent event) {
        columnCV = event.getCv();
        columnSpeed = event.getSpeed();
    }

    @Click(R.id.bt_chang_xaxis)
    void changXAxis(View view){
        ILineDataSet CvA = chart.getLineData().getDataSetByLabel("B%", true);
        ILineDataSet ymlA = chart.getLineData().getDataSetByLabel(LABLE_A_MAU, true);
        ILineDataSet ymlB = chart.getLineData().getDataSetByLabel(LABLE_B_MAU, true);
        if(xAxisCv){
            for (int i = 0; i < CvA.getEntryCount(); i++) {
                float tempX = CvA.getEntryForIndex(i).getX();
                tempX = Float.parseFloat(decimalFormat.format(columnCV*tempX/columnSpeed));
                CvA.getEntryForIndex(i).setX(tempX);
            }
            // The converted end of the gradient caps the absorbance points, so that no reading
            // sits past the end of the gradient line.
            Entry x = CvA.getEntryForIndex(CvA.getEntryCount()-1);
            float _x = x.getX();
            if(ymlA!=null) {
                for (int i = 0; i < ymlA.getEntryCount(); i++) {
                    float tempX = ymlA.getEntryForIndex(i).getX();
                    tempX = Float.parseFloat(decimalFormat.format( columnCV * tempX / columnSpeed ));
                    if (tempX > _x) {
                        tempX = _x;
                    }
                    ymlA.getEntryForIndex(i).setX(tempX);
                }
            }

            if(ymlB!=null){
                for (int i = 0; i < ymlB.getEntryCount(); i++) {
                    float tempX = ymlB.getEntryForIndex(i).getX();
                    tempX = Float.parseFloat(decimalFormat.format( columnCV * tempX / columnSpeed ));
                    if (tempX > _x) {
                        tempX = _x;
                    }
                    ymlB.getEntryForIndex(i).setX(tempX);
                }
            }
        }else {
            for (int i = 0; i < CvA.getEntryCount(); i++) {
                float tempX = CvA.getEntryForIndex(i).getX();
                tempX = Float.parseFloat(decimalFormat.format( tempX * columnSpeed /columnCV));
                CvA.getEntryForIndex(i).setX(tempX);
            }
            Entry x = CvA.getEntryForIndex(CvA.getEntryCount()-1);
            float _x = x.getX();
            if(ymlA!=null) {
                for (int i = 0; i < ymlA.getEntryCount(); i++) {
                    float tempX = ymlA.getEntryForIndex(i).getX();
                    tempX = Float.parseFloat(decimalFormat.format( tempX * columnSpeed / columnCV ));
                    if (tempX > _x) {
                        tempX = _x;
                    }
                    ymlA.getEntryForIndex(i).setX(tempX);
                }
            }

            if(ymlB!=null){
                for (int i = 0; i < ymlB.getEntryCount(); i++) {
                    float tempX = ymlB.getEntryForIndex(i).getX();
                    tempX = Float.parseFloat(decimalFormat.format( tempX * columnSpeed / columnCV ));
                    if (tempX > _x) {
                        tempX = _x;
                    }
                    ymlB.getEntryForIndex(i).setX(tempX);
                }
            }
        }
        // Must run before xAxisCv is flipped, because setDescription reads the old value to name
        // the new unit.
        setDescription();//设置坐标系的值
        chart.getLineData().notifyDataChanged();
        chart.notifyDataSetChanged();
        // Same one-eighth headroom as setXRange, applied to the converted gradient end.
        float _v =CvA.getEntryForIndex(CvA.getEntryCount()-1).getX();
        _v = _v+_v/8;
        chart.setVisibleXRange(0,_v);
        chart.getXAxis().resetAxisMaximum();
        Log.i("aaa","x max:"+_v);
        chart.getXAxis().setAxisMaximum(_v);
        chart.getXAxis().setAxisMinimum(0);
        chart.invalidate();
        // Flipped last, so every step above reads the unit being converted from.
        xAxisCv = !xAxisCv;
    }

    /**
     * 设置图形名称
     */
    private void setDescription() {
        // Called while xAxisCv still holds the old unit, so true means the axis is switching to
        // minutes.
        Description descriptionA = new Description();
        if (xAxisCv){
            descriptionA.setText(getString(R.string.time)+"(min)");
        } else{
            descriptionA.setText(getString(R.string.column_volume_x)+"(CV)");
        }
        chart.setDescription(descriptionA);
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void changBtn2Continue(SeparationDuringResponse resposne) {
        statePause();
    }

    /**
     * The restart icon is shown, and the flag of 0 makes the next tap on bt_pause resume the run.
     */
    private void statePause() {
        restartSeparation = 0;
        bt_pause.setImageResource(R.mipmap.btn_restart);
    }

    @Override
    public void changBtn2Pause(SeparationDuringResponse resposne) {
        stateSeparation();
    }

    /**
     * The pause icon is shown, and the flag of 1 makes the next tap on bt_pause pause the run.
     */
    private void stateSeparation() {
        bt_pause.setImageResource(R.mipmap.btn_s_pause);
        restartSeparation = 1;
    }

    /**
     * Styles a new set by label. The absorbance and full-wave lines use the left axis in mAu, and
     * B% uses the right axis with its 0..100 scale.
     */
    private LineDataSet createSet(String label) {
        LineDataSet set;
        switch (label){
            case LABLE_A_MAU:
                set = new LineDataSet(null, label);
                set.setColor(Color.RED);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                set.setLineWidth(2.8f);
                break;
            case LABLE_B_MAU:
                set = new LineDataSet(null, label);
                set.setColor(Color.GREEN);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                set.setLineWidth(2f);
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
            case LABLE_FULLWAVE_MAU:
                set = new LineDataSet(null, label);
                set.setColor(Color.DKGRAY);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                set.setLineWidth(2f);
                break;
            default:
                set = new LineDataSet(null, "");
                set.setLineWidth(2f);
                break;
        }
        // These fill and highlight settings apply to every set, whatever its label.
        set.setFillAlpha(65);
        set.setFillColor(ColorTemplate.getHoloBlue());
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextSize(9f);
        return set;
    }

    /***
     * 通过给LineData和LineChart动态设置Entry 来实时更新图表.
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
            if(yValue>ymax){
                ymax = yValue + 10;
                YAxis leftAxis = chart.getAxisLeft();
                leftAxis.setAxisMaximum(ymax);
                YAxis rightAxis = chart.getAxisRight();
                resetRightAxisMin(ymax, ymin, rightAxis);
            }
            if(yValue<ymin){
                ymin = yValue - 10;
                YAxis leftAxis = chart.getAxisLeft();
                leftAxis.setAxisMinimum(ymin);
                YAxis rightAxis = chart.getAxisRight();
                resetRightAxisMin(ymax, ymin, rightAxis);
            }
        }
        // While manual optimization is on, each A point also adds a B% point 10 X units ahead at
        // optimizationKeepY, so the gradient line is drawn past the newest reading.
        if (hasturnOnoptimizationFlag&&LABLE_A_MAU.equals(label)) {
            ILineDataSet set = data.getDataSetByLabel("B%", true);
            if (set != null) {
                set.addEntry(new Entry(xValue + 10, optimizationKeepY));
                data.notifyDataChanged();
                chart.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    /**
     * Binds type 0 rows: a label plus a signed decimal number field whose edits are written back
     * into the row's data.
     */
    private class CommonTextAndEditTextDelegate implements ItemViewDelegate<InvoiceTypeData> {
        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 0;
        }

        @Override
        public void convert(final ViewHolder holder, final InvoiceTypeData t, final int position) {
            // Row 2 is read-only because duringSeparation overwrites it with each reading. Other
            // rows are re-enabled explicitly, because recycled views keep the state of their
            // previous row.
            if(position==2){
                holder.getView(R.id.et_input).setEnabled(false);
                holder.getView(R.id.et_input).setBackground(ContextCompat.getDrawable(getContext(),R.color.gray));
            }else {
                holder.getView(R.id.et_input).setEnabled(true);
                holder.getView(R.id.et_input).setBackground(ContextCompat.getDrawable(getContext(),R.drawable.editbg));
            }
            holder.setText(R.id.tv_title, t.getFiledName());
            EditText input = (EditText) holder.getView(R.id.et_input);
            // The previous watcher is kept in the view's tag. It is removed before the text is
            // set, so that rebinding a recycled view neither writes into the previous row nor
            // marks this row as edited.
            Object oldWatcher = input.getTag(R.id.et_input);
            if (oldWatcher instanceof TextWatcher) {
                input.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            ((EditText) holder.getView(R.id.et_input)).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            if (position == 5) {
                ((EditText) holder.getView(R.id.et_input)).setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
            holder.setText(R.id.et_input, t.getValue());
            // For instrument type 3 the wavelength rows, 3 and 4, are locked.
            if (TempDatas.InstrumentType == 3 && (position == 3 || position == 4)) {
                holder.getView(R.id.et_input).setEnabled(false);
                holder.getView(R.id.et_input).setBackground(ContextCompat.getDrawable(getContext(),R.color.gray));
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
                    // Empty text is ignored, so clearing the field keeps the last value. Any other
                    // edit marks the row for sending on Save.
                    String str = s.toString();
                    if (!TextUtils.isEmpty(str)) {
                        t.setValue(str);
                        t.setUpdateValue(true);
                    }
                }
            };
            // The new watcher is added only after setText, so the programmatic text does not count
            // as a user edit.
            input.addTextChangedListener(watcher);
            input.setTag(R.id.et_input, watcher);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_textandedittext;
        }
    }

    /**
     * Binds type 1 rows. Position 6 is Save and the other button row switches the test tube.
     */
    private class ButtonDelegate implements ItemViewDelegate<InvoiceTypeData> {
        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, final InvoiceTypeData t, final int position) {
            holder.setText(R.id.button3, t.getFiledName());
            if (position == 6) {
                holder.setOnClickListener(R.id.button3, new View.OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(View v) {
                        // A one-element array, so that the anonymous consumer can assign the
                        // request while the variable stays final.
                        final UpdateParamsRequest updateParamsRequest[] = new UpdateParamsRequest[1];
                        // Rows 0 to 5 are processed one by one on an IO thread, which keeps the
                        // one-second sleeps off the UI thread. For example, if rows 1 and 3 were
                        // edited to 50 and 250, two requests are sent, with IDs 1 and 3, each
                        // after a one-second pause.
                        Observable.range(0, 6).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {

                            @Override
                            public void accept(final Integer integer) {
                                // Row 2 is read-only and is never sent.
                                if(integer==2)
                                    return;
                                InvoiceTypeData data = drawerList.get(integer);
                                if(data.isUpdateValue()){
                                    double value;
                                    try {
                                        // A row whose text does not parse as a number is skipped
                                        // without a message.
                                        value = Double.parseDouble((drawerList.get(integer).getValue()));
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                    //因为波长范围和 转速 单位不一致 ， 所以特殊处理，
                                    switch (integer) {
                                        case 1:
                                            // The speed must be between 1 and 200. A value outside
                                            // that range is reported on the UI thread and not
                                            // sent. A valid value is also posted as a sticky
                                            // SpeedEvent.
                                            if(value > 200 || value < 1){
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Util.showShortToast(R.string.rate_range);
                                                    }
                                                });
                                                return;
                                            }else{
                                                EventBus.getDefault().postSticky(new SpeedEvent(value));    //  更新调整泵速蠕动泵proress
                                            }
                                            break;
                                        case 3:
                                        case 4:
                                            // Both wavelength rows must be between 200 and 400.
                                            if (value < 200  || value > 400) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Util.showShortToast(R.string.wavelength_range);
                                                    }
                                                });
                                                return;
                                            }
                                            break;
                                    }
                                    // Spaces the requests one second apart. The request ID is the
                                    // row index.
                                    SystemClock.sleep(1000);
                                    updateParamsRequest[0] = new UpdateParamsRequest();
                                    updateParamsRequest[0].setID(integer);
                                    updateParamsRequest[0].setValue(value);
                                    devicePresenter.updateOptimizationParapms(updateParamsRequest[0],data);
                                }
                            }
                        });
                        // The drawer closes at once, without waiting for the background sends to
                        // finish.
                        mDrawerLayout.closeDrawer(mDrawerList);
                    }
                });
            } else {
                holder.setOnClickListener(R.id.button3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any button row other than position 6 asks the presenter to switch the
                        // test tube.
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
}
