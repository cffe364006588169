/*
 * Collects a chromatography separation setup into one SeparateSetupInfoBean from form fields,
 * popup pickers and EventBus events, and draws its gradient (percent B against column volumes or
 * minutes) in a LineChart. initView builds the bean with defaults and wires the field watchers
 * that write into it. It then registers with EventBus, which at once replays any sticky method
 * data into the views already built. Choosing a column sets the shared flow-rate entry, recomputes
 * each gradient point's time or CV and posts a sticky UpdateCVEvent, which this fragment receives
 * to redraw the chart. A PostSeparateSetInfoEvent makes it post the bean, and a chart tap hands
 * the converted gradient to DeviceAboutChartActivity through a sticky event.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.zennetro.chembeango.presenter.model.event.UpdateFlashNameEvent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wordpress.android.util.ToastUtils;

/**
 * 分离设置
 */
public class ReversedSeparationSetFragment extends BaseFragment implements View.OnClickListener, DevicePresenter.ShiGuanJiaListView {

    /**
     * Its text is the test for a chosen column in postSeparateSetInfo, and it is the anchor view
     * for the popups.
     */
    private TextView columnTv;
    private TextView tv_startRack;
    private TextView tv_shiguanjialist;
    private TextView tv_sj_type;
    private EditText et_speed;
    private EditText et_collection_vol;
    private EditText et_loadamout;
    LineChart chart;
    private EditText et_StartTube;
    private EditText et_WavelengthChA;
    private EditText et_WavelengthChB;
    private EditText et_CollectionThreshold;
    EditText et_SampleWeight;
    CheckBox cb_AuxiliarySupportFlag;//是否第一包切换模式

    CheckBox cb_all_collect;//是否全波长收集
    /**
     * The one settings object this fragment fills; watchers, picker callbacks and method events
     * write into it, and postSeparateSetInfo posts this same instance.
     */
    SeparateMethodAllInput2Server.SeparateSetupInfoBean separateSetupInfoBean;
    /**
     * Holds at most the single flowRateListBean, because setEt_speed clears it and re-adds that
     * entry.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.FlowRateListBean> flowRateListBeans;
    DevicePresenter presenter;
    /**
     * Created once in selectColumn; later openings only replace its "loadAmout" argument.
     */
    ChooseFenlizhuFragment chooseFenlizhuPop;

    /**
     * These pickers are created on first use and then reused, so data loaded by setData comes from
     * that first opening.
     */
    ChoooseShiGuanPop choooseShiGuanPop;
    ChooseSjTypePop choooseSJTypePop;
    ChoooseStartRackPopPop chooseStartRackPop;

    //是否是时间梯度表
    boolean isTimeType = false;

    List datas;


    /**
     * Progress dialog shown by selectColumn for one second; onFailure dismisses it too.
     */
    SweetAlertDialog sweetAlertDialog;

    CheckBox cb_elsd;//紫外以外检测器开关
    EditText et_elsd;//设置紫外以外检测器阈值
    LinearLayout ll_elsd;//设置紫外以外检测器阈值布局


