/*
 * Shows an existing delivery address in an editable form and sends the edited values to the
 * change-address endpoint. The address arrives through setAddress and is kept both in a field and
 * as JSON in the arguments, so init can rebuild it when the field is empty. init fills the widgets
 * and the province, city and district codes, and picking a region through ChooseAddressActivity_
 * replaces those codes. The save click validates the form, then changeAddressAction posts a JSON
 * body off the UI thread, and the request callbacks show the outcome as a toast. Labels and hints
 * are looked up by the language key stored in the activity's preferences.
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
import com.zennetro.chembeango.dto.Address;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.AddressUtil;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_addaddress)
public class EditAddressFragment extends BaseBackFragment implements HttpRequestInterface {
    private static final String fileName = "data.json";
    /**
     * Address being edited; its addressId identifies the record in the save request.
     */
    private Address address;

    SharedPreferences preferences;
    /**
     * Region codes sent on save: loaded from the address in init and replaced in onActivityResult.
     * isAddressFilled requires province and city to be non-empty, while district may stay empty.
     */
    private String province = "";
    private String city = "";
    private String district = "";// 地址选择

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView chooseAddress;
    @ViewById
    EditText et_name;
    @ViewById
    EditText et_cellphone;
    @ViewById
    EditText et_postcode;
    @ViewById
    EditText et_detailAddress;
    @ViewById
    CheckBox cb_default;

    @ViewById
    Button bt_save;

    /**
     * Language key read from preferences, defaulting to "en"; it selects the UI strings and the
     * language number sent with the request.
     */
    String language;

    BaseActivity mainActivity;

    /**
     * The caller passes the address through setAddress, which also keeps a copy in the arguments.
     */
    public static EditAddressFragment_ newInstance() {

        Bundle bundle = new Bundle();
        EditAddressFragment_ fragment = new EditAddressFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setAddress(Address address) {
        this.address = address;
        // Needs the arguments bundle that newInstance sets, since getArguments() is null on a
        // fragment without one. The JSON copy lets init restore the address when the field is
        // unset on a recreated instance.
        getArguments().putString("address", JSONObject.toJSONString(address));
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        // The field is null on an instance recreated by the system, so the address is parsed back
        // from the JSON saved in the arguments.
        if (address == null)
            address = JSONObject.parseObject(getArguments().getString("address"), Address.class);
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");

        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "changeAddress", language)));
        initToolbarNav(toolbar, mainActivity);

        et_name.setHint(CommonUtils.getStringResId(mainActivity, "receiverName", language));
        et_cellphone.setHint(CommonUtils.getStringResId(mainActivity, "phone", language));
        et_postcode.setHint(CommonUtils.getStringResId(mainActivity, "postcode", language));
        et_detailAddress.setHint(CommonUtils.getStringResId(mainActivity, "detailAddress", language));
        bt_save.setText(CommonUtils.getStringResId(mainActivity, "save", language));

        //传回来的数据
        et_name.setText(address.getName());
        et_cellphone.setText(address.getPhone());
        et_postcode.setText(address.getPostcode());

        et_detailAddress.setText(address.getAddress());
        province = address.getProvince();
        city = address.getCity();
        district = address.getDistrict();
        // Turns the three stored codes into a display name for the region label.
        String addressCode = new AddressUtil(mainActivity).getAddressByCode(address.getProvince(), address.getCity(), address.getDistrict());
        //把地址信息显示
        chooseAddress.setText(addressCode);

        cb_default.setText(CommonUtils.getStringResId(mainActivity, "setDefault", language));
        // Only 1 means default; any other value leaves the box unchecked.
        if (address.getIsDefault() == 1)
            cb_default.setChecked(true);
        else
            cb_default.setChecked(false);
    }

    @Click
    public void chooseAddressClicked() {
        Intent intent = new Intent(mainActivity, ChooseAddressActivity_.class);
        // Request code 1002 is the one onActivityResult checks for.
        startActivityForResult(intent, 1002);
    }

    @Click
    public void bt_saveClicked() {
        // Checks run in order and only the first failing rule's hint is shown: empty fields, then
        // a missing region, then the phone format.
        if (isTextEmpty()) {
            mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "withdrawHint", language), Toast.LENGTH_SHORT);
            return;
        } else if (!isAddressFilled()) {
            mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "chooseAddressHint", language), Toast.LENGTH_SHORT);
            return;
        } else if (!isPhone()) {
            mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "phoneHint", language), Toast.LENGTH_SHORT);
            return;
        } else
            changeAddressAction();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 200 is accepted, not RESULT_OK (-1); any other result leaves the form
        // unchanged.
        if (requestCode == 1002 && resultCode == 200) {
            String addr = data.getExtras().getString("name");
            chooseAddress.setText(addr);

            String code = data.getExtras().getString("code");
            // code holds semicolon-separated parts. For example, "a;b;c" sets all three codes,
            // while "a;b" updates province and city and keeps the previous district. Any other
            // count changes no codes, even though the label text has already been replaced.
            String[] arr = code.split(";");
            if (arr.length == 3) {
                province = arr[0];
                city = arr[1];
                district = arr[2];

            } else if (arr.length == 2) {
                province = arr[0];
                city = arr[1];
            }
        }

    }

    @Background
    public void changeAddressAction() {
        // Runs on a background thread through the companion subclass, and the outcome returns
        // through requestSuccess or requestFailed.
        JSONObject requestBody = new JSONObject();
        // userId falls back to 0 when none is stored.
        requestBody.put("userId", preferences.getInt("userId", 0));
        requestBody.put("addressId", address.getAddressId());
        requestBody.put("name", et_name.getText().toString());
        requestBody.put("phone", et_cellphone.getText().toString());
        requestBody.put("postcode", et_postcode.getText().toString());
        requestBody.put("province", province);
        requestBody.put("city", city);
        requestBody.put("district", district);
        requestBody.put("address", et_detailAddress.getText().toString());

        if (cb_default.isChecked())
            requestBody.put("isDefault", 1);
        else
            requestBody.put("isDefault", 0);

        // Maps "zh" to 1 and every other language key to 2.
        if (language.equals("zh"))
            requestBody.put("language", 1);
        else
            requestBody.put("language", 2);
        requestBody.put("version", Version.getVersionCode(getActivity()));
        requestBody.put("deviceType", 4);

        new RequestService(Urls.changeAddress(), requestBody.toString(), this).startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String response, int requestCode) {
        mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "success", language), Toast.LENGTH_SHORT);
        // Returns to the previous screen once the success toast is shown.
        mainActivity.onBackPressed();
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int requestCode) {
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
    }

    public boolean isTextEmpty() {
        return CommonUtils.isTextNull(et_name) ||
                CommonUtils.isTextNull(et_cellphone) ||
                CommonUtils.isTextNull(et_postcode) ||
                CommonUtils.isTextNull(et_detailAddress);
    }

    public boolean isAddressFilled() {
        return !(city.equals("")) &&
                !(province.equals(""));
    }

    public boolean isPhone() {
        if (CommonUtils.isMobileNO(et_cellphone.getText().toString())) {
            return true;
        } else {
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
        // Cancels any toast still showing so it does not linger after the screen is paused.
        if (mainActivity.toast != null)
            mainActivity.toast.cancel();
    }

}
