/*
 * Drives the news part of the app end to end under Robolectric against the server held by
 * AppDriver. Each test seeds accounts, articles, questions, jobs or labels on that server, taps
 * through the screens, and then checks both the views and the server's own answers. setUp must
 * keep its order: both articles exist before the login, so the feed fetched after logging in
 * already holds them, and the reader's id is read from Constant.UserId only once logIn has set it.
 * The Robolectric WebView never reports the end of a load, so pageLoaded calls the client's
 * onPageFinished by hand, and tests that need the comment bar or reward strip call it right after
 * opening an article. page fetches whatever URL the app loaded, so the served HTML can be checked
 * directly.
 */
package com.zennetro.chembeango.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsRoutes;

/** The news feed from the Home screen: read an article, like it, favourite it and comment on it. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private NewsRoutes news;
    /**
     * me is the logged-in reader, author the account that wrote every seeded article, and article
     * the id of the newer of the two; setUp sets all three afresh for each test.
     */
    private int me, author, article;

    @Before
    public void setUp() throws Exception {
        author = app.server.addAccount("13900000012", "zhao@example.com", "ZhaoLei", "secret88");
        news = NewsRoutes.of(app.server);
        // The older article is added first so that the second one, added after it, is the newest
        // and heads the feed; the tests that open position 0 rely on that order.
        news.addArticle(author, "ChemBeanGo", "Older article", "First.");
        article = news.addArticle(author, "ChemBeanGo", "Flow chemistry basics", "<p>Pumps, coils and mixers.</p>");
        app.logIn("13900000011", "secret88");
        // Read only after logIn, since the login is what fills Constant.UserId.
        me = Constant.UserId;
    }

    /**
     * Posts a raw JSON body straight to a server path and returns the parsed reply, so assertions
     * see what the server stored without going through any screen.
     */
    private JSONObject call(String path, String json) throws Exception {
        return NewsTestCalls.post(app.server, path, json);
    }

    @Test
    public void readLikeFavouriteAndCommentOnAnArticleOfTheFeed() throws Exception {
        ListView list = NewsTestCalls.feed(app);
        ListAdapter rows = list.getAdapter();
        // The adapter also counts the list's header and footer views, so the expected total is the
        // two articles plus those; with one header and one footer, for example, it is 4.
        assertEquals(2 + list.getHeaderViewsCount() + list.getFooterViewsCount(), rows.getCount());
        int first = list.getHeaderViewsCount(); // newest first
        View row = AppDriver.child(list, first);
        assertTrue(((TextView) row.findViewById(R.id.news_titleTv)).getText().toString().contains("Flow chemistry basics"));
        assertEquals("Pumps, coils and mixers.", ((TextView) row.findViewById(R.id.news_contentTv)).getText().toString()); // its text without its tags

        // settle after the press lets the started detail activity come up before app.current is
        // read.
        AppDriver.pressItem(list, first);
        app.settle();
        assertEquals("NewsDetailActivity", app.current.getClass().getSimpleName());
        assertEquals("Flow chemistry basics", ((TextView) app.view("news_titleTv")).getText().toString());
        pageLoaded(); // the comment bar shows once the page has loaded

        app.click("iv_like");
        assertEquals("1", ((TextView) app.view("tv_like")).getText().toString());
        app.click("iv_favourite");
        // The favourite is checked on the server rather than on screen: type 1 with pageNo 0 asks
        // for the first page of the reader's collections, whose first entry must be this article.
        JSONArray favourites = call("/app/getMyCollections", "{\"userId\":" + me + ",\"type\":1,\"pageNo\":0}").getJSONArray("data");
        assertEquals(article, favourites.getJSONObject(0).getIntValue("id"));

        // Here tv_search leads to CommonFragmentActivity, where the comment is typed into
        // et_content and sent with tv_submit.
        app.click("tv_search");
        assertEquals("CommonFragmentActivity", app.current.getClass().getSimpleName());
        app.type("et_content", "Which pump do you use?");
        app.click("tv_submit");
        // The server returns the newest comment first, so index 0 is the one just sent.
        JSONArray comments = call("/app/getCommentsById", "{\"userId\":" + me + ",\"Id\":" + article + ",\"pageNo\":0}").getJSONArray("data");
        assertEquals("Which pump do you use?", comments.getJSONObject(0).getString("content"));
        // The reader's account has no display name set in setUp, and shows as "user" followed by
        // the login phone number.
        assertEquals("user13900000011", comments.getJSONObject(0).getString("userName"));
        // reply to it from its row
        ListView thread = (ListView) app.view("plv");
        // The reply icon is taken from the first comment row after the thread's headers, which is
        // the reader's own comment; the next comment sent answers it.
        AppDriver.press(AppDriver.child(thread, thread.getHeaderViewsCount()).findViewById(R.id.iv_reply));
        app.type("et_content", "A syringe pump.");
        app.click("tv_submit");
        comments = call("/app/getCommentsById", "{\"userId\":" + me + ",\"Id\":" + article + ",\"pageNo\":0}").getJSONArray("data");
        // A reply is the newest comment now, and its commentFrom names the comment it answers,
        // with a leading @.
        assertEquals("@user13900000011", comments.getJSONObject(0).getString("commentFrom"));
        // the author hears of both
        JSONObject counts = call("/app/getNotificationNum", "{\"userId\":" + author + "}").getJSONObject("data");
        assertEquals(1, counts.getIntValue("commentNum"));
        assertEquals(1, counts.getIntValue("likeNum"));
    }

    /** Another reader's comment is liked, then replied to; each comment written after it stands on its own. */
    @Test
    public void aCommentAfterLikingOrAnsweringAnotherIsNoReply() throws Exception {
        // A second reader, whose comment is the one liked and then answered.
        int other = app.server.addAccount("13900000013", "qian@example.com", "QianLi", "secret88");
        // Posted straight through the server, so the comment is already in the thread when the
        // article opens.
        call("/app/addComment", "{\"userId\":" + other + ",\"Id\":" + article + ",\"flag\":1,\"commentId\":0,\"content\":\"Nice overview.\"}");
        // Position 0 of the feed is the newest article, the one held in article.
        NewsTestCalls.open(app, NewsTestCalls.feed(app), 0);
        pageLoaded();
        app.click("tv_search");
        ListView thread = (ListView) app.view("plv");
        // Liking the other reader's comment must not aim the composer at it; the comment sent next
        // is checked for an empty commentFrom.
        AppDriver.press(AppDriver.child(thread, thread.getHeaderViewsCount()).findViewById(R.id.iv_like));
        app.settle();
        app.type("et_content", "Which mixer is best?");
        app.click("tv_submit");
        JSONArray comments = call("/app/getCommentsById", "{\"userId\":" + me + ",\"Id\":" + article + ",\"pageNo\":0}").getJSONArray("data");
        assertEquals("Which mixer is best?", comments.getJSONObject(0).getString("content"));
        // An empty commentFrom marks a comment that answers nobody.
        assertEquals("", comments.getJSONObject(0).getString("commentFrom"));

        thread = (ListView) app.view("plv");
        // Header count plus one: the comment just sent is now first, newest first, so the other
        // reader's comment has moved to the second row.
        AppDriver.press(AppDriver.child(thread, thread.getHeaderViewsCount() + 1).findViewById(R.id.iv_reply));
        app.type("et_content", "Thanks!");
        app.click("tv_submit");
        // The composer is used again right after the reply, and this second comment must not carry
        // the reply's target along.
        app.type("et_content", "And which coil?");
        app.click("tv_submit");
        comments = call("/app/getCommentsById", "{\"userId\":" + me + ",\"Id\":" + article + ",\"pageNo\":0}").getJSONArray("data");
        // Index 1 is the reply, now the second newest, and it names the other reader; index 0 is
        // the follow-up, which must stand alone.
        assertEquals("@QianLi", comments.getJSONObject(1).getString("commentFrom"));
        assertEquals("And which coil?", comments.getJSONObject(0).getString("content"));
        assertEquals("", comments.getJSONObject(0).getString("commentFrom"));
    }

    @Test
    public void aRewardNeedsEnoughBeanCash() throws Exception {
        NewsTestCalls.open(app, NewsTestCalls.feed(app), 0);
        pageLoaded();
        // The reward strip appears only once pageLoaded has run.
        assertEquals("0 Rewarded", app.text("news_totalRewardTv"));
        app.click("news_rewardIv");
        // The amount is entered in the latest popup window, the one the reward icon has just
        // opened.
        View popup = org.robolectric.Shadows.shadowOf(app.app).getLatestPopupWindow().getContentView();
        AppDriver.type(popup.findViewById(R.id.et_amountHint), "10");
        AppDriver.press(popup.findViewById(R.id.bt_reward));
        app.settle();
        // 10 is more bean cash than the reader holds, so the app shows its beanCashNotEnough
        // toast.
        assertEquals(app.string("beanCashNotEnough"), ShadowToast.getTextOfLatestToast());
        // The server's reward number for the article stays "0": nothing was recorded.
        assertEquals("0", call("/app/getRewardInfo", "{\"articleId\":" + article + "}").getJSONObject("data").getString("number"));
    }

    @Test
    public void searchTheNewsAndKeepTheKeywordInTheHistory() throws Exception {
        NewsTestCalls.feed(app);
        app.click("toolbar_rightImage"); // search
        ((android.widget.SearchView) AppDriver.pressable(app.view("searcher"), "searcher")).setQuery("flow", true);
        app.settle();
        ListView results = (ListView) app.view("listView");
        // Only the newer article's title contains "flow", so exactly one result row remains once
        // headers and footers are taken off.
        assertEquals(1, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
        View row = AppDriver.child(results, results.getHeaderViewsCount());
        assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().toString().contains("Flow chemistry basics"));

        app.current.finish(); // back to the feed; search again
        app.settle();
        app.click("toolbar_rightImage");
        // Opening search again must show the keyword from the search before, kept in the history.
        assertTrue(app.screen().contains("flow"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "+zh") // a phone set to Chinese
    public void theArticlesTabsListEveryArticleThenThoseOfEachLabel() throws Exception {
        int label = news.addLabel(0, "催化");
        // The label goes on the newer article only, so its tab should list one row while the tab
        // of every article lists two.
        news.label(article, label);
        NewsTestCalls.feed(app);
        app.click("rl_article"); // the feed's header (Chinese screens)
        androidx.viewpager.widget.ViewPager pages = (androidx.viewpager.widget.ViewPager) app.view("article_viewpager");
        // Page 0 lists every article; page 1 is the new label's tab, titled with the label.
        assertEquals("催化", pages.getAdapter().getPageTitle(1).toString());
        assertEquals(2, rows(((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(0)));
        assertEquals(1, rows(((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(1)));
    }

    /** The page's load end, which the Robolectric WebView does not report: it brings the comment bar and the reward strip. */
    private void pageLoaded() throws Exception {
        android.webkit.WebView page = (android.webkit.WebView) app.view("news_webView");
        // Calls the client the screen set on the WebView, as a real WebView would do when a load
        // ends, then settles so the views it shows are laid out.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        app.settle();
    }

    /** The page at this address, as a browser gets it. */
    private static String page(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails; the bytes are read as
        // UTF-8.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void shareAnArticleToTheBrowserOpensItsPage() throws Exception {
        NewsTestCalls.open(app, NewsTestCalls.feed(app), 0);
        shadowOf(app.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        app.click("toolbar_rightImage");
        android.app.AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The browser's entry is found by its label among the share board's items, so the test
        // holds wherever the board places it.
        AppDriver.pressItem(board.getListView(), java.util.Arrays.asList(shadowOf(board).getItems()).indexOf(app.app.getString(R.string.browser)));
        Intent browser = shadowOf(app.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The started intent must be a VIEW whose data URL, fetched, serves the article's title as
        // a heading.
        assertTrue(page(browser.getDataString()).contains("<h1>Flow chemistry basics</h1>"));
    }

    @Test
    public void aQuestionAndAJobOfTheFeedShowTheirOwnPages() throws Exception {
        // The question is posted through the server's own call and the job added after it, so the
        // job is the newest item and the question comes second.
        call("/app/releaseTopic", "{\"userId\":" + author + ",\"title\":\"Which coil volume?\",\"describe\":\"<p>For 10 min</p>\",\"followRule\":1}");
        news.addJob(author, "Acme Pharma", "Process chemist", "上海", "20k");
        ListView feed = NewsTestCalls.feed(app);
        NewsTestCalls.open(app, feed, 1); // newest first: the job, then the question
        // The question screen's WebView URL is fetched and its served HTML checked for title,
        // description and author link.
        String question = page(shadowOf((android.webkit.WebView) app.view("wb_topic")).getLastLoadedUrl());
        assertTrue(question.contains("<h1>Which coil volume?</h1>") && question.contains("<p>For 10 min</p>"));
        assertTrue(question.contains("<a href=\"client:goToProfile\">ZhaoLei</a>")); // the author link the topic screen opens
        // Back returns to the feed, so the same ListView held in feed can open the job next.
        app.current.onBackPressed();
        app.settle();
        NewsTestCalls.open(app, feed, 0);
        assertTrue(page(shadowOf((android.webkit.WebView) app.view("webView")).getLastLoadedUrl()).contains("<h1>Process chemist</h1>"));
    }

    private static int rows(androidx.fragment.app.Fragment tab) {
        // The tab's own view holds a MyPtrListView; its inner ListView's adapter count includes
        // header and footer rows, which are taken off.
        ListView list = ((MyPtrListView) tab.getView().findViewById(R.id.base_myPtrListView)).getListView();
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void anArticleRowShowsItsTextAfterTheRowOfAQuestionWithoutAnswer() throws Exception {
        // Seven more articles, added after the two from setUp, give nine article rows below the
        // question, enough that row views get reused as the list is walked.
        for (int i = 1; i <= 7; i++) news.addArticle(author, "ChemBeanGo", "Solvent note " + i, "Dry solvent " + i + ".");
        // The question is posted last, so it is the newest and heads the feed; with no best answer
        // its row has no text to show.
        call("/app/releaseTopic", "{\"userId\":" + author + ",\"title\":\"Which drying agent?\",\"describe\":\"x\",\"followRule\":1}");
        ListView feed = NewsTestCalls.feed(app);
        int first = feed.getHeaderViewsCount(); // newest first: the question (no best answer, so no text), then the articles
        // GONE rather than INVISIBLE: the question's row gives up the text view's space.
        assertEquals(View.GONE, AppDriver.child(feed, first).findViewById(R.id.news_contentTv).getVisibility());
        String[] texts = {"Dry solvent 7.", "Dry solvent 6.", "Dry solvent 5.", "Dry solvent 4.", "Dry solvent 3.", "Dry solvent 2.", "Dry solvent 1.",
                "Pumps, coils and mixers.", "First."};
        for (int i = 1; i <= texts.length; i++) { // scrolling down hands the question's row to an article
            TextView text = (TextView) AppDriver.child(feed, first + i).findViewById(R.id.news_contentTv);
            // Every article row must show its text again even if its view was last bound to the
            // question; the assertion message names the expected text, so a failure tells which
            // row broke.
            assertEquals(texts[i - 1], View.VISIBLE, text.getVisibility());
            assertEquals(texts[i - 1], text.getText().toString());
        }
    }
}
