/*
 * Backs a separation-setup screen. It keeps one SeparateSetupInfoBean as the settings being
 * edited, fills it with defaults, and then updates it from text watchers, check boxes, picker
 * popups and EventBus events; when a PostSeparateSetInfoEvent arrives it posts the bean. A
 * gradient list of percent-B points drives a line chart whose x axis is either column volumes or
 * minutes, chosen by isTimeType. Changing the column or the flow rate recomputes each gradient
 * point's CV or time from the other, using the column CV and flow rate held in flowRateListBean.
 * Registration on EventBus must come after the views and the bean exist, because sticky events
 * from a loaded method replay into the UI at that moment.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.DeviceAboutChartActivity;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.fragment.updatechartdata.bean.CVorTimeTypeEvent;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.RepleceFlashNamePresenter;
import com.zennetro.chembeango.presenter.model.CurrentTabEvent;
import com.zennetro.chembeango.presenter.model.FirstPointAboutRongJiEvent;
import com.zennetro.chembeango.presenter.model.FlashColumnListResponse;
import com.zennetro.chembeango.presenter.model.GradientListEvent;
import com.zennetro.chembeango.presenter.model.PostSeparateSetInfoEvent;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.SeparationResponse;
import com.zennetro.chembeango.presenter.model.ShouQiType;
import com.zennetro.chembeango.presenter.model.StartRack;
import com.zennetro.chembeango.presenter.model.TubeRackListResponse;
import com.zennetro.chembeango.presenter.model.UpdateCVEvent;
import com.zennetro.chembeango.presenter.model.event.CVAndSpeedEvent;
import com.zennetro.chembeango.presenter.model.event.EtSetDataFromMethodEvent;
import com.zennetro.chembeango.presenter.model.event.FlashColumnListBeanFromMethodEvent;
import com.zennetro.chembeango.presenter.model.event.GradientFromMthondEvent;
import com.zennetro.chembeango.presenter.model.event.IsUpdateGradientDataEvent;
import com.zennetro.chembeango.presenter.model.event.ShiguanjiaEvent;
import com.zennetro.chembeango.presenter.model.event.UpdateFlashNameEvent;
import com.zennetro.chembeango.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wordpress.android.util.ToastUtils;

/**
 * Handles clicks for the four picker rows and receives the rack list through the presenter's view
 * callback.
 */
public class SeparationSetFragment extends BaseFragment implements View.OnClickListener , DevicePresenter.ShiGuanJiaListView {
    private EditText et_speed, et_collection_vol, et_loadamout;
    List datas;
    private TextView columnTv;
    LineChart chart;
    /**
     * Holds the settings edited on this screen. It is created once in setDefaultSeparationSetData,
     * written by the listeners and event handlers below, and posted as a whole by
     * postSeparateSetInfo.
     */
    SeparateMethodAllInput2Server.SeparateSetupInfoBean separateSetupInfoBean;
    /**
     * Holds the single flow-rate entry with the chosen column's CV and the current flow rate. It
     * is the only element of flowRateListBeans and supplies column_cv to both gradient
     * conversions.
     */
    SeparateMethodAllInput2Server.SeparateSetupInfoBean.FlowRateListBean flowRateListBean;
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.FlowRateListBean> flowRateListBeans;
    /**
     * Is the same list instance given to separateSetupInfoBean, so converting its beans in place
     * also changes the gradient that gets posted.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList;//当前梯度信息
    /**
     * Like the other picker popups, it is created on first use and reused on later openings.
     */
    ChooseFenlizhuFragment chooseFenlizhuPop;//分离柱选择弹窗
    ChoooseShiGuanPop choooseShiGuanPop;
    ChoooseStartRackPopPop chooseStartRackPop;
    DevicePresenter presenter;
    private TextView tv_shiguanjialist;//试管架列表
    EditText et_SampleWeight;
    EditText et_elsd;//elsd收集阈值
    ChooseSjTypePop choooseSJTypePop;
    private TextView tv_sj_type;
    private TextView tv_startRack;
    CheckBox cb_all_collect;//全峰收集
    LinearLayout ll_elsd;//elsd设置区域
    CheckBox cb_elsd;//是否启用elsd

