/*
 * Lets the user edit their real name, reusing the nickname layout and its nicknameText field. init
 * fills the toolbar and the text box from shared preferences and wires the toolbar's right-hand
 * text to saveRealName. saveRealName runs in the background and posts the name to the edit-info
 * endpoint, with this fragment as the callback. On success the new name is written to preferences
 * and the screen closes; on failure a toast shows the message.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_nickname_setting)
public class RealNameSettingFragment extends BaseBackFragment implements HttpRequestInterface{

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView toolbar_rightText;
    @ViewById
    EditText nicknameText;

    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;
    private String realName;

    /**
     * Returns the subclass so that view binding and the thread handling apply; the bundle it
     * attaches is empty.
     */
    public static RealNameSettingFragment_ newInstance(){
        Bundle bundle = new Bundle();
        RealNameSettingFragment_ fragment = new RealNameSettingFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @AfterViews
    public void init(){
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");

        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "realName", language)));
        toolbar_rightText.setText(getString(CommonUtils.getStringResId(mainActivity, "save", language)));
        initToolbarNav(toolbar, mainActivity);

        // Starts from the stored real name, or an empty box if none is stored.
        nicknameText.setText(preferences.getString(LoginResponse.REALNAME, ""));

        toolbar_rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRealName();
            }
        });
    }


    @Background
    public void saveRealName(){
        // Kept in a field because requestSuccess later writes this same value to preferences.
        realName = nicknameText.getText().toString();
        // An empty entry stops before any request is sent and reports the error through
        // requestFailed with type 0.
        if(realName.length() == 0){
            requestFailed(getString(CommonUtils.getStringResId(mainActivity, "inputNickName", language)), 0);
            return;
        }

        JSONObject requestObj = new JSONObject();
        requestObj.put("userId", preferences.getInt("userId", 0));
        requestObj.put("key", "realname");
        requestObj.put("value", realName);
        // Language is coded as 1 for "zh" and 2 for anything else; for example, a stored "en"
        // sends 2.
        requestObj.put("language", preferences.getString("language", "en").equals("zh") ? 1 : 2);
        requestObj.put("deviceType", 4);
        requestObj.put("version", Version.getVersionCode(getActivity()));

        new RequestService(Urls.editInfoUrl(), requestObj.toString(), this).startRequest();
    }


    @UiThread
    @Override
    public void requestSuccess(String data, int type) {
        mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "changeSuccess", language), Toast.LENGTH_SHORT);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LoginResponse.REALNAME, realName);
        editor.apply();
        // Preferences change only after the server accepts the edit; the fragment then leaves
        // through the activity's back handling.
        mainActivity.onBackPressed();
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending toast so it does not stay on screen after the fragment is paused.
        if(mainActivity.toast != null)
            mainActivity.toast.cancel();

    }

}
