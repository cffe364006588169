/*
 * Lets the user pick a gender from a single-choice list and saves it to the server. init labels
 * three rows in the stored language and checks the row whose entry in genders matches the saved
 * value. A click puts the visible check back on the current row and starts saveGender, unless a
 * save is already running. The server and preferences always receive the English word from
 * genders, while only the row labels are localized. requestSuccess moves the check and
 * currentCheckedPosion to clickedPosition; both callbacks clear requesting.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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

@EFragment(R.layout.fragment_list_text)
public class GenderSettingFragment extends BaseBackFragment implements HttpRequestInterface {
    BaseActivity mainActivity;
    String language;
    @ViewById
    TextView toolbar_title;
    @ViewById
    Toolbar toolbar;
    @ViewById
    ListView listView;
    SharedPreferences preferences;
    /**
     * currentCheckedPosion is the row confirmed by preferences or by the server; clickedPosition
     * is the row being saved, and saveGender and requestSuccess both read it.
     */
    private int currentCheckedPosion, clickedPosition;
    /**
     * True from an accepted click until a callback arrives; clicks in between send nothing.
     */
    private boolean requesting;
    /**
     * Values sent and stored, in the same order as the three localized rows, so one list position
     * indexes both.
     */
    private static final String[] genders = { "Male", "Female", "Secret"};

    public static GenderSettingFragment_ newInstance(){
        Bundle args = new Bundle();
        GenderSettingFragment_ fragment = new GenderSettingFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init(){
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language","en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity,"gender",language)));
        initToolbarNav(toolbar, mainActivity);
        // Falls back to "Secret" when nothing is saved, which checks the third row.
        String gender = preferences.getString(LoginResponse.GENDER,"Secret");
        ArrayAdapter<String> stringAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice,
                new String[]{getString(CommonUtils.getStringResId(mainActivity,"male",language)),
            getString(CommonUtils.getStringResId(mainActivity,"female",language)),
            getString(CommonUtils.getStringResId(mainActivity,"secret",language))});
        listView.setAdapter(stringAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // For example, a saved "Female" checks row 1 and sets currentCheckedPosion to 1. A value
        // outside genders checks nothing and leaves the position at 0.
        for (int i= 0; i< genders.length; i++){
            if (genders[i].equals(gender)){
                currentCheckedPosion = i;
                listView.setItemChecked(i,true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Undoes the check that the list applied on tap, so the screen shows a new choice
                // only after the server accepts it.
                listView.setItemChecked(position,false);
                listView.setItemChecked(currentCheckedPosion,true);
                // The revert above still runs for ignored clicks, so a tap during a save never
                // moves the check.
                if (requesting) {
                    return;
                }
                requesting = true;
                clickedPosition = position;
                // clickedPosition is set before the background call because saveGender reads it.
                saveGender();
            }
        });
    }

    @Background
    public void saveGender(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",mainActivity.sharedPreferences.getInt("userId",0));
        jsonObject.put("key","gender");
        jsonObject.put("value",genders[clickedPosition]);
        // "zh" is sent as 1 and every other language as 2.
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        RequestService requestService = new RequestService(Urls.editInfoUrl(),jsonObject.toString(),this);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int type) {
        SharedPreferences.Editor editor = mainActivity.sharedPreferences.edit();
        editor.putString(LoginResponse.GENDER,genders[clickedPosition]);
        editor.apply();
        // The view can be destroyed while the request is running; the choice is still saved and
        // the position updated.
        if (listView != null) {
            listView.setItemChecked(clickedPosition,true);
        }
        currentCheckedPosion = clickedPosition;
        // Cleared last, so another click can start a save only after the state above is
        // consistent.
        requesting = false;
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        // The earlier selection stays checked.
        requesting = false;
        mainActivity.toast.show(errMessage,Toast.LENGTH_SHORT);
    }
}
