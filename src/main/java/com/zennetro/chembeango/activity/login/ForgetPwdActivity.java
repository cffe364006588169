/*
 * Runs the phone-based password reset: the user enters a phone number, taps to get a code, then
 * submits the number together with the code. Getting a code checks the number format locally,
 * starts an 80-second countdown on the button and posts an existence check. Submitting posts the
 * phone and code for verification. Both requests run in background methods and report back through
 * requestSuccess or requestFailed, with a type constant that tells them apart. A verified code
 * closes this screen and opens the reset screen with the phone number, while any failure shows the
 * server message.
 */
package com.zennetro.chembeango.activity.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

@EActivity(R.layout.activity_forgetpwd)
public class ForgetPwdActivity extends BaseActivity implements HttpRequestInterface{
    /**
     * Request types passed to RequestService and echoed back to the callbacks; requestSuccess acts
     * only on VERIFYCODE.
     */
    private static final int ISPHONEEXIST = 1;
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

    private TimeCount time;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title;

    @AfterViews
    public void init(){
        // Language defaults to en; the stored value picks every label and hint below and the
        // language code sent in requests.
        language = sharedPreferences.getString("language", "en");
        toolbar_title.setText(CommonUtils.getStringResId(this, "forgetPwd", language));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_phoneNumber.setHint(CommonUtils.getStringResId(this,"phoneNumberHint", language));
        et_vCode.setHint(CommonUtils.getStringResId(this, "veificationCodeHint", language));
        bt_getCode.setText(CommonUtils.getStringResId(this, "getVerificationCode", language));
        bt_next.setText(CommonUtils.getStringResId(this, "next", language));
    }

    @Click
    public void bt_getCodeClicked(){
        // Rapid repeated taps return early here, before any timer or request is started.
        if (CommonUtils.isFastDoubleClick()) return;
        if (CommonUtils.isTextNull(et_phoneNumber)){
            toast.show(CommonUtils.getStringResId(this, "phoneNumberHint", language), Toast.LENGTH_SHORT);
        }else {
            String phone=et_phoneNumber.getText().toString();
            if(CommonUtils.isMobileNO(phone)){
                // 80000 ms in total with 1000 ms ticks; the countdown begins as soon as the number
                // passes the local check, before the server answers.
                time = new TimeCount(80 * 1000, 1000);//构造CountDownTimer对象
                time.start();
                isPhoneExistAction(phone);
            }else {
                toast.show(CommonUtils.getStringResId(this, "phoneHint", language), Toast.LENGTH_SHORT);
            }
        }
    }

    @Click
    public void bt_nextClicked(){
        if (CommonUtils.isFastDoubleClick()) return;
        if (CommonUtils.isTextNull(et_phoneNumber) || CommonUtils.isTextNull(et_vCode)){
            toast.show(CommonUtils.getStringResId(this, "withdrawHint", language), Toast.LENGTH_SHORT);
        }else {
            // Both fields are read on the main thread and passed in, so the background method does
            // not need the views.
            verifyCodeAction(et_phoneNumber.getText().toString(), et_vCode.getText().toString());
        }
    }

    @Background
    public void isPhoneExistAction(String phone){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        // zh maps to 1 and any other language, for example en, maps to 2.
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(this));
        RequestService requestService=new RequestService(Urls.isPhoneExist(), jsonObject.toString(), this, ISPHONEEXIST);
        requestService.startRequest();
    }

    @Background
    public void verifyCodeAction(String phone, String code){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("code", code);
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(this));
        jsonObject.put("type", 2);
        RequestService requestService=new RequestService(Urls.verifyCodeUrl(), jsonObject.toString(), this, VERIFYCODE);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int requestType) {
        // An ISPHONEEXIST reply falls through with no action; only a verified code moves on.
        if (requestType == VERIFYCODE) {
            Intent intent = new Intent(ForgetPwdActivity.this, ResetPwdActivity_.class);
            intent.putExtra("phone", et_phoneNumber.getText().toString());
            // finish() comes before startActivity so this screen is not left on the back stack;
            // the phone number travels as the phone extra.
            finish();
            startActivity(intent);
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

    /**
     * Cancelling the timer stops further ticks from writing to the button after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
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
            bt_getCode.setText(CommonUtils.getStringResId(ForgetPwdActivity.this, "getVerificationCode", language));
            bt_getCode.setClickable(true);
        }

        /**
         * Shows whole seconds left by integer division, so 79500 ms becomes 79s, and keeps the
         * button unclickable while counting; onFinish restores the label and clickability.
         */
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            bt_getCode.setText(millisUntilFinished / 1000 + "s");
            bt_getCode.setClickable(false);
        }
    }
}
