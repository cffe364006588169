package com.zennetro.chembeango.activity.shotvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;
import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Short videos: release a recorded clip, then find it in the lists. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoJobsTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private MineScreens ui;

    @Before
    public void setUp() throws Exception {
        System.setProperty("shortvideo.camera", clip("camera.mp4")); // what the camera sees
    }

    @After
    public void tearDown() {
        System.clearProperty("shortvideo.camera");
    }

    /** A video file. */
    private String clip(String name) throws Exception {
        File f = new File(app.app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        return f.getPath();
    }

    /** The rows of a video list as the phone shows them. */
    private List<View> rows(View root, String listId) {
        RecyclerView rv = ((PullLoadMoreRecyclerView) root.findViewById(id(listId))).getRecyclerView();
        List<View> out = new ArrayList<>();
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) out.add(AppDriver.child(rv, i));
        return out;
    }

    private static String text(View row) {
        return ((TextView) row).getText().toString();
    }

    private int id(String name) {
        return app.app.getResources().getIdentifier(name, "id", app.app.getPackageName());
    }

    private void clickInDialog(String idName) throws Exception {
        Thread.sleep(600);
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(id(idName)));
        app.settle();
    }

    /** The Mine tab's short videos: off in English; after Mine → settings → general → language → 中文, they open. */
    private void openShortVideos(String phone) throws Exception {
        ui = new MineScreens(app);
        ui.logInToMine(phone, "pa55word");
        ui.mine("1:left");
        assertEquals("in English version, the function is under development...", ShadowToast.getTextOfLatestToast());
        ui.mine(10);
        ui.row(0);
        ui.row(2);
        ui.row(0);
        app.current.onBackPressed(); // the app starts again in Chinese
        app.settle();
        ui.main = app.current;
        ui.showMine();
        ui.mine("1:left");
        assertTrue(app.current instanceof ShortVideoHomeActivity);
    }

    /** One section of the recorder, as long as the record button stays on. */
    private void record(long ms) throws Exception {
        app.click("record_Bt");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        app.click("record_Bt");
    }

    /** Home "+" (camera and microphone allowed): two sections recorded, their clip's preview, then the release screen with a title. */
    private void recordAndTitle(String title) throws Exception {
        shadowOf(app.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        app.click("shotVideo_home_addBt");
        assertTrue(app.current instanceof ShortVideoRecordActivity);
        record(1500);
        record(500);
        assertEquals("2.0s / 15s", text(app.view("record_timeTv")));
        next(title);
    }

    /** The recorder's "next": the joined clip's preview, then the release screen with a title. */
    private void next(String title) throws Exception {
        app.click("record_nextTv");
        assertTrue(app.current instanceof ShortVideoRecordBackActivity);
        String recorded = app.current.getIntent().getStringExtra("filePath"); // its frame for the release screen's thumbnail
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(recorded), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        app.click("nextTv");
        app.type("videoRelease_titleEt", title);
    }

    @Test
    public void aRecordedVideoReleasedShowsOnTheHomeListAndInMineUntilItsOwnerDeletesIt() throws Exception {
        openShortVideos("13900000003");
        recordAndTitle("Column run");
        app.click("shortVideo_raleaseTv");
        assertEquals(((BaseActivity) app.current).getString("upload_sucess"), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current instanceof ShortVideoHomeActivity); // the recorder and preview closed too

        app.current.finish(); // opened again, the home list loads anew
        app.settle();
        ui.mine("1:left");
        List<View> home = rows(app.view("shorVideo_homeFg"), "pullLoadMoreRecyclerView");
        assertEquals(1, home.size());
        assertEquals("Column run", text(home.get(0)));

        app.click("shotVideo_home_meRl");
        app.click("shortVideo_mineReleasedTv");
        View mine = app.view("shortVideo_mine_content");
        List<View> released = rows(mine, "pullLoadMoreRecyclerView");
        assertEquals("Column run", text(released.get(0)));
        AppDriver.press(released.get(0));
        app.settle();
        assertTrue(app.current instanceof ShortVideoPlayActivity);
        app.click("play_moreIv");
        clickInDialog("dialog_shortVideo_deleteView");
        clickInDialog("tip_dialog_confirmTv");
        assertTrue(app.current instanceof ShortVideoHomeActivity);
        assertEquals(0, rows(mine, "pullLoadMoreRecyclerView").size());
    }

    @Test
    public void aVideoSavedAsDraftIsResumedInTheRecorderAndReleasedFromThere() throws Exception {
        openShortVideos("13900000004");
        recordAndTitle("Half a run");
        app.click("shortVideo_saveToDraftTv");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the screen closes 300 ms later
        app.settle();
        assertTrue(app.current instanceof ShortVideoHomeActivity);
        app.click("shotVideo_home_meRl");
        View mine = app.view("shortVideo_mine_content");
        app.click("shortVideo_mineReleasedTv");
        assertEquals(0, rows(mine, "pullLoadMoreRecyclerView").size());
        app.click("shortVideo_mineDraftTv");
        List<View> drafts = rows(mine, "pullLoadMoreRecyclerView");
        assertEquals(1, drafts.size());
        assertEquals("Half a run", text(drafts.get(0)));

        // the draft opens in the recorder with its sections; one more, then it is released and leaves the drafts
        AppDriver.press(drafts.get(0));
        app.settle();
        assertEquals("2.0s / 15s", text(app.view("record_timeTv")));
        record(1000);
        assertEquals("3.0s / 15s", text(app.view("record_timeTv")));
        next("Whole run");
        app.click("shortVideo_raleaseTv");
        assertTrue(app.current instanceof ShortVideoHomeActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // as a person, not at once: the draft box drops it
        app.current.finish(); // opened again, the drafts load anew
        app.settle();
        ui.mine("1:left");
        app.click("shotVideo_home_meRl");
        app.click("shortVideo_mineDraftTv");
        assertEquals(0, rows(app.view("shortVideo_mine_content"), "pullLoadMoreRecyclerView").size());
        JSONArray released = NewsTestCalls.post(app.server, "/app/MVGetVideoList", "{\"userId\":" + Constant.UserId + ",\"limit\":1}").getJSONArray("data");
        assertEquals("Whole run", released.getJSONObject(0).getString("title"));
    }
}
