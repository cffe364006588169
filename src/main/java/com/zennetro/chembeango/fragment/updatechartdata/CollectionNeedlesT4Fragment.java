/*
 * Runs the collection-needle cleaning screen by sending JSON requests to the device through
 * DeviceOperate. The move button sends request 263, and its success sets
 * isAdjustCollectionNeedles, which the progress ring checks before it will start. start validates
 * flow rate and time, sends request 259 and updates the ring from the callbacks that follow; the
 * confirmed stop sends request 261 and removes the start request. The state field (0 idle, 1
 * running) gates starting and stopping, and setStartState and setOverState keep it in step with
 * the ring and the stop button's visibility.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.widget.CircularRingPercentageView;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionNeedlesT4Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept so that the stop request and onDestroy can remove the pending start request from
     * DeviceOperate.
     */
    private DeviceRequestBean startBean;
    private int state = 0;// 当前开始结束状态
    private CircularRingPercentageView cirleProgressView;
    private TextView overBt;
    private Button moveBt;
    private EditText flowRateEt;
    private EditText minuteEt;
    private RadioButton solveBRb;
    private RadioButton neddles_solveARb, neddles_solveBRb, neddles_solveCRb, neddles_solveDRb;
    /**
     * Entered run length in minutes; it is the denominator for progress.
     */
    private double totalTime;
    /**
     * Set only by a successful move request and never cleared in this class.
     */
    private boolean isAdjustCollectionNeedles = false;// 是否校准回收针

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view and its lookups are built once; later calls return the cached contentView.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_collection_needles, null, true);
            initView();
        }
        return contentView;
    }

    private void initView() {
        cirleProgressView = (CircularRingPercentageView) findViewById(R.id.cirleProgressView);
        overBt = (TextView) findViewById(R.id.neddles_overBt);
        flowRateEt = (EditText) findViewById(R.id.et_flowrate);
        minuteEt = (EditText) findViewById(R.id.et_A_time);
        solveBRb = (RadioButton) findViewById(R.id.neddles_solveBRb);
        neddles_solveARb = (RadioButton) findViewById(R.id.neddles_solveARb);
        // Looks up the same id as solveBRb, so both fields refer to one button.
        neddles_solveBRb = (RadioButton) findViewById(R.id.neddles_solveBRb);
        neddles_solveCRb = (RadioButton) findViewById(R.id.neddles_solveCRb);
        neddles_solveDRb = (RadioButton) findViewById(R.id.neddles_solveDRb);

        neddles_solveCRb.setVisibility(View.VISIBLE);
        neddles_solveDRb.setVisibility(View.VISIBLE);

        moveBt = (Button) findViewById(R.id.neddles_moveBt);
        // Starts idle: the ring is full at 100 with the start label, and the stop button is
        // hidden.
        setOverState();
        cirleProgressView.setOnClickListener(this);
        overBt.setOnClickListener(this);
        moveBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.neddles_moveBt:
                move();
                break;
            case R.id.neddles_overBt:
                new SweetAlertDialog(getContext())
                        .setContentText(getString(R.string.whether_stop_clean_collection))
                        .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The stop request is sent only while a run is in progress (state
                                // 1); the dialog is dismissed either way.
                                if (state == 1) over();
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setCancelButton(getString(R.string.no), null)
                        .show();

                break;
            case R.id.cirleProgressView:
                // Starting is refused until a move request has succeeded.
                if (!isAdjustCollectionNeedles){
                    Toast.makeText(getContext(), getString(R.string.pleast_adjust_the_needles), Toast.LENGTH_SHORT).show();
                    return ;
                }

                // A tap while running (state 1) does nothing.
                if (state == 0) {
                    start();
                }
                break;
        }


    }

    private void start() {
        // Checks run in this order: flow rate present, flow rate within limit, time present. The
        // first failure shows a toast and returns without sending anything.
        if (TextUtils.isEmpty(flowRateEt.getText())) {
            showToast(getString("please_input_liusu"));
            return;
        }

        // The limit is flowType times 100, e.g. a flowType of 2 allows at most 200.
        if (Integer.valueOf(flowRateEt.getText().toString()) > CBGApplication.flowType * 100) {
            showToast(String.format(getString(R.string.overflowrate2), CBGApplication.flowType * 100));
            return;
        }

        if (TextUtils.isEmpty(minuteEt.getText())) {
            showToast(getString("please_input_time"));
            return;
        }

        // Parsed as a double, so fractional minutes such as 1.5 are accepted.
        totalTime = TextUtils.isEmpty(minuteEt.getText()) ? 0 : Double.parseDouble(minuteEt.getText().toString());
        // The channel stays "0" (A) when B, C and D are all unchecked; B, C and D map to "1", "2"
        // and "3".
        String solveType = "0";
        if (solveBRb.isChecked()) {
            solveType = "1";
        } else if (neddles_solveCRb.isChecked()) {
            solveType = "2";
        } else if (neddles_solveDRb.isChecked()) {
            solveType = "3";
        }
        JSONObject object = new JSONObject();
        try {
            object.put("Request", 259);
            object.put("Type", 4);
            object.put("Channel", solveType);
            object.put("FlowRate", Integer.parseInt(flowRateEt.getText().toString()));
            object.put("Time", totalTime);
        } catch (JSONException ignored) {
            return;
        }
        // The UI switches to running before the request is sent, so the stop button is available
        // while results arrive.
        setStartState();
        startBean = new DeviceRequestBean();
        startBean.setId(259);
        startBean.setRequestString(object.toString());
        DeviceOperate.getInstance().doRequest(startBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Success 1 means the run finished, 2 is a progress report carrying the
                    // elapsed Time, and any other value is ignored.
                    int state = getJSONInt(object, "Success");
                    if (state == 1) {
                        showToast(getString("clean_over"));
                        setOverState();
                    } else if (state == 2) {
                        long nowTime = getJSONLong(object, "Time");
                        // Elapsed milliseconds are truncated to whole seconds, scaled by 100 and
                        // divided by the total seconds. For example, 150000 with 5 minutes gives
                        // 150*100/300 = 50. A zero time gives 0 instead of dividing by zero.
                        int progress = totalTime > 0 ? (int) (nowTime / 1000 * 100 / (totalTime * 60.0)) : 0;
                        cirleProgressView.setProgress(progress);
                    }
                } catch (JSONException ignored) {
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                // On error the screen returns to idle so a new run can be started.
                setOverState();
            }
        });
    }

    private void over() {
        JSONObject object = new JSONObject();
        try {
            object.put("Request", 261);
            object.put("Type", 4);
        } catch (JSONException ignored) {
            return;
        }
        // The UI is reset before the device answers.
        setOverState();
        DeviceRequestBean overBean = new DeviceRequestBean();
        overBean.setId(261);
        overBean.setRequestString(object.toString());
        DeviceOperate.getInstance().doRequest(overBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String result) {
                // Both outcomes remove the start request from DeviceOperate; only success resets
                // the UI a second time.
                DeviceOperate.getInstance().remove(startBean);
                setOverState();
            }

            @Override
            public void onError(String msg) {
                DeviceOperate.getInstance().remove(startBean);
            }
        });
    }

    private void setStartState() {
        state = 1;
        // A new run starts with its progress at 0.
        cirleProgressView.setProgress(0);
        overBt.setVisibility(View.VISIBLE);
    }

    private void setOverState() {
        state = 0;
        cirleProgressView.setProgress(100);
        cirleProgressView.setText(getString("start"));
        overBt.setVisibility(View.GONE);
    }

    private void move() {
        JSONObject object = new JSONObject();
        try {
            object.put("Request", 263);
            object.put("Type", 4);
        } catch (JSONException ignored) {
            return;
        }
        // The dialog stays up until the move request succeeds or fails.
        showDialog();
        DeviceRequestBean moveBean = new DeviceRequestBean();
        moveBean.setId(263);
        moveBean.setRequestString(object.toString());
        DeviceOperate.getInstance().doRequest(moveBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String result) {
                isAdjustCollectionNeedles = true;
                closeDialog();
            }

            @Override
            public void onError(String msg) {
                closeDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only if a start was ever sent is its request removed and a stop request issued.
        if (startBean != null) {
            DeviceOperate.getInstance().remove(startBean);
            over();
        }
    }
}
