/*
 * Covers the profile screen that Mine row 11 opens. Before each test, setUp logs in 13800000031
 * and keeps that screen in me. account() reads the stored account back from the stub server, so
 * each test checks what the app saved and not only what it shows. The tests rename the user and
 * set a gender, see a taken nickname refused, upload a camera photo as the avatar, and decode the
 * QR code image. They also submit a real-name authentication that the server then accepts.
 */
package com.zennetro.chembeango.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubserver.MineRoutes;

/** Mine -> my profile (MeActivity): avatar, personal fields, real-name authentication (PRO-01, PRO-02, PRO-03), my QR code (PRO-08, APP-04). */
@RunWith(RobolectricTestRunner.class)
public class MineProfileTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private final MineScreens ui = new MineScreens(app);
    /**
     * The profile activity. Tests that leave it for a sub-screen point app.current back at it, and
     * the authentication test reopens it after the restart.
     */
    private Activity me;

    @Before
    public void setUp() throws Exception {
        ui.logInToMine("13800000031", "secret88");
        me = ui.mine(11);
        assertEquals("MeActivity", me.getClass().getSimpleName());
    }

    private Map<String, Object> account() {
        return MineRoutes.account(app.server, "13800000031");
    }

    /**
     * Reads the textValue view inside the given row of the profile's listView, so the indexes here
     * match those passed to ui.row.
     */
    private String rowValue(int row) throws Exception {
        return ((TextView) ui.row("listView", row).findViewById(ui.id("textValue"))).getText().toString();
    }

    @Test
    public void renameAndChooseAGenderShowOnTheProfile() throws Exception {
        ui.row(1); // nickname
        app.type("nicknameText", "Marie C");
        app.click("toolbar_rightText");
        assertEquals("Marie C", account().get("userName"));
        // After the nickname is saved, the driver's current activity is pointed back at the
        // profile so the next ui.row acts on its list.
        app.current = me;
        app.settle();
        ui.row(4); // gender
        ui.row(1); // Female
        assertEquals("Female", account().get("gender"));
        ui.mine(11); // opened again, the rows read the saved values
        assertEquals("Marie C", rowValue(1));
        assertEquals(ui.text("female"), rowValue(4));
    }

    @Test
    public void aNicknameInUseIsRefused() throws Exception {
        // Another account already holds the nickname Taken, so the server refuses it and the
        // stored name stays the default, user followed by the phone number.
        app.server.addAccount("13800000032", null, "Taken", "secret88");
        ui.row(1);
        app.type("nicknameText", "Taken");
        app.click("toolbar_rightText");
        assertEquals("This nickname is not available", ShadowToast.getTextOfLatestToast());
        assertEquals("user13800000031", account().get("userName"));
    }

    @Test
    public void aPhotoTakenWithTheCameraBecomesTheAvatar() throws Exception {
        ui.row(0);
        AppDriver.pressItem(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0); // take a photo
        ShadowActivity.IntentForResult camera = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes the picture where the app asked (a FileProvider uri of its pictures folder)
        android.net.Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri names a file in the app's external pictures folder. The test writes to
        // that file, located by the uri's last path segment, as the camera would.
        File shot = new File(me.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        // The content is arbitrary: the served avatar is later compared byte for byte with
        // whatever this file holds.
        Files.write(shot.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        shadowOf(me).receiveResult(camera.intent, Activity.RESULT_OK, null);
        app.settle();
        String photo = (String) account().get("photo");
        // The stored photo url must point at the stub server's avatar route for this user, and the
        // app's preferences must keep the same url.
        assertTrue(photo, photo.startsWith(app.server.getBaseUrl() + "/app/avatar?userId="));
        assertEquals(photo, ui.prefs().getString("photo", null));
        assertArrayEquals(Files.readAllBytes(shot.toPath()), get(photo)); // the server keeps the picture and serves it
    }

    /**
     * Opens the url with java.net and returns the whole response body; the tests use it to read
     * what the stub server serves.
     */
    static byte[] get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void myQRCodeLeadsTheScannerToMyPage() throws Exception {
        ui.mine(9); // QR code
        assertEquals("QRCodeActivity", app.current.getClass().getSimpleName());
        android.widget.ImageView code = (android.widget.ImageView) app.view("iv_qrcode");
        // The image loads asynchronously, so the test waits until the ImageView has a drawable
        // before checking its type.
        app.waitFor("the QR code image", () -> code.getDrawable() != null);
        // loaded from the server, not Glide's fallback (the app icon)
        assertTrue(String.valueOf(code.getDrawable()), code.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable);
        // the image the screen shows is a QR code of an http link, which the scanner opens as a web page: the user's own
        java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(get(app.server.getBaseUrl()
                + "/app/qrcode?userId=" + account().get("userId"))));
        // The QR image is fetched straight from the server and decoded with ZXing: its pixels
        // become an RGB luminance source, which is binarized and then read as text.
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        String link = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(img.getWidth(), img.getHeight(), px)))).getText();
        assertTrue(link, link.startsWith("http"));
        assertTrue(new String(get(link), java.nio.charset.StandardCharsets.UTF_8).contains("<h1>user13800000031</h1>"));
    }

    @Test
    public void aRealNameAuthenticationOnceAcceptedLocksTheRealName() throws Exception {
        ui.row(6); // authentication
        app.type("auth_userInput", "Wang Wu");
        // A three-digit ID is refused with a toast, and the form stays open for the second try
        // with an 18-character number.
        app.type("auth_idInput", "123");
        app.click("auth_commit");
        assertEquals("Please enter your real name and a valid ID card number", ShadowToast.getTextOfLatestToast());
        app.type("auth_idInput", "11010519491231002X");
        app.click("auth_commit");
        assertEquals(ui.text("commitSuccess"), ShadowToast.getTextOfLatestToast());
        assertEquals(ui.text("notAuthorized"), app.text("tv_authHint")); // under review

        MineRoutes.acceptAuthentication(app.server, "13800000031"); // the platform's review
        // Relaunching makes the main screen fetch the account again, so the accepted
        // authentication and the real name reach the profile.
        ui.main = app.launch(); // the next start reads the account again
        ui.showMine();
        me = ui.mine(11);
        assertEquals("Wang Wu", rowValue(2));
        // Once authentication is accepted, tapping the real-name row opens nothing: the profile
        // stays current and a toast gives the reason.
        ui.row(2); // real name: locked now
        assertEquals(me, app.current);
        assertEquals(ui.text("hasAuth"), ShadowToast.getTextOfLatestToast());
        ui.row(6);
        assertEquals(ui.text("hasAuth"), app.text("tv_authHint"));
    }
}
