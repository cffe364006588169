/*
 * The first step of phone registration. init fills the texts in the stored language, defaulting to
 * "en", shows email registration only for "en", and checks the inviter when that field loses
 * focus. Three background requests share this activity as their callback and are told apart by the
 * GETCODE, VERIFYCODE and VERIFYINVITER tags; the @UiThread handlers switch on that tag. Once the
 * code is verified, the phone, inviter and nickname are passed to RegisterPwdActivity_ and this
 * screen closes.
 */
package com.zennetro.chembeango.activity.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.WebViewActivity;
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

/**
 * 注册页
 */
@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements HttpRequestInterface {
    @ViewById
    Button bt_getCode, bt_next;
    @ViewById
    EditText et_phoneNumber, et_code, et_inviter, et_nickname;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title, tv_emailRegister, tv_inviter, tv_privacy;
    @ViewById
    CheckBox cb_privacy;

    /**
     * Each tag is given to RequestService and comes back as the type argument of requestSuccess or
     * requestFailed.
     */
    private static final int GETCODE = 1;//获取验证码
    private static final int VERIFYCODE = 2;//验证验证码
    private static final int VERIFYINVITER = 3;//验证邀请人
    /**
     * A new countdown is created on each accepted code request. onDestroy cancels the last one.
     */
    private TimeCount time;
    /**
     * phone and code are copied from the fields on the main thread before a background request
     * reads them. language is read once in init.
     */
    private String phone, code,language;


    @AfterViews
    public void init() {
        // Read once here for the labels. bt_nextClicked and the request builders read the
        // preference again on their own.
        language=sharedPreferences.getString("language", "en");
        toolbar_title.setText(CommonUtils.getStringResId(this, "register", language));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);//设置Navigation 图标
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_phoneNumber.setHint(CommonUtils.getStringResId(this, "phoneNumberHint", language));
        et_code.setHint(CommonUtils.getStringResId(this, "veificationCodeHint", language));
        bt_getCode.setText(CommonUtils.getStringResId(this, "getVerificationCode", language));
        bt_next.setText(CommonUtils.getStringResId(this, "next", language));
        et_inviter.setHint(CommonUtils.getStringResId(this, "inviterHint", language));
        et_nickname.setHint(getString(CommonUtils.getStringResId(this, "nickname", language)));
        tv_privacy.setText(CommonUtils.getStringResId(this, "uer_privacyz", language));
        tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Only the "en" language offers email registration. Every other value hides the link.
        if (language.equals("en")) {
            tv_emailRegister.setText(getString(CommonUtils.getStringResId(this, "emailRegister", language)));
            tv_emailRegister.setVisibility(View.VISIBLE);
        } else {
            tv_emailRegister.setVisibility(View.GONE);
        }

        et_inviter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A check is sent only when focus leaves a non-empty field. Clearing the field
                // keeps whatever tv_inviter showed before.
                if (!hasFocus && !TextUtils.isEmpty(et_inviter.getText())) {
                    verifyInviterAction(et_inviter.getText().toString());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The toast is cancelled when the screen leaves the foreground, so a pending message does
        // not linger over the next screen.
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks stop touching bt_getCode after the screen is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }


    @Click
    public void tv_privacyClicked() {
        Intent intent = new Intent(THIS, WebViewActivity.class);
        // The language is added as a query, for example "?language=en".
        intent.putExtra("url", Urls.getPrivacy() + "?language=" + language);
        intent.putExtra("share", false);
        startActivity(intent);
    }

    /**
     * 获取验证码
     */
    @Click
    public void bt_getCodeClicked() {
        if (CommonUtils.isTextNull(et_phoneNumber)) {
            toast.show(CommonUtils.getStringResId(this, "phoneNumberHint", language), Toast.LENGTH_SHORT);
        } else {
            phone = et_phoneNumber.getText().toString();
            // A request is sent only for numbers that isMobileNO accepts. The countdown starts
            // right away, before any reply, so the button stays locked even if sending fails.
            if (CommonUtils.isMobileNO(phone)) {
                getCodeAction();
                // The countdown runs for 80 * 1000 = 80000 ms and ticks every 1000 ms.
                time = new TimeCount(80 * 1000, 1000);// 80秒倒计时
                time.start();// 开始计时
            } else {
                toast.show(CommonUtils.getStringResId(this, "phoneHint", language), Toast.LENGTH_SHORT);
            }
        }
    }


    /**
     * 下一步
     */
    @Click
    public void bt_nextClicked() {
        // Taps that come too close together are dropped, so one press cannot start two
        // verifications.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        String currentLanguage = sharedPreferences.getString("language", "en");
        // Checks run in order: privacy consent, then empty fields, then nickname length. Only the
        // first problem found is shown.
        if (!cb_privacy.isChecked()) {
            toast.show(CommonUtils.getStringResId(this, "user_privacyz_tip", currentLanguage), Toast.LENGTH_SHORT);
        } else if (CommonUtils.isTextNull(et_phoneNumber) || CommonUtils.isTextNull(et_code) || CommonUtils.isTextNull(et_nickname)) {
            toast.show(CommonUtils.getStringResId(this, "withdrawHint", currentLanguage), Toast.LENGTH_SHORT);
        } else {
            // The limit counts bytes in the default charset, not characters. With UTF-8, 21 bytes
            // allow 21 ASCII letters but only 7 three-byte CJK characters.
            if (et_nickname.getText().toString().getBytes().length > 21) {
                toast.show(CommonUtils.getStringResId(this, "nickNameTooLong", currentLanguage), Toast.LENGTH_SHORT);
            } else {
                phone = et_phoneNumber.getText().toString();
                code = et_code.getText().toString();
                // The inviter is optional. Verification needs only the phone and code.
                verifyCodeAction();
            }

        }
    }

    @Click
    public void tv_emailRegisterClicked() {
        // Opens email registration and closes this screen, so going back does not return here.
        startActivity(new Intent(this, EmailRegisterActivity_.class));
        finish();
    }


    @Background
    public void getCodeAction() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        // The language is sent as 1 for "zh" and as 2 for any other value, read fresh from
        // preferences on each request.
        jsonObject.put("language", sharedPreferences.getString("language", "en").equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(this));
        new RequestService(Urls.getCodeUrl(), jsonObject.toString(), this, GETCODE).startRequest();
    }

    /**
     * 校验验证码
     */
    @Background
    public void verifyCodeAction() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("code", code);
        jsonObject.put("language", sharedPreferences.getString("language", "en").equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(this));
        jsonObject.put("type", 1);
        new RequestService(Urls.verifyCodeUrl(), jsonObject.toString(), this, VERIFYCODE).startRequest();
    }

    @Background
    public void verifyInviterAction(String phoneNumber) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("inviter", phoneNumber);
        jsonObject.put("language", sharedPreferences.getString("language", "en").equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(this));
        // Sends the inviter text as it was when focus left the field.
        new RequestService(Urls.verifyInviter(), jsonObject.toJSONString(), this, VERIFYINVITER).startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String result, int type) {
        switch (type) {
            case GETCODE://获取验证码
                toast.show(CommonUtils.getStringResId(this, "sendSuccess", language), Toast.LENGTH_SHORT);
                break;
            case VERIFYCODE://校验验证码
                // The extras are read from the views when the reply arrives, not from the values
                // that were sent. Edits made while the request was in flight are therefore passed
                // on.
                Intent intent = new Intent(this, RegisterPwdActivity_.class);
                intent.putExtra("phone", et_phoneNumber.getText().toString());
                intent.putExtra("inviter", et_inviter.getText().toString());
                intent.putExtra("nickName", et_nickname.getText().toString());
                // The finish call only marks this screen to close, so the next screen still starts
                // and this one leaves the back stack.
                finish();
                startActivity(intent);
                break;
            case VERIFYINVITER:
                JSONObject jsonObject = JSON.parseObject(result);
                // A non-empty "userName" in the reply is shown after the "inviterSuccess" label.
                // Otherwise the label is cleared.
                if (!TextUtils.isEmpty(jsonObject.getString("userName"))) { //邀请人存在
                    tv_inviter.setText(getString(CommonUtils.getStringResId(this, "inviterSuccess", language)) + jsonObject.getString("userName"));
                } else {
                    tv_inviter.setText("");
                }
                break;
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        // Code request failures show the server's message. An inviter failure shows a fixed error
        // in tv_inviter instead.
        switch (type) {
            case GETCODE:
                toast.show(errMessage, Toast.LENGTH_SHORT);
                break;
            case VERIFYCODE:
                toast.show(errMessage, Toast.LENGTH_SHORT);
                break;
            case VERIFYINVITER:
                tv_inviter.setText(CommonUtils.getStringResId(this, "inviterError", language));
                break;
        }
    }

    /**
     * An inner class that shows the remaining seconds on bt_getCode and blocks taps until the time
     * runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the original label and lets the button be tapped again once the 80 seconds
            // are over.
            bt_getCode.setText(CommonUtils.getStringResId(RegisterActivity.this, "getVerificationCode", language));
            bt_getCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division drops the remainder, so 79400 ms left shows as "79s".
            bt_getCode.setText(millisUntilFinished / 1000 + "s");
            bt_getCode.setClickable(false);
        }
    }
}
