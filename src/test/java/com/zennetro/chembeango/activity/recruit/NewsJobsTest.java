package com.zennetro.chembeango.activity.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.widget.ptr.MyPtrListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.NewsRoutes;

/** Job offers: the list below the hot jobs opens the offer that was tapped; apply to it with a résumé. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.logIn("13900000031", "secret88");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void openTheTappedOfferAndApplyWithAResume() throws Exception {
        int hr = app.server.addAccount("13900000032", "hr@example.com", "LabHR", "secret88");
        NewsRoutes news = NewsRoutes.of(app.server);
        int older = news.addJob(hr, "Acme Pharma", "Process chemist", "上海", "20k");
        news.addJob(hr, "Beta Labs", "Analyst", "北京", "15k");

        app.start(new Intent(app.current, RecruitHomeActivity.class));
        ListView list = ((MyPtrListView) app.view("base_myPtrListView")).getListView();
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        int second = list.getHeaderViewsCount() + 1; // newest first
        list.performItemClick(list.getAdapter().getView(second, null, list), second, second);
        app.settle();
        assertEquals("RecruitDetailActivity", app.current.getClass().getSimpleName());
        assertEquals(older, app.current.getIntent().getIntExtra("id", -1));

        // no résumé yet: the app offers to write one
        app.click("recruit_jianliBt");
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_confirmTv).performClick();
        app.settle();
        assertEquals("ResumeListActivity", app.current.getClass().getSimpleName());
        app.current.finish();
        app.settle();

        // with one (written on the résumé screens), apply with it
        NewsTestCalls.post(app.server, "/app/newCV", "{\"userId\":" + Constant.UserId + ",\"name\":\"Li Ming\"}");
        app.click("recruit_jianliBt");
        ListView resumes = (ListView) shadowOf(app.app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        resumes.performItemClick(resumes.getAdapter().getView(0, null, resumes), 0, 0);
        app.settle();
        assertEquals(java.util.Collections.singleton(Constant.UserId), news.applicants(older));
        assertFalse(app.view("recruit_jianliBt").isEnabled());
    }

    @Test
    public void searchOffersByCompanyOrPosition() throws Exception {
        int hr = app.server.addAccount("13900000033", "hr2@example.com", "LabHR2", "secret88");
        NewsRoutes news = NewsRoutes.of(app.server);
        news.addJob(hr, "Acme Pharma", "Process chemist", "上海", "20k");
        news.addJob(hr, "Beta Labs", "Analyst", "北京", "15k");

        app.start(new Intent(app.current, RecruitSearchActivity.class)); // the job list's search bar
        android.widget.EditText key = ((com.zennetro.chembeango.widget.ShopSearchView) app.view("shopSearchView")).getEditText();
        key.setText("acme");
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        app.settle();
        String screen = app.screen();
        assertTrue(screen.contains("Process chemist"));
        assertFalse(screen.contains("Analyst"));
    }
}
