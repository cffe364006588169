/*
 * Drives a device settings screen: a clock label refreshed each second, a list of per-channel
 * liquid alarm rows, and fields for the leak threshold, the delayed volume, the instrument name
 * and the leak alarm. Setting up the views creates a DevicePresenter and asks for the current
 * working parameters. The reply arrives in dataBind2Views, which fills the fields and the list and
 * only then attaches the edit and switch listeners, so filling them sends nothing back. Each later
 * edit or toggle builds a SolventLiQuidRequest with a numeric ID and a value and hands it to the
 * presenter, while the time icon sends the clock string to the device directly.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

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
import com.zennetro.chembeango.fragment.device.MyTextWatcher;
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
 * Views are injected by the generated subclass, so the fields below are null before the view
 * exists and again after onDestroyView.
 */
@EFragment(R.layout.activity_machine_set_t4)
public class MachineSetT4Fragment extends Fragment implements DevicePresenter.ParametersView {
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
     * Replaced with a new instance each time the view is set up; every parameter write below goes
     * through it.
     */
    DevicePresenter presenter;
    Disposable subscribe;
    CommonAdapter<SolventLiquidAlarmResponse.LiquidListBean> mAdapter;
    /**
     * Backing list shared with mAdapter, which renders from it, so any change needs
     * notifyDataSetChanged afterwards.
     */
    List<SolventLiquidAlarmResponse.LiquidListBean> mDataParamters;

