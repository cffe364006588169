package com.zennetro.chembeango.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.CommonUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** QQ, Weibo and WeChat login (Chinese UI): link it to an account or make one, then it logs straight in (ACC-06, ACC-07). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class SocialLoginTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        prefs = app.app.getSharedPreferences("chembean", Context.MODE_PRIVATE);
        app.launch();
        app.click("iv_skip");
        agreeToPrivacy();
    }

    /** The first start asks to agree to the privacy terms in a dialog; agreeing ticks the login's box. */
    private void agreeToPrivacy() throws Exception {
        app.click("protocol_agree");
    }

    private void qq() throws Exception {
        app.click("tv_qq");
        assertEquals("ThirdPartyLoginActivity_", screen());
    }

    private String screen() {
        return app.current.getClass().getSimpleName();
    }

    /** Logs out as the settings screen does, back on the login screen, and taps this social login. */
    private void logOutAndTap(String idName) throws Exception {
        prefs.edit().putBoolean("isLogined", false).commit();
        app.launch();
        app.click("cb_privacy");
        app.click(idName);
    }

    @Test
    public void linkQqToAnExistingAccountThenQqLogsStraightIn() throws Exception {
        qq();
        linkTo("13800000061", "qqfan");
        assertEquals(CommonUtils.md5("secret88"), prefs.getString("password", null));

        logOutAndTap("tv_qq");
        assertEquals("MainActivity_", screen());
        assertEquals("qqfan", prefs.getString("userName", null));
    }

    @Test
    public void makeANewAccountForQqWithAnSmsCode() throws Exception {
        qq();
        app.click("bt_newAccount");
        app.type("phone", "13800000062");
        app.click("bt_getCode");
        app.type("code", app.server.lastSmsCode("13800000062"));
        app.type("nickName", "qqnew");
        app.type("pwd", "secret88");
        app.type("confirmPwd", "secret88");
        app.click("bt_bind");
        assertEquals("MainActivity_", screen());
        assertEquals(CommonUtils.md5("secret88"), app.server.passwordMd5("qqnew"));
        assertEquals(CommonUtils.md5("secret88"), prefs.getString("password", null));
    }

    @Test
    public void aWrongPasswordLinksNothing() throws Exception {
        qq();
        bind("13800000063", "qqfan3", "wrongpass");
        assertEquals("ThirdPartyLoginActivity_", screen());
        app.current.finish();
        app.settle();
        app.click("tv_qq"); // still not linked
        assertEquals("ThirdPartyLoginActivity_", screen());
    }

    /** Links the social login shown to an existing account: the main screen. */
    private void linkTo(String phone, String name) throws Exception {
        bind(phone, name, "secret88");
        assertEquals("MainActivity_", screen());
        assertEquals(name, prefs.getString("userName", null));
    }

    /** Links the social login shown to the account of this phone (password "secret88") by this password. */
    private void bind(String phone, String name, String password) throws Exception {
        app.server.addAccount(phone, null, name, "secret88");
        app.click("bt_haveAccount");
        app.type("userInput", phone);
        app.type("pwdInput", password);
        app.click("cb_privacy");
        app.click("bt_bind");
    }

    @Test
    public void weiboShowsTheWeiboNameThenLinksAndLogsStraightIn() throws Exception {
        app.click("tv_sina");
        assertEquals("ThirdPartyLoginActivity_", screen());
        String uid = app.app.getSharedPreferences("weibo_standin", Context.MODE_PRIVATE).getString("uid", null);
        assertEquals("你好，weibo_" + uid, app.text("name"));
        linkTo("13800000064", "wbfan");

        logOutAndTap("tv_sina");
        assertEquals("MainActivity_", screen());
        assertEquals("wbfan", prefs.getString("userName", null));
    }

    @Test
    public void weChatsAnswerToTheAppsRequestSignsIn() throws Exception {
        app.click("tv_weixin"); // the request goes to the WeChat app, which answers with a code
        app.weChatAnswers("wx-code-1");
        assertEquals("ThirdPartyLoginActivity_", screen());
        assertTrue(app.text("name").startsWith("你好，wx_"));
        linkTo("13800000065", "wxfan");
    }
}
