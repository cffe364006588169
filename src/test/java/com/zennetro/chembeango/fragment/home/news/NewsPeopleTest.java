package com.zennetro.chembeango.fragment.home.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsRoutes;

/** An author's profile from their article: follow them, then the lists of following and fans. */
@RunWith(RobolectricTestRunner.class)
public class NewsPeopleTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private int me, author, article;

    @Before
    public void setUp() throws Exception {
        author = app.server.addAccount("13900000022", "sun@example.com", "SunMei", "secret88");
        article = NewsRoutes.of(app.server).addArticle(author, "ChemBeanGo", "Chiral columns", "Which one to pick.");
        app.logIn("13900000021", "secret88");
        me = Constant.UserId;
    }

    @Test
    public void followAnAuthorFromTheirProfile() throws Exception {
        NewsTestCalls.open(app, NewsTestCalls.feed(app), 0);
        app.click("news_authorTv");
        assertEquals("CommonFragmentActivity", app.current.getClass().getSimpleName());
        assertEquals("SunMei", app.text("tv_name"));
        assertEquals("0", app.text("tv_fansNo"));

        app.click("bt_focus");
        JSONArray fans = NewsTestCalls.post(app.server, "/app/getFoucsFanInfo",
                "{\"userId\":" + author + ",\"targetId\":" + author + ",\"type\":2,\"pageNo\":0}").getJSONArray("data");
        assertEquals(String.valueOf(me), fans.getJSONObject(0).getString("userId"));
        // the author is told of the new follower
        assertEquals(1, NewsTestCalls.post(app.server, "/app/getNotificationNum", "{\"userId\":" + author + "}")
                .getJSONObject("data").getIntValue("newFocusNum"));

        app.click("rl_fans");
        assertTrue(app.screen().contains("user13900000021"));
    }
}
