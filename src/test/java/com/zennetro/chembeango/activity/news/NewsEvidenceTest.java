package com.zennetro.chembeango.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;
import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.widget.ptr.MyPtrListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.NewsRoutes;

/**
 * Literature evidence: another user sends a paid and a free one with a photo (AddEvidenceActivity); the article's
 * author, without bean cash, cannot open the paid one, and reads and accepts the free one.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsEvidenceTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** Home's news row, the article on top of the feed, its evidence list once the page has loaded. */
    private ListView openArticle() throws Exception {
        ListView home = (ListView) app.view("listView");
        AppDriver.press(AppDriver.child(home, home.getHeaderViewsCount()).findViewById(R.id.rl_news));
        app.settle();
        ListView feed = ((MyPtrListView) app.view("base_myPtrListView")).getListView();
        int first = feed.getHeaderViewsCount();
        AppDriver.pressItem(feed, first);
        app.settle();
        return pageLoaded();
    }

    /** The article page's load end, which the Robolectric WebView does not report: the evidence list shows. */
    private ListView pageLoaded() throws Exception {
        WebView page = (WebView) app.view("news_webView");
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        app.settle();
        return (ListView) app.view("news_wenxianLv");
    }

    /** "参与实证": the result chosen, a photo of it taken, the rules accepted, sent. */
    private void addEvidence(int result, boolean paid) throws Exception {
        app.click("news_addEvidenceTv");
        Activity form = app.current;
        app.click("evidence_resultTv");
        ListView results = shadowOf(app.app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listView);
        AppDriver.pressItem(results, result);
        AppDriver.tick(app.view("evidence_payCb"), paid);
        app.click("evidence_resuleIv");
        AppDriver.pressItem(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0); // take a photo
        // the system camera: writes the picture where the app asked, and answers OK
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream jpeg = new FileOutputStream(new File(form.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        }
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
        AppDriver.tick(app.view("evidence_ruleCb"), true);
        app.click("evidence_commitBt");
        assertEquals("NewsDetailActivity", app.current.getClass().getSimpleName());
    }

    @Test
    public void paidEvidenceNeedsBeanCashAndFreeEvidenceIsAccepted() throws Exception {
        app = new AppDriver();
        int me = app.server.addAccount("13900000071", "li@example.com", "LiHua", "secret88");
        NewsRoutes news = NewsRoutes.of(app.server);
        int article = news.addArticle(me, "文献说说", "Pd on carbon, revisited", "Claims 95%.");

        app.logIn("13900000072", "secret88");
        openArticle();
        addEvidence(3, true);
        addEvidence(0, false);
        assertEquals(2, pageLoaded().getAdapter().getCount()); // the article reloaded after each
        // back to Home, log out (Mine, settings, the last row), then the author logs in
        app.current.finish();
        app.settle();
        app.current.finish();
        app.settle();
        MineScreens mine = new MineScreens(app);
        mine.main = app.current;
        mine.showMine();
        mine.mine(10);
        mine.row(mine.list("listView").getAdapter().getCount() - 1);
        mine.popup("logout");
        app.type("userInput", "13900000071");
        app.type("psdInput", "secret88");
        AppDriver.tick(app.view("cb_privacy"), true);
        app.click("loginButton");

        ListView list = openArticle();
        AppDriver.pressItem(list, 0); // the paid one, sent first
        app.settle();
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_confirmTv));
        app.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("bean cash"));
        assertEquals("NewsDetailActivity", app.current.getClass().getSimpleName());

        AppDriver.pressItem(list, 1);
        app.settle();
        assertEquals("EvidenceDetailActivity", app.current.getClass().getSimpleName());
        app.click("toolbar_rightTextView"); // 采纳
        assertTrue(NewsTestCalls.post(app.server, "/app/getNewsById", "{\"userId\":" + me + ",\"id\":" + article + "}")
                .getJSONObject("data").getBooleanValue("accept"));
    }

    @Test
    public void theCommentFieldOfAnEvidenceWhoseDetailFailedToLoadKeepsTheScreen() throws Exception {
        app = new AppDriver();
        int me = app.server.addAccount("13900000071", "li@example.com", "LiHua", "secret88");
        NewsRoutes.of(app.server).addArticle(me, "文献说说", "Pd on carbon, revisited", "Claims 95%.");
        app.logIn("13900000072", "secret88");
        openArticle();
        addEvidence(0, false);
        ListView list = pageLoaded();
        app.server.stop(); // the network goes: the detail request fails
        AppDriver.pressItem(list, 0);
        app.settle();
        assertEquals("EvidenceDetailActivity", app.current.getClass().getSimpleName());
        app.click("evidence_commentTv");
        assertEquals("EvidenceDetailActivity", app.current.getClass().getSimpleName());
    }
}
