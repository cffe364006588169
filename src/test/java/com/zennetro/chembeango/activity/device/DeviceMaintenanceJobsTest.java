/*
 * Drives the Android app under Robolectric through the instrument's maintenance, log, report,
 * method, self-check and networking screens, and checks both what the screens show and which JSON
 * frames the instrument side received. setUp clears process-wide singletons so each test starts
 * from a fresh app. Most tests call connect to log in and reach the instrument's home grid. Some
 * call it with -1 and first push runs or methods through otherPhone, which opens a raw framed TCP
 * session as a second phone, and only then open a grid item. http calls the instrument's REST port
 * with the token that connect waits for, so it only works after connect.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.run.AppDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zennetro.chembeango.run.AppDriver.child;
import static com.zennetro.chembeango.run.AppDriver.find;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;

import com.zennetro.chembeango.base.chat.ChatContext;
import com.zennetro.chembeango.fragment.device.CBGMethodsFragment;
import com.zennetro.chembeango.fragment.device.CleanDeviceFragment;
import com.zennetro.chembeango.fragment.device.CollectionNeedlesFragment;
import com.zennetro.chembeango.base.socket.netty.NettyService;
import com.zennetro.chembeango.database.DBManager;
import com.zennetro.chembeango.database.LocalMethodsHasUploadTest;
import com.zennetro.chembeango.presenter.api.HttpClient;
import com.zennetro.chembeango.presenter.http.Factory;
import com.zennetro.chembeango.presenter.model.ViewModel.GroupNetworkViewModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import stubdevice.StubDevice;
import stubserver.DataRoutes;

/** The instrument's maintenance, logs, reports and methods through the app's screens, against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMaintenanceJobsTest extends InstrumentTestBase {
    /**
     * Runs before every test and clears static state by reflection. The EventBus and HttpClient
     * singletons are nulled first, then the Factory service map, the database manager and
     * ChatContext are reset, so this test's app builds all of them anew.
     */
    @Before
    public void setUp() throws Exception {
        // process-wide state of earlier tests' apps, as a new start of the app has it: the event bus (earlier
        // tests' method lists, never destroyed, still registered: each asks the instrument's methods of its own
        // and takes this screen's answer), the database and the retrofit service (its GET answers kept 60 s)
        for (Field f : new Field[]{EventBus.class.getDeclaredField("defaultInstance"),
                HttpClient.class.getDeclaredField("mInstance")}) {
            // Both fields are private statics, so access must be opened before writing. Writing
            // null with a null target clears the static itself.
            f.setAccessible(true);
            f.set(null, null);
        }
        // The map is cleared in place rather than replaced, so it stays the same object but no
        // longer holds any service built by an earlier test.
        Field services = Factory.class.getDeclaredField("m_service");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
        // Reset before ChatContext.init so that nothing initialised here binds to an earlier
        // test's database manager.
        LocalMethodsHasUploadTest.resetDBManager();
        // Binds ChatContext to this test's application object, the one that setUp's resets now
        // leave in place.
        ChatContext.init(app.app);
        GroupNetworkViewModel.token = ""; // a static of an earlier test's screen
    }

    /** Home -> Instrument -> search -> connect: the instrument's screen, logged in to it; then its grid item. */
    private void connect(String phone, int gridItem) throws Exception {
        // Every account logs in with the same fixed password. The phone number keeps each test's
        // account apart on the instrument.
        app.logIn(phone, "pa55word");
        // The first item of the home grid opens the instrument search screen.
        AppDriver.press(child((RecyclerView) app.view("recycler_view"), 0));
        app.settle();
        app.click("bt_search_device");
        ListView rows = (ListView) app.view("listView");
        // The search must list exactly one instrument. Any other count leaves waitUntil waiting,
        // as its condition never becomes true.
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        // Chooses that row's tv_noFlash action and confirms it in the dialog that opens, which
        // starts the connection.
        AppDriver.press(child(rows, 0).findViewById(app.id("tv_noFlash")));
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(app.id("confirm_button")));
        app.settle();
        // Robolectric only records a started service's intent. The test therefore builds
        // NettyService from that intent and runs its create and startCommand itself, with flags 0
        // and start id 1.
        service = Robolectric.buildService(NettyService.class, shadowOf(app.app).getNextStartedService()).create().startCommand(0, 1);
        // A non-null static token marks the login to the instrument as done. http and networkMenu
        // depend on it.
        waitUntil(() -> MachineHomeActivity3.token != null);
        // A negative gridItem stops on the instrument's home grid. Callers such as
        // openARunsReportExportItThenDeleteTheRun do this so they can push runs through another
        // phone before opening the reports item.
        if (gridItem >= 0) grid(gridItem);
    }

    /**
     * Presses the item at this position of the current screen's recycler_view and settles. It
     * assumes the instrument's home grid is in front.
     */
    private void grid(int item) throws Exception {
        AppDriver.press(child((RecyclerView) app.view("recycler_view"), item));
        app.settle();
    }

    @Test
    public void readTheInstrumentsSystemLogAndDownloadIt() throws Exception {
        // Grid item 2 opens the report-and-logs screen, which must list exactly one log before it
        // is pressed.
        connect("13900000101", 2); // "systemLog"
        assertTrue(app.current instanceof ReportLogsActivity);
        ListView logs = (ListView) app.view("listView");
        waitUntil(() -> logs.getAdapter().getCount() == 1);
        AppDriver.pressItem(logs, 0);
        // Confirming the tip dialog starts the download. The success toast is the signal that the
        // file was written.
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(app.id("tip_dialog_confirmTv")));
        waitUntil(() -> app.string("downLogSucess").equals(ShadowToast.getTextOfLatestToast()));
        File dir = new File(((ReportLogsActivity) app.current).getStorageDieFile("spbLog").getPath());
        // Only files whose names end with the instrument's number and ".log" count. Exactly one
        // must be found in the spbLog storage folder.
        File[] got = dir.listFiles((d, n) -> n.endsWith("@SB-0042.log"));
        assertEquals(1, got.length);
        // the instrument's log over its FTP: the requests this phone sent it
        assertTrue(new String(Files.readAllBytes(got[0].toPath())).contains("request 580"));
    }

    @Test
    public void purgeTheInstrumentWithAirAndStop() throws Exception {
        // The other phone's socket stays open for the whole try block, so its purge keeps running
        // until it sends 565 itself.
        try (Socket other = otherPhone("13900000199", frame(564))) { // another phone purges now
            connect("13900000102", 1); // "instrument_maintenance"
            assertTrue(app.current instanceof MachineMaintainActivity2);
            TextView state = (TextView) app.view("airpump_stateTv");
            app.click("airpump_commitBt"); // 564: refused while the other purge runs
            waitUntil(() -> app.string("air_failed").equals(ShadowToast.getTextOfLatestToast()));
            // After the refusal the state label still offers to start the purge.
            assertEquals(app.string("click_to_air"), state.getText().toString());
            send(other, frame(565));
            app.click("airpump_commitBt");
            // The count spans both phones' frames: the other phone's 564, this phone's refused 564
            // and its accepted 564 make 3.
            waitUntil(() -> device.received.stream().filter(f -> f.getIntValue("Request") == 564).count() == 3);
            assertEquals(app.string("airing"), state.getText().toString());
            app.click("airpump_commitBt"); // 565
            // Likewise for the stop: the other phone's 565 plus this phone's 565 make 2.
            waitUntil(() -> device.received.stream().filter(f -> f.getIntValue("Request") == 565).count() == 2);
            assertEquals(app.string("click_to_air"), state.getText().toString());
        }
    }

    @Test
    public void openARunsReportExportItThenDeleteTheRun() throws Exception {
        // -1 keeps the test on the grid so the run can be created before the reports list is first
        // loaded.
        connect("13900000103", -1); // the first account on the instrument: its admin
        // The other phone must log in as this same account, so it reuses the password the app
        // saved in its "chembean" preferences. The default is empty.
        String password = app.app.getSharedPreferences("chembean", Context.MODE_PRIVATE).getString("password", "");
        // a separation of project P-7, run and stopped from this account's other phone
        otherPhone("13900000103", password, frame(209, "SampleInfo", JSON.parseObject("{Project:'P-7',TargetName:'T-1'}"),
                "SeparateSetupInfo", JSON.parseObject("{FlashColumn:'SW-12g',GradientList:[{Time:0,PercentB:5},{Time:10,PercentB:60}]}")),
                frame(226), frame(228)).close();
        grid(3); // "deviceReport"
        ListView rows = find(app.view("base_myPtrListView"), ListView.class);
        // The pull-to-refresh list counts its footer rows too, so data rows are getCount minus
        // footers. Here exactly 1 must be the run just stopped.
        waitUntil(() -> rows.getAdapter() != null && rows.getCount() - rows.getFooterViewsCount() == 1);
        AppDriver.pressItem(rows, 0); // the report over the instrument's FTP
        waitUntil(() -> settled() instanceof ReportDetailAtivity);
        waitUntil(() -> ((TextView) app.view("report_projectTv")).getText().toString().endsWith("P-7"));
        assertTrue(((TextView) app.view("report_columnTv")).getText().toString().endsWith("SW-12g"));
        // Closes the report and goes back to the list, which stays in the local variable rows.
        app.current.finish();
        app.settle();

        // Ticking the row's checkbox selects it. Both the export and the delete below act on the
        // selection.
        AppDriver.press(child(rows, 0).findViewById(app.id("checkbox")));
        app.click("fab_ex"); // 8012 history/exportzip: the report in a zip saved on the phone
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(app.id("confirm_button")));
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "SantaiRecord");
        // The export must leave exactly one non-empty file in SantaiRecord.
        waitUntil(() -> saved.list() != null && saved.list().length == 1 && saved.listFiles()[0].length() > 0);
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(saved.listFiles()[0])) {
            // Only the zip's first entry is read. It must carry the run's project name.
            assertTrue(new String(zip.getInputStream(zip.entries().nextElement()).readAllBytes(), StandardCharsets.UTF_8).contains("P-7"));
        }
        app.click("floatingActionButton"); // 8012 history/delete
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(app.id("confirm_button")));
        waitUntil(() -> rows.getCount() - rows.getFooterViewsCount() == 0);
        // The delete also empties the instrument's own file/record folder, not only the list.
        assertEquals(0, new File(device.files, "file/record").list().length);
    }

    @Test
    public void leaveTheRunsBeforeTheirReportIsDownloaded() throws Exception {
        connect("13900000123", -1);
        String password = app.app.getSharedPreferences("chembean", Context.MODE_PRIVATE).getString("password", "");
        // The same run set-up as the export test, but for project P-8 with a single gradient step.
        otherPhone("13900000123", password, frame(209, "SampleInfo", JSON.parseObject("{Project:'P-8',TargetName:'T-8'}"),
                "SeparateSetupInfo", JSON.parseObject("{FlashColumn:'SW-12g',GradientList:[{Time:0,PercentB:5}]}")),
                frame(226), frame(228)).close();
        grid(3); // "deviceReport"
        ListView rows = find(app.view("base_myPtrListView"), ListView.class);
        waitUntil(() -> rows.getAdapter() != null && rows.getCount() - rows.getFooterViewsCount() == 1);
        AppDriver.pressItem(rows, 0); // the report over the instrument's FTP
        // Finishing the report screen at once leaves its FTP download still running in the
        // background.
        app.current.finish(); // back at once, while it downloads
        app.settle();
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "ChemBeanGo/reportHistory");
        // The download still finishes and saves a file of over 10 bytes to
        // ChemBeanGo/reportHistory.
        waitUntil(() -> saved.list() != null && saved.list().length == 1 && saved.listFiles()[0].length() > 10);
        // settle returns the screen now in front, which must be the instrument's home again.
        assertTrue(app.settle() instanceof MachineHomeActivity3);
    }

    @Test
    public void browseTheCbgCentresMethodsOnTheInstrument() throws Exception {
        // a CBG-centre method another phone pushed into the instrument (333)
        otherPhone("13900000193", frame(333, "data", JSON.parseArray("[{id:7,SampleInfo:{Project:'C-1',TargetName:'Aspirin'},"
                + "MethodInfo:{method_name:'Aspirin flash',create_user:'cbg',create_time:'2026-01-01 10:00:00',flashColumn:'SW-12g',method_type:'0',"
                + "method_security:'0',collectionMode:'0',collectionThreshold:'10',collectionVolume:'15',loadAmount:'1.5',sampleWeight:'1.5',"
                + "wavelengthChA:254,wavelengthChB:280,columnDetail:{fillerType:'2',cv:'17'}},startObjects:[],"
                + "GradientList:[{Time:'0',CV:'0',PercentA:'90',PercentB:'10'}],FlowRateList:[{Value:'30'}],RFList:[],"
                + "SolventList:[{Solvent:'Hexane',SolventEn:'Hexane',Percent:'80'},{Solvent:'EA',SolventEn:'EA',Percent:'20'}]}]"))).close();
        // The method is pushed before the connection, with the other phone's default password. The
        // CBG tab then finds it on the instrument.
        connect("13900000117", 3); // "deviceReport"
        RecyclerView methods = page("viewpager", 2, CBGMethodsFragment.class).findViewById(app.id("recycler_view")); // CBG centre (335)
        // 2 items are expected because the adapter puts a title row before the single method.
        waitUntil(() -> methods.getAdapter().getItemCount() == 2); // its title row and the method
        assertEquals("Aspirin flash", ((TextView) child(methods, 1).findViewById(app.id("textView24"))).getText().toString());
        AppDriver.press(child(methods, 1)); // 336
        waitUntil(() -> settled() instanceof CBGMethodDetailsActivity);
        RecyclerView details = find(app.current.getWindow().getDecorView(), RecyclerView.class);
        waitUntil(() -> details.getAdapter() != null && details.getAdapter().getItemCount() > 3);
        StringBuilder text = new StringBuilder();
        // Only the children laid out at this moment are read, so "C-1" must appear on the first
        // visible rows.
        for (int i = 0; i < details.getChildCount(); i++) collect(child(details, i), text);
        assertTrue(text.toString(), text.toString().contains("C-1"));
        useIt("floatingActionButton", "Aspirin");
    }

    /** The account's run of project P-9 (from its other phone), its report opened and made a method (330). */
    private void methodFromARun(String phone) throws Exception {
        // The other phone logs in as this same account, using the password saved in the app's
        // preferences.
        String password = app.app.getSharedPreferences("chembean", Context.MODE_PRIVATE).getString("password", "");
        otherPhone(phone, password, frame(209, "SampleInfo", JSON.parseObject("{Project:'P-9',TargetName:'T-9'}"),
                "SeparateSetupInfo", JSON.parseObject("{FlashColumn:'SW-40g',GradientList:[{Time:0,PercentB:5},{Time:10,PercentB:60}]}")),
                frame(226), frame(228)).close();
        grid(3); // "deviceReport"
        ListView rows = find(app.view("base_myPtrListView"), ListView.class);
        waitUntil(() -> rows.getAdapter() != null && rows.getCount() - rows.getFooterViewsCount() == 1);
        AppDriver.pressItem(rows, 0);
        waitUntil(() -> settled() instanceof ReportDetailAtivity);
        waitUntil(() -> ((TextView) app.view("report_projectTv")).getText().toString().endsWith("P-9"));
        // The result is unused. Reading a child forces the report screen to be laid out, which the
        // chart upload needs.
        child((ViewGroup) app.current.getWindow().getDecorView(), 0); // laid out as on a screen
        // the install grants the network, the user allows storage
        shadowOf(app.app).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click("bt_method"); // the chart to the instrument's FTP /file/method, then 330
        waitUntil(() -> app.app.getString(com.zennetro.chembeango.R.string.succss_ex).equals(ShadowToast.getTextOfLatestToast()));
        // The upload must leave exactly one file in the instrument's file/method folder.
        waitUntil(() -> new File(device.files, "file/method").list().length == 1);
        // Two finishes lead back through the reports screen to the grid, so that grid(3) reopens
        // it and its methods load afresh.
        app.current.finish(); // back to the instrument's grid, then its methods again
        app.settle();
        app.current.finish();
        app.settle();
        grid(3);
        // Tab 1 of layout_tab holds the instrument's methods. Its 331 request fills the list that
        // methodsTab returns.
        app.pressTab("layout_tab", 1, "viewpager"); // the instrument's methods (331)
        app.settle();
    }

    /**
     * Reaches into the pager's second child view and finds its recycler_view there.
     */
    private RecyclerView methodsTab() {
        return (RecyclerView) ((ViewGroup) ((ViewPager) app.view("viewpager")).getChildAt(1)).findViewById(app.id("recycler_view"));
    }

    /** "Use" (this button) and confirm: the run setting opens with the method's sample (its target). */
    private void useIt(String button, String target) throws Exception {
        app.click(button);
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(app.id("confirm_button")));
        waitUntil(() -> settled() instanceof SeparatePurificationActivity);
        StringBuilder sample = new StringBuilder();
        // collect gathers all text under the sample list. The assertion message prints it all when
        // target is missing.
        collect(app.view("samInfo_reactantLv"), sample);
        assertTrue(sample.toString(), sample.toString().contains(target));
    }

    @Test
    public void turnARunsReportIntoAMethodAndOpenIt() throws Exception {
        connect("13900000106", -1);
        methodFromARun("13900000106");
        RecyclerView methods = methodsTab();
        // Each step is guarded, because the row may not be laid out, or may still show another
        // method, before the 331 answer arrives.
        waitUntil(() -> methods.getAdapter().getItemCount() > 0 && child(methods, 0).findViewById(app.id("textView24")) != null
                && "P-9".equals(((TextView) child(methods, 0).findViewById(app.id("textView24"))).getText().toString()));
        AppDriver.press(child(methods, 0)); // 332
        waitUntil(() -> settled() instanceof MethodDetailsActivity);
        // its chart, fetched from the instrument's FTP through the app's FtpType loader
        ImageView chart = (ImageView) app.view("iv_chart");
        // The chart is loaded asynchronously, so its drawable is null until the FTP fetch ends.
        waitUntil(() -> chart.getDrawable() != null);
        assertTrue(((TextView) app.view("report_projectTv")).getText().toString().endsWith("P-9"));
        // Using the method must carry its target T-9 into the run setting.
        useIt("bt_yinyong", "T-9");
    }

    @Test
    public void openAMethodOfMyInstrumentGroup() throws Exception {
        // spinners select as on a phone: the listener hears once, on layout (the methods tab's selects again)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            openAGroupsMethod();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    private void openAGroupsMethod() throws Exception {
        // -1 again: the group must exist before methodFromARun opens the methods tab and its
        // spinner loads the groups.
        connect("13900000118", -1); // the instrument's first account: its administrator
        // the group "Lab 2" holds this instrument and this account
        http("network/manageSubNetwork", "{groupInfoMap:{'Lab 2':{name:'Lab 2'}},groupNodes:{'Lab 2':[{instNum:'SB-0042'}]},"
                + "groupUsers:{'Lab 2':[{username:'13900000118'}]}}");
        methodFromARun("13900000118");
        Spinner groups = (Spinner) ((ViewGroup) ((ViewPager) app.view("viewpager")).getChildAt(1)).findViewById(app.id("dropDownMenu"));
        // Entry 0 is local. Entry 1 is the only group joined.
        waitUntil(() -> groups.getAdapter().getCount() == 2); // local and the joined group (getJoinedGroupInfos)
        assertEquals("Lab 2", groups.getAdapter().getItem(1));
        ((Spinner) AppDriver.pressable(groups, "dropDownMenu")).setSelection(1); // what a tap on "Lab 2" in its list does
        // Forces a layout pass, on which the spinner's listener fires and asks for the group's
        // methods.
        child((ViewGroup) app.current.getWindow().getDecorView(), 0); // on layout its listener: method/getMethodsInGroup
        // Runs what the selection posted to the main looper before the list is polled.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView methods = methodsTab();
        // Also checks that the selection held at 1, since the methods tab can select again by
        // itself.
        waitUntil(() -> groups.getSelectedItemPosition() == 1 && child(methods, 0) != null && child(methods, 0).findViewById(app.id("textView24")) != null
                && "P-9".equals(((TextView) child(methods, 0).findViewById(app.id("textView24"))).getText().toString()));
        AppDriver.press(child(methods, 0)); // method/getMethodDetailsInGroup
        waitUntil(() -> settled() instanceof MethodDetailsActivity);
        waitUntil(() -> ((TextView) app.view("report_projectTv")).getText().toString().endsWith("P-9"));
        // None of the frames the instrument received is a 332, so the details came over the REST
        // port and not the TCP session.
        assertTrue(device.received.stream().noneMatch(f -> f.getIntValue("Request") == 332)); // the group's copy, over 8012
    }

    @Test
    public void pushTheSyncedCbgMethodsIntoTheInstrument() throws Exception {
        // a CBG-centre method the app's background sync (MyJobWorker, at the start) brings down
        DataRoutes.of(app.server).addMethod("{\"SampleInfo\":{\"Project\":\"C-2\",\"TargetName\":\"Caffeine\"},"
                + "\"MethodInfo\":{\"method_name\":\"Caffeine flash\",\"create_user\":\"cbg\"},\"SolventList\":[]}", "cbg");
        connect("13900000119", -1);
        // The sync has stored exactly one CBG method in the local database.
        waitUntil(() -> DBManager.getInstance(app.app).getDaoSession().getCBGMethodsInfosDao().count() == 1);
        grid(3); // the methods tab: the instrument's last id (337), then the method pushed (333)
        // Opening the methods page pushes the stored method into the instrument as a 333 frame.
        waitUntil(() -> device.received.stream().anyMatch(f -> f.getIntValue("Request") == 333));
        RecyclerView methods = page("viewpager", 2, CBGMethodsFragment.class).findViewById(app.id("recycler_view")); // CBG centre (335)
        waitUntil(() -> methods.getAdapter().getItemCount() == 2); // its title row and the method
        assertEquals("Caffeine flash", ((TextView) child(methods, 1).findViewById(app.id("textView24"))).getText().toString());
    }

    /**
     * Depth-first over the tree, appending each TextView's text and a newline. Buttons and
     * EditTexts are TextViews, so their text is included too. A leaf view that is neither adds
     * nothing.
     */
    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void calibrateAPumpAndSaveTheMeasuredVolume() throws Exception {
        connect("13900000104", 1); // "instrument_maintenance"
        app.pressTab("maintain_tablayout", 2, "maintain_viewpager"); // pump calibration
        app.settle();
        // The calibration runs to its end. The jiaozhun_over toast marks it.
        app.click("jiaozhun_Bt"); // 553 Time 180: 3 min at 10 ml/min, its progress, then its end
        waitUntil(() -> app.string("jiaozhun_over").equals(ShadowToast.getTextOfLatestToast()));
        app.type("pumpcalibration_volumeEt", "45"); // far from the 30 ml pumped
        // The first save uses 45 ml, far from the 30 ml pumped, and must be refused with
        // tiji_not_right.
        save();
        waitUntil(() -> app.string("tiji_not_right").equals(ShadowToast.getTextOfLatestToast()));
        // 29.5 ml is close enough to the 30 ml pumped for the same save to succeed.
        app.type("pumpcalibration_volumeEt", "29.5");
        save();
        waitUntil(() -> app.string("save_sucess").equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Presses save, waits 600 ms of real time, then confirms whichever dialog was shown last.
     */
    private void save() throws Exception {
        app.click("pumpcalibration_saveBt");
        Thread.sleep(600);
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(app.id("confirm_button")));
    }

    @Test
    public void cleanTheLinesWithSolventB() throws Exception {
        connect("13900000131", 1); // "instrument_maintenance"
        View page = page("maintain_viewpager", 1, CleanDeviceFragment.class); // cleaning the lines
        // 250 exceeds the 200 limit shown in the toast, 2 pumps at FlowType 100. No frame is sent,
        // and the toast is checked straight away without waiting.
        type(page, "et_flowrate", "250");
        type(page, "et_A_time", "2");
        AppDriver.press(page.findViewById(app.id("cirleProgressView"))); // above the pumps' FlowType 2 x 100
        assertEquals(String.format(app.string("overflowrate2"), 200), ShadowToast.getTextOfLatestToast());
        // 50 is within the limit. With solvent B chosen, the 560 frame must carry FlowRate 50 and
        // ID 2.
        type(page, "et_flowrate", "50");
        AppDriver.press(page.findViewById(app.id("cleandevice_solveBRb")));
        AppDriver.press(page.findViewById(app.id("cirleProgressView"))); // 560: its progress, then its end
        waitUntil(() -> app.string("clean_over").equals(ShadowToast.getTextOfLatestToast()));
        // findFirst takes the earliest 560 frame. get would throw if none had been received.
        JSONObject clean = device.received.stream().filter(f -> f.getIntValue("Request") == 560).findFirst().get();
        assertEquals(50, clean.getIntValue("FlowRate"));
        assertEquals(2, clean.getIntValue("ID")); // solvent B
    }

    @Test
    public void rinseTheCollectionNeedleAfterMovingIt() throws Exception {
        connect("13900000132", 1);
        View page = page("maintain_viewpager", 4, CollectionNeedlesFragment.class); // the collection needle
        type(page, "et_flowrate", "30");
        type(page, "et_A_time", "1");
        // Starting before the needle has been moved is refused with a toast, and no 259 frame is
        // checked for.
        AppDriver.press(page.findViewById(app.id("cirleProgressView"))); // not yet moved
        assertEquals(app.string("pleast_adjust_the_needles"), ShadowToast.getTextOfLatestToast());
        AppDriver.press(page.findViewById(app.id("neddles_moveBt"))); // 263: its dialog until the instrument answers
        // The dialog that 263 opens closes when the instrument answers. Only then is the rinse
        // allowed.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        AppDriver.press(page.findViewById(app.id("cirleProgressView"))); // 259 channel 1, then its end
        waitUntil(() -> app.string("clean_over").equals(ShadowToast.getTextOfLatestToast()));
        // The rinse frame must name channel 1 and the 30 ml/min typed above.
        assertTrue(device.received.stream().anyMatch(f -> f.getIntValue("Request") == 259
                && f.getIntValue("Channel") == 1 && f.getIntValue("FlowRate") == 30));
    }

    /** A person types into the field of this id on that part of the screen. */
    private void type(View part, String id, String text) {
        // Looks up the view by resource name within the given part only, so the same id on another
        // page of the screen is not hit.
        AppDriver.type(part.findViewById(app.id(id)), text);
    }

    /** The screen's page at that tab of its pager. */
    private View page(String pager, int tab, Class<?> fragment) throws Exception {
        // The pager "viewpager" goes with the tab layout "layout_tab". Any other pager goes with
        // "maintain_tablayout".
        app.pressTab(pager.equals("viewpager") ? "layout_tab" : "maintain_tablayout", tab, pager);
        // Returns the view of the first attached fragment of the given class, whichever tab it
        // belongs to.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView();
        }
        // Fails the test when no fragment of that class is attached after the tab press.
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    @Test
    public void columnPostSelfTestMovesThePost() throws Exception {
        connect("13900000105", 6); // "system_self_check"
        // Row 3 of the self-check list is the column post.
        AppDriver.press(child((RecyclerView) app.view("recycler_view"), 3)); // column post
        app.settle();
        assertTrue(app.current instanceof com.zennetro.chembeango.fragment.device.PostSelfTestAc);
        TextView result = (TextView) app.view("textValue");
        app.click("button3"); // top
        waitUntil(() -> result.getText().toString().equals("检测成功,无异常"));
        // while a separation runs the post stays: the instrument's reason
        otherPhone("13900000198", frame(209, "SeparateSetupInfo", JSON.parseObject("{GradientList:[{Time:0},{Time:100}]}")), frame(226)).close();
        // This move must fail, and the result shows the instrument's reason text.
        app.click("button1");
        waitUntil(() -> result.getText().toString().contains("the instrument is separating"));
    }

    @Test
    public void powerOnTimeSelfCheck() throws Exception {
        connect("13900000107", 6); // "system_self_check"
        // Row 1 of the self-check list.
        AppDriver.press(child((RecyclerView) app.view("recycler_view"), 1)); // power-on time (10012)
        app.settle();
        TextView result = (TextView) app.view("textView96");
        app.click("btn_start_detect");
        waitUntil(() -> result.getText().toString().endsWith("检测成功,无异常"));
        assertTrue(result.getText().toString().startsWith("仪器检测到硬盘开机:"));
    }

    @Test
    public void levelSensorSelfCheck() throws Exception {
        // Grid item 0 opens the machine settings. Its tab 5 lists the bottles.
        connect("13900000108", 0); // "machine_set": bottle B's alarm volume above what it holds (19 ID 2)
        app.pressTab("layout_tab", 5, "viewpager");
        app.settle();
        RecyclerView bottles = ((MachineSetActivity) app.current).fragmentMap.get(5).getView().findViewById(app.id("recycler_view"));
        // 5 rows are expected. Row 1 is bottle B, whose alarm volume is set next.
        waitUntil(() -> bottles.getAdapter().getItemCount() == 5);
        type(child(bottles, 1), "tab_des3", "5000");
        // The instrument's configuration must hold the new value before the self-check runs.
        // Otherwise channel b would still report normal.
        waitUntil(() -> device.config().bottle("B").getIntValue("AlarmVolume") == 5000);
        app.current.finish();
        app.settle();
        grid(6); // "system_self_check"
        // Row 2 of the self-check list.
        AppDriver.press(child((RecyclerView) app.view("recycler_view"), 2)); // liquid-level sensors (10015)
        app.settle();
        TextView result = (TextView) app.view("textView96");
        app.click("bt_time");
        waitUntil(() -> result.getText().toString().startsWith("a通道:"));
        // With bottle B's alarm volume set to 5000, only channel b reports abnormal.
        assertEquals("a通道:正常\nb通道:异常\nc通道:正常\nd通道:正常\nwaste通道:正常", result.getText().toString());
    }

    @Test
    public void lampUsageAndSpectrum() throws Exception {
        // Set before connect so that the instrument reports these types when the app connects.
        device.instrumentType = 2; // as -Dstubdevice.lamps=uv starts it: the lamps the tab offers
        device.uvType = 1;
        connect("13900000109", 1); // "instrument_maintenance"
        app.pressTab("maintain_tablayout", 3, "maintain_viewpager"); // lamps: 555 usage, 557 spectrum
        app.settle();
        // the lit deuterium lamp's own hours and lightings (Type 2): lit once, since the instrument started
        TextView since = (TextView) app.view("daodeng_startTimeTv");
        // ":1" at the end means the lamp has been lit once since the instrument started.
        waitUntil(() -> since.getText().toString().matches(".*:1"));
        assertTrue(((TextView) app.view("daodeng_useTimeTv")).getText().toString().matches(".*:0\\.0 ?h"));
        LineChart chart = (LineChart) app.view("chart");
        waitUntil(() -> chart.getData() != null && chart.getData().getDataSetCount() > 0
                && chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY() > 0);
        // the deuterium lamp is brightest in the deep UV
        assertTrue(chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY()
                > chart.getData().getDataSetByIndex(0).getEntryForIndex(199).getY());
        // a new lamp put in (556), not yet lit, has no hours of its own: the record of its change (Type 1)
        app.click("daodeng_changeTv");
        waitUntil(() -> app.string("change_sucess").equals(ShadowToast.getTextOfLatestToast()));
        app.click("tung_upDataTv");
        // After the change, the field shows the date and time of the change record instead of a
        // count.
        waitUntil(() -> since.getText().toString().matches(".*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The new lamp shows 0 minutes of use.
        assertEquals(app.string("daodeng_use_time") + "0" + app.string("minute"), ((TextView) app.view("daodeng_useTimeTv")).getText().toString());
        // the lamps on (558): the tungsten lamp's switch first, then the deuterium lamp's; the new lamp lit once
        app.click("openWudengTv");
        waitUntil(() -> app.string("open_wudeng_sucess").equals(ShadowToast.getTextOfLatestToast()));
        app.click("openDaodengTv");
        waitUntil(() -> app.string("oprn_dadeng_sucess").equals(ShadowToast.getTextOfLatestToast()));
        // A refresh after both lamps are switched on shows one lighting again, with 0.0 hours.
        app.click("tung_upDataTv");
        waitUntil(() -> since.getText().toString().matches(".*:1"));
        assertTrue(((TextView) app.view("daodeng_useTimeTv")).getText().toString().matches(".*:0\\.0 ?h"));
    }

    @Test
    public void switchTheControlPumpOnAndNotDuringASeparation() throws Exception {
        connect("13900000110", 1);
        app.pressTab("maintain_tablayout", 6, "maintain_viewpager"); // deuterium lamp: 595 state
        app.settle();
        // The first Switch under the maintenance pager is taken as the pump control.
        CompoundButton pump = find(((ViewGroup) app.view("maintain_viewpager")), android.widget.Switch.class);
        waitUntil(() -> device.received.stream().anyMatch(f -> f.getIntValue("Request") == 595));
        // The 595 answer leaves the switch off.
        assertTrue(!pump.isChecked());
        AppDriver.press(pump); // 596 on
        waitUntil(() -> device.received.stream().anyMatch(f -> f.getIntValue("Request") == 596));
        // while another account separates the instrument refuses: the switch goes back
        otherPhone("13900000197", frame(209, "SeparateSetupInfo", JSON.parseObject("{GradientList:[{Time:0},{Time:100}]}")), frame(226)).close();
        AppDriver.press(pump);
        waitUntil(() -> app.string("open_daodeng_error").equals(ShadowToast.getTextOfLatestToast()));
        // The refused switch-off leaves the switch on, as it was before the press.
        assertTrue(pump.isChecked());
    }

    /** The networking menu (8012 token, then the users: the menu is the administrator's). */
    private RecyclerView networkMenu(String phone) throws Exception {
        connect(phone, 4); // "networking"
        RecyclerView menu = (RecyclerView) app.view("recycler_view");
        // setUp emptied this static, so a non-empty value shows that this test's own token request
        // has been answered.
        waitUntil(() -> !GroupNetworkViewModel.token.isEmpty());
        // A fixed 500 ms pause for the users request, then a settle so its result reaches the
        // menu.
        Thread.sleep(500);
        app.settle(); // the users
        return menu;
    }

    @Test
    public void seeTheNetworkedInstruments() throws Exception {
        RecyclerView menu = networkMenu("13900000112");
        // Menu row 0 lists the networked instruments.
        AppDriver.press(child(menu, 0)); // network/getNodeInfo
        app.settle();
        RecyclerView nodes = (RecyclerView) app.view("recycler_view");
        waitUntil(() -> nodes.getAdapter().getItemCount() == 1);
        // Exactly one node is listed, this instrument, under the name it reports.
        assertEquals("SepaBean machine", ((TextView) child(nodes, 0).findViewById(app.id("textView56"))).getText().toString());
    }

    @Test
    public void configureAGroupAndTheMasterDatabase() throws Exception {
        RecyclerView menu = networkMenu("13900000116");
        // Menu row 1 opens the group settings.
        AppDriver.press(child(menu, 1)); // groups: network/getNetworkInfo
        app.settle();
        app.click("textView57"); // the master database: the instruments seen
        RecyclerView nodes = (RecyclerView) app.view("recycler_view");
        waitUntil(() -> nodes.getAdapter().getItemCount() == 1);
        AppDriver.press(child(nodes, 0).findViewById(app.id("radioButton")));
        app.click("btn_next");
        // After next, the selected instrument's name fills the master-database field.
        assertEquals("SepaBean machine", ((TextView) app.view("textView57")).getText().toString());
        // the one page: its name, this instrument and this user in it
        app.type("textView58", "Group A");
        RecyclerView machines = (RecyclerView) app.view("rv_machine"), members = (RecyclerView) app.view("rv_member");
        // The only instrument and the only member are each listed once, so each is ticked by
        // pressing row 0.
        waitUntil(() -> machines.getAdapter().getItemCount() == 1 && members.getAdapter().getItemCount() == 1);
        AppDriver.press(child(machines, 0).findViewById(app.id("tv_text")));
        AppDriver.press(child(members, 0).findViewById(app.id("tv_text")));
        app.click("btn_save"); // manageMaster, manageSubNetwork, broadcastNetworkInfo
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(app.id("confirm_button")));
        waitUntil(() -> app.string("post_success").equals(ShadowToast.getTextOfLatestToast()));
        // The saved network is read back from the REST port itself and not from the app's screens.
        JSONObject network = JSON.parseObject(http("network/getNetworkInfo", "")).getJSONObject("data");
        assertEquals("SB-0042", network.getJSONObject("masterNode").getString("instNum"));
        assertEquals("SB-0042", network.getJSONObject("groupNodes").getJSONArray("Group A").getJSONObject(0).getString("instNum"));
        assertEquals("13900000116", network.getJSONObject("groupUsers").getJSONArray("Group A").getJSONObject(0).getString("username"));
    }

    @Test
    public void onlyTheAdministratorOpensTheNetworkMenu() throws Exception {
        // This account connects first and so becomes the instrument's administrator, which leaves
        // 13900000113 without the right.
        otherPhone("13900000196").close(); // the instrument's first account: its administrator
        networkMenu("13900000113");
        // Instead of the menu, a dialog tells the user that only the administrator opens it.
        TextView tip = ShadowDialog.getLatestDialog().findViewById(app.id("title_text"));
        assertEquals(app.string("not_admin_des"), tip.getText().toString());
    }

    @Test
    public void grantAnotherUserTheAdministratorsRight() throws Exception {
        RecyclerView menu = networkMenu("13900000114");
        // Connected after the administrator's login, so it is the second user the instrument
        // lists.
        otherPhone("13900000195").close(); // another account the instrument knows
        AppDriver.press(child(menu, 2)); // access control: the instrument's users
        app.settle();
        ListView users = find(app.current.getWindow().getDecorView(), ListView.class);
        waitUntil(() -> users.getAdapter().getCount() == 2);
        // Row 0 is the administrator and row 1 the other account.
        assertEquals("13900000195", users.getAdapter().getItem(1));
        AppDriver.pressItem(users, 1);
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(app.id("confirm_button"))); // user/setAdminUser
        waitUntil(() -> settled() instanceof MenuWithAccountAc);
        String list = http("user/queryUserByConditions", "{}");
        // The granted account now carries roleId 99 in the instrument's user list.
        assertTrue(list, list.contains("\"username\":\"13900000195\",\"cbgUserName\":\"13900000195\",\"roleId\":99"));
    }

    @Test
    public void addAMemberToTheInstrument() throws Exception {
        RecyclerView menu = networkMenu("13900000115");
        AppDriver.press(child(menu, 3)); // members
        app.settle();
        app.click("button3"); // add
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(app.id("confirm_button")));
        app.settle();
        // The form is the parent of the first EditText on the screen. Its children 0 to 2 are
        // taken as account, password and submit button.
        ViewGroup form = (ViewGroup) find(app.current.getWindow().getDecorView(), android.widget.EditText.class).getParent();
        AppDriver.type(form.getChildAt(0), "13900000194");
        AppDriver.type(form.getChildAt(1), "0123456789abcdef");
        // A fixed 600 ms pause of real time before the submit press.
        Thread.sleep(600);
        AppDriver.press(form.getChildAt(2)); // user/addNewCbgUser
        waitUntil(() -> app.string("add_sucess").equals(ShadowToast.getTextOfLatestToast()));
        // the new member logs in to the instrument with that password
        assertTrue(http("user/getUserToken", "{cbgAccount:'13900000194',cbgPassword:'0123456789abcdef'}").contains("\"code\":200"));
    }

    /** A call to the instrument's REST (8012) with the app's instrument token. */
    private static String http(String call, String body) throws Exception {
        // Every call is a POST to localhost port 8012 under /SepaBean/.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8012/SepaBean/" + call).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The header carries the static token that connect waits for, so http is only used after a
        // connection.
        c.setRequestProperty("token", MachineHomeActivity3.token);
        // An empty body sends zero bytes.
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // On an error status, HttpURLConnection's getInputStream throws instead of returning the
        // error body.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Wraps app.settle so that it can be called inside a waitUntil lambda, turning its checked
     * exception into an unchecked one.
     */
    private Object settled() {
        try {
            return app.settle();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * keyValues alternates key and value. frame(226) gives {"Request":226}, and frame(209,
     * "SampleInfo", x) adds one key. An odd count throws on the unpaired last key.
     */
    private static JSONObject frame(int request, Object... keyValues) {
        JSONObject f = new JSONObject();
        f.put("Request", request);
        for (int i = 0; i < keyValues.length; i += 2) f.put((String) keyValues[i], keyValues[i + 1]);
        return f;
    }

    private static void send(Socket s, JSONObject r) throws Exception {
        // The length field counts UTF-8 bytes, not characters, so non-ASCII text is measured
        // correctly.
        byte[] body = r.toJSONString().getBytes(StandardCharsets.UTF_8);
        // Each frame is a 0x02 byte, a six-digit zero-padded decimal length, the body and CRLF.
        // For example, a body of 15 bytes is sent as "000015" then the body.
        s.getOutputStream().write(0x02);
        s.getOutputStream().write((String.format("%06d", body.length)).getBytes(StandardCharsets.US_ASCII));
        s.getOutputStream().write(body);
        s.getOutputStream().write("\r\n".getBytes(StandardCharsets.US_ASCII));
        // Each frame is followed by a 200 ms pause before the next write or the caller's next
        // step.
        Thread.sleep(200);
    }

    /** Another phone on the instrument, logged in to it as account: raw frames over TCP 60002. */
    private static Socket otherPhone(String account, JSONObject... requests) throws Exception {
        // Uses a fixed password for accounts that the test does not log in with elsewhere.
        return otherPhone(account, "0123456789abcdef", requests);
    }

    /**
     * The caller owns the returned socket. Most tests close it at once, while the purge test keeps
     * it open to send more frames later.
     */
    private static Socket otherPhone(String account, String password, JSONObject... requests) throws Exception {
        Socket s = new Socket("127.0.0.1", StubDevice.PORT);
        // The 153 login frame always goes first. The given requests follow in order, each with its
        // own pause.
        send(s, frame(153, "CbgAccount", account, "CbgPassword", password, "Type", 4));
        for (JSONObject r : requests) send(s, r);
        return s;
    }
}
