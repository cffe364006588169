/*
 * Lets the user add an email address. A submit click first checks for empty input; saveEmail then
 * validates the address on a background thread and sends it to the server, and the result comes
 * back through requestSuccess or requestFailed on the main thread. On success the address is
 * recorded, marked unconfirmed, in the "emails" string set of the shared preferences, and the
 * screen closes.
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

import java.util.HashSet;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_addemail)
public class AddEmailFragment extends BaseBackFragment implements HttpRequestInterface {

    /**
     * Written by saveEmail and read later by requestSuccess, so it holds the last address
     * submitted.
     */
    public String emailStr = "";

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title;

    @ViewById
    EditText et_content;

    @ViewById
    Button bt_submit;

    BaseActivity mainActivity;
    String language;
    SharedPreferences preferences;

    public static AddEmailFragment_ newInstance(){
        Bundle args = new Bundle();
        AddEmailFragment_ fragment = new AddEmailFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init(){
        // Assumes the host activity is a BaseActivity. The language falls back to "en" when none
        // is stored, and it is passed to every string lookup on this screen.
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");

        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "addAEmail", language)));

        initToolbarNav(toolbar, mainActivity);

        bt_submit.setText(getString(CommonUtils.getStringResId(mainActivity, "add", language)));
    }

    @Click
    public void bt_submitClicked(){
        // Empty input is caught here on the main thread, so no background task or request starts
        // for it.
        if (CommonUtils.isTextNull(et_content))
            mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "withdrawHint", language), Toast.LENGTH_SHORT);
        else
            saveEmail();
    }

    @Background
    public void saveEmail(){
        emailStr = et_content.getText().toString();
        if (emailStr == null || !emailStr.matches("^[\\w+-]+(\\.[\\w+-]+)*@[\\w-]+((\\.[\\w-]+)+)$")){
            requestFailed(getString(CommonUtils.getStringResId(mainActivity, "invalidEmail", language)), 0);
        } else {
            JSONObject req = new JSONObject();

            req.put("userId", preferences.getInt("userId", 0));
            req.put("email", emailStr);
            // Only "zh" maps to 1; every other language code maps to 2.
            req.put("language", preferences.getString("language", "en").equals("zh") ? 1 : 2);
            req.put("deviceType", 4);
            req.put("version", Version.getVersionCode(getActivity()));

            // Passing this makes the service report back through requestSuccess or requestFailed.
            new RequestService(Urls.addEmailUrl(), req.toString(), this).startRequest();
        }
    }

    @Override
    @UiThread
    public void requestSuccess(String result, int type){
        mainActivity.toast.show(CommonUtils.getStringResId(getActivity(), "changeSuccess", language), Toast.LENGTH_SHORT);
        SharedPreferences.Editor editor = preferences.edit();
        // work on a copy; the set returned by SharedPreferences must not be modified
        Set<String> storedEmails = preferences.getStringSet("emails", null);
        Set<String> emails = storedEmails == null ? new HashSet<String>() : new HashSet<>(storedEmails);
        emails.add(emailStr + ":unConfirmed");
        editor.putStringSet("emails", emails);
        editor.apply();

        // Leaves the screen once the address has been stored.
        mainActivity.onBackPressed();
    }

    @Override
    @UiThread
    public void requestFailed(String errMessage, int type){
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
    }
}
