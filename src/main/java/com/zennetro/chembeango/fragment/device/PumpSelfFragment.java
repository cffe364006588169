/*
 * Runs a pump self-check from a flow-rate field and shows the outcome in a text view. The start
 * button reads and caps the rate, then calls selfpump with open flag 1. The stop button and
 * onDestroy call selfpump with rate 0 and flag 0. selfpump posts request 10014 as JSON, with the
 * token held in MachineHomeActivity3, to an HTTP endpoint on TempDatas.host. It writes the reply's
 * success or message into the text view on the main thread. Views and clicks are bound by the
 * PumpSelfFragment_ subclass, which is the type that must be instantiated.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.MachineHomeActivity3;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.presenter.http.Factory;
import com.zennetro.chembeango.presenter.model.event.RobotDetectionRequest;
import com.zennetro.chembeango.util.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.wordpress.android.util.ToastUtils;

@EFragment(R.layout.pumpself_fragment)
public class PumpSelfFragment extends Fragment {

    @ViewById(R.id.editText11)
    EditText editText11;

    @ViewById(R.id.textView99)
    TextView textView;

    /**
     * Called last in PumpSelfFragment_.onViewChanged, after views and clicks are bound; its body
     * is empty.
     */
    @AfterViews
    void af(){

    }

    @Click(R.id.button3)
    void startPump() {
        String s = editText11.getText().toString();
        // Empty input defaults to 50 and is written back, so the field shows the rate that is
        // sent.
        if (TextUtils.isEmpty(s)) {
            s = "50";
        }
        editText11.setText(s);

        try {
            int i = Integer.parseInt(s);
            // Rates over 200 are capped: for 350 the field becomes 200 and 200 is sent. Values at
            // or below 200, negatives included, pass unchanged.
            if (i>200) {
                i=200;
                editText11.setText("200");
            }

            selfpump(i, 1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.showToast(getContext(),"输入的值过大");
            textView.setText("显示检测结果");
        }

    }

    @Click(R.id.button2)
    void stopPump() {
        textView.setText("显示检测结果");
        String s = editText11.getText().toString();
        // The default 1 only fills the field; the request below always sends rate 0 with flag 0.
        if (TextUtils.isEmpty(s)) {
            s = "1";
        }
        editText11.setText(s);
        try {
            selfpump(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the same stop request when the fragment is destroyed.
        selfpump(0, 0);
    }

    /**
     * The Disposable returned by subscribe is not kept, and this annotation silences the lint
     * check for an ignored result.
     */
    @SuppressLint("CheckResult")
    void selfpump(int flowRate, int openOff) {
        try {

            RobotDetectionRequest robotSetReq = new RobotDetectionRequest();
            RobotDetectionRequest.MessageBean robotSetReq1 = new RobotDetectionRequest.MessageBean();
            robotSetReq1.setRequest(10014);
            robotSetReq1.setFlowRate(flowRate);
            robotSetReq1.setOpenOff(openOff);
            // Read from a static field on MachineHomeActivity3 each time a request is built, and
            // sent as-is.
            String token = MachineHomeActivity3.token;

            robotSetReq.setToken(token);
            robotSetReq.setMessage(robotSetReq1);

            DeviceRequestBean request1 = new DeviceRequestBean();
            request1.setRequestString(GsonUtil.obj2Json(robotSetReq));
            request1.setId(10014);


            // This goes over HTTP to port 8011 on TempDatas.host rather than through
            // DeviceOperate. The call runs on the io scheduler and the reply is handled on the
            // main thread, where the text view may be updated.
            Factory.provideStoreService()
                    .hprimary("http://"+ TempDatas.host + ":8011/SepaBean/entrance/hprimary",GsonUtil.obj2Json(robotSetReq))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody  string) throws Exception {
                            BaseDeviceResponse baseDeviceRequest = GsonUtil.stringToClass(BaseDeviceResponse.class, string.string());
                            int success = baseDeviceRequest.getSuccess();
                            if (success==1){
                                // textView is null after PumpSelfFragment_.onDestroyView, so
                                // replies that arrive after the view is gone are not shown.
                                if (textView!=null)
                                textView.setText("检测成功,无异常");
                            }
                            else {
                                if (textView!=null)
                                textView.setText("检测出现异常，异常信息为："+baseDeviceRequest.getMessage());
                            }

                        }
                    }, new Consumer<Throwable>() {
                        // Network errors are printed and shown in the result text.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            if (textView!=null)
                            textView.setText("检测出现异常，异常信息为："+throwable.getMessage());
                        }
                    });

        } catch (Exception e) {
            // Failures while building the request or subscribing are only printed; the result text
            // is not changed.
            e.printStackTrace();
        }

    }


}
