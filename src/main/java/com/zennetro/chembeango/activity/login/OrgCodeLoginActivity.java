/*
 * Handles a scanned login code. It decrypts the "code" extra, shows the signed-in user's avatar
 * and name, and posts to the scan-to-login endpoint with a step number in "type". onCreate sends
 * step "1" at once; its success switches mtype to "2", so the confirm button then sends step "2",
 * and that success closes the screen. Cancel sends step "3" with the same code and leaves the
 * screen open.
 */
package com.zennetro.chembeango.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.AESOperator;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import io.rong.imkit.widget.AsyncImageView;

public class OrgCodeLoginActivity extends BaseActivity2 {
    private AsyncImageView privateIv;
    private TextView nameTv,explainTv;
    private Button commitBt,cancleBt;
    /**
     * mtype is the step sent as "type". It stays "1" until the first request succeeds, then
     * becomes "2". code is null when the extra could not be decoded.
     */
    private String code,mtype="1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before the null check below and before the first request, because both
        // read code.
        initData();
        initView();
        // A missing or unreadable code closes the screen before any request is sent.
        if (code == null) {
            showToast(getString("scan_false"));
            finish();
            return;
        }
        // Sends step "1" immediately. Until it succeeds, the confirm button does not send
        // anything.
        getScanQRCodeToLogin();
    }
    @Override
    protected void initData() {
        // The "code" extra holds AES-encrypted JSON, and only its "message" field is kept. If
        // decryption or parsing fails, code stays null and onCreate closes the page.
        String code2=getIntent().getStringExtra("code");
        try {
            code= JSON.parseObject(AESOperator.getInstance().decrypt(code2)).getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_orgcpde_login);
        setTitleText(getString("scan_result"));
        setSimpleFinish();
        privateIv=findViewById(R.id.org_login_privateIv);
        nameTv=findViewById(R.id.org_login_nameTv);
        explainTv=findViewById(R.id.org_login_explainTv);
        commitBt=findViewById(R.id.org_login_commitBt);
        cancleBt=findViewById(R.id.org_login_cancleBt);
        // Avatar and name come from the stored login data, with an empty string when a value is
        // absent. The launcher icon is passed as the image fallback.
        privateIv.setAvatar(sharedPreferences.getString(LoginResponse.PHOTO, ""), R.mipmap.ic_launcher);
        nameTv.setText(sharedPreferences.getString(LoginResponse.USER_NAME, ""));
        explainTv.setText(getString("scan_explain"));
        commitBt.setText(getString("can_login_cbg"));
        cancleBt.setText(getString("cancel"));

        commitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // While mtype is still "1", a tap only shows the scan-failed message. Once
                    // step "1" has succeeded, a tap sends step "2".
                    if (mtype.equals("1")){
                        showToast(getString("scan_false"));
                    }else {
                        getScanQRCodeToLogin();
                    }

            }
        });
        cancleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancle();

            }
        });



    }

    /**
     * The caller passes the raw scanned string, which initData decrypts after the screen opens.
     */
    public static void startOrgCodeLoginActivity(String code, Context context){
        Intent intent = new Intent(context, OrgCodeLoginActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    private void getScanQRCodeToLogin(){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("userId",Constant.UserId);
        jsonObject.put("code",code);
        jsonObject.put("type",mtype);
        // The language, deviceType and app version are sent with every request on this screen,
        // including cancel.
        jsonObject.put("language",ActivityManager.getInstance().getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));

        showDialog();
        doPost(Urls.getScanQRCodeToLogin(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int type) {
                closeDialog();
                // Success moves "1" to "2" and waits for the user to confirm. Success at "2" shows
                // the success message and closes the screen. Any other value does nothing.
                if (mtype.equals("1")){
                    mtype="2";
                }else if (mtype.equals("2")){
                    showToast(getString("scan_login_sucess"));
                    finish();
                }
            }

            @Override
            public void requestFailed(String errMessage, int type) {
                // A failure leaves mtype unchanged, so the next tap retries the same step.
                closeDialog();
                showToast(errMessage);
            }
        });
    }

    /**
     * Reuses the scan-login endpoint with type "3". The screen stays open and shows a fixed
     * message on success.
     */
    private void cancle(){
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("userId",Constant.UserId);
            jsonObject.put("code",code);
            jsonObject.put("type","3");
            jsonObject.put("language",ActivityManager.getInstance().getLanguage());
            jsonObject.put("deviceType", 4);
            jsonObject.put("version", Version.getVersionCode(THIS));
            showDialog();
            doPost(Urls.getScanQRCodeToLogin(), jsonObject.toString(), new HttpRequestInterface() {
                @Override
                public void requestSuccess(String result, int type) {
                    closeDialog();
                    showToast("\u53d6\u6d88\u6210\u529f");
                }

                @Override
                public void requestFailed(String errMessage, int type) {
                    closeDialog();
                    showToast(errMessage);
                }
            });

    }
}
