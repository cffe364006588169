package com.zennetro.chembeango.fragment.home.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zennetro.chembeango.activity.message.NewsDetailActivity;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsRoutes;

/** An author's profile from their article: follow them, then the lists of following and fans. */
@RunWith(RobolectricTestRunner.class)
public class NewsPeopleTest {
    private AppDriver app;
    private int me, author, article;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.logIn("13900000021", "secret88");
        me = Constant.UserId;
        author = app.server.addAccount("13900000022", "sun@example.com", "SunMei", "secret88");
        article = NewsRoutes.of(app.server).addArticle(author, "ChemBeanGo", "Chiral columns", "Which one to pick.");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    @Test
    public void followAnAuthorFromTheirProfile() throws Exception {
        // as the feed opens an article
        Intent intent = new Intent(app.current, NewsDetailActivity.class).putExtra("id", article)
                .putExtra("source", "ChemBeanGo").putExtra("title", "Chiral columns").putExtra("originalId", article)
                .putExtra("currentType", 1);
        app.start(intent);
        app.click("news_authorTv");
        assertEquals("CommonFragmentActivity", app.current.getClass().getSimpleName());
        assertEquals("SunMei", text("tv_name"));
        assertEquals("0", text("tv_fansNo"));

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
