/*
 * Email sign-up screen. init localises the hints and labels. A register click runs guards and
 * validation, then registerAction builds a JSON body off the main thread and sends it through
 * RequestService, with this activity as the callback. requestSuccess and requestFailed run on the
 * UI thread. On success the activity opens ActivateEmailActivity_ with the email and finishes.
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
import com.zennetro.chembeango.widget.MyToast;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_email_register)
public class EmailRegisterActivity extends BaseActivity implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    Button bt_register;

    @ViewById
    EditText et_nickname;
    @ViewById
    EditText et_email;
    @ViewById
    EditText et_pwd;
    @ViewById
    EditText et_confirmPwd;

    private String language;

    @AfterViews
    public void init() {
        // Cached here for init and requestSuccess. The click handler and the validation read the
        // preference again themselves.
        language = sharedPreferences.getString("language", "en");
        toolbar_title.setText(CommonUtils.getStringResId(this, "register", language));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_nickname.setHint(getString(CommonUtils.getStringResId(this, "nickname", language)));
        et_email.setHint(getString(CommonUtils.getStringResId(this, "emailHint", language)));
        et_pwd.setHint(getString(CommonUtils.getStringResId(this, "pwd", language)));
        et_confirmPwd.setHint(getString(CommonUtils.getStringResId(this, "repeatPwd", language)));
        bt_register.setText(getString(CommonUtils.getStringResId(this, "register", language)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts and stops the analytics session with the activity. onPause also cancels any toast
        // still showing.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (toast != null) {
            toast.cancel();
        }
    }

    @Click
    public void bt_registerClicked() {
        // Ignores a click that follows the previous one too quickly, so the request is not sent
        // twice.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        String language = sharedPreferences.getString("language", "en");
        if (CommonUtils.isTextNull(et_nickname) || CommonUtils.isTextNull(et_email) || CommonUtils.isTextNull(et_pwd) || CommonUtils.isTextNull(et_confirmPwd)) {
            toast.show(CommonUtils.getStringResId(this, "withdrawHint", language), Toast.LENGTH_SHORT);
        } else if (et_nickname.getText().toString().getBytes().length > 21) {
            toast.show(CommonUtils.getStringResId(this, "nickNameTooLong", language), Toast.LENGTH_SHORT);
        } else {
            if (inforAllValid()) {
                registerAction();
            }
        }
    }

    /**
     * Runs on a background thread and reads the EditText values from there. The request result
     * comes back through the HttpRequestInterface callbacks.
     */
    @Background
    public void registerAction() {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("email", et_email.getText().toString());
        jsonObject.put("inviter", "");
        jsonObject.put("nickName", et_nickname.getText().toString());
        // Only the CommonUtils.md5 result of the password is sent, never the plain text.
        jsonObject.put("password", CommonUtils.md5(et_pwd.getText().toString()));
        // A saved language of "zh" maps to 1; any other value, including the default "en", maps to
        // 2.
        jsonObject.put("language", sharedPreferences.getString("language", "en").equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(this));
        RequestService service = new RequestService(Urls.registerUrl(), jsonObject.toString(), this);
        service.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String msg, int status) {
        MyToast.show(this, getString(CommonUtils.getStringResId(this, "registerSuccess", language)));
        Intent intent = new Intent(this, ActivateEmailActivity_.class);
        intent.putExtra("email", et_email.getText().toString());
        startActivity(intent);
        finish();
    }


    @UiThread
    @Override
    public void requestFailed(String reason, int status) {
        toast.show(reason, Toast.LENGTH_SHORT);
    }


    /**
     * Checks run in order and the first failure shows its toast and returns false. Both fields
     * empty fails first, then a password under 8 characters (7 fails, 8 passes), then a mismatch
     * with the confirmation. Only the first password's length is checked against 8.
     */
    private Boolean inforAllValid() {
        int length1 = et_pwd.getText().length();
        int length2 = et_confirmPwd.getText().length();
        String pwd = et_pwd.getText().toString();
        String confirmPwd = et_confirmPwd.getText().toString();
        String language = sharedPreferences.getString("language", "en");
        if (length1 == 0 || length2 == 0) {
            toast.show(CommonUtils.getStringResId(this, "withdrawHint", language), Toast.LENGTH_SHORT);
            return false;
        } else if (length1 < 8) {
            toast.show(CommonUtils.getStringResId(this, "pswLength", language), Toast.LENGTH_SHORT);
            return false;
        } else if (!pwd.equals(confirmPwd)) {
            toast.show(CommonUtils.getStringResId(this, "twoPsdNotPatchTip", language), Toast.LENGTH_SHORT);
            return false;
        } else {
            return true;
        }
    }
}
