/*
 * Runs the app's bean cart work end to end: chemical search, enquiries, quotes, orders,
 * invitations, forwarding and the cart lists. One device switches between buyer and supplier
 * accounts through logIn and logInAs. Tests seed the server through BeanCartRoutes, MineRoutes and
 * NewsTestCalls and drive the screens by resource name. They then check both what the screens show
 * and what the server stored. The private helpers find lists and rows, adjust positions for header
 * rows, press a view and call app.settle() after each step, and fill the forms several tests
 * share.
 */
package com.zennetro.chembeango.activity.beancart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zennetro.chembeango.activity.ChooseAddressActivity_;
import com.zennetro.chembeango.base.chat.message.BCImageMessage;
import com.zennetro.chembeango.fragment.beancart.BCHomeAllFragment;
import com.zennetro.chembeango.fragment.beancart.BCHomeDeleteFragment;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;
import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.widget.SearchViewTitle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.RCMessageFrameLayout;
import io.rong.message.ImageMessage;
import stubserver.BeanCartRoutes;
import stubserver.MineRoutes;

/** Chemical search and the bean cart (procurement) between a buyer and a supplier, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class BeanCartJobsTest {
    /**
     * The driver is a rule, so it is set up and stopped around each test.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    /** The first list on the screen that shows rows. */
    private ListView list() {
        // The search starts at the current activity's decor view, so popups and dialogs in other
        // windows are not searched.
        ListView lv = find(app.current.getWindow().getDecorView());
        if (lv == null) throw new AssertionError("no list with rows on " + app.screen());
        return lv;
    }

    private static ListView find(View v) {
        // A view that is not VISIBLE hides its whole subtree, so nothing under it is returned.
        if (v.getVisibility() != View.VISIBLE) return null;
        // A list counts only if its adapter holds more entries than headers plus footers. A list
        // holding only its footer is passed over, and the search goes on into its children and
        // siblings.
        if (v instanceof ListView && ((ListView) v).getAdapter() != null
                && ((ListView) v).getAdapter().getCount() > ((ListView) v).getHeaderViewsCount() + ((ListView) v).getFooterViewsCount()) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView lv = find(((ViewGroup) v).getChildAt(i));
                if (lv != null) return lv;
            }
        }
        return null;
    }

    /** Row pos of the list as the phone shows it (the list scrolled to it). */
    private View row(ListView lv, int pos) {
        // Adds the header count, so pos 0 is the first data row even on lists with a header.
        return AppDriver.child(lv, pos + lv.getHeaderViewsCount());
    }

    private void clickRow(ListView lv, int pos) throws Exception {
        // Every press helper here pauses 600 ms before the press and calls settle after it.
        Thread.sleep(600);
        AppDriver.pressItem(lv, pos + lv.getHeaderViewsCount());
        app.settle();
    }

    private void clickIn(View row, String idName) throws Exception {
        Thread.sleep(600);
        AppDriver.press(row.findViewById(app.app.getResources().getIdentifier(idName, "id", app.app.getPackageName())));
        app.settle();
    }

    private String text(View row, String idName) {
        // A name with no view in the row fails with a NullPointerException. A name that points to
        // a view that is not a TextView fails with a ClassCastException.
        return ((TextView) row.findViewById(app.app.getResources().getIdentifier(idName, "id", app.app.getPackageName()))).getText().toString();
    }

    /** Search result i -> its bean cart's enquiry sheet, left unsent: the bean cart is made. */
    private void startBeanCart(int i) throws Exception {
        // Tapping a result's supplier count creates the cart and opens its inquiry sheet.
        // Finishing the sheet unsent keeps the cart but sends no enquiry.
        clickIn(row(list(), i), "supBeanNumberText");
        assertEquals("InquirySheetActivity", app.current.getClass().getSimpleName());
        app.current.finish();
        app.settle();
    }

    private void search(String text) throws Exception {
        TextView field = ((SearchViewTitle) app.view("searchViewTitle")).getEditText();
        // The field goes through pressable before its text is set directly.
        AppDriver.pressable(field, "search field");
        field.setText(text);
        // Sends the keyboard's search action to the field, the same way the key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
    }

    @Test
    public void searchAChemicalThenItsDetailAndItsSuppliers() throws Exception {
        int seller = app.server.addAccount("13900000021", null, "SupplierSam", "pa55word");
        BeanCartRoutes.addChemical(app.server, "64-17-5", "Ethanol", "C2H6O", "46.07");
        BeanCartRoutes.addChemical(app.server, "67-64-1", "Acetone", "C3H6O", "58.08");
        BeanCartRoutes.addSupply(app.server, seller, "Sam Chemicals", "64-17-5", "99.5%", "200", "500ml", "80");
        app.logIn("13900000020", "pa55word");

        app.click("homeSearch");
        assertEquals("SearchChemicalActivity", app.current.getClass().getSimpleName());
        // Only Ethanol's name contains this text, so a single result is expected.
        search("ethan");
        ListView results = list();
        // The list's footer is left out of the count.
        assertEquals(1, results.getAdapter().getCount() - results.getFooterViewsCount());
        View first = row(results, 0);
        assertEquals("Ethanol", text(first, "chemicalNameText"));
        assertEquals("64-17-5", text(first, "casNumberText"));
        // The supplier count shows the single supply added for Ethanol.
        assertTrue(text(first, "supBeanNumberText").endsWith("(1)"));

        clickRow(results, 0);
        assertEquals("CommonFragmentActivity", app.current.getClass().getSimpleName());
        System.out.println(app.screen());
        assertTrue(app.screen().contains("C2H6O"));
        app.click("supBeanText");
        assertTrue(app.screen().contains("Sam Chemicals"));
        // a bean cart from the suppliers' page: the room's suppliers are those of the chemical's CAS
        app.click("add_to_beancartBt");
        // The suppliers' page leads to the inquiry sheet, which fillEnquiry checks before filling
        // it.
        fillEnquiry(1);
        assertEquals("BCDeatailActivity", app.current.getClass().getSimpleName());
        // The cart's supplier list shows the one supplier of the chemical's CAS.
        openInCart();
        assertEquals("Sam Chemicals", text(row((ListView) app.view("suppluInCartLv"), 0), "nameTv"));
    }

    @Test
    public void aChemicalsSuppliersScrolledDownEachShowTheirOwnName() throws Exception {
        int seller = app.server.addAccount("13900000028", null, "SupplierSam", "pa55word");
        BeanCartRoutes.addChemical(app.server, "64-17-5", "Ethanol", "C2H6O", "46.07");
        // Six supplies under different company names, all from one seller account.
        String[] names = {"Sam Chemicals", "Sue Reagents", "Tom Fine Chemicals", "Ann Solvents", "Bob Labs", "Kim Supply"};
        for (String name : names) BeanCartRoutes.addSupply(app.server, seller, name, "64-17-5", "99%", "10", "500ml", "90");
        app.logIn("13900000029", "pa55word");
        app.click("homeSearch");
        search("ethan");
        clickRow(list(), 0);
        app.click("supBeanText");
        ListView suppliers = list();
        // Rows are read from last to first, so the list is scrolled down and back up. Each row
        // must end with its own company name, not a name left over from a reused row view.
        for (int i = names.length - 1; i >= 0; i--) assertTrue(text(row(suppliers, i), "tv_supplier").endsWith(names[i]));
    }

    private int id(String idName) {
        return app.app.getResources().getIdentifier(idName, "id", app.app.getPackageName());
    }

    /** Picks row pos of the list in the popup the screen just opened. */
    private void pick(int pos) throws Exception {
        // The popup is the latest one recorded for the application, so pick must directly follow
        // the tap that opened it.
        PopupWindow popup = shadowOf(app.app).getLatestPopupWindow();
        ListView lv = popup.getContentView().findViewById(id("pop_listView"));
        // Popup positions are used as given, with no header offset.
        AppDriver.pressItem(lv, pos);
        app.settle();
    }

    /** Logs out the way a new start sees it and logs in again as another account. */
    private void logInAs(String phone, String password) throws Exception {
        // Tests also call this with the same account, to see that account's home afresh after
        // working on other screens.
        app.logInAgain(phone, password);
        assertEquals("MainActivity_", app.current.getClass().getSimpleName());
    }

    /** Taps the home card whose subtitle holds text. */
    private void homeCard(String text) throws Exception {
        ListView lv = (ListView) app.view("listView");
        // Rows without a subtitle are skipped. The first card whose subtitle contains the text is
        // opened through its rl_news view.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View r = row(lv, i);
            if (r.findViewById(id("tv_subtitle")) != null && text(r, "tv_subtitle").contains(text)) {
                clickIn(r, "rl_news");
                return;
            }
        }
        throw new AssertionError("no home card with " + text);
    }

    /** From the home search: a bean cart from the supplier count of the first result, then its enquiry (aim 1-3, 2 l). */
    private void enquire(String query, int aim) throws Exception {
        app.click("homeSearch");
        search(query);
        // The supplier count of the first result starts a cart and opens its inquiry sheet.
        clickIn(row(list(), 0), "supBeanNumberText");
        fillEnquiry(aim);
        assertEquals("BCDeatailActivity", app.current.getClass().getSimpleName());
    }

    /** On the inquiry sheet: aim 1-3, 2 l, purity and price, then send. */
    private void fillEnquiry(int aim) throws Exception {
        assertEquals("InquirySheetActivity", app.current.getClass().getSimpleName());
        app.click("enquireLy");
        // The aim popup's rows start at 0, so aim 2 is row 1.
        pick(aim - 1);
        // The sheet already has its first size row, and that row's size and unit are filled in.
        ViewGroup specRow = (ViewGroup) ((ViewGroup) app.view("specLy")).getChildAt(0);
        AppDriver.type(specRow.findViewById(id("specEt")), "2");
        AppDriver.press(specRow.findViewById(id("unitTv")));
        pick(5); // l
        app.type("chemical_price_purityEt", "99.5%");
        app.type("chemical_price_priceEt", "300");
        // Sending the sheet leads to the cart's detail page, which enquire then checks.
        app.click("inquiry_sheet_commtBt");
    }

    /** Supplier on the enquiry notices: accepts the first, prices the requested size (2 l). */
    private void acceptAndQuote(String price) throws Exception {
        // Accepting the first notice opens the supplier's conversation. Its first price row
        // carries the enquiry's size and unit.
        clickIn(row(list(), 0), "item_bc_notice_acceptBCBt");
        assertEquals("SupplyConversationActivity", app.current.getClass().getSimpleName());
        ViewGroup priceRow = (ViewGroup) ((ViewGroup) app.view("supply_add_priceLy")).getChildAt(0);
        assertEquals("2", ((TextView) priceRow.findViewById(id("item_add_price_specEt"))).getText().toString());
        assertEquals("l", ((TextView) priceRow.findViewById(id("item_add_price_unitTv"))).getText().toString());
        TextView priceEt = priceRow.findViewById(id("item_add_price_priceEt"));
        AppDriver.pressable(priceEt, "item_add_price_priceEt");
        priceEt.setText(price);
        // The done action submits the typed price; no button is pressed.
        priceEt.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.settle();
    }

    @Test
    public void buyerEnquiresSupplierAcceptsAndQuotesBuyerConfirmsTheQuote() throws Exception {
        int seller = app.server.addAccount("13900000031", null, "SupplierSue", "pa55word");
        BeanCartRoutes.addChemical(app.server, "64-17-5", "Ethanol", "C2H6O", "46.07");
        BeanCartRoutes.addSupply(app.server, seller, "Sue Reagents", "64-17-5", "99.9%", "50", "1l", "150");

        // buyer: search, start a bean cart from the supplier count, fill the enquiry
        app.logIn("13900000030", "pa55word");
        // The buyer's id is read from the app's static state right after login, so it can be
        // compared after later logins.
        int buyer = Constant.UserId;
        enquire("64-17-5", 2); // compare prices
        int cartId = app.current.getIntent().getIntExtra("beanCartId", 0);
        // Reads the enquiry as the server stored it. reqSpecs is a list whose entries print with
        // size=2.
        Map<String, Object> enquiry = BeanCartRoutes.enquiry(app.server, cartId);
        assertEquals("2", enquiry.get("aim"));
        assertEquals("99.5%", enquiry.get("purity"));
        assertEquals("300", enquiry.get("price"));
        assertTrue(enquiry.get("reqSpecs").toString().contains("size=2"));

        // supplier: the home card of the enquiry notice, accept, quote a price
        logInAs("13900000031", "pa55word");
        // The notice card's subtitle holds the buyer's name, which for this account is user
        // followed by its phone number.
        homeCard("user13900000030");
        assertEquals("BCNoticeHomeActivity", app.current.getClass().getSimpleName());
        String specs = text(row(list(), 0), "item_bc_notice_specsTv");
        // The unit may show as the Chinese word for litre or as l, so either ending passes.
        assertTrue(specs, specs.endsWith("2升") || specs.endsWith("2l"));
        acceptAndQuote("280");
        // The server holds one quote row for this cart and supplier, with the typed price.
        List<Map<String, Object>> rows = BeanCartRoutes.quoteRows(app.server, cartId, seller);
        assertEquals(1, rows.size());
        assertEquals("280", rows.get(0).get("price"));
        // the supplier's bean carts (home card, role 1): the cart opens his conversation with the quote
        logInAs("13900000031", "pa55word");
        homeCard("Ethanol");
        assertEquals(1, app.current.getIntent().getIntExtra("role", 0));
        clickRow(list(), 0);
        assertEquals("SupplyConversationActivity", app.current.getClass().getSimpleName());
        ViewGroup quoted = (ViewGroup) ((ViewGroup) app.view("supply_add_priceLy")).getChildAt(0);
        // The quoted price comes back in the conversation's price row.
        assertEquals("280", ((TextView) quoted.findViewById(id("item_add_price_priceEt"))).getText().toString());

        // buyer: the bean cart card, the cart, the quote in the room, confirm it
        logInAs("13900000030", "pa55word");
        // Logging in again gives the same user id as the first login.
        assertEquals(buyer, Constant.UserId);
        homeCard("Ethanol");
        assertEquals("BCHomeActivity", app.current.getClass().getSimpleName());
        clickRow(list(), 0);
        assertEquals("BCDeatailActivity", app.current.getClass().getSimpleName());
        View offer = row((ListView) app.view("offerPriceLv"), 0);
        assertEquals("Sue Reagents", text(offer, "item_offer_price_companyNameTv"));
        // Pressing the confirm view on the supplier's offer makes the server record the quote as
        // confirmed for this cart and supplier.
        clickIn(offer, "commitPriceTv");
        assertTrue(BeanCartRoutes.confirmed(app.server, cartId, seller));
    }

    private static <T extends View> T first(View v, Class<T> type) {
        // isShown also needs the view attached to a window with every ancestor visible. The search
        // is depth first, with children in index order.
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures' pixels
    public void buyerSendsAPictureInTheRoomToItsSuppliers() throws Exception {
        int seller = app.server.addAccount("13900000121", null, "SupplierSue", "pa55word");
        BeanCartRoutes.addChemical(app.server, "64-17-5", "Ethanol", "C2H6O", "46.07");
        BeanCartRoutes.addSupply(app.server, seller, "Sue Reagents", "64-17-5", "99.9%", "50", "1l", "150");
        app.logIn("13900000120", "pa55word");
        enquire("64-17-5", 2);
        logInAs("13900000121", "pa55word");
        homeCard("user13900000120");
        acceptAndQuote("280");
        logInAs("13900000120", "pa55word");
        homeCard("Ethanol");
        clickRow(list(), 0);
        assertEquals("BCDeatailActivity", app.current.getClass().getSimpleName());

        // The input bar is the first shown RongExtension found from the decor view.
        io.rong.imkit.RongExtension bar = first(app.current.getWindow().getDecorView(), io.rong.imkit.RongExtension.class);
        AppDriver.press(((ViewGroup) bar.getChildAt(0)).getChildAt(1)); // "+"
        AppDriver.press(((ViewGroup) bar.getChildAt(1)).getChildAt(0)); // the image plugin
        app.settle();
        // the gallery (the system's picker, another app) hands back the picture the buyer picks
        java.io.File picture = java.io.File.createTempFile("sample", ".png");
        // The picture is written with the JVM's own imaging classes, since the test runs on the
        // desktop JVM. It is a 48 by 32 image in a single colour.
        java.awt.image.BufferedImage red = new java.awt.image.BufferedImage(48, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 32; y++) red.setRGB(x, y, 0xff0000);
        javax.imageio.ImageIO.write(red, "png", picture);
        // The image plugin must have asked another app for content with ACTION_GET_CONTENT. The
        // test answers that request with the file's URI as the picked result.
        Intent asked = shadowOf(app.current).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        shadowOf(app.current).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        // The upload is waited for until the server's room with this supplier holds a line.
        app.waitFor("the picture in the room", () -> !BeanCartRoutes.roomLines(app.server, BeanCartRoutes.chatRoomOf(app.server, seller)).isEmpty());
        List<Map<String, Object>> lines = BeanCartRoutes.roomLines(app.server, BeanCartRoutes.chatRoomOf(app.server, seller));
        assertEquals(1, lines.size());
        // The stored line names the temp file and its size in bytes; the cast makes the file
        // length an int to match the stored size.
        assertEquals(picture.getName(), lines.get(0).get("fileName"));
        assertEquals((int) picture.length(), lines.get(0).get("size"));
        // the room shows the picture itself in the row of that message
        app.settle();
        ListView room = (ListView) app.view("rc_list");
        // The last entry of the room's list is the new message.
        int at = room.getAdapter().getCount() - 1;
        assertTrue(((UIMessage) room.getAdapter().getItem(at)).getContent() instanceof ImageMessage);
        // The message's own view is the first child of its frame layout.
        View shown = first(AppDriver.child(room, at), RCMessageFrameLayout.class).getChildAt(0);
        // On the buyer's side the message shows the local picture at its full 48 by 32 size.
        assertTrue(String.valueOf(shown), shown instanceof ImageView && ((ImageView) shown).getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) shown).getDrawable()).getBitmap();
        assertEquals("48x32", bitmap.getWidth() + "x" + bitmap.getHeight());
        // the supplier, on his phone, opens the cart's room: the room's picture from the server (the app's thumbnail crops it square)
        logInAs("13900000121", "pa55word");
        homeCard("Ethanol");
        clickRow(list(), 0);
        assertEquals("SupplyConversationActivity", app.current.getClass().getSimpleName());
        room = (ListView) app.view("rc_list");
        at = room.getAdapter().getCount() - 1;
        // On the supplier's side the same message arrives as the app's own BCImageMessage, loaded
        // from the server.
        assertTrue(((UIMessage) room.getAdapter().getItem(at)).getContent() instanceof BCImageMessage);
        ImageView got = (ImageView) first(AppDriver.child(room, at), RCMessageFrameLayout.class).getChildAt(0);
        // Glide loads the picture asynchronously, so the test waits until the drawable's current
        // layer is a Glide bitmap.
        app.waitFor("the picture", () -> got.getDrawable() != null && got.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
        bitmap = ((GlideBitmapDrawable) got.getDrawable().getCurrent()).getBitmap();
        // The picture is a single colour, so its centre pixel is red whatever square the thumbnail
        // crops.
        assertEquals(0xffff0000, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    /** A view of the tab page (fragment) of this class on the current screen. */
    private View in(Class<?> page, String idName) {
        for (Fragment f : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
            // The view comes from the first fragment of that class. The cart tabs share list ids,
            // so the fragment decides which list is meant.
            if (page.isInstance(f)) return f.getView().findViewById(id(idName));
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    private static int rows(ListView lv) {
        // Counts data rows only: adapter entries minus headers and footers. A list with no adapter
        // counts as 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Edit mode of the shown tab, select row pos, then the bottom button. */
    private void editAndApply(Class<?> page, int pos, String button) throws Exception {
        // The toolbar's right text puts the shown tab into edit mode, where a row click selects
        // the row.
        app.click("toolbar_rightTextView");
        clickRow((ListView) in(page, "all_listView"), pos);
        Thread.sleep(600);
        AppDriver.press(in(page, button));
        app.settle();
    }

    /** Taps tab i of the bean carts' tabs; the pager scrolls to its page. */
    private void tab(int i) throws Exception {
        // The indicator's first child holds one view per tab.
        app.pressTab(((ViewGroup) ((ViewGroup) app.view("indicator")).getChildAt(0)).getChildAt(i), "pager");
    }

    @Test
    public void manageBeanCartsDeleteAndDeleteForever() throws Exception {
        BeanCartRoutes.addChemical(app.server, "64-17-5", "Ethanol", "C2H6O", "46.07");
        BeanCartRoutes.addChemical(app.server, "67-64-1", "Acetone", "C3H6O", "58.08");
        app.server.addAccount("13900000041", null, "SupplierSid", "pa55word");
        app.logIn("13900000040", "pa55word");
        app.click("homeSearch");
        // Both chemical names contain an e, so the search lists both and each result gets a cart.
        search("e");
        for (int i = 0; i < 2; i++) {
            startBeanCart(i);
        }

        // A new start as the same account loads the home with the two new carts.
        logInAs("13900000040", "pa55word");
        homeCard("Acetone");
        ListView all = (ListView) in(BCHomeAllFragment.class, "all_listView");
        assertEquals(2, rows(all));
        assertEquals("Acetone", text(row(all, 0), "bc_home_nameTv"));
        // Deleting from All moves the cart to the deleted tab: All keeps one cart and the deleted
        // list gains one.
        editAndApply(BCHomeAllFragment.class, 0, "bc_home_edit_deleteTv");
        assertEquals(1, rows(all));
        assertEquals("Ethanol", text(row(all, 0), "bc_home_nameTv"));
        ListView deleted = (ListView) in(BCHomeDeleteFragment.class, "all_listView");
        assertEquals(1, rows(deleted));

        tab(3); // its Restore stays hidden (BCHomeDeleteFragment hides it)
        editAndApply(BCHomeDeleteFragment.class, 0, "bc_home_edit_deleteTv"); // for ever
        // After the permanent delete the deleted tab is empty, and All still holds the other cart.
        assertEquals(0, rows(deleted));
        assertEquals(1, rows(all));
    }

    @Test
    public void forwardABeanCartToTheColleaguesOfTheCompany() throws Exception {
        int colleague = app.server.addAccount("13900000111", null, "Colleen", "pa55word");
        // The colleague's company application goes straight to the server and is then audited.
        NewsTestCalls.post(app.server, "/app/applyCompany", "{userId:" + colleague + ",companyName:'Lab Corp'}");
        MineRoutes.auditCompany(app.server, "Lab Corp"); // Colleen is its admin
        BeanCartRoutes.addChemical(app.server, "64-17-5", "Ethanol", "C2H6O", "46.07");
        // the buyer joins Lab Corp (profile -> company) and Colleen lets him in
        MineScreens ui = new MineScreens(app);
        ui.main = app.logIn("13900000110", "pa55word");
        ui.showMine();
        ui.mine(11);
        ui.row(7);
        ((android.widget.SearchView) AppDriver.pressable(app.view("companySearcher"), "companySearcher")).setQuery("lab", true);
        // setQuery with submit true runs the search; the first result is opened and the join
        // request is sent from its popup.
        app.settle();
        ui.row(0);
        ui.popup("joinCompany");
        // The admin approves the join request, id 1, through the server.
        NewsTestCalls.post(app.server, "/app/result", "{userId:" + colleague + ",id:1,result:1}");

        // A new start as the buyer after the approval.
        logInAs("13900000110", "pa55word");
        enquire("64-17-5", 2);
        logInAs("13900000110", "pa55word");
        homeCard("Ethanol");
        // Selects the first cart in edit mode and presses resend, which opens the forwarding
        // screen.
        editAndApply(BCHomeAllFragment.class, 0, "bc_home_edit_resendTv");
        assertEquals("ProcurementReSendActivity", app.current.getClass().getSimpleName());
        // click returns the activity that the tap opened.
        Activity picker = app.click("procurementSelectLy");
        assertEquals("BCResendListActivity", picker.getClass().getSimpleName());
        ListView tree = (ListView) app.view("bc_resend_listView");
        assertEquals("Lab Corp", text(row(tree, 0), "id_treenode_label"));
        Thread.sleep(600);
        // Pressing the company node expands it, which puts its member at row 1.
        AppDriver.press(row(tree, 0)); // opens the company
        assertEquals("Colleen", text(row(tree, 1), "id_treenode_label"));
        clickIn(row(tree, 1), "id_treenode_checkIv");
        // The toolbar's right text is pressed twice: first to confirm the ticked member, then,
        // after the remark, to send the forward.
        app.click("toolbar_rightTextView");
        app.type("remarkEt", "Please follow this one");
        app.click("toolbar_rightTextView");
        // If the send did not return to the bean cart home, the latest toast becomes the failure
        // message.
        assertEquals(ShadowToast.getTextOfLatestToast(), "BCHomeActivity", app.current.getClass().getSimpleName());

        logInAs("13900000111", "pa55word");
        homeCard("Ethanol"); // the forwarded cart among Colleen's bean carts
        assertEquals("Ethanol", text(row(list(), 0), "bc_home_nameTv"));
    }

    @Test
    public void anEnquiryNeedsAnAimAndASize() throws Exception {
        BeanCartRoutes.addChemical(app.server, "64-17-5", "Ethanol", "C2H6O", "46.07");
        app.logIn("13900000060", "pa55word");
        app.click("homeSearch");
        search("Ethanol");
        clickIn(row(list(), 0), "supBeanNumberText");
        int cartId = app.current.getIntent().getIntExtra("beanCartId", 0);
        assertTrue(cartId > 0);

        // An empty sheet is refused first for its missing aim, then, once the first aim is picked,
        // for its missing size.
        app.click("inquiry_sheet_commtBt");
        assertEquals(DataUtils.getInstance().getString("please_select_aim"), ShadowToast.getTextOfLatestToast());
        app.click("enquireLy");
        pick(0);
        app.click("inquiry_sheet_commtBt");
        assertEquals(DataUtils.getInstance().getString("must_has_spec"), ShadowToast.getTextOfLatestToast());
        assertEquals("InquirySheetActivity", app.current.getClass().getSimpleName());
        // Nothing was sent, so the server's enquiry still has no aim.
        assertEquals("", BeanCartRoutes.enquiry(app.server, cartId).get("aim"));
    }

    @Test
    public void inviteASupplierWhoJoinedTheCatalogueAfterTheEnquiry() throws Exception {
        int sue = app.server.addAccount("13900000071", null, "SupplierSue", "pa55word");
        int tom = app.server.addAccount("13900000072", null, "SupplierTom", "pa55word");
        BeanCartRoutes.addChemical(app.server, "64-17-5", "Ethanol", "C2H6O", "46.07");
        BeanCartRoutes.addSupply(app.server, sue, "Sue Reagents", "64-17-5", "99.9%", "50", "1l", "150");
        app.logIn("13900000070", "pa55word");
        enquire("64-17-5", 2); // compare prices
        int cartId = app.current.getIntent().getIntExtra("beanCartId", 0);
        // The supplier listed when the enquiry was made got a notice.
        assertTrue(BeanCartRoutes.noticed(app.server, cartId, sue));
        BeanCartRoutes.addSupply(app.server, tom, "Tom Fine Chemicals", "64-17-5", "99%", "10", "500ml", "90");
        // A supply added afterwards does not notify its supplier by itself.
        assertTrue(!BeanCartRoutes.noticed(app.server, cartId, tom));

        AdapterView<?> av = (AdapterView<?>) app.view("horListView");
        int add = av.getAdapter().getCount() - 1; // the "+" after home and the suppliers
        Thread.sleep(600);
        AppDriver.pressItem(av, add);
        app.settle();
        assertEquals("SupplyInCartListActivity", app.current.getClass().getSimpleName());
        ListView suppliers = (ListView) app.view("suppluInCartLv");
        assertEquals(3, suppliers.getAdapter().getCount()); // two suppliers and the invite footer
        assertEquals("Tom Fine Chemicals", text(row(suppliers, 1), "nameTv"));
        // Selecting the second supplier and committing sends the invitation, and the server then
        // records a notice for that supplier.
        clickRow(suppliers, 1);
        app.click("commitBt");
        assertTrue(BeanCartRoutes.noticed(app.server, cartId, tom));
    }

    @Test
    public void searchSuppliersByNameInviteOneAndOneFromOutside() throws Exception {
        int tom = app.server.addAccount("13900000074", null, "SupplierTom", "pa55word");
        BeanCartRoutes.addChemical(app.server, "64-17-5", "Ethanol", "C2H6O", "46.07");
        // This supply is for another CAS, so the supplier is not among the cart's suppliers and
        // must be found by name.
        BeanCartRoutes.addSupply(app.server, tom, "Tom Fine Chemicals", "67-64-1", "99%", "10", "500ml", "90");
        // The company's area codes give the address that the search result shows.
        BeanCartRoutes.locateCompany(app.server, "Tom Fine Chemicals", "310000", "310100", "310101", "8 Bund Road");
        app.logIn("13900000073", "pa55word");
        enquire("64-17-5", 2);
        int cartId = app.current.getIntent().getIntExtra("beanCartId", 0);
        openSupplierSearch();
        // The search text is set directly and the keyboard's search action is sent.
        TextView field = ((com.zennetro.chembeango.widget.SimpleSearchEditText) app.view("simpleSearchEditText")).getEditText();
        AppDriver.pressable(field, "search field");
        field.setText("tom");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
        ListView found = (ListView) app.view("supply_listLv");
        assertEquals(1, rows(found));
        // The result shows the located company's area as text at the end of its address.
        assertTrue(text(row(found, 0), "addressTv").endsWith("上海市上海市黄浦区"));
        clickRow(found, 0);
        // Applying invites the picked supplier and returns to the cart's detail.
        app.click("applyBt");
        assertEquals("BCDeatailActivity", app.current.getClass().getSimpleName());
        assertTrue(BeanCartRoutes.noticed(app.server, cartId, tom));

        openSupplierSearch();
        // The same screen takes a name and a contact for a supplier who has no account in the app.
        app.type("invite_nameEt", "Lab Supplies Ltd");
        app.type("invite_contactEt", "13900000075");
        app.click("commitBt"); // one from outside the app
        assertEquals("Lab Supplies Ltd", BeanCartRoutes.outsideInvites(app.server, cartId).get(0).get("name"));
    }

    /** From the room: the avatars' "+", then the suppliers' footer "invite others". */
    private void openSupplierSearch() throws Exception {
        openInCart();
        ListView inCart = (ListView) app.view("suppluInCartLv");
        // The supplier list's last entry is its footer, whose add view opens the supplier search.
        clickIn(row(inCart, inCart.getAdapter().getCount() - 1), "supplyInCartAddIv");
        assertEquals("SupplyListActivity", app.current.getClass().getSimpleName());
    }

    /** From the room: the avatars' "+", the suppliers of the cart's chemical. */
    private void openInCart() throws Exception {
        AdapterView<?> av = (AdapterView<?>) app.view("horListView");
        // The last entry of the avatar strip is the add item after the cart's members.
        int add = av.getAdapter().getCount() - 1;
        Thread.sleep(600);
        AppDriver.pressItem(av, add);
        app.settle();
        assertEquals("SupplyInCartListActivity", app.current.getClass().getSimpleName());
    }

    @Test
    public void synthesisRoutesOfAChemical() throws Exception {
        BeanCartRoutes.addChemical(app.server, "50-78-2", "Aspirin", "C9H8O4", "180.16");
        // The route's fields are passed as parsed JSON, followed by two HTML texts.
        int route = BeanCartRoutes.addSynthesis(app.server, "50-78-2", "Dr. Li", JSON.parseObject("{title:'Acetylation of salicylic acid',"
                + "mainSubstrate:[{name:'Salicylic acid',mass:'2.0 g',eq:'1'}],secondarySubstrate:[{name:'Acetic anhydride',mass:'5 ml',eq:'3'}],"
                + "temp:'85 C',pressure:'1 atm',time:'15 min',target:[{name:'Aspirin',m:'2.1 g',yield:'80%'}],materialRf:'0.3',productRf:'0.5'}"),
                "<p>Heat and stir.</p>", "<p>Aspirin from salicylic acid.</p>");
        int reader = app.server.addAccount("13900000081", null, "Reader", "pa55word");
        // A comment from another account, expected on the route's page together with its author.
        BeanCartRoutes.addSynthesisComment(app.server, route, reader, "Works well at 85 C");
        app.logIn("13900000080", "pa55word");
        app.click("homeSearch");
        search("aspirin");
        View result = row(list(), 0);
        // The result's route count shows the single route.
        assertTrue(text(result, "synBeanNumberText").endsWith("(1)"));
        clickIn(result, "synBeanNumberText");
        assertEquals("SynBeanListActivity", app.current.getClass().getSimpleName());
        ListView routes = (ListView) app.view("synbean_list_listView");
        assertEquals(1, rows(routes));
        assertEquals(app.string("yuanliao"), text(row(routes, 0), "synbean_yuanliao_mTv")); // the label, not its key
        Thread.sleep(600);
        AppDriver.press(row(routes, 0));
        app.settle();
        assertEquals("SynBeanActivity", app.current.getClass().getSimpleName());
        // The route page shows the temperature and the substrates from the stored JSON.
        assertEquals("85 C", ((TextView) app.view("synbean_tempTv")).getText().toString());
        assertTrue(app.screen().contains("Salicylic acid"));
        View comment = row((ListView) app.view("synbean_pinglunLv"), 0);
        assertEquals("Works well at 85 C", text(comment, "pinglun_contentTv"));
        assertEquals("Reader", text(comment, "pinglun_authorTv"));
    }

    /** On the order's address list: a new address through the form and the area picker (the first area of each level). */
    private void addAddress(String name) throws Exception {
        // click returns the form that the toolbar's add opened.
        Activity form = app.click("toolbar_rightTextView");
        assertEquals("BCNewAddressActivity", form.getClass().getSimpleName());
        app.type("address_nameEt", name);
        app.type("address_phoneEt", "13900000090");
        app.type("address_detailAddressEt", "1 Lab Road");
        app.click("address_chooseAddressTv");
        // The first entry of each level is picked; after the third level the picker returns to the
        // form.
        for (int level = 0; level < 3; level++) clickRow((ListView) app.view("addressList"), 0);
        app.click("address_saveBt");
        assertEquals("AddressListActivity2", app.current.getClass().getSimpleName());
    }

    @Test
    public void orderFromAQuoteThenItsContractThenCancelItUnpaid() throws Exception {
        int seller = app.server.addAccount("13900000091", null, "SupplierSue", "pa55word");
        BeanCartRoutes.addChemical(app.server, "64-17-5", "Ethanol", "C2H6O", "46.07");
        BeanCartRoutes.addSupply(app.server, seller, "Sue Reagents", "64-17-5", "99.9%", "50", "1l", "150");
        app.logIn("13900000090", "pa55word");
        enquire("64-17-5", 1); // I want to buy
        logInAs("13900000091", "pa55word");
        homeCard("user13900000090");
        acceptAndQuote("280");

        logInAs("13900000090", "pa55word");
        homeCard("Ethanol");
        clickRow(list(), 0);
        // With this enquiry, pressing the quote's confirm view opens the new order form.
        clickIn(row((ListView) app.view("offerPriceLv"), 0), "commitPriceTv");
        assertEquals("BCNewOrderActivity", app.current.getClass().getSimpleName());
        assertTrue(((TextView) app.view("order_buyer_nameTv")).getText().toString().endsWith("user13900000090"));
        for (int role = 0; role < 3; role++) { // receiver, buyer, follower: the same address
            app.click("order_add_AddressLy");
            assertEquals("AddressListActivity2", app.current.getClass().getSimpleName());
            // The address is added only on the first pass; later passes pick the same saved row.
            if (role == 0) addAddress("Li Lei");
            clickRow((ListView) app.view("listView"), 0);
        }
        // Once all three addresses are set, the add-address entry is hidden.
        assertEquals(View.GONE, app.view("order_add_AddressLy").getVisibility());
        // Ticks the size's checkbox before the order is sent.
        AppDriver.tick(((ViewGroup) app.view("order_specLy")).findViewById(id("checkbox")), true);
        app.click("order_commitBt");
        assertEquals("BCOrderListActivity", app.current.getClass().getSimpleName());
        View order = row(list(), 0);
        assertTrue(text(order, "order_list_buyer_totalTv").contains("280"));
        // A new order shows the waiting-for-seller label.
        assertEquals(View.VISIBLE, order.findViewById(id("order_list_wait_sellet_confirmOrderTv")).getVisibility());
        assertEquals(View.GONE, order.findViewById(id("order_list_payBt")).getVisibility()); // nothing to pay before the seller confirms
        assertEquals(View.GONE, order.findViewById(id("order_list_payedTv")).getVisibility());

        clickIn(order, "order_list_contractTv");
        assertEquals("WebViewActivity", app.current.getClass().getSimpleName());
        // The contract URL is fetched straight from the JVM and read as UTF-8 text; the contract
        // names the supplier and the quoted price.
        String contract = new String(new java.net.URL(app.current.getIntent().getStringExtra("url")).openStream().readAllBytes(), "UTF-8");
        assertTrue(contract, contract.contains("Sue Reagents") && contract.contains("280"));
        // Closing the web view returns to the order list.
        app.current.finish();
        app.settle();

        clickIn(row(list(), 0), "order_list_cancelBt");
        // The row is fetched again after the cancel rather than reusing the old view. Then the
        // cancelled label shows, and the cancel button and the not-shipped label are hidden.
        order = row(list(), 0);
        assertEquals(View.VISIBLE, order.findViewById(id("order_list_cancelTv")).getVisibility());
        assertEquals(View.GONE, order.findViewById(id("order_list_cancelBt")).getVisibility());
        assertEquals(View.GONE, order.findViewById(id("order_list_no_send_goodsTv")).getVisibility());
    }

    @Test
    public void buyerEditsTheEnquiryFromTheRoom() throws Exception {
        BeanCartRoutes.addChemical(app.server, "64-17-5", "Ethanol", "C2H6O", "46.07");
        app.logIn("13900000100", "pa55word");
        enquire("64-17-5", 2);
        int cartId = app.current.getIntent().getIntExtra("beanCartId", 0);
        // The first size as first stored, kept to check that it survives the edit unchanged.
        Object firstSpec = ((List<?>) BeanCartRoutes.enquiry(app.server, cartId).get("reqSpecs")).get(0);

        // The toolbar's image opens the price form, filled with the stored enquiry.
        app.click("toolbar_rightImage");
        assertEquals("ChemicalPriceActivity", app.current.getClass().getSimpleName());
        assertEquals("99.5%", ((TextView) app.view("chemical_price_purityEt")).getText().toString());
        app.type("chemical_price_purityEt", "98%");
        ViewGroup specs = (ViewGroup) app.view("specLy");
        // The add view on the first size row appends a second row at index 1.
        AppDriver.press(specs.getChildAt(0).findViewById(id("clickIv"))); // add a size row
        AppDriver.type(specs.getChildAt(1).findViewById(id("specEt")), "10");
        AppDriver.press(specs.getChildAt(1).findViewById(id("unitTv")));
        pick(0); // g
        app.click("chemical_price_commitBt");
        assertEquals("BCDeatailActivity", app.current.getClass().getSimpleName());

        Map<String, Object> enquiry = BeanCartRoutes.enquiry(app.server, cartId);
        assertEquals("98%", enquiry.get("purity"));
        List<?> sizes = (List<?>) enquiry.get("reqSpecs");
        assertEquals(2, sizes.size());
        // The first size is kept as it was, and the new size is stored second.
        assertEquals(firstSpec.toString(), sizes.get(0).toString());
        assertTrue(sizes.get(1).toString().contains("size=10"));
    }

    @Test
    public void deletingFromAFullFirstPageReloadsTheListFromItsStart() throws Exception {
        String[] names = {"Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot", "Golf", "Hotel", "India", "Juliet", "Kilo"};
        for (int i = 0; i < names.length; i++) {
            // Distinct names and CAS numbers give eleven separate carts.
            BeanCartRoutes.addChemical(app.server, "900-0" + i + "-" + i, names[i], "C" + (i + 1), "1" + i);
        }
        app.logIn("13900000120", "pa55word");
        app.click("homeSearch");
        for (String name : names) { // eleven bean carts: one more than the list's first page
            search(name);
            startBeanCart(0);
        }

        logInAs("13900000120", "pa55word");
        homeCard("Kilo");
        ListView all = (ListView) in(BCHomeAllFragment.class, "all_listView");
        // The first page holds ten of the eleven carts, with the last one made first.
        assertEquals(10, rows(all));
        assertEquals("Kilo", text(row(all, 0), "bc_home_nameTv"));
        editAndApply(BCHomeAllFragment.class, 0, "bc_home_edit_deleteTv");
        // After the first row is deleted the list reloads from its start. The eleventh cart moves
        // up, so the page is full again with Juliet first.
        assertEquals(10, rows(all));
        assertEquals("Juliet", text(row(all, 0), "bc_home_nameTv"));
    }
}
