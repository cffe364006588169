/*
 * Edits the user's English name. init labels the toolbar in the stored language, prefills the
 * field from the saved value, and turns the toolbar's right text into a save button. saveEngName
 * runs in the background and rejects an empty entry through requestFailed. Otherwise it posts a
 * userId/key/value JSON body to the edit-info URL, with this fragment as the callback. On success
 * the name is written to shared preferences and the screen closes; on failure the message is shown
 * as a toast. mainActivity, preferences and language are set in init and read by every later step.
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
public class EngNameSettingFragment extends BaseBackFragment implements HttpRequestInterface {
    String language;
    BaseActivity mainActivity;
    @ViewById
    TextView toolbar_title, toolbar_rightText;
    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText nicknameText;
    SharedPreferences preferences;
    private String engName;

    public static EngNameSettingFragment_ newInstance(){
        Bundle args = new Bundle();
        EngNameSettingFragment_ fragment = new EngNameSettingFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init(){
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // Falls back to "en" when no language has been saved; the same code selects the localized
        // strings and the request's language field.
        language = preferences.getString("language","en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity,"engName",language)));
        toolbar_rightText.setText(getString(CommonUtils.getStringResId(mainActivity,"save",language)));
        initToolbarNav(toolbar, mainActivity);
        nicknameText.setText(preferences.getString(LoginResponse.ENGNAME,""));
        toolbar_rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEngName();
            }
        });
    }
    @Background
    public void saveEngName(){
        // Kept in a field so that requestSuccess stores exactly the text that was sent, even if
        // the field is edited meanwhile.
        engName = nicknameText.getText().toString();
        if (engName.length() == 0){
            // An empty entry sends nothing. The call goes through the subclass override, which
            // moves the toast from this background thread onto the UI thread.
            requestFailed(getString(CommonUtils.getStringResId(mainActivity,"inputEngname",language)),0);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // A missing userId is sent as 0.
        jsonObject.put("userId",preferences.getInt("userId",0));
        jsonObject.put("key","engname");
        jsonObject.put("value",engName);
        // Language code mapping: "zh" becomes 1 and every other value becomes 2, so "en" gives 2.
        jsonObject.put("language", preferences.getString("language", "en").equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        RequestService requestService = new RequestService(Urls.editInfoUrl(),jsonObject.toString(),this);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int type) {
        // This toast is given a string resource id, whereas requestFailed passes a ready message.
        mainActivity.toast.show(CommonUtils.getStringResId(getActivity(),"changeSuccess",language),Toast.LENGTH_SHORT);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LoginResponse.ENGNAME,engName);
        editor.apply();
        // Closes this screen only after the new value has been queued for saving with apply().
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
        // Hides any toast still showing when the screen pauses, so a save message does not linger
        // over the next screen.
        if (mainActivity.toast != null){
            mainActivity.toast.cancel();
        }
    }
}
