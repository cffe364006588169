/*
 * Robolectric tests that drive chat scenarios through the app's real screens against a test server
 * and an in-memory chat client. The logged-in user works only through the UI, while the other
 * users act by direct server posts or by connecting the client as themselves and sending.
 * freshInstall clears chat state before each test. aliceLogsIn must run first in any test, because
 * it fills the alice and bob ids the other helpers use. texts reconnects the shared client as
 * another user to read that user's history, so tests call it only after their screen steps are
 * done.
 */
package com.zennetro.chembeango.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.chat.ChatContext;
import com.zennetro.chembeango.database.LocalMethodsHasUploadTest;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;
import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.redpacket.activity.RedPacketDetailActivity;
import com.zennetro.chembeango.redpacket.message.RedPacketMessage;
import com.zennetro.chembeango.redpacket.activity.SendGroupRedPacketActivity;
import com.zennetro.chembeango.redpacket.activity.SendPrivateRedPacketActivity;
import com.zennetro.chembeango.activity.MainActivity_;
import com.zennetro.chembeango.activity.scanner.ScannerJobsTest;
import com.zennetro.chembeango.activity.scanner.ScanGroupQRActivity_;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.CommonUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.RCMessageFrameLayout;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import stubserver.MineRoutes;
import stubserver.StubServer;

