/*
 * setUp puts one article by a second account on the server, logs in, and keeps both user ids. The
 * test opens that article from the feed and goes to its author's profile. There it checks the
 * name, the fan count and where the tab cursor sits. It then follows the author, checks on the
 * server that the author has this user as a fan and a new-follower notification, and opens the
 * fans list. theArticleTabHasTheCursorUnderIt measures the tab labels and the cursor in screen
 * coordinates.
 */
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

/** An author's profile from their article: its tabs and cursor, follow them, then the lists of following and fans. */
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
        // me is the id the login stored, used to match the follower on the server.
        me = Constant.UserId;
    }

    @Test
    public void followAnAuthorFromTheirProfile() throws Exception {
        NewsTestCalls.open(app, NewsTestCalls.feed(app), 0);
        app.click("news_authorTv");
        assertEquals("CommonFragmentActivity", app.current.getClass().getSimpleName());
        assertEquals("SunMei", app.text("tv_name"));
        // The fan count is 0 before bt_focus, so the follower found below comes from that press.
        assertEquals("0", app.text("tv_fansNo"));
        theArticleTabHasTheCursorUnderIt();

        app.click("bt_focus");
        // type 2 with the author as both userId and targetId asks for the author's fans; the first
        // is expected to be this user.
        JSONArray fans = NewsTestCalls.post(app.server, "/app/getFoucsFanInfo",
                "{\"userId\":" + author + ",\"targetId\":" + author + ",\"type\":2,\"pageNo\":0}").getJSONArray("data");
        assertEquals(String.valueOf(me), fans.getJSONObject(0).getString("userId"));
        // the author is told of the new follower
        assertEquals(1, NewsTestCalls.post(app.server, "/app/getNotificationNum", "{\"userId\":" + author + "}")
                .getJSONObject("data").getIntValue("newFocusNum"));

        app.click("rl_fans");
        // The fans list must show the logged-in account under the name the server holds for it.
        assertTrue(app.screen().contains("user13900000021"));
    }

    /** The four tabs stand in one row in page order; pressing Article slides the cursor under it. */
    private void theArticleTabHasTheCursorUnderIt() throws Exception {
        // Article is tab index 1, so pressing its label must move the pager to page 1.
        app.pressTab(app.view("tv_article"), "vPager");
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) app.view("vPager")).getCurrentItem());
        // at is reused for each location; prev holds the previous tab's left and right x, and
        // article the Article tab's pair.
        int[] at = new int[2], prev = null, article = null;
        int rowTop = -1, rowBottom = 0;
        for (String tab : new String[] {"tv_info", "tv_article", "tv_question", "tv_answer"}) {
            android.view.View label = AppDriver.pressable(app.view(tab), tab);
            label.getLocationOnScreen(at);
            // The first tab sets the row's top, and every later tab must start at the same y.
            if (rowTop < 0) rowTop = at[1];
            assertEquals(tab + " in the row", rowTop, at[1]);
            // Each tab's left edge may not come before the previous tab's right edge, so the tabs
            // neither overlap nor change order.
            if (prev != null) assertTrue(tab + " after the tab before it", at[0] >= prev[1]);
            prev = new int[] {at[0], at[0] + label.getWidth()};
            if (tab.equals("tv_article")) article = prev;
            // After the loop rowBottom is the last tab's bottom; since all tabs share a top, that
            // is the row's bottom when the heights are equal.
            rowBottom = at[1] + label.getHeight();
        }
        // where the cursor is drawn: its image moved by its matrix, then by the slide once it has run
        android.widget.ImageView cursor = (android.widget.ImageView) AppDriver.pressable(app.view("iv_cursor"), "cursor");
        android.view.animation.Animation slide = cursor.getAnimation();
        android.view.View parent = (android.view.View) cursor.getParent();
        // The slide is set up as if it started at time 0 and is asked for its state at its full
        // duration, which gives its end transform without running it.
        slide.initialize(cursor.getWidth(), cursor.getHeight(), parent.getWidth(), parent.getHeight());
        slide.setStartTime(0);
        android.view.animation.Transformation end = new android.view.animation.Transformation();
        slide.getTransformation(slide.getDuration(), end);
        float[] image = new float[9], moved = new float[9];
        cursor.getImageMatrix().getValues(image);
        end.getMatrix().getValues(moved);
        cursor.getLocationOnScreen(at);
        // Left edge = view x + image matrix shift + slide shift; e.g. a view at 0, a matrix shift
        // of 120 and a slide of 240 put the cursor at 360.
        float left = at[0] + image[android.graphics.Matrix.MTRANS_X] + moved[android.graphics.Matrix.MTRANS_X];
        // The right edge adds the drawable's intrinsic width; the matrix's scale is not applied.
        float right = left + cursor.getDrawable().getIntrinsicWidth();
        assertTrue("cursor " + left + ".." + right + " under Article " + article[0] + ".." + article[1], left >= article[0] && right <= article[1]);
        // The cursor view's top must lie at or below the bottom of the tab row.
        assertTrue("cursor below the tabs", at[1] >= rowBottom);
    }
}
