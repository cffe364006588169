/*
 * Runs a device self-check on button press. It clears the text view, posts a JSON request carrying
 * code 10012 and MachineHomeActivity3.token to an HTTP endpoint on TempDatas.host, and appends the
 * findings. The call runs on an IO thread and reports on the main thread. Its subscription is kept
 * in a CompositeDisposable cleared in onDestroyView, so no result touches the views after they are
 * gone. The output covers the hard-disk check and each power-on/off pair, or the server message or
 * error text when no times are listed.
 */
package com.zennetro.chembeango.fragment.device;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.MachineHomeActivity3;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.presenter.http.Factory;
import com.zennetro.chembeango.presenter.model.event.RobotDetectionRequest;
import com.zennetro.chembeango.presenter.model.event.TimeResponse;
import com.zennetro.chembeango.util.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.time_detection)
public class TimeDetectionFragment extends Fragment {

    @ViewById(R.id.textView96)
    TextView textView;

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDestroyView() {
        // Clearing disposes the pending request, so its callbacks cannot write to the TextView
        // after the view is destroyed.
        disposables.clear();
        super.onDestroyView();
    }

    @Click(R.id.btn_start_detect)
    void onDetectClick(View view){
        textView.setText("");
        detectPowerTime();
    }

    void detectPowerTime() {
        try {
            RobotDetectionRequest request = new RobotDetectionRequest();
            RobotDetectionRequest.MessageBean bean = new RobotDetectionRequest.MessageBean();
            bean.setRequest(10012);
            request.setToken(MachineHomeActivity3.token);
            request.setMessage(bean);
            DeviceRequestBean requestBean = new DeviceRequestBean();
            requestBean.setRequestString(GsonUtil.obj2Json(request));
            requestBean.setId(10012);
            // The URL is built from TempDatas.host at call time, so it follows whatever host is
            // set then.
            disposables.add(Factory.provideStoreService()
                    .hprimary("http://" + TempDatas.host + ":8011/SepaBean/entrance/hprimary", GsonUtil.obj2Json(request))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody body) throws Exception {
                            // The body is read and parsed on the main thread, because observeOn
                            // switched there before this consumer runs.
                            TimeResponse timeResponse = GsonUtil.stringToClass(TimeResponse.class, body.string());
                            // A null or empty power on/off list is reported as an anomaly.
                            boolean hasTimes = timeResponse.getPowerOnOffTime() != null && timeResponse.getPowerOnOffTime().size() > 0;
                            // An HDD type of 1 appends one message; any other value appends the
                            // other.
                            textView.append(timeResponse.getHDDType()==1?"仪器检测到硬盘":"仪器未检测到硬盘请检查硬盘是否安装");
                            if (hasTimes) {
                                for (TimeResponse.PowerOnOffTimeBean bean : timeResponse.getPowerOnOffTime()) {
                                    // Each time string is parsed as epoch milliseconds. A
                                    // non-numeric value throws, and RxJava routes that to the
                                    // error consumer, so earlier lines stay and the error text
                                    // follows.
                                    textView.append("开机:"+ DateFormat.format("yyyy-MM-dd HH:mm:ss",Long.parseLong(bean.getPower_on_time()))+"关机:"+DateFormat.format("yyyy-MM-dd HH:mm:ss",Long.parseLong(bean.getPower_off_time()))+"\n");
                                }
                                textView.append("检测成功,无异常");
                            } else {
                                textView.append("检测出现异常，异常信息为：" + timeResponse.getMessage());
                            }


                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // Network, parsing and formatting failures all end here and append the
                            // throwable's message.
                            textView.append("检测出现异常，异常信息为：" + throwable.getMessage());
                        }
                    }));
        } catch (Exception e) {
            // This catch covers only building and subscribing to the request; failures inside the
            // stream go to the error consumer.
            e.printStackTrace();
        }
    }

}
