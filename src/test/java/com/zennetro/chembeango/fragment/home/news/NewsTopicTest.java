package com.zennetro.chembeango.fragment.home.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.news.NewsListActivity2;
import com.zennetro.chembeango.activity.news.ReleaseTopicDetailActivity_;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsRoutes;
import stubserver.ShopRoutes;

/** Questions and answers (Chinese screens): ask a question with a label, see it among the topics, get an answer. */
@RunWith(RobolectricTestRunner.class)
public class NewsTopicTest {
    private AppDriver app;
    private int me, label;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.logIn("13900000041", "secret88");
        app.app.getSharedPreferences("chembean", Context.MODE_PRIVATE).edit().putString("language", "zh").commit();
        me = Constant.UserId;
        label = NewsRoutes.of(app.server).addLabel(1, "有机合成");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private JSONObject call(String path, String json) throws Exception {
        return NewsTestCalls.post(app.server, path, json);
    }

    /** The editor's "next" with a title and text, then a label and the rules box on the detail page. */
    private void release(String title, String goodsName, String goodsUrl) throws Exception {
        ReleaseTopicDetailActivity_ detail = (ReleaseTopicDetailActivity_) app.start(new Intent(app.current, ReleaseTopicDetailActivity_.class)
                .putExtra("eActTitle", title).putExtra("eActContent", "<p>Any tips?</p>").putExtra("goodsName", goodsName).putExtra("goodsUrl", goodsUrl));
        app.click("tv_label");
        assertEquals("LabelActivity_", app.current.getClass().getSimpleName());
        ListView labels = (ListView) app.view("lv_label");
        labels.performItemClick(labels.getAdapter().getView(0, null, labels), 0, 0);
        Intent picked = shadowOf(app.current).getResultIntent();
        int code = shadowOf(app.current).getResultCode();
        app.settle();
        detail.onActivityResult(1012, code, picked); // the pick goes back to the page that asked for it
        ((CheckBox) app.view("checkBox_rule")).setChecked(true);
        app.click("bt_submit");
    }

    @Test
    public void askAQuestionThenFindItAmongTheTopicsAndReadTheAnswer() throws Exception {
        release("Grignard will not start", null, null);
        JSONArray mine = call("/app/getMyQuestions", "{\"userId\":" + me + ",\"pageNo\":0}").getJSONArray("data");
        assertEquals("Grignard will not start", mine.getJSONObject(0).getString("title"));
        int topic = mine.getJSONObject(0).getIntValue("id");
        assertEquals(1, call("/app/getNewsByType", "{\"type\":1,\"typeId\":" + label + ",\"pageNo\":0}").getJSONArray("data").size());

        int other = app.server.addAccount("13900000042", "qian@example.com", "QianLi", "secret88");
        call("/app/addComment", "{\"userId\":" + other + ",\"Id\":" + topic + ",\"flag\":2,\"commentId\":0,\"content\":\"Add iodine\"}");
        assertEquals(1, call("/app/getNotificationNum", "{\"userId\":" + me + "}").getJSONObject("data").getIntValue("answerNum"));

        app.start(new Intent(app.current, NewsListActivity2.class));
        app.click("rl_topic");
        ListView topics = (ListView) app.view("list");
        View row = topics.getAdapter().getView(1 + topics.getHeaderViewsCount(), null, topics);
        assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().toString().contains("Grignard will not start"));
        assertTrue(((TextView) row.findViewById(R.id.tv_comment)).getText().toString().startsWith("1"));

