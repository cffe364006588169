/*
 * Checks the level sensor. The bt_time button clears the text and posts a JSON request carrying
 * MachineHomeActivity3.token and request code 10015 to the HTTP endpoint on port 8011 at
 * TempDatas.host. The reply is parsed into LevelSensorResponse on the main thread, and each of
 * five channels (a, b, c, d, waste) is shown with one label when its state is 1 and another
 * otherwise. Request errors are appended to the text. Subscriptions go into a CompositeDisposable
 * that is cleared with the view, so a late reply is dropped instead of reaching a destroyed
 * TextView.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.time_detection)
public class LevelSensorFragment extends Fragment {

    @ViewById(R.id.textView96)
    TextView textView;

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDestroyView() {
        // clear() rather than dispose() leaves the container usable when the view is recreated.
        disposables.clear();
        super.onDestroyView();
    }

    @AfterViews
    void af(){
        // Placeholder text that lists all five channels before any check has run.
        textView.setText("a通道: 未检测 \nb通道: 未检测 \nc通道:未检测 \nd通道: 未检测 \nwaste通道:未检测 ");
    }

    @Click({R.id.bt_time})
    void checkLevelSensor(){
        textView.setText("");
        post2server();
    }

    @SuppressLint("CheckResult")
    private void post2server(){
        try {
            RobotDetectionRequest request = new RobotDetectionRequest();
            RobotDetectionRequest.MessageBean bean = new RobotDetectionRequest.MessageBean();
            bean.setRequest(10015);
            request.setToken(MachineHomeActivity3.token);
            request.setMessage(bean);
            DeviceRequestBean requestBean = new DeviceRequestBean();
            requestBean.setRequestString(GsonUtil.obj2Json(request));
            requestBean.setId(10015);
            // The request runs on the IO scheduler and is observed on the main thread, so the
            // consumers can update textView directly.
            disposables.add(Factory.provideStoreService()
                    .hprimary("http://" + TempDatas.host + ":8011/SepaBean/entrance/hprimary", GsonUtil.obj2Json(request))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            LevelSensorResponse response = GsonUtil.stringToClass(LevelSensorResponse.class, responseBody.string());
                            // Example: pressure_a_state 1 shows the first label for channel a,
                            // while 0 or any other value shows the second. The same rule applies
                            // to b, c, d and waste.
                            textView.setText(new StringBuilder().append("a通道:")
                                    .append(response.getPressure_a_state() == 1 ? "正常" : "异常").append("\nb通道:")
                                    .append(response.getPressure_b_state() == 1 ? "正常" : "异常").append("\nc通道:")
                                    .append(response.getPressure_c_state() == 1 ? "正常" : "异常").append("\nd通道:")
                                    .append(response.getPressure_d_state() == 1 ? "正常" : "异常").append("\nwaste通道:")
                                    .append(response.getPressure_waste() == 1 ? "正常" : "异常").toString());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // Appends rather than replaces; the click has already cleared the
                            // text, so only the error shows.
                            textView.append("检测出现异常，异常信息为：" + throwable.getMessage());
                        }
                    }));
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
