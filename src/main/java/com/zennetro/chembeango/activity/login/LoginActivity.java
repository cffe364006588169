/*
 * Runs the sign-in screen, both password login and third-party login through QQ, Weibo or WeChat.
 * Password login posts the trimmed account with an MD5 of the password, and a LOGIN reply is saved
 * to shared preferences and static CBGApplication fields before MainActivity_ opens. Each
 * third-party path first gets an openId and a raw profile JSON from its provider and keeps them in
 * openId and jsonStr, with the provider number in typeId. It then asks the server whether that
 * openId is bound (BIND). An unbound reply opens ThirdPartyLoginActivity_, and a bound one sends a
 * THIRDPARTYLOGIN request built from the cached profile. Every server reply returns through
 * requestSuccess or requestFailed, and the request id picks the branch.
 */
package com.zennetro.chembeango.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.MainActivity_;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.dto.QQLoginUserInfo;
import com.zennetro.chembeango.dto.WxBean;
import com.zennetro.chembeango.dto.weibo.WBUser;
import com.zennetro.chembeango.fragment.ProtocolDialogFragment;
import com.zennetro.chembeango.http.OkServiceExecute;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.service.CheckIsBindOrg;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.wxapi.WXUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import libray.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.fragment_login)
public class LoginActivity extends BaseActivity implements HttpRequestInterface,DialogInterface.OnDismissListener {

    @ViewById
    EditText userInput;
    @ViewById
    EditText psdInput;
    @ViewById
    Button loginButton;
    @ViewById
    Button registerButton;
    @ViewById
    TextView tv_sina;
    @ViewById
    TextView tv_qq;
    @ViewById
    TextView tv_weixin;
    @ViewById
    TextView tv_forgetPwd;
    @ViewById
    LinearLayout ll_quickLogin;
    @ViewById
    RelativeLayout rl_quickLogin;
    @ViewById
    CheckBox cb_privacy;
    @ViewById
    TextView tv_privacy;

    /**
     * Set only by loginButtonClicked; psd is read again in saveUserData after the reply arrives.
     */
    private String username, psd;
    /**
     * Read once in initView with default "en"; "zh" versus anything else picks labels, quick-login
     * visibility, the forgot-password screen and the request language code (1 or 2).
     */
    private String language;
    /**
     * Passed to each RequestService and handed back to requestSuccess to choose how the reply is
     * parsed.
     */
    private static final int LOGIN = 1, BIND = 2, THIRDPARTYLOGIN = 3;
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
    private Oauth2AccessToken mAccessToken;
    /**
     * Provider number 1 WeChat, 2 QQ, 3 Weibo, set by the click handlers; the asynchronous
     * callbacks, the BIND branch and thirdPartyLoginAction all read this field.
     */
    private int typeId;
    /**
     * Raw provider profile JSON; parsed per provider in thirdPartyLoginAction and forwarded
     * unchanged to ThirdPartyLoginActivity_.
     */
    private String jsonStr;
    /**
     * Provider user id: the QQ openid, the Weibo uid or the WeChat openid.
     */
    private String openId;
    private Tencent mTencent;
    private UserInfo mInfo;
    /**
     * Filled only on the QQ path and read only by case 2 of thirdPartyLoginAction.
     */
    private QQLoginUserInfo userInfo;
    private IWXAPI wxApi;

    @AfterViews
    public void initView() {
        DataUtils.getInstance().init();

        language = sharedPreferences.getString("language", "en");
        loginButton.setText(CommonUtils.getStringResId(this, "login", language));
        registerButton.setText(CommonUtils.getStringResId(this, "register", language));
        userInput.setHint(CommonUtils.getStringResId(this, "userNameHint", language));
        psdInput.setHint(CommonUtils.getStringResId(this, "pwdHint", language));
        // Prefills the account saved by the last loginAction, even if that attempt failed.
        userInput.setText(sharedPreferences.getString("login_name",""));
        tv_forgetPwd.setText(getString(CommonUtils.getStringResId(this, "forgetPwd", language)) + "?");
        tv_privacy.setText(CommonUtils.getStringResId(this, "uer_privacyz", language));
        tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Third-party buttons are visible only for "zh", so other languages can use password login
        // only.
        if (language.equals("zh")) {
            ll_quickLogin.setVisibility(View.VISIBLE);
            rl_quickLogin.setVisibility(View.VISIBLE);
        } else {
            ll_quickLogin.setVisibility(View.GONE);
            rl_quickLogin.setVisibility(View.GONE);
        }
        WXUtils.init(THIS);
        //获取用户隐私协议状态
        if(sharedPreferences.getString("protocol", "false").equals("false")) {
            // Shown while the stored flag is missing or "false"; onDismiss reacts when the dialog
            // closes.
            ProtocolDialogFragment fragment = new ProtocolDialogFragment();
            fragment.setOnDismissListener(this);
            fragment.show(getSupportFragmentManager(), "ProtocolDialogFragment");
        }
    }

