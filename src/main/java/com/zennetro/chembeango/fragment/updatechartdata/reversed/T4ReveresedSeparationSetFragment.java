/*
 * Collects the settings of one separation run into a single SeparateSetupInfoBean and draws its
 * solvent gradient as a B% line chart. Text fields, check boxes and choosers write into that bean
 * as the user edits. EventBus messages from other screens also fill it: column choice, rack,
 * collection mode, gradients and a whole saved method. flowRateListBean carries the column CV and
 * flow rate used to convert each gradient point between CV and minutes, and isTimeType picks which
 * of the two the chart plots. On PostSeparateSetInfoEvent the bean itself is posted to whoever
 * assembles the run.
 */
package com.zennetro.chembeango.fragment.updatechartdata.reversed;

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
import com.zennetro.chembeango.fragment.device.ChoooseShiGuanPop;
import com.zennetro.chembeango.fragment.device.ChoooseStartRackPopPop;
import com.zennetro.chembeango.fragment.device.ChooseFenlizhuFragment;
import com.zennetro.chembeango.fragment.device.ChooseRongJiFragment;
import com.zennetro.chembeango.fragment.device.ChooseSjTypePop;
import com.zennetro.chembeango.fragment.device.MyTextWatcher;
import com.zennetro.chembeango.fragment.device.WaveLengthUtils;
import com.zennetro.chembeango.fragment.updatechartdata.DeviceAboutT4ChartActivity;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.RepleceFlashNamePresenter;
import com.zennetro.chembeango.presenter.model.CurrentTabEvent;
import com.zennetro.chembeango.presenter.model.FirstPointAboutRongJiEvent;
import com.zennetro.chembeango.presenter.model.FlashColumnListResponse;
import com.zennetro.chembeango.presenter.model.GradientListEvent;
import com.zennetro.chembeango.presenter.model.PostSeparateSetInfoEvent;
import com.zennetro.chembeango.presenter.model.RongjiNames;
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
 * Implements ShiGuanJiaListView so that DevicePresenter can hand the tube rack list, or a failure
 * message, back to this fragment.
 */
public class T4ReveresedSeparationSetFragment extends BaseFragment implements View.OnClickListener, DevicePresenter.ShiGuanJiaListView {

    private TextView columnTv, tv_sj_type, tv_shiguanjialist, tv_startRack;
    private TextView solvent_a, solvent_b, solvent_c, solvent_d;
    private EditText et_speed, et_loadamout, et_collection_vol;
    private CheckBox cb_all_collect;
    LineChart chart;
    EditText et_SampleWeight, et_CollectionThreshold, et_elsd, et_WavelengthChA, et_WavelengthChB;
    CheckBox cb_AuxiliarySupportFlag;
    LinearLayout ll_elsd;
    CheckBox cb_elsd;
    SweetAlertDialog sweetAlertDialog;
    /**
     * After a column is chosen this holds exactly one entry, flowRateListBean, because setEt_speed
     * clears it before adding.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.FlowRateListBean> flowRateListBeans;
    List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventList;
    /**
     * The list the chart plots. The same list object is passed to
     * separateSetupInfoBean.setGradientList, and the conversions below edit its beans in place.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList;
    SeparateMethodAllInput2Server.SeparateSetupInfoBean separateSetupInfoBean;
    /**
     * Holds the chosen column's CV and the current flow rate. CV stays 0 until a column with a
     * nonzero CV arrives, and chart taps are refused while it is 0.
     */
    SeparateMethodAllInput2Server.SeparateSetupInfoBean.FlowRateListBean flowRateListBean;
    List datas;
    private ChooseRongJiFragment popA;
    ChooseFenlizhuFragment chooseFenlizhuPop;
    ChoooseShiGuanPop choooseShiGuanPop;
    ChooseSjTypePop choooseSJTypePop;
    ChoooseStartRackPopPop chooseStartRackPop;

