/*
 * Collects a company name, applicant name, phone and email, and posts them as a company
 * application. When the company field loses focus, the name is posted to an existence check, and
 * the tip text is shown or hidden by the boolean reply. The title bar's right text runs commit,
 * which checks the phone first and then needs the other three fields non-empty before posting. A
 * progress dialog is shown before the post and closed on either outcome. Every request carries the
 * same userId, language, deviceType and version fields, and CompanyExist and CompanyAudit are the
 * reply shapes fastjson parses into.
 */
package com.zennetro.chembeango.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

public class AddCompanyActivity extends BaseActivity2 {

    private EditText companyEt, nameEt, phoneEt, mailEt;
    private TextView tipTv;
    private String tempCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The layout has to be attached before the findViewById calls below, otherwise they find
        // no views and the fields stay null.
        addContentView(R.layout.activity_add_company);
        setSimpleFinish();
        setTitleText(getString("add_company"));
        setTitleRightText(getString("commit"));
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

        companyEt = (EditText) findViewById(R.id.add_company_companyEt);
        nameEt = (EditText) findViewById(R.id.add_company_nameEt);
        phoneEt = (EditText) findViewById(R.id.add_company_phoneEt);
        mailEt = (EditText) findViewById(R.id.add_company_mailEt);
        tipTv = (TextView) findViewById(R.id.add_company_tipTv);

        setTextViewText(R.id.add_company_company_mTv, getString("jigou_name_m"));
        setTextViewText(R.id.add_company_name_mTv, getString("apply_user_m"));
        setTextViewText(R.id.add_company_phone_mTv, getString("phone_m"));
        setTextViewText(R.id.add_company_mail_mTv, getString("email_m"));

        // The tip text is set once here; the existence check only toggles its visibility.
        tipTv.setText(getString("add_company_tip"));

        // The check runs once each time focus leaves the field, not on every keystroke.
        companyEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    checkCompany(companyEt.getText().toString());
                }
            }
        });
    }

    private void checkCompany(String company) {
        // An empty name returns without touching tipTv, so a tip shown for an earlier name stays
        // visible after the field is cleared.
        if(TextUtils.isEmpty(company)){
            return;
        }

        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("companyName", company);
        object.put("language", getLanguage());
        // Every request in this activity sends the fixed deviceType 4 and the app's version code.
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));

        doPost(Urls.isCompanyExist(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int requestCode) {
                // fastjson fills the exist flag through its setter; a reply without that key
                // leaves it false, which hides the tip.
                CompanyExist res = JSON.parseObject(response, CompanyExist.class);
                if(res.isExist()){
                    tipTv.setVisibility(View.VISIBLE);
                }else{
                    tipTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestFailed(String response, int requestCode) {
                // The failure text is shown as a toast, and the tip keeps whatever visibility it
                // had.
                showToast(response);
            }
        });
    }

    /**
     * Builds the same body as checkCompany but posts to the audit endpoint, has no empty-name
     * guard, and re-sets the tip text whenever it shows it.
     */
    public void checkCompany2(String company){
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("companyName", company);
        object.put("language", getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));

        doPost(Urls.isCompanyAudit(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int requestCode) {
                CompanyAudit res = JSON.parseObject(response, CompanyAudit.class);
                if (res.isAudit()) {
                    tipTv.setVisibility(View.VISIBLE);
                    tipTv.setText(getString("add_company_tip"));
                } else {
                    tipTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestFailed(String response, int requestCode) {
                showToast(response);
            }
        });
    }

    private void commit(){
        // The phone is validated before the emptiness checks, so an invalid phone reports
        // phoneHint even when the other fields are also empty.
        if(!CommonUtils.isMobileNO(phoneEt.getText().toString())){
            showToast(getString("phoneHint"));
            return;
        }

        // Only emptiness is tested, with no trimming, so a field holding just spaces passes.
        if(!TextUtils.isEmpty(companyEt.getText().toString()) && !TextUtils.isEmpty(nameEt.getText().toString()) && !TextUtils.isEmpty(mailEt.getText().toString())){
            JSONObject object = new JSONObject();
            object.put("userId", Constant.UserId);
            object.put("companyName", companyEt.getText().toString());
            object.put("applicantName", nameEt.getText().toString());
            object.put("applicantPhone", phoneEt.getText().toString());
            object.put("applicantEmail", mailEt.getText().toString());
            object.put("language", getLanguage());
            object.put("deviceType", 4);
            object.put("version", Version.getVersionCode(THIS));
            // The dialog opens before the post and both callbacks close it, so it never outlives
            // the request.
            showDialog();
            doPost(Urls.applyCompany(), object.toString(), new HttpRequestInterface() {
                @Override
                public void requestSuccess(String response, int requestCode) {
                    closeDialog();
                    showToast(getString("commitSuccess"));
                    // The screen closes only on success; on failure it stays open with the entered
                    // values intact.
                    finish();
                }

                @Override
                public void requestFailed(String response, int requestCode) {
                    closeDialog();
                    showToast(response);
                }
            });

        }else{
            showToast(getString("withdrawHint"));
        }
    }

    /**
     * Reply shape for the existence check; the boolean defaults to false when absent.
     */
    public static class CompanyExist{
        private boolean exist;

        public boolean isExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }
    }

    /**
     * Reply shape for the audit endpoint that checkCompany2 calls.
     */
    public static class CompanyAudit{
        private boolean audit;

        public boolean isAudit() {
            return audit;
        }

        public void setAudit(boolean audit) {
            this.audit = audit;
        }
    }
}