    /**
     * This method only reads the protocol flag; it expects the dialog to have stored it. On "true"
     * the box is ticked and analytics start through realInitUM. Otherwise the box is cleared,
     * which makes loginButtonClicked reopen the dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(sharedPreferences.getString("protocol", "false").equals("true")) {
            cb_privacy.setChecked(true);
            ((CBGApplication)getApplication()).realInitUM();
        }else{
            cb_privacy.setChecked(false);
        }
    }

    @Click
    public void tv_privacyClicked(){//用户协议
        // For language "en" the page URL becomes Urls.getPrivacy() + "?language=en"; sharing is
        // turned off for this page.
        Intent intent = new Intent(THIS, WebViewActivity.class);
        intent.putExtra("url", Urls.getPrivacy() + "?language=" + language);
        intent.putExtra("share", false);
        startActivity(intent);
    }

    /**
     * 登陆
     */
    @Click
    protected void loginButtonClicked() {
        // Drops taps that come too close together so one press cannot send two login requests.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        // Login is blocked until the privacy box is ticked, and the input fields are not read in
        // that case.
        if(!cb_privacy.isChecked()){
            ProtocolDialogFragment fragment = new ProtocolDialogFragment();
            fragment.setOnDismissListener(this);
            fragment.show(getSupportFragmentManager(), "ProtocolDialogFragment");
        }else{
            username = userInput.getText().toString().trim();
            psd = psdInput.getText().toString().trim();
            // Checked after trimming, so input made only of spaces counts as empty.
            if (username.length() == 0 || psd.length() == 0) {
                showToast(getString("withdrawHint"));
                return;
            }
            loginAction();
        }
    }

    /**
     * 注册
     */
    @Click
    protected void registerButtonClicked() {
        startActivity(new Intent(this, RegisterActivity_.class));
    }

    /**
     * 忘记密码
     */
    @Click
    protected void tv_forgetPwdClicked() {
        // "zh" opens ForgetPwdActivity_; every other language opens the email-based screen.
        if (language.equals("zh")) {
            startActivity(new Intent(this, ForgetPwdActivity_.class));
        } else {
            startActivity(new Intent(this, ForgetPwdByEmailActivity_.class));
        }
    }

