/*
 * Self-test screen for a device. Each of three buttons sends one move request over HTTP, and the
 * reply is written into textView. bottom, middle and top pass moveWay 1, 2 and 3 to move, which
 * builds a RobotDetectionRequest carrying the session token, serializes it with GsonUtil and posts
 * it through the store service. The call runs on the io scheduler and its reply is handled on the
 * main thread. There a success flag of 1 shows a success text, and any other value shows the
 * device's message.
 */
package com.zennetro.chembeango.fragment.device;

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

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.layout_post_self)
public class PostSelftTestFragment extends Fragment {
    @ViewById(R.id.textValue)
    TextView textView;

    /**
     * button1 sends moveWay 1, and button2 and button3 below send 2 and 3.
     */
    @Click(R.id.button1)
    void bottom() {
        move(1);
    }

    @Click(R.id.button2)
    void middle() {
        move(2);
    }

    @Click(R.id.button3)
    void top() {
        move(3);
    }

    /**
     * Each click sends an independent request and does not wait for or cancel one already running,
     * so replies can overwrite textView in arrival order.
     */
    void move(int moveWay) {
        // Clears the previous result first, so it is not shown while the request runs.
        textView.setText("");
        try {
            RobotDetectionRequest robotDetectionRequest = new RobotDetectionRequest();
            RobotDetectionRequest.MessageBean messageBean = new RobotDetectionRequest.MessageBean();
            // 10016: column rack self-test request code
            messageBean.setRequest(10016);
            messageBean.setMoveWay(moveWay);
            // The token is read from a static field at click time, so the request carries whatever
            // value MachineHomeActivity3 holds at that moment.
            robotDetectionRequest.setToken(MachineHomeActivity3.token);
            robotDetectionRequest.setMessage(messageBean);
            DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
            deviceRequestBean.setRequestString(GsonUtil.obj2Json(robotDetectionRequest));
            deviceRequestBean.setId(10016);

            // The URL is rebuilt from TempDatas.host with port 8011 on every call, so a host
            // change takes effect on the next click. observeOn(mainThread) lets both consumers
            // touch textView safely on the UI thread.
            Factory.provideStoreService().hprimary("http://" + TempDatas.host + ":8011/SepaBean/entrance/hprimary", GsonUtil.obj2Json(robotDetectionRequest)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
                @Override
                public void accept(ResponseBody responseBody) throws Exception {
                    // responseBody.string() reads the whole body once, and the parsed success flag
                    // picks the message.
                    BaseDeviceResponse baseDeviceResponse = GsonUtil.stringToClass(BaseDeviceResponse.class, responseBody.string());
                    if (baseDeviceResponse.getSuccess() == 1) {
                        textView.setText("检测成功,无异常");
                    } else {
                        // Any flag other than 1, including 0 or a missing value parsed as 0,
                        // counts as a failure and shows the device's message.
                        textView.setText("检测出现异常，异常信息为：" + baseDeviceResponse.getMessage());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Network and parse failures are logged and reported in textView, which the
                    // generated onDestroyView nulls if the screen has gone meanwhile.
                    throwable.printStackTrace();
                    if (textView != null)
                    textView.setText("检测失败，无法获取检测结果：" + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
