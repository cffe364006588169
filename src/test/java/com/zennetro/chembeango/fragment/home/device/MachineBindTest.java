/*
 * Starts a simulated instrument on the local network, finds and connects to it from the app, and
 * checks that the server binds it to the logged-in user and that Home lists it. Assume skips the
 * test unless StubDevice.onlyLoopback() holds. tearDown runs only when a device was started: it
 * closes the Netty connection, runs what the main looper has queued, and then stops the device.
 */
package com.zennetro.chembeango.fragment.home.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.MachineHomeActivity3;
import com.zennetro.chembeango.base.socket.netty.NettyClient;
import com.zennetro.chembeango.dto.HomeItem;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubdevice.StubDevice;
import stubserver.DeviceRoutes;

/** An instrument found on the LAN and connected to joins the user's instruments, which Home then lists. */
@RunWith(RobolectricTestRunner.class)
public class MachineBindTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private StubDevice device;

    @After
    public void tearDown() {
        // device stays null when the assumption skipped the test, so there is nothing to close.
        if (device == null) return;
        NettyClient.getInstance().close();
        // Runs the work the close left on the main thread before the device goes away.
        shadowOf(Looper.getMainLooper()).idle();
        device.stop();
    }

    @Test
    public void anInstrumentConnectedToJoinsMyInstruments() throws Exception {
        // the search datagram goes to 255.255.255.255: only inside a network namespace of our own
        Assume.assumeTrue("needs a network namespace of its own", StubDevice.onlyLoopback());
        device = StubDevice.start("SepaBean machine", "SB-0042");
        app.logIn("13900000091", "pa55word");
        AppDriver.press(AppDriver.child((RecyclerView) app.view("recycler_view"), 0)); // Home grid "Instrument"
        app.settle();
        app.click("bt_search_device");
        ListView found = (ListView) app.view("listView");
        // Waits until the device's answer to the search fills the list with exactly one entry.
        app.until("the instrument found", () -> found.getAdapter().getCount() == 1);
        AppDriver.press(AppDriver.child(found, 0).findViewById(R.id.tv_noFlash));
        // Confirms the dialog opened by the row's button; getLatestDialog is the most recent
        // dialog Robolectric has shown.
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        app.settle();
        assertTrue(app.current instanceof MachineHomeActivity3);
        // The binding is looked up on the server by the user id the login stored in
        // Constant.UserId.
        app.until("the instrument bound", () -> DeviceRoutes.of(app.server).machinesOf(Constant.UserId).size() == 1);
        // The instrument number the device was started with must be the one the server stored.
        assertEquals("SB-0042", DeviceRoutes.of(app.server).machinesOf(Constant.UserId).get(0).get("instrumentNumber"));

        // back (the search screen has closed itself), back again to Home: the row of my instruments lists it
        app.current.finish();
        app.settle();
        app.current.onBackPressed();
        app.settle();
        ListView home = (ListView) app.view("listView");
        app.until("my instruments", () -> home.getAdapter() != null && home.getAdapter().getCount() > 0);
        // Walks the Home adapter to the first item of type 1, the row of my instruments; with no
        // such item getItem runs past the end and the test fails.
        int row = 0;
        while (((HomeItem) home.getAdapter().getItem(row)).getType() != 1) row++;
        AppDriver.press(AppDriver.child(home, row).findViewById(R.id.rl_news));
        app.settle();
        assertTrue(app.screen().contains("SepaBean machine"));
    }
}
