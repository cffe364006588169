/*
 * Screen that collects one supplier contact and posts it as an invitation tied to the bean cart id
 * from the launching intent. commit checks the fields in a fixed order and stops at the first
 * failure with a toast. It then wraps the single entry in a JSON array string inside the request
 * body. On success the dialog closes and ActivityManager.finishAddApplySupply is called; on
 * failure the response text is shown.
 */
package com.zennetro.chembeango.activity.beancart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplySupplyActivity extends BaseActivity2 {

    private EditText nameEt,contactEt,contact2Et,remarkEt;
    private Button commitBt;
    /**
     * Read from the "beanCartId" extra; defaults to 0 when absent, and 0 is then sent unchanged.
     */
    private int beanCartId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initView();
    }

    @Override
    protected void initData() {
        beanCartId = getIntent().getIntExtra("beanCartId",0);
    }

    @Override
    protected void initView() {
        // The layout must be added before the findViewById lookups below, or they return null.
        addContentView(R.layout.activity_apply_supply);
        setTitleText("邀请供应商");
        setSimpleFinish();

        nameEt = ((EditText) findViewById(R.id.invite_nameEt));
        contactEt = ((EditText) findViewById(R.id.invite_contactEt));
        contact2Et =  ((EditText) findViewById(R.id.invite_contact2Et));
        remarkEt = ((EditText) findViewById(R.id.invite_remarkEt));
        commitBt = ((Button) findViewById(R.id.commitBt));

        commitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });
    }

    private void commit() {
        // Only emptiness is checked, so a name of spaces passes.
        if(TextUtils.isEmpty(nameEt.getText().toString())){
            showToast("请输入联系人");
            return;
        }
        // At least one of the two contact fields must be non-empty; both blank is rejected here.
        if(TextUtils.isEmpty(contactEt.getText().toString())&&TextUtils.isEmpty(contact2Et.getText().toString())){
            showToast("手机号和邮箱必须填写其一");
            return;
        }

        // the phone number is optional when an e-mail is given
        if(!TextUtils.isEmpty(contactEt.getText().toString())&&contactEt.getText().toString().length()!=11){
            // Only the length is checked: exactly 11 characters of any kind pass, while 10 or 12
            // are rejected.
            showToast("请输入正确的手机号");
            return;
        }
        Map<String,String> info= new HashMap<>();
        info.put("name",nameEt.getText().toString());
        info.put("contact", contactEt.getText().toString());
        info.put("contact2", contact2Et.getText().toString());
        info.put("remark",remarkEt.getText().toString());
        List<Map<String,String>> list = new ArrayList<>();
        list.add(info);
        // The server gets info as a string holding a one-element array such as
        // [{"name":...,"contact":...}], not as a nested object.
        String infoStr = JSON.toJSONString(list);
        JSONObject params = new JSONObject();
        params.put("userId", Constant.UserId);
        params.put("beanCartId",beanCartId);
        params.put("info",infoStr);
        params.put("language",ActivityManager.getInstance().getLanguage());
        params.put("deviceType",4);
        params.put("version", Version.getVersionCode(THIS));
        showDialog();
        doPost(Urls.getInviteSupplierToCBG(), params.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String json, int msgCode) {
                // The dialog is closed in both callbacks so it never outlives the request.
                closeDialog();
                showToast(getString("add_sucess"));
                ActivityManager.getInstance().finishAddApplySupply();
            }

            @Override
            public void requestFailed(String json, int msgCode) {
                closeDialog();
                showToast(json);
            }
        });


    }
}
