/*
 * Lets the user enter a delivery address and send it to the server. The region is picked in
 * ChooseAddressActivity_, whose result fills province, city and district; the save button
 * validates the form and, if every check passes, saveAddressAction builds a JSON body on a
 * background thread and posts it through RequestService to Urls.newAddress. RequestService reports
 * back through requestSuccess or requestFailed, both run on the UI thread, which show a toast and,
 * on success, leave the screen.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.ChooseAddressActivity_;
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

/**
 * 添加收货地址
 */
@EFragment(R.layout.fragment_addaddress)
public class AddAddressFragment extends BaseBackFragment implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title, chooseAddress;

    @ViewById
    EditText et_name, et_cellphone, et_postcode, et_detailAddress;

    @ViewById
    CheckBox cb_default;

    @ViewById
    Button bt_save;

    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;
    /**
     * Region parts from the chooser; empty until a result arrives, and province and city must be
     * non-empty before saving.
     */
    private String province = "";
    private String city = "";
    private String district = "";


    public static AddAddressFragment_ newInstance() {
        Bundle args = new Bundle();
        AddAddressFragment_ fragment = new AddAddressFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");

        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "addAddress", language)));
        initToolbarNav(toolbar, mainActivity);
        et_name.setHint(CommonUtils.getStringResId(mainActivity, "receiverName", language));
        et_cellphone.setHint(CommonUtils.getStringResId(mainActivity, "phone", language));
        et_postcode.setHint(CommonUtils.getStringResId(mainActivity, "postcode", language));
        et_detailAddress.setHint(CommonUtils.getStringResId(mainActivity, "detailAddress", language));
        chooseAddress.setText(CommonUtils.getStringResId(mainActivity, "chooseAddress", language));
        cb_default.setText(CommonUtils.getStringResId(mainActivity, "setDefault", language));
        bt_save.setText(CommonUtils.getStringResId(mainActivity, "save", language));
    }

    @Click
    public void chooseAddressClicked(){
        // Request code 1002 must match the check in onActivityResult, or the chosen region is
        // ignored.
        startActivityForResult(new Intent(mainActivity, ChooseAddressActivity_.class), 1002);
    }

    @Click
    public void bt_saveClicked() {
        // Checks run in order and only the first failure is shown: an empty field, then a missing
        // region, then an invalid phone number; e.g. an empty name with no region chosen shows
        // only the withdrawHint message.
        if (isTextEmpty())
            mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "withdrawHint", language), Toast.LENGTH_SHORT);
        else if (!isAddressFilled()) {
            mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "chooseAddressHint", language), Toast.LENGTH_SHORT);
        } else if (!isPhone()) {
            mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "phoneHint", language), Toast.LENGTH_SHORT);
        } else
            saveAddressAction();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 200 is accepted; any other code leaves the previous region and label
        // unchanged.
        if (requestCode == 1002 && resultCode == 200) {
            String name = data.getExtras().getString("name");
            chooseAddress.setText(name);
            // code is "province;city[;district]"
            String str[] = data.getExtras().getString("code").split(";");
            // Example: "A;B;C" sets all three parts and "A;B" clears district; any other count
            // changes none of the three, though the label has already been updated.
            if (str.length == 3) {
                this.province = str[0];
                this.city = str[1];
                this.district = str[2];
            } else if (str.length == 2) {
                this.province = str[0];
                this.city = str[1];
                this.district = "";
            }
        }
    }

    @Background
    public void saveAddressAction() {
        JSONObject jsonObject = new JSONObject();
        // userId defaults to 0 when none is stored.
        jsonObject.put("userId", preferences.getInt("userId", 0));
        jsonObject.put("name", et_name.getText().toString());
        jsonObject.put("phone", et_cellphone.getText().toString());
        jsonObject.put("postcode", et_postcode.getText().toString());
        jsonObject.put("province", this.province);
        jsonObject.put("city", this.city);
        jsonObject.put("district", this.district);
        jsonObject.put("address", et_detailAddress.getText().toString());
        // Flags and language are sent as numbers: isDefault is 1 or 0, and language is 1 for "zh"
        // and 2 for any other value.
        jsonObject.put("isDefault", cb_default.isChecked() ? 1 : 0);
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        jsonObject.put("deviceType", 4);

        // This fragment is the callback, so the result arrives in requestSuccess or requestFailed;
        // the request code is not checked there.
        new RequestService(Urls.newAddress(), jsonObject.toString(), this).startRequest();
    }

    @Override
    @UiThread
    public void requestSuccess(String response, int requestCode) {
        // The response body is not read; any success shows the toast and closes the screen.
        mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "success", language), Toast.LENGTH_SHORT);
        mainActivity.onBackPressed();
    }

    @Override
    @UiThread
    public void requestFailed(String error, int requestCode) {
        // The error string is shown as it is, without a localized lookup.
        mainActivity.toast.show(error, Toast.LENGTH_SHORT);
    }


    public boolean isTextEmpty() {
        if (CommonUtils.isTextNull(et_name) || CommonUtils.isTextNull(et_cellphone) || CommonUtils.isTextNull(et_postcode)
                || CommonUtils.isTextNull(et_detailAddress)){
            return true;
        }
        return false;
    }

    public boolean isAddressFilled(){
        // District is not required, so a two-part region passes.
        if (!city.equals("")&&!province.equals("")){
            return true;
        }
        return false;
    }

    public boolean isPhone() {
        if (CommonUtils.isMobileNO(et_cellphone.getText().toString())) {
            return true;
        } else{
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending toast so it does not linger after the screen is left.
        if (mainActivity.toast != null)
            mainActivity.toast.cancel();
    }
}
