/*
 * Drives the main screen's Notice tab against the stub server. setUp logs one account in, adds a
 * second account, and adds an article owned by the first account. The tests then act as the second
 * account through the server's own routes before opening the screen. The main test checks the
 * per-kind counts kept in TempDatas, which list fragment each tab puts in the notice container,
 * and that opening a list or a system notice clears its count in the app and on the server. The
 * push test follows first, then sends a type "5" push and expects the notice screen to list the
 * follower.
 */
package com.zennetro.chembeango.fragment.home.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.widget.ptr.MyPtrListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsRoutes;

/** The main screen's Notice tab and push notices: counts and lists of what other users did to the logged-in user and their article. */
@RunWith(RobolectricTestRunner.class)
public class NewsNoticeTest {
    @Rule
    public final AppDriver app = new AppDriver();
    /**
     * Built on the same stub server as app.server, so articles and notices it adds are seen by the
     * logged-in app.
     */
    private NewsRoutes news;
    /**
     * Server user ids for the logged-in account and the second account, and the id of the
     * logged-in account's article that the comment and like point at.
     */
    private int me, other, article;

    @Before
    public void setUp() throws Exception {
        app.logIn("13900000001", "secret88");
        // Read after logIn, so it holds the id the app itself uses for the logged-in account.
        me = Constant.UserId;
        other = app.server.addAccount("13900000002", "wang@example.com", "WangFang", "secret88");
        news = NewsRoutes.of(app.server);
        article = news.addArticle(me, "学术快讯", "Suzuki coupling in water", "A greener route.");
    }

    /** What the other user does, through the server's own calls. */
    private void byOther(String path, String json) throws Exception {
        // The body is assembled by hand, so json must be comma-separated key/value pairs without
        // braces; e.g. "\"a\":1" posts {"userId":<other>,"language":1,"a":1}.
        NewsTestCalls.post(app.server, path, "{\"userId\":" + other + ",\"language\":1," + json + "}");
    }

    private Fragment shownList() {
        // The notice screen swaps one list fragment at a time into notice_container, so its child
        // fragment manager returns whichever tab is showing now.
        Fragment home = ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.noticeHomeFragment);
        return home.getChildFragmentManager().findFragmentById(R.id.notice_container);
    }

    private ListView rows() {
        return ((MyPtrListView) shownList().getView().findViewById(R.id.base_myPtrListView)).getListView();
    }

    private String rowText(int position, int textId) {
        ListView list = rows();
        // Header rows come before the data rows, so position 0 means the first notice, not the
        // first child of the ListView.
        View row = AppDriver.child(list, position + list.getHeaderViewsCount());
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    private String tab(int id) {
        return ((TextView) app.current.findViewById(id)).getText().toString();
    }

    @Test
    public void theNoticeTabCountsAndListsCommentsLikesFollowersAndSystemNotices() throws Exception {
        // The comment, like and follow go through the server's routes as the second account, so
        // the counts come from the server, not from test setup.
        byOther("/app/addComment", "\"Id\":" + article + ",\"flag\":1,\"commentId\":0,\"content\":\"Nice work\",\"isAnonymity\":0");
        byOther("/app/addFavourite", "\"Id\":" + article + ",\"commentId\":0,\"flag\":1");
        byOther("/app/focusOn", "\"targetId\":\"" + me + "\"");
        news.addSystemNotice(0, "Maintenance", "The service stops at 2:00.");

        // Tab 1 of the main screen is the notice tab; pressing it loads the counts and shows the
        // comment list.
        app.pressMainTab(1);

        assertEquals(1, TempDatas.likeNum);
        assertEquals(1, TempDatas.newFocusNum);
        assertEquals(1, TempDatas.systemNum);
        assertTrue(tab(R.id.tv_notice_like).endsWith("(1)"));
        // the comment list shows first and clears its count
        assertTrue(shownList() instanceof CommentNoticeFragment);
        // The adapter count includes header and footer views, so both are subtracted to count
        // notices only: one comment gives 1.
        assertEquals(1, rows().getAdapter().getCount() - rows().getHeaderViewsCount() - rows().getFooterViewsCount());
        assertTrue(rowText(0, R.id.item_news_notice_titleTv).contains("WangFang评论了你的文章Suzuki coupling in water"));
        // Showing the comment list is what clears commentNum, and the tab label then loses its
        // "(n)" suffix.
        assertEquals(0, TempDatas.commentNum);
        assertFalse(tab(R.id.tv_notice_comment).contains("("));

        app.click("tv_notice_like");
        assertTrue(rowText(0, R.id.item_news_notice_titleTv).contains("WangFang赞了你的文章"));
        assertEquals(0, TempDatas.likeNum);

        // a new follower, followed back from the list
        app.click("tv_notice_focus");
        assertTrue(shownList() instanceof GuanZhuNoticeFragment);
        assertTrue(rowText(0, R.id.guanzhu_titleTv).contains("WangFang"));
        // Taps the follow control on the first data row; settle lets that request finish before
        // the server is asked whether this account now follows the other one.
        AppDriver.press(AppDriver.child(rows(), rows().getHeaderViewsCount()).findViewById(R.id.guanzhu_guanzhuLy));
        app.settle();
        assertTrue(NewsTestCalls.post(app.server, "/app/getPersonalZoneInfo",
                "{\"userId\":" + me + ",\"targetId\":" + other + "}").getJSONObject("data").getBooleanValue("focus"));

        // a system notice is read by opening it
        app.click("tv_notice_system");
        // Showing the system tab does not clear its count; only opening a notice does.
        assertEquals(1, TempDatas.systemNum);
        AppDriver.pressItem(rows(), rows().getHeaderViewsCount());
        app.settle();
        assertEquals("SystemNoticeDetailActivity", app.current.getClass().getSimpleName());
        assertEquals(0, TempDatas.systemNum);
        // The server's own count is checked too, so the read state reached the server and not just
        // TempDatas.
        assertEquals(0, NewsTestCalls.post(app.server, "/app/getNotificationNum",
                "{\"userId\":" + me + "}").getJSONObject("data").getIntValue("systemNum"));
    }

    @Test
    public void aPushOfANewFollowerIsTappedAndOpensTheList() throws Exception {
        byOther("/app/focusOn", "\"targetId\":\"" + me + "\"");
        // The follow is already on the server when the push arrives, so the list it opens has the
        // follower's row.
        app.push("{\"type\":\"5\"}");
        assertEquals("NoticeFramentActivity", app.current.getClass().getSimpleName());
        assertTrue(app.screen().contains("WangFang"));
    }
}
