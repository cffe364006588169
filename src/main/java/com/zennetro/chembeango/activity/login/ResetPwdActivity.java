/*
 * Reset-password screen reusing the registration password layout, with title, hints and button
 * relabelled for resetting from the language preference. A click, after the fast-double-click
 * guard, reads the phone extra and hands it to saveNewPsd on a background thread. saveNewPsd
 * validates the new password and reports any problem through requestFailed, or sends the phone and
 * the MD5 of the new password to the reset endpoint. RequestService then calls requestSuccess,
 * which toasts and closes, or requestFailed with the server message.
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

@EActivity(R.layout.activity_registerpwd)
public class ResetPwdActivity extends BaseActivity implements HttpRequestInterface{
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
     * Set in init() and read by saveNewPsd and requestSuccess for localised strings and the
     * request's language code.
     */
    public String language;

    @AfterViews
    public void init() {
        language = sharedPreferences.getString("language", "en");
        toolbar_title.setText(CommonUtils.getStringResId(ResetPwdActivity.this, "resetPassword", language));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        register_edPwd.setHint(getString(CommonUtils.getStringResId(ResetPwdActivity.this, "inputNewPsd", language)));
        register_edComPwd.setHint(getString(CommonUtils.getStringResId(ResetPwdActivity.this, "repeatnNewPsd", language)));
        bt_quickRegister.setText(CommonUtils.getStringResId(ResetPwdActivity.this, "save", language));
    }

    @Click
    public void bt_quickRegisterClicked() {
        //防止快速点击
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        // A missing "phone" extra passes null on to saveNewPsd, which puts it into the request
        // body.
        Intent intent = getIntent();
        saveNewPsd(intent.getStringExtra("phone"));
    }

    @Background
    public void saveNewPsd(String phone) {
        String newPsd = register_edPwd.getText().toString();
        String ensurePsd = register_edComPwd.getText().toString();
        // Rules are checked in order and the first failure wins: length 8 to 16 inclusive, then
        // equality with the confirmation, then not all letters and not all digits. E.g. "password"
        // fails as letters-only, "12345678" as digits-only, while "pass1234" and "abcdefg!" pass.
        if (newPsd == null || newPsd.length() < 8 || newPsd.length() > 16) {
            String toastText = getString(CommonUtils.getStringResId(ResetPwdActivity.this, "psdLengthInvalidTip", language));
            // Validation errors reuse requestFailed, the same toast path as server errors, with
            // request id 0.
            requestFailed(toastText, 0);
        } else if (ensurePsd == null || !newPsd.equals(ensurePsd)) {
            String toastText = getString(CommonUtils.getStringResId(ResetPwdActivity.this, "twoPsdNotPatchTip", language));
            requestFailed(toastText, 0);
        } else if (newPsd.matches("^[a-zA-Z]+$") || newPsd.matches("^\\d+$")) {
            String toastText = getString(CommonUtils.getStringResId(ResetPwdActivity.this, "psdTooSimpleTip", language));
            requestFailed(toastText, 0);
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("newPassword", CommonUtils.md5(newPsd));
            // 1 for "zh", 2 for any other language code.
            jsonObject.put("language", (language.equals("zh") ? 1 : 2));
            jsonObject.put("deviceType", 4);
            jsonObject.put("version", Version.getVersionCode(this));

            // this receives the response through requestSuccess or requestFailed.
            RequestService requestService = new RequestService(Urls.resetPwd(), jsonObject.toString(), this);
            requestService.startRequest();
        }
    }

    @UiThread
    @Override
    public void requestSuccess(String result, int requestId) {
        // The response body is not read; any success shows the change-succeeded toast and closes
        // the screen.
        int id = CommonUtils.getStringResId(ResetPwdActivity.this, "changeSuccess", language);
        toast.show(id, Toast.LENGTH_SHORT);
        finish();
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int requestId) {
        toast.show(errMessage, Toast.LENGTH_SHORT);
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
        // Cancelling on pause keeps a pending toast from lingering after the user leaves.
        if (toast != null) {
            toast.cancel();
        }
    }
}
