/*
 * Runs the email-based password reset, using the et_phoneNumber field to hold the email address.
 * Tapping get-code validates the address locally, stores it and posts a send-code request; only a
 * successful send starts the 80-second countdown. Tapping next stores the address and posts it
 * with the entered code for checking. Success closes this screen and opens the reset screen with
 * the address. Requests run in background methods, and answers come back through requestSuccess or
 * requestFailed tagged with SENDCODE or VERIFYCODE.
 */
package com.zennetro.chembeango.activity.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_forgetpwd_email)
public class ForgetPwdByEmailActivity extends BaseActivity implements HttpRequestInterface{
    private static final int SENDCODE = 1;
    private static final int VERIFYCODE = 2;
    private String language;
    @ViewById
    EditText et_phoneNumber;
    @ViewById
    EditText et_vCode;
    @ViewById
    Button bt_getCode;
    @ViewById
    Button bt_next;
    @ViewById
    ImageView iv_cellphone;
    /**
     * sendEmail and verifyEmail are written on the main thread at tap time and read by the
     * background methods, so a later edit of the field does not change an address already being
     * sent.
     */
    private TimeCount time;
    private String sendEmail;
    private String verifyEmail;
    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title;

    @AfterViews
    public void init(){
        language = sharedPreferences.getString("language", "en");
        toolbar_title.setText(CommonUtils.getStringResId(this, "forgetPwd", language));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The email field keeps its phone-style id; only its hint changes here.
        et_phoneNumber.setHint(CommonUtils.getStringResId(this,"emainHint", language));
        et_vCode.setHint(CommonUtils.getStringResId(this, "veificationCodeHint", language));
        bt_getCode.setText(CommonUtils.getStringResId(this, "getVerificationCode", language));
        bt_next.setText(CommonUtils.getStringResId(this, "next", language));
    }

    @Click
    public void bt_getCodeClicked(){
        if (CommonUtils.isFastDoubleClick()) return;
        if (CommonUtils.isTextNull(et_phoneNumber)){
            toast.show(getString("emailHint"), Toast.LENGTH_SHORT);
        }else {
            String phone=et_phoneNumber.getText().toString();
            if(!phone.matches("^[\\w+-]+(\\.[\\w+-]+)*@[\\w-]+((\\.[\\w-]+)+)$")){
                toast.show(getString("invalidEmail"), Toast.LENGTH_SHORT);
            }else {
                // The validated address is kept for the background method.
                sendEmail = phone;
                sendCodeToEmailAction();
            }
        }
    }

    @Click
    public void bt_nextClicked(){
        if (CommonUtils.isFastDoubleClick()) return;
        if (CommonUtils.isTextNull(et_phoneNumber) || CommonUtils.isTextNull(et_vCode)){
            toast.show(CommonUtils.getStringResId(this, "withdrawHint", language), Toast.LENGTH_SHORT);
        }else {
            // The address is captured now, so the background request and the reset screen both get
            // the value present at this tap.
            verifyEmail = et_phoneNumber.getText().toString();
            verifyCodeAction();
        }
    }

    @Background
    public void sendCodeToEmailAction(){
        JSONObject jsonObject = new JSONObject();
        // The address validated at the tap is sent.
        jsonObject.put("email", sendEmail);
        // zh maps to 1, and any other language maps to 2.
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(this));
        RequestService requestService=new RequestService(Urls.sendCodeToEmail(), jsonObject.toString(), this, SENDCODE);
        requestService.startRequest();
    }

    @Background
    public void verifyCodeAction(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("email", verifyEmail);
        // The code is read from the field when the background task runs, not at the tap.
        jsonObject.put("code", et_vCode.getText().toString());
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(this));
        RequestService requestService=new RequestService(Urls.checkEmailCode(), jsonObject.toString(), this, VERIFYCODE);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int requestType) {
        // Request types other than these two are ignored.
        switch (requestType){
            case SENDCODE:
                toast.show(getString("send_sucess"), Toast.LENGTH_SHORT);
                // Any running countdown is cancelled before a new one replaces it, so two timers
                // never write to the button at once.
                if (time != null) {
                    time.cancel();
                }
                time = new TimeCount(80 * 1000, 1000);//构造CountDownTimer对象
                time.start();
                break;
            case VERIFYCODE:
                Intent intent=new Intent(ForgetPwdByEmailActivity.this,ResetPwdActivity_.class);
                // The address goes under the phone key, the same extra the phone flow uses for the
                // reset screen.
                intent.putExtra("phone", verifyEmail);
                // finish() comes first, which keeps this screen off the back stack once the reset
                // screen opens.
                finish();
                startActivity(intent);
                break;
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int requestType) {
        toast.show(errMessage, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Stops ticks or the final callback from touching the button after the activity is
        // destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            bt_getCode.setText(CommonUtils.getStringResId(ForgetPwdByEmailActivity.this, "getVerificationCode", language));
            bt_getCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division shows whole seconds, so 61900 ms appears as 61s; the button stays
            // unclickable until onFinish restores it.
            bt_getCode.setText(millisUntilFinished / 1000 + "s");
            bt_getCode.setClickable(false);
        }
    }
}
