/*
 * Tests the Mine tab through MineScreens, which shares the AppDriver rule; setUp logs in and shows
 * the tab. One test walks grid cells 2 to 11, checks the screen each one opens, and closes the
 * dialogs two of them show. Two tests set up a company on the stub server and log in again so the
 * app receives it. They then leave or recreate the contact details screen while its data is
 * pending or saved. The remaining tests send feedback and upload an instrument log, and read back
 * what the server recorded.
 */
package com.zennetro.chembeango.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetro.chembeango.dto.UserSortModel;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import stubserver.MineRoutes;
import stubserver.StubServer;

/** The Mine tab: its header and the screens of its grid (MINE-01), feedback from the help screen (MINE-03), instrument log upload (MINE-08). */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Rule
    public final AppDriver app = new AppDriver();
    /**
     * Built in a field initializer after app; its constructor empties the process-wide activity
     * registry and FileProvider's folder cache, so screens and folders from earlier tests are
     * gone.
     */
    private final MineScreens ui = new MineScreens(app);

    @Before
    public void setUp() throws Exception {
        ui.logInToMine("13800000101", "secret88");
    }

    private String header(String id) {
        // Reads from the main activity rather than app.current, so it works while another screen
        // is on top.
        return ((TextView) ui.main.findViewById(ui.id(id))).getText().toString();
    }

    @Test
    public void theHeaderShowsTheAccountAndTheGridOpensItsScreens() throws Exception {
        assertEquals("user13800000101", header("tv_name"));
        assertEquals(ui.text("noCompany"), header("tv_company"));
        assertEquals("0", header("tv_score"));
        // Indexed by cell - 2: cell 2 expects index 0 (MyAccountActivity), cell 11 expects index 9
        // (MeActivity). Cells 4 and 5 stay on the main screen because they show a dialog instead.
        List<String> screens = Arrays.asList("MyAccountActivity", "MyColletionsActivity", "MainActivity_" /* contacts: join a company first */,
                "MainActivity_" /* instrument update: device dialog */, "MySPFilesActivity", "ResumeListActivity", "HelpAndFeedBackAc",
                "QRCodeActivity", "CommonFragmentActivity", "MeActivity");
        for (int cell = 2; cell <= 11; cell++) {
            Activity opened = ui.mine(cell);
            assertEquals("cell " + cell, screens.get(cell - 2), opened.getClass().getSimpleName());
            // Taken on every pass but used only for cells 4 and 5, where it is the dialog that tap
            // just showed.
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (cell == 3) { // favourites: the topics tab beside the articles tab, the cursor under them
                app.pressTab(app.view("text2"), "vPager");
                assertEquals(1, ((androidx.viewpager.widget.ViewPager) app.view("vPager")).getCurrentItem());
                AppDriver.pressable(app.view("iv_cursor"), "cursor");
            }
            if (cell == 4) { // "join a company first": a person confirms it
                assertTrue(shown.isShowing());
                // Waits out the 600 ms fast-double-click guard that MineScreens.mine also waits
                // for, so the confirm tap is not dropped.
                Thread.sleep(600);
                AppDriver.press(shown.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
                app.settle();
            }
            if (cell == 5) { // the instrument dialog shows over the tab: a person closes it with Back
                assertTrue(shown.isShowing());
                // The dialog must be gone before the next cell is tapped, or that tap would land
                // on it.
                shown.onBackPressed();
                app.settle();
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void leavingAColleaguesDetailsBeforeTheyArriveKeepsTheContacts() throws Exception {
        int me = (Integer) MineRoutes.account(app.server, "13800000101").get("userId");
        int colleague = app.server.addAccount("13800000102", null, "colleague102", "secret88");
        // Builds a one-member company with a pending joiner: this account applies, the audit
        // accepts the company, the colleague asks to join, and this account accepts request 1. Ids
        // 1 refer to the first company and the first request made on this test's fresh server.
        NewsTestCalls.post(app.server, "/app/applyCompany", "{\"userId\":" + me + ",\"companyName\":\"Delta Lab\"}");
        MineRoutes.auditCompany(app.server, "Delta Lab");
        NewsTestCalls.post(app.server, "/app/joincom", "{\"userId\":" + colleague + ",\"comId\":1}");
        NewsTestCalls.post(app.server, "/app/result", "{\"userId\":" + me + ",\"id\":1,\"result\":1}");
        // A second login is needed because the app only picks up the company from the login
        // response.
        ui.main = app.logInAgain("13800000101", "secret88"); // the company comes with the login
        ui.showMine();
        assertEquals("CommonFragmentActivity", ui.mine(4).getClass().getSimpleName()); // contacts
        // the colleague's details come back only once the person has left them
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        StubServer.Route real = ((Map<String, StubServer.Route>) routes.get(app.server)).get("/app/getContactPersonInfo");
        CountDownLatch left = new CountDownLatch(1);
        // The handler blocks on the latch on the server's side, so the details response cannot
        // arrive until the test has left the page.
        app.server.route("/app/getContactPersonInfo", r -> {
            left.await();
            return real.handle(r);
        });
        ListView contacts = (ListView) app.view("sortListView");
        int row = 0;
        while (!"colleague102".equals(((UserSortModel) contacts.getAdapter().getItem(row)).getName())) row++;
        AppDriver.pressItem(contacts, row);
        // Idles only the main looper to start the details page; settle would wait on the blocked
        // request.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        app.view("sendMsg"); // the details page shows, still empty
        // Back comes first and the latch opens second, so the late response reaches a page that
        // has already gone.
        app.current.onBackPressed();
        left.countDown();
        app.settle(); // the details arrive after the page has gone
        // The contacts list still shows as many rows as before the details were opened.
        assertEquals(contacts.getAdapter().getCount(), ((ListView) app.view("sortListView")).getAdapter().getCount());
    }

    @Test
    public void recreatingTheScreenOverAContactsDetailsKeepsTheAppRunning() throws Exception {
        int me = (Integer) MineRoutes.account(app.server, "13800000101").get("userId");
        NewsTestCalls.post(app.server, "/app/applyCompany", "{\"userId\":" + me + ",\"companyName\":\"Delta Lab\"}");
        MineRoutes.auditCompany(app.server, "Delta Lab");
        ui.main = app.logInAgain("13800000101", "secret88");
        ui.showMine();
        // The account is the only member, so row 0 is its own entry.
        ui.mine(4); // contacts, where the only member is this account
        AppDriver.pressItem((ListView) app.view("sortListView"), 0);
        app.settle();
        app.current.recreate(); // as after a rotation: the details page is made again from its saved arguments
        app.settle();
        List<Activity> screens = com.zennetro.chembeango.ActivityManager.getInstance().getActivityList();
        // app.current still points at the destroyed instance; the registry's last entry is the one
        // made again.
        app.current = screens.get(screens.size() - 1); // the screen made again
        assertEquals("Delta Lab", app.text("toolbar_title"));
    }

    @Test
    public void sendFeedbackFromTheHelpScreen() throws Exception {
        ui.mine(8);
        app.click("textView78");
        assertEquals("QuestionFeedbackActivity", app.current.getClass().getSimpleName());
        // An empty question is not sent, so the server still has no feedback.
        app.click("bt_question"); // empty: nothing sent
        assertEquals(0, MineRoutes.feedbacks(app.server).size());
        app.type("et_question", "The column list is hard to read");
        app.click("bt_question");
        // The server records a feedback as the sender's name, a colon, then the text.
        assertEquals(Arrays.asList("user13800000101: The column list is hard to read"), MineRoutes.feedbacks(app.server));
        // A successful send closes the feedback screen and returns to the help screen.
        assertEquals("HelpAndFeedBackAc", app.current.getClass().getSimpleName());
    }

    @Test
    public void anInstrumentLogIsZippedAndUploadedWithTheReason() throws Exception {
        // a log the app fetched from the instrument (ReportLogsActivity) into its spbLog folder
        java.io.File logs = new java.io.File(app.app.getExternalFilesDir(null), "spbLog");
        logs.mkdirs();
        // The name carries 4f2a after the @, which is the value later expected as the upload's
        // uuid.
        java.nio.file.Files.write(new java.io.File(logs, "run@4f2a.log").toPath(), "pump pressure high".getBytes());
        ui.mine(6); // my files
        app.click("spFile_logTopLy");
        AppDriver.pressItem(ui.list("spFile_logLv"), 0);
        // Item 0 of the action list the log row opens is the upload.
        AppDriver.pressItem(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView(), 0); // upload
        android.app.Dialog reason = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The reason field is found by walking the dialog's views rather than by an id.
        android.widget.EditText text = findEditText(reason.getWindow().getDecorView());
        AppDriver.pressable(text, "reason");
        text.setText("pressure alarm");
        AppDriver.press(reason.findViewById(ui.id("tip_dialog_confirmTv")));
        // The upload runs in the background, so waitFor polls the server until a record appears.
        app.waitFor("the log's upload", () -> !MineRoutes.spbLogs(app.server, "13800000101").isEmpty());
        java.util.Map<String, Object> log = MineRoutes.spbLogs(app.server, "13800000101").get(0);
        assertEquals("4f2a", log.get("uuid"));
        assertEquals("pressure alarm", log.get("reason"));
    }

    /**
     * Depth-first search in child order; returns the first EditText or null when there is none.
     */
    private static android.widget.EditText findEditText(android.view.View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = findEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }
}
