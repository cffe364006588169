/*
 * Builds and edits the separation settings for a device run: column, solvents A to D, flow speed,
 * detector wavelengths, collection and tube rack options, and a percent-B gradient shown on a line
 * chart. Every edit is written into one shared SeparateSetupInfoBean, which is posted on the
 * EventBus when a PostSeparateSetInfoEvent arrives. Most input reaches the fragment as EventBus
 * events from popups, the presenter and loaded methods, and it sends derived data (CV and speed,
 * solvent pair, first gradient point, gradient list) back out as sticky events. Gradient points
 * carry both a time and a CV value; flowRateListBean's CV and the speed field convert one into the
 * other, and isTimeType picks which one is the chart's X axis.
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
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.fragment.updatechartdata.DeviceAboutT4ChartActivity;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.RepleceFlashNamePresenter;
import com.zennetro.chembeango.presenter.model.CurrentTabEvent;
import com.zennetro.chembeango.presenter.model.FirstPointAboutRongJiEvent;
import com.zennetro.chembeango.presenter.model.FlashColumnListResponse.FlashColumnListBean;
import com.zennetro.chembeango.presenter.model.GradientListEvent;
import com.zennetro.chembeango.presenter.model.PostSeparateSetInfoEvent;
import com.zennetro.chembeango.presenter.model.RongjiNames;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server.SeparateSetupInfoBean;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server.TLCInfoBean;
import com.zennetro.chembeango.presenter.model.SeparationResponse;
import com.zennetro.chembeango.presenter.model.ShouQiType;
import com.zennetro.chembeango.presenter.model.StartRack;
import com.zennetro.chembeango.presenter.model.TubeRackListResponse;
import com.zennetro.chembeango.presenter.model.TubeRackListResponse.TubeRackListBean;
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
 * Acts as the click handler for the selector views and as the presenter's tube rack list view; the
 * presenter is created and bound in initView.
 */
