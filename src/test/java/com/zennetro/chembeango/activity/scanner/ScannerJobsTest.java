/*
 * Exercises the QR scanner by writing a real QR picture to a temporary PNG file and pointing the
 * camera.picture system property at it; tearDown clears the property after each test. scan chains
 * three steps in order: holdToCamera writes the picture and resets the toast count, the toolbar's
 * left image opens the scanner, and awaitScan settles until the scanner is left or has shown a
 * toast. Column tags, solvents, web login codes and articles are seeded through BeanCartRoutes and
 * NewsRoutes, and each test checks the screen the scan leads to by its class name and the records
 * the server keeps. columnUrl builds a column tag URL the same way for every test that needs one.
 */
package com.zennetro.chembeango.activity.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.BeanCartRoutes;
import stubserver.NewsRoutes;

/** The scanner: a QR picture is held to the camera (stand-in), the scanner decodes it and goes where its content leads. */
@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.logIn("13900000050", "pa55word");
        // Granted up front, since every test here opens the scanner.
        shadowOf(app.app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // A system property is shared across the whole JVM; clearing it keeps one test's picture
        // from reaching the next.
        System.clearProperty("camera.picture");
    }

    /** A picture of the QR code of content, held to the camera (-Dcamera.picture). */
    public static void holdToCamera(String content) throws Exception {
        // The encoder returns a 240 by 240 matrix in which each true cell is a dark pixel of the
        // code.
        BitMatrix code = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage picture = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Dark cells become black and the rest white; TYPE_INT_RGB keeps only the colour
                // bits of the Android colour ints.
                picture.setRGB(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        // The file lasts until the JVM exits, so a picture is still readable while later steps of
        // the test run.
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        System.setProperty("camera.picture", file.getPath());
        // Reset here so awaitScan's toast check sees only toasts shown after this picture was held
        // up.
        ShadowToast.reset();
    }

    /** Waits while the opened scanner reads the picture, until it goes on (or shows what it read). */
    public static void awaitScan(AppDriver app) throws Exception {
        // The scan counts as done once the current activity is no longer a CaptureActivity or any
        // toast has been shown, the toast being how the scanner shows plain text it read.
        app.settleUntil("the scan", () -> !(app.current instanceof CaptureActivity) || ShadowToast.shownToastCount() > 0);
    }

    private String name() {
        // The simple name keeps a trailing underscore where the class has one, as in
        // CaptureActivity_, so comparisons must include it.
        return app.current.getClass().getSimpleName();
    }

    private void scan(String content) throws Exception {
        holdToCamera(content);
        app.click("toolbar_leftImage");
        awaitScan(app);
    }

    private void pick(int pos) throws Exception {
        PopupWindow popup = shadowOf(app.app).getLatestPopupWindow();
        // The list's id is looked up by name through the app's resources and package rather than
        // through R.
        ListView lv = popup.getContentView().findViewById(app.app.getResources().getIdentifier("pop_listView", "id", app.app.getPackageName()));
        AppDriver.pressItem(lv, pos);
        app.settle();
    }

    /** The column label's URL: the tag with a 3-character suffix, Base64 after "number=". */
    private static String columnUrl(String tag) {
        // The tag gets the suffix "x01" before encoding: for tag SC0042, the UTF-8 bytes of
        // SC0042x01 are Base64-encoded and appended after "number=".
        return "http://www.apphost.example/column?number=" + Base64.getEncoder().encodeToString((tag + "x01").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void scanAWebLoginCodeThenConfirmTheLogin() throws Exception {
        // The server hands out the content of a web login code; webLogin reports that login's
        // state together with the user id bound to it.
        String qr = BeanCartRoutes.webLoginQr(app.server);
        scan(qr);
        assertEquals("OrgCodeLoginActivity", name());
        // Scanning alone binds the reader's id in state 1; only the commit moves the login to
        // state 2.
        assertArrayEquals(new int[]{1, Constant.UserId}, BeanCartRoutes.webLogin(app.server, qr));
        app.click("org_login_commitBt");
        assertArrayEquals(new int[]{2, Constant.UserId}, BeanCartRoutes.webLogin(app.server, qr));
        // After the commit the confirm screen is either finishing or has already been left.
        assertTrue(app.current.isFinishing() || !"OrgCodeLoginActivity".equals(name()));
    }

    @Test
    public void scanAFlashColumnTagThenRecordARunAndEarnBeanCash() throws Exception {
        // The column is registered on the server, and the two solvents fill the record screen's
        // pickers.
        BeanCartRoutes.addColumn(app.server, "SC0042", "Silica 40 g", "FC-40", "40 g", "Silica gel 40-63 um");
        BeanCartRoutes.addSolvents(app.server, "Hexane", "Ethyl acetate");
        scan(columnUrl("SC0042"));
        assertEquals("FlashColumnActivity2", name());
        assertEquals("Silica 40 g", app.text("column_nameTv"));
        assertEquals("FC-40", app.text("column_projectNoTv"));

        app.click("column_recordBt");
        assertEquals("FlashColumnRecordActivity", name());
        app.click("column_solventATv");
        // pick(0) and pick(1) take the first and second entries of the solvent popup, in the order
        // addSolvents gave them, and the stored run below is checked for exactly that pairing.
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
        // The success screen receives the bean cash earned as its coin extra; the default of 0
        // makes a missing extra fail.
        assertEquals(5, app.current.getIntent().getIntExtra("coin", 0));
    }

    @Test
    public void scanAFlashColumnTagThenReadTheInstrumentsIntroduction() throws Exception {
        BeanCartRoutes.addColumn(app.server, "SC0043", "Silica 12 g", "FC-12", "12 g", "Silica gel 40-63 um");
        NewsRoutes.of(app.server).addArticle(516, 1, "SepaBean", "SepaBean machine", "<p>Flash purification with learning and sharing</p>");
        scan(columnUrl("SC0043"));
        app.click("column_deviceIntroductionTv");
        // The introduction's WebView URL is fetched and its served HTML checked for the seeded
        // article.
        String page = page(shadowOf((WebView) app.view("webView")).getLastLoadedUrl());
        assertTrue(page.contains("<h1>SepaBean machine</h1>") && page.contains("<p>Flash purification with learning and sharing</p>"));
    }

    /** The page at this address, as a browser gets it. */
    private static String page(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails; the bytes are read as
        // UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void otherContentOpensAPageOrAPromptOrStaysOnTheScanner() throws Exception {
        // Text that is no URL keeps the scanner open and is shown as a toast.
        scan("just some text");
        assertEquals("CaptureActivity_", name());
        assertEquals("just some text", ShadowToast.getTextOfLatestToast());
        app.current.finish();
        app.settle();

        // A tag the server does not know still opens the column screen, which then shows a
        // not-registered prompt.
        scan(columnUrl("UNKNOWN1"));
        assertEquals("FlashColumnActivity2", name());
        assertTrue(app.text("column_promptInfoTv").contains("not registered"));
        app.current.finish();
        app.settle();

        // Any other URL opens AnalyzeQRActivity_, with the URL passed as its url extra.
        scan("http://www.apphost.example/page");
        assertEquals("AnalyzeQRActivity_", name());
        assertEquals("http://www.apphost.example/page", app.current.getIntent().getStringExtra("url"));
    }

    @Test
    public void afterOtherContentTheScannerReadsTheNextCode() throws Exception {
        scan("just some text");
        assertEquals("CaptureActivity_", name());
        // A new picture is held up without reopening the scanner: the scanner still open after
        // reading text must go on to read the next code.
        holdToCamera("http://www.apphost.example/next");
        // The wait here is only for leaving the scanner, since a toast is no sign of success for a
        // URL.
        app.settleUntil("the next scan", () -> !(app.current instanceof CaptureActivity));
        assertEquals("AnalyzeQRActivity_", name());
        assertEquals("http://www.apphost.example/next", app.current.getIntent().getStringExtra("url"));
    }
}