    /**
     * Flow rate and column CV shared by the speed watcher, the chart tap, setEt_speed and
     * updateTimeWithFlowSpeed; a CV of 0 is treated as no column chosen.
     */
    SeparateMethodAllInput2Server.SeparateSetupInfoBean.FlowRateListBean flowRateListBean;
    /**
     * Current gradient points; it can be the very list carried by an event, so the in-place
     * time/CV conversions change that list as well.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once and keeps contentView, so initView, the bean and the EventBus
        // registration are created a single time even if the view is requested again.
        if (contentView==null){
            contentView = inflater.inflate(R.layout.fragment_sepset, null, true);
            initView();
        }
        return contentView;
    }

    private void initView() {
        // The presenter reports the tube-rack list back through this fragment's ShiGuanJiaListView
        // methods.
        presenter = new DevicePresenter();
        presenter.setShiGuanJiaListView(this);
        // The bean must exist before the listeners below, since they write into it.
        setDefaultSeparationSetData();
        initViewAndSetListener();
        datas = new ArrayList();

        // Registering last is required: sticky events already posted (method gradient, column,
        // field data) are delivered during this call and use the views and bean set up above.
        EventBus.getDefault().register(this);

    }



    /**
     * Finds views and attaches the listeners that keep the bean in step with the form; most field
     * watchers skip empty text, so clearing a field keeps the last value in the bean.
     */
    private void initViewAndSetListener(){
        chart = findViewById(R.id.chart);

        cb_elsd = findViewById(R.id.cb_elsd);
        ll_elsd = findViewById(R.id.ll_elsd);
        et_elsd = findViewById(R.id.et_elsd);
        // Only when ElsdUVType is 1 is the extra detector switch shown and wired; otherwise its
        // checkbox and threshold field get no listeners.
        if (TempDatas.ElsdUVType == 1){
            // 如果用户开启YES器件
            cb_elsd.setVisibility(View.VISIBLE);
            // 检测器开关监听回调
            cb_elsd.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked ) {
                    //紫外以外检测器开关开，显示阈值设置布局
                    ll_elsd.setVisibility(View.VISIBLE);
                    separateSetupInfoBean.setElsdIsActivation(1);
                    // Switching on writes a threshold of 10 into the bean whatever et_elsd shows;
                    // switching off keeps the old threshold and only clears the activation flag.
                    separateSetupInfoBean.setElsdCollectionThreshold(10);
                } else {
                    //紫外以外检测器开关关，隐藏阈值设置布局
                    ll_elsd.setVisibility(View.GONE);
                    separateSetupInfoBean.setElsdIsActivation(0);
                }
            });
            // 阈值输入监听回调
            et_elsd.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void onAfterInputText(String text) {
                    // The threshold is read as an int, so only whole-number text parses here.
                    separateSetupInfoBean.setElsdCollectionThreshold(Integer.parseInt(text));
                }
            });
        }

        cb_all_collect = findViewById(R.id.cb_all_collect);
        // The full-wave flag mirrors the checkbox state directly.
        cb_all_collect.setOnCheckedChangeListener((buttonView, isChecked) -> separateSetupInfoBean.setStartFullWaveDetail(isChecked));
        // A single placeholder point at (0,0) gives the chart a LineData with a data set at index
        // 0, which setChartData and setMpCharetData later clear and refill instead of creating
        // one.
        List<Entry> entries = new ArrayList<>();
        entries.add(new Entry(0,0));
        initChart(entries);
        cb_AuxiliarySupportFlag = findViewById(R.id.cb_AuxiliarySupportFlag);
        columnTv=findViewById(R.id.sepset_columnTv);
        tv_startRack=findViewById(R.id.tv_startRack);
        tv_sj_type=findViewById(R.id.tv_sj_type);
        tv_shiguanjialist=findViewById(R.id.tv_shiguanjialist);
        et_loadamout = findViewById(R.id.et_loadamout);
        et_collection_vol=findViewById(R.id.et_collection_vol);
        et_speed=findViewById(R.id.et_speed);
        et_WavelengthChA=findViewById(R.id.et_WavelengthChA);
        et_WavelengthChB=findViewById(R.id.et_WavelengthChB);
        et_StartTube=findViewById(R.id.et_StartTube);
        et_SampleWeight=findViewById(R.id.et_SampleWeight);
        et_CollectionThreshold=findViewById(R.id.et_CollectionThreshold);
        columnTv.setOnClickListener(this);
        tv_startRack.setOnClickListener(this);
        tv_sj_type.setOnClickListener(this);
        tv_shiguanjialist.setOnClickListener(this);
        //监听流速的输入
        et_speed.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onAfterInputText(String s) {
                // The typed speed goes into the shared flow-rate entry, and the sticky
                // CVAndSpeedEvent gives other screens the current column CV and speed; the CV
                // stays that of the last chosen column.
                flowRateListBean.setValue(Double.parseDouble(s));
                EventBus.getDefault().postSticky(new CVAndSpeedEvent(flowRateListBean.getCV(),flowRateListBean.getValue()));
            }
        });
        //监听样品重量
        et_SampleWeight.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) return;
                separateSetupInfoBean.setSampleWeight(Double.parseDouble(s.toString()));
            }
        });
        //监听上样体积
        et_loadamout.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) return;
                separateSetupInfoBean.setLoadAmount(Double.parseDouble(s.toString()));
            }
        });
        //监听试管起始号
        et_StartTube.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) return;
                // The start tube is an int, so text such as "2.5" does not parse here.
                separateSetupInfoBean.setStartTube(Integer.parseInt(s.toString()));
            }
        });

        //监听通道A
        LinearLayout ll_WavelengthChA = findViewById(R.id.ll_WavelengthChA);
        //监听通道b
        LinearLayout ll_WavelengthChb = findViewById(R.id.ll_WavelengthChb);

        // Instrument type 3 has one fixed wavelength: both channels show it, cannot be edited and
        // get FixWaveLength as min and max, and a tap on either row explains this in a toast; no
        // wavelength watchers are attached in this case.
        if (TempDatas.InstrumentType ==3) {
            et_WavelengthChA.setText("" + TempDatas.FixWaveLength);
            et_WavelengthChB.setText("" + TempDatas.FixWaveLength);
            et_WavelengthChB.setEnabled(false);
            et_WavelengthChA.setEnabled(false);

            separateSetupInfoBean.setWavelengthChAMax(TempDatas.FixWaveLength);
            separateSetupInfoBean.setWavelengthChAMin(TempDatas.FixWaveLength);
            separateSetupInfoBean.setWavelengthChBMax(TempDatas.FixWaveLength);
            separateSetupInfoBean.setWavelengthChBMin(TempDatas.FixWaveLength);
            ll_WavelengthChb.setOnClickListener(v -> Toast.makeText(getContext(), getString(R.string.fix_length_des), Toast.LENGTH_SHORT).show());

            ll_WavelengthChA.setOnClickListener(v -> Toast.makeText(getContext(), getString(R.string.fix_length_des), Toast.LENGTH_SHORT).show());

        } else {
            //A
            et_WavelengthChA.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) return;
                    double WavelengthChA = Double.parseDouble(s.toString());
                    // Only a value accepted by checkWaveLength reaches the bean; a rejected one
                    // leaves the previous wavelength. Min and max are set equal, so each channel
                    // holds a single wavelength.
                    boolean aboolean = WaveLengthUtils.checkWaveLength(WavelengthChA);
                    if (aboolean) {
                        separateSetupInfoBean.setWavelengthChAMax(WavelengthChA);
                        separateSetupInfoBean.setWavelengthChAMin(WavelengthChA);
                    }
                }
            });


            //B
            et_WavelengthChB.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) return;
                    double WavelengthChB = Double.parseDouble(s.toString());
                    boolean aboolean = WaveLengthUtils.checkWaveLength(WavelengthChB);
                    if (aboolean) {
                        separateSetupInfoBean.setWavelengthChBMax(WavelengthChB);
                        separateSetupInfoBean.setWavelengthChBMin(WavelengthChB);
                    }
                }
            });
        }

        //监听收集阈值
        et_CollectionThreshold.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) return;
                separateSetupInfoBean.setCollectionThreshold(Double.parseDouble(s.toString()));
            }
        });

        //是否第一包切换模式
        cb_AuxiliarySupportFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox maps to 1 when checked and 0 otherwise.
                int auxflag = 0;
                if (isChecked) {
                    auxflag = 1;
                } else {
                    auxflag = 0;
                }
                separateSetupInfoBean.setAuxiliarySupportFlag(auxflag);
            }
        });

        //监听收集体积的输入
        et_collection_vol.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                Double collectionVolume = Double.valueOf(text);
                separateSetupInfoBean.setCollectionVolume(collectionVolume);
            }
        });

    }

    private void setDefaultSeparationSetData() {
        // Defaults used until a method or the user changes them; the three numeric amounts start
        // at 10.0 in the bean, though this does not write them into the EditTexts, and the
        // gradient list stays unset until a gradient arrives.
        separateSetupInfoBean= new SeparateMethodAllInput2Server.SeparateSetupInfoBean();
        separateSetupInfoBean.setLoadColumn("");

        flowRateListBeans = new ArrayList<>();
        // This flow-rate entry exists from the start but joins the bean's flow-rate list only when
        // setEt_speed handles a column.
        flowRateListBean = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.FlowRateListBean();
        separateSetupInfoBean.setSolvent("");// 默认空
        separateSetupInfoBean.setGradientType(1);// 默认CV类型
        separateSetupInfoBean.setTypeChA(0);// 默认 uv
        separateSetupInfoBean.setTypeChB(0);
        separateSetupInfoBean.setCollectionMode(0); // 默认阈值
        separateSetupInfoBean.setRacks(String.valueOf(0));
        separateSetupInfoBean.setTubeVolume(0.0);
        separateSetupInfoBean.setCollectionVolume(10.0);
        separateSetupInfoBean.setLoadAmount(10.0);
        separateSetupInfoBean.setSampleWeight(10.0);
        separateSetupInfoBean.setAirPurgeFlag(1);// 启用排空
        separateSetupInfoBean.setChangecolumnFlag(0);
        separateSetupInfoBean.setRepeatFlag(0);
        separateSetupInfoBean.setSaveFlag(0);
        separateSetupInfoBean.setAuxiliarySupportFlag(0);// 第一包切换
        separateSetupInfoBean.setHoldCV(0);
        separateSetupInfoBean.setStartRack(1);
        separateSetupInfoBean.setStartTube(1);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sticky method events are removed so a later instance of this fragment does not replay
        // this method's column, gradient and field data when it registers.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(FlashColumnListBeanFromMethodEvent.class);
        EventBus.getDefault().removeStickyEvent(GradientFromMthondEvent.class);
        EventBus.getDefault().removeStickyEvent(EtSetDataFromMethodEvent.class);
    }

    @Override
    public void onClick(View v) {
        // All four pickers are blocked while the device is disconnected; the click only shows a
        // toast.
        if (!CBGApplication.isDeviceConnect){
            showToast(getString(R.string.disconncet));
            return;
        }
        switch (v.getId()) {
            case R.id.sepset_columnTv:
                selectColumn();
                break;
            case R.id.tv_shiguanjialist:
                chooseShiGuan();
                break;
            case R.id.tv_sj_type:
                chooseType();
                break;
            case R.id.tv_startRack:
                chooseStartRack();
                break;

        }
    }

    /**
     * Both popups are anchored to columnTv and loaded once with setData when created.
     */
    private void chooseStartRack() {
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

    /**
     * The list arrives asynchronously in showShiGuanJiaList; a failure lands in onFailure.
     */
    private void chooseShiGuan() {
        //获取收集架信息
        presenter.getShiGuanGiaList();
    }

    /**
     * Handles a request for the setup. With no column name shown, it warns (Chinese when
     * uplanguage is 1, English otherwise), posts CurrentTabEvent(2) and sends nothing; otherwise
     * it posts the live bean.
     */
    @Subscribe
    public void postSeparateSetInfo(PostSeparateSetInfoEvent shouQiTypeEvent){
        if (TextUtils.isEmpty(columnTv.getText().toString())){
            ToastUtils.showToast( getContext(), CBGApplication.uplanguage==1? "请选择分离柱":"Please select the separation column");

            EventBus.getDefault().post(new CurrentTabEvent(2));
            return;
        }
        EventBus.getDefault().post(separateSetupInfoBean);
    }

    /**
     * 在分离方案设置的类型回调中设置
     * @param updateCVEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setGradientList(UpdateCVEvent updateCVEvent){
        //重新绘梯度
        if (updateCVEvent.isTimeType()){
            // time
            separateSetupInfoBean.setGradientType(0);
            // isTimeType decides whether later drawing and conversions use each point's time or
            // its CV as the x value.
            isTimeType = true;
        }
        else {
            // cv
            isTimeType = false;
            separateSetupInfoBean.setGradientType(1);
        }
        // Gradient type 0 means time and 1 means CV here; the sticky event passes that choice on.
        EventBus.getDefault().postSticky(new CVorTimeTypeEvent(separateSetupInfoBean.getGradientType()));

        //设置图
        setChartData(updateCVEvent.getGradientList());
    }


    private void setChartData(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans) {

        // A null or empty list is ignored, leaving the previous chart, gradientList and bean
        // gradient unchanged.
        if (gradientListBeans==null || gradientListBeans.size()==0)return;
        gradientList = gradientListBeans;
        separateSetupInfoBean.setGradientList(gradientListBeans);
        // The first point is published sticky so subscribers that register later still get it.
        EventBus.getDefault().postSticky(new FirstPointAboutRongJiEvent(gradientListBeans.get(0)));
        LineData data = chart.getData();


        ILineDataSet set = data.getDataSetByIndex(0);
        set.clear();
        // Every point is drawn with no ordering check, unlike setMpCharetData, which drops points
        // whose x does not increase.
        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientlistBean : gradientListBeans) {

            // 时间梯度表
            if (isTimeType){
                set.addEntry(new Entry((float) gradientlistBean.getTime(),
                        (float) gradientlistBean.getPercentB()));
            }
            // CV梯度表
            else {
                set.addEntry(new Entry((float) gradientlistBean.getCV(),
                        (float) gradientlistBean.getPercentB()));
            }
        }
        chart.setVisibleYRange(0, 100, YAxis.AxisDependency.LEFT);
        // The visible x span is at least 10: a largest x of 14 shows 0 to 14, and a largest x of 6
        // shows 0 to 10.
        chart.setVisibleXRange(0, chart.getXChartMax() > 10 ? chart.getXChartMax() : 10);
        data.notifyDataChanged();
        chart.notifyDataSetChanged();

        Description description = new Description();

        if (isTimeType){
            description.setText("Time（Min）");
        }
        else {
            description.setText(getString(R.string.column_volume_x) + "（CV）");
        }

        chart.setDescription(description);
        chart.invalidate();
    }


    /**
     * 获取梯度表并设置
     * @param separationResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setMpCharetData(SeparationResponse separationResponse) {
        // Only a true flag switches to time mode; a false one leaves isTimeType and the gradient
        // type as they were.
        if (separationResponse.isTimeType()){
            separateSetupInfoBean.setGradientType(0);
            isTimeType = true;
        }
        if (gradientList  == null) {
            gradientList = new ArrayList<>();
        }
        gradientList.clear();
        // xValue starts at -1 so that a first point at 0 is kept; the loop keeps only points whose
        // x is strictly greater than the last kept one, e.g. times 0, 2, 2, 1, 12 keep 0, 2 and
        // 12.
        float xValue = -1;

        // 设置梯度表
        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientlistBean : separationResponse.getGradientList()) {
            if (isTimeType){
                if ((float) gradientlistBean.getTime() > xValue) {
                    xValue = (float) gradientlistBean.getTime();
                    gradientList.add(gradientlistBean);
                }
            }
            else {
                if ((float) gradientlistBean.getCV() > xValue) {
                    xValue = (float) gradientlistBean.getCV();
                    gradientList.add(gradientlistBean);
                }
            }

        }

        // If no point survives, including when the response list is empty, four fixed points
        // replace it, so the bean and chart still get a gradient.
        if (gradientList.size() == 0) { // 默认梯度表
            gradientList.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(0, 10, 0, 90));
            gradientList.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(2, 10, 2, 90));
            gradientList.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(12, 80, 12, 20));
            gradientList.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(14, 80, 14, 20));
        }

        separateSetupInfoBean.setGradientList(gradientList);

        // gradientList is non-empty here, holding either filtered points or the defaults, so
        // get(0) has an element.
        EventBus.getDefault().postSticky(new FirstPointAboutRongJiEvent(gradientList.get(0)));
        // 绘制图
        LineData data = chart.getData();

        ILineDataSet set = data.getDataSetByIndex(0);
        set.clear();
        // The drawing pass applies the same strictly increasing x rule again, starting from -1.
        xValue = -1;
        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientlistBean : gradientList) {

            // 时间梯度表
            if (isTimeType){
                if ((float) gradientlistBean.getTime() > xValue) {
                    xValue = (float) gradientlistBean.getTime();
                    set.addEntry(new Entry((float) gradientlistBean.getTime(),
                            (float) gradientlistBean.getPercentB()));
                }
            }
            // CV梯度表
            else {
                if ((float) gradientlistBean.getCV() > xValue) {
                    xValue = (float) gradientlistBean.getCV();
                    set.addEntry(new Entry((float) gradientlistBean.getCV(),
                            (float) gradientlistBean.getPercentB()));
                }
            }
        }

        // Unlike setChartData, no visible x range is set here.
        chart.setVisibleYRange(0, 100, YAxis.AxisDependency.LEFT);
        Description description = new Description();

        if (isTimeType){
            description.setText("Time（min）");
        }
        else {
            description.setText(getString(R.string.column_volume_x) + "（CV）");
        }

        chart.setDescription(description);
        data.notifyDataChanged();
        chart.notifyDataSetChanged();
        chart.invalidate();
    }


    /**
     * Sets up a single "B%" line on the left axis (right axis off, x labels at the bottom, values
     * formatted as percentages) and the touch handling; initChart() without arguments repeats this
     * with points from gradientList.
     */
    private  void initChart( List<Entry> data){
        LineDataSet set = new LineDataSet(data, "B%");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.BLUE);
        set.setValueTextColor(Color.MAGENTA);
        set.setValueFormatter(new PercentFormatter());
        LineData lineData = new LineData(set);
        chart.setData(lineData);

        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();

        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(true);
        rightAxis.setEnabled(false);

        XAxis  xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        Description description = new Description();

        // isTimeType is still false during the first setup, so the first description is the CV
        // label.
        if (isTimeType){
            description.setText("Time（min）");
        }
        else {
            description.setText(getString(R.string.column_volume_x) + "（CV）");
        }
        chart.setDescription(description);
        chart.setNoDataText(getString(R.string.no_chart_data));

        chart.setVisibleYRange(0,100, YAxis.AxisDependency.LEFT);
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

        // enable dragging
        chart.setDragEnabled(true);

        // a single tap opens the gradient editor
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {}

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                // The tap editor needs a column: a CV of 0 shows a warning, and an empty speed
                // field makes the tap do nothing.
                double cv = flowRateListBean.getCV();
                if (cv==0){
                    ToastUtils.showToast( getContext(), CBGApplication.uplanguage==1? "请选择分离柱":"Please select the separation column");

                    return;
                }
                if (TextUtils.isEmpty(et_speed.getText().toString())) return;
                // The activity is started before the event is posted; postSticky lets it still
                // receive the gradient when it subscribes.
                startActivity(DeviceAboutChartActivity.class);
                float voluemView = Float.parseFloat(et_speed.getText().toString());
                // Converts gradientList in place with the typed speed, so the other axis of each
                // point matches the current speed and column before it is sent.
                convertGradientListBeans(voluemView,cv,gradientList);
                GradientListEvent gradientListEvent = new GradientListEvent(gradientList);
                gradientListEvent.setCV(cv);
                gradientListEvent.setFllewSpeed(voluemView);
                EventBus.getDefault().postSticky(gradientListEvent);
                if (gradientList != null && gradientList.size() > 0 ){
                    // Only a non-empty gradient also sends IsUpdateGradientDataEvent; this plain
                    // post reaches only subscribers registered at that moment.
                    EventBus.getDefault().post(new IsUpdateGradientDataEvent());
                }
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {}

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {}
        });



        chart.setDoubleTapToZoomEnabled(false);
        chart.invalidate();
    }

    /**
     * 根据UI上的流速CV转换梯度表
     * @param flowRate
     * @param newCv
     * @param gradientListBeans
     */
    private void convertGradientListBeans(float flowRate, double newCv , List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans) {
        // Zero flow returns before any division. Time mode: CV = time × flow ÷ column CV, e.g. 3
        // min at flow 40 with column CV 24 gives 5; CV mode: time = CV × column CV ÷ flow, e.g. 5
        // CV gives 3 min. A null list becomes an empty local one, so nothing changes.
        if (flowRate == 0) return;
        if (gradientListBeans == null){
            gradientListBeans = new ArrayList<>();
        }
        // 时间梯度表
        if (isTimeType){
            for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientlistBean : gradientListBeans) {
                gradientlistBean.setCV( gradientlistBean.getTime() * flowRate / newCv);
            }
        }
        // CV梯度表
        else {
            for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientlistBean : gradientListBeans) {
                gradientlistBean.setTime( gradientlistBean.getCV() * newCv / flowRate);
            }
        }
    }

    //接收分离柱选择信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEt_speed(FlashColumnListResponse.FlashColumnListBean bean){
        // A column with CV 0 is ignored entirely, leaving the name, speed and flow-rate entry
        // unchanged.
        if (bean.getCV()==0)return;
        new RepleceFlashNamePresenter().s445(bean.getName());
        columnTv.setText(bean.getName());
        // The speed field and the flow-rate entry start at the column's minimum flow rate.
        et_speed.setText(String.valueOf(bean.getFlowRateMin()));
        flowRateListBean.setValue(bean.getFlowRateMin());
        flowRateListBean.setCV(bean.getCV());

        separateSetupInfoBean.setFlashColumn(bean.getName());
        // Clearing and re-adding keeps the bean's flow-rate list at the single shared entry.
        flowRateListBeans.clear();
        flowRateListBeans.add(flowRateListBean);
        separateSetupInfoBean.setFlowRateList(flowRateListBeans);

        // Recomputing runs last because it reads the speed text and the CV set above.
        updateTimeWithFlowSpeed();
    }

    //根据柱子体积和流速更新时间
    private void updateTimeWithFlowSpeed() {
        // Uses the same formulas as convertGradientListBeans, but takes the speed from et_speed's
        // text, e.g. in CV mode with column CV 24 and speed 40 a 10 CV point becomes 6 min. The
        // sticky UpdateCVEvent is also received by this fragment's setGradientList, which redraws
        // the chart.
        double CV = flowRateListBean.getCV();
        Float value = Float.parseFloat(et_speed.getText().toString());

        if (gradientList == null) {
            return;
        }
        // 时间梯度表
        if (isTimeType){
            for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientlistBean : gradientList) {
                gradientlistBean.setCV(gradientlistBean.getTime() * value / CV);
            }
        }
        //CV梯度表
        else {
            for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientlistBean : gradientList) {
                gradientlistBean.setTime(gradientlistBean.getCV() * CV / value);
            }
        }
        EventBus.getDefault().postSticky(new UpdateCVEvent(gradientList));
    }

    //接收试管架选择信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void settv_Shiguanjia(TubeRackListResponse.TubeRackListBean bean){
        // The chosen rack fills the rack label, the collection volume field and the bean's racks,
        // tube volume and collection volume.
        tv_shiguanjialist.setText(bean.getRacks());
        et_collection_vol.setText(String.valueOf(bean.getCollectionVolume()));
        separateSetupInfoBean.setRacks(bean.getRacks());
        separateSetupInfoBean.setTubeVolume(bean.getTubeVolume());
        separateSetupInfoBean.setCollectionVolume(bean.getCollectionVolume());
    }
    // the rack picker (ChoooseShiGuanPop) posts its choice as a ShiguanjiaEvent
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void settv_Shiguanjia(com.zennetro.chembeango.presenter.model.event.ShiguanjiaEvent event) {
        // Unwraps the picker's event and reuses the rack handler above.
        settv_Shiguanjia(event.getTubeRackListBean());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTv_sj_type(ShouQiType shouQiType){
        tv_sj_type.setText(shouQiType.getName());
        // The collection mode type string must be numeric; it is parsed into the bean's int mode.
        separateSetupInfoBean.setCollectionMode(Integer.parseInt(shouQiType.getType()));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setStartRack(StartRack startRack){
        tv_startRack.setText(startRack.getName());
        // The start rack value is likewise parsed to an int.
        separateSetupInfoBean.setStartRack(Integer.parseInt(startRack.getValue()));
    }



    @SuppressLint("CheckResult")
    private void selectColumn() {
        // A non-cancelable progress dialog shows for one second; the RxJava timer fires off the
        // main thread, so the dismissal is posted to columnTv's UI thread.
        sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
        Observable.timer(1, TimeUnit.SECONDS).subscribe(aLong -> columnTv.post(() -> {
            if (sweetAlertDialog!=null){
                sweetAlertDialog.dismiss();
            }
        }));
        // The current load amount goes to the column chooser as the "loadAmout" argument, together
        // with id 1 on first creation.
        String loadAmout = et_loadamout.getText().toString();
        // The chooser is created once; later openings update the loadAmout argument in it.
        if (chooseFenlizhuPop == null) {
            chooseFenlizhuPop = new ChooseFenlizhuFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id",1);
            bundle.putString("loadAmout",loadAmout);
            chooseFenlizhuPop.setArguments(bundle);
        } else {
            // Reopening reuses the chooser and rewrites only this argument in its existing Bundle.
            chooseFenlizhuPop.getArguments().putString("loadAmout",loadAmout);
        }
        chooseFenlizhuPop.show(getFragmentManager(), "columnTv");
    }

    @Override
    public void showShiGuanJiaList(Object data) {
        // The tube-rack popup is created once; data must be a TubeRackListResponse or the cast
        // throws.
        if (choooseShiGuanPop==null)choooseShiGuanPop = new ChoooseShiGuanPop(getContext());

        choooseShiGuanPop.setPopupGravity(Gravity.BOTTOM);
        choooseShiGuanPop.showShiGuanJiaList((TubeRackListResponse)data);
        choooseShiGuanPop.showPopupWindow(columnTv);
    }

    @Override
    public void onFailure(String msg) {
        // Only dismisses the column-selection progress dialog if one was shown; no message
        // appears.
        if (sweetAlertDialog!=null){
            sweetAlertDialog.dismiss();
        }
    }





    /**
     * Rebuilds the chart with a new LineData from gradientList, drawing every point without an
     * ordering check, so gradientList must be non-null. Later redraws work on this new data set at
     * index 0. Its tap handler converts and posts GradientListEvent like the other one but does
     * not send IsUpdateGradientDataEvent.
     */
    private void initChart( ) {
        List<Entry> data = new ArrayList<>();
        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean : gradientList){
            // 时间梯度表
            if (isTimeType){
                    data.add(new Entry((float) gradientListBean.getTime(),
                            (float) gradientListBean.getPercentB()));
            }
            // CV梯度表
            else {
                    data.add(new Entry((float) gradientListBean.getCV(),
                            (float) gradientListBean.getPercentB()));
            }
        }
        LineDataSet set = new LineDataSet(data, "B%");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.BLUE);
        set.setValueTextColor(Color.MAGENTA);
        set.setValueFormatter(new PercentFormatter());
        LineData lineData = new LineData(set);
        chart.setData(lineData);

        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();

        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(true);
        rightAxis.setEnabled(false);

        XAxis  xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        Description description = new Description();

        if (isTimeType){
            description.setText("Time（Min）");
        }
        else {
            description.setText(getString(R.string.column_volume_x) + "（CV）");
        }
        chart.setDescription(description);
        chart.setNoDataText(getString(R.string.no_chart_data));

        chart.setVisibleYRange(0,100, YAxis.AxisDependency.LEFT);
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

        // enable dragging
        chart.setDragEnabled(true);

        // a single tap opens the gradient editor
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {}

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                double cv = flowRateListBean.getCV();
                if (cv==0){
                    ToastUtils.showToast( getContext(), CBGApplication.uplanguage==1? "请选择分离柱":"Please select the separation column");
                    return;
                }
                if (TextUtils.isEmpty(et_speed.getText().toString())) return;
                startActivity(DeviceAboutChartActivity.class);
                float voluemView = Float.parseFloat(et_speed.getText().toString());
                convertGradientListBeans(voluemView,cv,gradientList);
                GradientListEvent gradientListEvent = new GradientListEvent(gradientList);
                gradientListEvent.setCV(cv);
                gradientListEvent.setFllewSpeed(voluemView);
                EventBus.getDefault().postSticky(gradientListEvent);
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {}

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {}
        });



        chart.setDoubleTapToZoomEnabled(false);
        chart.invalidate();
    }
    //回调更新的曲线数据
    @Subscribe(sticky = true)
    public void setGradientFromMethod2UI(GradientFromMthondEvent event) {
       // A method's gradient replaces gradientList and the bean's list; posting UpdateCVEvent
       // makes setGradientList redraw, then initChart() rebuilds the chart from the new list. With
       // the default thread mode this runs on the posting thread, or inside register when the
       // event is already waiting.
       gradientList = event.getDefaultGradientList();
        separateSetupInfoBean.setGradientList(gradientList);
        EventBus.getDefault().postSticky(new UpdateCVEvent(gradientList));
        initChart();
    }
    /**
     * 更改方案默认分离柱
     * @param updateFlashNameEvent
     */
    @Subscribe
    public void updateFlashName(UpdateFlashNameEvent updateFlashNameEvent) {
        // Only the shown name and the bean's column change; the flow rate and CV stay as they
        // were.
        columnTv.setText(updateFlashNameEvent.getFlashColumn());
        separateSetupInfoBean.setFlashColumn(updateFlashNameEvent.getFlashColumn());
    }
    @Subscribe(sticky = true)
    public void setEt_speedFromMethon(FlashColumnListBeanFromMethodEvent flashColumnListBeanFromMethodEvent) {
        // A method's column goes through the same path as a picker choice, including the CV 0
        // check and the gradient recompute.
        setEt_speed(flashColumnListBeanFromMethodEvent.getFlashColumnListBean());
    }

    @Subscribe(sticky = true)
    @SuppressLint("SetTextI18n")
    public void setMethodData2UI(EtSetDataFromMethodEvent etSetDataFromMethodEvent) {
        // This local bean holds the method's data and shadows the field. Only the collection mode
        // is copied into the field directly; the numeric values reach it through the text
        // watchers, which setText triggers.
        SeparateMethodAllInput2Server.SeparateSetupInfoBean separateSetupInfoBean = etSetDataFromMethodEvent.getSeparateSetupInfoBean();

        // A wavelength of 0 is skipped, keeping the field's current text; in fixed-wavelength mode
        // no watcher is attached, so new text does not reach the bean.
        if (separateSetupInfoBean.getWavelengthChAMax() !=0){
            et_WavelengthChA.setText(""+separateSetupInfoBean.getWavelengthChAMax());
        }
        if (separateSetupInfoBean.getWavelengthChBMax() !=0){
            et_WavelengthChB.setText(""+separateSetupInfoBean.getWavelengthChBMax());
        }

        // Modes 0, 1 and 3 get a label; any other value leaves the label as it was, though the
        // mode is still copied below.
        switch (separateSetupInfoBean.getCollectionMode()) {
            case 0: // 阈值收集
                tv_sj_type.setText(getContext().getString(R.string.collection_mode_threshold));
                break;
            case 1: // 全部收集
                tv_sj_type.setText(getContext().getString(R.string.collection_mode_all));
                break;
            case 3: //Waste
                tv_sj_type.setText(getContext().getString(R.string.waste_mode));
                break;
            default:
                break;
        }
        this.separateSetupInfoBean.setCollectionMode(separateSetupInfoBean.getCollectionMode());
        et_loadamout.setText("" + separateSetupInfoBean.getLoadAmount());
        et_SampleWeight.setText("" + separateSetupInfoBean.getSampleWeight());
        et_CollectionThreshold.setText("" + separateSetupInfoBean.getCollectionThreshold());
        et_collection_vol.setText("" + separateSetupInfoBean.getCollectionVolume());
    }

}
