/*
 * Shows and edits the instrument's fixed settings. These are one list row per solvent channel,
 * plus the leakage value, delay volume, instrument name, leak-alarm switch and a clock that can be
 * sent to the instrument. initViews builds the row adapter over the shared list mDataParamters,
 * asks DevicePresenter for the current parameters and starts a one-second clock. dataBind2Views
 * then fills the list and fields, and only after that attaches the page listeners. Each edit is
 * clamped in its watcher, written back to the field when clamped, and sent at once with a numeric
 * ID: through setSolventParameters for a channel row, or through setConstantParameters for a page
 * field. The system time goes separately as a JSON request through DeviceOperate.
 */
package com.zennetro.chembeango.fragment.device;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.model.SolventLiQuidRequest;
import com.zennetro.chembeango.presenter.model.SolventLiquidAlarmResponse;
import com.zennetro.chembeango.util.TimeUtils;
import com.zennetro.chembeango.util.Util;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仪器固定值设置页面：溶剂通道参数、漏液监测、延迟流量、仪器名称与系统时间。
 */


@EFragment(R.layout.activity_machine_set)
public class MachineSetFragment extends Fragment implements DevicePresenter.ParametersView {

    /**
     * View fields are looked up by id once the view exists and set back to null when it is
     * destroyed, so code that can run later checks them for null first.
     */
    @ViewById(R.id.machine_set_systemTiemTv)
    TextView systemTimeTv;
    @ViewById(R.id.solvent_lowestEt)
    EditText solvent_lowestEt;
    @ViewById(R.id.waste_highestEt)
    EditText waste_highestEt;
    @ViewById(R.id.leakage_monitoringEt)
    EditText leakage_monitoringEt;
    @ViewById(R.id.delayed_volumeEt)
    EditText delayed_volumeEt;
    @ViewById(R.id.machine_nameEt)
    EditText machine_nameEt;
    @ViewById(R.id.machineTimeSetIv)
    ImageView machineTimeSetIv;
    @ViewById(R.id.switch_button)
    Switch switch_button;
    @ViewById(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Clock subscription started in initViews. The field is kept so that onDestroy, or the next
     * initViews, can dispose it.
     */
    Disposable subscribe;
    /**
     * Created in getData. Every row watcher, row switch and page listener sends through it, and
     * none of them exists before data has been requested.
     */
    DevicePresenter presenter;
    /**
     * The adapter is built over the same list instance that dataBind2Views appends to, and row
     * edits write back into those same beans.
     */
    CommonAdapter<SolventLiquidAlarmResponse.LiquidListBean> mAdapter;
    List<SolventLiquidAlarmResponse.LiquidListBean> mDataParamters;


    /**
     * 初始化溶剂通道列表，请求当前参数，并每秒刷新系统时间显示。
     */
    @AfterViews
    void initViews(){
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataParamters = new ArrayList<>();
        // convert runs on every bind, including when a recycled row is rebound to a different
        // item, so it must reset all state the row view carries.
        mAdapter = new CommonAdapter<SolventLiquidAlarmResponse.LiquidListBean>(getActivity(),R.layout.item_solvent_set_paramters,mDataParamters) {
            @Override
            protected void convert(ViewHolder holder, SolventLiquidAlarmResponse.LiquidListBean liquidListBean, int position) {

                // A recycled row still carries the watchers of the item it showed before, kept as
                // view tags. They are removed before any setText, and the new watchers are added
                // only after all texts are set, so writing this item's values sends no request for
                // either item.
                Object oldCapacityWatcher = holder.getView(R.id.tab_des2).getTag(R.id.tab_des2);
                if (oldCapacityWatcher != null) ((EditText)holder.getView(R.id.tab_des2)).removeTextChangedListener((MyTextWatcher) oldCapacityWatcher);
                Object oldAlarmWatcher = holder.getView(R.id.tab_des3).getTag(R.id.tab_des3);
                if (oldAlarmWatcher != null) ((EditText)holder.getView(R.id.tab_des3)).removeTextChangedListener((MyTextWatcher) oldAlarmWatcher);

                holder.setText(R.id.tab_des2, String.valueOf(liquidListBean.getCapacity()));

                // Shows alarmVolume, falling back to alarmValue only when alarmVolume is 0; e.g.
                // alarmVolume 0 and alarmValue 80 shows "80".
                if (liquidListBean.getAlarmVolume()==0){
                    holder.setText(R.id.tab_des3, String.valueOf(liquidListBean.getAlarmValue()));
                }else {
                    holder.setText(R.id.tab_des3, String.valueOf(liquidListBean.getAlarmVolume()));
                }

                // Zero or negative current volume shows "0"; a positive one is rounded to the
                // nearest whole number, so 349.6 shows "350".
                if (liquidListBean.getCurrentVolume()>0){
                    holder.setText(R.id.tab_des4, String.valueOf(Math.round(liquidListBean.getCurrentVolume())));
                }else {
                    holder.setText(R.id.tab_des4, "0");
                }
                // -----------------------------------------------------------------------------------------------------
                //  利用"E"的判定给不同的通道赋一个相应的值。
                // -----------------------------------------------------------------------------------------------------
                if ("E".equals(liquidListBean.getChannel())){  //channel A.B.C.D.E  废液channel定义为E
                    holder.setText(R.id.tab_des5, getString(R.string.clear_solvent));//设置清空按钮文字
                    holder.setText(R.id.tab_des1, getString(R.string.waste_liquid));// 通道名字设置成废液
                }else {
                    holder.setText(R.id.tab_des5, getString(R.string.add_full_solvent));//设置加满按钮文字
                    holder.setText(R.id.tab_des1, liquidListBean.getChannel()); // 通道名字设置成A.B.C.D.
                }

                // The row switch is on only when getIsAlram is exactly 1. A rebound row still holds
                // the previous item's listener, which setChecked would fire.
                ((Switch)holder.getView(R.id.switch_button)).setOnCheckedChangeListener(null);
                holder.setChecked(R.id.switch_button,liquidListBean.getIsAlram() == 1);

                // -----------------------------------------------------------------------------------------------------
                //  修改底层 流液 最大和最小值
                // -----------------------------------------------------------------------------------------------------
                MyTextWatcher capacityWatcher = new MyTextWatcher() {

                    @Override
                    public void onAfterInputText(String editable) {

                        // "后修改" 设定值，主要是使被修改的当前值，为设定值范围的最大值或最小值之一。
                        // 例如 A.B.C.D. 流液通道为 500 -- 10000  之间。 设置值小于 500 以内或大于 10000 以上，
                        // 则 设置当前修改的值为 500 或 10000.

                        // --------------------------------------------------------------------------------------------------------------------------
                        SolventLiQuidRequest request = new SolventLiQuidRequest();
                        request.setChannel(liquidListBean.getChannel());

                        Integer capacity = Integer.valueOf(editable);// 获取修改的内容 int 型

                        // Lower limit is 1000 for waste channel E and 500 for the others; the
                        // upper limit of 10000 holds for all. Example: channel E, input 800
                        // becomes 1000, the field is reset to "1000", the bean keeps 1000, request
                        // ID 1 sends "1000", and the alarm field is then set to "100.0".
                        if ("E".equals(liquidListBean.getChannel())){  //channel A.B.C.D.E  废液channel定义为E
                            if (capacity<1000){
                                capacity = 1000;
                                ((EditText)holder.getView(R.id.tab_des2)).setText("1000");
                            }
                        }else {
                            if (capacity<500){
                                capacity = 500;
                                ((EditText)holder.getView(R.id.tab_des2)).setText("500");
                            }
                        }


                        if (capacity>10000){
                            capacity = 10000;
                            ((EditText)holder.getView(R.id.tab_des2)).setText("10000");
                        }

                        // The bean is updated first, so the alarm watcher, which takes its range
                        // from getCapacity, works with the new capacity from here on.
                        liquidListBean.setCapacity(capacity);//获取修改过值得量传递到数据实体集合里面

                        // 把修改过后的值，即输入有效范围内的值给传递给请求实体
                        request.setID(1);                   // 1 表示流液修改
                        request.setValue(String.valueOf(capacity));

                        presenter.setSolventParameters(request);//设置流液量

                        // --------------------------------------------------------------------------------------------------------------------------
                        double lowest_vol = capacity * 0.1;//最低警报流液是流液量的 0.1  //设置初始值
                        ((EditText)holder.getView(R.id.tab_des3)).setText(String.format("%s",lowest_vol));
                    }
                };
                holder.getView(R.id.tab_des2).setTag(R.id.tab_des2, capacityWatcher);
                ((EditText)holder.getView(R.id.tab_des2)).addTextChangedListener(capacityWatcher);

                // -----------------------------------------------------------------------------------------------------
                //  修改底层 警报值 最大和最小值
                // -----------------------------------------------------------------------------------------------------
                MyTextWatcher alarmWatcher = new MyTextWatcher() {
                    @Override
                    public void onAfterInputText(String editable) {
                        SolventLiQuidRequest request = new SolventLiQuidRequest();
                        request.setChannel(liquidListBean.getChannel());
                        // --------------------------------------------------------------------------------------------------------------------------
                        request.setID(2);//设置警报值
                        // Range is 0.05 to 50 times the stored capacity. Example with capacity
                        // 1000: input 20 is raised to 50.0 and the field shows "50.0"; input 60000
                        // is lowered to 50000.0.
                        double alarm_volume = Double.valueOf(editable);
                        double lowest_vol_min = liquidListBean.getCapacity() * 0.05;//最低警报流液的范围是( capacity * 0.05 ~ capacity * 50)
                        double capacity_Max = liquidListBean.getCapacity() * 50;
                        if (alarm_volume < lowest_vol_min){
                            ((EditText)holder.getView(R.id.tab_des3)).setText(String.format("%s", lowest_vol_min));//设置当前最低
                            alarm_volume = lowest_vol_min;
                        }
                        if (alarm_volume> capacity_Max){
                            ((EditText)holder.getView(R.id.tab_des3)).setText(String.format("%s",capacity_Max));//设置当前最高
                            alarm_volume = capacity_Max;
                        }
                        // The bean keeps the value cut to an int while the request sends the
                        // double's text, so 52.5 is kept as 52 but sent as "52.5".
                        liquidListBean.setAlarmVolume((int) alarm_volume);

                        // 把修改过后的值，即输入有效范围内的值给传递给请求实体
                        request.setValue(String.valueOf(alarm_volume));
                        presenter.setSolventParameters(request);
                        // --------------------------------------------------------------------------------------------------------------------------
                    }
                };
                holder.getView(R.id.tab_des3).setTag(R.id.tab_des3, alarmWatcher);
                ((EditText)holder.getView(R.id.tab_des3)).addTextChangedListener(alarmWatcher);

                // -----------------------------------------------------------------------------------------------------
                //  报警开关值。
                // -----------------------------------------------------------------------------------------------------
                ((Switch)holder.getView(R.id.switch_button)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Writes the switch and its new state to OkHttp's default logger before
                        // sending.
                        HttpLoggingInterceptor.Logger.DEFAULT.log(buttonView.toString() + isChecked);
                        // Per-channel IDs sent through setSolventParameters are 1 capacity, 2
                        // alarm volume, 3 alarm switch and 4 refill or empty. This listener sends
                        // 3 with "1" or "0".
                        SolventLiQuidRequest request = new SolventLiQuidRequest();
                        request.setChannel(liquidListBean.getChannel());
                        request.setID(3);//设置报警开关
                        request.setValue(isChecked?"1":"0");
                        presenter.setSolventParameters(request);
                    }
                });

                // -----------------------------------------------------------------------------------------------------
                //  底部按钮。回到初始状态。废液为空状态，其他为满状态。根据channel 为 E 判别。
                // -----------------------------------------------------------------------------------------------------
                holder.setOnClickListener(R.id.tab_des5, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {



                        SolventLiQuidRequest request = new SolventLiQuidRequest();
                        request.setChannel(liquidListBean.getChannel());

                        request.setID(4);//设置加液
                        // Waste channel E is emptied: it sends "0" and shows 0 as the current
                        // volume. Other channels are refilled: they send the stored capacity and
                        // show it, e.g. capacity 2000 shows "2000". Only the row's text is changed
                        // here.
                        if ("E".equals(liquidListBean.getChannel())){  //channel A.B.C.D.E 废液channel定义为E
                            request.setValue("0");
                            holder.setText(R.id.tab_des4, "0");
                            Toast.makeText(getContext(),getString(R.string.remove_waste_liquid), Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(getContext(),getString(R.string.add_solution_manually), Toast.LENGTH_LONG).show();
                            request.setValue(String.valueOf(liquidListBean.getCapacity()));
                            holder.setText(R.id.tab_des4, String.valueOf(liquidListBean.getCapacity()));
                        }
                        presenter.setSolventParameters(request);
                    }
                });
            }
        };
        // List and adapter are both in place before getData asks for data, so dataBind2Views has
        // something to fill.
        recycler_view.setAdapter(mAdapter);
        getData();