    CheckBox cb_AuxiliarySupportFlag;
    EditText et_WavelengthChA, et_WavelengthChB;
    EditText et_CollectionThreshold;
    /**
     * Is true when gradient x values are minutes (gradient type 0) and false for column volumes
     * (type 1). It decides which field is plotted on x and which field the conversions recompute.
     */
    boolean isTimeType = false;

    /**
     * Shows progress while the column picker opens; it is dismissed by a one-second timer or by
     * onFailure.
     */
    SweetAlertDialog sweetAlertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated view across view recreation, so inflation, listener setup and
        // EventBus registration happen only on the first call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_sepset, null, true);
            initView();
        }
        return contentView;
    }

    private void initView() {
        presenter = new DevicePresenter();
        presenter.setShiGuanJiaListView(this);
        // Defaults must exist before the listeners are wired, because the fixed-wavelength branch
        // writes into the bean straight away.
        setDefaultSeparationSetData();
        initViewAndSetListener();
        datas = new ArrayList<>();
        // Registers last because the sticky method events replay during registration, and their
        // handlers touch both the views and the bean.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("DefaultLocale")
    private void initViewAndSetListener() {
        chart = (LineChart) findViewById(R.id.chart);
        //////////////////////Elsd 设置响应//////////////////////
        cb_elsd = (CheckBox) findViewById(R.id.cb_elsd);
        ll_elsd = (LinearLayout) findViewById(R.id.ll_elsd);
        et_elsd = (EditText) findViewById(R.id.et_elsd);
        // Wires the ELSD controls only when ElsdUVType is 1; otherwise the ELSD settings are never
        // written from this screen.
        if (TempDatas.ElsdUVType == 1) {
            cb_elsd.setVisibility(View.VISIBLE);
            cb_elsd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ll_elsd.setVisibility(View.VISIBLE);
                        // Ticking the box resets the threshold to 10 each time, whatever the text
                        // field shows, until the field is edited again.
                        separateSetupInfoBean.setElsdIsActivation(1);
                        separateSetupInfoBean.setElsdCollectionThreshold(10);
                    } else {
                        ll_elsd.setVisibility(View.GONE);
                        separateSetupInfoBean.setElsdIsActivation(0);
                    }
                }
            });
            et_elsd.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void onAfterInputText(String text) {
                    // Parses the threshold as an int, so the field takes whole numbers only.
                    separateSetupInfoBean.setElsdCollectionThreshold(Integer.parseInt(text));
                }
            });
        }
        //////////////////////Elsd 设置响应结束//////////////////////
        cb_all_collect = (CheckBox) findViewById(R.id.cb_all_collect);
        // Mirrors the full-collection check box straight into StartFullWaveDetail.
        cb_all_collect.setOnCheckedChangeListener((buttonView, isChecked) ->
                separateSetupInfoBean.setStartFullWaveDetail(isChecked));

        cb_AuxiliarySupportFlag = (CheckBox) findViewById(R.id.cb_AuxiliarySupportFlag);
        columnTv = (TextView) findViewById(R.id.sepset_columnTv);
        tv_startRack = (TextView) findViewById(R.id.tv_startRack);

        tv_sj_type = (TextView) findViewById(R.id.tv_sj_type);
        tv_shiguanjialist = (TextView) findViewById(R.id.tv_shiguanjialist);

        et_loadamout = (EditText) findViewById(R.id.et_loadamout);
        et_collection_vol = (EditText) findViewById(R.id.et_collection_vol);
        et_speed = (EditText) findViewById(R.id.et_speed);

        et_WavelengthChA = (EditText) findViewById(R.id.et_WavelengthChA);
        et_WavelengthChB = (EditText) findViewById(R.id.et_WavelengthChB);

        LinearLayout ll_ww_a = (LinearLayout) findViewById(R.id.ll_WavelengthChA);
        LinearLayout ll_ww_b = (LinearLayout) findViewById(R.id.ll_WavelengthChb);

        EditText et_StartTube = (EditText) findViewById(R.id.et_StartTube);
        et_SampleWeight = (EditText) findViewById(R.id.et_SampleWeight);
        et_CollectionThreshold = (EditText) findViewById(R.id.et_CollectionThreshold);

        columnTv.setOnClickListener(this);
        tv_startRack.setOnClickListener(this);
        tv_sj_type.setOnClickListener(this);
        tv_shiguanjialist.setOnClickListener(this);
        // Accepts 1 to 200 inclusive. For example, 250 or 0.5 shows the range toast and leaves
        // flowRateListBean unchanged, while 30 is stored and broadcast with the current column CV
        // as a sticky CVAndSpeedEvent.
        et_speed.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onAfterInputText(String text) {
                double input = Double.parseDouble(text);
                if (input > 200 || input < 1) {
                    // Queues the toast on the activity's main thread through runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.showShortToast(R.string.rate_range);
                        }
                    });
                    return;
                }
                flowRateListBean.setValue(input);
                EventBus.getDefault().postSticky(new CVAndSpeedEvent(flowRateListBean.getCV(), flowRateListBean.getValue()));
            }
        });
        et_SampleWeight.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Skips empty text, so clearing the field keeps the last value in the bean instead
                // of failing to parse.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                separateSetupInfoBean.setSampleWeight(Double.parseDouble(s.toString()));
            }
        });
        et_loadamout.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                separateSetupInfoBean.setLoadAmount(Double.parseDouble(s.toString()));
            }
        });
        // Keeps the start tube field only as a local, so this watcher is its only link to the
        // bean.
        et_StartTube.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                separateSetupInfoBean.setStartTube(Integer.parseInt(s.toString()));
            }
        });

        // Instrument type 3 has one fixed wavelength. Both channels show it, are disabled, and
        // have their min and max pinned to it, and tapping either row only shows a toast.
        if (TempDatas.InstrumentType == 3) {
            et_WavelengthChA.setText("" + TempDatas.FixWaveLength);
            et_WavelengthChB.setText("" + TempDatas.FixWaveLength);
            et_WavelengthChB.setEnabled(false);
            et_WavelengthChA.setEnabled(false);
            separateSetupInfoBean.setWavelengthChAMax(TempDatas.FixWaveLength);
            separateSetupInfoBean.setWavelengthChAMin(TempDatas.FixWaveLength);
            separateSetupInfoBean.setWavelengthChBMax(TempDatas.FixWaveLength);
            separateSetupInfoBean.setWavelengthChBMin(TempDatas.FixWaveLength);
            ll_ww_b.setOnClickListener(v->{
                Toast.makeText(getContext(),getString(R.string.fix_length_des),Toast.LENGTH_SHORT).show();
            });
            ll_ww_a.setOnClickListener(v->{
                Toast.makeText(getContext(),getString(R.string.fix_length_des),Toast.LENGTH_SHORT).show();
            });

        } else {
            // Each channel uses one wavelength for both min and max. A value rejected by
            // WaveLengthUtils.checkWaveLength is ignored and the bean keeps its previous value.
            et_WavelengthChA.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        return;
                    }
                    double wl = Double.parseDouble(s.toString());
                    if (WaveLengthUtils.checkWaveLength(wl)) {
                        separateSetupInfoBean.setWavelengthChAMax(wl);
                        separateSetupInfoBean.setWavelengthChAMin(wl);
                    }
                }
            });
            et_WavelengthChB.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        return;
                    }
                    double wl = Double.parseDouble(s.toString());
                    if (WaveLengthUtils.checkWaveLength(wl)) {
                        separateSetupInfoBean.setWavelengthChBMax(wl);
                        separateSetupInfoBean.setWavelengthChBMin(wl);
                    }
                }
            });
        }
        et_CollectionThreshold.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                separateSetupInfoBean.setCollectionThreshold(Double.parseDouble(s.toString()));
            }
        });
        // Stores the auxiliary support flag as 1 when checked and 0 when not.
        cb_AuxiliarySupportFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                separateSetupInfoBean.setAuxiliarySupportFlag(isChecked ? 1 : 0);
            }
        });
        // Also receives the value written by settv_Shiguanjia, because a rack change sets this
        // field's text.
        et_collection_vol.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    Double spead = Double.valueOf(content);
                    separateSetupInfoBean.setCollectionVolume(spead);
                }
            }
        });
    }

    /**
     * 设置默认分离设置
     */
    private void setDefaultSeparationSetData() {
        //本地分离设置信息
        separateSetupInfoBean = new SeparateMethodAllInput2Server.SeparateSetupInfoBean();
        separateSetupInfoBean.setLoadColumn("");
        flowRateListBeans = new ArrayList<>();
        flowRateListBean = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.FlowRateListBean();

        //设置默认值
        separateSetupInfoBean.setSolvent("");
        // Gradient type 1 is the CV axis, which matches the initial isTimeType of false.
        separateSetupInfoBean.setGradientType(1);
        separateSetupInfoBean.setTypeChA(0);
        separateSetupInfoBean.setTypeChB(0);
        separateSetupInfoBean.setCollectionMode(0);
        // Racks holds a position index as a string; settv_Shiguanjia later replaces it with the
        // picked position.
        separateSetupInfoBean.setRacks(String.valueOf(0));
        separateSetupInfoBean.setTubeVolume(0);
        separateSetupInfoBean.setCollectionVolume(10);
        separateSetupInfoBean.setLoadAmount(10);

        separateSetupInfoBean.setSampleWeight(10);
        separateSetupInfoBean.setAirPurgeFlag(1);
        separateSetupInfoBean.setChangecolumnFlag(0);
        separateSetupInfoBean.setRepeatFlag(0);
        separateSetupInfoBean.setSaveFlag(0);
        separateSetupInfoBean.setAuxiliarySupportFlag(0);
        separateSetupInfoBean.setHoldCV(0);
        separateSetupInfoBean.setStartRack(1);
        separateSetupInfoBean.setStartTube(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing these three sticky events stops a later instance from replaying this method's
        // column, gradient and field values when it registers.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(FlashColumnListBeanFromMethodEvent.class);
        EventBus.getDefault().removeStickyEvent(GradientFromMthondEvent.class);
        EventBus.getDefault().removeStickyEvent(EtSetDataFromMethodEvent.class);
    }

    @Override
    public void onClick(View v) {
        // Blocks every picker while no device is connected; the toast is the only effect.
        if (!CBGApplication.isDeviceConnect) {
            showToast(getString(R.string.disconncet));
            return;
        }
        switch (v.getId()) {
            case R.id.sepset_columnTv://点击选择分离柱
                selectColumn();
                break;
            case R.id.tv_shiguanjialist://点击选择试管架类型
                chooseShiGuan();
                break;
            case R.id.tv_sj_type://点击出现收集模式
                chooseType();
                break;
            case R.id.tv_startRack://点击出现起始试管架
                chooseStartRack();
                break;
        }
    }

    private void chooseStartRack() {
        // Builds the popup and loads its choices only once; later taps reuse it, anchored to the
        // column label.
        if (chooseStartRackPop == null) {
            chooseStartRackPop = new ChoooseStartRackPopPop(getContext());
            chooseStartRackPop.setData();
        }
        chooseStartRackPop.showPopupWindow(columnTv);
    }

    private void chooseType() {
        if (choooseSJTypePop == null) {
            choooseSJTypePop = new ChooseSjTypePop(getContext());
            choooseSJTypePop.setData();
        }
        choooseSJTypePop.showPopupWindow(columnTv);
    }

    private void chooseShiGuan() {
        // Opens nothing directly: the presenter calls showShiGuanJiaList on success or onFailure
        // on error.
        presenter.getShiGuanGiaList();
    }

    /**
     * 未选择分离柱时提示并切换页签，否则发出当前分离设置信息
     */
    @Subscribe
    public void postSeparateSetInfo(PostSeparateSetInfoEvent event) {
        // Decides whether a column is chosen from the label text, which only setEt_speed and
        // updateFlashName set. The bean object itself is posted as the event, so subscribers get
        // the same instance this screen keeps editing.
        if (TextUtils.isEmpty(columnTv.getText().toString())) {
            ToastUtils.showToast(getContext(), CBGApplication.uplanguage == 1 ? "请选择分离柱" : "Please select the separation column");
            // Switches to the tab at index 2 so the user can pick a column.
            EventBus.getDefault().post(new CurrentTabEvent(2));
            return;
        }
        EventBus.getDefault().post(separateSetupInfoBean);
    }

    /**
     * 此处核心是更新梯度表的值以及同步到chartView表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setGradientList(UpdateCVEvent event) {
        // Maps the event's time flag to gradient type 0 or 1 and republishes that type as a sticky
        // CVorTimeTypeEvent before redrawing. UpdateCVEvent posted by updateTimeWithFlowSpeed and
        // setGradientFromMethod2UI also reaches this handler.
        if (event.isTimeType()) {
            separateSetupInfoBean.setGradientType(0);
            isTimeType = true;
        } else {
            isTimeType = false;
            separateSetupInfoBean.setGradientType(1);
        }
        EventBus.getDefault().postSticky(new CVorTimeTypeEvent(separateSetupInfoBean.getGradientType()));
        List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> cvList = event.getGradientList();
        setChartData(cvList);
    }

    private void setChartData(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList) {
        // A null or empty list leaves the chart, the bean and the stored gradient untouched.
        if (gradientList == null || gradientList.size() == 0) return;
        this.gradientList = gradientList;
        separateSetupInfoBean.setGradientList(gradientList);
        EventBus.getDefault().postSticky(new FirstPointAboutRongJiEvent(gradientList.get(0)));
        // Reuses the chart's first existing data set, so initChart must have installed LineData
        // before this redraw path runs.
        LineData data = chart.getData();
        ILineDataSet set = data.getDataSetByIndex(0);
        // Clears the set and refills it in list order, plotting each point's time or CV against
        // percent B according to isTimeType.
        set.clear();
        Entry entry;
        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean bean : gradientList) {
            if (isTimeType) {
                entry = new Entry((float) bean.getTime(), (float) bean.getPercentB());
            } else {
                entry = new Entry((float) bean.getCV(), (float) bean.getPercentB());
            }
            set.addEntry(entry);
        }
        // Both notifications are needed: LineData recomputes its bounds from the refilled set,
        // then the chart recomputes its axes before getXChartMax is read below.
        data.notifyDataChanged();
        chart.notifyDataSetChanged();
        chart.setVisibleYRange(0, 100, YAxis.AxisDependency.LEFT);
        // Limits the visible x span to at most the larger of the data maximum and 10. A maximum of
        // 6 allows 10 units and 18 allows 18, while y stays fixed at 0 to 100 percent.
        chart.setVisibleXRange(0,chart.getXChartMax()>10?chart.getXChartMax():10);
        Description desc = new Description();
        if (isTimeType) {
            desc.setText("Time（Min）");
        } else {
            desc.setText(getString(R.string.column_volume_x) + "（CV）");
        }
        chart.setDescription(desc);
        chart.invalidate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setMpCharetData(SeparationResponse response) {
        // Only switches to time type; a CV-type response leaves isTimeType and the gradient type
        // as they were. The list is read at index 0, so the response must carry at least one
        // point.
        if (response.isTimeType()) {
            separateSetupInfoBean.setGradientType(0);
            isTimeType = true;
        }
        gradientList = response.getGradientList();
        //同步梯度信息并重新绘制图表
        separateSetupInfoBean.setGradientList(gradientList);
        EventBus.getDefault().postSticky(new FirstPointAboutRongJiEvent(gradientList.get(0)));
        // Rebuilds the chart from scratch rather than refilling it; later setChartData calls
        // depend on the data set created here.
        initChart();
    }

    /**
     * Builds one new LineDataSet labelled B% from gradientList on the left axis, replacing any
     * previous data and listeners. Callers must assign gradientList first.
     */
    private void initChart() {
        List<Entry> list = new ArrayList<>();
        Entry entry;
        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean bean : gradientList) {
            if (isTimeType) {
                entry = new Entry((float) bean.getTime(), (float) bean.getPercentB());
            } else {
                entry = new Entry((float) bean.getCV(), (float) bean.getPercentB());
            }
            list.add(entry);
        }
        LineDataSet set = new LineDataSet(list, "B%");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.BLUE);
        set.setValueTextColor(Color.MAGENTA);
        set.setValueFormatter(new PercentFormatter());
        LineData data = new LineData(set);
        chart.setData(data);
        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(true);
        // Disables the right axis so only the left 0 to 100 percent scale is shown.
        rightAxis.setEnabled(false);
        XAxis topAxis = chart.getXAxis();
        topAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        topAxis.setDrawAxisLine(true);
        topAxis.setDrawLabels(true);
        Description des = new Description();
        if (isTimeType) {
            des.setText("Time（Min）");
        } else {
            des.setText(getString(R.string.column_volume_x) + "（CV）");
        }
        chart.setDescription(des);
        chart.setNoDataText(getString(R.string.no_chart_data));//设置文字说明
        chart.setVisibleYRange(0, 100, YAxis.AxisDependency.LEFT);
        chart.setVisibleXRange(0,chart.getXChartMax()>10?chart.getXChartMax():10);
        // Tracks the tapped entry in selectEntry and clears it when the highlight is removed.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                selectEntry = e;
            }

            @Override
            public void onNothingSelected() {
                selectEntry = null;
            }
        });
        chart.setDragEnabled(true);
        // Of the gesture callbacks, only single tap does anything; it opens the detailed gradient
        // editor.
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                // The column CV is non-zero only after setEt_speed has accepted a column, so this
                // check also tells whether a column is chosen.
                double column_cv = flowRateListBean.getCV();
                if (column_cv == 0) {
                    ToastUtils.showToast(getContext(), CBGApplication.uplanguage == 1 ? "请选择分离柱" : "Please select the separation column");
                    return;
                }
                if (TextUtils.isEmpty(et_speed.getText())) {
                    Util.showShortToast(R.string.rate_range);
                    return;
                }
                // Starts the activity before the GradientListEvent is posted; because the event is
                // sticky, subscribers that register later still receive it.
                startActivity(DeviceAboutChartActivity.class);
                float currentFlowSpead = Float.parseFloat(et_speed.getText().toString());
                // Fills in the other coordinate of each point in place before the list is handed
                // over, so both time and CV are current.
                convertGradientListBeans(currentFlowSpead, column_cv, gradientList);
                GradientListEvent event = new GradientListEvent(gradientList);
                event.setCV(column_cv);
                event.setFllewSpeed(currentFlowSpead);
                EventBus.getDefault().postSticky(event);
                // Sends this non-sticky event only when there are points, and it reaches only
                // subscribers already registered.
                if (gradientList != null && gradientList.size() > 0) {
                    //手动点进去去更新底部梯度表
                    EventBus.getDefault().post(new IsUpdateGradientDataEvent());
                }
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        chart.setDoubleTapToZoomEnabled(false);
        chart.invalidate();
    }

    /**
     * click chart-》change gradientlist -> change list data
     *
     * @param currentFlowSpead
     */
    private void convertGradientListBeans(float currentFlowSpead, double column_cv, List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> list) {
        // Recomputes each point's secondary coordinate as time = CV × column CV ÷ flow rate. For
        // example, CV 4 with column CV 25 and flow 20 gives time 5; in time mode, time 5 gives 5 ×
        // 20 ÷ 25 = 4. A flow of zero returns early and leaves the list unchanged.
        if (currentFlowSpead == 0) return;
        if (isTimeType) {
            for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean bean : list) {
                bean.setCV(bean.getTime() * currentFlowSpead / column_cv);
            }
        } else {
            for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean bean : list) {
                bean.setTime(bean.getCV() * column_cv / currentFlowSpead);
            }
        }
    }


    /**
     * Holds the entry last picked on the chart and becomes null when the selection clears.
     */
    Entry selectEntry;

    /**
     * 启用默认流速或设置选择青柱更改流速
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEt_speed(FlashColumnListResponse.FlashColumnListBean event) {//更换分离柱调用
        // Ignores a column with CV 0 entirely. Otherwise the column's name, minimum flow rate and
        // CV become current, the flow-rate list is rebuilt, and the gradient is recomputed for the
        // new column.
        if (event.getCV() == 0) return;
        RepleceFlashNamePresenter  namePresenter=new RepleceFlashNamePresenter();
        namePresenter.s445(event.getName());
        columnTv.setText(event.getName());
        // Setting this text also runs the et_speed watcher registered in initViewAndSetListener.
        et_speed.setText(String.valueOf(event.getFlowRateMin()));
        // Stores the value directly as well, so the column's minimum becomes the flow rate even
        // outside the watcher's 1 to 200 range.
        flowRateListBean.setValue(event.getFlowRateMin());
        flowRateListBean.setCV(event.getCV());
        separateSetupInfoBean.setFlashColumn(event.getName());
        // Clears and refills the list so it holds exactly this one reused bean.
        flowRateListBeans.clear();
        flowRateListBeans.add(flowRateListBean);
        separateSetupInfoBean.setFlowRateList(flowRateListBeans);
        // Must run after the speed text is set, because the recomputation parses the flow rate
        // back from et_speed.
        updateTimeWithFlowSpeed();

    }

    /**
     * 准备重新计算梯度表
     * 更换分离柱时
     */
    private void updateTimeWithFlowSpeed() {
        // Uses the same formula as convertGradientListBeans but reads the speed from the field.
        // For example, CV 2 with column CV 30 and speed 15 gives time 4. Before any gradient is
        // loaded it logs and returns.
        double column_cv = flowRateListBean.getCV();
        float currentFlowSpead = Float.parseFloat(et_speed.getText().toString());
        if (gradientList == null) {
            Log.e("aaa", "SeparationSetFragment updateTimeWithFlowSpeed error gradientList==null");
            return;
        }
        if (isTimeType) {
            for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean bean : gradientList) {
                bean.setCV(bean.getTime() * currentFlowSpead / column_cv);
            }
        } else {
            for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean bean : gradientList) {
                bean.setTime(bean.getCV() * column_cv / currentFlowSpead);
            }
        }
        // Posts the recomputed list as a sticky UpdateCVEvent, which also reaches setGradientList
        // here and redraws the chart.
        EventBus.getDefault().postSticky(new UpdateCVEvent(gradientList));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void settv_Shiguanjia(ShiguanjiaEvent event) {//更换试管架类型
        // Shows the rack name in the label but stores the picked position in Racks. Tube and
        // collection volume come from the rack bean, and setting the collection volume text also
        // runs its watcher with the same value.
        TubeRackListResponse.TubeRackListBean stingDetailBean = event.getTubeRackListBean();
        tv_shiguanjialist.setText(stingDetailBean.getRacks());
        et_collection_vol.setText(String.valueOf(stingDetailBean.getCollectionVolume()));
        separateSetupInfoBean.setRacks("" + event.getPosition());
        separateSetupInfoBean.setTubeVolume(stingDetailBean.getTubeVolume());
        separateSetupInfoBean.setCollectionVolume(stingDetailBean.getCollectionVolume());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTv_sj_type(ShouQiType type) {
        tv_sj_type.setText(type.getName());
        // Parses the type string to an int, so it must hold only digits.
        separateSetupInfoBean.setCollectionMode(Integer.parseInt(type.getType()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setStartRack(StartRack rack) {
        tv_startRack.setText(rack.getName());
        // Parses the rack value to an int before storing it as the start rack.
        separateSetupInfoBean.setStartRack(Integer.parseInt(rack.getValue()));
    }

    @SuppressLint("CheckResult")
    private void selectColumn() {
        // Shows a non-cancelable progress dialog that a one-second RxJava timer dismisses on the
        // main thread.
        sweetAlertDialog = new SweetAlertDialog(this.getContext(), SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
        Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (sweetAlertDialog != null) sweetAlertDialog.dismiss();
            }
        });
        // Passes the current load amount text to the column picker, read fresh on every opening.
        String loadAmout = et_loadamout.getText().toString();
        // The arguments are set on first creation. Later openings update the load amount in them.
        if (chooseFenlizhuPop == null) {
            chooseFenlizhuPop = new ChooseFenlizhuFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", 0);
            bundle.putString("loadAmout", loadAmout);
            chooseFenlizhuPop.setArguments(bundle);
        } else {
            chooseFenlizhuPop.getArguments().putString("loadAmout", loadAmout);
        }
        chooseFenlizhuPop.show(getFragmentManager(), "columnTv");
    }

    @Override
    public void onFailure(String errorMsg) {
        // Dismisses any open progress dialog and shows the presenter's error message.
        if (sweetAlertDialog != null) sweetAlertDialog.dismiss();
        showToast(errorMsg);
    }

    @Override
    public void showShiGuanJiaList(Object stingList) {
        // Is called by the presenter with the rack list. The object is cast to
        // TubeRackListResponse, so the presenter must pass that type, and the popup is created
        // once and shown at the bottom.
        if (choooseShiGuanPop == null) {
            choooseShiGuanPop = new ChoooseShiGuanPop(getContext());
        }
        choooseShiGuanPop.setPopupGravity(Gravity.BOTTOM);
        choooseShiGuanPop.showShiGuanJiaList((TubeRackListResponse) stingList);
        choooseShiGuanPop.showPopupWindow(columnTv);
    }

    @Subscribe(sticky = true)
    public void setGradientFromMethod2UI(GradientFromMthondEvent event) {//设置默认梯度表
        // Because this handler is sticky, a gradient published before registration is applied when
        // registration happens. Posting UpdateCVEvent hands the list to setGradientList and other
        // subscribers, and initChart then rebuilds the chart from the same list.
        gradientList = event.getDefaultGradientList();
        separateSetupInfoBean.setGradientList(gradientList);
        EventBus.getDefault().postSticky(new UpdateCVEvent(gradientList));
        initChart();
    }

    @Subscribe
    public void updateFlashName(UpdateFlashNameEvent event) {
        // Updates only the label and the bean's column name; the CV, the flow rate and the
        // gradient stay as they were.
        columnTv.setText(event.getFlashColumn());
        separateSetupInfoBean.setFlashColumn(event.getFlashColumn());
    }

    @Subscribe(sticky = true)
    public void setEt_speedFromMethon(FlashColumnListBeanFromMethodEvent event) {//设置主方法中分离柱
        // Delegates so a loaded method's column goes through the same path, including the CV-zero
        // guard and the gradient recomputation.
        setEt_speed(event.getFlashColumnListBean());
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(sticky = true)
    public void setMethodData2UI(EtSetDataFromMethodEvent event) {//将方法中的分离设置填入界面
        // Copies a loaded method's settings into the fields, and most values reach
        // separateSetupInfoBean through the field watchers rather than directly. Zero wavelengths
        // are skipped so those fields keep their current text.
        SeparateMethodAllInput2Server.SeparateSetupInfoBean separateMethodEventSeparateSetupInfoBean = event.getSeparateSetupInfoBean();
        if (separateMethodEventSeparateSetupInfoBean.getWavelengthChAMax() != 0) {
            et_WavelengthChA.setText(separateMethodEventSeparateSetupInfoBean.getWavelengthChAMax() + "");
        }
        if (separateMethodEventSeparateSetupInfoBean.getWavelengthChBMax() != 0) {
            et_WavelengthChB.setText(separateMethodEventSeparateSetupInfoBean.getWavelengthChBMax() + "");
        }
        // Labels collection modes 0, 1 and 3; any other mode leaves the label unchanged, though
        // the mode is still copied below.
        switch (separateMethodEventSeparateSetupInfoBean.getCollectionMode()) {
            case 0:
                tv_sj_type.setText(getContext().getString(R.string.collection_mode_threshold));
                break;
            case 1:
                tv_sj_type.setText(getContext().getString(R.string.collection_mode_all));
                break;
            case 3:
                tv_sj_type.setText(getContext().getString(R.string.waste_mode));
                break;
        }
        // Collection mode has no watcher, so it is copied into the bean explicitly.
        separateSetupInfoBean.setCollectionMode(separateMethodEventSeparateSetupInfoBean.getCollectionMode());

        // These setText calls run the watchers, which parse the text back into the bean; doubles
        // are shown in Java's default form, such as 10.0.
        et_loadamout.setText(separateMethodEventSeparateSetupInfoBean.getLoadAmount() + "");
        et_SampleWeight.setText(separateMethodEventSeparateSetupInfoBean.getSampleWeight() + "");
        et_CollectionThreshold.setText(separateMethodEventSeparateSetupInfoBean.getCollectionThreshold() + "");
        et_collection_vol.setText(separateMethodEventSeparateSetupInfoBean.getCollectionVolume() + "");
    }

}
