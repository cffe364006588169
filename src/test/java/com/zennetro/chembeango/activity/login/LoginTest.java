package com.zennetro.chembeango.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Version;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** From the app's start against the server stand-in: the login screen, then the main screen of a saved login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final AppDriver driver = new AppDriver();
    private SharedPreferences prefs;
    private int userId;

    @Before
    public void setUp() throws Exception {
        userId = driver.server.addAccount("13800138000", "li@example.com", "LiLei", "pa55word");
        prefs = driver.app.getSharedPreferences("chembean", Context.MODE_PRIVATE);
        // guide pages seen and privacy terms accepted on an earlier start
        prefs.edit().putBoolean("guide_shown", true).putString("protocol", "true").commit();
    }

    @Test
    public void loginSendsThePasswordMd5TheServerHoldsAndSavesTheAccountForTheScreens() throws Exception {
        driver.launch();
        driver.type("userInput", "LiLei");
        driver.type("psdInput", "pa55word");
        AppDriver.press(driver.view("cb_privacy"));
        AppDriver.press(driver.view("loginButton"));
        // The test blocks until the app writes isLogined, because the saves checked below happen
        // after the server replies.
        driver.until("the login", () -> prefs.getBoolean("isLogined", false));

        // The saved password equals the MD5 the server holds, not the plain "pa55word".
        assertEquals(driver.server.passwordMd5("LiLei"), prefs.getString("password", null));
        assertEquals(userId, Constant.UserId);
        // the keys the screens read with literals
        assertEquals(userId, prefs.getInt("userId", 0));
        assertEquals("LiLei", prefs.getString("userName", null));
        assertEquals("13800138000", prefs.getString("phone", null));
        assertEquals("li@example.com", prefs.getString("mainEmail", null));
        // The shadow records started activities, which shows that login went on to the main
        // screen.
        Intent next = shadowOf(driver.app).getNextStartedActivity();
        assertEquals("com.zennetro.chembeango.activity.MainActivity_", next.getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theMainScreenAsksForTheSavedUserWithTheCommonBodyAndSavesTheReply() throws Exception {
        // This marks the user as already logged in, so launching goes straight to the main screen
        // with this user and the "zh" language.
        prefs.edit().putBoolean("isLogined", true).putInt("userId", userId).putString("language", "zh").commit();
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        StubServer.Route real = ((Map<String, StubServer.Route>) routes.get(driver.server)).get("/app/getCurrentUserInfo");
        List<JSONObject> bodies = new CopyOnWriteArrayList<>();
        // The wrapper records each request body and then hands it to the original handler, so the
        // app still gets its usual reply.
        driver.server.route("/app/getCurrentUserInfo", req -> {
            bodies.add(req.json);
            return real.handle(req);
        });

        driver.launch();
        // The main screen saves the reply's user name, so its arrival shows the request has been
        // answered.
        driver.until("the saved user", () -> "LiLei".equals(prefs.getString("userName", null)));

        // MainActivity.getCurrentInfo, the only caller of this path
        JSONObject body = bodies.get(0);
        assertEquals(userId, body.getIntValue("userId"));
        // The saved language "zh" is sent as the number 1.
        assertEquals(1, body.getIntValue("language"));
        assertEquals(4, body.getIntValue("deviceType"));
        // The version is compared as a string, as the app's Version helper reports it.
        assertEquals(Version.getVersionCode(driver.app), body.getString("version"));
    }
}
