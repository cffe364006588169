package com.zennetro.chembeango.activity.shotvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;

import org.junit.After;
import org.junit.Before;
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
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        Constant.UserId = 0;
        ActivityManager.getInstance().getActivityList().clear();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** A clip the system's camera or gallery hands over. */
    private String clip(String name) throws Exception {
        File f = new File(app.app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        return f.getPath();
    }

    /** The rows of a video list, laid out on a screen-sized area (the app's grid has no size under Robolectric). */
    private List<View> rows(View root, String listId) {
        RecyclerView rv = ((PullLoadMoreRecyclerView) root.findViewById(id(listId))).getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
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
        ShadowDialog.getLatestDialog().findViewById(id(idName)).performClick();
        app.settle();
    }

    /** Home "+" (camera and microphone allowed), the picked clip, its preview, then the release screen with a title. */
    private void recordAndTitle(String title) throws Exception {
        shadowOf(app.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        app.start(new Intent(app.app, ShortVideoHomeActivity.class));
        app.click("shotVideo_home_addBt");
        Activity recorder = app.current;
        Intent pick = shadowOf(recorder).getNextStartedActivityForResult().intent;
        shadowOf(recorder).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(clip("clip.mp4")))));
        app.settle();
        assertTrue(app.current instanceof ShortVideoRecordBackActivity);
        String recorded = app.current.getIntent().getStringExtra("filePath"); // its frame for the release screen's thumbnail
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(recorded), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        app.click("nextTv");
        app.type("videoRelease_titleEt", title);
    }

    @Test
    public void aRecordedVideoReleasedShowsOnTheHomeListAndInMineUntilItsOwnerDeletesIt() throws Exception {
        app.logIn("13900000003", "pa55word");
        recordAndTitle("Column run");
        app.click("shortVideo_raleaseTv");
        assertEquals("Upload sucess", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current instanceof ShortVideoHomeActivity); // the recorder and preview closed too

        app.current.finish(); // opened again, the home list loads anew
        app.settle();
        app.start(new Intent(app.app, ShortVideoHomeActivity.class));
        List<View> home = rows(app.view("shorVideo_homeFg"), "pullLoadMoreRecyclerView");
        assertEquals(1, home.size());
        assertEquals("Column run", text(home.get(0)));

        app.click("shotVideo_home_meRl");
        app.click("shortVideo_mineReleasedTv");
        View mine = app.view("shortVideo_mine_content");
        List<View> released = rows(mine, "pullLoadMoreRecyclerView");
        assertEquals("Column run", text(released.get(0)));
        released.get(0).performClick();
        app.settle();
        assertTrue(app.current instanceof ShortVideoPlayActivity);
        app.click("play_moreIv");
        clickInDialog("dialog_shortVideo_deleteView");
        clickInDialog("tip_dialog_confirmTv");
        assertTrue(app.current instanceof ShortVideoHomeActivity);
        assertEquals(0, rows(mine, "pullLoadMoreRecyclerView").size());
    }

    @Test
    public void aVideoSavedAsDraftIsListedInMyDraftsNotReleased() throws Exception {
        app.logIn("13900000004", "pa55word");
        recordAndTitle("Half a run");
        app.click("shortVideo_saveToDraftTv");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the screen closes 300 ms later
        app.settle();
        assertEquals("Save to draft sucess", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current instanceof ShortVideoHomeActivity);
        app.click("shotVideo_home_meRl");
        View mine = app.view("shortVideo_mine_content");
        app.click("shortVideo_mineReleasedTv");
        assertEquals(0, rows(mine, "pullLoadMoreRecyclerView").size());
        app.click("shortVideo_mineDraftTv");
        List<View> drafts = rows(mine, "pullLoadMoreRecyclerView");
        assertEquals(1, drafts.size());
        assertEquals("Half a run", text(drafts.get(0)));
    }
}