    @Background
    public void loginAction() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("email", username);
        jsonObject.put("password", CommonUtils.md5(psd));
        jsonObject.put("deviceToken", "");
        // Maps "zh" to 1 and any other language to 2, the same rule isBindedAction and
        // thirdPartyLoginAction use.
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);// 设备类型:Android 4
        jsonObject.put("version", Version.getVersionCode(this));

        // Saved before the request is sent, so the name persists even if login fails; on success
        // it is read back into CBGApplication.account.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("login_name", username);
        editor.apply();

        Pattern pat=Pattern.compile("[0-9]*");
        Matcher isNum=pat.matcher(username);
        if(isNum.matches()) {
            jsonObject.put("type",2);
        }else {
            jsonObject.put("type",1);
        }

        RequestService service = new RequestService(Urls.loginUrl(), jsonObject.toString(), this, LOGIN);

        service.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String resultCode, int requestId) {
        switch (requestId) {
            case LOGIN:
                LoginResponse loginResponse = JSON.parseObject(resultCode,LoginResponse.class);
                saveUserData(loginResponse);
                // isAgent is stored here in addition to what saveLoginData writes; the
                // THIRDPARTYLOGIN branch does not store it.
                sharedPreferences.edit().putString("isAgent", loginResponse.isAgent).apply();
                // Static session fields read by the rest of the app once MainActivity_ opens.
                CBGApplication.userId = loginResponse.userId;
                CBGApplication.account = sharedPreferences.getString("login_name", "");
                startActivity(MainActivity_.class);
                finish();
                // The org-binding check runs only after password login, not in the THIRDPARTYLOGIN
                // branch.
                CheckIsBindOrg.checkIsBindOrgThenBindOrg();
                break;
            case BIND:
                try {
                    JSONObject object = new JSONObject(resultCode);
                    // If "isBinded" is missing, getInt throws and the catch below only logs it, so
                    // the user stays on this screen.
                    int isBind = object.getInt("isBinded");
                    if (isBind == 0) {//不绑定跳转到注册页做绑定账号
                        // Carries the raw profile, the provider number and the openId so the next
                        // screen can create or bind an account.
                        Intent intent = new Intent(this, ThirdPartyLoginActivity_.class);
                        intent.putExtra("userInfo",jsonStr);
                        intent.putExtra("channel",typeId);
                        intent.putExtra("openId",openId);
                        startActivity(intent);
                    }else{//绑定，调对应第三方登录接口
                        // A bound account comes with its userId, which is stored before the
                        // third-party login request is sent.
                        int userId = object.getInt("userId");
                        CommonUtils.saveUserId(sharedPreferences,userId);
                        thirdPartyLoginAction(userId,typeId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case THIRDPARTYLOGIN:
                // Handled like LOGIN but without isAgent and the org check. CBGApplication.account
                // comes from the name of the last password login, if any.
                LoginResponse loginResponse2 = JSON.parseObject(resultCode,LoginResponse.class);
                saveUserData(loginResponse2);
                CBGApplication.userId = loginResponse2.userId;
                CBGApplication.account = sharedPreferences.getString("login_name","");
                startActivity(MainActivity_.class);
                finish();
                break;
        }
    }

    @UiThread
    @Override
    public void requestFailed(String message, int requestId) {
        // The same toast is used for every request id; no state is reset on failure.
        showToast(message);
    }

    /**
     * Writes the MD5 of the current psd field first, then the fields saveLoginData takes from the
     * reply.
     */
    private void saveUserData(LoginResponse loginResponse) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("password", CommonUtils.md5(psd));
        editor.apply();
        CommonUtils.saveLoginData(sharedPreferences, loginResponse);
    }


    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics library can measure time on this
        // screen.
        MobclickAgent.onResume(this);//统计时长
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Cancels a pending toast so it does not stay on screen over the next activity.
        if (toast != null) toast.cancel();

    }

    @Click
    public void tv_qqClicked() {
        // typeId must be set before the flow starts, because the callbacks read the field rather
        // than a parameter.
        typeId = 2;
        QQLogin();
    }

    @Click
    public void tv_sinaClicked() {
        typeId = 3;
        sinaLogin();
    }

    @Click
    public void tv_weixinClicked(){
        typeId = 1;
        WeixinLogin();
    }



    /**
     * Creates a Tencent instance on every tap and starts login with scope "all". The result comes
     * back through onActivityResult to loginListener.
     */
    public void QQLogin() {
        // Tencent类是SDK的主要实现类，开发者可通过Tencent类访问腾讯开放的OpenAPI。
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mTencent.login(this, "all", loginListener);
    }
    /**
     * After authorization, stores the token and openid, then fetches the profile that continues
     * the flow.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            updateUserInfo();//授权完成调用更新用户信息
        }
    };
    /**
     * If a key is missing, getString throws and the empty catch ends the method. openId is
     * assigned once the first two reads succeed. The token is set on the instance only when all
     * three values are non-empty; otherwise isSessionValid in updateUserInfo fails and the flow
     * stops there.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch(Exception e) {
        }
    }

    /**
     * Continues only with a valid session. Errors and cancels from the profile request are
     * ignored, so the user simply stays on this screen.
     */
    private void updateUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    // Parses the profile on a worker thread. jsonStr and userInfo are written here
                    // before isBindedAction, which runs in the background anyway, sends the bind
                    // check.
                    new Thread() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = (JSONObject) response;
                            jsonStr = jsonObject.toString();
                            userInfo = JSON.parseObject(jsonStr,QQLoginUserInfo.class);
                            isBindedAction(typeId);
                        }
                    }.start();
                }

                @Override
                public void onCancel() {

                }
            };
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    /**
     * Casts every completion to JSONObject and hands it to doComplete, which subclasses override.
     * Errors and cancels are ignored.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            doComplete((JSONObject)response);
        }
        protected void doComplete(JSONObject values) {

        }
        @Override
        public void onError(UiError e) {

        }
        @Override
        public void onCancel() {

        }
    }

    /**
     * The typeId parameter hides the field; openId still comes from the field set by the provider
     * flow. The language is read again from preferences instead of from the language field.
     */
    @Background
    public void isBindedAction(int typeId) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("openId", openId);
        jsonObject.put("type", typeId);// 1wechat 2qq 3weibo
        jsonObject.put("language", sharedPreferences.getString("language", "en").equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);// 设备类型
        jsonObject.put("version", Version.getVersionCode(this));//版本号
        RequestService service = new RequestService(Urls.isBinded(), jsonObject.toString(), this, BIND);
        service.startRequest();
    }
    //第三方登录
    @Background
    public void thirdPartyLoginAction(int userId,int typeId) {
        String img = "";
        String gender = "";
        switch (typeId) {
            case 1://微信
                WxBean wxBean = JSON.parseObject(jsonStr, WxBean.class);
                // unescapeJava turns Java-style escape sequences in the URL back into plain
                // characters.
                img = StringEscapeUtils.unescapeJava(wxBean.getHeadimgurl());
                // Sex 1 maps to R.string.man and every other value to R.string.female.
                gender = wxBean.getSex() == 1 ? getString(R.string.man) : getString(R.string.female);
                break;
            case 2://QQ
                img = StringEscapeUtils.unescapeJava(userInfo.getFigureurl_qq_2());
                gender = userInfo.getGender();
                break;
            case 3://新浪
                WBUser wbUser = JSON.parseObject(jsonStr, WBUser.class);
                img = wbUser.avatar_large;//大图
                gender = wbUser.gender;
                break;
        }
        com.alibaba.fastjson.JSONObject requestJson = new com.alibaba.fastjson.JSONObject();
        requestJson.put("openId", openId);
        // A fresh random UUID goes with each request as its state value.
        requestJson.put("state", UUID.randomUUID().toString());
        requestJson.put("type",typeId);
        requestJson.put("img", img);
        requestJson.put("gender", gender);
        requestJson.put("account","");
        requestJson.put("userId",userId);
        requestJson.put("language",sharedPreferences.getString("language","en").equals("zh") ? 1 : 2);//语言
        requestJson.put("deviceType",4);//设备类型
        requestJson.put("version", Version.getVersionCode(this));//版本号
        RequestService service = new RequestService(Urls.thirdPartyLogin(), requestJson.toString(), this, THIRDPARTYLOGIN);
        service.startRequest();
    }

    /**
     * Builds the AuthInfo from the app key, redirect URL and scopes, and installs the SDK on every
     * tap. The SsoHandler result comes back through onActivityResult and then reaches
     * SelfWbAuthListener.
     */
    public void sinaLogin() {
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://www.app-login.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        WbSdk.install(this,mAuthInfo);
        mSsoHandler = new SsoHandler(this);
        // Loads any stored token; onSuccess replaces it with the new one.
        mAccessToken = AccessTokenKeeper.readAccessToken(this);
        mSsoHandler.authorize(new SelfWbAuthListener());

    }
    /**
     * On success, switches to the UI thread and keeps the token if its session is valid. It then
     * fetches the user profile with the token and uid. The reply becomes jsonStr and the uid
     * becomes openId before the bind check; a request error only shows a toast.
     */
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    if (mAccessToken.isSessionValid()) {

                        AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("access_token", mAccessToken.getToken());
                        params.put("uid", mAccessToken.getUid());
                        doGet("https://api.weibo.com/2/users/show.json", params, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                showToast(e.getMessage());
                            }

                            @Override
                            public void onResponse(String response) {
                                jsonStr = response;
                                openId = mAccessToken.getUid();
                                isBindedAction(typeId);
                            }
                        });
                    }
                }
            });
        }
        @Override
        public void cancel() {
            showToast(getString("cancel"));
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            showToast(errorMessage.getErrorMessage());
        }
    }

    /**
     * Registers the app and sends an authorization request with scope snsapi_userinfo and the
     * package name as state. The flow continues in onWXResp, which takes an authorization code.
     */
    public void WeixinLogin() {
        wxApi = WXUtils.getWXAPI(THIS);
        wxApi.registerApp("YOUR_WX_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = getPackageName();
        wxApi.sendReq(req);
    }


    /**
     * QQ results are dispatched by request code. Once a Weibo sign-in has started, its handler
     * sees every activity result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录回调
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode,resultCode,data,loginListener);
        }
        super.onActivityResult(requestCode,resultCode,data);
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }



    /**
     * Logs the code and starts the two-step exchange in getWx.
     */
    public void onWXResp(String code) {

        showLog("code:" + code);
        getWx(code);
    }

    /**
     * Step one exchanges the code for an access token and openid. The dialog opened here stays
     * open into getWxUserInfo and is closed on any error or on the final reply.
     */
    public void getWx(final String code) {

        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
                + code + "&grant_type=authorization_code";

        showDialog();
        OkServiceExecute.getInstance().getHtml(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                closeDialog();
            }

            @Override
            public void onResponse(String response) {
                WxBean wxBean = JSON.parseObject(response, WxBean.class);
                showLog(wxBean.toString());
                getWxUserInfo(wxBean);
            }
        });
    }

    /**
     * An empty openid means the exchange failed, so the dialog closes and a toast is shown.
     * Otherwise step two fetches the profile with the token and openid.
     */
    private void getWxUserInfo(WxBean wxBean) {
        String token = wxBean.getAccess_token();
        String openid = wxBean.getOpenid();
        if(TextUtils.isEmpty(openid)) {
            closeDialog();
            showToast("获取微信数据失败");
            return;
        }
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openid;
        OkServiceExecute.getInstance().getHtml(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                closeDialog();
            }

            @Override
            public void onResponse(String response) {
                closeDialog();

                // The reply is parsed only for openid; the raw text goes to jsonStr so that case 1
                // of thirdPartyLoginAction can read headimgurl and sex from it.
                WxBean wxBean = JSON.parseObject(response, WxBean.class);
                jsonStr = response;
                openId = wxBean.getOpenid();
                isBindedAction(typeId);
            }
        });
    }
}
