/*
 * Change-password screen. Tapping save validates the three password fields off the main thread,
 * and if they pass it sends MD5 hashes of the old and new passwords, with the user id, to the
 * edit-info endpoint. Validation failures and server errors both go through requestFailed, which
 * shows a toast. Success saves the hash of the new password in shared preferences and closes the
 * screen. newPsd is kept in a field because requestSuccess runs later and needs the value that was
 * sent.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_changepwd)
public class ChangePwdFragment extends BaseBackFragment implements HttpRequestInterface {

    @ViewById Toolbar toolbar;
    @ViewById TextView toolbar_title;

    @ViewById
    EditText oldPsdText, newPsdText, newPsdRepeatText;

    String newPsd;

    @ViewById Button bt_save;

    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;
    public static ChangePwdFragment_ newInstance() {
        Bundle args = new Bundle();
        ChangePwdFragment_ fragment = new ChangePwdFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resolves the title, hints and button text by key and the saved language, defaulting to "en".
     */
    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");

        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "resetPassword", language)));
        initToolbarNav(toolbar, mainActivity);
        oldPsdText.setHint(getString(CommonUtils.getStringResId(mainActivity, "inputCurrentPwd", language)));
        newPsdText.setHint(getString(CommonUtils.getStringResId(mainActivity, "inputNewPsd", language)));
        newPsdRepeatText.setHint(getString(CommonUtils.getStringResId(mainActivity, "repeatnNewPsd", language)));
        bt_save.setText(getString(CommonUtils.getStringResId(mainActivity, "save", language)));
    }

    @Click
    public void bt_saveClicked() {
        saveNewPsd();
    }

    /**
     * Checks run in order and stop at the first failure, each reported with requestCode 0: old
     * password non-empty, new length 8 to 16, repeat identical, and not all digits or all letters.
     * For example, "abc12345" passes, "12345678" and "abcdefgh" fail as too simple, and "abc123"
     * fails on length.
     */
    @Background
    public void saveNewPsd() {
        String oldPsd = oldPsdText.getText().toString();
        newPsd = newPsdText.getText().toString();
        String newPsdRepeat = newPsdRepeatText.getText().toString();
        if (oldPsd.length() == 0) {
            requestFailed(getString(CommonUtils.getStringResId(mainActivity, "inputOldPsdTip", language)), 0);
            return;
        }
        if (newPsd == null || newPsd.length() < 8 || newPsd.length() >16) {
            requestFailed(getString(CommonUtils.getStringResId(mainActivity, "psdLengthInvalidTip", language)), 0);
            return;
        }
        if (newPsdRepeat == null || !newPsd.equals(newPsdRepeat)) {
            requestFailed(getString(CommonUtils.getStringResId(mainActivity, "twoPsdNotPatchTip", language)), 0);
            return;
        }
        if (newPsd.matches("^\\d+$") || newPsd.matches("^[a-zA-Z]+$")) {
            requestFailed(getString(CommonUtils.getStringResId(mainActivity, "psdTooSimpleTip", language)), 0);
            return;
        }
        JSONObject json = new JSONObject();
        json.put("userId", preferences.getInt("userId", 0));
        json.put("oldpwd", CommonUtils.md5(oldPsd));
        json.put("newpwd", CommonUtils.md5(newPsd));
        json.put("language", language.equals("zh") ? 1 : 2);
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(getActivity()));
        // No flag is passed here; requestSuccess ignores its flag, so any success is taken as the
        // password change.
        RequestService service = new RequestService(Urls.editInfoUrl(), json.toString(), this);
        service.startRequest();
    }

    /**
     * Stores the hash of the new password, the same value that was sent, then leaves the screen.
     */
    @UiThread
    @Override
    public void requestSuccess(String json, int flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("password", CommonUtils.md5(newPsd));
        editor.apply();
        mainActivity.onBackPressed();
    }

    @UiThread
    @Override
    public void requestFailed(String exceptionMessage, int requestCode) {
        mainActivity.toast.show(exceptionMessage, Toast.LENGTH_SHORT);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancels the activity's shared toast, if there is one, when this screen pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mainActivity.toast != null) {
            mainActivity.toast.cancel();
        }
    }
}
