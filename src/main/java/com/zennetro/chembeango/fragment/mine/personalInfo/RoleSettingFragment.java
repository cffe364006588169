/*
 * Lets the user pick any combination of five roles and save them. init labels the checkboxes in
 * the stored language, turns the saved role string from preferences into checked boxes, and keeps
 * a list of checked boxes in step through one shared listener. saveRole rebuilds a
 * semicolon-terminated code string from that list in the background and posts it to the edit-info
 * endpoint. requestSuccess stores the same string in preferences and closes the screen, and
 * requestFailed shows the error in a toast.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_roles)
public class RoleSettingFragment extends BaseBackFragment implements HttpRequestInterface{

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView toolbar_rightText;
    @ViewById
    CheckBox cb_researchers;
    @ViewById
    CheckBox cb_sales;
    @ViewById
    CheckBox cb_procurement;
    @ViewById
    CheckBox cb_marketing;
    @ViewById
    CheckBox cb_managerment;

    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;

    /**
     * A copy-on-write list is used because the listener changes it on the UI thread while saveRole
     * iterates it on a background thread; each iteration sees a snapshot and cannot throw
     * ConcurrentModificationException.
     */
    private List<CheckBox> checkedBoxs = new CopyOnWriteArrayList<>();
    /**
     * Holds the last string built by saveRole, so requestSuccess stores exactly the value that was
     * sent.
     */
    private String saveRole = "";

    /**
     * Returns the subclass so that view binding and the thread handling apply.
     */
    public static RoleSettingFragment_ newInstance(){
        Bundle bundle = new Bundle();
        RoleSettingFragment_ fragment = new RoleSettingFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @AfterViews
    public void init(){
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");

        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "role", language)));
        toolbar_rightText.setText(getString(CommonUtils.getStringResId(mainActivity, "save", language)));
        initToolbarNav(toolbar, mainActivity);

        // setText with an int treats the value as a string resource id, so these labels are
        // resolved without calling getString.
        cb_researchers.setText(CommonUtils.getStringResId(mainActivity, "researchers", language));
        cb_sales.setText(CommonUtils.getStringResId(mainActivity, "sales", language));
        cb_procurement.setText(CommonUtils.getStringResId(mainActivity, "procurement", language));
        cb_marketing.setText(CommonUtils.getStringResId(mainActivity, "marketing", language));
        cb_managerment.setText(CommonUtils.getStringResId(mainActivity, "management", language));

        // The stored value lists codes, each followed by ";". For example, "rd;market;" splits
        // into ["rd","market"], because split drops the trailing empty piece; that checks the
        // researchers and marketing boxes.
        String role = mainActivity.sharedPreferences.getString(LoginResponse.FIELD, "");
        if(role != ""){
            String[] roles = role.split(";");
            for(int i = 0;i<roles.length;i++){
                Log.i("test", "role-->" + roles[i]);
                // Codes other than the five known ones are ignored, and a code that appears twice
                // in the string adds the same box to the list twice.
                if(roles[i].equals("rd")){
                    cb_researchers.setChecked(true);
                    checkedBoxs.add(cb_researchers);
                }else if(roles[i].equals("sales")){
                    cb_sales.setChecked(true);
                    checkedBoxs.add(cb_sales);
                }else if(roles[i].equals("procurement")){
                    cb_procurement.setChecked(true);
                    checkedBoxs.add(cb_procurement);
                }else if(roles[i].equals("market")){
                    cb_marketing.setChecked(true);
                    checkedBoxs.add(cb_marketing);
                }else if((roles[i].equals("managerment"))) {
                    cb_managerment.setChecked(true);
                    checkedBoxs.add(cb_managerment);
                }
            }
        }

        // Listeners are attached only after the restored states are set, so the setChecked calls
        // above do not reach the listener; that is why the list is filled by hand.
        cb_researchers.setOnCheckedChangeListener(listener);
        cb_sales.setOnCheckedChangeListener(listener);
        cb_procurement.setOnCheckedChangeListener(listener);
        cb_marketing.setOnCheckedChangeListener(listener);
        cb_managerment.setOnCheckedChangeListener(listener);

        toolbar_rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRole();
            }
        });
    }

    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            // A box is added only if it is not already in the list and removed only if it is
            // present, so toggling never duplicates an entry; the list keeps the order in which
            // boxes were checked.
            CheckBox checkBox = (CheckBox) compoundButton;
            if(b){
                if(checkedBoxs.contains(checkBox))
                    return;
                else
                    checkedBoxs.add(checkBox);
            }else{
                if(checkedBoxs.contains(checkBox))
                    checkedBoxs.remove(checkBox);
                else
                    return;
            }
        }
    };


    //保存角色
    @Background
    public void saveRole(){
        // Reset on every save so that repeated saves do not append to an earlier result.
        saveRole = "";
        // The string follows list order, not screen order; for example, checking sales and then
        // researchers gives "sales;rd;".
        for(CheckBox checkBox : checkedBoxs){
            if(checkBox.equals(cb_researchers)){
                saveRole += "rd;";
            }else if(checkBox.equals(cb_sales)){
                saveRole  += "sales;";
            }else if(checkBox.equals(cb_procurement)){
                saveRole  += "procurement;";
            }else if(checkBox.equals(cb_marketing)){
                saveRole  += "market;";
            }else if(checkBox.equals(cb_managerment)){
                saveRole  += "managerment;";
            }
        }

        JSONObject requestObj = new JSONObject();
        requestObj.put("userId", preferences.getInt("userId", 0));
        requestObj.put("key", "role");
        requestObj.put("value", saveRole);
        // Language comes from the value read in init, mapped to 1 for "zh" and 2 for anything
        // else.
        requestObj.put("language", language.equals("zh") ? 1 : 2);
        requestObj.put("deviceType", 4);
        requestObj.put("version", Version.getVersionCode(getActivity()));

        new RequestService(Urls.editInfoUrl(), requestObj.toString(), this).startRequest();
    }


    @UiThread
    @Override
    public void requestSuccess(String data, int type) {
        SharedPreferences.Editor editor = mainActivity.sharedPreferences.edit();
        // Preferences change only after the server accepts the edit, so the next init parses the
        // newly saved string.
        editor.putString(LoginResponse.FIELD, saveRole);
        editor.apply();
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
        // Cancels any visible toast when the fragment is paused.
        if(mainActivity.toast != null)
            mainActivity.toast.cancel();
    }

}
