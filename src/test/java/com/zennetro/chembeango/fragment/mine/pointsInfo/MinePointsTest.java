package com.zennetro.chembeango.fragment.mine.pointsInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mine header: daily check-in (PTS-01), bean cash and its history (PTS-02, PTS-06). */
@RunWith(RobolectricTestRunner.class)
public class MinePointsTest {
    private AppDriver app;
    private MineScreens ui;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        ui = new MineScreens(app);
        ui.logInToMine("13800000041", "secret88");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    @Test
    public void theFirstVisitOfTheDayChecksInOnceAndEarnsBeanCash() throws Exception {
        ui.mine("textKey"); // punch the clock
        assertEquals("QianDaoPageActivity", app.current.getClass().getSimpleName());
        assertEquals("get 1 bean cash", text("tv_get_money"));
        assertEquals("1 bean cash", text("tv_money"));
        assertEquals("alreday punched 1 days", text("tv_days"));
        // a second visit the same day shows the day as done and the balance, without earning again
        ui.mine("textKey");
        assertEquals("alreday punched 1 days", text("tv_days"));
        assertEquals("1 bean cash", text("tv_money"));
        assertEquals(1, ((Number) stubserver.MineRoutes.account(app.server, "13800000041").get("pointsA")).intValue());
    }

    @Test
    public void theBeanCashScreenShowsTheBalanceAndTheCheckInInItsHistory() throws Exception {
        ui.mine("textKey");
        ui.mine("tv_score"); // bean cash
        assertTrue(text("tv_balance"), text("tv_balance").endsWith("1"));
        app.click("history");
        android.widget.ListView list = ui.list("list");
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView event = list.getChildAt(i).findViewById(ui.id("eventTextView"));
            if (event != null) rows.add(event.getText() + " " + ((TextView) list.getChildAt(i).findViewById(ui.id("amountTextView"))).getText());
        }
        assertEquals("[Daily check-in +1]", rows.toString());
    }
}
