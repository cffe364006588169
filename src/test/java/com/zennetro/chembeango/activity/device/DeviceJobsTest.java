/*
 * Robolectric tests that drive the app's instrument screens end to end: they log in, find the
 * instrument on the LAN, connect, then plan, run, pause, stop and configure, checking what the
 * screens show against the JSON frames the `device` object records in `received` and against its
 * stored rows and run state. A second session, opened with `otherPhone` over raw TCP, seeds the
 * instrument with solvents, columns, racks or a running separation before the app connects. `open`
 * chains `search` and `pick`, and `connect` then waits for the static
 * `MachineHomeActivity3.token`. The `app`, `device` and `service` fields are shared across
 * helpers, and `startAT4WithElsd` swaps `device` for a newly started instrument. Tests that leave
 * a plan or run screen open finish it, so that screen takes none of the next test's events.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.run.AppDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zennetro.chembeango.run.AppDriver.child;
import static com.zennetro.chembeango.run.AppDriver.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.netty.NettyService;
import com.zennetro.chembeango.dto.HomeItem;
import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.fragment.device.SeparationReadyTabWithRecyclerFragment_;
import com.zennetro.chembeango.fragment.updatechartdata.MachineSetT4Fragment;
import com.zennetro.chembeango.fragment.updatechartdata.reversed.SeparatePurificationT4ReversedActivity;
import com.zennetro.chembeango.fragment.updatechartdata.reversed.SeparationT4ReverDuringActivity;
import com.zennetro.chembeango.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubdevice.StubDevice;
import stubserver.AccountRoutes;
import stubserver.DeviceRoutes;

/** The instrument jobs through the app's screens, against the instrument stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends InstrumentTestBase {
    /**
     * Builds one request for `otherPhone`: the body is parsed with fastjson, which accepts the
     * relaxed syntax used here (unquoted keys, single quotes), and a `Request` key is added,
     * overwriting any in the body. For example, `frame(226, "{}")` gives `{"Request":226}`.
     */
    private static JSONObject frame(int request, String body) {
        JSONObject f = JSON.parseObject(body);
        f.put("Request", request);
        return f;
    }

    /** Another phone on the instrument, logged in to it as account: raw frames over TCP 60002. */
    private static Socket otherPhone(String account, JSONObject... requests) throws Exception {
        // Uses a fixed default password, so the account is registered on the instrument under a
        // password the app's own login will not match unless a test passes one explicitly.
        return otherPhone(account, "0123456789abcdef", requests);
    }

    /**
     * Writes a login frame (153, Type 4) and then each request, in order, to one socket. It
     * returns only after the last frame has been written and its 200 ms pause has passed.
     */
    private static Socket otherPhone(String account, String password, JSONObject... requests) throws Exception {
        // Connects over loopback to the port the instrument listens on, the same port the app
        // reaches after its search.
        Socket s = new Socket("127.0.0.1", StubDevice.PORT);
        // Copies the varargs into an `ArrayList` because the list from `Arrays.asList` is
        // fixed-size and the `add(0, ...)` below would throw `UnsupportedOperationException` on
        // it.
        List<JSONObject> frames = new ArrayList<>(Arrays.asList(requests));
        // The login goes first so that every later frame arrives on a session that is already
        // logged in as this account. The account and password are spliced into the body text
        // between single quotes.
        frames.add(0, frame(153, "{CbgAccount:'" + account + "',CbgPassword:'" + password + "',Type:4}"));
        for (JSONObject r : frames) {
            // The length written below counts UTF-8 bytes, not characters, so a body with
            // non-ASCII text is measured by its encoded size.
            byte[] body = r.toJSONString().getBytes(StandardCharsets.UTF_8);
            // Each frame is the byte 0x02, a length field, the JSON body and a CR LF terminator,
            // written in that order.
            s.getOutputStream().write(0x02);
            // The length is six zero-padded decimal digits. For example, a 42-byte body is
            // prefixed with "000042".
            s.getOutputStream().write((String.format("%06d", body.length)).getBytes(StandardCharsets.US_ASCII));
            s.getOutputStream().write(body);
            s.getOutputStream().write("\r\n".getBytes(StandardCharsets.US_ASCII));
            // Frames are spaced 200 ms apart, so a login plus three requests keeps the caller
            // waiting about 800 ms before the socket comes back.
            Thread.sleep(200);
        }
        // The socket is returned still open. Tests that need the session to last (a run it owns)
        // keep it open, and the others close it at once.
        return s;
    }

    /**
     * Presses the `confirm_button` of the most recently shown dialog and lets the app settle. The
     * latest dialog must contain that view, or `findViewById` yields null and the press has
     * nothing to act on.
     */
    private void confirmDialog() throws Exception {
        // Looks the button up by resource name through `app.id`, so any dialog layout that carries
        // a `confirm_button` works here.
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(app.id("confirm_button")));
        app.settle();
    }

    /** Home -> Instrument -> search -> connect: the instrument's screen, logged in to the instrument. */
    private void connect(String phone) throws Exception {
        // `open` stops as soon as the instrument's screen is up. `connect` additionally waits
        // until the app holds the instrument's login token.
        open(phone);
        // The token is a static field, so this wait is satisfied by whichever instrument screen
        // received a login reply most recently.
        waitUntil(() -> MachineHomeActivity3.token != null);
    }

    /** As connect, up to the instrument's answer to the login. */
    private void open(String phone) throws Exception {
        // Every phone in these tests uses the same app password. What the instrument checks is the
        // password the app stores afterwards, which `findTheInstrumentOnTheLanConnectAndLogInToIt`
        // reads from the shared preferences.
        app.logIn(phone, "pa55word");
        search();
    }

    /** Home -> Instrument -> search -> connect. */
    private void search() throws Exception {
        app.click("textView66"); // the label of Home's first tile, "Instrument", as the start's step taps it
        // Starts the LAN search from the Instrument screen, and `pick` then waits for its result
        // list to fill.
        app.click("bt_search_device");
        pick();
    }

    /** The instrument found -> connect: the instrument's screen and the service it starts. */
    private void pick() throws Exception {
        // The search results fill asynchronously, so the adapter count is polled rather than read
        // once. Exactly one instrument is expected on the LAN.
        ListView rows = (ListView) app.view("listView");
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        View row = child(rows, 0);
        // Checks the name the instrument announces before connecting, so a wrong device or an
        // empty row fails here rather than later.
        assertEquals("SepaBean machine", ((TextView) row.findViewById(app.id("tv_device"))).getText().toString());
        // Presses the row's `tv_noFlash` view, which raises a dialog that must be confirmed before
        // the instrument's screen opens.
        AppDriver.press(row.findViewById(app.id("tv_noFlash")));
        confirmDialog();
        // After the confirm, the current screen must already be the instrument's home. Otherwise
        // the service lookup below would find nothing.
        assertTrue(app.current instanceof MachineHomeActivity3);
        // the service the screen starts (the system would run it)
        Intent started = shadowOf(app.app).getNextStartedService();
        // Robolectric records started services but does not run them, so the test takes the intent
        // the screen started and checks that it targets `NettyService`.
        assertEquals(NettyService.class.getName(), started.getComponent().getClassName());
        // Builds, creates and starts the service from that same intent, as the system would (flags
        // 0, start id 1). It is kept in `service` so that a test can destroy it as the system
        // would.
        service = Robolectric.buildService(NettyService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void findTheInstrumentOnTheLanConnectAndLogInToIt() throws Exception {
        connect("13900000001");

        // The app keeps the instrument's host, serial and the password it logs in with in the
        // "chembean" preferences file.
        SharedPreferences prefs = app.app.getSharedPreferences("chembean", Context.MODE_PRIVATE);
        assertEquals("127.0.0.1", prefs.getString("host", null));
        assertEquals("SB-0042", prefs.getString("deviceSerial", null));
        // Exactly one session is logged in on the instrument, which is the app's.
        assertEquals(1, device.loggedIn());
        // The password sent in the first login frame (153) must equal the stored one.
        // `findFirst().get()` throws `NoSuchElementException` if no login frame was received.
        assertEquals(prefs.getString("password", null), device.received.stream()
                .filter(f -> f.getIntValue("Request") == 153).findFirst().get().getString("CbgPassword"));
        // The version shown comes from the instrument's login reply, so this checks that the reply
        // reached the screen.
        assertTrue(((TextView) app.view("tv_device_version")).getText().toString().contains("4.0.1"));
        // The first account to log in to this instrument becomes its admin, and `isAdmin` is 1 for
        // it.
        assertEquals(1, MachineHomeActivity3.isAdmin); // the first account on this instrument
        // The instrument reports software type 4 here. After `startAT4WithElsd` it reports 5,
        // which `aT4WithAnElsdDetectorShowsItsScreensAndTakesElsdSettings` checks.
        assertEquals(4, TempDatas.softwarType);
    }

    @Test
    public void theInstrumentRefusesAWrongPassword() throws Exception {
        // an account the instrument knows with another password
        otherPhone("13900000002").close();
        // The account was first registered by `otherPhone` with its fixed default password, so the
        // app's login with its own stored password is refused.
        open("13900000002");
        // The refusal appears as dialog text rather than a toast, so `dialogText` collects the
        // text of every dialog that is showing.
        waitUntil(() -> dialogText().contains("Wrong user name or password"));
        // No session remains logged in after the refusal, and the closed `otherPhone` session does
        // not count either.
        assertEquals(0, device.loggedIn());
    }

    @Test
    public void whileAnotherAccountSeparatesTheSeparationEntryIsBlocked() throws Exception {
        // A two-point gradient, enough for the instrument to accept a method (209) from the other
        // account.
        JSONObject method = frame(209, "{SeparateSetupInfo:{GradientList:[{Time:0,PercentB:5},{Time:100,PercentB:60}]}}");
        // the other account's run, paused (it stays that account's run)
        try (Socket other = otherPhone("13911112222", method, frame(226, "{}"), frame(227, "{ID:0}"))) {
            connect("13900000003");
            // On connecting, the app shows a dialog naming the account that owns the run.
            assertTrue(dialogText().contains("13911112222"));
            // After the dialog is read and closed, the instrument's screen remains and the
            // separation entry can be tried.
            confirmDialog(); // read: it is closed
            // The connect-status icon is the entry to the separation plan. With a run owned by
            // someone else, the app stays on the instrument's home.
            app.click("iv_connectStatus");
            assertTrue(app.current instanceof MachineHomeActivity3);
            // The block is reported through the `Someone_experimenting` string as a toast.
            assertEquals(app.string("Someone_experimenting"), ShadowToast.getTextOfLatestToast());
        }
    }

    /** No dialog shows now (a progress closed). */
    private static boolean noDialogShows() {
        // True when no dialog ever shown is showing now, and also true when none was ever shown.
        // Used to wait until progress dialogs close.
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    /** The texts of the dialogs showing now. */
    private String dialogText() {
        // Builds one newline-separated string from every showing dialog, so a test can look for a
        // message whatever the dialog's layout.
        StringBuilder out = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown and then dismissed stay in the shadow's list, so only the
            // ones still showing are read.
            if (d.isShowing()) text(d.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void text(View v, StringBuilder out) {
        // Depth-first walk: any `TextView`, including buttons and edit fields, adds its text and a
        // newline, and any `ViewGroup` is then searched child by child.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) text(((ViewGroup) v).getChildAt(i), out);
    }

    /** Fills the rows of a form screen (one RecyclerView of et_input rows) and taps the button after them. */
    private void fillForm(String... values) throws Exception {
        // A form screen has one `RecyclerView`, and the first one found in the current window is
        // taken as the form.
        RecyclerView form = find(app.current.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < values.length; i++) {
            // Value i goes into the `et_input` of row i. A null skips the row and keeps what it
            // already holds, which is how the edit forms are saved with only some fields changed.
            if (values[i] != null) AppDriver.type(child(form, i).findViewById(app.id("et_input")), values[i]);
        }
        // Waits 600 ms after the last entry before the save press.
        Thread.sleep(600);
        // The save button is taken from the row right after the values, so the number of values
        // must equal the form's input rows. For example, `fillForm(null, null, null)` presses row
        // 3's `button3`, and the 11 rack values press row 11's.
        AppDriver.press(child(form, values.length).findViewById(app.id("button3")));
        // Settling lets the save's request and any follow-up dialog or screen change happen before
        // the caller looks.
        app.settle();
    }

    @Test
    public void manageTheInstrumentsSolvents() throws Exception {
        connect("13900000004");
        // Row 0 of the instrument home's grid is the `machine_set` tile, which opens
        // `MachineSetActivity`.
        AppDriver.press(child((RecyclerView) app.view("recycler_view"), 0)); // "machine_set"
        app.settle();
        assertTrue(app.current instanceof MachineSetActivity);
        RecyclerView list = (RecyclerView) app.view("recycler_view");
        // A fresh instrument holds no solvents, so the list starts empty.
        assertEquals(0, list.getAdapter().getItemCount());

        app.click("button3");
        assertTrue(app.current instanceof AddSolventActivity);
        // The solvent form takes nine values: name, polarity and others, with unused rows left
        // null and density last.
        fillForm("Ethyl acetate", "4.4", "256", null, "77", null, null, null, "0.902");
        waitUntil(() -> app.current instanceof MachineSetActivity);
        // The list reflects the instrument's answer once the form closes: one solvent.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ethyl acetate", ((TextView) child(list, 0).findViewById(app.id("et_name"))).getText().toString());
        // The instrument stores the numbers as strings, exactly as typed ("4.4", "0.902").
        assertEquals("4.4", device.rows(401).get(0).getString("Polarity"));
        assertEquals("0.902", device.rows(401).get(0).getString("Density"));

        // a second solvent of the same name: the instrument refuses, the form stays open
        app.click("button3");
        // Same name, different polarity: the instrument refuses, the app reports it with
        // `action_fails_chek_pro`, and the form stays open.
        fillForm("Ethyl acetate", "4.0", null, null, null, null, null, null, "0.9");
        waitUntil(() -> app.string("action_fails_chek_pro").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.current instanceof AddSolventActivity);
        // The refusal leaves the instrument with its single solvent.
        assertEquals(1, device.rows(401).size());
        // Back leaves the refused form without saving, so the list screen is current again for the
        // row tap below.
        app.current.onBackPressed(); // the phone's back key
        app.settle();

        // the solvent opened again (405): its name row is locked, its polarity takes a new value
        AppDriver.press(child(list, 0));
        // Tapping the row reopens the solvent form (405) filled with the instrument's values.
        app.settle();
        assertTrue(app.current instanceof AddSolventActivity);
        RecyclerView form = find(app.current.getWindow().getDecorView(), RecyclerView.class);
        TextView name = child(form, 0).findViewById(app.id("et_input"));
        assertEquals("Ethyl acetate", name.getText().toString());
        // On an existing solvent the name is locked and the other rows stay editable, so the name
        // cannot change on edit.
        assertTrue(!name.isEnabled() && child(form, 1).findViewById(app.id("et_input")).isEnabled());
        // Only row 1 (polarity) is typed. The nulls keep every other field, including density.
        fillForm(null, "4.3", null, null, null, null, null, null, null);
        // Waits for both the return to the list and the instrument's new polarity, because the
        // save and its reply are asynchronous.
        waitUntil(() -> app.current instanceof MachineSetActivity && "4.3".equals(device.rows(401).get(0).getString("Polarity")));
        // The edit updates the existing row rather than adding one, so the count stays 1 and the
        // density is unchanged.
        assertEquals(1, device.rows(401).size());
        assertEquals("0.902", device.rows(401).get(0).getString("Density"));

        // A newly added solvent goes on top of the list, so row 0 becomes Hexane.
        app.click("button3"); // a second solvent: on top of the list
        fillForm("Hexane", "0.1", null, null, null, null, null, null, "0.655");
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Deletes row 0, which is Hexane, through its `bt_del` button and then the confirm dialog.
        AppDriver.press(child(list, 0).findViewById(app.id("bt_del")));
        confirmDialog();
        // the list shows what the instrument holds: the first solvent
        waitUntil(() -> device.rows(401).size() == 1 && list.getAdapter().getItemCount() == 1);
        assertEquals("Ethyl acetate", ((TextView) child(list, 0).findViewById(app.id("et_name"))).getText().toString());
    }

    @Test
    public void robotArmSelfTestOverTheInstrumentsHttp() throws Exception {
        connect("13900000005");
        // Row 6 of the home grid is the `system_self_check` tile.
        AppDriver.press(child((RecyclerView) app.view("recycler_view"), 6)); // "system_self_check"
        app.settle();
        // Row 0 of the self-check list opens the robot arm's test, `RoboticArmAc`.
        AppDriver.press(child((RecyclerView) app.view("recycler_view"), 0)); // robot arm
        app.settle();
        assertTrue(app.current instanceof RoboticArmAc);
        // Results and error messages from the instrument both appear in `textView100`.
        TextView result = (TextView) app.view("textView100");
        app.type("et_x", "120");
        app.type("et_y", "80");
        app.click("button3");
        // A reachable point (120, 80) gives the instrument's success text.
        waitUntil(() -> result.getText().toString().equals("检测成功,无异常"));
        // a point the arm can't reach: the instrument's message
        app.type("et_x", "-5");
        app.click("button3");
        waitUntil(() -> result.getText().toString().contains("robot arm can't reach -5,80"));
    }

    @Test
    public void planAndRunANormalPhaseSeparation() throws Exception {
        // Runs the whole normal-phase plan and start, which returns the live chart once at least
        // five points are drawn.
        LineChart chart = planAndStart("13900000006");
        // the run goes on the method sent: the rack chosen in the picker (its place after "auto") and its volumes
        JSONObject setup = device.received.stream().filter(f -> f.getIntValue("Request") == 209).findFirst().get().getJSONObject("SeparateSetupInfo");
        // "Racks" holds the picker position: "auto" is 0, 24x1g is 1 and 10x5g is 2, and
        // `chooseTheSecondRack` picked position 2.
        assertEquals("2", setup.getString("Racks"));
        // The volumes come from the chosen rack's definition in `RACKS[1]`: tube volume 5 and
        // collection volume 3.
        assertEquals(5, setup.getDoubleValue("TubeVolume"), 0);
        assertEquals(3, setup.getDoubleValue("CollectionVolume"), 0);
        // Pausing sends 227 with ID 0, after which the instrument sends no more chart points.
        app.click("bt_pause"); // 227 ID 0: no more points while paused
        waitUntil(() -> device.received.stream().anyMatch(f -> f.getIntValue("Request") == 227));
        // The pause reply and any points already in flight are let through before the point count
        // is taken, so only points sent after the pause would change it.
        Thread.sleep(300);
        app.settle();
        // The UV trace is found by label, case-insensitively (`true`).
        int points = chart.getData().getDataSetByLabel("A-mAu", true).getEntryCount();
        Thread.sleep(500);
        app.settle();
        // No new point was drawn during the 500 ms that followed, so the run is paused.
        assertEquals(points, chart.getData().getDataSetByLabel("A-mAu", true).getEntryCount());

        // Stopping needs a confirm, which sends 228, and afterwards the instrument holds no run
        // owner.
        app.click("bt_stop");
        confirmDialog(); // 228
        waitUntil(() -> device.runOwner() == null);
    }

    @Test
    public void aReversedColumnPickerOpenedAgainAsksForTheNewLoadAmount() throws Exception {
        // Opens the normal reversed-phase plan and picks its column twice at two loads.
        pickAColumnTwiceAtTwoLoads("13900000562", SeparatePurificationReversedActivity.class);
    }

    @Test
    public void aT4ReversedColumnPickerOpenedAgainAsksForTheNewLoadAmount() throws Exception {
        // The T4 variant of the same check. The instrument is restarted as a T4 first so the app
        // opens the T4 plan screen.
        startAT4WithElsd();
        pickAColumnTwiceAtTwoLoads("13900000563", SeparatePurificationT4ReversedActivity.class);
    }

    /** A reversed-phase plan's setting tab: the column picked at 0.5 g, then picked again at 0.8 g; the plan closed. */
    private void pickAColumnTwiceAtTwoLoads(String phone, Class<?> planScreen) throws Exception {
        // Seeds the reversed-phase solvents and columns, opens the plan on the given screen class
        // and chooses solvents A and B.
        openAReversedPlanWithItsSolvents(phone, planScreen);
        page(2); // -> separation setting
        LineChart gradient = (LineChart) app.view("chart");
        // The column picker needs the gradient to be loaded, so the chart is polled until it has a
        // data set.
        waitUntil(() -> gradient.getData() != null && gradient.getData().getDataSetCount() > 0);
        // Each pick types the load first and then opens the picker, so each opening can request
        // the column group (444) for its own load.
        pickAColumnAt("0.5");
        pickAColumnAt("0.8");
        // The two 444 requests carry the loads in the order typed, which shows the reopened picker
        // asked again instead of reusing 0.5.
        assertEquals(Arrays.asList("0.5", "0.8"), device.received.stream().filter(f -> f.getIntValue("Request") == 444)
                .map(f -> f.getString("LoadAmount")).collect(java.util.stream.Collectors.toList()));
        // Finishes screens until the plan class is no longer current, so the plan takes none of
        // the next test's settings or events.
        while (planScreen.isInstance(app.current)) {
            app.current.finish();
            app.settle();
        }
    }

    /** SEP-01 from the instrument's screen to the running separation: its live chart. */
    private LineChart planAndStart(String phone) throws Exception {
        // Builds the plan and sends the method (209), leaving the app on the preparation tab.
        plan(phone);
        // Tab 4 starts the separation. Its confirm dialog must be accepted before the run screen
        // opens.
        page(4); // -> separation
        confirmDialog();
        assertTrue(app.current instanceof SeparationDuringActivity);
        LineChart chart = (LineChart) app.view("chart");
        // Waits for the "A-mAu" data set to exist and to hold at least five points, which shows
        // the live data is flowing.
        waitUntil(() -> chart.getData().getDataSetByLabel("A-mAu", true) != null
                && chart.getData().getDataSetByLabel("A-mAu", true).getEntryCount() >= 5);
        // The instrument records the phone number that started the run as its owner.
        assertEquals(phone, device.runOwner());
        // The chart and both run buttons must be fully on screen when the run screen opens, with
        // no scrolling.
        for (String id : new String[] {"chart", "bt_pause", "bt_stop"}) seenWhole(id);
        // A minimum height of 300 px for the chart.
        assertTrue(chart.getHeight() >= 300);
        return chart;
    }

    /** A person holds a finger on row i of the list until its long press fires. */
    private static void longPress(ListView list, int i) {
        // The row's centre is computed from its left and top, which are relative to the list, so
        // the touch is dispatched to the list itself.
        View row = AppDriver.pressable(child(list, i), "row " + i);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // The touch goes down at time 0 and stays down while the main looper is advanced.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper by one second lets the long-press timeout fire while the
        // finger is still down.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The finger lifts at 1000 ms, matching the second that passed.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the long press posted, such as the confirm dialog that
        // `openOneOfMyInstrumentsAndRemoveIt` presses next.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A tap on tab i of the plan: its page slides in while the person waits. */
    private void page(int i) throws Exception {
        // The plan's tabs and pages use the ids `layout_tab` and `viewpager`. `pressTab` taps tab
        // i and lets the page slide in.
        app.pressTab("layout_tab", i, "viewpager");
    }

    /** A second passes and the phone draws its frames: the view's slide (a page, a drawer) reaches its end. */
    private void frames(View sliding) throws Exception {
        // One second of main-looper time lets a scroller-driven slide reach its end.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // `computeScroll` is called three times so the view applies the scroller's final position,
        // because Robolectric draws no frames by itself.
        for (int i = 0; i < 3; i++) sliding.computeScroll();
        app.settle();
    }

    /** The view lies whole on the phone's screen as it opens, with no scrolling. */
    private void seenWhole(String id) {
        // Looks the view up by id in the current screen.
        View v = app.view(id);
        android.graphics.Rect seen = new android.graphics.Rect();
        // `getGlobalVisibleRect` returns false for a view entirely off screen. A visible rect
        // equal to the view's full size means no part is clipped by a parent or by the screen.
        assertTrue(id + " is not seen whole", v.isShown() && v.getHeight() > 0 && v.getGlobalVisibleRect(seen)
                && seen.width() == v.getWidth() && seen.height() == v.getHeight());
    }

    /** SEP-01 up to the preparation tab, the method sent (209). */
    private void plan(String phone) throws Exception {
        // `setUpSeparation` leaves the setting tab with column and rack chosen, and `send` moves
        // to preparation and checks the method that was sent.
        setUpSeparation(phone);
        send();
    }

    /** SEP-01 up to the separation setting with its column and tube rack chosen. */
    private void setUpSeparation(String phone) throws Exception {
        // the instrument's solvents and a flash column, set up on it before
        otherPhone("13900000009",
                frame(403, "{Name:'Hexane',Polarity:'0.1',Density:'0.66'}"),
                frame(403, "{Name:'Ethyl acetate',Polarity:'4.4',Density:'0.9'}"),
                frame(408, "{Name:'SW-12g',CV:16,FlowRateMin:15,FlowRateMax:40,LoadAmountMin:0.01,LoadAmountMax:1.2,ThirdCatalogue:'Silica'}"),
                RACKS[0], RACKS[1])
                .close();
        // The seeding session is already closed, so no run exists, and the connect-status icon
        // below opens the plan instead of the blocked toast.
        connect(phone);
        app.click("iv_connectStatus");
        assertTrue(app.current instanceof SeparatePurificationActivity);
        // The plan's tab 1 is the TLC page, where solvents A and B are chosen from the
        // instrument's list.
        page(1); // sample info -> TLC info

        // TLC: solvents A/B from the instrument's list, their ratio, the Rf of the target
        for (int i = 0; i < 2; i++) {
            // Round 0 opens solvent A's popup and takes row 0 (Hexane). Round 1 opens B's and
            // takes row 1 (Ethyl acetate), in the order the seeding session added them.
            app.click(i == 0 ? "tclinfo_zhankaijiATv" : "tclinfo_zhankaijiBTv");
            RecyclerView solvents = find(shadowOf(app.app).getLatestPopupWindow().getContentView(), RecyclerView.class);
            // The popup's list fills from the instrument, so it is polled until both seeded
            // solvents are present.
            waitUntil(() -> solvents.getAdapter().getItemCount() == 2);
            AppDriver.press(child(solvents, i));
            app.settle();
        }
        assertEquals("Ethyl acetate", ((TextView) app.view("tclinfo_zhankaijiBTv")).getText().toString());
        // A ratio of 80 A to 20 B and an Rf of 0.25 for the first target row, which together are
        // what the instrument's gradient request is based on.
        app.type("eta_rongji", "80");
        app.type("etb_rongji", "20");
        AppDriver.type(child((RecyclerView) app.view("tclinfoLv"), 0).findViewById(app.id("et_rf")), "0.25");
        // Moving to the setting tab makes the app ask the instrument for a gradient (204) for this
        // TLC.
        page(2); // -> separation setting: the instrument's gradient for this TLC (204)
        // The chart below is built from the reply, so the request is awaited first.
        waitUntil(() -> device.received.stream().anyMatch(f -> f.getIntValue("Request") == 204));
        LineChart gradient = (LineChart) app.view("chart");
        // The gradient the instrument returns for this TLC has four points.
        waitUntil(() -> gradient.getData() != null && gradient.getData().getDataSetCount() > 0
                && gradient.getData().getDataSetByIndex(0).getEntryCount() == 4);

        // A load of 0.5 g lies inside the seeded column's 0.01–1.2 g range, so the column is
        // offered for it.
        app.type("et_loadamout", "0.5");
        app.click("sepset_columnTv");
        // The column picker is a fragment tagged "columnTv", with a group list and a column list.
        View columns = ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentByTag("columnTv").getView();
        RecyclerView list = (RecyclerView) columns.findViewById(app.id("recy_list"));
        RecyclerView groups = (RecyclerView) columns.findViewById(app.id("recy_group"));
        // One group: the seeded flash column's catalogue.
        waitUntil(() -> groups.getAdapter().getItemCount() == 1); // the instrument's column groups
        AppDriver.press(child(groups, 0));
        // The column list gets its adapter only after a group is pressed, so both the adapter and
        // its single row are waited for.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        AppDriver.press(child(list, 0));
        app.settle();
        // The picked column's name replaces the text of the setting's column field.
        waitUntil(() -> "SW-12g".equals(((TextView) app.view("sepset_columnTv")).getText().toString()));
        chooseTheSecondRack();
    }

    /** The tube rack of the setting tab: the instrument's two racks (430) after "auto", the second one chosen. */
    private void chooseTheSecondRack() throws Exception {
        // The rack popup lists "auto" first and then the instrument's racks (430), so the two
        // seeded racks give three rows.
        app.click("tv_shiguanjialist");
        // Both the popup and its filled list are polled, because the racks arrive from the
        // instrument after the popup opens.
        waitUntil(() -> shadowOf(app.app).getLatestPopupWindow() != null
                && find(shadowOf(app.app).getLatestPopupWindow().getContentView(), RecyclerView.class).getAdapter().getItemCount() == 3);
        RecyclerView racks = find(shadowOf(app.app).getLatestPopupWindow().getContentView(), RecyclerView.class);
        // Row 1 is the first seeded rack, 24x1g, right after "auto".
        assertEquals("24x1g", ((TextView) child(racks, 1).findViewById(app.id("tv_left"))).getText().toString());
        // Row 2, the second rack (10x5g), is chosen. Its tube volume 5 and collection volume 3 are
        // what the run tests expect in the method.
        AppDriver.press(child(racks, 2));
        app.settle();
        assertEquals("10x5g", app.text("tv_shiguanjialist"));
    }

    /**
     * Two rack definitions (432) that seeding sessions send to the instrument: 24x1g with 6×4
     * tubes and 10x5g with 2×5 tubes. Their volumes show up again in the method's checks, and
     * `RACKS[0]` is also used to pre-create 24x1g.
     */
    private static final JSONObject[] RACKS = {frame(432, "{Racks:'24x1g',TubeVolume:2,CollectionVolume:1,Rows:6,Columns:4}"),
            frame(432, "{Racks:'10x5g',TubeVolume:5,CollectionVolume:3,Rows:2,Columns:5}")};

    /** The setting tab -> preparation: the method with the gradient shown goes to the instrument (209). */
    private void send() throws Exception {
        // The chart's point count is taken before leaving the tab, because the comparison below is
        // made against what the setting tab showed.
        LineChart gradient = (LineChart) app.view("chart");
        int points = gradient.getData().getDataSetByIndex(0).getEntryCount();

        // Tab 3 is preparation. Reaching it sends the whole method to the instrument (209).
        page(3); // -> preparation: the whole method goes to the instrument (209)
        waitUntil(() -> device.received.stream().anyMatch(f -> f.getIntValue("Request") == 209));
        // The first 209 received is the method under test. Later tests that resend read the first
        // one as well.
        JSONObject method = device.received.stream().filter(f -> f.getIntValue("Request") == 209).findFirst().get();
        JSONObject setup = method.getJSONObject("SeparateSetupInfo");
        // The flash column chosen in the picker travels as "FlashColumn".
        assertEquals("SW-12g", setup.getString("FlashColumn"));
        // the gradient the setting screen showed (CV, %B) is the one sent
        assertEquals(points, setup.getJSONArray("GradientList").size());
        for (int i = 0; i < points; i++) {
            Entry shown = gradient.getData().getDataSetByIndex(0).getEntryForIndex(i);
            // Each shown point's x is compared to the sent CV and its y to PercentB, within 0.01.
            assertEquals(shown.getX(), setup.getJSONArray("GradientList").getJSONObject(i).getFloatValue("CV"), 0.01);
            assertEquals(shown.getY(), setup.getJSONArray("GradientList").getJSONObject(i).getFloatValue("PercentB"), 0.01);
        }
    }

    @Test
    public void controlTheLiveRun() throws Exception {
        // INTERNET as installing grants it, storage as the user did earlier (the reload's download)
        shadowOf(app.app).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Runs the plan and start, leaving the live chart with at least five points.
        LineChart chart = planAndStart("13900000014");
        // reload: the chart so far (275) from the instrument's FTP, drawn anew
        Entry drawn = chart.getData().getDataSetByLabel("A-mAu", true).getEntryForIndex(0);
        app.click("btn_restore");
        // The reload rebuilds the data set, so its first entry becomes a different object. `!=`
        // compares references, not values.
        waitUntil(() -> chart.getData().getDataSetByLabel("A-mAu", true).getEntryForIndex(0) != drawn);
        // Each poll presses any visible confirm button on a showing dialog, then reports whether
        // all dialogs are closed. A notice that appears mid-reload is therefore cleared as well.
        waitUntil(() -> { // its progress closes; a notice the run shows meanwhile (227) is read and closed
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View ok = d.isShowing() ? d.findViewById(app.id("confirm_button")) : null;
                if (ok != null && ok.isShown()) AppDriver.press(ok);
            }
            return noDialogShows();
        });
        // The reload fetched the chart so far (275) from the instrument.
        assertTrue(device.received.stream().anyMatch(f -> f.getIntValue("Request") == 275));
        // gradient optimisation by hand (246) on and off, then the automatic one (244): the app's words
        app.click("bt_gradient_optimization");
        // The instrument's run state has "Optimise" set to 1 by the first tap and back to 0 by the
        // second.
        waitUntil(() -> device.runState().getIntValue("Optimise") == 1);
        Thread.sleep(2100); // the button rests 2 s
        app.click("bt_gradient_optimization");
        waitUntil(() -> device.runState().getIntValue("Optimise") == 0);
        // Automatic optimisation (244) sets "AutoUv" to 1, and the app confirms it with the
        // `turn_on_gradient` toast.
        app.click("bt_gradient_optimization_auto");
        waitUntil(() -> device.runState().getIntValue("AutoUv") == 1);
        waitUntil(() -> app.string("turn_on_gradient").equals(ShadowToast.getTextOfLatestToast()));

        // Zeroing the baseline asks for confirmation, and the instrument then holds a positive
        // "ZeroA".
        app.click("bt_chang_absorbance"); // baseline to zero (245)
        confirmDialog();
        waitUntil(() -> device.runState().getDoubleValue("ZeroA") > 0);
        app.click("bt_changshoujistyle"); // collect everything (249)
        // Row 1 of the collection-mode popup is "collect everything", which the instrument stores
        // as "CollectionMode" 1.
        AppDriver.press(child(find(shadowOf(app.app).getLatestPopupWindow().getContentView(), RecyclerView.class), 1));
        waitUntil(() -> device.runState().getIntValue("CollectionMode") == 1);

        // the drawer: next tube (233); flow rate 30 saved (231)
        app.click("toolbar_rightImage");
        // The right-hand drawer slides in. `frames` advances time and scrolling until the slide
        // ends, so its rows can be pressed.
        frames(app.view("drawer_layout"));
        RecyclerView drawer = (RecyclerView) app.view("right_drawer");
        // Row 7's button advances to the next tube, and the instrument's tube counter goes to 2.
        AppDriver.press(child(drawer, 7).findViewById(app.id("button3")));
        waitUntil(() -> device.runState().getIntValue("Tube") == 2);
        // Row 1 takes the new flow rate, and row 6's button saves it (231) as 30 on the
        // instrument.
        AppDriver.type(child(drawer, 1).findViewById(app.id("et_input")), "30");
        AppDriver.press(child(drawer, 6).findViewById(app.id("button3")));
        waitUntil(() -> device.runState().getDoubleValue("FlowRate") == 30);

        // Stopping (228) is followed by a dialog fragment for an air sweep of the column.
        app.click("bt_stop"); // 228, then an air sweep of the column: 1 min (235)
        confirmDialog();
        waitUntil(() -> device.runOwner() == null);
        View air = ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentByTag("AirpumpWithTimeFragment").getView();
        // One minute entered and started: the instrument logs "air 1 min" and is no longer busy
        // when the sweep ends.
        AppDriver.type(air.findViewById(app.id("editText6")), "1");
        AppDriver.press(air.findViewById(app.id("button5")));
        waitUntil(() -> device.prep().done().contains("air 1 min") && !device.prep().busy());
    }

    @Test
    public void anAirSweepStartedWithNoMinutesKeepsItsStartButton() throws Exception {
        // Stops a started run so that the air sweep's dialog appears.
        planAndStart("13900000246");
        app.click("bt_stop"); // 228, then the air sweep's dialog
        confirmDialog();
        waitUntil(() -> device.runOwner() == null);
        // The sweep dialog is the same "AirpumpWithTimeFragment" that `controlTheLiveRun` fills.
        View air = ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentByTag("AirpumpWithTimeFragment").getView();
        View start = air.findViewById(app.id("button5"));
        AppDriver.press(start); // the minutes left empty: no sweep
        // With no minutes entered, nothing starts, and the start button stays visible and enabled
        // for a second try.
        assertTrue(start.isShown() && start.isEnabled());
    }

    @Test
    public void theRunHistoryListsEndedRunsAndHidesTheAdminActionsFromOthers() throws Exception {
        // the instrument's admin (first account on it) ran and stopped a separation of project P-7
        otherPhone("13922223333", frame(209, "{SampleInfo:{Project:'P-7'},SeparateSetupInfo:{GradientList:[{Time:0},{Time:60}]}}"),
                frame(226, "{}"), frame(228, "{ID:1}")).close();
        // Waits until the seeding session's stop (228) has cleared the run owner before the app
        // connects, so no blocked-run dialog appears.
        waitUntil(() -> device.runOwner() == null);
        // This account is not the instrument's first, so it is not its admin.
        connect("13900000007");
        // Row 3 of the home grid is the `deviceReport` tile, which opens the run history.
        AppDriver.press(child((RecyclerView) app.view("recycler_view"), 3)); // "deviceReport"
        app.settle();
        assertTrue(app.current instanceof HistoryAndMethodsActivity_);
        // The history list sits inside a pull-to-refresh view, so the `ListView` is found within
        // it.
        ListView rows = find(app.view("base_myPtrListView"), ListView.class);
        // Footer views count toward `getCount`, so they are subtracted to leave exactly one run
        // row.
        waitUntil(() -> rows.getAdapter() != null && rows.getCount() - rows.getFooterViewsCount() == 1);
        // The history was requested from the instrument (301) exactly once.
        assertEquals(1, device.received.stream().filter(f -> f.getIntValue("Request") == 301).count());
        View row = child(rows, 0);
        // The row shows the project from the run's sample info and the account that ran it.
        assertEquals("P-7", ((TextView) row.findViewById(app.id("projectTv"))).getText().toString());
        assertEquals("13922223333", ((TextView) row.findViewById(app.id("nameTv"))).getText().toString());
        // delete / export are the instrument admin's
        assertEquals(View.GONE, app.view("floatingActionButton").getVisibility());
    }

    @Test
    public void openOneOfMyInstrumentsAndRemoveIt() throws Exception {
        app.logIn("13900000008", "pa55word");
        // bound to this account on the server (machineUpload has no caller in the app); the app started again
        DeviceRoutes.of(app.server).addMachine(Constant.UserId, "SepaBean machine", "SB-0042");
        // `commit` writes the host synchronously, so the relaunch below reads it.
        app.app.getSharedPreferences("chembean", Context.MODE_PRIVATE).edit().putString("host", "127.0.0.1").commit();
        // The app starts again and loads the home list with the bound instrument.
        app.launch();
        ListView home = (ListView) app.view("listView");
        waitUntil(() -> home.getAdapter() != null && home.getAdapter().getCount() > 0);
        int row = 0;
        while (((HomeItem) home.getAdapter().getItem(row)).getType() != 1) row++;
        // Walks the home items to the first one of type 1, the "my instruments" row. Without such
        // an item the scan would run past the adapter's end.
        View machines = child(home, row);
        // The row's counter shows one bound instrument.
        assertEquals("1", ((TextView) machines.findViewById(app.id("tv_number"))).getText().toString());
        AppDriver.press(machines.findViewById(app.id("rl_news")));
        app.settle();

        ListView list = (ListView) app.view("listView");
        // The list of my instruments has the single bound instrument.
        assertEquals(1, list.getAdapter().getCount());
        AppDriver.pressItem(list, 0);
        app.settle();
        assertTrue(app.current instanceof MachineHomeActivity3);
        // As in `pick`, the service the instrument screen started is built and started here, since
        // Robolectric does not run it.
        service = Robolectric.buildService(NettyService.class, shadowOf(app.app).getNextStartedService()).create().startCommand(0, 1);
        // Both the app's token and the instrument's single session show that the login went
        // through.
        waitUntil(() -> MachineHomeActivity3.token != null && device.loggedIn() == 1);
        // Finishing the instrument's screen returns to the list, which `longPress` then acts on.
        app.current.finish();
        app.settle();

        // long press: remove it from my instruments
        longPress(list, 0);
        // The long press raises a tip dialog, and its confirm removes the instrument from this
        // user.
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(app.id("tip_dialog_confirmTv")));
        waitUntil(() -> list.getAdapter().getCount() == 0);
        // The server no longer lists any machine for this user, so the removal was made on the
        // server, not just in the list.
        assertEquals(0, DeviceRoutes.of(app.server).machinesOf(Constant.UserId).size());
    }

    @Test
    public void changeTheInstrumentsScreenLanguage() throws Exception {
        connect("13900000010");
        // The login reply sets the instrument's language, which the app holds in a static field.
        assertEquals(1, CBGApplication.deviceLanguage); // English, from the login reply
        // Row 1 of the home grid opens instrument maintenance.
        AppDriver.press(child((RecyclerView) app.view("recycler_view"), 1)); // "instrument_maintenance"
        app.settle();
        assertTrue(app.current instanceof MachineMaintainActivity2);
        // Tab 5 of the maintenance pager is the language page.
        app.pressTab("maintain_tablayout", 5, "maintain_viewpager"); // "change_lange"
        app.click("radioButtonChines");
        // Choosing Chinese and confirming sends language 0 (13). The instrument changes first, and
        // the app's static follows from its reply.
        confirmDialog(); // 13 {language 0}
        waitUntil(() -> device.language == 0);
        waitUntil(() -> CBGApplication.deviceLanguage == 0);
    }

    /** Home of the instrument -> "machine_set" -> tab i: that tab's page. */
    private View settingsTab(int i) throws Exception {
        // Precondition: the instrument's home is current, because its grid row 0 is the
        // `machine_set` tile.
        AppDriver.press(child((RecyclerView) app.view("recycler_view"), 0));
        app.settle();
        app.pressTab("layout_tab", i, "viewpager");
        // The page view comes from the activity's `fragmentMap` by tab index, so it is the
        // fragment the pager made for tab i.
        return ((MachineSetActivity) app.current).fragmentMap.get(i).getView();
    }

    /** Settings tab i -> its add button: the new item's form, of this class. Returns the tab's page. */
    private View addOnTab(int i, Class<?> form) throws Exception {
        // Opens settings on tab i, whose add button is `button3`.
        View tab = settingsTab(i);
        AppDriver.press(tab.findViewById(app.id("button3")));
        app.settle();
        // The add button must open a form of the given class, or the test stops here.
        assertTrue(form.isInstance(app.current));
        return tab;
    }

    @Test
    public void manageTheInstrumentsAnalyticalColumns() throws Exception {
        // Tab 3 of the settings is the analytical columns.
        connect("13900000011");
        addOnTab(3, AddAndUpdateLoadColumnActivity.class);
        // Five values, so the save is row 5's button: name, flow rate 1, particle 5, inner
        // diameter 4.6 and length 150.
        fillForm("C18 4.6x150", "1", "5", "4.6", "150");
        waitUntil(() -> app.current instanceof MachineSetActivity);
        // One analytical column was stored (411).
        assertEquals(1, device.rows(411).size());
        JSONObject column = device.rows(411).get(0);
        assertEquals("C18 4.6x150", column.getString("Name"));
        // The numbers are compared as doubles to the values typed, with no tolerance.
        assertEquals(5.0, column.getDoubleValue("ParticleDiameter"), 0);
        assertEquals(4.6, column.getDoubleValue("InnerDiameter"), 0);
        assertEquals(150.0, column.getDoubleValue("Length"), 0);

        // the settings opened again list the instrument's analytical columns
        app.current.finish();
        // Reopening settings fetches the list from the instrument, so the row shown proves the
        // instrument holds the column.
        app.settle();
        RecyclerView list = (RecyclerView) settingsTab(3).findViewById(app.id("recycler_view"));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("C18 4.6x150", ((TextView) child(list, 0).findViewById(app.id("et_name"))).getText().toString());
    }

    @Test
    public void manageTubeRacksAndTeachTheRobotArm() throws Exception {
        connect("13900000012");
        // Tab 4 is the tube racks. The returned page is used later for its list.
        View tab = addOnTab(4, AddAndUpdateShiGuanJiaActivity.class);
        // Eleven values fill the rack form, so the save is row 11's button, and a `wether_save`
        // confirm follows.
        fillForm("24x1g", "1", "2", "12", "88", "6", "4", "-4", "30", "12", "12");
        confirmDialog(); // wether_save
        waitUntil(() -> app.current instanceof MachineSetActivity);
        // The instrument stored the rack (431) with 6 rows and 4 columns, as typed in rows 5 and
        // 6.
        JSONObject rack = device.rows(431).get(0);
        assertEquals("24x1g", rack.getString("Racks"));
        assertEquals(6, rack.getIntValue("Rows"));
        assertEquals(4, rack.getIntValue("Columns"));
        RecyclerView list = (RecyclerView) tab.findViewById(app.id("recycler_view"));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        // the rack: adjust the arm over it (570), one step right (571)
        AppDriver.press(child(list, 0));
        app.settle();
        RecyclerView form = find(app.current.getWindow().getDecorView(), RecyclerView.class);
        // In the opened rack's form, row 12's button is "adjustment", which moves the arm over
        // this rack (570).
        AppDriver.press(child(form, 12).findViewById(app.id("button3"))); // "adjustment"
        app.settle();
        // The instrument records the rack the arm is over.
        waitUntil(() -> "24x1g".equals(device.config().armRack()));
        app.click("bt_right");
        waitUntil(() -> device.received.stream().anyMatch(f -> f.getIntValue("Request") == 571));
        // After one step right (571), the arm's x is -3.
        assertEquals(-3, device.config().arm()[0]);
        // Finishes the adjustment and form screens until settings is current, so the next test
        // does not start inside them.
        while (!(app.current instanceof MachineSetActivity)) { // back to the settings: the rack's form closes
            app.current.finish();
            app.settle();
        }
    }

    @Test
    public void aHeldArmButtonWhoseGestureTheSystemCancelsStopsTheArm() throws Exception {
        connect("13900000431");
        View tab = addOnTab(4, AddAndUpdateShiGuanJiaActivity.class);
        fillForm("24x1g", "1", "2", "12", "88", "6", "4", "-4", "30", "12", "12");
        confirmDialog(); // wether_save
        waitUntil(() -> app.current instanceof MachineSetActivity);
        RecyclerView list = (RecyclerView) tab.findViewById(app.id("recycler_view"));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        AppDriver.press(child(list, 0));
        app.settle();
        // Opens the saved rack's form, then its row 12 "adjustment", the same path as
        // `manageTubeRacksAndTeachTheRobotArm`.
        AppDriver.press(child(find(app.current.getWindow().getDecorView(), RecyclerView.class), 12).findViewById(app.id("button3")));
        app.settle();
        waitUntil(() -> "24x1g".equals(device.config().armRack()));
        // "right" held past the long press (571 ID 2), then the system takes the gesture away
        View right = app.view("bt_right");
        // The finger goes down on `bt_right` and is not lifted, so the press becomes a long press.
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A held right button sends 571 with ID 2 (continuous move), which is awaited before the
        // cancel.
        waitUntil(() -> device.received.stream().anyMatch(f -> f.getIntValue("Request") == 571 && f.getIntValue("ID") == 2));
        // A cancel rather than an up: the system has taken the gesture away.
        right.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // Frames from one connection arrive in order, so once the tap's frame (Tag 4) has arrived,
        // anything the cancel sent has arrived too.
        app.click("bt_left"); // a later tap (571 Tag 4) arrives after whatever the cancel sent
        waitUntil(() -> device.received.stream().anyMatch(f -> f.getIntValue("Request") == 571 && f.getIntValue("Tag") == 4));
        // The cancel must have sent a stop, 571 with Tag 2 and ID 0, or the arm would keep moving.
        assertTrue("no stop sent", device.received.stream().anyMatch(f -> f.getIntValue("Request") == 571
                && f.getIntValue("Tag") == 2 && f.getIntValue("ID") == 0));
        while (!(app.current instanceof MachineSetActivity)) { // back to the settings: the rack's form closes
            app.current.finish();
            app.settle();
        }
    }

    @Test
    public void aTubeRackRefusedAsExistingIsSavedUnderAnotherName() throws Exception {
        // The instrument already holds 24x1g from `RACKS[0]`, so the form's first save is refused.
        otherPhone("13900000247", RACKS[0]).close(); // the instrument has 24x1g
        connect("13900000248");
        addOnTab(4, AddAndUpdateShiGuanJiaActivity.class);
        fillForm("24x1g", "1", "2", "12", "88", "6", "4", "-4", "30", "12", "12");
        confirmDialog(); // wether_save: refused, the form stays open
        // The refusal toast is the instrument's existing-name message, and the form stays open.
        waitUntil(() -> "操作失败,已存在".equals(ShadowToast.getTextOfLatestToast()));
        // Row 11 holds the save button. It is disabled while a save is in flight, so the retry
        // waits for it to become enabled again.
        View save = child(find(app.current.getWindow().getDecorView(), RecyclerView.class), 11).findViewById(app.id("button3"));
        waitUntil(save::isEnabled);
        // Only the name changes. The other ten rows keep the values already typed.
        fillForm("24x2g", null, null, null, null, null, null, null, null, null, null);
        confirmDialog();
        waitUntil(() -> app.current instanceof MachineSetActivity);
        // Both racks, the pre-created one and the renamed one, are on the instrument.
        assertEquals(2, device.rows(431).size());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "+land") // the phone held sideways: five rows show, so scrolling reuses rows
    public void addAFlashColumnOnAFormTallerThanTheScreen() throws Exception {
        connect("13900000036");
        addOnTab(1, AddAndUpdateFenLiZhuActivity.class);
        // 12 rows and the save button: the form scrolls as it is filled and its rows are reused
        String[] typed = {"SW-12g", null, "Silica", "2.5", "18", "10", "12", "0.1", "1.2", "200", "15", "40"};
        // Row 1's view with id 2 is the Reverse radio button, ticked first because the form has no
        // text input in that row (`typed[1]` is null).
        AppDriver.tick(child(find(app.current.getWindow().getDecorView(), RecyclerView.class), 1).findViewById(2), true); // Reverse
        // Twelve values, so the save is row 12's button, pressed after scrolling through a form
        // taller than the landscape screen.
        fillForm(typed);
        waitUntil(() -> app.current instanceof MachineSetActivity);
        JSONObject column = device.rows(406).get(0);
        assertEquals("SW-12g", column.getString("Name"));
        // "Type" 1 is Reverse, as ticked in row 1.
        assertEquals(1, column.getIntValue("Type")); // Reverse
        assertEquals("Silica", column.getString("Filler"));
        String[] keys = {"InnerDiameter", "CV", "Length", "Weight", "LoadAmountMin", "LoadAmountMax", "Pressure", "FlowRateMin", "FlowRateMax"};
        // `keys[i]` is checked against `typed[i + 3]`: for example InnerDiameter against "2.5" and
        // FlowRateMax against "40".
        for (int i = 0; i < keys.length; i++) assertEquals(keys[i], Double.parseDouble(typed[i + 3]), column.getDoubleValue(keys[i]), 0);

        // the settings opened again: the instrument's column opens as Reverse
        app.current.finish();
        app.settle();
        RecyclerView list = (RecyclerView) settingsTab(1).findViewById(app.id("recycler_view"));
        // The list counts a footer, so one column gives two items.
        waitUntil(() -> list.getAdapter().getItemCount() == 2); // the column and the list's footer
        AppDriver.press(child(list, 0));
        app.settle();
        // Reopening the column fills row 1 from the instrument and ticks Reverse again.
        assertTrue(((RadioButton) child(find(app.current.getWindow().getDecorView(), RecyclerView.class), 1).findViewById(2)).isChecked());
    }

    @Test
    public void aSecondSessionLogsInOverItsOwnConnection() throws Exception {
        connect("13900000013");
        // The instrument home is kept so it can be finished directly.
        Activity home = app.current;
        home.finish(); // back to the instruments: connecting bound it to the user and closed the search
        app.settle();
        // The test stands in for the system and destroys the service itself, which closes the
        // first connection.
        service.destroy(); // as the system, for the service the screen stopped
        service = null;
        // The instrument sees the first session end before the second search starts.
        waitUntil(() -> device.loggedIn() == 0);

        app.click("bt_search_device");
        // `pick` starts a new service from the next started intent, which gives the second session
        // its own connection.
        pick();
        waitUntil(() -> MachineHomeActivity3.token != null);
        assertEquals(1, device.loggedIn());
        // Two login frames in total, one per session, with only the second still logged in.
        assertEquals(2, device.received.stream().filter(f -> f.getIntValue("Request") == 153).count());
    }

    @Test
    public void changeTheGradientDuringTheRun() throws Exception {
        planAndStart("13900000015");
        // The chart button pauses the run (227) and then opens `UpdateGradientActivity` with the
        // run's gradient (203).
        app.click("bt_updateDataAboutChart"); // pauses the run (227), then the gradient (203)
        assertTrue(app.current instanceof UpdateGradientActivity);
        waitUntil(() -> device.received.stream().anyMatch(f -> f.getIntValue("Request") == 227 && f.getIntValue("ID") == 0));
        LineChart chart = (LineChart) app.view("chart");
        // The gradient opened from the running method has four points.
        waitUntil(() -> chart.getData() != null && chart.getData().getDataSetByIndex(0).getEntryCount() == 4);
        // `bt_add` appends a point 10 CV after the last one, which makes five.
        app.click("bt_add"); // one more point, 10 CV on
        // Leaving the gradient screen sends the new gradient (232).
        app.current.finish();
        app.settle();
        waitUntil(() -> device.received.stream().anyMatch(f -> f.getIntValue("Request") == 232));
        JSONObject sent = device.received.stream().filter(f -> f.getIntValue("Request") == 232).findFirst().get();
        assertEquals(5, sent.getJSONArray("GradientList").size());
        // Both the frame that was sent and the instrument's run state hold five points.
        assertEquals(5, device.runState().getJSONArray("GradientList").size());
    }

    @Test
    public void planAndStartAReversedPhaseSeparation() throws Exception {
        // The normal-phase reversed plan and its run screen on the standard instrument.
        planAndStartReversed("13900000017", SeparatePurificationReversedActivity.class, SeparationDuringActivity.class);
    }

    @Test
    public void aT4ColumnEquilibrationStoppedIsStoppedOnce() throws Exception {
        startAT4WithElsd();
        planAndStartReversed("13900000117", SeparatePurificationT4ReversedActivity.class, SeparationT4ReverDuringActivity.class);
        // Stopping the T4 run opens the column equilibration dialog, which reuses the
        // "AirpumpWithTimeFragment" tag.
        app.click("bt_stop"); // 228, then the column's equilibration dialog
        confirmDialog();
        View eq = ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentByTag("AirpumpWithTimeFragment").getView();
        AppDriver.type(eq.findViewById(app.id("et_long")), "2");
        AppDriver.type(eq.findViewById(app.id("et_flowrate")), "20");
        // Start (255) needs both a time and a flow rate filled in.
        AppDriver.press(eq.findViewById(app.id("bt_start"))); // 255
        // Stop sends 257 and closes the dialog.
        AppDriver.press(eq.findViewById(app.id("bt_stop"))); // 257, and the dialog closes
        app.settle();
        waitUntil(() -> device.received.stream().anyMatch(f -> f.getIntValue("Request") == 257));
        // Waiting 500 ms gives a second 257, if any were sent, time to arrive before the count is
        // checked.
        Thread.sleep(500);
        assertEquals(1, device.received.stream().filter(f -> f.getIntValue("Request") == 257).count());
    }

    @Test
    public void aT4ColumnEquilibrationOpenWhileThePhoneTurnsDoesNotCrash() throws Exception {
        startAT4WithElsd();
        planAndStartReversed("13900000352", SeparatePurificationT4ReversedActivity.class, SeparationT4ReverDuringActivity.class);
        app.click("bt_stop"); // 228, then the column's equilibration dialog
        confirmDialog();
        // `recreate` saves the screen's state and builds it again while the dialog is up. The test
        // passes if this does not crash and the equilibration still stops (257).
        app.current.recreate(); // the phone turns: the screen saves its state, then is made anew
        app.settle();
        waitUntil(() -> device.received.stream().anyMatch(f -> f.getIntValue("Request") == 257));
        // Closes the run and plan screens left open by the test.
        closeTheReversedRun();
    }

    @Test
    public void aT4EquilibrationPercentOfOnlyAPointCountsAsNone() throws Exception {
        startAT4WithElsd();
        planAndStartReversed("13900000353", SeparatePurificationT4ReversedActivity.class, SeparationT4ReverDuringActivity.class);
        app.click("bt_stop"); // 228, then the column's equilibration dialog
        confirmDialog();
        View eq = ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentByTag("AirpumpWithTimeFragment").getView();
        // Percent A of the equilibration dialog. B is filled as 100 minus A.
        TextView a = eq.findViewById(app.id("eta_rongji"));
        AppDriver.type(eq.findViewById(app.id("et_long")), "2");
        AppDriver.type(eq.findViewById(app.id("et_flowrate")), "20");
        // A down and up inside field A makes A the field that was focused last.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)); // a tap into A
        a.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // A lone "." is not a number, so when the field's pause ends A reads as "0" and B as 100.
        AppDriver.type(a, ".");
        // Start is not sent while A holds only a point.
        AppDriver.press(eq.findViewById(app.id("bt_start"))); // not started on it
        // The field rewrites its partner after a 2 s pause, so the test waits 2.5 s before reading
        // either field.
        long end = System.currentTimeMillis() + 2_500; // the field's 2 s pause
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals("0", a.getText().toString());
        assertEquals(100, Double.parseDouble(((TextView) eq.findViewById(app.id("etb_rongji"))).getText().toString()), 0);
        // No equilibration start (255) reached the instrument.
        assertTrue(device.received.stream().noneMatch(f -> f.getIntValue("Request") == 255));
        closeTheReversedRun();
    }

    @Test
    public void aT4EquilibrationPercentsRestAfterATappedTwiceThenB() throws Exception {
        startAT4WithElsd();
        planAndStartReversed("13900000355", SeparatePurificationT4ReversedActivity.class, SeparationT4ReverDuringActivity.class);
        app.click("bt_stop"); // 228, then the column's equilibration dialog
        confirmDialog();
        View eq = ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentByTag("AirpumpWithTimeFragment").getView();
        TextView a = eq.findViewById(app.id("eta_rongji"));
        TextView b = eq.findViewById(app.id("etb_rongji"));
        // Taps A, then the time field, then A again, then B, leaving B as the field being typed
        // into.
        for (View field : new View[]{a, eq.findViewById(app.id("et_long")), a, b}) { // a tap into A, the time, A again, then B
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            field.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        // 30 in B makes A 100 − 30 = 70 after the pause.
        AppDriver.type(b, "30");
        // 6.5 s covers B's 2 s pause and a further 2 s rewrite of B by any watcher left on A. B
        // must still read "30" after that.
        long end = System.currentTimeMillis() + 6_500; // B's 2 s pause writes A, and a watcher left on A would write B 2 s later
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals("30", b.getText().toString());
        assertEquals(70, Double.parseDouble(a.getText().toString()), 0);
        closeTheReversedRun();
    }

    @Test
    public void withAutomaticOptimisationOnAT4RunKeepsItsGradient() throws Exception {
        startAT4WithElsd();
        planAndStartReversed("13900000354", SeparatePurificationT4ReversedActivity.class, SeparationT4ReverDuringActivity.class);
        app.click("bt_gradient_optimization_auto"); // 244
        // Automatic optimisation is on in the instrument's run state before the chart button is
        // tried.
        waitUntil(() -> device.runState().getIntValue("AutoUv") == 1);
        app.settle();
        // With automatic optimisation on, the gradient screen is refused and the run screen stays
        // current.
        app.click("bt_updateDataAboutChart"); // refused while it is on
        assertEquals(SeparationT4ReverDuringActivity.class, app.current.getClass());
        // The refusal is a dialog titled with `please_turn_off_the_gradient`.
        assertEquals(app.string("please_turn_off_the_gradient"), ((TextView) ShadowDialog.getLatestDialog().findViewById(app.id("title_text"))).getText().toString());
        closeTheReversedRun();
    }

    /** Closes the run and its plan, so the plan takes none of the next test's separation settings. */
    private void closeTheReversedRun() throws Exception {
        // Finishes both T4 reversed screens, whichever is current, until neither is current.
        while (app.current instanceof SeparationT4ReverDuringActivity || app.current instanceof SeparatePurificationT4ReversedActivity) {
            app.current.finish();
            app.settle();
        }
    }

    /** The instrument's home tile "f_se" -> the reversed-phase plan, with solvents A and B chosen on its HPLC page. */
    private void openAReversedPlanWithItsSolvents(String phone, Class<?> planScreen) throws Exception {
        // Seeds water and acetonitrile (403), an analytical column (413), a C18 flash column of
        // 12.5 CV (408) and both racks.
        otherPhone("13900000016",
                frame(403, "{Name:'Water',Polarity:'10.2',Density:'1'}"),
                frame(403, "{Name:'Acetonitrile',Polarity:'5.8',Density:'0.79'}"),
                frame(413, "{Name:'C18 4.6x150',FlowRate:1,ParticleDiameter:5,InnerDiameter:4.6,Length:150}"),
                frame(408, "{Name:'C18-12g',CV:12.5,FlowRateMin:10,FlowRateMax:40,LoadAmountMin:0.01,LoadAmountMax:1,ThirdCatalogue:'C18'}"),
                RACKS[0], RACKS[1])
                .close();
        connect(phone);
        // Row 5 of the home grid is the `f_se` tile, the reversed-phase plan. Its class depends on
        // the instrument type.
        AppDriver.press(child((RecyclerView) app.view("recycler_view"), 5)); // "f_se"
        app.settle();
        assertTrue(planScreen.isInstance(app.current));
        // Tab 1 of the reversed plan is its HPLC page, where A and B are chosen.
        page(1); // sample info -> HPLC info
        // As on the TLC page, A takes row 0 (water) and B row 1 (acetonitrile).
        for (int i = 0; i < 2; i++) {
            app.click(i == 0 ? "tclinfo_zhankaijiATv" : "tclinfo_zhankaijiBTv");
            RecyclerView solvents = find(shadowOf(app.app).getLatestPopupWindow().getContentView(), RecyclerView.class);
            waitUntil(() -> solvents.getAdapter().getItemCount() == 2);
            AppDriver.press(child(solvents, i));
            app.settle();
        }
    }

    /** The setting tab's column picker at the load typed: its one group (444), then its one column. */
    private void pickAColumnAt(String load) throws Exception {
        // The load is typed before the picker opens, so the group request (444) carries it.
        app.type("et_loadamout", load);
        app.click("sepset_columnTv");
        View columns = ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentByTag("columnTv").getView();
        RecyclerView groups = (RecyclerView) columns.findViewById(app.id("recy_group"));
        RecyclerView list = (RecyclerView) columns.findViewById(app.id("recy_list"));
        // One group: the seeded C18 catalogue.
        waitUntil(() -> groups.getAdapter().getItemCount() == 1);
        AppDriver.press(child(groups, 0));
        // The column list's adapter appears only after the group is pressed, so the adapter and
        // its row are both awaited.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        AppDriver.press(child(list, 0));
        app.settle();
    }

    /** Plans a reversed-phase separation on the instrument's home tile "f_se" and starts it. */
    private void planAndStartReversed(String phone, Class<?> planScreen, Class<?> runScreen) throws Exception {
        openAReversedPlanWithItsSolvents(phone, planScreen);
        // The analytical column popup lists the instrument's analytical columns (411), and the
        // single seeded one is picked.
        app.click("tv_AnalysisColumn"); // the instrument's analytical columns (411)
        waitUntil(() -> shadowOf(app.app).getLatestPopupWindow() != null
                && find(shadowOf(app.app).getLatestPopupWindow().getContentView(), RecyclerView.class).getAdapter().getItemCount() == 1);
        AppDriver.press(child(find(shadowOf(app.app).getLatestPopupWindow().getContentView(), RecyclerView.class), 0));
        app.settle();
        // The picked name replaces the field's text.
        assertEquals("C18 4.6x150", ((TextView) app.view("tv_AnalysisColumn")).getText().toString());

        // The setting tab asks the instrument for a reversed-phase gradient (205), which comes
        // back with four points.
        page(2); // -> separation setting: the instrument's reversed-phase gradient (205)
        LineChart gradient = (LineChart) app.view("chart");
        waitUntil(() -> gradient.getData() != null && gradient.getData().getDataSetCount() > 0
                && gradient.getData().getDataSetByIndex(0).getEntryCount() == 4);
        // A load of 0.5 g lies within the C18-12g's 0.01–1 g range.
        pickAColumnAt("0.5");
        chooseTheSecondRack();

        page(3); // -> preparation: the method goes to the instrument (209)
        waitUntil(() -> device.received.stream().anyMatch(f -> f.getIntValue("Request") == 209));
        JSONObject method = device.received.stream().filter(f -> f.getIntValue("Request") == 209).findFirst().get();
        assertEquals("C18-12g", method.getJSONObject("SeparateSetupInfo").getString("FlashColumn"));
        // The flow list's CV stays 12.5, matching the column's CV as seeded, and is not rounded to
        // a whole number.
        assertEquals(12.5, method.getJSONObject("SeparateSetupInfo").getJSONArray("FlowRateList").getJSONObject(0).getDoubleValue("CV"), 0); // not cut to 12
        // Volumes 5 and 3 come from the second rack, as in the normal-phase run.
        assertEquals(5, method.getJSONObject("SeparateSetupInfo").getDoubleValue("TubeVolume"), 0); // the rack chosen
        assertEquals(3, method.getJSONObject("SeparateSetupInfo").getDoubleValue("CollectionVolume"), 0);
        // Each of the four shown points' %B matches the PercentB that was sent.
        for (int i = 0; i < 4; i++) {
            Entry shown = gradient.getData().getDataSetByIndex(0).getEntryForIndex(i);
            assertEquals(shown.getY(), method.getJSONObject("SeparateSetupInfo").getJSONArray("GradientList").getJSONObject(i).getFloatValue("PercentB"), 0.01);
        }
        page(4); // -> separation
        // Confirming the start opens the run screen class given for this instrument type.
        confirmDialog();
        assertTrue(runScreen.isInstance(app.current));
        // Waits until the instrument records this phone as the run's owner.
        waitUntil(() -> phone.equals(device.runOwner()));
    }

    @Test
    public void setTheInstrumentsNameBottlesAndClock() throws Exception {
        // Sets the instrument's clock to a fixed past value (5), so the later set to the phone's
        // time can be seen to change it.
        otherPhone("13900000019", frame(5, "{DateValue:'2020-01-01 08:00:00'}")).close(); // a clock gone wrong
        connect("13900000020");
        // Tab 5 of settings holds the instrument's name, bottles and clock.
        View tab = settingsTab(5);
        TextView name = tab.findViewById(app.id("machine_nameEt"));
        // The name field is filled from the instrument (20).
        waitUntil(() -> "SepaBean machine".equals(name.getText().toString())); // 20
        // Checks that the field can be pressed as a person would, before its text is set.
        AppDriver.pressable(name, "machine_nameEt");
        // Setting the text directly sends the name (23, ID 4).
        name.setText("Bench 3"); // 23 ID 4
        waitUntil(() -> "Bench 3".equals(device.config().instrumentName()));
        RecyclerView bottles = tab.findViewById(app.id("recycler_view"));
        // The bottle list has five bottles, bottle A first.
        waitUntil(() -> bottles.getAdapter().getItemCount() == 5);
        AppDriver.tick(child(bottles, 0).findViewById(app.id("switch_button")), false); // 19: bottle A's alarm off
        // Unticking bottle A's switch turns its alarm off (19). The instrument stores it under
        // "IsAlram".
        waitUntil(() -> device.config().bottle("A").getIntValue("IsAlram") == 0);
        AppDriver.press(tab.findViewById(app.id("machineTimeSetIv"))); // 5: the phone's time
        waitUntil(() -> app.string("time_change_success").equals(ShadowToast.getTextOfLatestToast()));
        // The first ten characters of the instrument's clock (yyyy-MM-dd) match today's date on
        // the test machine.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), device.config().clock().substring(0, 10));
    }

    @Test
    public void anAgentSendsTheInstrumentsScreenTwoPictures() throws Exception {
        // Adds the account on the server and makes it an agent, which adds the agent tab (6) to
        // the instrument's settings.
        app.server.addAccount("13900000027", null, "agent27", "pa55word");
        AccountRoutes.makeAgent(app.server, "13900000027"); // the maker's back office
        // INTERNET as installing grants it, storage as the user did earlier
        shadowOf(app.app).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The pictures the instrument's screen rotates through live in this folder of the
        // instrument's files.
        java.io.File screen = new java.io.File(device.files, "opt/rotationpicture");
        java.io.File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        // The phone's pictures folder gets copies of the screen's p5 and p6 as a.png and b.png, so
        // the upload can be compared byte for byte.
        pictures.mkdirs(); // the phone's pictures: copies of the screen's 5th and 6th
        java.nio.file.Files.copy(new java.io.File(screen, "p5.png").toPath(), new java.io.File(pictures, "a.png").toPath());
        java.nio.file.Files.copy(new java.io.File(screen, "p6.png").toPath(), new java.io.File(pictures, "b.png").toPath());
        // The bytes sent are read back from the phone's copies.
        byte[][] sent = {java.nio.file.Files.readAllBytes(new java.io.File(pictures, "a.png").toPath()),
                java.nio.file.Files.readAllBytes(new java.io.File(pictures, "b.png").toPath())};
        // The account already exists on the server, so it is logged in without being created.
        app.logInExisting("13900000027", "pa55word");
        search();
        waitUntil(() -> MachineHomeActivity3.token != null);
        View tab = settingsTab(6); // the agent's tab
        // `btn_choose` selects the phone's pictures, and `btn_ftp2machine` sends them over FTP
        // into pictures 1 and 2.
        AppDriver.press(tab.findViewById(app.id("btn_choose")));
        app.settle();
        AppDriver.press(tab.findViewById(app.id("btn_ftp2machine"))); // pictures 1 and 2 deleted, then sent
        waitUntil(() -> {
            try {
                // Both p1 and p2 must equal the two copies byte for byte.
                return Arrays.equals(sent[0], java.nio.file.Files.readAllBytes(new java.io.File(screen, "p1.png").toPath()))
                        && Arrays.equals(sent[1], java.nio.file.Files.readAllBytes(new java.io.File(screen, "p2.png").toPath()));
            } catch (java.io.IOException gone) {
                // A file not yet written or just deleted counts as not arrived, so the wait goes
                // on.
                return false;
            }
        });
        app.current.finish(); // left, the screen ends its Aria registration (later uploads are not its own)
        app.settle();
    }

    /** The instrument stand-in restarted as a T4 with an ELSD detector. */
    private void startAT4WithElsd() throws Exception {
        // Stops the current instrument, whose port must be released before the T4 can listen on
        // it.
        device.stop();
        // A one-element array because the lambda can assign only into an effectively final holder.
        StubDevice[] t4 = {null};
        waitUntil(() -> { // the old one's port is free once its accepting thread has ended
            try {
                // Start fails with `IOException` while the port is still taken, and the next poll
                // retries. Software type 5 is what the app then reports.
                if (t4[0] == null) t4[0] = StubDevice.start("SepaBean machine", "T4-0007", 5, true);
            } catch (java.io.IOException e) {
                // not yet
            }
            // The wait ends once a start has succeeded. After that the holder is never restarted.
            return t4[0] != null;
        });
        // Every later use of `device` in this test goes to the T4.
        device = t4[0];
    }

    @Test
    public void aT4WithAnElsdDetectorShowsItsScreensAndTakesElsdSettings() throws Exception {
        startAT4WithElsd();
        connect("13900000021");
        // The T4 reports software type 5.
        assertEquals(5, TempDatas.softwarType);
        // On a T4 with ELSD, settings tab 6 is the ELSD page.
        View elsd = settingsTab(6); // the ELSD tab (ElsdUVType 1)
        // Tab 5 on a T4 is `MachineSetT4Fragment` rather than the standard fragment.
        assertTrue(((MachineSetActivity) app.current).fragmentMap.get(5) instanceof MachineSetT4Fragment);
        TextView temperature = elsd.findViewById(app.id("et_temp"));
        // The ELSD temperature is loaded from the instrument (21).
        waitUntil(() -> "40".equals(temperature.getText().toString())); // 21
        // Typing 60 sends it (22, ID 1), and the instrument stores 60 under ELSD setting 1.
        AppDriver.type(temperature, "60"); // 22 ID 1
        waitUntil(() -> device.config().elsd(1) == 60);
    }

    @Test
    public void aT4ClockSetIsReportedAfterTheSettingsAreClosed() throws Exception {
        // Same check as the standard instrument, with the T4 settings fragment on tab 5.
        startAT4WithElsd();
        connect("13900000361");
        theClockSetIsReportedAfterTheSettingsAreClosed(MachineSetT4Fragment.class);
    }

    @Test
    public void aClockSetIsReportedAfterTheSettingsAreClosed() throws Exception {
        // The standard instrument's tab 5 fragment is `MachineSetFragment`.
        connect("13900000356");
        theClockSetIsReportedAfterTheSettingsAreClosed(com.zennetro.chembeango.fragment.device.MachineSetFragment.class);
    }

    /** Settings tab 5 (of this class) -> the clock set, and the settings closed before the instrument answers. */
    private void theClockSetIsReportedAfterTheSettingsAreClosed(Class<?> screen) throws Exception {
        // Opens settings on tab 5 and checks that its fragment is of the given class.
        View tab = settingsTab(5);
        assertTrue(screen.isInstance(((MachineSetActivity) app.current).fragmentMap.get(5)));
        AppDriver.press(tab.findViewById(app.id("machineTimeSetIv"))); // 5
        // Leaves settings before the instrument's answer to the clock set (5) arrives.
        app.current.finish(); // left at once: the answer comes to a screen that is gone
        app.settle();
        // The success toast still appears although the settings screen is gone.
        waitUntil(() -> app.string("time_change_success").equals(ShadowToast.getTextOfLatestToast()));
        // Leaving settings returns to the instrument's home, which stays current.
        assertTrue(app.current instanceof MachineHomeActivity3);
    }

    @Test
    public void aT4SettingsTabOpenedAgainRunsOneClock() throws Exception {
        // The T4 settings fragment, checked for a single running clock.
        startAT4WithElsd();
        connect("13900000357");
        theSettingsTabOpenedAgainRunsOneClock(MachineSetT4Fragment.class);
    }

    @Test
    public void aSettingsTabOpenedAgainRunsOneClock() throws Exception {
        // The standard settings fragment, checked for a single running clock.
        connect("13900000358");
        theSettingsTabOpenedAgainRunsOneClock(com.zennetro.chembeango.fragment.device.MachineSetFragment.class);
    }

    /** Settings tab 5 (of this class) -> tab 0, where the pager drops tab 5's view -> tab 5 again: only the new view's clock ticks. */
    private void theSettingsTabOpenedAgainRunsOneClock(Class<?> screen) throws Exception {
        // Keeps the first page view, to compare it with the view made after the pager drops it.
        View before = settingsTab(5);
        androidx.fragment.app.Fragment settings = ((MachineSetActivity) app.current).fragmentMap.get(5);
        // Reads the fragment's private field named `subscribe` by reflection. `getDeclaredField`
        // looks only in the class given, which must declare it.
        java.lang.reflect.Field clock = screen.getDeclaredField("subscribe");
        clock.setAccessible(true);
        // The clock subscription of the first view.
        io.reactivex.disposables.Disposable first = (io.reactivex.disposables.Disposable) clock.get(settings);
        // Going to tab 0 makes the pager drop tab 5's view, and going back to tab 5 makes a new
        // one.
        app.pressTab("layout_tab", 0, "viewpager");
        app.pressTab("layout_tab", 5, "viewpager");
        assertTrue(settings.getView() != null && settings.getView() != before); // made anew, with a clock of its own
        // The fragment now holds a different subscription for the new view.
        assertTrue(clock.get(settings) != first);
        // The first view's subscription must be disposed, or two clocks would tick at once.
        assertTrue("the first view's clock still ticks", first.isDisposed());
        app.current.finish();
        app.settle();
    }

    @Test
    public void aT4SettingsTurnedAwayFromTheirTabCloseWithoutACrash() throws Exception {
        startAT4WithElsd();
        connect("13900000359");
        settingsTabTurnedAwayFromCloses();
    }

    @Test
    public void settingsTurnedAwayFromTheirTabCloseWithoutACrash() throws Exception {
        connect("13900000360");
        settingsTabTurnedAwayFromCloses();
    }

    /** Settings tab 5 -> tab 0, where the pager drops tab 5's view -> the phone turns -> the settings closed. */
    private void settingsTabTurnedAwayFromCloses() throws Exception {
        // Opens settings on tab 5 so its fragment exists, then moves to tab 0 so that its view is
        // dropped.
        settingsTab(5);
        app.pressTab("layout_tab", 0, "viewpager");
        // `recreate` restores tab 5's fragment without a view, and the activity is rebuilt.
        app.current.recreate(); // the phone turns: tab 5 is made again without its view
        app.settle();
        // The app's own activity list holds the rebuilt screen last, and the driver's `current` is
        // pointed at it.
        List<Activity> screens = com.zennetro.chembeango.ActivityManager.getInstance().getActivityList();
        app.current = screens.get(screens.size() - 1); // the screen made again
        assertTrue(app.current instanceof MachineSetActivity);
        // Finishing the rebuilt settings must not crash and must return to the instrument's home.
        app.current.finish();
        app.settle();
        assertTrue(app.current instanceof MachineHomeActivity3);
    }

    @Test
    public void prepareTheInstrumentBeforeTheRun() throws Exception {
        plan("13900000022");
        // Takes the preparation page's fragment among the activity's fragments and its grid of
        // preparation steps.
        View tiles = ((FragmentActivity) app.current).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SeparationReadyTabWithRecyclerFragment_).findFirst().get().getView();
        RecyclerView list = tiles.findViewById(app.id("recycler_view"));
        // Row 0 cleans the lines (212): A and B for one minute each at 20 mL/min.
        AppDriver.press(child(list, 0)); // clean the lines: A and B a minute each (212)
        app.settle();
        assertTrue(app.current instanceof CleanPipeAc);
        app.type("et_A_time", "1");
        app.type("et_B_time", "1");
        app.type("et_flowrate", "20");
        // Tapping the circular progress view starts the cleaning.
        app.click("cirleProgressView");
        View panel = app.view("cl");
        // The panel `cl` is hidden when the cleaning is done.
        waitUntil(() -> panel.getVisibility() == View.GONE); // done
        // The first entry in the instrument's preparation log names both solvents, in A, B order.
        assertEquals("clean Hexane,Ethyl acetate", device.prep().done().get(0));
        app.current.finish();
        app.settle();

        // Row 1 confirms that the flash column is installed (216).
        AppDriver.press(child(list, 1)); // the flash column is in (216)
        app.settle();
        app.click("bt_complete");
        waitUntil(() -> device.prep().columnInstalled());
        app.current.finish();
        app.settle();

        // Row 2 conditions the column (222): 80/20 A/B, 3 CV at 20 mL/min.
        AppDriver.press(child(list, 2)); // condition it: 80/20, 3 CV at 20 mL/min (222)
        app.settle();
        assertTrue(app.current instanceof RunZhuAc);
        app.type("eta_rongji", "80");
        app.type("etb_rongji", "20");
        app.type("et_long", "3");
        app.type("et_flowrate", "20");
        app.click("bt_start");
        LineChart chart = (LineChart) app.view("chart");
        // Waits for both the instrument's log entry and at least one point on the conditioning
        // chart.
        waitUntil(() -> device.prep().done().contains("condition 3 CV") && chart.getData().getDataSetByIndex(0).getEntryCount() > 0);
        // The `complete_rz` toast reports that the conditioning ended.
        waitUntil(() -> app.string("complete_rz").equals(ShadowToast.getTextOfLatestToast()));
        app.current.finish(); // leaving the screen stops the conditioning (224), which has ended
        app.settle();
        // The stop (224) sent on leaving the screen has reached the instrument.
        waitUntil(() -> device.received.stream().anyMatch(f -> f.getIntValue("Request") == 224));
        app.settle(); // its answer
        // The preparation log holds exactly these three steps, in the order they were done.
        assertEquals(Arrays.asList("clean Hexane,Ethyl acetate", "column installed", "condition 3 CV"), device.prep().done());
    }

    @Test
    public void editTheGradientBeforeTheRun() throws Exception {
        setUpSeparation("13900000023");
        // The label is the first child of the column field's parent, next to "SW-12g".
        TextView label = (TextView) ((ViewGroup) app.view("sepset_columnTv").getParent()).getChildAt(0); // beside "SW-12g"
        assertTrue(label.isShown() && label.getWidth() > 0 && app.string("fenlizhu").equals(label.getText().toString()));
        // Label and field share a baseline: each view's top plus its baseline gives the same y.
        assertEquals(label.getTop() + label.getBaseline(), app.view("sepset_columnTv").getTop() + app.view("sepset_columnTv").getBaseline()); // on the label's line
        LineChart gradient = (LineChart) app.view("chart");
        // The gradient chart must be fully visible on the setting tab.
        seenWhole("chart");
        // A tap at (500, 300) on the chart opens the gradient editor.
        gradient.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 300, 0));
        gradient.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 500, 300, 0));
        app.settle();
        assertTrue(app.current instanceof DeviceAboutChartActivity);
        // Adds a point 10 CV after the last one, at the same %B.
        app.click("bt_add"); // a point 10 CV after the last, at its %B
        app.current.finish();
        app.settle();
        // Back on the setting tab, the chart shows five points.
        waitUntil(() -> gradient.getData().getDataSetByIndex(0).getEntryCount() == 5);
        // `send` moves to preparation and checks that all five shown points were sent.
        send();
        JSONObject method = device.received.stream().filter(f -> f.getIntValue("Request") == 209).findFirst().get();
        com.alibaba.fastjson.JSONArray sent = method.getJSONObject("SeparateSetupInfo").getJSONArray("GradientList");
        // Point 4's CV is point 3's plus 10, and its PercentB equals point 3's.
        assertEquals(sent.getJSONObject(3).getDoubleValue("CV") + 10, sent.getJSONObject(4).getDoubleValue("CV"), 0.01);
        assertEquals(sent.getJSONObject(3).getDoubleValue("PercentB"), sent.getJSONObject(4).getDoubleValue("PercentB"), 0.01);
    }

    @Test
    public void aClearedFlowRateIsAskedForBeforeTheGradientOpens() throws Exception {
        setUpSeparation("13900000060");
        // Clearing the flow rate field makes the chart tap check the rate first.
        app.type("et_speed", "");
        LineChart gradient = (LineChart) app.view("chart");
        gradient.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 300, 0));
        gradient.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 500, 300, 0));
        app.settle();
        // The `rate_range` toast appears, and the gradient editor does not open.
        assertEquals(app.string("rate_range"), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current instanceof SeparatePurificationActivity);
        app.current.finish(); // left, its screens no longer take the events of later tests
        app.settle();
    }

    @Test
    public void sendAMethodFileToTheInstrument() throws Exception {
        MineScreens mine = new MineScreens(app);
        mine.logInToMine("13900000024", "pa55word");
        // Method files are read from a "methods" folder in the app's external files directory.
        java.io.File methods = new java.io.File(app.app.getExternalFilesDir(null), "methods");
        methods.mkdirs();
        // Two distinct small JSON methods, so each upload can be matched to its file.
        String[] sent = {"{\"GradientList\":[]}", "{\"GradientList\":[5]}"};
        for (int f = 0; f < 2; f++) java.nio.file.Files.write(new java.io.File(methods, "flash-" + f + ".json").toPath(), sent[f].getBytes(StandardCharsets.UTF_8));
        // Entry 6 of the Mine screen is "My SP files".
        mine.mine(6); // My SP files
        app.click("spFile_methodTopLy"); // opens the method files
        // Both files are uploaded in one session. The second upload checks that the first left the
        // screens ready for another.
        for (int f = 0; f < 2; f++) { // one file, then the other in the same session
            ListView files = mine.list("spFile_methodLv");
            AppDriver.pressItem(files, f);
            // The file's menu is an alert dialog whose item 0 is "upload", which opens the
            // instrument search.
            AppDriver.pressItem(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0); // "upload"
            app.settle();
            assertTrue(app.current instanceof DeviceListActivity);
            ListView instruments = (ListView) app.view("listView");
            waitUntil(() -> instruments.getAdapter().getCount() == 1);
            // The search ends 2 s after it starts. Advancing 3 s lets its progress dialog close.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the search's 2 s end
            waitUntil(DeviceJobsTest::noDialogShows);
            AppDriver.pressItem(instruments, 0);
            // Confirming logs in to the instrument (153) and sends the file (308).
            AppDriver.press(ShadowDialog.getLatestDialog().findViewById(app.id("tip_dialog_confirmTv"))); // 153, then 308
            // `arrived` is final so the lambda can compare the instrument's file count with it: 1
            // after the first round, 2 after the second.
            long arrived = f + 1;
            waitUntil(() -> Arrays.stream(new String[]{"flash-0.json", "flash-1.json"}).filter(n -> device.config().methodFile(n) != null).count() == arrived);
            app.current.finish(); // back to the files
            app.settle();
        }
        // Each file on the instrument equals what was written, by content.
        for (int f = 0; f < 2; f++) assertEquals(sent[f], new String(device.config().methodFile("flash-" + f + ".json"), StandardCharsets.UTF_8));
    }

    @Test
    public void resumeMyInterruptedRun() throws Exception {
        // INTERNET as installing grants it, storage as the user did earlier (the chart's download)
        shadowOf(app.app).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        app.logIn("13900000025", "pa55word");
        // The password stored by the app's login is used for the other phone, so both are the same
        // account on the instrument.
        String password = app.app.getSharedPreferences("chembean", Context.MODE_PRIVATE).getString("password", null);
        // my run, started from my other phone, which then went away
        Socket other = otherPhone("13900000025", password, frame(209, "{SeparateSetupInfo:{GradientList:[{Time:0,PercentB:5},{Time:60,PercentB:60}]}}"),
                frame(226, "{}"));
        // The run goes on until the instrument holds more than 20 chart rows, and only then does
        // the other phone leave.
        waitUntil(() -> JSON.parseObject(device.runChart()).getJSONArray("SpectrumDate").size() > 20);
        other.close();
        search();
        waitUntil(() -> MachineHomeActivity3.token != null);
        // the points from before I reconnect (a header row, then No, CV, A, B)
        com.alibaba.fastjson.JSONArray held = JSON.parseObject(device.runChart()).getJSONArray("SpectrumDate");
        // Reconnecting with the app as the run's owner asks whether to restore (`restore_des`).
        assertTrue(dialogText().contains(app.string("restore_des")));
        // Confirming sends Recover 1 (200) and then asks for the run's parameters (276) and chart
        // (275).
        confirmDialog(); // 200 {Recover 1}, then the run's parameters (276) and its chart so far (275)
        assertTrue(app.current instanceof RestoreActivity);
        waitUntil(() -> device.received.stream().anyMatch(f -> f.getIntValue("Request") == 275));
        LineChart chart = (LineChart) app.view("chart");
        // `held` includes a header row, so waiting for `held.size()` points means at least one
        // point beyond those held. For example, 25 rows hold 24 points and the wait is for 25.
        waitUntil(() -> chart.getData().getDataSetByLabel("A-mAu", true) != null
                && chart.getData().getDataSetByLabel("A-mAu", true).getEntryCount() >= held.size()); // and the points go on here
        // Starts at 1 to skip the header. Column 1 of each row is CV, which becomes the x of entry
        // i − 1.
        for (int i = 1; i < held.size(); i++) {
            assertEquals(held.getJSONArray(i).getFloatValue(1), chart.getData().getDataSetByLabel("A-mAu", true).getEntryForIndex(i - 1).getX(), 0.001);
        }
    }

    @Test
    public void updateTheInstrumentsSoftware() throws Exception {
        // INTERNET as installing grants it, storage as the user did earlier
        shadowOf(app.app).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // `MineScreens` drives the Mine tab for the login and the menu entries.
        MineScreens mine = new MineScreens(app);
        mine.logInToMine("13900000026", "pa55word");
        // Entry 5 of Mine lists the instrument types, in a dialog fragment tagged
        // "DialogFragment_ChooseDevices_".
        mine.mine(5); // the instrument types
        androidx.fragment.app.DialogFragment types = (androidx.fragment.app.DialogFragment) ((FragmentActivity) mine.main)
                .getSupportFragmentManager().findFragmentByTag("DialogFragment_ChooseDevices_");
        // Row 1 is SepaBean, type 3, whose 3.2.0 package the server offers.
        AppDriver.press(child((RecyclerView) types.getDialog().findViewById(app.id("recycler_view")), 1)); // SepaBean (type 3)
        app.settle();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog);
        // The download prompt is a `SweetAlertDialog`, and its confirm downloads the package.
        confirmDialog(); // download the server's 3.2.0
        // The package is saved under `DOWNLOAD_PATH` with a name built from type 3 and version
        // 3.2.0.
        java.io.File zip = new java.io.File(com.zennetro.chembeango.fragment.mine.DevicesSoftUpdateFragment.DOWNLOAD_PATH, "sepabean_3_3.2.0.zip");
        RecyclerView packages = (RecyclerView) app.view("recycler_view");
        waitUntil(() -> "download complete".equals(((TextView) child(packages, 0).findViewById(app.id("tv_checkupdate"))).getText().toString()));
        // Pressing the downloaded package opens the list of instruments found on the LAN.
        AppDriver.press(child(packages, 0)); // -> the instruments on the LAN
        app.settle();
        RecyclerView instruments = (RecyclerView) app.view("recycler_view");
        waitUntil(() -> instruments.getAdapter().getItemCount() == 1);
        AppDriver.press(child(instruments, 0));
        // Confirming uploads the package to the instrument's FTP.
        confirmDialog(); // the package goes to the instrument's FTP
        waitUntil(() -> "upload complete".equals(((TextView) child(instruments, 0).findViewById(app.id("tv_checkupdate"))).getText().toString()));
        java.io.File arrived = new java.io.File(device.files, "sdcard/update/upgradePackage/sepabean_3_3.2.0.zip");
        // The uploaded file equals the downloaded one byte for byte.
        assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(zip.toPath()), java.nio.file.Files.readAllBytes(arrived.toPath())));
        // then over telnet: unzipped in the instrument's folder, and the instrument rebooted
        assertEquals("type=3\nversion=3.2.0\n", new String(java.nio.file.Files.readAllBytes(
                new java.io.File(device.files, "sdcard/update/upgradePackage/version.txt").toPath()), java.nio.charset.StandardCharsets.UTF_8));
        // Over telnet the package is unzipped (its version.txt holds type 3 and version 3.2.0) and
        // the instrument is rebooted exactly once.
        assertEquals(1, device.telnet.reboots());
        // the instrument, restarted, now reports the version installed: its screen shows it (153)
        while (app.current != mine.main) {
            // Finishes screens back to the Mine activity, then reconnects from Home so the new
            // login reply is read.
            app.current.finish();
            app.settle();
        }
        app.pressMainTab(0);
        search();
        waitUntil(() -> MachineHomeActivity3.token != null);
        // The version shown comes from the login reply (153) after the update.
        assertEquals(String.format(app.string("device_version"), "3.2.0"), ((TextView) app.view("tv_device_version")).getText().toString());
    }

    @Test
    public void anUpdateTheInstrumentsShellDoesNotTakeIsNotShownAsDone() throws Exception {
        // The same permissions as for the update above.
        shadowOf(app.app).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // With telnet stopped, the upload can succeed while the unzip and reboot cannot.
        device.telnet.stop(); // the instrument's telnet is off
        MineScreens mine = new MineScreens(app);
        mine.logInToMine("13900000526", "pa55word");
        mine.mine(5);
        androidx.fragment.app.DialogFragment types = (androidx.fragment.app.DialogFragment) ((FragmentActivity) mine.main)
                .getSupportFragmentManager().findFragmentByTag("DialogFragment_ChooseDevices_");
        AppDriver.press(child((RecyclerView) types.getDialog().findViewById(app.id("recycler_view")), 1));
        app.settle();
        RecyclerView packages = (RecyclerView) app.view("recycler_view");
        // The downloaded package stays on disk between tests, so a new download is made only when
        // none is there.
        if (!new java.io.File(com.zennetro.chembeango.fragment.mine.DevicesSoftUpdateFragment.DOWNLOAD_PATH, "sepabean_3_3.2.0.zip").exists()) {
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog);
            confirmDialog(); // download it (else the package an earlier update downloaded is listed)
            waitUntil(() -> "download complete".equals(((TextView) child(packages, 0).findViewById(app.id("tv_checkupdate"))).getText().toString()));
        }
        // Exactly one package is listed, whether just downloaded or left by an earlier test.
        waitUntil(() -> packages.getAdapter().getItemCount() == 1);
        AppDriver.press(child(packages, 0));
        app.settle();
        RecyclerView instruments = (RecyclerView) app.view("recycler_view");
        waitUntil(() -> instruments.getAdapter().getItemCount() == 1);
        AppDriver.press(child(instruments, 0));
        confirmDialog(); // uploaded, but not unzipped nor rebooted
        TextView state = child(instruments, 0).findViewById(app.id("tv_checkupdate"));
        // Waits for either final state, so a success would fail the assertion instead of timing
        // out.
        waitUntil(() -> Arrays.asList("upload complete", "update failed").contains(state.getText().toString()));
        assertEquals("update failed", state.getText().toString());
        // The instrument was never rebooted.
        assertEquals(0, device.telnet.reboots());
    }

    @Test
    public void editALoadingColumnKeepsItsFractionalWeight() throws Exception {
        // Seeds a loading column of 12.5 g with Hexane as its solvent (418).
        otherPhone("13900000237", frame(418, "{Name:'SL-5',Weight:12.5,Solvent:'Hexane'}")).close(); // a loading column of 12.5 g
        connect("13900000238");
        // Tab 2 of settings lists the loading columns.
        RecyclerView list = (RecyclerView) settingsTab(2).findViewById(app.id("recycler_view"));
        waitUntil(() -> list.getAdapter().getItemCount() > 0 && child(list, 0) != null);
        AppDriver.press(child(list, 0)); // its form, to edit it
        app.settle();
        assertTrue(app.current instanceof AddAndUpdateSeparationColumnActivity);
        RecyclerView form = find(app.current.getWindow().getDecorView(), RecyclerView.class);
        // The edit form shows "12.5" in row 1, not a rounded weight.
        assertEquals("12.5", ((TextView) child(form, 1).findViewById(app.id("et_input"))).getText().toString());
        // Three rows, so the save is row 3's button. Nothing changes, and the save is sent (420).
        fillForm(null, null, null); // saved unchanged (420)
        waitUntil(() -> app.current instanceof MachineSetActivity);
        // The instrument still holds a weight of 12.5 after the save.
        assertEquals(12.5, device.rows(416).get(0).getDoubleValue("Weight"), 0);
    }

    @Test
    public void aLoadingColumnRefusedAsExistingIsSavedUnderAnotherName() throws Exception {
        // Seeds Hexane and a loading column named SL-5, so a new SL-5 is refused.
        otherPhone("13900000249", frame(403, "{Name:'Hexane',Polarity:'0.1',Density:'0.66'}"),
                frame(418, "{Name:'SL-5',Weight:12.5,Solvent:'Hexane'}")).close();
        connect("13900000250");
        addOnTab(2, AddAndUpdateSeparationColumnActivity.class);
        RecyclerView form = find(app.current.getWindow().getDecorView(), RecyclerView.class);
        // Row 2 of the loading column form opens a popup of the instrument's solvents.
        AppDriver.press(child(form, 2)); // its solvent, from the instrument's
        RecyclerView solvents = find(shadowOf(app.app).getLatestPopupWindow().getContentView(), RecyclerView.class);
        waitUntil(() -> solvents.getAdapter().getItemCount() == 1);
        AppDriver.press(child(solvents, 0));
        app.settle();
        // SL-5 with weight 10: the instrument refuses it as existing, and the form stays open.
        fillForm("SL-5", "10", null); // refused, the form stays open
        waitUntil(() -> "操作失败,已存在".equals(ShadowToast.getTextOfLatestToast()));
        // The save button in row 3 is re-enabled after the refusal, so the retry waits for it.
        waitUntil(child(form, 3).findViewById(app.id("button3"))::isEnabled);
        // Only the name changes to SL-6. The weight and solvent are kept.
        fillForm("SL-6", null, null);
        waitUntil(() -> app.current instanceof MachineSetActivity);
        // The instrument now holds both SL-5 and SL-6.
        assertEquals(2, device.rows(416).size());
    }

    @Test
    public void aFlashColumnSizeOfOnlyASignAndAPointIsRefused() throws Exception {
        connect("13900000239");
        addOnTab(1, AddAndUpdateFenLiZhuActivity.class);
        // Row 3 (inner diameter) holds only "-.", a sign and a point with no digit.
        fillForm("SW-4g", null, "Silica", "-.", "5", "10", "4", "0.01", "0.4", "200", "5", "15");
        // The toast ends with `not_only_symbol`, the form stays open and nothing is stored (406).
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(app.string("not_only_symbol")));
        assertTrue(app.current instanceof AddAndUpdateFenLiZhuActivity);
        assertEquals(0, device.rows(406).size());
    }

    @Test
    public void aTubeRackVolumeOfOnlyASignAndAPointIsRefused() throws Exception {
        connect("13900000240");
        addOnTab(4, AddAndUpdateShiGuanJiaActivity.class);
        // Row 1 of the rack form holds only "+." and the other values are valid.
        fillForm("24x1g", "+.", "2", "12", "88", "6", "4", "-4", "30", "12", "12");
        confirmDialog(); // wether_save
        // After `wether_save` is confirmed, the toast ends with `not_only_symbol` and no rack is
        // stored (431).
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(app.string("not_only_symbol")));
        assertTrue(app.current instanceof AddAndUpdateShiGuanJiaActivity);
        assertEquals(0, device.rows(431).size());
    }

    @Test
    public void anElsdTemperatureAboveTheRangeIsSentClampedAndNotOverAndOver() throws Exception {
        // The ELSD tab exists only on the T4 with ELSD.
        startAT4WithElsd();
        connect("13900000048");
        TextView temperature = settingsTab(6).findViewById(app.id("et_temp")); // the ELSD tab
        waitUntil(() -> "40".equals(temperature.getText().toString())); // 21
        // 150 is above the range, so 100 is sent (22, ID 1) and the field shows 100.
        AppDriver.type(temperature, "150"); // 22 ID 1, clamped to 100
        waitUntil(() -> device.config().elsd(1) == 100 && "100".equals(temperature.getText().toString()));
        // Counts the ELSD temperature frames received so far.
        java.util.function.LongSupplier sent = () -> device.received.stream()
                .filter(f -> f.getIntValue("Request") == 22 && f.getIntValue("ID") == 1).count();
        long before = sent.getAsLong();
        // 7 s covers the field's 2 s pause three times over.
        long end = System.currentTimeMillis() + 7_000; // the field's 2 s pause three times over
        waitUntil(() -> System.currentTimeMillis() > end);
        // At most one more temperature frame was sent, so writing back "100" does not make the
        // field send again and again.
        assertTrue(sent.getAsLong() + " temperatures sent", sent.getAsLong() <= before + 1);
    }
}
