/*
 * Second registration step: collects a password twice, checks it locally and submits the sign-up.
 * init() localises the toolbar title, button text and hints from the language preference. A click
 * passes the fast-double-click guard and inforAllValid before signUpPhoneAction builds the request
 * body from the intent's phone, inviter and nickName extras plus the MD5 of the password.
 * RequestService reports back through requestSuccess, which toasts and closes the screen, or
 * requestFailed, which toasts the server message; @Background and @UiThread move the request off
 * the main thread and the callbacks back onto it.
 */
package com.zennetro.chembeango.activity.login;

import android.content.Intent;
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

/**
 * 快速注册
 */
@EActivity(R.layout.activity_registerpwd)
public class RegisterPwdActivity extends BaseActivity implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    EditText register_edPwd;
    @ViewById
    EditText register_edComPwd;
    @ViewById
    Button bt_quickRegister;
    /**
     * Language code read in init(), defaulting to "en"; inforAllValid and signUpPhoneAction read
     * the preference again into locals instead of using this field.
     */
    private String language;

    @AfterViews
    public void init() {
        language = sharedPreferences.getString("language", "en");
        toolbar_title.setText(CommonUtils.getStringResId(this, "register", language));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_quickRegister.setText(CommonUtils.getStringResId(this, "register", language));
        // getStringResId yields a resource id, so getString resolves it to text before it is used
        // as a hint.
        register_edPwd.setHint(getString(CommonUtils.getStringResId(this, "pwd", language)));
        register_edComPwd.setHint(getString(CommonUtils.getStringResId(this, "repeatPwd", language)));
    }

    @Click
    public void bt_quickRegisterClicked() {
        //防止快速点击
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }

        // Only input passing every check reaches the network; inforAllValid shows its own toast on
        // failure.
        if (inforAllValid()) {
            signUpPhoneAction();
        }
    }

    @Background
    public void signUpPhoneAction() {
        // The body combines extras passed in by the previous step with this form; a missing extra
        // puts null under its key.
        JSONObject jsonObject = new JSONObject();
        Intent intent = getIntent();
        jsonObject.put("phone", intent.getStringExtra("phone"));
        jsonObject.put("inviter",intent.getStringExtra("inviter"));
        jsonObject.put("nickName", intent.getStringExtra("nickName"));
        // Only the MD5 digest of the typed password goes into the body.
        jsonObject.put("password", CommonUtils.md5(register_edPwd.getText().toString()));
        String language = sharedPreferences.getString("language", "en");
        // Any code other than "zh" maps to 2, e.g. "en" and "fr" both send 2.
        jsonObject.put("language", (language.equals("zh") ? 1 : 2));
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(this));

        // this is the HttpRequestInterface, so the outcome comes back through requestSuccess or
        // requestFailed.
        RequestService requestService = new RequestService(Urls.signUpPhoneUrl(), jsonObject.toString(), this);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String result, int requestId) {
        // result is not inspected: any success callback counts as a completed registration and
        // closes the screen.
        showToast(getString("registerSuccess"));
        finish();
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int requestId) {
        toast.show(errMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Checks run in order and only the first failure is toasted: either field empty, password
     * under 8 characters, then mismatch. E.g. "abc12345" against "abc1234" passes the length check
     * (8) and fails on mismatch.
     */
    private Boolean inforAllValid() {
        int pwdLength = register_edPwd.getText().length();
        int comLength = register_edComPwd.getText().length();
        String pwd = register_edPwd.getText().toString();
        String comPwd = register_edComPwd.getText().toString();
        String language = sharedPreferences.getString("language", "en");
        if (pwdLength == 0 || comLength == 0) {
            int id = CommonUtils.getStringResId(this, "withdrawHint", language);
            toast.show(id, Toast.LENGTH_SHORT);
            return false;
        } else if (pwdLength < 8) {
            toast.show(CommonUtils.getStringResId(this, "pswLength", language), Toast.LENGTH_SHORT);
            return false;
        } else if (!pwd.equals(comPwd)) {
            int id = CommonUtils.getStringResId(this, "twoPsdNotPatchTip", language);
            toast.show(id, Toast.LENGTH_SHORT);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so analytics see when this page is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // toast may not exist yet; cancelling on pause stops a queued message from showing after
        // leaving.
        if (toast != null) {
            toast.cancel();
        }
    }

}