        row.findViewById(R.id.rl_topic).performClick();
        app.settle();
        app.click("iv_favourite");
        JSONArray favourites = call("/app/getMyCollections", "{\"userId\":" + me + ",\"type\":2,\"pageNo\":0}").getJSONArray("data");
        assertEquals(topic, favourites.getJSONObject(0).getIntValue("id"));
        app.current.onBackPressed();
        app.settle();
        app.click("bt_question"); // my questions
        assertTrue(app.screen().contains("Grignard will not start"));
    }

    @Test
    public void aQuestionNeedsTheRulesAccepted() throws Exception {
        ReleaseTopicDetailActivity_ detail = (ReleaseTopicDetailActivity_) app.start(new Intent(app.current, ReleaseTopicDetailActivity_.class)
                .putExtra("eActTitle", "No rules").putExtra("eActContent", "<p>x</p>"));
        detail.onActivityResult(1012, Activity.RESULT_OK, new Intent().putExtra("labelTitle", "有机合成").putExtra("labelId", "" + label));
        app.click("bt_submit");
        assertEquals(0, call("/app/getMyQuestions", "{\"userId\":" + me + ",\"pageNo\":0}").getJSONArray("data").size());
    }

    @Test
    public void followALabelThenBrowseItsTopics() throws Exception {
        int other = app.server.addAccount("13900000043", "li@example.com", "LiNa", "secret88");
        call("/app/releaseTopic", "{\"userId\":" + other + ",\"title\":\"Best TLC stain?\",\"describe\":\"x\",\"firstTagId\":"
                + label + ",\"followRule\":1,\"reward\":0}");
        app.start(new Intent(app.current, NewsListActivity2.class));
        app.click("rl_topic");
        ListView topics = (ListView) app.view("list");
        topics.getAdapter().getView(topics.getHeaderViewsCount(), null, topics).findViewById(R.id.ll_label).performClick();
        app.settle();
        app.click("toolbar_rightImage"); // label management
        ListView all = (ListView) app.view("listView");
        assertEquals(1, all.getAdapter().getCount());
        all.getAdapter().getView(0, null, all).findViewById(R.id.bt_collect).performClick();
        app.settle();
        assertEquals(1, call("/app/getLabels", "{\"userId\":" + me + ",\"type\":1}").getJSONArray("data").size());

        app.current.onBackPressed();
        app.current.onBackPressed();
        app.settle();
        topics = (ListView) app.view("list");
        topics.getAdapter().getView(topics.getHeaderViewsCount(), null, topics).findViewById(R.id.ll_label).performClick();
        app.settle();
        ListView mine = (ListView) app.view("listView");
        assertEquals(1, mine.getAdapter().getCount());
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.rl_content).performClick();
        app.settle();
        assertTrue(app.screen().contains("Best TLC stain?"));
    }

    @Test
    public void aProductsArticlesAndQuestionsFromItsPage() throws Exception {
        ShopRoutes shop = ShopRoutes.of(app.server);
        int silica = shop.addGoods(shop.addShop("Lab Supply", "110000", "110100", 1000), shop.addCatalog(0, "耗材"), "Silica gel", false);
        shop.addPrice(silica, "500g", 9900, 5);
        int other = app.server.addAccount("13900000044", "zhu@example.com", "ZhuLin", "secret88");
        NewsRoutes news = NewsRoutes.of(app.server);
        news.aboutGoods(news.addArticle(other, "ChemBeanGo", "Packing a silica column", "Slurry, then sand."), silica);
        // asked from the product's question list ("发布" passes its page on)
        call("/app/releaseTopic", "{\"userId\":" + other + ",\"title\":\"Is this silica 40-63 um?\",\"describe\":\"x\",\"followRule\":1,"
                + "\"goodsName\":\"Silica gel\",\"goodsUrl\":\"https://store.apphost.example/goods/" + silica + "\"}");
        // a system notice of the store links the product; its push is tapped
        app.push("{\"type\":\"8\",\"url\":\"https://store.chembeango.com/goods?id=" + silica + "\"}");
        assertEquals("ShopGoodsDetailActivity", app.current.getClass().getSimpleName());
        app.click("goods_detail_newsLy");
        assertTrue(app.screen().contains("Packing a silica column"));
        app.current.onBackPressed();
        app.settle();
        app.click("goods_detail_topicLy");
        assertTrue(app.screen().contains("Is this silica 40-63 um?"));
        assertTrue(!app.screen().contains("Packing a silica column"));
    }
}
