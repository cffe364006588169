/*
 * Lets the user pick a birthday on a date picker and saves it to the server. init() sets the
 * toolbar texts in the stored language, starts the picker at today's date and wires the toolbar's
 * right text to saveBirthday(). saveBirthday() formats the date into the shared birthday field and
 * posts an edit request with this fragment as callback. On success the same value is written to
 * shared preferences and the screen closes; on failure only the error message is shown.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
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

import java.util.Calendar;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 生日设置
 */
@EFragment(R.layout.fragment_birthday_setting)
public class BirthdaySettingFragment extends BaseBackFragment implements HttpRequestInterface{
    /**
     * Assigned in init(); the preferences come from the hosting BaseActivity.
     */
    BaseActivity mainActivity;
    SharedPreferences preferences;
    /**
     * Written by saveBirthday() on a background thread and read by requestSuccess(), so the stored
     * value is the one that was sent.
     */
    public String birthday = "";
    String language;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView toolbar_rightText;
    @ViewById
    DatePicker dp_birhtday;

    /**
     * Returns the subclass so that views are bound; its argument bundle is empty.
     */
    public static BirthdaySettingFragment_ newInstance() {
        Bundle args = new Bundle();
        BirthdaySettingFragment_ fragment = new BirthdaySettingFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init(){
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // Falls back to "en" when no language has been stored.
        language = preferences.getString("language","en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity,"birthday",language)));
        toolbar_rightText.setText(getString(CommonUtils.getStringResId(mainActivity,"save",language)));

        initToolbarNav(toolbar,mainActivity);

        //将时间设定为当前时间
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Calendar.MONTH is zero-based, as updateDate expects, so it is passed unchanged.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        dp_birhtday.updateDate(year,month,day);
        toolbar_rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveBirthday is dispatched to a background thread by the subclass.
                saveBirthday();
            }
        });
    }

    @Background
    public void saveBirthday(){
        // getMonth() is zero-based, hence +1, and nothing is zero-padded: 5 March 2000 gives
        // "2000-3-5".
        birthday = String.valueOf(dp_birhtday.getYear())+"-"+String.valueOf(dp_birhtday.getMonth()+1)
                +"-"+ String.valueOf(dp_birhtday.getDayOfMonth());
        JSONObject jsonObject = new JSONObject();
        // Sends 0 when no userId is stored.
        jsonObject.put("userId",preferences.getInt("userId",0));
        jsonObject.put("key","birthday");
        jsonObject.put("value",birthday);
        // Language code 1 for "zh", 2 for any other language.
        jsonObject.put("language",language.equals("zh")?1:2);
        jsonObject.put("deviceType",4);
        jsonObject.put("version",Version.getVersionCode(getActivity()));
        // Passing this makes the request answer through requestSuccess or requestFailed, both
        // marked to run on the UI thread.
        RequestService task = new RequestService(Urls.editInfoUrl(),jsonObject.toString(),this);
        task.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int type) {
        mainActivity.toast.show(CommonUtils.getStringResId(getActivity(),"changeSuccess",language),Toast.LENGTH_SHORT);
        SharedPreferences.Editor editor = preferences.edit();
        // The birthday is persisted locally only after the server has accepted it.
        editor.putString(LoginResponse.BIRTHDAY,birthday);
        editor.apply();
        // Closes the screen once the change is saved.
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
        // Cancels any toast still showing when the fragment leaves the foreground.
        if (mainActivity.toast != null)
            mainActivity.toast.cancel();
    }
}
