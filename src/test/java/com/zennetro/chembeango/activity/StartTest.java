/*
 * Runs a cold start: the welcome page, login with the privacy agreement, then the main screen. One
 * test checks the three bottom tabs and that a second launch skips login. The other checks that a
 * wrong password leaves the app on login without a stored login.
 */
package com.zennetro.chembeango.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.run.AppDriver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: launcher, guide pages, login and the main screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // Each test starts with this one account on the server, which logIn then uses.
        app.server.addAccount("13800000001", "chemist@example.com", "chemist", "secret88");
    }

    private void logIn(String password) throws Exception {
        app.launch();
        assertEquals("WelcomeActivity_", app.current.getClass().getSimpleName());
        app.click("iv_skip");
        assertEquals("LoginActivity_", app.current.getClass().getSimpleName());
        // the first start asks to agree to the privacy terms; agreeing ticks the login's box
        app.click("protocol_agree");
        assertTrue(((CheckBox) app.view("cb_privacy")).isChecked());
        app.type("userInput", "13800000001");
        app.type("psdInput", password);
        app.click("loginButton");
    }

    @Test
    public void loginOpensTheMainScreenWithItsThreeTabs() throws Exception {
        logIn("secret88");

        assertEquals("MainActivity_", app.current.getClass().getSimpleName());
        assertEquals(3, ((ViewGroup) app.view("bottom_navigation_bar_item_container")).getChildCount());
        RecyclerView grid = (RecyclerView) app.view("recycler_view"); // home's tiles, icons and titles, in two rows on the screen
        // Home's tiles and their icons fill in after the screen opens. The test waits for the
        // fifth tile's icon before it touches the tabs.
        app.settleUntil("the second row of tiles", () -> grid.getChildCount() == 5 && ((ImageView) grid.getChildAt(4).findViewById(app.id("imageView20"))).getDrawable() != null);
        FragmentActivity main = (FragmentActivity) app.current;
        String[] tabs = {"homeFragment", "noticeHomeFragment", "mineFragment"};
        // Tabs are pressed from last to first, so each press switches away from the tab shown
        // before. After each press, exactly the pressed tab's fragment is visible.
        for (int i = tabs.length - 1; i >= 0; i--) {
            app.pressMainTab(i);
            for (int j = 0; j < tabs.length; j++) {
                Fragment tab = main.getSupportFragmentManager().findFragmentById(app.app.getResources().getIdentifier(tabs[j], "id", app.app.getPackageName()));
                // The tab's name is the assertion message.
                assertEquals(tabs[j], i == j, !tab.isHidden());
            }
        }
        // a cold start now goes straight to the main screen
        app.launch();
        assertEquals("MainActivity_", app.current.getClass().getSimpleName());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndStaysOnLogin() throws Exception {
        logIn("wrongpass1");

        assertEquals("LoginActivity_", app.current.getClass().getSimpleName());
        // The server's error reaches the user as a toast.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // A failed login must leave the login flag unset in the app's preferences.
        assertFalse(app.app.getSharedPreferences("chembean", Context.MODE_PRIVATE).getBoolean("isLogined", false));
    }
}
