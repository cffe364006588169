package com.zennetro.chembeango.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import com.zennetro.chembeango.activity.scanner.ScannerJobsTest;
import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BeanCartRoutes;
import stubserver.MineRoutes;

/** Mine header scan icon: confirm or refuse a web login by its QR code (ACC-08). */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private String qr;

    @Before
    public void setUp() throws Exception {
        MineScreens ui = new MineScreens(app);
        ui.logInToMine("13800000081", "secret88");
        qr = BeanCartRoutes.webLoginQr(app.server); // shown by the web site
        // The QR must be held to the camera before the icon is tapped, because the scan starts
        // when the tap opens it.
        ScannerJobsTest.holdToCamera(qr);
        ui.mine("imageView22");
        ScannerJobsTest.awaitScan(app);
        assertEquals("OrgCodeLoginActivity", app.current.getClass().getSimpleName());
        Thread.sleep(1000); // the screen reports the scan on opening
        app.settle();
    }

    @After
    public void tearDown() {
        // The camera.picture system property is cleared after each test, so a later test starts
        // without it.
        System.clearProperty("camera.picture");
    }

    @Test
    public void confirmingLogsTheWebSiteInAsThisAccount() throws Exception {
        app.click("org_login_commitBt");
        assertArrayEquals(new int[]{2, (Integer) MineRoutes.account(app.server, "13800000081").get("userId")}, BeanCartRoutes.webLogin(app.server, qr));
    }

    @Test
    public void cancellingLeavesTheWebSiteLoggedOut() throws Exception {
        app.click("org_login_cancleBt");
        // After cancelling, only the first element is checked, and it reads 3.
        assertEquals(3, BeanCartRoutes.webLogin(app.server, qr)[0]);
    }
}
