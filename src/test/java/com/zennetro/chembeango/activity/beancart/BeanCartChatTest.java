/*
 * Plays both sides of a bean cart chat on one device. The buyer's enquiry and the second
 * supplier's acceptance go to the server as direct calls, while the first supplier and then the
 * buyer use the app's screens. The test checks that a message typed in the supplier's room is the
 * latest message in the buyer's conversation with that supplier. It also checks that the buyer's
 * cart detail lists both suppliers who accepted, in order of acceptance.
 */
package com.zennetro.chembeango.activity.beancart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zennetro.chembeango.fragment.beancart.BCHomeAllFragment;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import stubserver.BeanCartRoutes;

/** SOC-49: the chat room of a bean cart, which the chat kit runs with the bean cart's own messages. */
@RunWith(RobolectricTestRunner.class)
public class BeanCartChatTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * Looks up a view id by its resource name at run time.
     */
    private int id(String name) {
        return app.app.getResources().getIdentifier(name, "id", app.app.getPackageName());
    }

    /** Taps a view of the first row of the screen's list whose text view holds this text. */
    private void tapRow(String listId, String textId, String text, String tapId) throws Exception {
        ListView lv = (ListView) app.view(listId);
        // Rows are searched in adapter order. An empty text matches any row that has the text
        // view, so the first such row is tapped.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = AppDriver.child(lv, i);
            TextView t = row.findViewById(id(textId));
            if (t != null && t.getText().toString().contains(text)) {
                Thread.sleep(600);
                AppDriver.press(row.findViewById(id(tapId)));
                app.settle();
                return;
            }
        }
        // The failure names the text that no row held.
        throw new AssertionError("no row with " + text);
    }

    @Test
    public void theSupplierAcceptsAnEnquiryAndWritesToTheBuyerInItsRoom() throws Exception {
        // Both suppliers offer the same CAS number, so the enquiry reaches both of them.
        int seller = app.server.addAccount("13900000051", null, "SupplierSue", "pa55word");
        int buyer = app.server.addAccount("13900000050", null, "BuyerBen", "pa55word");
        BeanCartRoutes.addChemical(app.server, "64-17-5", "Ethanol", "C2H6O", "46.07");
        BeanCartRoutes.addSupply(app.server, seller, "Sue Reagents", "64-17-5", "99.9%", "50", "1l", "150");
        int seller2 = app.server.addAccount("13900000052", null, "SupplierSam", "pa55word");
        BeanCartRoutes.addSupply(app.server, seller2, "Sam Supplies", "64-17-5", "99%", "20", "1l", "140");
        // the buyer's enquiry, made on his device
        int cart = NewsTestCalls.post(app.server, "/app/addToCart", "{\"userId\":" + buyer + ",\"cas\":\"64-17-5\"}")
                .getJSONObject("data").getIntValue("beanCartId");
        // The enquiry names the cart id from addToCart's reply. reqSpecs is itself a JSON string
        // inside the JSON body, hence the escaped quotes: one size of 2 in unit l.
        NewsTestCalls.post(app.server, "/app/enquire", "{\"userId\":" + buyer + ",\"beanCartId\":" + cart
                + ",\"aim\":\"2\",\"purity\":\"99.5%\",\"ideaPrice\":\"300\",\"reqSpecs\":\"[{\\\"id\\\":\\\"\\\",\\\"spec\\\":\\\"2\\\",\\\"unit\\\":\\\"l\\\"}]\"}");

        // the supplier: the home card of the enquiry notice, accept it: the bean cart's room
        app.logInExisting("13900000051", "pa55word");
        // The supplier's home shows the enquiry notice as a card whose subtitle holds the buyer's
        // nickname.
        tapRow("listView", "tv_subtitle", "BuyerBen", "rl_news");
        assertEquals("BCNoticeHomeActivity", app.current.getClass().getSimpleName());
        // The empty text matches the first notice row with an accept button.
        tapRow("listView", "item_bc_notice_acceptBCBt", "", "item_bc_notice_acceptBCBt");
        assertEquals("SupplyConversationActivity", app.current.getClass().getSimpleName());

        RongExtension bar = (RongExtension) app.view("rc_extension");
        AppDriver.type(bar.getInputEditText(), "We have it in stock");
        // The third view in the input bar's first row is pressed as the send button.
        AppDriver.press(((ViewGroup) bar.getChildAt(0)).getChildAt(2));
        app.settle();
        assertTrue(app.screen().contains("We have it in stock"));
        // Switches the chat client to the buyer to read the buyer's private conversation with the
        // first supplier. The loop keeps the last message returned. The client is switched back to
        // the supplier before the assertion.
        RongIM.connect(String.valueOf(buyer), null);
        Message last = null;
        for (Message m : RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, String.valueOf(seller), -1, 100)) last = m;
        RongIM.connect(String.valueOf(seller), null);
        assertEquals("We have it in stock", ((TextMessage) last.getContent()).getContent());

        // the second supplier accepts on his device; the buyer, on his, opens the cart: its room lists both who accepted
        int notice = NewsTestCalls.post(app.server, "/app/getBeanCartNotice", "{\"userId\":" + seller2 + "}")
                .getJSONArray("data").getJSONObject(0).getIntValue("noticeId");
        // The second supplier's first notice is accepted through the server with res 1, as if from
        // another device.
        NewsTestCalls.post(app.server, "/app/acceptBeanCart", "{\"userId\":" + seller2 + ",\"noticeId\":" + notice + ",\"res\":1}");
        app.logInAgain("13900000050", "pa55word");
        tapRow("listView", "tv_subtitle", "Ethanol", "rl_news");
        Thread.sleep(600);
        ListView carts = null; // the All tab's carts
        // The deleted tab's list uses the same id, so the list is taken from the All tab's
        // fragment.
        for (Fragment f : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments())
            if (f instanceof BCHomeAllFragment) carts = f.getView().findViewById(id("all_listView"));
        // The header count is the position of the first cart.
        AppDriver.pressItem(carts, carts.getHeaderViewsCount());
        app.settle();
        assertEquals("BCDeatailActivity", app.current.getClass().getSimpleName());
        app.click("acceptsLy");
        ListView accepted = (ListView) app.view("acceptsLv");
        // Both suppliers who accepted are listed, with the one who accepted in the app first.
        assertEquals(2, accepted.getCount());
        for (int i = 0; i < 2; i++) {
            TextView row = (TextView) AppDriver.pressable(AppDriver.child(accepted, i), "accepted supplier");
            assertEquals(i == 0 ? "Sue Reagents" : "Sam Supplies", row.getText().toString());
        }
    }
}