    @AfterViews
    void setupViews() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataParamters = new ArrayList<>();
        mAdapter = new CommonAdapter<SolventLiquidAlarmResponse.LiquidListBean>(getActivity(), R.layout.item_solvent_set_paramters_t4, mDataParamters) {

            @Override
            protected void convert(ViewHolder viewHolder, SolventLiquidAlarmResponse.LiquidListBean item, int position) {
                // The label starts as the solvent minimum text, and the switch below changes it
                // only for channels 5 and 6.
                viewHolder.setText(R.id.tab_des2, String.valueOf(item.getAlarmValue()));

                String channelName = "";
                viewHolder.setText(R.id.textView71, getString(R.string.solvent_lowest));
                // Channel codes map to names: "1" to "4" become A to D, "5" becomes waste liquid
                // and "6" lost solvent, each with its own label; any other code leaves the name
                // empty and the label at its default.
                switch (item.getChannel()) {
                    case "1":
                        channelName = "A";
                        break;
                    case "2":
                        channelName = "B";
                        break;
                    case "3":
                        channelName = "C";
                        break;
                    case "4":
                        channelName = "D";
                        break;
                    case "5":
                        channelName = getString(R.string.waste_liquid);
                        viewHolder.setText(R.id.textView71, getString(R.string.waste_highest));
                        break;
                    case "6":
                        channelName = getString(R.string.lost_solvent);
                        viewHolder.setText(R.id.textView71, getString(R.string.leakage_monitoring));
                        break;
                }

                viewHolder.setText(R.id.tab_des1, channelName);
                // A rebound row still holds the previous item's listener, which setChecked would fire.
                ((Switch) viewHolder.getView(R.id.switch_button)).setOnCheckedChangeListener(null);
                // Only an alarm flag of 1 shows as checked; any other value shows as off.
                viewHolder.setChecked(R.id.switch_button, item.getIsAlram() == 1);

                ((Switch) viewHolder.getView(R.id.switch_button)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        HttpLoggingInterceptor.Logger.DEFAULT.log(buttonView.toString() + isChecked);
                        SolventLiQuidRequest requestModel = new SolventLiQuidRequest();
                        requestModel.setChannel(item.getChannel());
                        // ID 3 sent through setSolventParameters together with the row's channel:
                        // turning channel "2" off sends channel "2" with value "0".
                        requestModel.setID(3);
                        requestModel.setValue(isChecked ? "1" : "0");
                        presenter.setSolventParameters(requestModel);
                    }
                });
            }


        };

        recycler_view.setAdapter(mAdapter);

        // Asks for the current parameters; the reply arrives in dataBind2Views.
        getData();

        // Ticks every second on the main thread, the first after one second. It runs until
        // onDestroy, so it outlives the view; a view made again disposes the previous one here.
        if (null != subscribe) subscribe.dispose();
        subscribe = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The field is null between onDestroyView and the next view, while ticks
                        // keep arriving.
                        if (null != systemTimeTv)
                            systemTimeTv.setText(TimeUtils.getTime2());
                    }
                });
    }

    /**
     * Called only from dataBind2Views, after the loaded values are written, so those writes do not
     * reach the watchers and are not sent back to the device.
     */
    private void initEditAndSwitchClick() {
        leakage_monitoringEt.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onAfterInputText(String text) {
                SolventLiQuidRequest requestModel = new SolventLiQuidRequest();
                // ID 1 carries the leak threshold, clamped to 100..1000 both on screen and in the
                // request: typing 50 shows and sends 100, and typing 2000 shows and sends 1000.
                requestModel.setID(1);
                if (null == leakage_monitoringEt) return;
                int value = Integer.valueOf(text);
                if (value < 100) {
                    leakage_monitoringEt.setText(String.valueOf(100));
                    value = 100;
                }
                if (value > 1000) {
                    leakage_monitoringEt.setText(String.valueOf(1000));
                    value = 1000;
                }
                requestModel.setValue(String.valueOf(value));
                presenter.setConstantParameters(requestModel);
            }
        });

        delayed_volumeEt.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onAfterInputText(String text) {
                SolventLiQuidRequest requestModel = new SolventLiQuidRequest();
                // ID 3 through setConstantParameters is the delayed volume, clamped to 0..5 with a
                // range toast: typing 8 shows the toast, resets the field to 5 and sends "5".
                requestModel.setID(3);
                int value = Integer.valueOf(text);
                if (value < 0) {
                    value = 0;
                    Toast.makeText(getContext(), getString(R.string.delayed_volume_range), Toast.LENGTH_LONG).show();
                    delayed_volumeEt.setText(String.valueOf(0));
                }
                if (value > 5) {
                    Toast.makeText(getContext(), getString(R.string.delayed_volume_range), Toast.LENGTH_LONG).show();
                    delayed_volumeEt.setText(String.valueOf(5));
                    value = 5;
                }
                requestModel.setValue(String.valueOf(value));
                presenter.setConstantParameters(requestModel);
            }
        });

        machine_nameEt.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onAfterInputText(String text) {
                SolventLiQuidRequest requestModel = new SolventLiQuidRequest();
                // ID 4 sends the instrument name exactly as typed, with no check.
                requestModel.setID(4);
                requestModel.setValue(text);
                presenter.setConstantParameters(requestModel);
            }
        });

        switch_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Util.showLongToast(R.string.des_close_alram_tip);
                }
                HttpLoggingInterceptor.Logger.DEFAULT.log(buttonView.toString() + isChecked);
                SolventLiQuidRequest requestModel = new SolventLiQuidRequest();
                // ID 2 is the leak alarm; turning it off first shows a warning toast, and either
                // way "1" or "0" is sent.
                requestModel.setID(2);
                requestModel.setValue(isChecked ? "1" : "0");
                presenter.setConstantParameters(requestModel);
            }
        });

    }

    @Override
    public void onDestroy() {
        // Disposal is tied to onDestroy rather than onDestroyView. setupViews creates a new
        // subscription each time the view is recreated, after disposing the previous one. A
        // fragment restored off-screen after the phone turned never made a view, so it has none.
        if (null != subscribe && !subscribe.isDisposed()) {
            subscribe.dispose();
            subscribe = null;
        }
        super.onDestroy();
    }

    private void getData() {
        presenter = new DevicePresenter();
        presenter.setParametersView(this);
        presenter.getCurrentWorkingParameters();
    }

    @Click(R.id.machineTimeSetIv)
    public void saveTime(View view) {
        setSystemTime();
    }

    private void setSystemTime() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Request 5, type 4, carrying the current time in the same format the clock label
            // shows; the bean id repeats the request code 5.
            jsonObject.put("Request", 5);
            jsonObject.put("Type", 4);
            jsonObject.put("DateValue", TimeUtils.getTime2());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(5);
        deviceRequestBean.setRequestString(jsonObject.toString());
        // Sent straight to the device rather than through the presenter; success shows a toast and
        // errors are ignored.
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String resp) {
                Util.showShortToast(R.string.time_change_success);
            }

            @Override
            public void onError(String errorCode) {
            }
        });
    }

    @Override
    public void dataBind2Views(SolventLiquidAlarmResponse mResponse) {
        // The view fields are nulled in onDestroyView, so the reply can arrive after the view is
        // gone. A view made again asks anew.
        if (null == delayed_volumeEt) return;
        delayed_volumeEt.setText(String.valueOf(mResponse.getDelayVolume()));
        machine_nameEt.setText(String.valueOf(mResponse.getInstrumentName()));
        switch_button.setChecked(mResponse.getIsLeakAlram() == 1);
        // A sixth entry holds the leak threshold: it goes into leakage_monitoringEt and is removed
        // from the response's list, so a six-entry reply shows five rows. With any other size,
        // every entry becomes a row and the leak field keeps its text.
        if (mResponse.getLiquidList().size() == 6) {
            leakage_monitoringEt.setText(String.valueOf(mResponse.getLiquidList().get(5).getAlarmValue()));
            mResponse.getLiquidList().remove(5);
        }
        mDataParamters.addAll(mResponse.getLiquidList());
        mAdapter.notifyDataSetChanged();
        // Listeners go on last, once every field holds its loaded value.
        initEditAndSwitchClick();
    }

    @Override
    public void onFailure(String errorCode) {


    }
}
