/*
 * Edits the user's nickname. init labels the toolbar in the stored language, prefills the field
 * from the saved user name, and makes the right toolbar text save the entry. saveNickName runs in
 * the background and refuses an empty entry through requestFailed. Otherwise it posts a
 * userId/key/value JSON body with the key "username" to the edit-info URL, with this fragment
 * receiving the result. On success the name replaces the saved user name and the screen closes; on
 * failure the message is shown. mainActivity, preferences and language are set in init and used by
 * every later step.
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
public class NickNameSettingFragment extends BaseBackFragment implements HttpRequestInterface {
    String language;
    BaseActivity mainActivity;
    @ViewById
    TextView toolbar_title, toolbar_rightText;
    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText nicknameText;
    SharedPreferences preferences;
    private String nickName;

    /**
     * Returns the AndroidAnnotations subclass; only that subclass binds the views and runs
     * saveNickName in the background and the callbacks on the UI thread.
     */
    public static NickNameSettingFragment_ newInstance(){
        Bundle args = new Bundle();
        NickNameSettingFragment_ fragment = new NickNameSettingFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init(){
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // Defaults to "en" when no language is stored; the value picks the localized strings.
        language = preferences.getString("language","en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity,"nickname",language)));
        toolbar_rightText.setText(getString(CommonUtils.getStringResId(mainActivity,"save",language)));
        initToolbarNav(toolbar, mainActivity);
        // Prefills the field with the stored user name, which requestSuccess later overwrites with
        // the value sent.
        nicknameText.setText(preferences.getString(LoginResponse.USER_NAME,""));
        toolbar_rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNickName();
            }
        });
    }
    @Background
    public void saveNickName(){
        // Kept in a field so requestSuccess saves exactly the text that was sent.
        nickName = nicknameText.getText().toString();
        if (nickName.length() == 0){
            // Empty input stops here without a request; the subclass override of requestFailed
            // moves the toast from this background thread onto the UI thread.
            requestFailed(getString(CommonUtils.getStringResId(mainActivity,"inputNickName",language)),0);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // Sends 0 when no userId is stored.
        jsonObject.put("userId",preferences.getInt("userId",0));
        jsonObject.put("key","username");
        jsonObject.put("value",nickName);
        // Language field: "zh" gives 1 and anything else gives 2, so "en" sends 2.
        jsonObject.put("language", preferences.getString("language", "en").equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        RequestService requestService = new RequestService(Urls.editInfoUrl(),jsonObject.toString(),this);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int type) {
        // A string resource id is passed here, while requestFailed shows a ready-made message.
        mainActivity.toast.show(CommonUtils.getStringResId(getActivity(),"changeSuccess",language),Toast.LENGTH_SHORT);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LoginResponse.USER_NAME,nickName);
        editor.apply();
        // Pops the screen only after the new name has been queued with apply().
        mainActivity.onBackPressed();
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        mainActivity.toast.show(errMessage,Toast.LENGTH_SHORT);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any toast still showing once the screen pauses; the null check covers an activity
        // whose toast was never set.
        if (mainActivity.toast != null){
            mainActivity.toast.cancel();
        }
    }
}
