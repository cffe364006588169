/*
 * Drives a logged-in user from the Mine tab to the account screen and starts a recharge of 88.8.
 * The stub server's order records must then hold exactly one unpaid order of 88.80, and the shown
 * balance must stay ¥0.00. The same AppDriver rule supplies the app, its current activity and the
 * server that MineScreens and MineRoutes read.
 */
package com.zennetro.chembeango.activity.mine;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.MineRoutes;

/** Mine -> my account: the cash balance and a recharge by WeChat Pay, which stays unpaid (PTS-07). */
@RunWith(RobolectricTestRunner.class)
public class MineAccountTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void aRechargeMakesAnOrderAndLeavesTheBalanceUnpaid() throws Exception {
        MineScreens ui = new MineScreens(app);
        ui.logInToMine("13800000051", "secret88");
        ui.mine(2);
        assertEquals("¥0.00", app.text("account_yueTv"));
        app.click("account_rechangeBt");
        assertEquals("ReChargeActivity", app.current.getClass().getSimpleName());
        // The recharge form is the first child of the base frame layout. Its first child is taken
        // as the amount field and its second as the submit button, so a change to that order
        // breaks these casts.
        ViewGroup form = (ViewGroup) ((ViewGroup) app.view("activity_baseFl")).getChildAt(0);
        AppDriver.pressable(form.getChildAt(0), "amount");
        ((EditText) form.getChildAt(0)).setText("88.8");
        Thread.sleep(600);
        AppDriver.press(form.getChildAt(1));
        app.settle();
        List<Map<String, Object>> orders = MineRoutes.orders(app.server, "13800000051");
        assertEquals(1, orders.size());
        assertEquals("88.80", orders.get(0).get("cash"));
        assertEquals(false, orders.get(0).get("paid"));
        // Opening the account screen again reads the balance again, so an unpaid order must leave
        // it at zero.
        ui.mine(2);
        assertEquals("¥0.00", app.text("account_yueTv"));
    }
}
