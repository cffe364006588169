package com.zennetro.chembeango.activity.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import stubserver.BeanCartRoutes;

/** The scanner: CaptureActivity routes what the decoder read (here handed to handleDecode as the decoder would). */
@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        Constant.UserId = 0;
        ActivityManager.getInstance().getActivityList().clear();
        app.logIn("13900000050", "pa55word");
        shadowOf(app.app).grantPermissions(Manifest.permission.CAMERA);
        app.click("toolbar_leftImage");
        assertEquals("CaptureActivity_", name());
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private String name() {
        return app.current.getClass().getSimpleName();
    }

    private void decode(String content) throws Exception {
        ((CaptureActivity) app.current).handleDecode(content);
        app.settle();
    }

    private String text(String idName) {
        return ((TextView) app.view(idName)).getText().toString();
    }

    private void pick(int pos) throws Exception {
        PopupWindow popup = shadowOf(app.app).getLatestPopupWindow();
        ListView lv = popup.getContentView().findViewById(app.app.getResources().getIdentifier("pop_listView", "id", app.app.getPackageName()));
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        app.settle();
    }

    /** The column label's URL: the tag with a 3-character suffix, Base64 after "number=". */
    private static String columnUrl(String tag) {
        return "http://www.apphost.example/column?number=" + Base64.getEncoder().encodeToString((tag + "x01").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void scanAWebLoginCodeThenConfirmTheLogin() throws Exception {
        String qr = BeanCartRoutes.webLoginQr(app.server);
        decode(qr);
        assertEquals("OrgCodeLoginActivity", name());
        assertArrayEquals(new int[]{1, Constant.UserId}, BeanCartRoutes.webLogin(app.server, qr));
        app.click("org_login_commitBt");
        assertArrayEquals(new int[]{2, Constant.UserId}, BeanCartRoutes.webLogin(app.server, qr));
        assertTrue(app.current.isFinishing() || !"OrgCodeLoginActivity".equals(name()));
    }

    @Test
    public void scanAFlashColumnTagThenRecordARunAndEarnBeanCash() throws Exception {
        BeanCartRoutes.addColumn(app.server, "SC0042", "Silica 40 g", "FC-40", "40 g", "Silica gel 40-63 um");
        BeanCartRoutes.addSolvents(app.server, "Hexane", "Ethyl acetate");
        decode(columnUrl("SC0042"));
        assertEquals("FlashColumnActivity2", name());
        assertEquals("Silica 40 g", text("column_nameTv"));
        assertEquals("FC-40", text("column_projectNoTv"));

        app.click("column_recordBt");
        assertEquals("FlashColumnRecordActivity", name());
        app.click("column_solventATv");
        pick(0);
        app.click("column_solventBTv");
        pick(1);
        app.type("column_projectNumEt", "P-7");
        app.type("column_targetEt", "Aspirin");
        app.click("column_commitBt");
        assertEquals("FlashColumnCommitSucessActivity", name());
        List<Map<String, Object>> runs = BeanCartRoutes.runs(app.server, "SC0042");
        assertEquals(1, runs.size());
        assertEquals("Hexane", runs.get(0).get("solventA"));
        assertEquals("Ethyl acetate", runs.get(0).get("solventB"));
        assertEquals("Aspirin", runs.get(0).get("targetName"));
        assertEquals(5, app.current.getIntent().getIntExtra("coin", 0));
    }

    @Test
    public void otherContentOpensAPageOrAPromptOrStaysOnTheScanner() throws Exception {
        decode("just some text");
        assertEquals("CaptureActivity_", name());
        decode(columnUrl("UNKNOWN1"));
        assertEquals("FlashColumnActivity2", name());
        assertTrue(text("column_promptInfoTv").contains("not registered"));
        app.current.finish();
        app.settle();

        app.click("toolbar_leftImage");
        decode("http://www.apphost.example/page");
        assertEquals("WebViewActivity", name());
        assertEquals("http://www.apphost.example/page", app.current.getIntent().getStringExtra("url"));
    }
}
