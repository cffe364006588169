/*
 * Runs a device cleaning cycle from a form that takes a flow rate, a duration in minutes and a
 * choice of solvent A or B. Tapping the ring while the device is connected and idle sends a start
 * request with code 560. Each reply either updates the ring's percentage or ends the cycle. The
 * stop button, shown only while running, asks for confirmation and then sends code 561. The int
 * state field keeps the UI and both buttons in step, and onDestroy sends a stop request as well.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.widget.CircularRingPercentageView;
import com.yinglan.keyboard.HideUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanDeviceFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Starting is allowed only from 0 and stopping only from 1; setStartState and setOverState are
     * the only places that change it.
     */
    private int state = 0;//0:未开始，1:清洗中
    private TextView overBt;
    private CircularRingPercentageView cirleProgressView;
    private EditText flowRateEt;
    private EditText minuteEt;
    private RadioButton solvAeRb;
    private RadioButton solveBRb;
    /**
     * Kept so the stop path and onDestroy can pass the same start request to DeviceOperate.remove.
     */
    private DeviceRequestBean startBean;
    /**
     * The duration in minutes from the last start; it is the denominator for the progress
     * percentage.
     */
    private double totalTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once, so later calls return the cached contentView
        // without running initView again.
        if(contentView == null){
            contentView = inflater.inflate(R.layout.fragment_cleandevice, null, true);
            initView();
        }
        return contentView;
    }

    private void initView(){
        HideUtil.init(getActivity());
        cirleProgressView = (CircularRingPercentageView) findViewById(R.id.cirleProgressView);
        overBt = (TextView)findViewById(R.id.cleandevice_overBt);
        flowRateEt = (EditText) findViewById(R.id.et_flowrate);
        minuteEt = (EditText) findViewById(R.id.et_A_time);
        solvAeRb = (RadioButton) findViewById(R.id.cleandevice_solveARb);
        solveBRb = (RadioButton) findViewById(R.id.cleandevice_solveBRb);
        // The screen opens idle: the ring is full and shows "start", and the stop button is
        // hidden.
        setOverState();
        cirleProgressView.setOnClickListener(this);
        overBt.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cirleProgressView:
                if(!CBGApplication.isDeviceConnect){
                    showToast(getString(R.string.disconncet));
                    return;
                }
                // Taps while a cycle is running are ignored, so a second start request is never
                // sent.
                if(state == 0){
                    start();
                }
                break;
            case R.id.cleandevice_overBt:
                new SweetAlertDialog(getContext()).setTitleText(R.string.wether_to_stop_clean)
                        .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Re-checked here because the cycle may have ended while the
                                // dialog was open.
                                if(state == 1){
                                    over();
                                }
                                sweetAlertDialog.dismiss();
                            }
                        }).setCancelButton(getString(R.string.no), null).show();
                break;
        }
    }

    private void start(){
        Editable text = flowRateEt.getText();
        if(TextUtils.isEmpty(text)){
            showToast(getString("please_input_liusu"));
            return;
        }
        if(TextUtils.isEmpty(minuteEt.getText())){
            showToast(getString("please_input_time"));
            return;
        }
        // The limit scales with CBGApplication.flowType; for example, a flowType of 2 rejects any
        // rate above 200.
        if (Integer.valueOf(text.toString()) > CBGApplication.flowType *100) {
            showToast(String.format(getString(R.string.overflowrate2),CBGApplication.flowType *100));
            return;
        }
        // Both fields were checked above, so the empty branch cannot be taken here.
        totalTime = TextUtils.isEmpty(minuteEt.getText())?0:Double.parseDouble(minuteEt.getText().toString());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Request", 560);
            jsonObject.put("Type", 4);
            // Solvent A sends 1 and solvent B sends 2; if neither is checked, it falls back to 1.
            jsonObject.put("ID", solvAeRb.isChecked()?1:(solveBRb.isChecked()?2:1));
            jsonObject.put("FlowRate", Integer.parseInt(text.toString()));
            jsonObject.put("Time", totalTime);
        } catch (JSONException e) {
            return;
        }
        // The UI switches to running before any reply, so the ring resets to 0 and the stop button
        // appears at once.
        setStartState();
        startBean = new DeviceRequestBean();
        startBean.setId(560);
        startBean.setRequestString(jsonObject.toString());
        DeviceOperate.getInstance().doRequest(startBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resObj = new JSONObject(result);
                    // This local state holds the reply's Success code and hides the field of the
                    // same name; codes other than 1 and 2 are ignored.
                    int state = getJSONInt(resObj, "Success");
                    if(state == 1){//成功
                        showToast(getString("clean_over"));
                        setOverState();
                    }else if(state == 2){//进行中
                        long cleanTime = getJSONLong(resObj, "Time");
                        // The arithmetic treats Time as milliseconds and totalTime as minutes.
                        // Example: Time 90000 with 3 minutes gives 90 * 100 / 180 = 50 percent.
                        // Whole seconds are dropped before scaling, and a total of 0 gives 0.
                        int percent = totalTime > 0 ? (int) (cleanTime / 1000 * 100 / (totalTime * 60)) : 0;
                        cirleProgressView.setProgress(percent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                showToast(error);
                // A failed start returns the screen to idle so it can be tried again.
                setOverState();
            }
        });

    }


    private void over(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Request", 561);
            jsonObject.put("Type", 4);
        } catch (JSONException e) {
            return;
        }
        // The UI goes idle before the stop reply arrives, so the ring can be tapped again right
        // away.
        setOverState();
        DeviceRequestBean overBean = new DeviceRequestBean();
        overBean.setId(561);
        overBean.setRequestString(jsonObject.toString());
        DeviceOperate.getInstance().doRequest(overBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String result) {
                // Whether the stop succeeds or fails, the start request is handed to
                // DeviceOperate.remove.
                DeviceOperate.getInstance().remove(startBean);
                setOverState();
            }

            @Override
            public void onError(String error) {
                DeviceOperate.getInstance().remove(startBean);
            }
        });
    }

    private void setStartState(){
        state = 1;
        // Only the progress and the stop button change here; the ring keeps whatever text it last
        // had.
        cirleProgressView.setProgress(0);
        overBt.setVisibility(View.VISIBLE);
    }

    private void setOverState(){
        state = 0;
        // When idle the ring is drawn full, and its text is set to the "start" label.
        cirleProgressView.setProgress(100);
        cirleProgressView.setText(getString("start"));
        overBt.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stop request is sent without checking state, and startBean is then removed if a
        // cycle was ever started.
        over();
        if(startBean != null){
            DeviceOperate.getInstance().remove(startBean);
        }
    }
}
