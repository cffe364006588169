package com.zennetro.chembeango.activity.login;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** QQ login (Chinese UI): link it to an account or make one, then it logs straight in (ACC-06, ACC-07). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SocialLoginTest {
    private AppDriver app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        prefs = app.app.getSharedPreferences("chembean", 0);
        ActivityManager.getInstance().getActivityList().clear();
        app.launch();
        app.click("iv_skip");
        app.click("cb_privacy");
        app.click("tv_qq");
        assertEquals("ThirdPartyLoginActivity_", screen());
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private String screen() {
        return app.current.getClass().getSimpleName();
    }

    /** Logs out as the settings screen does, back on the login screen. */
    private void logOutAndTapQq() throws Exception {
        prefs.edit().putBoolean("isLogined", false).commit();
        app.launch();
        app.click("cb_privacy");
        app.click("tv_qq");
    }

    @Test
    public void linkQqToAnExistingAccountThenQqLogsStraightIn() throws Exception {
        app.server.addAccount("13800000061", null, "qqfan", "secret88");
        app.click("bt_haveAccount");
        app.type("userInput", "13800000061");
        app.type("pwdInput", "secret88");
        app.click("cb_privacy");
        app.click("bt_bind");
        assertEquals("MainActivity_", screen());
        assertEquals("qqfan", prefs.getString("userName", null));
        assertEquals(CommonUtils.md5("secret88"), prefs.getString("password", null));

        logOutAndTapQq();
        assertEquals("MainActivity_", screen());
        assertEquals("qqfan", prefs.getString("userName", null));
    }

    @Test
    public void makeANewAccountForQqWithAnSmsCode() throws Exception {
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
        app.server.addAccount("13800000063", null, "qqfan3", "secret88");
        app.click("bt_haveAccount");
        app.type("userInput", "13800000063");
        app.type("pwdInput", "wrongpass");
        app.click("cb_privacy");
        app.click("bt_bind");
        assertEquals("ThirdPartyLoginActivity_", screen());
        app.current.finish();
        app.settle();
        app.click("tv_qq"); // still not linked
        assertEquals("ThirdPartyLoginActivity_", screen());
    }
}
