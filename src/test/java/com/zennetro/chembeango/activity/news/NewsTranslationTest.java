/*
 * Follows a translation of an article through the Chinese screens: the reader offers to translate
 * an article that has none, saves a draft, reopens it from the drafts list, submits it and
 * receives a turn-down notice by push. Each step is checked both on screen and on the server
 * through mine, which lists the logged-in user's own articles having a given status number.
 * confirm presses the confirm view of the latest tip dialog and settles, and the tests call it
 * wherever the app asks before acting. setUp seeds one article written by another account before
 * logging in, and reads me only after logIn has set Constant.UserId.
 */
package com.zennetro.chembeango.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.widget.ptr.MyPtrListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsRoutes;

/** Translate an article that has none (Chinese screens): save a draft, reopen it from my drafts, submit it, hear it was turned down. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh") // a phone set to Chinese
public class NewsTranslationTest {
    @Rule
    public final AppDriver app = new AppDriver();
    /**
     * me is the logged-in translator's id, article the id of the article being translated.
     */
    private int me, article;

    @Before
    public void setUp() throws Exception {
        int author = app.server.addAccount("13900000052", "zhou@example.com", "ZhouYu", "secret88");
        article = NewsRoutes.of(app.server).addArticle(author, "学术快讯", "C-H activation review", "Original text.");
        app.logIn("13900000051", "secret88");
        me = Constant.UserId;
    }

    /**
     * Takes whichever dialog opened last, presses its confirm view and settles, so the screen the
     * confirmation leads to is current afterwards.
     */
    private void confirm() throws Exception {
        Dialog tip = ShadowDialog.getLatestDialog();
        AppDriver.press(tip.findViewById(R.id.tip_dialog_confirmTv));
        app.settle();
    }

    /**
     * status selects which of the user's own articles come back, and pageNo 0 asks for the first
     * page; the rows sit under data.list in the reply.
     */
    private JSONArray mine(int status) throws Exception {
        return NewsTestCalls.post(app.server, "/app/getPersonalArticles", "{\"userId\":" + me + ",\"status\":" + status + ",\"pageNo\":0}")
                .getJSONObject("data").getJSONArray("list");
    }

    @Test
    public void translateSaveADraftThenSubmitItForReview() throws Exception {
        NewsTestCalls.open(app, NewsTestCalls.feed(app), 0);
        app.click("yiwenTv"); // 译文: none yet, offer to translate
        // Confirming the offer opens PublicshTranslation, the translation editor.
        confirm();
        assertEquals("PublicshTranslation", app.current.getClass().getSimpleName());
        app.type("translation_titleEt", "C-H 活化综述");
        app.type("translation_contentEt", "译文。");
        AppDriver.tick(app.view("checkBox_rule"), true);
        app.click("translation_saveBt");
        confirm();
        // Saving puts the draft on the server with status 4, under its translated title.
        assertEquals("C-H 活化综述", mine(4).getJSONObject(0).getString("title"));

        // my drafts, from the news list's notice icon
        assertEquals("NewsDetailActivity", app.current.getClass().getSimpleName());
        // Finishing the article page returns to the news list, whose toolbar_rightImage2 opens the
        // drafts.
        app.current.finish();
        app.settle();
        app.click("toolbar_rightImage2");
        ListView drafts = ((MyPtrListView) app.view("base_myPtrListView")).getListView();
        // draft_detailTv opens the draft as an article page, titled with the draft's translated
        // title.
        AppDriver.press(AppDriver.child(drafts, drafts.getHeaderViewsCount()).findViewById(R.id.draft_detailTv));
        app.settle();
        assertEquals("C-H 活化综述", ((TextView) app.view("news_titleTv")).getText().toString());

        app.current.finish();
        app.settle();
        // Pressing the row itself, rather than its detail view, reopens the draft in the editor
        // with its saved content.
        AppDriver.pressItem(drafts, drafts.getHeaderViewsCount());
        app.settle();
        assertEquals("PublicshTranslation", app.current.getClass().getSimpleName());
        assertEquals("译文。", ((TextView) app.view("translation_contentEt")).getText().toString());
        AppDriver.tick(app.view("checkBox_rule"), true);
        app.click("translation_commitBt");
        confirm();
        // After submitting, no draft is left with status 4, and the newest status 3 entry carries
        // status 3.
        assertEquals(0, mine(4).size());
        assertEquals(3, mine(3).getJSONObject(0).getIntValue("status"));
        // the editors turn it down: an audit notice, whose push is tapped
        int draft = mine(3).getJSONObject(0).getIntValue("id");
        // The draft is turned down on the server with a reason, and a push of type 7 is then
        // delivered and tapped.
        NewsRoutes.of(app.server).review(draft, false, "术语有误");
        app.push("{\"type\":\"7\"}");
        // The reason appears on the screen the push opens, and the stored status has moved to 5.
        assertTrue(app.screen().contains("术语有误"));
        assertEquals(5, mine(3).getJSONObject(0).getIntValue("status"));
        // one translation under review at a time
        NewsTestCalls.post(app.server, "/app/publishTranslationArticle", "{\"userId\":" + me + ",\"originalId\":" + article
                + ",\"id\":" + draft + ",\"title\":\"t\",\"content\":\"c\",\"status\":3}");
        // Asking to translate the same article again must be refused; the test counts on post
        // failing with an AssertionError that names the path, and a normal return throws
        // IllegalStateException to fail the test.
        try {
            NewsTestCalls.post(app.server, "/app/checkPublishTranslation", "{\"userId\":" + me + ",\"originalId\":" + article + ",\"translateType\":2}");
            throw new IllegalStateException("a second translation was allowed");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage().contains("checkPublishTranslation"));
        }
    }

    @Test
    public void askingTwiceForADiscussionThatIsNotThereSaysSoTwice() throws Exception {
        NewsTestCalls.open(app, NewsTestCalls.feed(app), 0);
        app.click("lunshuTv"); // 论述: none
        assertEquals("没有论述", ShadowToast.getTextOfLatestToast());
        // Resetting clears the toast count, so the second tap's toast is counted alone: exactly
        // one toast means the message is shown again rather than dropped.
        ShadowToast.reset();
        app.click("lunshuTv");
        assertEquals(1, ShadowToast.shownToastCount());
        // Neither tap leaves the article page.
        assertEquals("C-H activation review", ((TextView) app.view("news_titleTv")).getText().toString());
    }
}