        // The first tick comes one second after subscribing, then one every second. Ticks are
        // observed on the main thread because they update a view. A view made again disposes the
        // previous view's clock here.
        if (subscribe != null) subscribe.dispose();
        subscribe = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // 每隔1秒更新一次机器时间
                        if (systemTimeTv != null){
                            // getTime2 is read anew on every tick; setSystemTime sends a value
                            // from the same call.
                            systemTimeTv.setText(TimeUtils.getTime2());
                        }
                    }
                });


    }

    /**
     * Attaches the page field listeners. It is called at the end of dataBind2Views, after the
     * fields have been filled, so filling them sends nothing. Page IDs sent through
     * setConstantParameters are 1 leakage value, 2 leak-alarm switch, 3 delay volume and 4
     * instrument name.
     */
    private void initEditAndSwitchClick() {


        // ---------------------------------------------------------------------------------------------------
        //  漏流样的修改改变 设置值
        // ---------------------------------------------------------------------------------------------------
        leakage_monitoringEt.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onAfterInputText(String editable) {
                // "后修改" 设定值，主要是使被修改的当前值，为设定值范围的最大值或最小值之一。
                // 例如  漏流样的有效设定值范围为 100 -- 1000 之间。 设置值小于 100 以内或大于 1000 以上，
                // 则 设置当前修改的值为 100 或 1000.

                // --------------------------------------------------------------------------------------------------------------------------
                SolventLiQuidRequest request = new SolventLiQuidRequest();
                request.setID(1);

                // The view may already be gone when this runs; returning here avoids touching a
                // null field.
                if (leakage_monitoringEt == null) {
                    return;
                }
                int leakage_monitoring = Integer.valueOf(editable);// 获取修改的内容 int 型


                // Example: input 50 becomes 100 and the field is reset to "100"; input 1500
                // becomes 1000. The clamped value is what gets sent.
                if (leakage_monitoring < 100){
                    leakage_monitoringEt.setText(String.valueOf(100));
                    leakage_monitoring = 100;
                }
                if (leakage_monitoring > 1000){
                    leakage_monitoringEt.setText(String.valueOf(1000));
                    leakage_monitoring = 1000;
                }



                request.setValue(String.valueOf(leakage_monitoring));
                presenter.setConstantParameters(request);
                // --------------------------------------------------------------------------------------------------------------------------
            }
        });

        // ---------------------------------------------------------------------------------------------------
        // 延迟流量的修改
        // ---------------------------------------------------------------------------------------------------
        delayed_volumeEt.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onAfterInputText(String editable) {
                // "后修改" 设定值，主要是使被修改的当前值，为设定值范围的最大值或最小值之一。
                // 例如  延迟流量的有效设定值范围为 0 -- 5 之间。 设置值小于 0 以内或大于 5 以上，
                // 则 设置当前修改的值为 0 或 5.

                // --------------------------------------------------------------------------------------------------------------------------
                SolventLiQuidRequest request = new SolventLiQuidRequest();
                request.setID(3);


                int volume_delay = Integer.valueOf(editable);// 获取修改的内容 int 型
                // Out-of-range input shows the range toast and is clamped. Input 8 becomes 5, the
                // field is reset to "5", and "5" is sent.
                if (volume_delay < 0){
                    volume_delay = 0;
                    Toast.makeText(MachineSetFragment.this.getContext(),getString(R.string.delayed_volume_range), Toast.LENGTH_LONG).show();
                    delayed_volumeEt.setText(String.valueOf(volume_delay));
                }
                if (volume_delay > 5){
                    Toast.makeText(MachineSetFragment.this.getContext(),getString(R.string.delayed_volume_range), Toast.LENGTH_LONG).show();
                    volume_delay = 5;
                    delayed_volumeEt.setText(String.valueOf(volume_delay));
                }

            request.setValue(String.valueOf(volume_delay));
                presenter.setConstantParameters(request);
                // --------------------------------------------------------------------------------------------------------------------------

            }
        });

        // ---------------------------------------------------------------------------------------------------
        //  设置仪器名称
        // ---------------------------------------------------------------------------------------------------
        machine_nameEt.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onAfterInputText(String editable) {
                // Sends the whole field text on every change as it stands, with no length or
                // content check.
                SolventLiQuidRequest request = new SolventLiQuidRequest();
                request.setID(4);
                request.setValue(editable);
                presenter.setConstantParameters(request);
            }
        });

        // ---------------------------------------------------------------------------------------------------
        // 漏流报警显示开关
        // ---------------------------------------------------------------------------------------------------
        switch_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the alarm off shows a tip first. Either state is then logged and sent as
                // "1" or "0".
                if (!isChecked)
                    Util.showLongToast(R.string.des_close_alram_tip);
                HttpLoggingInterceptor.Logger.DEFAULT.log(buttonView.toString() + isChecked);
                SolventLiQuidRequest request = new SolventLiQuidRequest();
                request.setID(2);
                request.setValue(isChecked?"1":"0");
                presenter.setConstantParameters(request);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the clock updates. onDestroyView runs before this, so any tick in between finds
        // systemTimeTv null. A fragment restored off-screen after the phone turned never made a
        // view, so it has no clock.
        if (subscribe != null && !subscribe.isDisposed()){
            subscribe.dispose();
            // Setting the field to null after disposing lets the checks here and in initViews see
            // that no clock is running.
            subscribe = null;
        }
        super.onDestroy();
    }

    private void getData() {
        // A new presenter is made on each call and this fragment is set as its ParametersView,
        // whose methods here are dataBind2Views and onFailure.
        presenter = new DevicePresenter();
        presenter.setParametersView(this);
        presenter.getCurrentWorkingParameters();
    }

    /**
     * 设置仪器系统时间
     */
    @Click(R.id.machineTimeSetIv)
    public void saveTime(View view) {

        // Runs on a click of the time-set image; the click listener is set in
        // MachineSetFragment_.onViewChanged.
        setSystemTime();
    }

    private void setSystemTime() {
        // Body keys are Request 5, Type 4 and DateValue, with DateValue taken from
        // TimeUtils.getTime2 at the moment of the click. It is wrapped in a DeviceRequestBean with
        // id 5 and sent through the single DeviceOperate instance; success shows a short toast.
        JSONObject request = new JSONObject();
        try {
            request.put("Request",5);
            request.put("Type",4);
            request.put("DateValue", TimeUtils.getTime2());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(5);
        bean.setRequestString(request.toString());

        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String s) {
                Util.showShortToast(R.string.time_change_success);
            }

            @Override
            public void onError(String s) {
            }
        });

    }

    @Override
    public void dataBind2Views(SolventLiquidAlarmResponse data) {
        // The view fields are null once the view is gone, and a view made again asks anew.
        if (leakage_monitoringEt == null) {
            return;
        }
        // New rows are appended to the shared list, and the adapter then redraws from it.
        mDataParamters.addAll(data.getLiquidList());
        mAdapter.notifyDataSetChanged();
        // Fields and the switch are set before initEditAndSwitchClick attaches their listeners, so
        // showing the device's values sends no requests back.
        leakage_monitoringEt.setText(String.valueOf(data.getLeakage_value()));
        delayed_volumeEt.setText(String.valueOf(data.getDelayVolume()));
        machine_nameEt.setText(String.valueOf(data.getInstrumentName()));
        // Leak switch is on only when getIsLeakAlram is exactly 1.
        switch_button.setChecked(data.getIsLeakAlram()==1);

        initEditAndSwitchClick();
    }

    @Override
    public void onFailure(String msg) {

    }
}
