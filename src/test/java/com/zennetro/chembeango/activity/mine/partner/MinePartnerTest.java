/*
 * Runs the partner screens in the Chinese locale, reached through the right-hand button of Mine
 * row 1. One test fills in the partner application and checks that it reaches the stub server only
 * once an email is given. The other test approves an application, records an earning on the server
 * and restarts the app. It then walks the earnings screen: the total and the row, the month
 * picker, and two take-cash presses. The first press turns the earning into one pending request
 * and the second finds nothing left.
 */
package com.zennetro.chembeango.activity.mine.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.widget.ptr.MyPtrListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import stubserver.MineRoutes;

/** Mine button row (Chinese UI): apply to be a CBG partner (PTS-08), partner earnings (PTS-09). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MinePartnerTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private final MineScreens ui = new MineScreens(app);

    /** Taps the address and picks Shanghai, then its city, in the province/city picker. */
    private void pickShanghai() throws Exception {
        app.click("partner_addressTv");
        // The picker shows provinces, then the chosen province's cities. The Shanghai city item
        // carries the same name, so one loop picks 上海市 at both levels, which yields the city
        // 上海市上海市 checked later.
        for (int level = 0; level < 2; level++) {
            // The list is looked up again at each level, after the previous pick has settled.
            ListView places = AppDriver.find(app.current.getWindow().getDecorView(), ListView.class);
            int i = 0;
            while (!"上海市".equals(places.getItemAtPosition(i))) i++;
            AppDriver.pressItem(places, i);
            app.settle();
        }
        assertEquals("ApplyForPartnerActivity", app.current.getClass().getSimpleName());
    }

    @Test
    public void applyWithTheAgreementAccepted() throws Exception {
        ui.logInToMine("13800000111", "secret88");
        ui.mine("1:right");
        assertEquals("ApplyForPartnerActivity", app.current.getClass().getSimpleName());
        app.type("partner_nameEt", "Zhang San");
        app.type("partner_phoneEt", "13800000111");
        pickShanghai();
        app.click("partner_xieyiCb");
        // The agreement is ticked but the email is empty, so no application reaches the server
        // yet.
        app.click("partner_commitBt"); // no email yet
        assertNull(MineRoutes.partnerApplication(app.server, "13800000111"));
        app.type("partner_mailEt", "zs@example.com");
        app.click("partner_commitBt");
        assertEquals(View.VISIBLE, app.view("partner_sucessView").getVisibility());
        assertEquals("上海市上海市", MineRoutes.partnerApplication(app.server, "13800000111").get("city"));
    }

    @Test
    public void aPartnerTakesTheEarningThePlatformRecordedAsAPendingRequestThenNothing() throws Exception {
        ui.logInToMine("13800000112", "secret88");
        ui.mine("1:right");
        app.type("partner_nameEt", "Li Si");
        app.type("partner_phoneEt", "13800000112");
        app.type("partner_mailEt", "ls@example.com");
        pickShanghai();
        app.click("partner_xieyiCb");
        app.click("partner_commitBt");
        MineRoutes.approvePartner(app.server, "13800000112"); // the platform's review
        app.server.addAccount("13800000113", "wu@example.com", "Wang Wu", "secret88");
        // 20.00 is the amount the screen later shows both as the partner's total and as the row's
        // profit; the buyer is the account added just above.
        MineRoutes.addEarning(app.server, "13800000112", "13800000113", "DD1001", "200.00", "20.00"); // and its record
        ui.main = app.launch(); // the next start reads the account again
        ui.showMine();
        ui.mine("1:right");
        assertEquals("MyEarningsActivity", app.current.getClass().getSimpleName());
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(ui.id("dialog_earning_confirmBt"))); // the guide's "got it"
        // The total is looked up inside the bottom frame because a list row also has an
        // earnings_totalTv id, and a search from the whole activity could find the row's view
        // instead.
        TextView total = ((MyEarningsActivity) app.current).getBottomFl().findViewById(ui.id("earnings_totalTv")); // a row has this id too
        assertEquals("¥20.00", total.getText().toString());
        View row = AppDriver.child(((MyPtrListView) app.view("base_myPtrListView")).getListView(), 0);
        assertEquals("Wang Wu ¥20.00", ((TextView) row.findViewById(ui.id("earnings_nameTv"))).getText() + " "
                + ((TextView) row.findViewById(ui.id("earnings_profitsTv"))).getText());
        // the month picker: every month can be chosen, the current one again, and Take cash stays in reach
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, so one is added to match the picker's months, which start
        // at 1; the grid position is then month minus 1.
        int thisMonth = now.get(Calendar.MONTH) + 1;
        // Picks November, then December, then the current month; when the current month is 11 or
        // 12, that month is simply picked twice.
        for (int month : new int[]{11, 12, thisMonth}) {
            app.click("dataSelectIv");
            AppDriver.pressable(app.view("earnings_tixianBt"), "Take cash");
            AppDriver.pressable(app.view("myearnings_mingxiTv"), "Details");
            AppDriver.pressItem((GridView) app.view("dateGv"), month - 1);
            app.settle();
            // The picker hides itself a moment after the pick, so the main looper's clock is
            // advanced by 300 ms before checking that it is gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the picker closes a moment after the pick
            assertEquals(View.GONE, app.view("myearnings_dataSelectLy").getVisibility());
            // The label is the year, 年, the month padded to two digits, then 月; for month 3 it
            // ends in 03月.
            assertEquals(now.get(Calendar.YEAR) + "年" + String.format("%02d", month) + "月", app.text("dataSelectTv"));
            // The earning was recorded this month, so only the current month has a row and hides
            // the empty view.
            assertEquals(month == thisMonth ? View.GONE : View.VISIBLE, app.view("emptyLy").getVisibility()); // the earning is of this month
            if (month != thisMonth) assertEquals(app.string("noData"), app.text("emptyTv")); // an empty month says so
        }
        // Each press is confirmed in the dialog. The first moves 20.00 into the balance and the
        // second finds no earning left, and the toasts are checked in that order.
        for (String toast : new String[]{"提现 ¥20.00 到余额成功", "没有可提现的收益"}) {
            app.click("earnings_tixianBt");
            AppDriver.press(ShadowDialog.getLatestDialog().findViewById(ui.id("tip_dialog_confirmTv")));
            app.settle();
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        assertEquals("¥0.00", total.getText().toString());
        java.util.List<java.util.Map<String, Object>> taken = MineRoutes.takeCashRequests(app.server, "13800000112");
        // There must be exactly one take-cash request, pending, for 20.00. Joining the three
        // values into one string makes a failure show all of them at once.
        assertEquals("1 pending 20.00", taken.size() + " " + taken.get(0).get("status") + " " + taken.get(0).get("cash"));
    }
}
