/*
 * Covers the question-and-answer screens under Chinese settings. The tests ask a question through
 * the release editor, find it among the topics, answer and favourite it, and check that the rules
 * box must be ticked. They also follow a label and reach a product's articles and questions from a
 * push. setUp adds an article so the feed has a row, adds one label whose id is kept in label, and
 * logs in, keeping me. Server state is made or read back with call, which posts JSON directly,
 * while app steps go through AppDriver.
 */
package com.zennetro.chembeango.fragment.home.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.NewsRoutes;
import stubserver.ShopRoutes;

/** Questions and answers (Chinese screens): ask a question with a label, see it among the topics, get an answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh") // a phone set to Chinese: the feed's topic header
public class NewsTopicTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private int me, label;

    @Before
    public void setUp() throws Exception {
        int editor = app.server.addAccount("13900000040", "ed@example.com", "Editor", "secret88");
        // The article gives Home a news row, which NewsTestCalls.feed presses to reach the feed.
        NewsRoutes.of(app.server).addArticle(editor, "ChemBeanGo", "Column chromatography", "Basics.");
        // The returned id is sent as firstTagId and typeId in the calls below.
        label = NewsRoutes.of(app.server).addLabel(1, "有机合成");
        app.logIn("13900000041", "secret88");
        me = Constant.UserId;
    }

    private JSONObject call(String path, String json) throws Exception {
        return NewsTestCalls.post(app.server, path, json);
    }

    /** Topics, "release": the editor with a title and text, "next", a label and (when accepted) the rules box. */
    private void release(String title, boolean rules) throws Exception {
        app.click("toolbar_rightText");
        // The editor is a fragment whose first two children are taken as the title and body
        // fields.
        ViewGroup editor = (ViewGroup) app.current.getFragmentManager().findFragmentById(R.id.postEditor).getView();
        TextView titleField = (TextView) editor.getChildAt(0), textField = (TextView) editor.getChildAt(1);
        AppDriver.pressable(titleField, "editor title");
        titleField.setText(title);
        AppDriver.pressable(textField, "editor text");
        textField.setText("<p>Any tips?</p>");
        // toolbar_rightImage is the editor's "next", leading to the label and rules step.
        app.click("toolbar_rightImage");
        app.click("tv_label");
        assertEquals("LabelActivity_", app.current.getClass().getSimpleName());
        ListView list = (ListView) app.view("lv_label");
        // Picks the first label, the only one setUp added.
        AppDriver.pressItem(list, 0);
        app.settle();
        assertEquals("有机合成", ((TextView) app.view("tv_label")).getText().toString());
        // tick sets the rules box to the rules argument; with false, submit must create no
        // question (see aQuestionNeedsTheRulesAccepted).
        AppDriver.tick(app.view("checkBox_rule"), rules);
        app.click("bt_submit");
    }

    /** A pull down on the list (a finger's drag: several moves, the first taken from the row it starts on), then the list's refresh delay. */
    private void pullToRefresh(View list) throws Exception {
        long t = SystemClock.uptimeMillis();
        // DOWN at y 10, then six MOVEs at y 100 to 600, each y/4 ms after the start (25 to 150
        // ms), then UP at y 600 after 200 ms: a downward drag of 590 px.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 100; y <= 600; y += 100) list.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 4, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 600, 0));
        // Moves the main looper's clock on 3 s so the refresh delay runs out before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        app.settle();
    }

    @Test
    public void askAQuestionThenFindItAmongTheTopicsAndReadTheAnswer() throws Exception {
        NewsTestCalls.feed(app);
        app.click("rl_topic");
        release("Grignard will not start", true);
        // data[0] is the question just asked, this user's only one.
        JSONArray mine = call("/app/getMyQuestions", "{\"userId\":" + me + ",\"pageNo\":0}").getJSONArray("data");
        assertEquals("Grignard will not start", mine.getJSONObject(0).getString("title"));
        int topic = mine.getJSONObject(0).getIntValue("id");
        // Exactly one topic under the label shows the question was filed with it.
        assertEquals(1, call("/app/getNewsByType", "{\"type\":1,\"typeId\":" + label + ",\"pageNo\":0}").getJSONArray("data").size());

        int other = app.server.addAccount("13900000042", "qian@example.com", "QianLi", "secret88");
        // The answer is posted as another account, and the asker's answerNum then counts it.
        call("/app/addComment", "{\"userId\":" + other + ",\"Id\":" + topic + ",\"flag\":2,\"commentId\":0,\"content\":\"Add iodine\"}");
        assertEquals(1, call("/app/getNotificationNum", "{\"userId\":" + me + "}").getJSONObject("data").getIntValue("answerNum"));

        // back on the topics, which nothing reloads on return: pulled down, the new question shows
        assertEquals("CommonFragmentActivity", app.current.getClass().getSimpleName());
        ListView topics = (ListView) app.view("list");
        pullToRefresh(topics);
        // The item right after the headers holds the labels (ll_label in other tests), so the
        // first topic is at 1.
        View row = AppDriver.child(topics, 1 + topics.getHeaderViewsCount());
        assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().toString().contains("Grignard will not start"));
        // The comment count on the row starts with 1, the one answer.
        assertTrue(((TextView) row.findViewById(R.id.tv_comment)).getText().toString().startsWith("1"));

        AppDriver.press(row.findViewById(R.id.rl_topic));
        app.settle();
        app.click("iv_favourite");
        JSONArray favourites = call("/app/getMyCollections", "{\"userId\":" + me + ",\"type\":2,\"pageNo\":0}").getJSONArray("data");
        // type 2 asks for favourited questions; the first must be this topic.
        assertEquals(topic, favourites.getJSONObject(0).getIntValue("id"));
        app.current.onBackPressed();
        app.settle();
        // The menu's bt_question opens the list of this user's own questions.
        app.click("iv_menu"); // the menu shows my questions and answers
        app.click("bt_question");
        assertTrue(app.screen().contains("Grignard will not start"));
    }

    @Test
    public void aFavouriteQuestionStaysMarkedAfterItsAuthorsProfile() throws Exception {
        int other = app.server.addAccount("13900000045", "wu@example.com", "WuFang", "secret88");
        // Posted straight to the server as another account, so it is the first topic in the list
        // opened below.
        call("/app/releaseTopic", "{\"userId\":" + other + ",\"title\":\"Best TLC stain?\",\"describe\":\"x\",\"firstTagId\":"
                + label + ",\"followRule\":1,\"reward\":0}");
        NewsTestCalls.feed(app);
        app.click("rl_topic");
        ListView topics = (ListView) app.view("list");
        AppDriver.press(AppDriver.child(topics, 1 + topics.getHeaderViewsCount()).findViewById(R.id.rl_topic));
        app.settle();
        app.click("iv_favourite");
        android.webkit.WebView page = (android.webkit.WebView) app.view("wb_topic");
        // Robolectric's shadow gives the page's WebViewClient; handing it the author link's URL
        // does what a tap on the link does.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "client:goToProfile"); // the author's link, tapped
        app.settle();
        assertEquals("WuFang", app.text("tv_name"));
        app.current.onBackPressed();
        app.settle();
        // After returning from the profile, the favourite icon's background must still come from
        // the favourited image, checked by the resource id Robolectric records.
        assertEquals(R.mipmap.favourited, shadowOf(app.view("iv_favourite").getBackground()).getCreatedFromResId());
    }

    @Test
    public void aQuestionNeedsTheRulesAccepted() throws Exception {
        NewsTestCalls.feed(app);
        app.click("rl_topic");
        release("No rules", false);
        // No question on the server means submit sent nothing while the rules box was unticked.
        assertEquals(0, call("/app/getMyQuestions", "{\"userId\":" + me + ",\"pageNo\":0}").getJSONArray("data").size());
    }

    @Test
    public void followALabelThenBrowseItsTopics() throws Exception {
        int other = app.server.addAccount("13900000043", "li@example.com", "LiNa", "secret88");
        call("/app/releaseTopic", "{\"userId\":" + other + ",\"title\":\"Best TLC stain?\",\"describe\":\"x\",\"firstTagId\":"
                + label + ",\"followRule\":1,\"reward\":0}");
        NewsTestCalls.feed(app);
        app.click("rl_topic");
        ListView topics = (ListView) app.view("list");
        // The label row after the headers opens the label screen.
        AppDriver.press(AppDriver.child(topics, topics.getHeaderViewsCount()).findViewById(R.id.ll_label));
        app.settle();
        app.click("toolbar_rightImage"); // label management
        ListView all = (ListView) app.view("listView");
        // Only the label setUp added exists.
        assertEquals(1, all.getAdapter().getCount());
        // bt_collect follows that label, and getLabels with type 1 then lists it for this user.
        AppDriver.press(AppDriver.child(all, 0).findViewById(R.id.bt_collect));
        app.settle();
        assertEquals(1, call("/app/getLabels", "{\"userId\":" + me + ",\"type\":1}").getJSONArray("data").size());

        // Two backs leave label management and the label screen, returning to the topics, whose
        // list is looked up again.
        app.current.onBackPressed();
        app.current.onBackPressed();
        app.settle();
        topics = (ListView) app.view("list");
        AppDriver.press(AppDriver.child(topics, topics.getHeaderViewsCount()).findViewById(R.id.ll_label));
        app.settle();
        ListView mine = (ListView) app.view("listView");
        // The label list now holds the one followed label.
        assertEquals(1, mine.getAdapter().getCount());
        AppDriver.press(AppDriver.child(mine, 0).findViewById(R.id.rl_content));
        app.settle();
        assertTrue(app.screen().contains("Best TLC stain?"));
    }

    @Test
    @Config(qualifiers = "en") // an English phone: a question's row reads "0 Answers"
    public void aProductsArticlesAndQuestionsFromItsPage() throws Exception {
        ShopRoutes shop = ShopRoutes.of(app.server);
        // silica is the product's id, used to tie the article, the question and the push to it.
        int silica = shop.addGoods(shop.addShop("Lab Supply", "110000", "110100", 1000), shop.addCatalog(0, "耗材"), "Silica gel", false);
        shop.addPrice(silica, "500g", 9900, 5);
        int other = app.server.addAccount("13900000044", "zhu@example.com", "ZhuLin", "secret88");
        NewsRoutes news = NewsRoutes.of(app.server);
        // aboutGoods links the article to the product, so the product's news list shows it.
        news.aboutGoods(news.addArticle(other, "ChemBeanGo", "Packing a silica column", "Slurry, then sand."), silica);
        // asked from the product's question list ("发布" passes its page on)
        call("/app/releaseTopic", "{\"userId\":" + other + ",\"title\":\"Is this silica 40-63 um?\",\"describe\":\"x\",\"followRule\":1,"
                + "\"goodsName\":\"Silica gel\",\"goodsUrl\":\"https://store.apphost.example/goods/" + silica + "\"}");
        // a system notice of the store links the product; its push is tapped
        app.push("{\"type\":\"8\",\"url\":\"https://store.chembeango.com/goods?id=" + silica + "\"}");
        // Tapping a push of type 8 with the product's link opens its detail screen.
        assertEquals("ShopGoodsDetailActivity", app.current.getClass().getSimpleName());
        app.click("goods_detail_newsLy");
        assertTrue(app.screen().contains("Packing a silica column"));
        app.current.onBackPressed();
        app.settle();
        app.click("goods_detail_topicLy");
        assertTrue(app.screen().contains("Is this silica 40-63 um?"));
        // The product's topics show the question with no answers and none of its articles.
        assertTrue(app.screen().contains("0 Answers"));
        assertTrue(!app.screen().contains("Packing a silica column"));
    }
}
