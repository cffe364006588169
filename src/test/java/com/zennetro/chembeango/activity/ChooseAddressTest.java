/*
 * Goes to the new-address form through Mine's settings and fills it in. It then picks the first
 * entry at each of the three levels of the area picker. It checks the path shown after two levels,
 * the full path put back on the form, and the saved address in the list.
 */
package com.zennetro.chembeango.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The province, city and district picker, from a new address of Mine's settings. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAddressTest {
    private AppDriver app;

    /**
     * The driver is created inside the test, not as a rule, so it has to be stopped here.
     */
    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Presses a row of the picker's list and lets the app handle it before the next step.
     */
    private void pick(int row) throws Exception {
        AppDriver.pressItem((ListView) app.view("addressList"), row);
        app.settle();
    }

    @Test
    public void pickAProvinceCityAndDistrictForANewAddress() throws Exception {
        app = new AppDriver();
        MineScreens mine = new MineScreens(app);
        // logIn's result is stored as the helper's main screen before showMine uses it.
        mine.main = app.logIn("13900000081", "secret88");
        mine.showMine();
        mine.mine(10); // settings
        mine.row(1); // addresses
        app.click("toolbar_rightTextView"); // add
        Activity form = app.current;
        app.type("address_nameEt", "Li Lei");
        app.type("address_phoneEt", "13900000081");
        app.type("address_detailAddressEt", "1 Chaoyang Rd");
        app.click("address_chooseAddressTv");
        assertEquals("ChooseAddressActivity_", app.current.getClass().getSimpleName());
        pick(0);
        pick(0);
        assertEquals("北京市-北京市", ((TextView) app.view("current")).getText().toString());
        pick(0);
        // The third level closes the picker and returns to the same form instance, not a new one.
        assertEquals(form, app.current);
        assertEquals("北京市-北京市-东城区", ((TextView) app.view("address_chooseAddressTv")).getText().toString());
        app.click("address_saveBt");
        assertTrue(app.screen().contains("东城区"));
    }
}