/** The chat jobs through the app's screens over the in-memory RongCloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * The driver gives each test its application, test server, current activity and settle step;
     * every helper below goes through it.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * The chat data of earlier tests in this JVM (the ids of each test's server start over) goes, as on a new
     * install: the kit's caches, the in-memory client's stores and the app's chat database.
     */
    @Before
    public void freshInstall() throws Exception {
        // Both singletons live on across tests in one JVM. Every non-static Map field declared
        // directly on their runtime class is emptied. Static maps and maps declared in
        // superclasses are kept, because getDeclaredFields returns only the class's own fields.
        for (Object o : new Object[]{RongIM.getInstance(), RongIMClient.getInstance()}) {
            for (Field f : o.getClass().getDeclaredFields()) {
                // Only instance maps are matched; a field typed as a Map subtype such as HashMap
                // also passes isAssignableFrom.
                if (Map.class.isAssignableFrom(f.getType()) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    ((Map<?, ?>) f.get(o)).clear();
                }
            }
        }
        // The database manager is reset before the chat context is initialised again with the
        // driver's application.
        LocalMethodsHasUploadTest.resetDBManager();
        ChatContext.init(app.app);
    }

    /** Taps what opens a chat (the kit's rong:// intent names no class: the manifest's filter resolves it). */
    private void clickToChat(Runnable tap) throws Exception {
        // This is a real-time pause, not looper time; the same 600 ms wait comes before the taps
        // in menuItem, openSettings and several tests.
        Thread.sleep(600);
        tap.run();
        // settle lets the tap's started activity become current before the type check below.
        app.settle();
        assertTrue(app.current instanceof ConversationActivity);
    }

    /** The texts of the current screen once a frame is drawn (lists lay their rows out then). */
    private String screen() {
        // Advances the main looper by 100 ms of simulated time so pending layout and draw messages
        // run before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return app.screen();
    }

    /** The conversation list's rows as "name: content" (the home screen's list has no room to lay them out). */
    private List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Each row is built fresh with getView(i, null, list), with no recycled view, so rows the
        // list never laid out still yield their text. A row named "Bob" with content "Hello Bob"
        // becomes "Bob: Hello Bob".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(id("nameTv"))).getText() + ": " + ((TextView) row.findViewById(id("contentTv"))).getText());
        }
        return out;
    }

    private int id(String name) {
        // Looks up a view id by its resource name in the app's package; getIdentifier returns 0
        // when there is no such name.
        return app.app.getResources().getIdentifier(name, "id", app.app.getPackageName());
    }

    private void send(String text) throws Exception {
        // The extension's first child is the input bar: index 2 of it is pressed as the send
        // control here, and plugin uses index 1 as "+".
        RongExtension bar = (RongExtension) app.view("rc_extension");
        AppDriver.type(bar.getInputEditText(), text);
        AppDriver.press(((ViewGroup) bar.getChildAt(0)).getChildAt(2));
        // Settling after the press lets the sent message reach the chat list before callers read
        // the screen.
        app.settle();
    }

    private static List<String> texts(int user, String target) {
        // Shorthand for the private conversation with target, which is the partner's user id as a
        // string.
        return texts(user, Conversation.ConversationType.PRIVATE, target);
    }

    /** The texts of a conversation as that user's client keeps them. */
    private static List<String> texts(int user, Conversation.ConversationType type, String target) {
        // Connecting switches the shared client's current user to this one, so the app's own user
        // is no longer connected afterwards. The history is read as this user's client keeps it,
        // up to 100 messages starting from the latest.
        RongIM.connect(String.valueOf(user), null);
        List<String> out = new ArrayList<>();
        // Each message becomes one string: a text message gives its content, an information notice
        // gives its message, and any other content gives its class's simple name, e.g. a red
        // packet gives "RedPacketMessage".
        for (Message m : RongIMClient.getInstance().getHistoryMessages(type, target, -1, 100))
            out.add(m.getContent() instanceof TextMessage ? ((TextMessage) m.getContent()).getContent()
                    : m.getContent() instanceof InformationNotificationMessage ? ((InformationNotificationMessage) m.getContent()).getMessage()
                    : m.getContent().getClass().getSimpleName());
        return out;
    }

    /**
     * User ids the test server hands out; they stay 0 until aliceLogsIn sets them.
     */
    private int alice, bob;

    /** Alice, the admin of a company (its application audited by the platform), logs in through the app's screens; Bob is another user. */
    private void aliceLogsIn() throws Exception {
        // addAccount takes phone, email, display name and password, and returns the new user's id.
        alice = app.server.addAccount("13900000001", "alice@example.com", "Alice", "pa55word");
        bob = app.server.addAccount("13900000002", "bob@example.com", "Bob", "pa55word");
        // The company application is posted as Alice's own request, then audited by its name, so
        // she logs in already belonging to an audited company; group creation from the home "+"
        // depends on that.
        NewsTestCalls.post(app.server, "/app/applyCompany", "{\"userId\":" + alice + ",\"companyName\":\"Column Lab\"}");
        MineRoutes.auditCompany(app.server, "Column Lab");
        app.logInExisting("13900000001", "pa55word");
        // The chat client's current user is Alice's id as a string, which shows that logging in
        // through the screens also connected the chat.
        assertEquals(String.valueOf(alice), RongIM.getInstance().getCurrentUserId());
    }

    /** Bob's message to Alice (from his own device) shows in her home list; she opens the chat there. */
    private void bobWritesAndAliceOpensTheChat(MessageContent first) throws Exception {
        RongIM.connect(String.valueOf(bob), null);
        // Bob sends to Alice's id while his own user is connected, so the message is stored as
        // coming from him.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, String.valueOf(alice), first, null, null, null);
        // Reconnecting as Alice gives the client back to the app's user before the home list
        // refreshes on settle.
        RongIM.connect(String.valueOf(alice), null);
        app.settle();
        // The home screen's conversation list is the first child of rong_content.
        ListView home = (ListView) ((ViewGroup) app.view("rong_content")).getChildAt(0);
        // The newest conversation, Bob's, must be row 0; on failure the message lists all rows.
        assertTrue(rows(home).toString(), rows(home).get(0).startsWith("Bob: "));
        clickToChat(() -> AppDriver.pressItem(home, 0));
    }

    private void aliceOpensChatWithBob() throws Exception {
        aliceLogsIn();
        bobWritesAndAliceOpensTheChat(TextMessage.obtain("Hi Alice"));
        // Tests built on this helper start with "Hi Alice" as the chat's first message.
        assertTrue(screen().contains("Hi Alice"));
    }

    /** Taps a plugin of the chat's "+" panel by its title. */
    private void plugin(String title) throws Exception {
        RongExtension bar = (RongExtension) app.view("rc_extension");
        // The extension's second child holds the plugin panel; "+" is pressed only while the panel
        // is hidden, so a second call does not close it.
        ViewGroup plugins = (ViewGroup) bar.getChildAt(1);
        if (!plugins.isShown()) AppDriver.press(((ViewGroup) bar.getChildAt(0)).getChildAt(1)); // "+"
        // Every plugin child is read as a TextView. If no title matches, nothing is pressed and
        // only settle runs.
        for (int i = 0; i < plugins.getChildCount(); i++)
            if (title.equals(((TextView) plugins.getChildAt(i)).getText().toString())) AppDriver.press(plugins.getChildAt(i));
        app.settle();
    }

    /** Taps row i of the menu a long press opened. */
    private void menuItem(int i) throws Exception {
        Thread.sleep(600);
        // The latest alert dialog is the long-press menu; row i of its list view is pressed.
        AppDriver.pressItem(ShadowAlertDialog.getLatestAlertDialog().getListView(), i);
        app.settle();
    }


    private int beanCash(String phone) {
        // Reads the account's pointsA field from the server's record. Going through Number covers
        // either integer width the record may hold.
        return ((Number) MineRoutes.account(app.server, phone).get("pointsA")).intValue();
    }

    @Test
    public void twoUsersChatOneToOneThePartnersPortraitShowsHimAndTheConversationListShowsIt() throws Exception {
        // Bob's "Hi Alice" is already shown here, and Alice's reply follows.
        aliceOpensChatWithBob();
        send("Hello Bob");
        assertTrue(screen().contains("Hello Bob"));
        // Bob has no photo: the default portrait beside his message opens his details (SOC-32)
        View row = messageRow("Hi Alice");
        while (row.getParent() != app.view("rc_list")) row = (View) row.getParent();
        // row is now the list's direct child holding Bob's message, and its first child is the
        // portrait that gets pressed.
        Thread.sleep(600);
        AppDriver.press(((ViewGroup) row).getChildAt(0));
        app.settle();
        // Both the name and the email must show on the details screen.
        assertTrue(app.current instanceof PersonalInfoActivity_ && screen().contains("userName: Bob") && screen().contains("bob@example.com"));
        // Two finishes close the details screen and then the chat.
        for (int i = 0; i < 2; i++) { // back to the home screen
            app.current.finish();
            app.settle();
        }
        List<String> home = rows((ListView) ((ViewGroup) app.view("rong_content")).getChildAt(0));
        assertTrue(home.toString(), home.contains("Bob: Hello Bob"));
        // Bob's own store holds both messages, with his first and Alice's reply after it.
        assertEquals(Arrays.asList("Hi Alice", "Hello Bob"), texts(bob, String.valueOf(alice)));
    }

    @Test
    public void aRedPacketWithoutEnoughBeanCashIsRefusedByTheServer() throws Exception {
        // No sign-in happened in this test, so Alice has no bean cash and 5 exceeds her balance.
        aliceOpensChatWithBob();
        plugin("Red packet");
        assertTrue(app.current instanceof SendPrivateRedPacketActivity);
        app.type("red_amountEt", "5");
        app.type("red_contentEt", "Good luck");
        app.click("send_redPacketBt");
        // the server refused: the reason shows, the screen stays and no red packet goes to Bob
        assertEquals("Not enough bean cash", ShadowToast.getTextOfLatestToast());
        // The progress dialog is closed again after the refusal.
        assertFalse(((BaseActivity) app.current).isDialogShow());
        assertTrue(app.current instanceof SendPrivateRedPacketActivity && !app.current.isFinishing());
        // This reads Bob's store, which would hold a "RedPacketMessage" entry had the packet been
        // sent.
        assertFalse(texts(bob, String.valueOf(alice)).contains("RedPacketMessage"));
    }

    @Test
    public void aGroupRedPacketSentWithNoNetworkSaysSoAndKeepsTheScreen() throws Exception {
        aliceMakesAGroupWithBob();
        plugin("Red packet");
        assertTrue(app.current instanceof SendGroupRedPacketActivity);
        // One packet holding 5 bean cash.
        app.type("numEt", "1");
        app.type("amountEt", "5");
        // The client is disconnected after the form is filled, so only the send itself meets the
        // missing connection.
        RongIMClient.getInstance().disconnect(); // the network goes: the chat client reports it
        app.click("send_redPacketBt");
        assertEquals("No network, please check the connection", ShadowToast.getTextOfLatestToast());
        assertFalse(((BaseActivity) app.current).isDialogShow());
        assertTrue(app.current instanceof SendGroupRedPacketActivity && !app.current.isFinishing());
    }

    @Test
    public void aRedPacketPaidWithTheDaysBeanCashReachesThePartner() throws Exception {
        aliceLogsIn();
        // Tab 2 holds the "mine" screens; MineScreens then works from the main activity it is
        // given.
        app.pressMainTab(2);
        MineScreens mine = new MineScreens(app);
        mine.main = app.current;
        mine.mine("textKey"); // punch the clock: 1 bean cash
        // Closing the screen the sign-in opened returns to the main activity before switching back
        // to the chat tab.
        app.current.finish();
        app.settle();
        app.pressMainTab(0);
        bobWritesAndAliceOpensTheChat(TextMessage.obtain("Hi Alice"));
        plugin("Red packet");
        app.type("red_amountEt", "1");
        app.type("red_contentEt", "Good luck");
        Activity packet = app.current;
        app.click("send_redPacketBt");
        // A successful send closes the red packet screen.
        assertTrue(packet.isFinishing());
        // The one bean cash from signing in minus the 1 sent leaves 0.
        assertEquals(0, beanCash("13900000001"));
        assertEquals(Arrays.asList("Hi Alice", "RedPacketMessage"), texts(bob, String.valueOf(alice)));
    }

    @Test
    public void aRedPacketFromThePartnerIsOpenedAndClaimedAndItsBeanCashMoves() throws Exception {
        aliceLogsIn();
        // Bob, on his device, punches the clock and sends Alice a red packet of his bean cash
        NewsTestCalls.post(app.server, "/app/doSign", "{\"userId\":" + bob + "}");
        // Bob signs in for 1 bean cash and sends all of it as one packet; the response's data
        // carries the redPacketId the chat message must point at.
        int id = NewsTestCalls.post(app.server, "/app/sendPacket", "{\"userId\":" + bob + ",\"targetId\":" + alice
                + ",\"count\":1,\"type\":1,\"amount\":1,\"greeting\":\"For your column\",\"receiveType\":1}").getJSONObject("data").getIntValue("redPacketId");
        // The message gets the greeting and id the server returned, so opening it in the chat
        // reaches this server-side packet.
        RedPacketMessage packet = new RedPacketMessage();
        packet.setContent("For your column");
        packet.setRedPacketId(String.valueOf(id));
        bobWritesAndAliceOpensTheChat(packet);
        View bubble = messageRow("For your column");
        while (!(bubble instanceof RCMessageFrameLayout)) bubble = (View) bubble.getParent();
        // bubble is now the RCMessageFrameLayout that holds the packet's view; pressing it opens
        // the grab dialog.
        Thread.sleep(600);
        AppDriver.press(bubble);
        app.settle();
        Thread.sleep(600);
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(id("grab_clickIv")));
        // 300 ms of looper time lets the opening animation finish before settle runs, and only
        // after it does the detail screen start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the opening plays first
        app.settle();
        assertTrue(app.current instanceof RedPacketDetailActivity);
        assertTrue(screen(), screen().contains("Red packet from Bob"));
        // The claimed 1 bean cash moved from Bob's account (1 to 0) to Alice's (0 to 1).
        assertEquals(1, beanCash("13900000001"));
        assertEquals(0, beanCash("13900000002"));
        // Bob's history starts with the packet because it was the first message; the claim adds
        // the second entry.
        assertEquals(Arrays.asList("RedPacketMessage", "GetRedPacketMessage"), texts(bob, String.valueOf(alice)));
    }

    @Test
    public void aLinkInAMessageOpensInTheAppsWebScreen() throws Exception {
        aliceLogsIn();
        // The page is on the test server, so the link points at a real address.
        String url = app.server.getBaseUrl() + "/method.html";
        bobWritesAndAliceOpensTheChat(TextMessage.obtain("Our method: " + url + " (page 2)"));
        TextView text = (TextView) messageRow("Our method");
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one link span must be found: the URL, with no span over the surrounding words.
        assertEquals(1, links.length);
        links[0].onClick(AppDriver.pressable(text, "the link"));
        app.settle();
        assertTrue(app.current instanceof WebViewActivity);
        // The web screen gets the bare URL: the " (page 2)" after it is not part of the link.
        assertEquals(url, app.current.getIntent().getStringExtra("url"));
    }

    @Test
    public void theDevicesLocationSharedInTheChatReachesThePartner() throws Exception {
        // The property supplies the location the Location plugin sends: two numbers, then three
        // address parts separated by commas.
        System.setProperty("rong.location", "31.2304,121.4737,上海市,黄浦区,人民大道200号");
        try {
            aliceOpensChatWithBob();
            plugin("Location");
            // The three address parts show joined with no separator after the "[Location]" label.
            assertTrue(screen().contains("[Location] 上海市黄浦区人民大道200号"));
            assertEquals(Arrays.asList("Hi Alice", "LocationMessage"), texts(bob, String.valueOf(alice)));
        } finally {
            // The property is cleared even when an assertion fails, so later tests in this JVM do
            // not see it.
            System.clearProperty("rong.location");
        }
    }

    @Test
    public void picturesSentAndGotInTheChatShowAsPictures() throws Exception {
        aliceLogsIn();
        // Two temporary PNG files of different sizes, so each chat row can be told apart by its
        // bitmap size.
        File bobs = File.createTempFile("bob", ".png"), hers = File.createTempFile("alice", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", bobs);
        ImageIO.write(new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB), "png", hers);
        // Bob's image message uses the same file for its thumbnail and its local copy.
        bobWritesAndAliceOpensTheChat(ImageMessage.obtain(Uri.fromFile(bobs), Uri.fromFile(bobs)));
        assertEquals("40x30", picture(0));
        // "+" Image opens the system's gallery (another app), where Alice picks hers
        plugin("Image");
        // The gallery is never really opened: the request the Image plugin started is answered
        // with RESULT_OK and the URI of Alice's file.
        shadowOf(app.current).receiveResult(shadowOf(app.current).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(hers)));
        app.settle();
        assertEquals("48x32", picture(1));
        app.current.finish(); // the conversation list sums the chat up in words
        app.settle();
        List<String> home = rows((ListView) ((ViewGroup) app.view("rong_content")).getChildAt(0));
        // The row is labelled by the partner's name even though Alice sent the last image, and the
        // picture is summed up as "[Image]".
        assertTrue(home.toString(), home.contains("Bob: [Image]"));
        assertEquals(Arrays.asList("ImageMessage", "ImageMessage"), texts(bob, String.valueOf(alice)));
    }

    /** The size of the picture that message row i of the chat shows ("none" when it shows none). */
    private String picture(int i) {
        // The screen is laid out first so that row i exists as a child of the list.
        screen();
        View shown = AppDriver.find(AppDriver.child((ListView) app.view("rc_list"), i), RCMessageFrameLayout.class).getChildAt(0);
        // A row with no ImageView, or whose drawable is not a BitmapDrawable, reports "none".
        if (!(shown instanceof ImageView) || !(((ImageView) shown).getDrawable() instanceof BitmapDrawable)) return "none";
        Bitmap b = ((BitmapDrawable) ((ImageView) shown).getDrawable()).getBitmap();
        return b.getWidth() + "x" + b.getHeight();
    }

    /** The text of the QR code image at this address. */
    private static String qr(String url) throws Exception {
        // Reads the image straight from its URL. The ARGB pixels feed ZXing's luminance source,
        // and QRCodeReader throws when it finds no code.
        BufferedImage img = ImageIO.read(new URL(url));
        int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), pixels)))).getText();
    }

    @Test
    public void theGroupsQRCodeScreenShowsTheCodeOfTheGroup() throws Exception {
        String group = aliceMakesAGroupWithBob();
        openSettings();
        app.click("rl_group_qr_code");
        assertTrue(app.current instanceof GroupQRCodeActivity_);
        ImageView code = (ImageView) app.view("iv_group_qr_code");
        // The image loads asynchronously, so the test waits until the view has a drawable.
        app.waitFor("the QR code image", () -> code.getDrawable() != null);
        assertTrue(code.getDrawable() instanceof GlideBitmapDrawable); // the loaded image, not the app icon shown on an error
        // the image the screen loads
        String url = NewsTestCalls.post(app.server, "/app/getGroupQRCode", "{\"userId\":" + alice + ",\"groupId\":" + group + "}")
                .getJSONObject("data").getString("qrCode");
        // The code holds the server's group address; e.g. a base URL with group "7" decodes to
        // that URL plus "/group?groupId=7".
        assertEquals(app.server.getBaseUrl() + "/group?groupId=" + group, qr(url));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theGroupsQRCodeArrivingAfterItsScreenIsClosedLeavesTheSettingsOn() throws Exception {
        aliceMakesAGroupWithBob();
        openSettings();
        // the person goes back as soon as the QR screen shows; its code comes back only once the screen has gone
        CountDownLatch closed = new CountDownLatch(1);
        // Back is pressed as soon as the QR screen resumes, and the latch opens when that screen
        // is destroyed.
        app.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { if (a instanceof GroupQRCodeActivity_) a.onBackPressed(); }
            public void onActivityDestroyed(Activity a) { if (a instanceof GroupQRCodeActivity_) closed.countDown(); }
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        });
        // The server's private route map is read by reflection, so the new route can delegate to
        // the original handler.
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        StubServer.Route real = ((Map<String, StubServer.Route>) routes.get(app.server)).get("/app/getGroupQRCode");
        // The replacement waits on the latch with no time limit, so the response is sent only
        // after the QR screen is destroyed.
        app.server.route("/app/getGroupQRCode", r -> {
            closed.await();
            return real.handle(r);
        });
        app.click("rl_group_qr_code");
        // A zero count shows the QR screen was destroyed before its response came.
        assertEquals(0, closed.getCount());
        // The late response leaves the settings screen current and not finishing.
        assertTrue(app.current instanceof ConversationSettingActivity && !app.current.isFinishing());
    }

    @Test
    public void aUserWhoScansAGroupsQRCodeJoinsTheGroup() throws Exception {
        aliceLogsIn();
        // Bob's group with Carol, made on his device, and the code its QR screen shows him
        int carol = app.server.addAccount("13900000003", "carol@example.com", "Carol", "pa55word");
        String group = NewsTestCalls.post(app.server, "/app/newChatGroup", "{\"userId\":" + bob + ",\"ids\":\"" + carol + "\",\"groupType\":0}")
                .getJSONObject("data").getString("groupId");
        String code = qr(NewsTestCalls.post(app.server, "/app/getGroupQRCode", "{\"userId\":" + bob + ",\"groupId\":" + group + "}")
                .getJSONObject("data").getString("qrCode"));
        // Camera permission is granted ahead, so the scanner opens without a permission request.
        shadowOf(app.app).grantPermissions(Manifest.permission.CAMERA);
        ScannerJobsTest.holdToCamera(code); // the code Bob's phone shows, held to Alice's camera
        app.click("toolbar_leftImage");
        ScannerJobsTest.awaitScan(app);
        // The camera property is cleared so later tests in this JVM do not start with this code.
        System.clearProperty("camera.picture");
        assertTrue(app.current instanceof ScanGroupQRActivity_);
        // The scan screen shows the members' names joined with a comma.
        assertTrue(screen(), screen().contains("tv_groupName: Bob,Carol"));
        clickToChat(() -> AppDriver.press(app.view("bt_join")));
        // The chat that opens is the scanned group, as named by the targetId query parameter of
        // its intent data.
        assertEquals(group, Uri.parse(app.current.getIntent().getDataString()).getQueryParameter("targetId"));
        // Carol's copy of the group holds just the join notice that Alice's joining produced.
        assertEquals(Arrays.asList("Alice加入了群聊"), texts(carol, Conversation.ConversationType.GROUP, group));
    }

    /** Alice, after a chat with Bob, makes a group with him from the home "+" (as a company member) and says hello there. */
    private String aliceMakesAGroupWithBob() throws Exception {
        aliceOpensChatWithBob();
        send("Hello Bob");
        // Closing the chat returns to the home screen, whose toolbar has the "+".
        app.current.finish();
        app.settle();
        app.click("toolbar_rightImage");
        Activity chooser = app.current;
        assertTrue(chooser instanceof ChooseGroupTypeActivity_);
        AppDriver.press(app.view("cb_normalGroup"));
        app.click("bt_next");
        ListView friends = (ListView) app.view("lv_friends");
        // The list holds exactly one friend, Bob, the only person Alice has chatted with.
        assertEquals(1, friends.getCount());
        assertEquals("Bob", friends.getItemAtPosition(0));
        AppDriver.pressItem(friends, 0);
        // Pressing the right toolbar text with Bob ticked creates the group and opens its chat.
        clickToChat(() -> AppDriver.press(app.view("toolbar_rightText")));
        send("Hi group");
        assertTrue(screen().contains("Hi group"));
        // The group's id is read from the targetId query parameter of the opened chat's intent
        // data.
        return Uri.parse(app.current.getIntent().getDataString()).getQueryParameter("targetId");
    }

    private void openSettings() throws Exception {
        // The toolbar is taken to be the first child of the first child of the content view.
        Toolbar bar = (Toolbar) ((ViewGroup) ((ViewGroup) app.current.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        Thread.sleep(600);
        // The first action menu item found in the toolbar is the "Details" entry.
        AppDriver.press(AppDriver.find(bar, androidx.appcompat.view.menu.ActionMenuItemView.class)); // "Details"
        app.settle();
        assertTrue(app.current instanceof ConversationSettingActivity);
    }

    @Test
    public void aGroupMadeWithAChatPartnerChatsItsOwnerRenamesItAndLeaves() throws Exception {
        String group = aliceMakesAGroupWithBob();
        openSettings();
        app.click("de_set_chatroom_name");
        app.type("mNewName", "Column team");
        // the group's portrait collage would go to the media store, which Robolectric does not have
        new File(Environment.getExternalStorageDirectory(), "ChemBeanGo/" + CommonUtils.md5(group) + ".jpg").delete();
        Activity rename = app.current;
        app.click("toolbar_rightText");
        // Saving the name closes the rename screen, and settings shows the new name.
        assertTrue(rename.isFinishing());
        assertTrue(screen().contains("de_chatroom_name: Column team"));

        // leaving closes the chat, drops the conversation and stops the group's messages
        Activity settings = app.current;
        app.click("de_fr_delete");
        assertTrue(settings.isFinishing());
        assertTrue(app.current instanceof MainActivity_);
        List<String> home = rows((ListView) ((ViewGroup) app.view("rong_content")).getChildAt(0));
        // Only Bob's private chat stays in the list; the group's conversation is gone.
        assertTrue(home.toString(), home.contains("Bob: Hello Bob") && home.size() == 1);
        RongIM.connect(String.valueOf(bob), null);
        // Bob sends to the group after Alice left, as his own connected user.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, group, TextMessage.obtain("Still there?"), null, null, null);
        // Bob's copy keeps the rename notice between the two texts.
        assertEquals(Arrays.asList("Hi group", "群名称修改为:Column team", "Still there?"), texts(bob, Conversation.ConversationType.GROUP, group));
        // Alice's copy, read after reconnecting as her, lacks the message sent after she left.
        assertFalse(texts(alice, Conversation.ConversationType.GROUP, group).contains("Still there?"));
    }

    @Test
    public void theOwnerHandsTheGroupOnAndLosesTheOwnersRows() throws Exception {
        aliceMakesAGroupWithBob();
        openSettings();
        // The management row shows because Alice made the group and owns it.
        assertEquals(View.VISIBLE, app.view("rl_groupManagement").getVisibility());
        app.click("rl_groupManagement");
        ListView members = (ListView) app.view("listView");
        // Row 0 of the members list is the new owner; the confirm dialog appears on the transfer
        // screen.
        AppDriver.pressItem(members, 0);
        Activity transfer = app.current;
        Thread.sleep(600);
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(id("confirm_button")));
        app.settle();
        // Confirming closes the transfer screen and returns to the group chat.
        assertTrue(transfer.isFinishing() && app.current instanceof ConversationActivity);
        openSettings();
        // Reopened settings hide the management row from Alice, who no longer owns the group.
        assertEquals(View.GONE, app.view("rl_groupManagement").getVisibility());
    }

    @Test
    public void inTheGroupSettingsTheNoticeMyNicknameAndAReportAreSaved() throws Exception {
        aliceMakesAGroupWithBob();
        openSettings();
        app.click("de_set_group_notice");
        app.type("mNewName", "Runs start at nine");
        Activity notice = app.current;
        app.click("toolbar_rightText");
        assertTrue(notice.isFinishing());
        app.click("rl_alias");
        app.type("nicknameText", "Ali");
        Activity alias = app.current;
        app.click("toolbar_rightText");
        assertTrue(alias.isFinishing());
        // the server keeps both: the screen opened again reads them back
        app.current.finish();
        app.settle();
        openSettings();
        String settings = screen();
        assertTrue(settings, settings.contains("de_group_notice: Runs start at nine") && settings.contains("value_alias: Ali"));

        app.click("rl_report");
        ListView reasons = (ListView) app.view("listView");
        // Row 1 of the report reasons is "Fraud", and that row is chosen.
        assertEquals("Fraud", reasons.getItemAtPosition(1));
        Activity report = app.current;
        AppDriver.pressItem(reasons, 1);
        Thread.sleep(600);
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(id("confirm_button")));
        app.settle();
        assertTrue(report.isFinishing());
        // The server accepted the report, and its reply shows as the toast.
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageLongPressedInTheChatIsRecalledForBoth() throws Exception {
        aliceOpensChatWithBob();
        send("Wrong number");
        View bubble = messageRow("Wrong number");
        while (!bubble.isLongClickable()) bubble = (View) bubble.getParent();
        AppDriver.pressLong(bubble);
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Row 3 of the menu must be the recall entry before it is pressed.
        assertEquals("Recall message", menu.getItems()[3].toString());
        menuItem(3);
        assertFalse(screen().contains("Wrong number"));
        // Bob's copy now shows the recall text where "Wrong number" was.
        assertEquals(Arrays.asList("Hi Alice", "Recalled a message"), texts(bob, String.valueOf(alice)));
    }

    @Test
    public void aGroupMessageForwardedToAChatPartnerReachesThem() throws Exception {
        aliceMakesAGroupWithBob();
        View bubble = messageRow("Hi group");
        while (!bubble.isLongClickable()) bubble = (View) bubble.getParent();
        AppDriver.pressLong(bubble);
        // Row 2 of the message menu opens the forwarding screen.
        menuItem(2);
        assertTrue(app.current instanceof ShareConversationListActivity);
        ListView chats = (ListView) app.view("listView");
        // Only the row whose name is "Bob" has its select control pressed.
        for (int i = 0; i < chats.getCount(); i++) {
            View row = AppDriver.child(chats, i);
            if ("Bob".equals(((TextView) row.findViewById(id("nameTv"))).getText().toString()))
                AppDriver.press(row.findViewById(id("selectedLy")));
        }
        Activity share = app.current;
        app.click("toolbar_rightTextView");
        assertTrue(share.isFinishing());
        // The forwarded text comes after the two earlier private messages in Bob's store.
        assertEquals(Arrays.asList("Hi Alice", "Hello Bob", "Hi group"), texts(bob, String.valueOf(alice)));
    }

    @Test
    public void aMessageForwardedToAColleagueFromTheCompanysContactsReachesHer() throws Exception {
        aliceLogsIn();
        // Carol asks to join Alice's company on her device and Alice lets her in
        int carol = app.server.addAccount("13900000003", "carol@example.com", "Carol", "pa55word");
        // Ids start at 1 on each test's server, so Carol's request and Alice's company are both id
        // 1; result 1 admits her.
        NewsTestCalls.post(app.server, "/app/joincom", "{\"userId\":" + carol + ",\"comId\":1}");
        NewsTestCalls.post(app.server, "/app/result", "{\"userId\":" + alice + ",\"id\":1,\"result\":1}");
        bobWritesAndAliceOpensTheChat(TextMessage.obtain("Column 3 is free"));
        View bubble = messageRow("Column 3 is free");
        while (!bubble.isLongClickable()) bubble = (View) bubble.getParent();
        AppDriver.pressLong(bubble);
        menuItem(2);
        Activity share = app.current;
        // contactLy opens the company's contacts from the forwarding screen.
        app.click("contactLy");
        assertTrue(app.current instanceof ContactSelectActivity);
        ListView people = (ListView) app.view("sortListView");
        // The contacts load asynchronously, so the test waits for the list's adapter.
        app.waitFor("the company's people", () -> people.getAdapter() != null);
        for (int i = 0; i < people.getCount(); i++) {
            View row = AppDriver.child(people, i);
            if ("Carol".equals(((TextView) row.findViewById(id("nameTv"))).getText().toString()))
                AppDriver.press(row.findViewById(id("selectedLy")));
        }
        app.click("toolbar_rightTextView");
        // The first confirm returns to the forwarding screen, and the second sends and closes it.
        assertEquals(share, app.current);
        app.click("toolbar_rightTextView");
        assertTrue(share.isFinishing());
        // Carol's private conversation with Alice holds only the forwarded text.
        assertEquals(Arrays.asList("Column 3 is free"), texts(carol, String.valueOf(alice)));
    }

    /** The text view of the chat's message showing this text. */
    private View messageRow(String text) {
        // Only rows the list has laid out as children are searched, so the screen is drawn first.
        screen();
        ListView list = (ListView) app.view("rc_list");
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches text containing the search string, ignoring case, so "Our
            // method" finds the whole link message.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return found.get(0);
        }
        // No laid-out row shows the text, so the lookup fails with its text in the message.
        throw new AssertionError("no message " + text);
    }
}
