package com.zennetro.chembeango.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.NewsDetailActivity;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsRoutes;

/** Literature evidence on the author's article: paid evidence stays closed without bean cash; free evidence is read and accepted. */
@RunWith(RobolectricTestRunner.class)
public class NewsEvidenceTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    private String evidence(int other, int article, int isPayment) {
        return "{\"userId\":" + other + ",\"id\":" + article + ",\"literType\":\"1\",\"isPayment\":" + isPayment + ",\"payment\":10,"
                + "\"smImg\":\"a.jpg\",\"tc\":\"b.jpg\",\"resultImg\":\"c.jpg\",\"time\":\"2,1\",\"temperature\":\"80,1\",\"pressure\":\"1,1\","
                + "\"isSm\":1,\"isTc\":1,\"yield\":\"91%\",\"note\":\"Reproduced.\"}";
    }

    private ListView openArticle(int article) throws Exception {
        app.start(new Intent(app.current, NewsDetailActivity.class).putExtra("id", article).putExtra("source", "文献说说")
                .putExtra("title", "Pd on carbon, revisited").putExtra("originalId", article).putExtra("currentType", 1));
        WebView page = (WebView) app.view("news_webView"); // its load end, which Robolectric does not report
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        app.settle();
        return (ListView) app.view("news_wenxianLv");
    }

    @Test
    public void paidEvidenceNeedsBeanCashAndFreeEvidenceIsAccepted() throws Exception {
        app = new AppDriver();
        app.logIn("13900000071", "secret88");
        int me = Constant.UserId;
        int other = app.server.addAccount("13900000072", "wu@example.com", "WuHao", "secret88");
        NewsRoutes news = NewsRoutes.of(app.server);
        int article = news.addArticle(me, "文献说说", "Pd on carbon, revisited", "Claims 95%.");
        // what the evidence screen (AddEvidenceActivity) sends after its three photo uploads
        NewsTestCalls.post(app.server, "/app/submitEvidence", evidence(other, article, 1));
        NewsTestCalls.post(app.server, "/app/submitEvidence", evidence(other, article, 0));

        ListView list = openArticle(article);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // the paid one, sent first
        app.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_confirmTv).performClick();
        app.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("bean cash"));
        assertEquals("NewsDetailActivity", app.current.getClass().getSimpleName());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        app.settle();
        assertEquals("EvidenceDetailActivity", app.current.getClass().getSimpleName());
        app.click("toolbar_rightTextView"); // 采纳
        assertTrue(NewsTestCalls.post(app.server, "/app/getNewsById", "{\"userId\":" + me + ",\"id\":" + article + "}")
                .getJSONObject("data").getBooleanValue("accept"));
    }
}
