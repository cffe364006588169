/*
 * Drives a two-step pump calibration through DeviceOperate. A fill run and a timed calibration run
 * both send request 553 for the selected solution. Afterwards the user enters a measured volume
 * and saves it with request 554. full and start share setStartState, the progress callbacks and
 * setOverState or resetState. These toggle the ring view, the description text and the commit
 * area, and keep the state field and the host activity's starting state in step. The start and
 * fill beans are kept so onDestroy can pass them to DeviceOperate.remove.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.MachineMaintainActivity2;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.fragment.updatechartdata.MachineMaintainT4Activity;
import com.zennetro.chembeango.widget.CircularRingPercentageView;
import com.yinglan.keyboard.HideUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PumpCalibrationFragment extends BaseFragment implements View.OnClickListener{
    private MachineMaintainActivity2 activity;
    private MachineMaintainT4Activity activityT4;

    private RadioButton solveARb;
    private RadioButton solveBRb;
    private TextView fullBt;
    private TextView jiaozhun_Bt;
    private CircularRingPercentageView cirleProgressView;
    private TextView startBt;
    private TextView startingTv;
    private TextView saveTv;
    private EditText volumeEt;
    private LinearLayout commitLy;

    private int state = 0;//0未开始 1进行中....

    /**
     * Each new run replaces the previous bean; only these two fields are passed to
     * DeviceOperate.remove in onDestroy.
     */
    private DeviceRequestBean startBean;
    private DeviceRequestBean fullBean;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the views only on the first call; later calls return the same
        // contentView, so listeners are not attached twice.
        if(contentView==null){
            contentView = inflater.inflate(R.layout.fragment_pumpcalibration,null,true);
            initView();
        }
        return contentView;
    }

    private void initView(){
        HideUtil.init(getActivity());
        solveARb = (RadioButton)findViewById(R.id.pumpcalibration_solveARb);
        solveBRb = (RadioButton)findViewById(R.id.pumpcalibration_solveBRb);
        volumeEt = (EditText)findViewById(R.id.pumpcalibration_volumeEt);
        fullBt = (TextView)findViewById(R.id.pumpcalibration_fullBt);
        jiaozhun_Bt = (TextView)findViewById(R.id.jiaozhun_Bt);
        cirleProgressView = (CircularRingPercentageView)findViewById(R.id.pumpcalibration_cirleProgressView);
        saveTv = (TextView)findViewById(R.id.pumpcalibration_saveBt);
        startBt = (TextView)findViewById(R.id.pumpcalibration_startBt);
        startingTv = (TextView)findViewById(R.id.pumpcalibration_startingTv);
        commitLy = (LinearLayout)findViewById(R.id.pumpcalibration_commitLy);

        // Idle look of the ring: full at 100 with the start label, the same values resetState
        // restores.
        cirleProgressView.setProgress(100);
        cirleProgressView.setText(getString(R.string.start));

        saveTv.setOnClickListener(this);
        fullBt.setOnClickListener(this);
        jiaozhun_Bt.setOnClickListener(this);
        cirleProgressView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both the calibration button and the ring start a calibration run; the ring stays
            // disabled until setOverState or resetState enables it again.
            case R.id.jiaozhun_Bt:
            case R.id.pumpcalibration_cirleProgressView:
                start();
                cirleProgressView.setEnabled(false);
                break;
            case R.id.pumpcalibration_fullBt:
                full();
                break;
            case R.id.pumpcalibration_saveBt:
                // Saving asks for confirmation first: only the yes button calls save, and no just
                // closes the dialog without sending anything.
                new SweetAlertDialog(getContext())
                        .setTitleText(getString(R.string.wether_save))
                        .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                save();
                                sDialog.dismiss();
                            }
                        })
                        .setCancelButton(getString(R.string.no), null)
                        .show();
                break;
        }
    }

    private void full(){
        JSONObject request = new JSONObject();
        try {
            request.put("Request",553);
            request.put("Type",4);
            // The solution ID is 2 only when B is checked and A is not; A checked, or neither
            // checked, gives 1.
            request.put("ID",solveARb.isChecked() || !solveBRb.isChecked()?1:2);
            // Same request shape as start except that Time is 30 instead of 180.
            request.put("Time",30L);
        } catch (JSONException e) {
            // If the JSON can't be built, nothing on screen changes and no request is sent.
            return;
        }
        startingTv.setText(R.string.pumb_filling_line_des);
        setStartState();
        fullBean = new DeviceRequestBean();
        fullBean.setId(553);
        fullBean.setRequestString(request.toString());
        DeviceOperate.getInstance().doRequest(fullBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // Success 1 ends the run and 2 reports progress; any other value, or a reply
                    // that isn't JSON, leaves the screen as it is. Progress is read as a long and
                    // cast to int for the ring.
                    int success = getJSONInt(jsonObject,"Success");
                    if(success==1){//成功结束
                        showToast(getString("filling_line_over"));
                        setOverState();
                    }else if(success==2){//处理中
                        cirleProgressView.setProgress((int)getJSONLong(jsonObject,"Progress"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                showToast(getString("operation_failed"));
                // Any error returns the screen to idle through resetState.
                resetState();
            }
        });
    }

    /**
     * Unlike setOverState, this also refills the ring to 100 and restores its label, so the next
     * run starts from the idle look.
     */
    private void resetState(){
        if(activity!=null)
            activity.setStartingState(0);
        else if(activityT4!=null)
            activityT4.setStartingState(0);
        state = 0;
        cirleProgressView.setEnabled(true);
        startingTv.setVisibility(View.GONE);
        commitLy.setVisibility(View.VISIBLE);
        cirleProgressView.setProgress(100);
        cirleProgressView.setText(getString(R.string.start));
    }

    private void start(){
        JSONObject request = new JSONObject();
        try {
            request.put("Request",553);
            request.put("Type",4);
            request.put("ID",solveARb.isChecked() || !solveBRb.isChecked()?1:2);
            request.put("Time",180L);
        } catch (JSONException e) {
            cirleProgressView.setEnabled(true);
            return;
        }
        setStartState();
        startingTv.setText(R.string.pumb_des);
        startBean = new DeviceRequestBean();
        startBean.setId(553);
        startBean.setRequestString(request.toString());
        DeviceOperate.getInstance().doRequest(startBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    int success = getJSONInt(jsonObject,"Success");
                    // Same Success handling as full, ending with the calibration-over toast
                    // instead.
                    if(success==1){//成功结束
                        showToast(getString("jiaozhun_over"));
                        setOverState();
                    }else if(success==2){//处理中
                        cirleProgressView.setProgress((int)getJSONLong(jsonObject,"Progress"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(String msg) {
                showToast(getString("operation_failed"));
                resetState();
            }
        });
    }

    private void save(){
        // Empty input shows the volume prompt and sends nothing; text such as "abc" fails
        // Double.parseDouble below and shows the same prompt.
        if(TextUtils.isEmpty(volumeEt.getText().toString())){
            showToast(getString("please_input_tiji"));
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put("Request",554);
            request.put("Type",4);
            // Written as the negation of the check in start and full, so it yields the same ID: 2
            // only for B alone.
            request.put("ID",!solveARb.isChecked() &&solveBRb.isChecked()?2:1);
            // For input "12.5" the request carries Volume 12.5 as a number, not as text.
            request.put("Volume",Double.parseDouble(volumeEt.getText().toString()));
        } catch (JSONException e) {
            return;
        } catch (NumberFormatException e) {
            showToast(getString("please_input_tiji"));
            return;
        }
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(554);
        bean.setRequestString(request.toString());
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String msg) {
                // A successful save only shows a toast; the state and the views are left
                // unchanged.
                showToast(getString("save_sucess"));
            }

            @Override
            public void onError(String msg) {
                // The error reply is parsed for an ID: 0 and 1 each pick a specific toast and any
                // other value a general save error. If the reply isn't JSON, no toast is shown.
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    int id = getJSONInt(jsonObject,"ID");
                    if(id==0){
                        showToast(getString("not_operator"));
                    }else if(id==1){//tiji not right
                        showToast(getString("tiji_not_right"));
                    }else {
                        showToast(getString("save_error"));
                    }
                } catch (JSONException e) {
                }
                // Runs whether or not the error reply could be parsed.
                resetState();
            }
        });
    }

    /**
     * Progress starts at 0 and the commit area is hidden while a run is in progress; the host
     * activity is told through setStartingState(1).
     */
    private void setStartState(){
        cirleProgressView.setEnabled(false);
        state = 1;
        cirleProgressView.setProgress(0);
        startingTv.setVisibility(View.VISIBLE);
        commitLy.setVisibility(View.GONE);
        if(activity!=null)
            activity.setStartingState(1);
        else if(activityT4!=null)
            activityT4.setStartingState(1);
    }

    /**
     * Leaves the ring's progress at its last reported value; only resetState sets it back to 100.
     */
    private void setOverState(){
        cirleProgressView.setText(getString(R.string.start));
        cirleProgressView.setEnabled(true);
        startingTv.setVisibility(View.GONE);
        commitLy.setVisibility(View.VISIBLE);
        state = 0;
        if(activity!=null)
            activity.setStartingState(0);
        else if(activityT4!=null)
            activityT4.setStartingState(0);
    }

    /**
     * 0 while idle, 1 from setStartState until setOverState or resetState.
     */
    public int getState() {
        return state;
    }

    /**
     * The overloads choose the host field by parameter type, and the other field keeps its value.
     * If both are set, MachineMaintainActivity2 is the one notified.
     */
    public void setActivity(MachineMaintainActivity2 activity) {
        this.activity = activity;
    }
    public void setActivity(MachineMaintainT4Activity activity) {
        this.activityT4 = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The save bean is local to save and is not passed on here.
        if(startBean!=null)
            DeviceOperate.getInstance().remove(startBean);
        if(fullBean!=null)
            DeviceOperate.getInstance().remove(fullBean);
    }
}
