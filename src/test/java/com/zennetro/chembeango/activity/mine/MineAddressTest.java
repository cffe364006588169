package com.zennetro.chembeango.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mine -> Setting -> manage addresses: add one (MINE-11). */
@RunWith(RobolectricTestRunner.class)
public class MineAddressTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void addADeliveryAddress() throws Exception {
        app = new AppDriver();
        MineScreens ui = new MineScreens(app);
        ui.logInToMine("13800000121", "secret88");
        ui.mine(10);
        Activity list = ui.row(1);
        assertEquals("AddressListActivity2", list.getClass().getSimpleName());
        Activity editor = app.click("toolbar_rightTextView");
        assertEquals("BCNewAddressActivity", editor.getClass().getSimpleName());
        app.type("address_nameEt", "Li Lei");
        app.type("address_phoneEt", "13800000121");
        app.type("address_detailAddressEt", "1 Lab Road");
        Activity picker = app.click("address_chooseAddressTv");
        // what the province/city/district picker hands back
        Intent area = new Intent().putExtra("name", "Shanghai-Shanghai-Xuhui").putExtra("code", "310000;310100;310104");
        picker.finish();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, 200, area);
        app.current = editor;
        app.click("address_saveBt");
        assertEquals(list, app.current);
        ListView rows = ui.list("listView");
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(app.screen(), app.screen().contains("Li Lei"));
    }
}
