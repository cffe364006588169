/*
 * Screen that sends a move-and-detect request to the robot arm and shows the outcome. On a button
 * click it parses X and Y from two text fields and caps each at 200. It then posts the values as
 * JSON, together with the shared token, to the device at TempDatas.host. The request runs on an
 * I/O thread, and the reply, or the network error, is written into textView100 on the main thread.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.MachineHomeActivity3;
import com.zennetro.chembeango.base.chat.TempDatas;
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

/**
 * The fields below are filled in by RoboticarmFragment_ before af() runs.
 */
@EFragment(R.layout.robot_detect)
public class RoboticarmFragment extends Fragment {
    @ViewById(R.id.et_x)
    EditText et_x;
    @ViewById(R.id.et_y)
    EditText et_y;
    @ViewById(R.id.textView100)
    TextView textView100;
    @AfterViews
    void af(){

    }
    @Click(R.id.button3)
    void click(View view){
        String s = et_x.getText().toString();
        String s1 = et_y.getText().toString();
        try {
            // Empty or non-numeric text makes parseInt throw. The catch at the end then only
            // prints it, so no request is sent and nothing is shown.
            int moveX = Integer.parseInt(s);
            int moveY = Integer.parseInt(s1);
            // Only the upper bound is enforced, and the field text is rewritten to match. For
            // example, 350 becomes 200, while negative values pass through unchanged.
            if(moveX>200) {
                et_x.setText("200");
                moveX=200;
            }
            if(moveY>200) {
                et_y.setText("200");
                moveY=200;
            }
            RobotDetectionRequest req = new RobotDetectionRequest();
            RobotDetectionRequest.MessageBean me = new RobotDetectionRequest.MessageBean();
            // Request code 10013 is sent along with the two move values.
            me.setRequest(10013);
            me.setMovex(moveX);
            me.setMovey(moveY);
            req.setToken(MachineHomeActivity3.token);
            req.setMessage(me);
            // The URL is rebuilt on every click from the current TempDatas.host. Network work runs
            // on the I/O scheduler and the callbacks run on the main thread, so they can update
            // views.
            Factory.provideStoreService().hprimary("http://" + TempDatas.host + ":8011/SepaBean/entrance/hprimary", GsonUtil.obj2Json(req)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                                   @SuppressLint("CheckResult")
                                   @Override
                                   public void accept(ResponseBody s1) throws Exception {
                                       // string() reads the whole response body, which can be
                                       // consumed only once.
                                       String robotDetectionResult = s1.string();
                                       BaseDeviceResponse result = GsonUtil.stringToClass(BaseDeviceResponse.class, robotDetectionResult);
                                       // Only a success value of 1 counts as success, shown as
                                       // "detection succeeded, no anomaly". Any other value shows
                                       // the anomaly message returned by the server.
                                       if(result.getSuccess()==1){
                                           textView100.setText("检测成功,无异常");
                                       }else {
                                           textView100.setText("检测出现异常，异常信息为："+result.getMessage());
                                       }
                                   }
                               }, new Consumer<Throwable>(){
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       // Network failures are printed and shown in textView100.
                                       throwable.printStackTrace();
                                       // The response can arrive after the view is destroyed, when
                                       // textView100 has been cleared.
                                       if (textView100 != null)
                                       textView100.setText("检测出现异常，异常信息为："+throwable.getMessage());
                                   }
                               }
                    );
        } catch (Exception e) {
            // Exceptions thrown while building the request, mainly the parse errors above, are
            // only printed.
            e.printStackTrace();
        }

    }
}
