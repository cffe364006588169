/*
 * Drives a timed cleaning run for the collection needles. The user first sends a move request,
 * then starts a run with a flow rate, a solvent channel and a duration, and can stop it. Each
 * request is a JSON string in a DeviceRequestBean, sent through the DeviceOperate singleton, and
 * results come back on DeviceCallBack methods. The state field and the ring view hold the shared
 * run state: setStartState and setOverState switch them, and the start callback updates the
 * progress. Starting is refused until a move request has been accepted, and startBean ties the
 * start request to later stop and destroy handling.
 */
package com.zennetro.chembeango.fragment.device;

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
import com.zennetro.chembeango.util.GsonUtil;
import com.zennetro.chembeango.widget.CircularRingPercentageView;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionNeedlesFragment extends BaseFragment implements View.OnClickListener {

    private CircularRingPercentageView cirleProgressView;
    private TextView overBt;
    private EditText flowRateEt;
    private EditText minuteEt;
    private RadioButton solvAeRb;
    private RadioButton solveBRb;
    private Button moveBt;

    /**
     * Duration of the current run in minutes as typed by the user; the progress formula multiplies
     * it by 60 to compare it with elapsed seconds.
     */
    private double totalTime;
    // 0: idle, 1: cleaning in progress
    private int state = 0;
    /**
     * Start request kept so that over() and onDestroy can remove it from DeviceOperate after the
     * run ends.
     */
    private DeviceRequestBean startBean;
    /**
     * Only a successful move() sets this to true, and nothing here resets it, so after one
     * accepted move the ring can start runs for the rest of the fragment's life.
     */
    private boolean isAdjustCollectionNeedles = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView comes from BaseFragment and is kept across view recreation, so inflation and
        // listener setup happen only once per fragment instance.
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
        solvAeRb = (RadioButton) findViewById(R.id.neddles_solveARb);
        solveBRb = (RadioButton) findViewById(R.id.neddles_solveBRb);
        moveBt = (Button) findViewById(R.id.neddles_moveBt);

        // Puts the ring into its idle look, full and labelled start, and hides the stop button
        // before any run.
        setOverState();
        cirleProgressView.setOnClickListener(this);
        overBt.setOnClickListener(this);
        moveBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cirleProgressView:

                // A ring tap starts a run only after a move has been accepted and while idle; a
                // tap during a run does nothing.
                if (!isAdjustCollectionNeedles) {
                    Toast.makeText(getContext(), getString(R.string.pleast_adjust_the_needles), Toast.LENGTH_SHORT).show();
                } else {
                    if (state == 0) {
                        start();
                    }
                }
                break;
            case R.id.neddles_overBt:
                new SweetAlertDialog(getContext()).setContentText(getString(R.string.whether_stop_clean_collection))
                        .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The state check avoids sending a stop request when nothing is
                                // running, yet the dialog is dismissed in both cases.
                                if (state == 1) {
                                    over();
                                }
                                sweetAlertDialog.dismiss();
                            }
                        }).setCancelButton(getString(R.string.no), null).show();
                break;
            case R.id.neddles_moveBt:
                move();
                break;
            default:
                break;
        }
    }

    private void start() {
        // Checks run in order: empty flow rate, flow rate over the cap, then empty time. The first
        // failure shows a toast and returns before any request is sent or any state changes.
        if (TextUtils.isEmpty(flowRateEt.getText())) {
            showToast(getString("please_input_liusu"));
            return;
        }
        int liusu_get = Integer.valueOf(flowRateEt.getText().toString());
        // The cap is flowType times 100, so with a flowType of 2 a value of 201 is rejected and
        // 200 passes.
        if (liusu_get > CBGApplication.flowType * 100) {
            showToast(String.format(getString(R.string.overflowrate2), (CBGApplication.flowType * 100)));
            return;
        }

        if (TextUtils.isEmpty(minuteEt.getText())) {
            showToast(getString("please_input_time"));
            return;
        }
        // Parsed as a double so fractional minutes work; for example, 1.5 gives a 90-second run in
        // the progress formula.
        totalTime = TextUtils.isEmpty(minuteEt.getText()) ? 0 : Double.parseDouble(minuteEt.getText().toString());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Request", 259);
            jsonObject.put("Type", 4);
            // Channel is 1 for solvent A, 2 for solvent B, and 1 when neither button is checked.
            int cha = solvAeRb.isChecked() ? 1 : (solveBRb.isChecked() ? 2 : 1);
            jsonObject.put("Channel", cha);
            jsonObject.put("FlowRate", Integer.parseInt(flowRateEt.getText().toString()));
            jsonObject.put("Time", totalTime);
        } catch (JSONException e) {
            return;
        }

        // The view switches to running before the request is sent, so the error callback must call
        // setOverState to undo it.
        setStartState();
        startBean = new DeviceRequestBean();
        startBean.setId(259);
        startBean.setRequestString(jsonObject.toString());
        DeviceOperate.getInstance().doRequest(startBean, new DeviceCallBack() {
            @Override
            public void onSuccess(final String result) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    return;
                }
                // Only Success 1 (finished) and 2 (in progress) are handled; any other value, or a
                // reply that is not valid JSON, leaves the view unchanged.
                int success = getJSONInt(jsonObject, "Success");
                if (success == 1) {
                    showToast(getString("clean_over"));
                    setOverState();
                } else if (success == 2) {
                    long time = getJSONLong(jsonObject, "Time");
                    // elapsed whole seconds as a percentage of the total time in minutes
                    int progress = totalTime > 0 ? (int) (time / 1000 * 100 / (totalTime * 60)) : 0;
                    cirleProgressView.setProgress(progress);
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                setOverState();
            }
        });
    }


    private void over() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Request", 261);
            jsonObject.put("Type", 4);

        } catch (JSONException e) {
            return;
        }
        // The view returns to idle at once, without waiting for the device's reply to the stop
        // request.
        setOverState();
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(261);
        bean.setRequestString(jsonObject.toString());
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(final String result) {
                // startBean is removed from DeviceOperate whether the stop reply succeeds or
                // fails; only success resets the view again.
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
        // Marks a run as active, which blocks further starts from the ring and lets the stop
        // dialog send over().
        state = 1;
        cirleProgressView.setProgress(0);
        overBt.setVisibility(View.VISIBLE);
    }

    private void setOverState() {
        state = 0;
        // Idle shows a full ring; setStartState drops it back to 0 when a new run begins.
        cirleProgressView.setProgress(100);
        cirleProgressView.setText(getString("start"));
        overBt.setVisibility(View.GONE);
    }

    private void move() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Request", 263);
            jsonObject.put("Type", 4);
        } catch (JSONException e) {
            return;
        }

        // The dialog from BaseFragment stays up until either callback calls closeDialog.
        showDialog();
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(263);
        bean.setRequestString(jsonObject.toString());
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(final String result) {
                closeDialog();
                BaseDeviceResponse baseDeviceResponse = null;
                try {
                    baseDeviceResponse = GsonUtil.stringToClass(BaseDeviceResponse.class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Response 1100 shows the other_doing message. Any other response, including a
                // reply Gson could not parse (which leaves the object null), counts as accepted
                // and unlocks starting.
                if (baseDeviceResponse != null && baseDeviceResponse.getResponse() == 1100) {
                    Toast.makeText(getContext(), getString(R.string.other_doing), Toast.LENGTH_LONG).show();
                } else {
                    //接收成功
                    isAdjustCollectionNeedles = true;
                }


            }

            @Override
            public void onError(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                closeDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // startBean is non-null only if a run was started at some point. In that case the start
        // request is removed and a stop request is sent, even if the run has already finished.
        if (startBean != null) {
            DeviceOperate.getInstance().remove(startBean);
            over();
        }
    }
}
