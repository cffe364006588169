/*
 * Builds a company on the server before the app starts, then logs in as its admin and checks what
 * Home shows. Three accounts are made: the admin applies for a company and it is audited, the
 * member's join request is accepted, and the third account's request is left waiting. After login
 * the first test checks the waiting request on screen, the member cached in ChatContext for chat,
 * and the banner pager's count. The second test taps the server's banner and checks the web page
 * it opens.
 */
package com.zennetro.chembeango.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zennetro.chembeango.base.chat.ChatContext;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.AccountRoutes;
import stubserver.MineRoutes;

/** The home screen of a company admin from the server's data: the join request waiting, the members for chat, the banners. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class HomeCompanyTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void theAdminSeesTheWaitingJoinRequestTheMembersAndTheServersBanner() throws Exception {
        int admin = app.server.addAccount("13900000071", null, "admin71", "secret88");
        int member = app.server.addAccount("13900000072", null, "member72", "secret88");
        int applicant = app.server.addAccount("13900000073", null, "appl73", "secret88");
        // The calls below assume this is the first company (comId 1) and that the member's request
        // is the first one (id 1), which /app/result then accepts.
        NewsTestCalls.post(app.server, "/app/applyCompany", "{\"userId\":" + admin + ",\"companyName\":\"Gamma Lab\"}");
        MineRoutes.auditCompany(app.server, "Gamma Lab");
        NewsTestCalls.post(app.server, "/app/joincom", "{\"userId\":" + member + ",\"comId\":1}");
        NewsTestCalls.post(app.server, "/app/result", "{\"userId\":" + admin + ",\"id\":1,\"result\":1}");
        // The applicant asks only after the acceptance, so this is the one request still waiting
        // when the admin logs in.
        NewsTestCalls.post(app.server, "/app/joincom", "{\"userId\":" + applicant + ",\"comId\":1}");
        AccountRoutes.addBanner(app.server, app.server.getBaseUrl() + "/banner/1.png", app.server.getBaseUrl() + "/services/registration");

        app.logInExisting("13900000071", "secret88");

        assertEquals("MainActivity_", app.current.getClass().getSimpleName());
        String screen = app.screen();
        // Passing screen as the message shows the whole screen text if the check fails; the texts
        // are Chinese because of the zh-rCN qualifier.
        assertTrue(screen, screen.contains("审核信息") && screen.contains("appl73申请"));
        // The member's id is turned into a String with "" + member, the key type getUserInfosById
        // takes; the cache was filled during login.
        assertEquals("member72", ChatContext.getInstance().getUserInfosById("" + member).getUsername());
        // the server's banner before the app's own three
        ViewPager banner = (ViewPager) ((ViewGroup) app.view("banner")).getChildAt(0);
        assertEquals(4, banner.getAdapter().getCount());
    }

    @Test
    public void theServersBannerOpensItsPage() throws Exception {
        int user = app.server.addAccount("13900000074", null, "user74", "secret88");
        String page = app.server.getBaseUrl() + "/services/registration";
        AccountRoutes.addBanner(app.server, app.server.getBaseUrl() + "/app/qrcode?userId=" + user, page);
        app.logInExisting("13900000074", "secret88");
        View first = ((ViewPager) ((ViewGroup) app.view("banner")).getChildAt(0)).getChildAt(0); // the server's banner
        // The press waits until the image view has a background, so the banner's picture has
        // loaded before it is tapped.
        app.waitFor("the banner's picture", () -> first.findViewById(app.id("imageView")).getBackground() != null);
        AppDriver.press(first);
        app.settle();
        assertEquals("WebViewActivity", app.current.getClass().getSimpleName());
        // The intent's "url" extra must be the banner's link, not the address of its image.
        assertEquals(page, app.current.getIntent().getStringExtra("url"));
    }
}
