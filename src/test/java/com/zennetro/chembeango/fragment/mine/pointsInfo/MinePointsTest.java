/*
 * Tests check-in and bean cash from the Mine header. setUp logs one account in, and each test taps
 * header views through MineScreens.mine: textKey for check-in and tv_score for the bean cash
 * screen. Tests then check screen text against the stub server's account, withdrawal and order
 * records. Several tests leave a screen while its request is pending and only check that the
 * balance still shows afterwards. balance reads the server account's pointsA;
 * withdrawAfterClaiming and tapInList are shared steps.
 */
package com.zennetro.chembeango.fragment.mine.pointsInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubserver.MineRoutes;

/** Mine header: daily check-in (PTS-01), bean cash and its history (PTS-02, PTS-06), claim (PTS-03), top-up (PTS-04, unpaid), withdraw (PTS-05, pending). */
@RunWith(RobolectricTestRunner.class)
public class MinePointsTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private final MineScreens ui = new MineScreens(app);

    @Before
    public void setUp() throws Exception {
        ui.logInToMine("13800000041", "secret88");
    }

    @Test
    public void theFirstVisitOfTheDayChecksInOnceAndEarnsBeanCash() throws Exception {
        // The first check-in of the day earns 1 bean cash and counts one day.
        ui.mine("textKey"); // punch the clock
        assertEquals("QianDaoPageActivity", app.current.getClass().getSimpleName());
        assertEquals("get 1 bean cash", app.text("tv_get_money"));
        assertEquals("1 bean cash", app.text("tv_money"));
        assertEquals("alreday punched 1 days", app.text("tv_days"));
        // a second visit the same day shows the day as done and the balance, without earning again
        ui.mine("textKey");
        assertEquals("alreday punched 1 days", app.text("tv_days"));
        assertEquals("1 bean cash", app.text("tv_money"));
        // The server's balance is still 1, so the second visit earned nothing.
        assertEquals(1, ((Number) MineRoutes.account(app.server, "13800000041").get("pointsA")).intValue());
    }

    @Test
    public void theBeanCashScreenShowsTheBalanceAndTheCheckInInItsHistory() throws Exception {
        ui.mine("textKey");
        ui.mine("tv_score"); // bean cash
        // The actual text is the failure message, so a wrong balance shows what was displayed.
        assertTrue(app.text("tv_balance"), app.text("tv_balance").endsWith("1"));
        app.click("history");
        android.widget.ListView list = ui.list("list");
        java.util.List<String> rows = new java.util.ArrayList<>();
        // Only rows with an event view are collected, which skips any other rows; each becomes
        // "event amount", e.g. "Daily check-in +1".
        for (int i = 0; i < list.getCount(); i++) {
            TextView event = AppDriver.child(list, i).findViewById(ui.id("eventTextView"));
            if (event != null) rows.add(event.getText() + " " + ((TextView) AppDriver.child(list, i).findViewById(ui.id("amountTextView"))).getText());
        }
        assertEquals("[Daily check-in +1]", rows.toString());
    }

    @Test
    public void leavingTheBeanCashHistoryWhileItLoadsMoreKeepsTheAppRunning() throws Exception {
        ui.mine("textKey");
        ui.mine("tv_score");
        app.click("history");
        android.widget.ListView list = ui.list("list");
        // a finger swipes up to the end of the list, which loads more; the back key follows at once
        android.view.View row = AppDriver.child(list, 1);
        // Touches the middle of row 1 and drags 200 px upward over 200 ms (down at 0, move at 100,
        // up at 200) to reach the end of the list and start loading more.
        float x = list.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, x, y - 200, 0));
        app.current.onBackPressed();
        app.settle();
        // Runs three seconds of main-looper time so delayed callbacks from the load fire after the
        // history screen has gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(app.text("tv_balance"), app.text("tv_balance").endsWith("1"));
    }

    @Test
    public void openingTheHistoryWhileTheBalanceLoadsKeepsTheAppRunning() throws Exception {
        ui.mine("textKey");
        ui.mine("tv_score");
        app.click("history");
        // Returning to the bean cash screen makes it request its amounts again.
        app.current.onBackPressed(); // the bean cash screen comes back and asks for its amounts again
        AppDriver.press(app.view("history")); // and is left at once, before they arrive
        app.settle();
        app.current.onBackPressed();
        app.settle();
        assertTrue(app.text("tv_balance"), app.text("tv_balance").endsWith("1"));
    }

    @Test
    public void leavingTheWithdrawalBeforeItsLimitArrivesKeepsTheAppRunning() throws Exception {
        ui.mine("textKey");
        ui.mine("tv_score");
        AppDriver.press(app.view("bt_withdraw"));
        ((androidx.fragment.app.FragmentActivity) app.current).getSupportFragmentManager().executePendingTransactions(); // the withdrawal screen shows and asks for its limit
        app.current.onBackPressed(); // and is left at once, before the limit arrives
        app.settle();
        assertTrue(app.text("tv_balance"), app.text("tv_balance").endsWith("1"));
    }

    /** Gives the account that bean cash, claims it and opens the withdrawal screen. */
    private void withdrawAfterClaiming(int beanCash) throws Exception {
        // Bean cash given this way is unclaimed until the claim list's button is pressed;
        // reopening tv_score afterwards shows the claimed balance before the withdrawal.
        MineRoutes.giveBeanCash(app.server, "13800000041", beanCash);
        ui.mine("tv_score");
        app.click("iv_claim");
        tapInList("list", "bt_claim");
        ui.mine("tv_score");
        app.click("bt_withdraw");
    }

    /** The first button of that id in the rows of the screen's list. */
    private void tapInList(String listId, String buttonId) throws Exception {
        android.widget.ListView list = ui.list(listId);
        // Presses the first row that has the button and stops; fails if no row has one.
        for (int i = 0; i < list.getCount(); i++) {
            android.view.View b = AppDriver.child(list, i).findViewById(ui.id(buttonId));
            if (b != null) {
                AppDriver.press(b);
                app.settle();
                return;
            }
        }
        throw new AssertionError("no " + buttonId);
    }

    private int balance() {
        return ((Number) MineRoutes.account(app.server, "13800000041").get("pointsA")).intValue();
    }

    @Test
    public void beanCashThePlatformGivesIsClaimedIntoTheBalance() throws Exception {
        MineRoutes.giveBeanCash(app.server, "13800000041", 6000);
        ui.mine("tv_score");
        assertEquals("Unclaimed6000", app.text("tv_unclaimed"));
        app.click("iv_claim");
        tapInList("list", "bt_claim");
        // Claiming moves all 6000 into the server balance.
        assertEquals(6000, balance());
        assertEquals(ui.text("claimd"), ((TextView) app.view("bt_claim")).getText().toString());
    }

    @Test
    public void aWithdrawalIsRecordedAsPendingAndPaysNothing() throws Exception {
        withdrawAfterClaiming(6000);
        // 50 entered is recorded as 5000 bean cash, as the assertion below shows.
        app.type("withdraw_money", "50");
        app.type("alipayAccount", "zs@example.com");
        app.click("withdraw_commit");
        assertEquals(ui.text("withdrawSuccess"), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        Map<String, Object> w = MineRoutes.withdrawals(app.server, "13800000041").get(0);
        assertEquals("pending", w.get("status"));
        assertEquals(5000, w.get("beanCash"));
        // The balance stays 6000: a pending withdrawal records the amount but deducts nothing.
        assertEquals(6000, balance()); // nothing leaves the account until the platform pays
        ui.mine("tv_score");
        assertEquals("Pended5000", app.text("tv_pended"));
        // A second 50 needs another 5000, but 5000 of the 6000 is held, leaving 1000, so the
        // request is refused and no second record is made.
        app.click("bt_withdraw"); // the same bean cash again: it is held by the pending withdrawal
        app.type("withdraw_money", "50");
        app.type("alipayAccount", "zs@example.com");
        app.click("withdraw_commit");
        assertEquals("Not enough bean cash", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MineRoutes.withdrawals(app.server, "13800000041").size());
    }

    @Test
    public void aTenDigitWithdrawalIsRefusedAsTooMuch() throws Exception {
        withdrawAfterClaiming(6000);
        // The ten-digit amount is refused twice: the inline error shows while typing, and a toast
        // shows on submit. Nothing is recorded.
        app.type("withdraw_money", "9999999990");
        assertEquals(ui.text("errorWithdrawTooMuch"), app.text("withdraw_money_error"));
        app.type("alipayAccount", "zs@example.com");
        app.click("withdraw_commit");
        assertEquals(ui.text("errorWithdrawTooMuch"), ShadowToast.getTextOfLatestToast());
        assertTrue(MineRoutes.withdrawals(app.server, "13800000041").isEmpty());
    }

    @Test
    public void aTopUpMakesAnOrderThatStaysUnpaid() throws Exception {
        ui.mine("tv_score");
        app.click("bt_topup");
        app.type("moneyText", "15");
        // 15 is refused before any order is made.
        app.click("payButton"); // not a multiple of 10
        assertTrue(MineRoutes.orders(app.server, "13800000041").isEmpty());
        app.type("moneyText", "100");
        // The order for 100 is made before the payment fails; it stays unpaid, stores cash as the
        // string "100", and leaves the balance at 0.
        app.click("payButton"); // WeChat is not installed: the payment does not start
        assertEquals(ui.text("operation_failed"), ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = MineRoutes.orders(app.server, "13800000041").get(0);
        assertEquals("100", order.get("cash"));
        assertEquals(false, order.get("paid"));
        assertEquals(0, balance());
    }
}