public class T4SeparationSetFragment extends BaseFragment implements View.OnClickListener, DevicePresenter.ShiGuanJiaListView {
    LineChart chart;
    Entry selectEntry;
    private TextView columnTv;
    private ChooseRongJiFragment popA;
    private TextView solvent_a;
    private TextView solvent_b;
    private TextView solvent_c;
    private TextView solvent_d;
    private TextView tv_sj_type;
    private TextView tv_shiguanjialist;
    private TextView tv_startRack;
    private EditText et_loadamout;
    private EditText et_collection_vol;
    private EditText et_speed;
    private CheckBox cb_all_collect;
    EditText et_elsd;
    CheckBox cb_elsd;
    LinearLayout ll_elsd;
    EditText et_SampleWeight;
    EditText et_WavelengthChA;
    EditText et_WavelengthChB;
    EditText et_CollectionThreshold;
    ChooseFenlizhuFragment chooseFenlizhuPop;
    ChooseSjTypePop choooseSJTypePop;
    ChoooseShiGuanPop choooseShiGuanPop;
    ChoooseStartRackPopPop chooseStartRackPop;
    /**
     * View id of the solvent label tapped last, or -1 before any tap; onReceivedSolvent uses it to
     * decide which of the four slots a chosen solvent replaces.
     */
    private int selectSolvent = -1;
    List datas;
    SweetAlertDialog sweetAlertDialog;
    CheckBox cb_AuxiliarySupportFlag;
    DevicePresenter presenter;
    SeparateSetupInfoBean separateSetupInfoBean;//梯度/流速/溶剂/收集/耗材相关的数据封装
    /**
     * Holds exactly one entry, flowRateListBean, after a column is chosen; setEt_speed clears it
     * and adds that entry again.
     */
    List<SeparateSetupInfoBean.FlowRateListBean> flowRateListBeans;
    /**
     * Carries the column CV and the current speed. Its CV stays 0 until setEt_speed accepts a
     * column, and the chart tap handler refuses to open the gradient editor while it is 0.
     */
    SeparateSetupInfoBean.FlowRateListBean flowRateListBean;
    /**
     * Gradient points shared by the chart, the bean and the CV and time conversions; it is null
     * until a SeparationResponse, UpdateCVEvent or GradientFromMthondEvent arrives.
     */
    List<SeparateSetupInfoBean.GradientListBean> gradientList;
    List<TLCInfoBean.SolventListBean> solventList;
    /**
     * True when gradient points are plotted and sent by time; false means they are plotted by CV.
     * It is kept in step with the bean's gradient type (0 for time, 1 for CV).
     */
    boolean isTimeType = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a view rebuilt for the same fragment instance reuses it
        // and does not register listeners or the EventBus a second time.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_t4sepset, null, true);
            initView();
        }
        return contentView;
    }

    private void initView() {
        presenter = new DevicePresenter();
        presenter.setShiGuanJiaListView(this);
        // The bean and flowRateListBean must exist before the listeners are attached, because the
        // fixed wavelength branch writes into the bean at once and each watcher writes into it on
        // input.
        setDefaultSeparationSetData();
        initViewAndSetListener();
        datas = new ArrayList();
        // Registration comes last, so any sticky method event delivered here (for example from
        // setGradientFromMethod2UI or setMethodData2UI) finds the views and the bean in place.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("DefaultLocale")
    private void initViewAndSetListener() {
        chart = (LineChart) findViewById(R.id.chart);
        cb_elsd = (CheckBox) findViewById(R.id.cb_elsd);
        ll_elsd = findViewById(R.id.ll_elsd);
        et_elsd = (EditText) findViewById(R.id.et_elsd);
        // The ELSD check box and its threshold watcher are set up only when TempDatas.ElsdUVType
        // is 1; otherwise the box keeps its layout visibility and the ELSD values in the bean are
        // not set here.
        if (TempDatas.ElsdUVType == 1) {
            cb_elsd.setVisibility(View.VISIBLE);
            cb_elsd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ll_elsd.setVisibility(View.VISIBLE);
                        // Turning ELSD on also resets its collection threshold in the bean to 10,
                        // whatever the threshold field shows, until the user types a new value.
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
                public void onAfterInputText(String result) {
                    separateSetupInfoBean.setElsdCollectionThreshold(Integer.parseInt(result));
                }
            });
        }

        cb_all_collect = findViewById(R.id.cb_all_collect);
        // The full wave flag in the bean follows the check box directly.
        cb_all_collect.setOnCheckedChangeListener((buttonView, isChecked) -> separateSetupInfoBean.setStartFullWaveDetail(isChecked));

        cb_AuxiliarySupportFlag = findViewById(R.id.cb_AuxiliarySupportFlag);
        columnTv = (TextView) findViewById(R.id.sepset_columnTv);
        tv_startRack = (TextView) findViewById(R.id.tv_startRack);
        solvent_a = (TextView) findViewById(R.id.solvent_a);
        solvent_b = (TextView) findViewById(R.id.solvent_b);
        solvent_c = (TextView) findViewById(R.id.solvent_c);
        solvent_d = (TextView) findViewById(R.id.solvent_d);
        solvent_a.setOnClickListener(this);
        solvent_b.setOnClickListener(this);
        solvent_c.setOnClickListener(this);
        solvent_d.setOnClickListener(this);
        tv_sj_type = (TextView) findViewById(R.id.tv_sj_type);
        tv_shiguanjialist = (TextView) findViewById(R.id.tv_shiguanjialist);
        et_loadamout = (EditText) findViewById(R.id.et_loadamout);
        et_collection_vol = (EditText) findViewById(R.id.et_collection_vol);
        et_speed = (EditText) findViewById(R.id.et_speed);
        et_WavelengthChA = findViewById(R.id.et_WavelengthChA);
        et_WavelengthChB = findViewById(R.id.et_WavelengthChB);
        LinearLayout ll_WavelengthChA = findViewById(R.id.ll_WavelengthChA);
        LinearLayout ll_WavelengthChb = findViewById(R.id.ll_WavelengthChb);
        EditText et_StartTube = findViewById(R.id.et_StartTube);
        et_SampleWeight = findViewById(R.id.et_SampleWeight);
        et_CollectionThreshold = findViewById(R.id.et_CollectionThreshold);
        columnTv.setOnClickListener(this);
        tv_startRack.setOnClickListener(this);
        tv_sj_type.setOnClickListener(this);
        tv_shiguanjialist.setOnClickListener(this);

        // Speeds outside 1 to 200 show the range toast and are not stored. For example, 250 leaves
        // the previous speed in flowRateListBean, and no CVAndSpeedEvent is posted.
        et_speed.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onAfterInputText(String input) {
                double v = Double.parseDouble(input);
                if (v > 200 || v < 1) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.showShortToast(R.string.rate_range);
                        }
                    });
                    return;
                }

                flowRateListBean.setValue(v);
                // Posted sticky so that a screen registering later still gets the latest column CV
                // and speed pair.
                EventBus.getDefault().postSticky(new CVAndSpeedEvent(flowRateListBean.getCV(),flowRateListBean.getValue()));
            }
        });

        // Empty text is ignored, so clearing the field keeps the last parsed sample weight in the
        // bean.
        et_SampleWeight.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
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

        // The start tube field is looked up here as a local only; its value reaches the bean only
        // through this watcher.
        et_StartTube.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                separateSetupInfoBean.setStartTube(Integer.parseInt(s.toString()));
            }
        });

        // On instrument type 3 both channels are locked to TempDatas.FixWaveLength, with min and
        // max equal, and tapping either row shows the fixed wavelength toast. No watchers are
        // attached, so later setText calls change only the text.
        if (TempDatas.InstrumentType == 3){
            et_WavelengthChA.setText(TempDatas.FixWaveLength + "");
            et_WavelengthChB.setText(TempDatas.FixWaveLength + "");
            et_WavelengthChB.setEnabled(false);
            et_WavelengthChA.setEnabled(false);
            separateSetupInfoBean.setWavelengthChAMax(TempDatas.FixWaveLength);
            separateSetupInfoBean.setWavelengthChAMin(TempDatas.FixWaveLength);
            separateSetupInfoBean.setWavelengthChBMax(TempDatas.FixWaveLength);
            separateSetupInfoBean.setWavelengthChBMin(TempDatas.FixWaveLength);
            ll_WavelengthChb.setOnClickListener(v -> Toast.makeText(getContext(), getString(R.string.fix_length_des), Toast.LENGTH_SHORT).show());
            ll_WavelengthChA.setOnClickListener(v -> Toast.makeText(getContext(), getString(R.string.fix_length_des), Toast.LENGTH_SHORT).show());
        } else {
            // A wavelength is stored only when WaveLengthUtils.checkWaveLength accepts it; a
            // rejected value leaves the previous channel A setting in the bean. One entered value
            // is used as both min and max.
            et_WavelengthChA.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        return;
                    }
                    double d = Double.parseDouble(s.toString());
                    if (WaveLengthUtils.checkWaveLength(d)) {
                        separateSetupInfoBean.setWavelengthChAMax(d);
                        separateSetupInfoBean.setWavelengthChAMin(d);
                    }
                }
            });
            // Works like channel A: a value passing the check becomes both min and max for channel
            // B.
            et_WavelengthChB.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        return;
                    }
                    double d = Double.parseDouble(s.toString());
                    if (WaveLengthUtils.checkWaveLength(d)) {
                        separateSetupInfoBean.setWavelengthChBMax(d);
                        separateSetupInfoBean.setWavelengthChBMin(d);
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

        cb_AuxiliarySupportFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean stores the auxiliary support flag as 1 for checked and 0 for unchecked.
                separateSetupInfoBean.setAuxiliarySupportFlag(isChecked ? 1 : 0);
            }
        });
        et_collection_vol.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                if (!TextUtils.isEmpty(string)) {
                    Double collectionVolume = Double.valueOf(string);
                    separateSetupInfoBean.setCollectionVolume(collectionVolume);
                }
            }
        });

        // The labels match the default names in setDefaultSeparationSetData slot by slot, so the
        // text of A to D agrees with solventList until the user picks another solvent.
        if ("en".equals(CBGApplication.language)) {
            solvent_a.setText("Petroleum ether");
            solvent_b.setText("Ethyl acetate");
            solvent_c.setText("Dichloromethane");
            solvent_d.setText("Methanol");
        } else {
            solvent_a.setText("甲醇");
            solvent_b.setText("正己烷");
            solvent_c.setText("石油醚");
            solvent_d.setText("乙酸乙酯");
        }

    }

    /**
     * Fills the bean with starting values: gradient type 1 (CV mode), collection mode 0, rack
     * string "0", tube volume 0, start rack and start tube 1, air purge on, and 10 for collection
     * volume, load amount and sample weight. The column name and solvent are empty.
     */
    private void setDefaultSeparationSetData() {
        separateSetupInfoBean = new SeparateSetupInfoBean();
        separateSetupInfoBean.setLoadColumn("");
        flowRateListBeans = new ArrayList<>();
        flowRateListBean = new SeparateSetupInfoBean.FlowRateListBean();
        separateSetupInfoBean.setSolvent("");
        separateSetupInfoBean.setGradientType(1);
        separateSetupInfoBean.setTypeChA(0);
        separateSetupInfoBean.setTypeChB(0);
        separateSetupInfoBean.setCollectionMode(0);
        separateSetupInfoBean.setRacks(String.valueOf(0));
        separateSetupInfoBean.setTubeVolume(0);
        separateSetupInfoBean.setCollectionVolume((double) 10);
        separateSetupInfoBean.setLoadAmount((double) 10);
        separateSetupInfoBean.setSampleWeight((double) 10);
        separateSetupInfoBean.setAirPurgeFlag(1);
        separateSetupInfoBean.setChangecolumnFlag(0);
        separateSetupInfoBean.setRepeatFlag(0);
        separateSetupInfoBean.setSaveFlag(0);
        separateSetupInfoBean.setAuxiliarySupportFlag(0);
        separateSetupInfoBean.setHoldCV(0);
        separateSetupInfoBean.setStartRack(1);
        separateSetupInfoBean.setStartTube(1);
        // solventList slots 0 to 3 match channels A to D; setChartData and onReceivedSolvent index
        // into it directly, so it must keep four entries in this order.
        solventList = new ArrayList<>();
        if ("en".equals(CBGApplication.language)) {
            solventList.add(new TLCInfoBean.SolventListBean("Petroleum ether", "A"));
            solventList.add(new TLCInfoBean.SolventListBean("Ethyl acetate", "B"));
            solventList.add(new TLCInfoBean.SolventListBean("Dichloromethane", "C"));
            solventList.add(new TLCInfoBean.SolventListBean("Methanol", "D"));
        } else {
            solventList.add(new TLCInfoBean.SolventListBean("甲醇", "A"));
            solventList.add(new TLCInfoBean.SolventListBean("正己烷", "B"));
            solventList.add(new TLCInfoBean.SolventListBean("石油醚", "C"));
            solventList.add(new TLCInfoBean.SolventListBean("乙酸乙酯", "D"));
        }
        separateSetupInfoBean.setSolventList(solventList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and removing the three sticky method events stops a later instance of this
        // screen from getting stale column, gradient or field values when it registers.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(FlashColumnListBeanFromMethodEvent.class);
        EventBus.getDefault().removeStickyEvent(GradientFromMthondEvent.class);
        EventBus.getDefault().removeStickyEvent(EtSetDataFromMethodEvent.class);
    }

    /**
     * A solvent choice replaces the name in the slot of the label tapped last. With selectSolvent
     * still -1, no case matches and the event is ignored.
     */
    @Subscribe
    public void onReceivedSolvent(TLCInfoBean.SolventListBean mSolventListBean) {
        switch (selectSolvent) {
            case R.id.solvent_a:
                solventList.get(0).setSolvent(mSolventListBean.getName());
                solvent_a.setText(mSolventListBean.getName());
                break;
            case R.id.solvent_b:
                solventList.get(1).setSolvent(mSolventListBean.getName());
                solvent_b.setText(mSolventListBean.getName());
                break;
            case R.id.solvent_c:
                solventList.get(2).setSolvent(mSolventListBean.getName());
                solvent_c.setText(mSolventListBean.getName());
                break;
            case R.id.solvent_d:
                solventList.get(3).setSolvent(mSolventListBean.getName());
                solvent_d.setText(mSolventListBean.getName());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // While the device is disconnected every selector is blocked and only the disconnect toast
        // is shown.
        if (!CBGApplication.isDeviceConnect) {
            showToast(getString(R.string.disconncet));
            return;
        }
        switch (v.getId()) {
            case R.id.sepset_columnTv:
                selectColumn();
                break;
            case R.id.solvent_a:
            case R.id.solvent_b:
            case R.id.solvent_c:
            case R.id.solvent_d:
                selectSolvent = v.getId();
                // The solvent popup is created once, but setData runs before every show, and the
                // tapped view's id is passed to it.
                if (popA == null) {
                    popA = new ChooseRongJiFragment(getContext());
                }
                popA.setData();
                popA.showPopupWindow(v.getId());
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
     * Created and filled once; later taps reuse the same popup, which is anchored to the column
     * label.
     */
    private void chooseStartRack() {
        if (chooseStartRackPop == null) {
            chooseStartRackPop = new ChoooseStartRackPopPop(getContext());
            chooseStartRackPop.setData();
        }
        chooseStartRackPop.showPopupWindow(columnTv);
    }

    /**
     * Same lazy creation as the start rack popup, so its data is loaded only on the first tap.
     */
    private void chooseType() {
        if (choooseSJTypePop == null) {
            choooseSJTypePop = new ChooseSjTypePop(getContext());
            choooseSJTypePop.setData();
        }
        choooseSJTypePop.showPopupWindow(columnTv);
    }

    private void chooseShiGuan() {
        // Nothing opens here: the presenter calls back showShiGuanJiaList with the rack list, or
        // onFailure with a message.
        presenter.getShiGuanGiaList();
    }

    /**
     * Posts the whole bean only when a column name is shown. Otherwise it shows a toast and posts
     * CurrentTabEvent(2), and nothing is sent.
     */
    @Subscribe
    public void postSeparateSetInfo(PostSeparateSetInfoEvent postSeparateSetInfoEvent) {
        if (TextUtils.isEmpty(columnTv.getText().toString())) {
            ToastUtils.showToast(getContext(), CBGApplication.uplanguage == 1 ? "请选择分离柱" : "Please select the separation column");
            EventBus.getDefault().post(new CurrentTabEvent(2));
            return;
        }
        EventBus.getDefault().post(separateSetupInfoBean);
    }

    /**
     * Besides outside senders, this also gets the UpdateCVEvent that this fragment posts itself
     * from updateTimeWithFlowSpeed and setGradientFromMethod2UI, because posting sticky also
     * delivers to current subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setGradientList(UpdateCVEvent updateCVEvent) {
        if (updateCVEvent.isTimeType()) {
            separateSetupInfoBean.setGradientType(0);
            isTimeType = true;
        } else {
            isTimeType = false;
            separateSetupInfoBean.setGradientType(1);
        }
        setChartData(updateCVEvent.getGradientList());
    }

    /**
     * An empty or null list changes nothing. Otherwise the list is stored, its solvent pair and
     * first point are broadcast, and the existing chart dataset is refilled. The chart is redrawn
     * only if initChart has already set chart data.
     */
    private void setChartData(List<SeparateSetupInfoBean.GradientListBean> gradientList) {
        if (gradientList == null || gradientList.size() == 0) return;
        this.gradientList = gradientList;
        separateSetupInfoBean.setGradientList(gradientList);
        // The first point's channel picks the two solvents. For example, "BD" sends slots 1 and 3
        // (B and D). An unknown channel gives an empty pair, so no RongjiNames event is posted.
        String channel = gradientList.get(0).getChannel();
        List<TLCInfoBean.SolventListBean> rongjiNames = new ArrayList<>();
        if ("AB".equals(channel)) {
            rongjiNames.add(solventList.get(0));
            rongjiNames.add(solventList.get(1));
        } else if ("AC".equals(channel)) {
            rongjiNames.add(solventList.get(0));
            rongjiNames.add(solventList.get(2));
        } else if ("AD".equals(channel)) {
            rongjiNames.add(solventList.get(0));
            rongjiNames.add(solventList.get(3));
        } else if ("BC".equals(channel)) {
            rongjiNames.add(solventList.get(1));
            rongjiNames.add(solventList.get(2));
        } else if ("BD".equals(channel)) {
            rongjiNames.add(solventList.get(1));
            rongjiNames.add(solventList.get(3));
        } else if ("CD".equals(channel)) {
            rongjiNames.add(solventList.get(2));
            rongjiNames.add(solventList.get(3));
        }
        if (rongjiNames.size() == 2)
            EventBus.getDefault().postSticky(new RongjiNames(rongjiNames));
        EventBus.getDefault().postSticky(new FirstPointAboutRongJiEvent(gradientList.get(0)));
        LineData data = chart.getData();
        if (data == null) return;
        ILineDataSet set = data.getDataSetByIndex(0);
        // The existing dataset is cleared and refilled, so its colour, label and formatter from
        // initChart stay in place.
        set.clear();
        for (SeparateSetupInfoBean.GradientListBean gradientListBean : gradientList) {
            if (isTimeType) {
                set.addEntry(new Entry((float) gradientListBean.getTime(), (float) gradientListBean.getPercentB()));
            } else {
                set.addEntry(new Entry((float) gradientListBean.getCV(), (float) gradientListBean.getPercentB()));
            }
        }
        data.notifyDataChanged();
        chart.notifyDataSetChanged();
        chart.setVisibleYRange(0, 100, YAxis.AxisDependency.LEFT);
        // The visible X span is at least 10 units. A gradient ending at 14 shows 0 to 14, and one
        // ending at 6 still shows 0 to 10.
        chart.setVisibleXRange(0, chart.getXChartMax() > 10 ? chart.getXChartMax() : 10);
        Description description = new Description();
        if (isTimeType) {
            description.setText("Time（Min）");
        } else {
            description.setText(getString(R.string.column_volume_x) + "（CV）");
        }
        chart.setDescription(description);
        chart.invalidate();
    }

    /**
     * A time type response switches to time mode, but a non-time response leaves isTimeType and
     * the bean's gradient type unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setMpCharetData(SeparationResponse mSeparationResponse) {
        if (mSeparationResponse.isTimeType()) {
            separateSetupInfoBean.setGradientType(0);
            isTimeType = true;
        }
        gradientList = mSeparationResponse.getGradientList();
        // An empty response list gets four default points added into it before it is stored in the
        // bean and drawn.
        if (gradientList.size() == 0) {
            gradientList.add(new SeparateSetupInfoBean.GradientListBean(0, 10, 0, 90));
            gradientList.add(new SeparateSetupInfoBean.GradientListBean(2, 10, 2, 90));
            gradientList.add(new SeparateSetupInfoBean.GradientListBean(12, 80, 12, 20));
            gradientList.add(new SeparateSetupInfoBean.GradientListBean(14, 80, 14, 20));
        }
        separateSetupInfoBean.setGradientList(gradientList);
        EventBus.getDefault().postSticky(new FirstPointAboutRongJiEvent(gradientList.get(0)));
        initChart();
    }

    /**
     * Builds a new dataset and replaces the chart data each time, and sets the axes, description,
     * visible ranges and listeners again. Plot X is time or CV, as isTimeType selects, and Y is
     * percent B.
     */
    private void initChart() {
        List<Entry> entries;
        entries = new ArrayList<>();
        for (SeparateSetupInfoBean.GradientListBean gradientListBean : gradientList) {
            if (isTimeType) {
                entries.add(new Entry((float) gradientListBean.getTime(), (float) gradientListBean.getPercentB()));
            } else {
                entries.add(new Entry((float) gradientListBean.getCV(), (float) gradientListBean.getPercentB()));
            }
        }
        LineDataSet dataSet = new LineDataSet(entries, "B%");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(Color.BLUE);
        dataSet.setValueTextColor(Color.MAGENTA);
        dataSet.setValueFormatter(new PercentFormatter());
        LineData data = new LineData(dataSet);
        chart.setData(data);
        //隐藏右侧Y坐标轴
        YAxis yAxisLeft = chart.getAxisLeft();
        YAxis yAxisRight = chart.getAxisRight();
        yAxisLeft.setDrawLabels(true);
        yAxisLeft.setDrawAxisLine(true);
        // Only the left Y axis is shown; the B% dataset is tied to it, and the visible Y range is
        // held to 0 to 100.
        yAxisRight.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        Description description = new Description();
        if (isTimeType) {
            description.setText("Time（Min）");
        } else {
            description.setText(getString(R.string.column_volume_x) + "（CV）");
        }
        chart.setDescription(description);
        chart.setNoDataText(getString(R.string.no_chart_data));
        chart.setVisibleYRange(0, 100, YAxis.AxisDependency.LEFT);
        chart.setVisibleXRange(0, chart.getXChartMax() > 10 ? chart.getXChartMax() : 10);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Holds the entry selected last, and is reset to null when the chart reports no
                // selection.
                selectEntry = e;
            }

            @Override
            public void onNothingSelected() {
                selectEntry = null;
            }
        });
        chart.setDragEnabled(true);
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

            // A single tap opens the gradient editor only when a column with nonzero CV is set and
            // the speed field has text. Each point's other coordinate is recomputed, and the list
            // goes out as a sticky GradientListEvent, so the new activity can still get it after
            // it starts.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                double cv = flowRateListBean.getCV();
                if (cv == 0) {
                    ToastUtils.showToast(getContext(), CBGApplication.uplanguage == 1 ? "请选择分离柱" : "Please select the separation column");
                    return;
                }
                if (TextUtils.isEmpty(et_speed.getText())) {
                    Util.showShortToast(R.string.rate_range);
                    return;
                }
                startActivity(DeviceAboutT4ChartActivity.class);
                float fllewSpeed = Float.parseFloat(et_speed.getText().toString());
                convertGradientListBeans(fllewSpeed, cv, gradientList);
                GradientListEvent gradientListEvent = new GradientListEvent(gradientList);
                gradientListEvent.setCV(cv);
                gradientListEvent.setFllewSpeed(fllewSpeed);
                EventBus.getDefault().postSticky(gradientListEvent);
                if (gradientList != null && gradientList.size() > 0) {
                    // The extra IsUpdateGradientDataEvent goes out only when there are points to
                    // update.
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
     * Derives the missing coordinate of each point in place. Time mode: CV = time × speed / cv, so
     * 10 min at speed 20 with cv 40 gives 5. CV mode: time = CV × cv / speed, so 5 × 40 / 20 gives
     * 10. A zero speed returns without changes.
     */
    private void convertGradientListBeans(float flewSpeed, double cv, List<SeparateSetupInfoBean.GradientListBean> gradientList) {
        if (flewSpeed == 0) return;
        if (isTimeType) {
            for (SeparateSetupInfoBean.GradientListBean gradientListBean : gradientList) {
                gradientListBean.setCV(gradientListBean.getTime() * flewSpeed / cv);
            }
        } else {
            for (SeparateSetupInfoBean.GradientListBean gradientListBean : gradientList) {
                gradientListBean.setTime(gradientListBean.getCV() * cv / flewSpeed);
            }
        }
    }

    /**
     * Handles a chosen column. A column with CV 0 is ignored entirely. Otherwise the name is
     * passed to RepleceFlashNamePresenter.s445 and shown, the speed is set to the column's minimum
     * flow rate, and that rate with the CV becomes the bean's only flow rate entry. Gradient
     * points are then recomputed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEt_speed(FlashColumnListBean flashColumnListBean) {
        if (flashColumnListBean.getCV() == 0) return;
        new RepleceFlashNamePresenter().s445(flashColumnListBean.getName());
        columnTv.setText(flashColumnListBean.getName());
        // Setting the text also fires the speed watcher above, which checks the 1 to 200 range and
        // may post a CVAndSpeedEvent.
        et_speed.setText(String.valueOf(flashColumnListBean.getFlowRateMin()));
        flowRateListBean.setValue(flashColumnListBean.getFlowRateMin());
        flowRateListBean.setCV(flashColumnListBean.getCV());
        separateSetupInfoBean.setFlashColumn(flashColumnListBean.getName());
        flowRateListBeans.clear();
        flowRateListBeans.add(flowRateListBean);
        separateSetupInfoBean.setFlowRateList(flowRateListBeans);
        updateTimeWithFlowSpeed();
    }

    /**
     * Applies the same time and CV formulas as convertGradientListBeans, with speed parsed from
     * the speed field. The result is posted as a sticky UpdateCVEvent, which also returns to
     * setGradientList here. If no gradient list has arrived yet, it logs and stops.
     */
    private void updateTimeWithFlowSpeed() {
        double cv = flowRateListBean.getCV();
        float flewSpeed = Float.parseFloat(et_speed.getText().toString());
        if (gradientList == null) {
            Log.e("aaa", "SeparationSetFragment updateTimeWithFlowSpeed error gradientList==null");
            return;
        }
        if (isTimeType) {
            for (SeparateSetupInfoBean.GradientListBean gradientListBean : gradientList) {
                gradientListBean.setCV(gradientListBean.getTime() * flewSpeed / cv);
            }
        } else {
            for (SeparateSetupInfoBean.GradientListBean gradientListBean : gradientList) {
                gradientListBean.setTime(gradientListBean.getCV() * cv / flewSpeed);
            }
        }
        EventBus.getDefault().postSticky(new UpdateCVEvent(gradientList));
    }


    /**
     * Shows the chosen rack and stores its list position as the bean's racks string, plus its tube
     * and collection volumes. Setting the collection field text also runs its watcher, which
     * writes the same volume again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void settv_Shiguanjia(ShiguanjiaEvent event) {
        TubeRackListBean mTubeRackListBean = event.getTubeRackListBean();
        tv_shiguanjialist.setText(mTubeRackListBean.getRacks());
        et_collection_vol.setText(String.valueOf(mTubeRackListBean.getCollectionVolume()));
        separateSetupInfoBean.setRacks("" + event.getPosition());
        separateSetupInfoBean.setTubeVolume(mTubeRackListBean.getTubeVolume());
        separateSetupInfoBean.setCollectionVolume(mTubeRackListBean.getCollectionVolume());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTv_sj_type(ShouQiType shouQiType) {
        tv_sj_type.setText(shouQiType.getName());
        // The popup's type string must hold an integer, because it is parsed as the bean's
        // collection mode.
        separateSetupInfoBean.setCollectionMode(Integer.parseInt(shouQiType.getType()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setStartRack(StartRack startRack) {
        tv_startRack.setText(startRack.getName());
        // The start rack value string is parsed as an integer for the bean.
        separateSetupInfoBean.setStartRack(Integer.parseInt(startRack.getValue()));
    }

    /**
     * Shows a non-cancelable progress dialog that a one second timer closes on the main thread,
     * then opens the column chooser with the current load amount text.
     */
    @SuppressLint("CheckResult")
    private void selectColumn() {
        sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (sweetAlertDialog != null)
                            sweetAlertDialog.dismiss();
                    }
                });
        String loadCount = et_loadamout.getText().toString();
        // The popup and its arguments are created only once; later openings update loadAmout in
        // them.
        if (chooseFenlizhuPop == null) {
            chooseFenlizhuPop = new ChooseFenlizhuFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", 0);
            bundle.putString("loadAmout", loadCount);
            chooseFenlizhuPop.setArguments(bundle);
        } else {
            chooseFenlizhuPop.getArguments().putString("loadAmout", loadCount);
        }
        chooseFenlizhuPop.show(getFragmentManager(), "columnTv");
    }

    /**
     * Called by the presenter when the rack list request fails; it also closes any progress dialog
     * still shown.
     */
    @Override
    public void onFailure(String s) {
        if (sweetAlertDialog != null)
            sweetAlertDialog.dismiss();
        showToast(s);
    }

    /**
     * The presenter's result is cast to TubeRackListResponse. The popup is created on first use
     * and then reused, and it is shown at the bottom, anchored to the column label.
     */
    @Override
    public void showShiGuanJiaList(Object o) {
        if (choooseShiGuanPop == null) {
            choooseShiGuanPop = new ChoooseShiGuanPop(getContext());
        }
        choooseShiGuanPop.setPopupGravity(Gravity.BOTTOM);
        choooseShiGuanPop.showShiGuanJiaList((TubeRackListResponse) o);
        choooseShiGuanPop.showPopupWindow(columnTv);
    }

    /**
     * Sticky, so a gradient from a loaded method is applied even if it was posted before
     * registration. It replaces the list, sends the sticky UpdateCVEvent and rebuilds the chart.
     */
    @Subscribe(sticky = true)
    public void setGradientFromMethod2UI(GradientFromMthondEvent gradientFromMthondEvent) {
        gradientList = gradientFromMthondEvent.getDefaultGradientList();
        separateSetupInfoBean.setGradientList(gradientList);
        EventBus.getDefault().postSticky(new UpdateCVEvent(gradientList));
        initChart();
    }

    /**
     * Changes only the shown and stored column name; CV and flow rate stay as they were.
     */
    @Subscribe
    public void updateFlashName(UpdateFlashNameEvent event) {
        columnTv.setText(event.getFlashColumn());
        separateSetupInfoBean.setFlashColumn(event.getFlashColumn());
    }

    /**
     * A column from a loaded method is handled exactly like one picked in the chooser.
     */
    @Subscribe(sticky = true)
    public void setEt_speedFromMethon(FlashColumnListBeanFromMethodEvent gradientFromMthondEvent) {
        setEt_speed(gradientFromMthondEvent.getFlashColumnListBean());
    }

    /**
     * The local separateSetupInfoBean shadows the field. Only the collection mode is copied to the
     * field directly; the other values reach it through the watchers that setText fires.
     * Wavelengths of 0 leave the fields as they are.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(sticky = true)
    public void setMethodData2UI(EtSetDataFromMethodEvent etSetDataFromMethodEvent) {
        SeparateSetupInfoBean separateSetupInfoBean = etSetDataFromMethodEvent.getSeparateSetupInfoBean();
        if (separateSetupInfoBean.getWavelengthChAMax() != 0) {
            et_WavelengthChA.setText(separateSetupInfoBean.getWavelengthChAMax() + "");
        }

        if (separateSetupInfoBean.getWavelengthChBMax() != 0) {
            et_WavelengthChB.setText(separateSetupInfoBean.getWavelengthChBMax() + "");
        }

        // Modes 0, 1 and 3 have labels. Any other mode keeps the current label, but it is still
        // copied into the bean below.
        switch (separateSetupInfoBean.getCollectionMode()) {
            case 0:
                tv_sj_type.setText(getContext().getString(R.string.collection_mode_threshold));
                break;
            case 1:
                tv_sj_type.setText(getContext().getString(R.string.collection_mode_all));
                break;
            case 3:
                tv_sj_type.setText(getContext().getString(R.string.waste_mode));
                break;
            default:
                break;
        }
        this.separateSetupInfoBean.setCollectionMode(separateSetupInfoBean.getCollectionMode());
        et_loadamout.setText(separateSetupInfoBean.getLoadAmount() + "");
        et_SampleWeight.setText(separateSetupInfoBean.getSampleWeight() + "");
        et_CollectionThreshold.setText(separateSetupInfoBean.getCollectionThreshold() + "");
        et_collection_vol.setText(separateSetupInfoBean.getCollectionVolume() + "");
    }
}
