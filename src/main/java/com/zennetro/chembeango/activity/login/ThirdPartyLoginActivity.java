/*
 * Completes sign-in after a WeChat, QQ or Weibo authorization, reading the provider profile JSON,
 * openId and channel number from the launching intent. The user either links an existing account
 * (account plus password → server user id) or registers a new one (SMS code → verify → register →
 * user id). Both paths end in the same third-party login request, keyed by the request-flag
 * constants. Every request is started from a background method, and its result comes back to
 * requestSuccess or requestFailed on the UI thread. On success the activity stores the credentials
 * and login data, connects the chat client in the main process, opens the main screen and closes
 * the login screens.
 */
package com.zennetro.chembeango.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.MainActivity_;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.chat.ChatContext;
import com.zennetro.chembeango.base.chat.RongCloudEvent;
import com.zennetro.chembeango.database.bean.UserInfos;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.dto.QQLoginUserInfo;
import com.zennetro.chembeango.dto.WxBean;
import com.zennetro.chembeango.dto.weibo.WBUser;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONException;

@EActivity(R.layout.activity_quick_login)
public class ThirdPartyLoginActivity extends BaseActivity implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;

    @ViewById
    CircleImageView iv_avatar;
    @ViewById
    TextView name;
    @ViewById
    TextView channel;
    @ViewById
    TextView tv_privacy;
    @ViewById
    Button bt_newAccount;
    @ViewById
    Button bt_haveAccount;

    @ViewById
    CheckBox cb_privacy;
    @ViewById
    EditText phone;//注册输入
    @ViewById
    EditText nickName;//注册输入
    @ViewById
    EditText pwd;//注册输入
    @ViewById
    EditText confirmPwd;//注册输入
    @ViewById
    EditText code;//注册输入
    @ViewById
    Button bt_getCode;//注册输入
    /**
     * Countdown for the code button. A new one is started on each valid code request, and
     * onDestroy cancels the latest one.
     */
    private TimeCount time;
    @ViewById
    Button bt_bind;
    @ViewById
    EditText userInput;
    @ViewById
    EditText pwdInput;

    @ViewById
    LinearLayout view_register;
    @ViewById
    LinearLayout view_login;

    /**
     * True while the link-existing panel is shown. It decides which flow bt_bind runs and which
     * fields saveUserData stores.
     */
    private boolean haveAccount=true;

    /**
     * gender, img, openId and channelId are filled in init from the intent and sent unchanged in
     * thirdPartyLoginAction.
     */
    private String gender;
    private String img;
    private String openId;
    private int channelId;

    /**
     * Flags passed to RequestService and returned in the callbacks, so requestSuccess knows which
     * request finished.
     */
    private static final int REGISTER = 1;//注册
    private static final int GETCODE = 2;//获取验证码
    private static final int VERIFYCODE = 3;//验证
    private static final int THIRDPARTYLOGIN = 4;//提交
    private static final int GETUSERID=5;

    @AfterViews
    public void init(){
        language = sharedPreferences.getString("language", "en");
        toolbar_title.setText(CommonUtils.getStringResId(this,"quickLogin",language));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent=getIntent();
        String userInfo=intent.getStringExtra("userInfo");
        openId=intent.getStringExtra("openId");
        // Defaults to 0 when the extra is missing. With 0 or any value above 3, no branch below
        // runs: img and gender stay null and the channel label is empty.
        channelId=intent.getIntExtra("channel",0);

        if(channelId==2){
            QQLoginUserInfo qqLoginUserInfo= JSON.parseObject(userInfo,QQLoginUserInfo.class);
            // Converts Java-style escape sequences in the avatar URL into literal characters
            // before Glide loads it.
            img=StringEscapeUtils.unescapeJava(qqLoginUserInfo.getFigureurl_qq_2());
            Glide.with(this).load(img).into(iv_avatar);
            name.setText("你好，"+qqLoginUserInfo.getNickname());
            gender=qqLoginUserInfo.getGender();
        }else if(channelId==3){
            WBUser wbUser=JSON.parseObject(userInfo,WBUser.class);
            img=wbUser.avatar_large;
            Glide.with(this).load(img).into(iv_avatar);
            name.setText("你好，"+wbUser.screen_name);
            gender=wbUser.gender;
        }else if(channelId==1){
            WxBean wxBean=JSON.parseObject(userInfo,WxBean.class);
            showLog("img1:"+wxBean.getHeadimgurl());
            img= StringEscapeUtils.unescapeJava(wxBean.getHeadimgurl());
            showLog("img2:"+img);
            Glide.with(this).load(img).into(iv_avatar);
            name.setText("你好，"+wxBean.getNickname());
            // Only sex 1 maps to "男". Every other value, including 0, maps to "女".
            if(wxBean.getSex()==1){
                gender="男";
            }else{
                gender="女";
            }
        }

        String str="";

        switch (channelId){
            case 1:
                str="微信";
                break;
            case 2:
                str="QQ";
                break;
            case 3:
                str="微博";
                break;
        }

        channel.setText("欢迎使用"+str+"账号登录CBG");
        bt_newAccount.setText(getString(CommonUtils.getStringResId(this,"newAccount",language)));
        bt_haveAccount.setText(getString(CommonUtils.getStringResId(this,"haveAccount",language)));
        // Selects the link-existing panel at start, matching the initial value of haveAccount.
        haveAccountSelected();
        phone.setHint(getString(CommonUtils.getStringResId(this,"cellphoneHint",language)));
        nickName.setHint(getString(CommonUtils.getStringResId(this,"nicknameHint",language)));
        pwd.setHint(getString(CommonUtils.getStringResId(this,"pwdHint",language)));
        confirmPwd.setHint(getString(CommonUtils.getStringResId(this,"repeatPwd",language)));
        code.setHint(getString(CommonUtils.getStringResId(this,"veificationCodeHint",language)));
        bt_getCode.setText(getString(CommonUtils.getStringResId(this,"getVerificationCode",language)));

        userInput.setHint(getString(CommonUtils.getStringResId(this,"userName",language)));
        pwdInput.setHint(getString(CommonUtils.getStringResId(this,"pwdHint",language)));
        bt_bind.setText(getString(CommonUtils.getStringResId(this,"bindLogin",language)));

        tv_privacy.setText(CommonUtils.getStringResId(this, "uer_privacyz", language));
        // setFlags replaces the paint's existing flags with the underline flag alone.
        tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Click
    public void bt_newAccountClicked(){
        newAccountSelected();
    }

    @Click
    public void bt_haveAccountClicked(){
        haveAccountSelected();
    }

    @Click
    public void bt_getCodeClicked(){
        // Checks run in order: empty phone, then format. Only a valid number sends the request and
        // starts the countdown.
        if(CommonUtils.isTextNull(phone)){
            toast.show(CommonUtils.getStringResId(this,"phoneNumberHint",language),Toast.LENGTH_SHORT);
        }else if(CommonUtils.isMobileNO(phone.getText().toString())){
            getCodeAction();
            // 80 000 ms in 1 000 ms steps, so the button shows the remaining seconds down to about
            // 1s, then resets. The countdown starts whether or not the request later succeeds.
            time = new TimeCount(80000, 1000);
            time.start();
        }else{
            toast.show(CommonUtils.getStringResId(this,"phoneHint",language),Toast.LENGTH_SHORT);
        }
    }

    @Click
    public void tv_privacyClicked(){
        Intent intent=new Intent(THIS, WebViewActivity.class);
        // The current language is passed as a query parameter so the page can pick its language.
        intent.putExtra("url",Urls.getPrivacy()+"?language="+language);
        intent.putExtra("share",false);
        startActivity(intent);
    }

    @Click
    public void bt_bindClicked(){
        // Linking needs the privacy box checked and both fields filled. Registering is gated by
        // infoAllValid instead.
        if(haveAccount){
            if(cb_privacy.isChecked()){
                if(CommonUtils.isTextNull(userInput) || CommonUtils.isTextNull(pwdInput)){
                    toast.show(CommonUtils.getStringResId(this,"withdrawHint",language),Toast.LENGTH_SHORT);
                }else {
                    getUserId_2();
                }
            }else{
                toast.show(CommonUtils.getStringResId(this, "user_privacyz_tip", language), Toast.LENGTH_SHORT);
            }
        }else{
            if(infoAllValid()){
                // The progress dialog is opened here and stays up through verify and register. It
                // is closed by requestFailed, a parse error, or the final login success.
                showDialog();
                verifyCodeAction();
            }
        }
    }

    @Background
    public void getCodeAction(){
        JSONObject js=new JSONObject();
        js.put("phone",phone.getText().toString());
        // Each request sends language 1 when the saved language is "zh" and 2 otherwise, plus
        // deviceType 4 and the app version code.
        js.put("language", sharedPreferences.getString("language", "en").equals("zh")?1:2);
        js.put("deviceType", 4);
        js.put("version", Version.getVersionCode(this));
        new RequestService(Urls.getCodeUrl(),js.toString(),this,GETCODE).startRequest();
    }

    @Background
    public void verifyCodeAction(){
        JSONObject js=new JSONObject();
        js.put("phone",phone.getText().toString());
        js.put("code",code.getText().toString());
        js.put("language", sharedPreferences.getString("language", "en").equals("zh")?1:2);
        js.put("deviceType", 4);
        js.put("version", Version.getVersionCode(this));
        // type 1 is sent both here and in registerAction.
        js.put("type",1);
        new RequestService(Urls.verifyCodeUrl(),js.toString(),this,VERIFYCODE).startRequest();
    }

    @Background
    public void registerAction(){
        JSONObject js=new JSONObject();
        js.put("nickName",nickName.getText().toString());
        js.put("account",phone.getText().toString());
        // The password is sent as its MD5 digest, not as typed text. The same digest is saved
        // locally in saveUserData.
        js.put("pwd", CommonUtils.md5(pwd.getText().toString()));
        js.put("type",1);
        js.put("language", sharedPreferences.getString("language", "en").equals("zh")?1:2);
        js.put("deviceType", 4);
        js.put("version", Version.getVersionCode(this));
        new RequestService(Urls.thirdPartyRegister(),js.toString(),this,REGISTER).startRequest();
    }

    @Background
    public void getUserId_2(){
        JSONObject js=new JSONObject();
        js.put("account",userInput.getText().toString());
        js.put("pwd",CommonUtils.md5(pwdInput.getText().toString()));
        js.put("language", sharedPreferences.getString("language", "en").equals("zh")?1:2);
        js.put("deviceType", 4);
        js.put("version", Version.getVersionCode(this));
        new RequestService(Urls.getCbgUserId(),js.toString(),this,GETUSERID).startRequest();
    }

    @Background
    public void thirdPartyLoginAction(int userId){
        JSONObject js=new JSONObject();
        js.put("openId",openId);
        // A fresh random UUID is sent as state on every login call.
        js.put("state", UUID.randomUUID().toString());
        js.put("type",channelId);
        js.put("img",img);
        js.put("gender",gender);
        js.put("account","");
        // userId comes from the REGISTER or GETUSERID response, which ties the provider openId to
        // that account.
        js.put("userId",userId);
        js.put("language", sharedPreferences.getString("language", "en").equals("zh")?1:2);
        js.put("deviceType", 4);
        js.put("version", Version.getVersionCode(this));
        new RequestService(Urls.thirdPartyLogin(),js.toString(),this,THIRDPARTYLOGIN).startRequest();
    }

    /**
     * 请求成功
     *
     * @param jsonObject
     */
    @Override
    @UiThread
    public void requestSuccess(String jsonObject, int requestFlag) {
        // New account: VERIFYCODE → registerAction → REGISTER → thirdPartyLoginAction. Existing
        // account: GETUSERID → thirdPartyLoginAction. Both paths end at THIRDPARTYLOGIN, which
        // finishes sign-in.
        switch (requestFlag){
            case REGISTER://注册
                try {
                    org.json.JSONObject js=new org.json.JSONObject(jsonObject);
                    // A response without an integer userId throws JSONException, which shows the
                    // failure toast and closes the dialog.
                    thirdPartyLoginAction(js.getInt("userId"));
                } catch (JSONException e) {
                    showToast("注册失败");
                    closeDialog();
                }
                break;
            case GETCODE://验证码
                toast.show(CommonUtils.getStringResId(this,"sendSuccess",language),Toast.LENGTH_SHORT);
                break;
            case VERIFYCODE://验证
                registerAction();
                break;
            case THIRDPARTYLOGIN://提交
                closeDialog();
                LoginResponse loginResponse= JSON.parseObject(jsonObject,LoginResponse.class);
                saveUserData(loginResponse);
                startActivity(MainActivity_.class);
                // Also closes the login screen so Back from the main screen does not return to it.
                ActivityManager.getInstance().finishActivity(LoginActivity_.class);
                finish();
                break;
            case GETUSERID:
                try {
                    org.json.JSONObject js_2=new org.json.JSONObject(jsonObject);
                    // Only the link-existing path saves the user id here, before the login request
                    // is sent.
                    CommonUtils.saveUserId(sharedPreferences,js_2.getInt("userId"));
                    thirdPartyLoginAction(js_2.getInt("userId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("登录失败");
                    closeDialog();
                }
                break;
            default:
                break;
        }

    }

    @Override
    @UiThread
    public void requestFailed(String errMessage, int requestFlag) {
        // Any failing step in either flow closes the dialog and shows the server's message. A
        // running countdown is left alone.
        closeDialog();
        toast.show(errMessage,Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so no tick touches the button after the activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /*****获取验证码********/
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            bt_getCode.setText(CommonUtils.getStringResId(ThirdPartyLoginActivity.this,"getVerificationCode",language));
            bt_getCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time: 45 999 ms shows "45s".
            bt_getCode.setText(millisUntilFinished/1000+"s");
            bt_getCode.setClickable(false);
        }
    }


    private void newAccountSelected(){
        bt_newAccount.setTextColor(Color.WHITE);
        bt_newAccount.setBackgroundResource(R.drawable.bg_button_blue);
        bt_haveAccount.setTextColor(Color.GRAY);
        bt_haveAccount.setBackgroundResource(R.drawable.bg_button_white);

        view_register.setVisibility(View.VISIBLE);
        view_login.setVisibility(View.GONE);

        haveAccount=false;
    }

    private void haveAccountSelected(){
        bt_newAccount.setTextColor(Color.GRAY);
        bt_newAccount.setBackgroundResource(R.drawable.bg_button_white);
        bt_haveAccount.setTextColor(Color.WHITE);
        bt_haveAccount.setBackgroundResource(R.drawable.bg_button_blue);

        view_register.setVisibility(View.GONE);
        view_login.setVisibility(View.VISIBLE);

        haveAccount=true;
    }

    /**
     * Checks stop at the first failure and show its toast: any empty field, then phone format,
     * then password length under 8, then a confirmation mismatch.
     */
    private Boolean infoAllValid(){
        if(CommonUtils.isTextNull(phone) || CommonUtils.isTextNull(nickName) || CommonUtils.isTextNull(pwd)
                || CommonUtils.isTextNull(confirmPwd) || CommonUtils.isTextNull(code)){
            toast.show(CommonUtils.getStringResId(this,"withdrawHint",language),Toast.LENGTH_SHORT);
            return false;
        }else if(!CommonUtils.isMobileNO(phone.getText().toString())){
            toast.show(CommonUtils.getStringResId(this,"phoneHint",language),Toast.LENGTH_SHORT);
            return false;
        }else if(pwd.getText().length()<8){
            toast.show(CommonUtils.getStringResId(this,"pswLength",language), Toast.LENGTH_SHORT);
            return false;
        }else if(!pwd.getText().toString().equals(confirmPwd.getText().toString())){
            toast.show(CommonUtils.getStringResId(this,"twoPsdNotPatchTip",language),Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 保存用户数据
     * @param loginResponse
     */
    private void saveUserData(LoginResponse loginResponse){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // Stores the login name and MD5 password from whichever panel was used, so the saved
        // credentials match the account that was signed in.
        if(haveAccount){
            editor.putString("login_name", userInput.getText().toString());
            editor.putString("password", CommonUtils.md5(pwdInput.getText().toString()));
        }else{
            editor.putString("login_name", phone.getText().toString());
            editor.putString("password", CommonUtils.md5(pwd.getText().toString()));
        }
        editor.apply();

        CommonUtils.saveLoginData(sharedPreferences,loginResponse);
        // Read after saveLoginData, so it sees whatever that call stored. It falls back to an
        // empty string if the key is missing.
        String token=sharedPreferences.getString("ryToken","");

        // Connects only when the current process name equals the package name, so other processes
        // of the app skip the connection.
        if (getApplicationInfo().packageName.equals(CommonUtils.getCurProcessName(getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.i("test", "---------onTokenIncorrect userId----------:");
                }

                @Override
                public void onSuccess(String userid) {
                    //listener
                    RongCloudEvent.getInstance().setOtherListener();
                    // Builds the local chat profile from saved preferences. A missing userId is
                    // stored as "0" and status is always "1".
                    UserInfos userInfos = new UserInfos();
                    userInfos.setUsername(sharedPreferences.getString("userName",""));
                    userInfos.setUserid(""+sharedPreferences.getInt("userId", 0));
                    userInfos.setPortrait(sharedPreferences.getString("photo", ""));
                    userInfos.setStatus("1");
                    ChatContext.getInstance().insertOrReplaceUserInfos(userInfos);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.i("test", "------onError----" + errorCode);
                }
            });
        }
    }

}