    /**
     * Id of the solvent button whose chooser is open. It is -1 until a button is tapped, and while
     * it matches no button, onReceivedSolvent ignores results.
     */
    private int selectSolvent = -1;
    DevicePresenter presenter;

    /**
     * True when gradient x values are minutes and false when they are column volumes. This matches
     * gradient type 0 and 1 in the bean.
     */
    boolean isTimeType = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept across view recreation, so initView and its EventBus registration
        // run once per fragment instance. Registering the same subscriber twice would make
        // EventBus throw.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_t4sepset, null, true);
            initView();
        }
        return contentView;
    }

    /**
     * Order matters here: the bean defaults must exist before the listeners and the
     * fixed-wavelength branch write to it. Registering last means sticky events from a loaded
     * method arrive only after every view is bound.
     */
    private void initView() {
        presenter = new DevicePresenter();
        presenter.setShiGuanJiaListView(this);
        setDefaultSeparationSetData();
        initViewAndSetListener();
        datas = new ArrayList();
        // Registering delivers any pending sticky events at once, so the method handlers at the
        // end of the class can run inside this call.
        EventBus.getDefault().register(this);
    }


    @SuppressLint("DefaultLocale")
    private void initViewAndSetListener() {
        chart = (LineChart) findViewById(R.id.chart);
        cb_elsd = (CheckBox) findViewById(R.id.cb_elsd);
        ll_elsd = (LinearLayout) findViewById(R.id.ll_elsd);
        et_elsd = (EditText) findViewById(R.id.et_elsd);
        // The ELSD check box and its threshold field are wired only when TempDatas.ElsdUVType is
        // 1. Otherwise the check box keeps its layout visibility and has no listeners.
        if (TempDatas.ElsdUVType == 1) {
            cb_elsd.setVisibility(View.VISIBLE);

            cb_elsd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        ll_elsd.setVisibility(View.VISIBLE);
                        // Turning ELSD on resets the threshold to 10, whatever the threshold field
                        // currently shows.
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
                public void onAfterInputText(String s) {
                    separateSetupInfoBean.setElsdCollectionThreshold(Integer.parseInt(s));
                }
            });
        }

        cb_all_collect = (CheckBox) findViewById(R.id.cb_all_collect);
        // The full-wave detail flag follows the check box directly, as true or false.
        cb_all_collect.setOnCheckedChangeListener((buttonView, isChecked) -> separateSetupInfoBean.setStartFullWaveDetail(isChecked));

        cb_AuxiliarySupportFlag = (CheckBox) findViewById(R.id.cb_AuxiliarySupportFlag);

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
        et_WavelengthChA = (EditText) findViewById(R.id.et_WavelengthChA);
        et_WavelengthChB = (EditText) findViewById(R.id.et_WavelengthChB);
        LinearLayout ll_WavelengthChA = (LinearLayout) findViewById(R.id.ll_WavelengthChA);
        LinearLayout ll_WavelengthChB = (LinearLayout) findViewById(R.id.ll_WavelengthChb);
        EditText et_StartTube = (EditText) findViewById(R.id.et_StartTube);
        et_SampleWeight = (EditText) findViewById(R.id.et_SampleWeight);
        et_CollectionThreshold = (EditText) findViewById(R.id.et_CollectionThreshold);

        columnTv.setOnClickListener(this);
        tv_startRack.setOnClickListener(this);
        tv_sj_type.setOnClickListener(this);
        tv_shiguanjialist.setOnClickListener(this);
        // Accepts rates from 1 to 200 inclusive. For example, 250 or 0.5 only shows a toast and
        // leaves flowRateListBean unchanged, while 20 is stored. A stored rate is posted sticky
        // with the column CV, so subscribers that register later still get the latest pair.
        et_speed.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onAfterInputText(String s) {
                double rate = Double.parseDouble(s);
                if (rate > 200 || rate < 1) {
                    // The toast goes through runOnUiThread, so it is shown on the main thread
                    // whichever thread calls the watcher.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.showShortToast(R.string.rate_range);
                        }
                    });

                } else {
                    flowRateListBean.setValue(rate);
                    EventBus.getDefault().postSticky(new CVAndSpeedEvent(flowRateListBean.getCV(), flowRateListBean.getValue()));
                }
            }
        });


        et_SampleWeight.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()))
                    return;
                separateSetupInfoBean.setSampleWeight(Double.parseDouble(s.toString()));
            }
        });

        et_loadamout.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()))
                    return;
                separateSetupInfoBean.setLoadAmount(Double.parseDouble(s.toString()));
            }
        });

        et_StartTube.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()))
                    return;
                separateSetupInfoBean.setStartTube(Integer.parseInt(s.toString()));
            }
        });

        // Instrument type 3 has one fixed wavelength. Both channels are set to it in the fields
        // and in the bean, editing is disabled, and tapping either row only explains why with a
        // toast.
        if (TempDatas.InstrumentType == 3) {
            et_WavelengthChA.setText("" + TempDatas.FixWaveLength);
            et_WavelengthChB.setText("" + TempDatas.FixWaveLength);

            et_WavelengthChB.setEnabled(false);
            et_WavelengthChA.setEnabled(false);

            separateSetupInfoBean.setWavelengthChAMax(TempDatas.FixWaveLength);
            separateSetupInfoBean.setWavelengthChAMin(TempDatas.FixWaveLength);
            separateSetupInfoBean.setWavelengthChBMax(TempDatas.FixWaveLength);
            separateSetupInfoBean.setWavelengthChBMin(TempDatas.FixWaveLength);

            ll_WavelengthChB.setOnClickListener(view -> Toast.makeText(getContext(), getString(R.string.fix_length_des), Toast.LENGTH_SHORT).show());
            ll_WavelengthChA.setOnClickListener(view -> Toast.makeText(getContext(), getString(R.string.fix_length_des), Toast.LENGTH_SHORT).show());
        } else {
            // Only wavelengths that pass WaveLengthUtils.checkWaveLength reach the bean. Min and
            // max get the same value, so each channel is set to a single wavelength.
            et_WavelengthChA.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString()))
                        return;

                    double value = Double.parseDouble(s.toString());
                    if (WaveLengthUtils.checkWaveLength(value)) {
                        separateSetupInfoBean.setWavelengthChAMax(value);
                        separateSetupInfoBean.setWavelengthChAMin(value);
                    }
                }
            });

            et_WavelengthChB.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString()))
                        return;
                    double value = Double.parseDouble(s.toString());
                    if (WaveLengthUtils.checkWaveLength(value)) {
                        separateSetupInfoBean.setWavelengthChBMax(value);
                        separateSetupInfoBean.setWavelengthChBMin(value);
                    }
                }
            });
        }

        et_CollectionThreshold.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()))
                    return;
                separateSetupInfoBean.setCollectionThreshold(Double.parseDouble(s.toString()));
            }
        });

        cb_AuxiliarySupportFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean stores this flag as 1 or 0, not as a boolean.
                separateSetupInfoBean.setAuxiliarySupportFlag(isChecked ? 1 : 0);
            }
        });

        et_collection_vol.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str))
                    return;
                // The entered collection volume overwrites the one copied from a tube rack in
                // settv_Shiguanjia, and the reverse is also true.
                Double value = Double.valueOf(str);
                separateSetupInfoBean.setCollectionVolume(value);
            }
        });


        // The button labels use the same language test and the same order as the default
        // solventList. Button a through d therefore show entries 0 through 3.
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
     * Resets the bean to a new run: gradient type 1 (CV), collection mode 0, start rack and tube
     * 1, and collection volume, load amount and sample weight of 10. The solvent list gets four
     * entries on channels A to D in that order. setChartData and onReceivedSolvent read those
     * entries by position.
     */
    private void setDefaultSeparationSetData() {
        separateSetupInfoBean = new SeparateMethodAllInput2Server.SeparateSetupInfoBean();
        separateSetupInfoBean.setLoadColumn("");
        flowRateListBeans = new ArrayList<>();
        flowRateListBean = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.FlowRateListBean();
        separateSetupInfoBean.setSolvent("");
        separateSetupInfoBean.setGradientType(1);
        separateSetupInfoBean.setTypeChA(0);
        separateSetupInfoBean.setTypeChB(0);
        separateSetupInfoBean.setCollectionMode(0);
        separateSetupInfoBean.setRacks(String.valueOf(0));
        separateSetupInfoBean.setTubeVolume(0.0);
        separateSetupInfoBean.setCollectionVolume(10.0);
        separateSetupInfoBean.setLoadAmount(10.0);
        separateSetupInfoBean.setSampleWeight(10.0);
        separateSetupInfoBean.setAirPurgeFlag(1);
        separateSetupInfoBean.setChangecolumnFlag(0);
        separateSetupInfoBean.setRepeatFlag(0);
        separateSetupInfoBean.setSaveFlag(0);
        separateSetupInfoBean.setAuxiliarySupportFlag(0);
        separateSetupInfoBean.setHoldCV(0);
        separateSetupInfoBean.setStartRack(1);
        separateSetupInfoBean.setStartTube(1);
        solventList = new ArrayList<>();
        if ("en".equals(CBGApplication.language)) {
            solventList.add(new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean("Petroleum ether", "A"));
            solventList.add(new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean("Ethyl acetate", "B"));
            solventList.add(new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean("Dichloromethane", "C"));
            solventList.add(new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean("Methanol", "D"));
        } else {
            solventList.add(new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean("甲醇", "A"));
            solventList.add(new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean("正己烷", "B"));
            solventList.add(new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean("石油醚", "C"));
            solventList.add(new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean("乙酸乙酯", "D"));
        }
        separateSetupInfoBean.setSolventList(solventList);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The three sticky method events are removed as well. Otherwise a later instance would
        // replay this method's column, gradient and field values as soon as it registers.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(FlashColumnListBeanFromMethodEvent.class);
        EventBus.getDefault().removeStickyEvent(GradientFromMthondEvent.class);
        EventBus.getDefault().removeStickyEvent(EtSetDataFromMethodEvent.class);
    }

    /**
     * Has no thread mode, so it runs on the posting thread. The chosen name goes into the slot of
     * the button that opened the chooser: after tapping solvent_c, a result replaces the name of
     * solventList entry 2 and the label of solvent_c.
     */
    @Subscribe
    public void onReceivedSolvent(SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean bean) {
        switch (selectSolvent) {
            case R.id.solvent_a:
                solventList.get(0).setSolvent(bean.getName());
                solvent_a.setText(bean.getName());

                break;
            case R.id.solvent_b:

                solventList.get(1).setSolvent(bean.getName());
                solvent_b.setText(bean.getName());
                break;
            case R.id.solvent_c:

                solventList.get(2).setSolvent(bean.getName());
                solvent_c.setText(bean.getName());
                break;
            case R.id.solvent_d:

                solventList.get(3).setSolvent(bean.getName());
                solvent_d.setText(bean.getName());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click handled here is refused with a toast while no device is connected.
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
                // Remembers which button opened the chooser so that onReceivedSolvent writes the
                // result into the matching slot. The popup is reused but gets setData on each
                // opening.
                selectSolvent = v.getId();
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
     * Created and filled on first use. Later openings reuse the same data and anchor to columnTv,
     * as chooseType does.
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
     * The result arrives later through showShiGuanJiaList, or through onFailure if the request
     * fails.
     */
    private void chooseShiGuan() {
        presenter.getShiGuanGiaList();
    }

    /**
     * Answers a request for this tab's settings. With no column name it shows a toast, using
     * uplanguage to pick the message, and posts CurrentTabEvent(2) instead, so no bean is sent.
     * With a column name it posts the bean itself as the event.
     */
    @Subscribe
    public void postSeparateSetInfo(PostSeparateSetInfoEvent event) {
        if (TextUtils.isEmpty(columnTv.getText().toString())) {
            ToastUtils.showToast(getContext(), CBGApplication.uplanguage == 1 ? "请选择分离柱" : "Please select the separation column");
            EventBus.getDefault().post(new CurrentTabEvent(2));
            return;
        }
        EventBus.getDefault().post(separateSetupInfoBean);
    }

    /**
     * Maps the event's mode onto the bean (0 for time, 1 for CV) before redrawing, because
     * setChartData reads isTimeType to pick the x value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setGradientList(UpdateCVEvent event) {
        if (event.isTimeType()) {
            separateSetupInfoBean.setGradientType(0);
            isTimeType = true;
        } else {
            isTimeType = false;
            separateSetupInfoBean.setGradientType(1);
        }

        setChartData(event.getGradientList());
    }

    /**
     * A null or empty list changes nothing. Otherwise the channel of the first point picks the two
     * solvents of the gradient: "BD" selects entries 1 and 3. A label outside the six pairs leaves
     * the list empty, and then no RongjiNames is posted.
     */
    private void setChartData(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList) {
        if (gradientList == null || gradientList.size() == 0) {
            return;
        }
        this.gradientList = gradientList;
        separateSetupInfoBean.setGradientList(gradientList);
        String gradientLabel = gradientList.get(0).getChannel();
        List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> chosenSolventList = new ArrayList<>();
        if ("AB".equals(gradientLabel)) {
            chosenSolventList.add(solventList.get(0));
            chosenSolventList.add(solventList.get(1));
        } else if ("AC".equals(gradientLabel)) {
            chosenSolventList.add(solventList.get(0));
            chosenSolventList.add(solventList.get(2));
        } else if ("AD".equals(gradientLabel)) {
            chosenSolventList.add(solventList.get(0));
            chosenSolventList.add(solventList.get(3));
        } else if ("BC".equals(gradientLabel)) {
            chosenSolventList.add(solventList.get(1));
            chosenSolventList.add(solventList.get(2));
        } else if ("BD".equals(gradientLabel)) {
            chosenSolventList.add(solventList.get(1));
            chosenSolventList.add(solventList.get(3));
        } else if ("CD".equals(gradientLabel)) {
            chosenSolventList.add(solventList.get(2));
            chosenSolventList.add(solventList.get(3));
        }

        if (chosenSolventList.size() == 2) {
            EventBus.getDefault().postSticky(new RongjiNames(chosenSolventList));
        }


        EventBus.getDefault().postSticky(new FirstPointAboutRongJiEvent(gradientList.get(0)));

        // Until initChart has run the chart has no data. In that case the bean and the solvent
        // events are updated but nothing is drawn.
        LineData lineData = chart.getData();
        if (lineData == null) {
            return;
        }
        // Reuses the single data set that initChart created and refills it in place with one entry
        // per gradient point.
        ILineDataSet set = lineData.getDataSetByIndex(0);

        set.clear();
        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean bean : gradientList) {
            if (isTimeType) {
                set.addEntry(new Entry((float) bean.getTime(), (float) bean.getPercentB()));
            } else {
                set.addEntry(new Entry((float) bean.getCV(), (float) bean.getPercentB()));
            }
        }

        chart.setVisibleYRange(0, 100, YAxis.AxisDependency.LEFT);
        // The visible x range covers at least 10 units. For example, a last point at 14 shows 0 to
        // 14, and one at 6 still shows 0 to 10.
        chart.setVisibleXRange(0, chart.getXChartMax() > 10 ? chart.getXChartMax() : 10);
        // Both notifications are needed so that LineData recomputes its bounds and the chart picks
        // up the new entries before invalidate.
        lineData.notifyDataChanged();
        chart.notifyDataSetChanged();

        Description description = new Description();
        if (isTimeType) {
            description.setText("Time（Min）");
        } else {
            description.setText(getString(R.string.column_volume_x) + "（CV）");
        }

        chart.setDescription(description);
        chart.setNoDataText(getString(R.string.no_chart_data));

        chart.invalidate();
    }

    /**
     * Handles a gradient sent back as a SeparationResponse. A response in time mode switches to
     * time mode, and any other response leaves isTimeType as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setMpCharetData(SeparationResponse response) {
        if (response.isTimeType()) {
            separateSetupInfoBean.setGradientType(0);
            isTimeType = true;
        }

        gradientList = response.getGradientList();
        // An empty gradient is filled in place with four fixed points, so the chart and the bean
        // always get at least one point.
        if (gradientList.size() == 0) {
            gradientList.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(0, 10.0, 0, 90.0));
            gradientList.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(2, 10.0, 2, 90.0));
            gradientList.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(12, 80.0, 12, 20.0));
            gradientList.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(14, 80.0, 14, 20.0));
        }
        separateSetupInfoBean.setGradientList(gradientList);

        EventBus.getDefault().postSticky(new FirstPointAboutRongJiEvent(gradientList.get(0)));
        // Rebuilds the chart from scratch rather than refilling it as setChartData does.
        initChart();
    }

    /**
     * Creates the single "B%" data set that setChartData later refills, on the left axis only,
     * with the right axis hidden. It also installs the tap handler that opens the gradient editor.
     */
    private void initChart() {
        List<Entry> ys = new ArrayList<>();
        for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean bean : gradientList) {
            if (isTimeType) {
                ys.add(new Entry((float) bean.getTime(), (float) bean.getPercentB()));
            } else {
                ys.add(new Entry((float) bean.getCV(), (float) bean.getPercentB()));
            }

        }

        LineDataSet dataSet;
        dataSet = new LineDataSet(ys, "B%");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(Color.BLUE);
        dataSet.setValueTextColor(Color.MAGENTA);
        dataSet.setValueFormatter(new PercentFormatter());
        LineData lineData = new LineData(dataSet);
        chart.setData(lineData);

        YAxis y = chart.getAxisLeft();
        YAxis yRight = chart.getAxisRight();

        y.setDrawLabels(true);
        y.setDrawAxisLine(true);
        yRight.setEnabled(false);

        XAxis x = chart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawAxisLine(true);
        x.setDrawLabels(true);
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

        // Only records which point is highlighted, into selectEntry.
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

            // A single tap opens the gradient editor, but only once a column has set a nonzero CV
            // and the speed field is not empty. Each point then gets its other coordinate from
            // convertGradientListBeans, and the list, CV and speed are posted sticky. Posting
            // sticky lets the new activity receive them even though startActivity runs first.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                double value = flowRateListBean.getCV();
                if (value == 0) {
                    ToastUtils.showToast(getContext(), CBGApplication.uplanguage == 1 ? "请选择分离柱" : "Please select the separation column");
                    return;
                }

                if (TextUtils.isEmpty(et_speed.getText().toString())) return;
                startActivity(DeviceAboutT4ChartActivity.class);
                float speed = Float.parseFloat(et_speed.getText().toString());
                convertGradientListBeans(speed, value, gradientList);

                GradientListEvent event = new GradientListEvent(gradientList);
                event.setCV(value);
                event.setFllewSpeed(speed);
                EventBus.getDefault().postSticky(event);

                // A plain post, unlike the sticky one above, reaches only subscribers registered
                // at this moment.
                if (gradientList != null && gradientList.size() > 0) {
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

        // With double-tap zoom off, a double tap does not rescale the view.
        chart.setDoubleTapToZoomEnabled(false);
        chart.invalidate();  // refresh.
    }

    /**
     * Fills in the coordinate the chart does not plot. In time mode CV = time × speed / cv, so
     * time 10, speed 20 and cv 40 give CV 5. In CV mode time = CV × cv / speed, so CV 5 with the
     * same numbers gives time 10. A zero speed returns before dividing, and the only shown caller
     * has already refused a CV of 0.
     */
    private void convertGradientListBeans(float speed, double cv, List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList) {
        if (speed == 0) {
            return;
        }
        if (isTimeType) {
            for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean bean : gradientList) {
                bean.setCV(bean.getTime() * speed / cv);
            }
        } else {
            for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean bean : gradientList) {
                bean.setTime(bean.getCV() * cv / speed);
            }
        }
    }

    /**
     * The last highlighted chart entry, or null when nothing is highlighted.
     */
    Entry selectEntry;

    /**
     * Applies a chosen column. A column with CV 0 is ignored. The column's minimum flow rate
     * becomes the speed, its CV goes into flowRateListBean, and the flow rate list is replaced by
     * that one entry before the gradient is recalculated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEt_speed(FlashColumnListResponse.FlashColumnListBean bean) {
        if (bean.getCV() == 0) return;
        RepleceFlashNamePresenter presenter = new RepleceFlashNamePresenter();
        presenter.s445(bean.getName());
        columnTv.setText(bean.getName());
        et_speed.setText(String.valueOf(bean.getFlowRateMin()));
        flowRateListBean.setValue(bean.getFlowRateMin());
        flowRateListBean.setCV(bean.getCV());
        separateSetupInfoBean.setFlashColumn(bean.getName());
        flowRateListBeans.clear();
        flowRateListBeans.add(flowRateListBean);
        separateSetupInfoBean.setFlowRateList(flowRateListBeans);
        updateTimeWithFlowSpeed();
    }


    /**
     * Uses the same formulas as convertGradientListBeans, but reads the speed from et_speed, which
     * setEt_speed has just set. A null gradient, for example a column chosen before any gradient
     * arrived, is logged and skipped.
     */
    private void updateTimeWithFlowSpeed() {
        double cv = flowRateListBean.getCV();
        float speed = Float.parseFloat(et_speed.getText().toString());

        if (gradientList == null) {
            Log.e("aaa", "SeparationSetFragment updateTimeWithFlowSpeed error gradientList==null");
            return;
        }
        if (isTimeType) {
            for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean bean : gradientList) {
                bean.setCV(bean.getTime() * speed / cv);
            }
        } else {
            for (SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean bean : gradientList) {
                bean.setTime(bean.getCV() * cv / speed);
            }
        }
        // This fragment also receives the sticky UpdateCVEvent through setGradientList, which
        // redraws the chart with the recalculated points.
        EventBus.getDefault().postSticky(new UpdateCVEvent(gradientList));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void settv_Shiguanjia(ShiguanjiaEvent event) {
        TubeRackListResponse.TubeRackListBean tubeRackListBean = event.getTubeRackListBean();
        tv_shiguanjialist.setText(tubeRackListBean.getRacks());
        et_collection_vol.setText(String.valueOf(tubeRackListBean.getCollectionVolume()));
        separateSetupInfoBean.setRacks("" + event.getPosition());
        separateSetupInfoBean.setTubeVolume(tubeRackListBean.getTubeVolume());
        separateSetupInfoBean.setCollectionVolume(tubeRackListBean.getCollectionVolume());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTv_sj_type(ShouQiType type) {
        tv_sj_type.setText(type.getName());
        // The collection mode arrives as a string and is stored as an int. setMethodData2UI shows
        // labels for modes 0, 1 and 3.
        separateSetupInfoBean.setCollectionMode(Integer.parseInt(type.getType()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setStartRack(StartRack rack) {
        tv_startRack.setText(rack.getName());
        // The rack's value string is stored as an int start rack, while the label shows its name.
        separateSetupInfoBean.setStartRack(Integer.parseInt(rack.getValue()));
    }

    /**
     * Shows a non-cancellable progress dialog that an Rx timer dismisses on the main thread after
     * one second, whether or not the chooser has opened.
     */
    @SuppressLint("CheckResult")
    private void selectColumn() {
        sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();

        Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (sweetAlertDialog != null)
                    sweetAlertDialog.dismiss();
            }
        });

        String loeamount = et_loadamout.getText().toString();
        // The arguments are set when the chooser is first created. Later openings update the load
        // amount in them.
        if (chooseFenlizhuPop == null) {
            chooseFenlizhuPop = new ChooseFenlizhuFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", 1);
            bundle.putString("loadAmout", loeamount);
            chooseFenlizhuPop.setArguments(bundle);
        } else {
            chooseFenlizhuPop.getArguments().putString("loadAmout", loeamount);
        }
        chooseFenlizhuPop.show(getFragmentManager(), "columnTv");
    }

    /**
     * Dismisses the progress dialog from selectColumn, if one was created, and shows the
     * presenter's message.
     */
    @Override
    public void onFailure(String msg) {
        if (sweetAlertDialog != null)
            sweetAlertDialog.dismiss();

        showToast(msg);
    }

    /**
     * The presenter's object is cast to TubeRackListResponse. The popup is created once, shown at
     * the bottom and anchored to columnTv.
     */
    @Override
    public void showShiGuanJiaList(Object obj) {
        if (choooseShiGuanPop == null) {
            choooseShiGuanPop = new ChoooseShiGuanPop(getContext());
        }
        choooseShiGuanPop.setPopupGravity(Gravity.BOTTOM);
        choooseShiGuanPop.showShiGuanJiaList((TubeRackListResponse) obj);
        choooseShiGuanPop.showPopupWindow(columnTv);
    }

    /**
     * Takes the gradient from a loaded method. Posting UpdateCVEvent lets setGradientList store
     * the mode and post the solvent events, and initChart then draws the list from scratch.
     */
    @Subscribe(sticky = true)
    public void setGradientFromMethod2UI(GradientFromMthondEvent event) {
        gradientList = event.getDefaultGradientList();
        separateSetupInfoBean.setGradientList(gradientList);
        EventBus.getDefault().postSticky(new UpdateCVEvent(gradientList));
        initChart();
    }

    /**
     * Has no thread mode, so it runs on the posting thread. The name goes into both the label and
     * the bean.
     */
    @Subscribe
    public void updateFlashName(UpdateFlashNameEvent event) {
        columnTv.setText(event.getFlashColumn());
        separateSetupInfoBean.setFlashColumn(event.getFlashColumn());
    }


    /**
     * Passes a loaded method's column through the same path as a user's choice, so CV, speed and
     * gradient times are recalculated in the same way.
     */
    @Subscribe(sticky = true)
    public void setEt_speedFromMethon(FlashColumnListBeanFromMethodEvent event) {
        setEt_speed(event.getFlashColumnListBean());
    }

    /**
     * Copies a loaded method's values into the fields. A wavelength of 0 leaves its field
     * unchanged. Collection modes other than 0, 1 and 3 are still stored, but the label stays as
     * it was.
     */
    @Subscribe(sticky = true)
    @SuppressLint("SetTextI18n")
    public void setMethodData2UI(EtSetDataFromMethodEvent event) {
        SeparateMethodAllInput2Server.SeparateSetupInfoBean bean = event.getSeparateSetupInfoBean();
        if (bean.getWavelengthChAMax() != 0) {
            et_WavelengthChA.setText("" + bean.getWavelengthChAMax());
        }
        if (bean.getWavelengthChBMax() != 0) {
            et_WavelengthChB.setText("" + bean.getWavelengthChBMax());
        }
        switch (bean.getCollectionMode()) {//0Threshold 1Entire Process   3Discard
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
        separateSetupInfoBean.setCollectionMode(bean.getCollectionMode());

        // These fields have watchers, so setting their text also writes each value back into
        // separateSetupInfoBean.
        et_loadamout.setText("" + bean.getLoadAmount());
        et_SampleWeight.setText("" + bean.getSampleWeight());
        et_CollectionThreshold.setText("" + bean.getCollectionThreshold());
        et_collection_vol.setText("" + bean.getCollectionVolume());
    }
}
