package com.zennetro.chembeango.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zennetro.chembeango.base.chat.ChatContext;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.AccountRoutes;
import stubserver.MineRoutes;

/** The home screen of a company admin from the server's data: the join request waiting, the members for chat, the banners. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HomeCompanyTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** A call of the server's own route, as another user's app would make it. */
    private void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(app.server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void theAdminSeesTheWaitingJoinRequestTheMembersAndTheServersBanner() throws Exception {
        app = new AppDriver();
        int admin = app.server.addAccount("13900000071", null, "admin71", "secret88");
        int member = app.server.addAccount("13900000072", null, "member72", "secret88");
        int applicant = app.server.addAccount("13900000073", null, "appl73", "secret88");
        post("/app/applyCompany", "{\"userId\":" + admin + ",\"companyName\":\"Gamma Lab\"}");
        MineRoutes.auditCompany(app.server, "Gamma Lab");
        post("/app/joincom", "{\"userId\":" + member + ",\"comId\":1}");
        post("/app/result", "{\"userId\":" + admin + ",\"id\":1,\"result\":1}");
        post("/app/joincom", "{\"userId\":" + applicant + ",\"comId\":1}");
        AccountRoutes.addBanner(app.server, app.server.getBaseUrl() + "/banner/1.png", app.server.getBaseUrl() + "/services/registration");

        app.launch();
        app.click("iv_skip");
        app.click("cb_privacy");
        app.type("userInput", "13900000071");
        app.type("psdInput", "secret88");
        app.click("loginButton");

        assertEquals("MainActivity_", app.current.getClass().getSimpleName());
        String screen = app.screen();
        assertTrue(screen, screen.contains("审核信息") && screen.contains("appl73申请"));
        assertEquals("member72", ChatContext.getInstance().getUserInfosById("" + member).getUsername());
        // the server's banner before the app's own three
        ViewPager banner = (ViewPager) ((ViewGroup) app.view("banner")).getChildAt(0);
        assertEquals(4, banner.getAdapter().getCount());
    }
}
