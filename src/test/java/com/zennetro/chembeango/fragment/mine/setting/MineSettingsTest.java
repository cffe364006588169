package com.zennetro.chembeango.fragment.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.CommonUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.MineRoutes;

/** Mine -> Setting: log out, and General: password, phone, emails, language (ACC-09..13); the instrument serial number and its software (MINE-09). */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {
    /**
     * Constructed once per test instance and stopped in after(), so the accounts a test creates
     * never reach the next one.
     */
    @Rule
    public final AppDriver app = new AppDriver();
    private final MineScreens ui = new MineScreens(app);

    @Before
    public void setUp() throws Exception {
        ui.logInToMine("13800000021", "secret88");
        ui.mine(10); // settings
        // Pins the page that index 10 of the Mine tab opens; if that index moved, every test below
        // would be tapping rows of some other page.
        assertEquals("SettingFragment_", ((FragmentActivity) app.current).getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
    }

    /**
     * Only the simple class name of the followed activity, unlike AppDriver.screen, which dumps
     * the visible texts.
     */
    private String screen() {
        return app.current.getClass().getSimpleName();
    }

    @Test
    public void logOutClearsTheLoginAndOpensTheLoginScreen() throws Exception {
        ui.row(6);
        ui.popup("logout");
        assertEquals("LoginActivity_", screen());
        assertFalse(ui.prefs().getBoolean("isLogined", true));
        // A relaunch goes through the launcher again, so this shows the cleared isLogined flag
        // survives a cold start rather than only the current screen stack.
        app.launch(); // a cold start asks for a login again
        assertEquals("LoginActivity_", screen());
    }

    @Test
    public void changeThePasswordThenLogInWithTheNewOne() throws Exception {
        ui.row(0); // general
        ui.row(3); // reset password
        app.type("oldPsdText", "secret88");
        app.type("newPsdText", "better99");
        app.type("newPsdRepeatText", "better99");
        app.click("bt_save");
        // The server and the app both keep the MD5 of the new password, so a later login from
        // saved preferences also uses the new one.
        assertEquals(CommonUtils.md5("better99"), app.server.passwordMd5("13800000021"));
        assertEquals(CommonUtils.md5("better99"), ui.prefs().getString("password", null));
    }

    @Test
    public void aWrongCurrentPasswordOrTooSimpleNewOneChangesNothing() throws Exception {
        // Taken before either attempt, so the final assertion covers both the wrong-password try
        // and the too-simple try.
        String before = app.server.passwordMd5("13800000021");
        ui.row(0);
        ui.row(3);
        app.type("oldPsdText", "wrongpass1");
        app.type("newPsdText", "better99");
        app.type("newPsdRepeatText", "better99");
        app.click("bt_save");
        assertEquals("Wrong current password", ShadowToast.getTextOfLatestToast());
        app.type("oldPsdText", "secret88");
        app.type("newPsdText", "12345678");
        app.type("newPsdRepeatText", "12345678");
        app.click("bt_save");
        assertEquals(ui.text("psdTooSimpleTip"), ShadowToast.getTextOfLatestToast());
        assertEquals(before, app.server.passwordMd5("13800000021"));
    }

    @Test
    public void bindAnotherPhoneWithItsSmsCode() throws Exception {
        String hash = app.server.passwordMd5("13800000021");
        ui.row(0);
        ui.row(0); // bind cellphone
        app.type("et_phoneNumber", "13900000022");
        app.click("bt_getCode");
        app.type("et_verificationCode", app.server.lastSmsCode("13900000022"));
        app.click("bindPhone");
        assertEquals("13900000022", ui.prefs().getString("phone", null));
        // Binding moves the account: its password hash is now keyed by the new number, and the old
        // number has none.
        assertEquals(hash, app.server.passwordMd5("13900000022"));
        assertNull(app.server.passwordMd5("13800000021"));
    }

    @Test
    public void addAnEmailActivateItByMailAndMakeItTheMainOne() throws Exception {
        ui.row(0);
        ui.row(1); // email
        app.click("toolbar_rightText");
        app.type("et_content", "second@example.com");
        app.click("bt_submit");
        assertTrue(ui.prefs().getStringSet("emails", null).contains("second@example.com:unConfirmed"));
        // unconfirmed: the popup offers to send the activation mail again
        ui.row(ui.rowOf("second@example.com"));
        ui.popup("resendEmail");
        assertEquals(ui.text("sendSuccess"), ShadowToast.getTextOfLatestToast());
        // the link of the mail, then a new start reads the account again
        HttpURLConnection c = (HttpURLConnection) new URL(app.server.activationUrl("second@example.com")).openConnection();
        assertEquals(200, c.getResponseCode());
        app.launch();
        // The relaunch gives a new main screen, so MineScreens must navigate from it and not from
        // the destroyed one.
        ui.main = app.current;
        ui.showMine();
        ui.mine(10);
        ui.row(0);
        ui.row(1);
        ui.row(ui.rowOf("second@example.com"));
        ui.popup("setToMain");
        assertEquals("second@example.com", ui.prefs().getString("mainEmail", null));
        // After the switch, the same password hash is stored under the new main address.
        assertEquals(app.server.passwordMd5("13800000021"), app.server.passwordMd5("second@example.com"));
        // the old main address stays as another one; remove it
        ui.row(ui.rowOf("13800000021@example.com"));
        ui.popup("delete");
        assertEquals("second@example.com", MineRoutes.account(app.server, "13800000021").get("mainEmail"));
        assertEquals("[]", MineRoutes.account(app.server, "13800000021").get("emails").toString());
    }

    @Test
    public void switchingToChineseRestartsTheAppInChinese() throws Exception {
        ui.row(0);
        ui.row(2); // language
        ui.row(0); // 中文
        // Leaving the language page applies the choice; settle then follows the restart until the
        // main screen shows.
        app.current.onBackPressed();
        app.settle();
        assertEquals("zh", ui.prefs().getString("language", null));
        assertEquals("MainActivity_", screen());
    }

    @Test
    public void theSerialNumberOfAnInstrumentFindsItsSoftware() throws Exception {
        // Row 2 of the settings page itself, not of General.
        ui.row(2); // device serial number
        app.type("editText10", "sb-0042");
        app.click("bt");
        assertEquals("InputSerialAc", app.current.getClass().getSimpleName());
        assertEquals(app.app.getString(com.zennetro.chembeango.R.string.No_instrument_entered), ShadowToast.getTextOfLatestToast()); // not known to the server
        MineRoutes.registerInstrument(app.server, "SB-0042", 7); // sold by the maker
        app.click("bt");
        assertEquals("DevicesSoftUpdateActivity", app.current.getClass().getSimpleName());
        // The software dialog appears only after the server call returns, so the test waits for it
        // before reading its title.
        app.waitFor("the software's dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog);
        assertEquals("1.2.4", ((cn.pedant.SweetAlert.SweetAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getTitleText());
    }

    @Test
    public void anAddressKeepsTheMobileNumberTypedBesideThePhone() throws Exception {
        ui.row(1); // addresses
        assertEquals("AddressListActivity2", screen());
        app.click("toolbar_rightTextView");
        assertEquals("BCNewAddressActivity", screen());
        app.type("address_nameEt", "Li Lei");
        app.type("address_phoneEt", "010-62345678");
        app.type("address_mobileEt", "13900000023");
        app.type("address_detailAddressEt", "1 Lab Road");
        app.click("address_chooseAddressTv");
        // Each tap opens the next level of the region list; the sleep spaces the taps out, since
        // the app drops a second tap within 500 ms.
        for (int level = 0; level < 3; level++) { // province, city, district
            Thread.sleep(600);
            AppDriver.pressItem((android.widget.ListView) app.view("addressList"), 0);
            app.settle();
        }
        app.click("address_saveBt");
        assertEquals("AddressListActivity2", screen());
        ui.row(0); // opens the address to edit it
        assertEquals("BCNewAddressActivity", screen());
        // Reopening the address shows that the mobile number is stored apart from the landline
        // typed beside it.
        assertEquals("13900000023", app.text("address_mobileEt"));
    }
}
