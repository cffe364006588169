/*
 * Runs the shop's screens end to end against ShopRoutes on AppDriver's server. setUp seeds one
 * store with a three-level catalog, acetone in two specs, gloves, and a separate owner account,
 * then logs in a different user as the buyer. AppDriver is created in setUp rather than as a rule,
 * so tearDown must stop it, and it also clears the gallery folder property. The tap helpers sleep
 * 600 ms before pressing and settle afterwards; they find views by exact visible text in the
 * showing popup and then on the screen, and read list rows as the adapter binds them. Pushes reach
 * the app as JPush broadcasts, and the tests check the screens as well as the server's orders,
 * stock, vouchers and coupons.
 */
package com.zennetro.chembeango.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.ChooseAddressActivity_;
import com.zennetro.chembeango.activity.beancart.BCNewAddressActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.widget.ptr.MyPtrListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.activity.notice.NoticeFramentActivity;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;

import stubserver.ShopRoutes;

/** The native online shop (commerce.md §1) against the server stand-in, through the shop's screens. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    private AppDriver app;
    private ShopRoutes shop;
    /**
     * store and owner are ids of the store and its owner account, acetone is a goods id, while
     * acetone2500 and gloves are the spec ids that addPrice returns, which is what stock checks
     * and orders refer to.
     */
    private int store, acetone, acetone2500, gloves, owner;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // goods, catalogs and coupons have no screen in the app: seeded on the server
        shop = ShopRoutes.of(app.server);
        store = shop.addShop("Lab Supply", "110000", "110100", 1000);
        int chem = shop.addCatalog(0, "化学试剂");
        // The solvent catalog sits two levels under the chemistry root, by way of an intermediate
        // catalog.
        int solvents = shop.addCatalog(shop.addCatalog(chem, "有机试剂"), "溶剂");
        acetone = shop.addGoods(store, solvents, "Acetone AR", true);
        // Prices are in hundredths and the last argument is the stock: 2500 shows as ¥25.00, and
        // the 2.5L spec's stock of 2 shows in its popup.
        shop.addPrice(acetone, "500ml", 2500, 5);
        acetone2500 = shop.addPrice(acetone, "2.5L", 9900, 2);
        gloves = shop.addPrice(shop.addGoods(store, shop.addCatalog(0, "安全防护"), "Nitrile gloves", false), "M", 3000, 10);
        owner = app.server.addAccount("13700137000", "shop@example.com", "LabSupplyService", "pa55word");
        // The owner is a separate account from the buyer who logs in; it is the user that answers
        // the store's customer service.
        shop.setOwner(store, owner);
        app.logIn("13800138000", "pa55word");
    }

    @After
    public void tearDown() {
        System.clearProperty("rxgalleryfinal.folder");
        // Called by hand because this AppDriver is no rule.
        app.stop();
    }

    // ---- finding views by their text, on the screen or in its open popup ----

    private View find(View root, String text) {
        // Hidden subtrees are skipped, so a hidden view with the same text is never returned.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The text must match in full; the search is depth first and the first match wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private View find(String text) {
        PopupWindow pop = shadowOf(app.app).getLatestPopupWindow();
        // A showing popup is searched before the screen, so a popup item wins over the same text
        // on the screen behind it.
        View v = pop != null && pop.isShowing() ? find(pop.getContentView(), text) : null;
        v = v != null ? v : find(app.current.getWindow().getDecorView(), text);
        // Fails with a dump of the current screen, so the message shows what text was there
        // instead.
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + app.screen());
        return v;
    }

    /** Taps the text: the list row or the nearest view that listens for taps. */
    private void tap(String text) throws Exception {
        Thread.sleep(600);
        // Walks up from the view holding the text: a view whose parent is an AdapterView is
        // pressed as a list item at its position, otherwise the first ancestor with a click
        // listener is pressed.
        for (View v = find(text); v != null; v = (View) v.getParent()) {
            // The row check comes first, so a row whose view also has its own listener is still
            // pressed as a list item.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                AppDriver.pressItem(list, list.getPositionForView(v));
                break;
            }
            if (v.hasOnClickListeners()) {
                AppDriver.press(v);
                break;
            }
        }
        app.settle();
    }

    private AdapterView<?> list(String id) {
        View v = app.view(id);
        // The id names either a plain AdapterView or a MyPtrListView wrapping one.
        return v instanceof AdapterView ? (AdapterView<?>) v : ((MyPtrListView) v).getListView();
    }

    /** The texts of each row of a list, as its adapter binds them. */
    private List<String> rows(String id) {
        AdapterView<?> list = list(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemViewType(i) < 0) continue; // header or footer
            StringBuilder b = new StringBuilder();
            // A fresh view is bound for each row, with no view to reuse, so rows off screen are
            // read as well.
            texts(list.getAdapter().getView(i, null, (ViewGroup) list), b);
            rows.add(b.toString());
        }
        return rows;
    }

    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Each visible TextView adds its text followed by '|', depth first, so a row binding a
        // name and a price reads as "name|price|".
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    private void tapRow(String id, int position) throws Exception {
        Thread.sleep(600);
        AppDriver.pressItem(list(id), position);
        app.settle();
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** The tap on a push as JPush hands it to the app: a broadcast to the manifest's MessageReceiver. */
    private void tapPush(String extras) throws Exception {
        Thread.sleep(600);
        // The package goes in as both category and target package, and the extras as one JSON
        // string, as the receiver expects from JPush.
        app.app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.app.getPackageName())
                .setPackage(app.app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        app.settle();
    }

    /** The back office's system notice about a goods, opened from its push: the goods detail. */
    private void openGoodsFromNotice(int goodsId) throws Exception {
        // announce stores a system notice linking to the goods and returns the push extras for it.
        tapPush(shop.announce("新品上架", ShopRoutes.goodsLink(goodsId)));
        assertTrue(app.current instanceof ShopGoodsDetailActivity);
    }

    private View popView(String id) {
        // The id is looked up by name in the latest popup's content view.
        return shadowOf(app.app).getLatestPopupWindow().getContentView()
                .findViewById(app.app.getResources().getIdentifier(id, "id", app.app.getPackageName()));
    }

    private void popClick(String id) throws Exception {
        Thread.sleep(600);
        AppDriver.press(popView(id));
        app.settle();
    }

    /** Adds an address through BCNewAddressActivity and its area picker. */
    private void addAddress(String name, String phone, String street) throws Exception {
        // toolbar_rightTextView on the address list opens BCNewAddressActivity.
        app.click("toolbar_rightTextView");
        Activity form = app.current;
        assertTrue(form instanceof BCNewAddressActivity);
        app.type("address_nameEt", name);
        app.type("address_phoneEt", phone);
        app.type("address_detailAddressEt", street);
        app.click("address_chooseAddressTv");
        Activity picker = app.current;
        assertTrue(picker instanceof ChooseAddressActivity_);
        tap("北京市"); // province, then city and district
        tap("北京市");
        tap("东城区");
        // Saving returns to the address list, which the callers then check.
        app.click("address_saveBt");
    }

    @Test
    public void aSystemNoticesStoreLinkLeadsToGoodsBoughtUnpaidAndAnOrderPushOpensItsDetail() throws Exception {
        openGoodsFromNotice(acetone);
        assertEquals("Acetone AR", text("shop_goods_nameTv"));
        assertEquals("Lab Supply", text("goods_detail_companyNameTv"));

        // the first tap shows the spec popup: two of the 2.5 L bottles (stock 2), the count stops at the stock
        app.click("add_to_carBt");
        tap("2.5L");
        assertEquals("库存：2", ((TextView) popView("pop_goods_spec_stockTv")).getText().toString());
        // Two taps raise the count to 2, the whole stock of the 2.5L spec.
        popClick("pop_goods_numAddRl");
        popClick("pop_goods_numAddRl");
        assertEquals("2", ((TextView) popView("pop_goods_numTv")).getText().toString());
        popClick("pop_addCartBt");
        assertEquals("已成功加入购物车", ShadowToast.getTextOfLatestToast());
        // two more would pass the stock together with the two in the cart: the server refuses
        popClick("pop_addCartBt");
        assertEquals("Not enough stock", ShadowToast.getTextOfLatestToast());

        app.click("goods_detail_cartRl");
        assertTrue(app.current instanceof ShopCartActivity);
        List<String> cart = rows("shop_carLv");
        assertEquals(1, cart.size());
        assertTrue(cart.get(0).contains("Acetone AR"));
        // Nothing counts toward the total until lines are selected.
        app.click("shop_car_selectAllCb");
        // 2 x 99.00 = 198.00.
        assertEquals("¥198.00", text("shop_order_totalTv"));
        app.click("shop_car_jiesuanTv");

        // confirm: no address yet; one is added and chosen from the list
        assertTrue(app.current instanceof ShopConfirmOrderActivity);
        assertEquals("¥208.00", text("confirm_totalTv")); // 2 x 99.00 + 10.00 delivery
        app.click("confirm_addressLy");
        assertTrue(app.current instanceof ShopAddressListActivity);
        addAddress("Li Lei", "13800138000", "1 Chaoyang Rd");
        assertTrue(app.current instanceof ShopAddressListActivity);
        // The address just added is the only one, at row 0.
        tapRow("shop_addressLv", 0);
        assertTrue(app.current instanceof ShopConfirmOrderActivity);
        assertEquals("Li Lei", text("confirm_address_nameTv"));
        app.click("order_commitBt");

        // pay: the balance is empty and WeChat never reports a payment, so the order stays unpaid
        assertTrue(app.current instanceof ShopOrderPayActivity);
        assertTrue(app.screen().contains("¥208.00"));
        // The balance button is found by the app's my_balance string, so the test holds in any
        // language.
        tap(((BaseActivity) app.current).getString("my_balance"));
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
        tap("WeChat"); // a prepay order, but WeChat never reports the payment
        assertEquals(((BaseActivity) app.current).getString("operation_failed"), ShadowToast.getTextOfLatestToast());
        // One order, at status 0, totalling 20800 hundredths (198.00 goods plus 10.00 delivery);
        // the server reports total as a Long.
        List<Map<String, Object>> orders = shop.ordersOf(userId());
        assertEquals(1, orders.size());
        assertEquals(0, orders.get(0).get("status"));
        assertEquals(20800L, orders.get(0).get("total"));
        // Both 2.5L bottles are held by the unpaid order, so their stock is 0.
        assertEquals(0, shop.stock(acetone2500)); // held by the order

        // a push about the order opens its detail: code, address, its goods; nothing shipped, so no tracking
        tapPush("{\"onlineStore\":\"order\",\"orderId\":" + orders.get(0).get("id") + "}");
        assertTrue(app.current instanceof ShopOrderDetailActivity);
        assertEquals(orders.get(0).get("code"), text("order_detail_codeTv"));
        assertTrue(text("order_detail_deliveryAddrInfoTv").contains("1 Chaoyang Rd"));
        List<String> items = rows("order_detail_orderLv");
        assertEquals(1, items.size());
        assertTrue(items.get(0).contains("Acetone AR") && items.get(0).contains("规格：2.5L"));
        // The tracking view sits in the first item row; nothing has shipped, so the app says it
        // has no tracking information.
        clickIn(AppDriver.child(list("order_detail_orderLv"), 0), R.id.order_detail_kdTv);
        assertEquals("没有物流信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCouponClaimedOnTheGoodsAndAVoucherCodeAreTakenOffTheOrder() throws Exception {
        shop.addCoupon(store, "Spring", 5000, 1000, 1); // 10.00 off from 50.00, one to hand out
        shop.addVoucher("ABCDEFGH12345678", 8000, 2000); // 20.00 off from 80.00, once
        openGoodsFromNotice(acetone);
        app.click("goods_detail_couponLy");
        AdapterView<?> coupons = ((MyPtrListView) popView("coupon_myPtrListView")).getListView();
        View row = AppDriver.child(coupons, 0);
        assertEquals("立即领取", ((TextView) row.findViewById(R.id.coupon_receiveTv)).getText().toString());
        // Claiming changes the row's label in place, which the re-read row shows.
        clickIn(row, R.id.coupon_receiveBt);
        row = AppDriver.child(coupons, 0);
        assertEquals("已领取", ((TextView) row.findViewById(R.id.coupon_receiveTv)).getText().toString());

        buyOneBottle();

        // the voucher code is checked by the server, then the coupon must go with it (89.00 left still reaches 80.00)
        Dialog code = checkVoucherCode("ABCDEFGH12345678");
        assertEquals("满80.00减20.00", ((TextView) code.findViewById(R.id.diyongquanInfoTv)).getText().toString());
        clickIn(code.getWindow().getDecorView(), R.id.diyongquanCommitBt);
        // 109.00 - 20.00 = 89.00, still at least the 80.00 the voucher needs.
        assertEquals("¥89.00", text("confirm_totalTv"));
        // Tapping the claimed coupon takes 10.00 more: 89.00 - 10.00 = 79.00.
        tap("¥10");
        assertEquals("¥79.00", text("confirm_totalTv"));
        app.click("order_commitBt");
        assertTrue(app.current instanceof ShopOrderPayActivity);
        // The order stores 7900 hundredths, unpaid at status 0.
        assertEquals(7900L, shop.ordersOf(userId()).get(0).get("total"));
        assertEquals(0, shop.ordersOf(userId()).get(0).get("status"));
        // The voucher is spent and one of the two 2.5L bottles is held by the order, leaving a
        // stock of 1.
        assertTrue(shop.voucherUsed("ABCDEFGH12345678"));
        assertEquals(1, shop.stock(acetone2500));
    }

    @Test
    public void aCouponForChosenGoodsListsJustThoseGoods() throws Exception {
        shop.addCoupon(store, "Acetone days", 0, 500, 10, acetone); // the acetone's alone, not the store's gloves
        openGoodsFromNotice(acetone);
        app.click("goods_detail_couponLy");
        AdapterView<?> coupons = ((MyPtrListView) popView("coupon_myPtrListView")).getListView();
        View row = AppDriver.child(coupons, 0);
        // The row marks a coupon for chosen goods by its goods-type label.
        assertEquals("商品券", ((TextView) row.findViewById(R.id.coupon_goodsTypeTv)).getText().toString());
        // The coupon's main layout opens the list of goods it covers.
        clickIn(row, R.id.coupon_mainLy);
        assertTrue(app.current instanceof ShopCouponGoodsListActivity);
        List<String> goods = rows("listView");
        assertEquals(1, goods.size());
        assertTrue(goods.get(0).contains("Acetone AR"));
    }

    @Test
    public void aCityChosenOnTheGoodsShowsItsRegionalPrices() throws Exception {
        shop.setRegionPrice(acetone2500, "310100", 8900); // 89.00 in Shanghai, 99.00 elsewhere
        openGoodsFromNotice(acetone);
        // Before a city is chosen, the page shows the range from the cheapest spec, ¥25.00, up to
        // the default 99.00.
        assertEquals("¥25.00", text("goods_detail_moneyView"));
        assertEquals("- 99.0", text("goods_detail_moneyMaxTv"));
        app.click("goods_detail_locationLy");
        // A province is tapped, then its city.
        tap("上海市");
        tap("上海市");
        // The location text joins the province and city names.
        assertEquals("上海市上海市", text("goods_detail_locationTv"));
        assertEquals("- 89.0", text("goods_detail_moneyMaxTv"));
    }

    @Test
    public void theGoodsReviewsAreCountedAndListedByKind() throws Exception {
        int buyer = app.server.addAccount("13600136000", "buyer@example.com", "ChemBuyer", "pa55word");
        // A review of 5 counts under 好评 and one of 2 under 差评, as the tab counts below show.
        shop.addReview(acetone, buyer, 5, "Pure and well packed");
        shop.addReview(acetone, owner, 2, "Cap was loose");
        openGoodsFromNotice(acetone);
        assertTrue(app.screen().contains("宝贝评价(2)"));
        android.widget.ScrollView goodsPage = (android.widget.ScrollView) app.view("goods_detail_scrollView");
        // 300 dp converted to pixels with the screen density.
        goodsPage.scrollTo(0, (int) (300 * goodsPage.getResources().getDisplayMetrics().density)); // scrolled down, the title bar shows its tabs
        app.click("goods_detail_bar_pingjiaTv");
        assertTrue(app.current instanceof ShopCommontsActivity);
        String page = app.screen();
        assertTrue(page.contains("全部(2)") && page.contains("好评(1)") && page.contains("差评(1)") && page.contains("中评(0)"));
        List<String> all = rows("goods_commont_listView");
        assertEquals(2, all.size());
        // The newest review, the owner's, is listed first.
        assertTrue(all.get(0).contains("Cap was loose") && all.get(0).contains("LabSupplyService"));
        // The filter tab is tapped by its label, count included.
        tap("好评(1)");
        List<String> good = rows("goods_commont_listView");
        assertEquals(1, good.size());
        assertTrue(good.get(0).contains("Pure and well packed") && good.get(0).contains("ChemBuyer"));
    }

    @Test
    public void aGroupPurchaseNoticeLeadsToTheGroupWhoseDepositOrderStaysUnpaid() throws Exception {
        int group = shop.addGroup(acetone2500, 8000, 2000, 1, 10, 3); // 80.00 in a group of 10, a 20.00 deposit first
        tapPush(shop.announce("拼购开团", shop.groupLink(group)));
        assertTrue(app.current instanceof ShopGroupDetailActivity);
        // No one has ordered yet, so all 10 are still missing before the group forms.
        assertEquals("还差10件成团", text("group_leftNumTv"));
        assertEquals("支付定金", text("goods_detail_orderBt"));
        app.click("goods_detail_orderBt");
        popClick("pop_buyBt");
        assertTrue(app.current instanceof ShopConfirmOrderActivity);
        app.click("confirm_addressLy");
        addAddress("Li Lei", "13800138000", "1 Chaoyang Rd");
        tapRow("shop_addressLv", 0);
        // Only the deposit is charged: 2000 hundredths, with no delivery added.
        assertEquals("¥20.00", text("confirm_totalTv")); // the deposit, no delivery yet
        app.click("order_commitBt");
        assertTrue(app.current instanceof ShopOrderPayActivity);
        Map<String, Object> order = shop.ordersOf(userId()).get(0);
        assertEquals(2000L, order.get("total"));
        // groupStatus 20 with status 0: the deposit order exists but is unpaid.
        assertEquals(20, order.get("groupStatus")); // the deposit is due
        assertEquals(0, order.get("status"));

        // the group now counts the ordered bottle
        tapPush(shop.announce("拼购开团", shop.groupLink(group)));
        assertEquals("还差9件成团", text("group_leftNumTv"));
    }

    @Test
    public void aGroupPurchaseNoticeOpenedAfterTheGroupEndedSaysItHasEnded() throws Exception {
        int group = shop.addGroup(acetone2500, 8000, 2000, 0, 10, 0); // ended a minute ago
        tapPush(shop.announce("拼购开团", shop.groupLink(group)));
        assertTrue(app.current instanceof ShopGroupDetailActivity);
        assertEquals("团购活动时间结束", ShadowToast.getTextOfLatestToast());
    }

    /** A push JPush shows as a notification: a broadcast to the manifest's MessageReceiver. */
    private void receivePush(String extras) throws Exception {
        // A received notification, not a tapped one: the broadcast carries title, alert text and
        // extras, but nothing is opened.
        app.app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.app.getPackageName())
                .setPackage(app.app.getPackageName()).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "ChemBeanGo")
                .putExtra(JPushInterface.EXTRA_ALERT, "您有新的订单").putExtra(JPushInterface.EXTRA_EXTRA, extras));
        app.settle();
    }

    /** The Home list's store order card, or null. */
    private View orderCard() {
        // Scans the Home list for the row whose title equals the app's has_new_order string; it
        // returns null once that card is gone.
        ListView rows = (ListView) app.view("listView");
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = AppDriver.child(rows, i);
            TextView title = row.findViewById(R.id.tv_title);
            if (title != null && title.getText().toString().equals(((BaseActivity) app.current).getString("has_new_order"))) return row;
        }
        return null;
    }

    @Test
    public void anOrderAtTheUsersStoreShowsOnTheHomeCardAndInTheStoreNoticesUntilHidden() throws Exception {
        // The logged-in user becomes the store's owner, so orders placed at the store concern
        // them.
        shop.setOwner(store, userId()); // the logged-in user runs the store
        int buyer = app.server.addAccount("13600136000", "buyer@example.com", "ChemBuyer", "pa55word");
        // the buyer orders two pairs of gloves, through the server's own calls
        NewsTestCalls.post(app.server, "/app/newAddress", "{\"userId\":" + buyer + ",\"name\":\"Wang\",\"phone\":\"13600136000\","
                + "\"province\":\"110000\",\"city\":\"110100\",\"district\":\"110101\",\"address\":\"3 Xicheng Rd\"}");
        int address = JSON.parseArray(NewsTestCalls.post(app.server, "/app/OSAddressInfo", "{\"userId\":" + buyer + "}")
                .getString("data")).getJSONObject(0).getIntValue("addressId");
        // Submits one order for two of the gloves spec in the buyer's name; the reply's data is
        // the new order's code.
        String code = NewsTestCalls.post(app.server, "/app/OSSubmitOrders", "{\"userId\":" + buyer + ",\"deliverAddrId\":" + address
                + ",\"type\":1,\"orders\":[{\"remark\":\"\",\"cType\":0,\"goodsInfo\":[{\"id\":" + gloves + ",\"count\":2}]}]}").getString("data");

        // the store's push about it brings the card to Home
        receivePush("{\"type\":\"201\"}");
        View card = orderCard();
        // The card counts one new order.
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_number)).getText().toString());
        clickIn(card, R.id.rl_news);
        assertTrue(app.current instanceof NoticeFramentActivity);
        List<String> notices = rows("base_myPtrListView");
        assertEquals(1, notices.size());
        // The store notice row shows the order code and the buyer's name.
        assertTrue(notices.get(0).contains("订单号：" + code) && notices.get(0).contains("ChemBuyer"));
        app.current.finish();
        app.settle();

        // a long press hides the card after the confirmation
        AppDriver.pressLong(orderCard().findViewById(R.id.rl_news));
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_confirmTv));
        app.settle();
        assertEquals(null, orderCard());
        // A later push of the same type must not bring the hidden card back.
        receivePush("{\"type\":\"201\"}");
        assertEquals(null, orderCard());
    }

    @Test
    @Config(qualifiers = "+zh-rCN") // the tile opens the web store on a phone in Chinese only
    public void theHomeOnlineShopTileOpensTheWebStoreWithTheUsersSession() throws Exception {
        // The Home tiles; the test presses the fifth one.
        RecyclerView tiles = (RecyclerView) app.view("recycler_view");
        Thread.sleep(600);
        AppDriver.press(AppDriver.child(tiles, 4)); // "onlineshop": a web session for the stored password first
        app.settle();
        assertTrue(app.current instanceof WebViewActivity);
        String url = "http://store.example/app/index";
        assertEquals(url, shadowOf((WebView) ((ViewGroup) app.view("activity_baseFl")).getChildAt(0)).getLastLoadedUrl());
        // The regular expression pulls the JSESSIONID value out of the cookie string for the store
        // URL; it must equal the session the app keeps in CBGApplication.session and not be empty.
        String session = CookieManager.getInstance().getCookie(url).replaceAll(".*JSESSIONID=([^;]*).*", "$1");
        assertEquals(session, CBGApplication.session);
        assertTrue(session.length() > 0);
    }

    private View cartRow(int position) {
        return AppDriver.child(list("shop_carLv"), position);
    }

    /**
     * Presses the view with this id inside the given row or window, with the same pause before and
     * settle after as tap.
     */
    private void clickIn(View row, int id) throws Exception {
        Thread.sleep(600);
        AppDriver.press(row.findViewById(id));
        app.settle();
    }

    @Test
    public void theCartChangesCountsWithinTheStockAndDeletesLines() throws Exception {
        openGoodsFromNotice(acetone);
        app.click("add_to_carBt");
        popClick("pop_addCartBt"); // the first spec, 500 ml (stock 5), one of it
        app.click("goods_detail_cartRl");
        assertTrue(rows("shop_carLv").get(0).contains("规格:500ml"));
        // From a count of 1, four taps reach 5, the stock; the fifth tap would make 6 and is
        // refused with the stock toast.
        for (int i = 0; i < 5; i++) clickIn(cartRow(0), R.id.cart_numAddRl);
        assertEquals("该商品库存为5件", ShadowToast.getTextOfLatestToast()); // the fifth tap stops at the stock

        // the server keeps the count: the cart opened again shows 5
        app.current.finish();
        app.settle();
        app.click("goods_detail_cartRl");
        assertEquals("5", ((TextView) cartRow(0).findViewById(R.id.cart_numTv)).getText().toString());

        // edit mode: select the line and delete it after the confirmation
        app.click("toolbar_rightTextView");
        clickIn(cartRow(0), R.id.car_selectFl);
        app.click("shop_car_deleteTv");
        AppDriver.press(ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_confirmTv));
        app.settle();
        assertEquals(0, rows("shop_carLv").size());
        // With no lines left, the empty layout shows.
        assertEquals(View.VISIBLE, app.view("emptyLy").getVisibility());
    }

    @Test
    public void theCartCountDialogClosedUntypedLeavesTheKeyboardShut() throws Exception {
        openGoodsFromNotice(acetone);
        app.click("add_to_carBt");
        popClick("pop_addCartBt");
        app.click("goods_detail_cartRl");
        // Tapping the count opens the count dialog, which is cancelled without typing; the soft
        // keyboard must not be left open.
        clickIn(cartRow(0), R.id.cart_numTv);
        clickIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_goodsCancleBt);
        assertFalse(shadowOf(app.app.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void theGoodsStoreServiceOpensAndItsPageShowsOnlyItsOwnGoodsAndCoupons() throws Exception {
        // A second store with its own goods, which must not appear on the first store's pages.
        int other = shop.addShop("Glass Works", "310000", "310100", 800);
        shop.addPrice(shop.addGoods(other, shop.addCatalog(0, "常规仪器"), "Beaker 500ml", true), "1 pc", 1200, 50);
        shop.addCoupon(store, "Five off", 0, 500, 10);
        openGoodsFromNotice(acetone);
        // customer service: the store's own user answers, in a screen titled with the store
        app.click("goods_detail_kefuLy");
        assertTrue(app.current instanceof ShopGoodsDetailKefuActivity);
        // The customer service screen receives the owner's id as its kefuUserId extra.
        assertEquals(owner, app.current.getIntent().getIntExtra("kefuUserId", 0));
        // app.screen() lists views as "id: text", which the store page checks below rely on.
        assertTrue(app.screen().contains(": Lab Supply"));
        app.current.finish();
        app.settle();
        app.click("goods_detail_storeLy");
        assertTrue(app.current instanceof ShopStoreActivity);
        String page = app.screen();
        assertTrue(page.contains("shop_store_nameTv: Lab Supply"));
        assertTrue(page.contains("item_star_productTv: Acetone AR"));
        assertTrue(!page.contains("Beaker 500ml"));
        assertTrue(page.contains("store_coupon_reducePriceTv: 减5元"));
        tap("立即领取");
        assertTrue(app.screen().contains("store_coupon_commitBt: 已领取"));

        app.click("shop_store_allTv");
        assertTrue(app.current instanceof ShopStoreGoodsActivity);
        List<String> goods = rows("shop_store_goodsLv");
        // The store's two goods, acetone and gloves, and not the other store's beaker.
        assertEquals(2, goods.size());
        assertTrue(goods.toString().contains("Nitrile gloves"));
        assertTrue(!goods.toString().contains("Beaker"));
    }

    /** The invoice form's row with this title, bound as the list would bind it. */
    private View invoiceRow(String title) {
        RecyclerView rv = (RecyclerView) app.view("recycler_view");
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View row = AppDriver.child(rv, i);
            TextView titleTv = row.findViewById(R.id.tv_title);
            titleTv = titleTv != null ? titleTv : row.findViewById(R.id.textView84);
            if (titleTv != null && titleTv.getText().toString().startsWith(title)) return row;
        }
        throw new AssertionError("no invoice row " + title);
    }

    private void fillInvoice(String title, String value) {
        AppDriver.type(invoiceRow(title).findViewById(R.id.et_input), value);
    }

    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    @Test
    public void aSpecialInvoiceNeedsEveryRowAndUploadsItsLicenceImagesThenTheOrderCarriesIt() throws Exception {
        // the phone's pictures: a licence photo (a 1x1 PNG); the camera was allowed before
        byte[] png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        java.nio.file.Files.write(gallery.newFile("licence.png").toPath(), png);
        // The gallery picker is pointed at the temporary folder through this property, which
        // tearDown clears.
        System.setProperty("rxgalleryfinal.folder", gallery.getRoot().getPath());
        shadowOf(app.app).grantPermissions(android.Manifest.permission.CAMERA);
        openGoodsFromNotice(acetone);
        app.click("goods_detail_orderBt");
        popClick("pop_buyBt");
        app.click("confirm_addressLy");
        addAddress("Li Lei", "13800138000", "1 Chaoyang Rd");
        tapRow("shop_addressLv", 0);
        app.click("ll_choose_invoice");
        assertTrue(app.current instanceof InvoiceTypeActivity);
        app.click("rb_invoicetype2"); // a special invoice: area, bank and licence images required
        app.click("tv_save");
        // Saving with every row empty names the company name first; each later save names the next
        // missing requirement: the area, then the business licence.
        assertEquals("公司名称不能为空", ShadowToast.getTextOfLatestToast());
        String[][] rows = {{"公司名称", "Lab Co"}, {"纳税人识别号", "91110000123456789X"}, {"详细地址", "1 Chaoyang Rd"},
                {"注册地址", "2 Haidian St"}, {"注册电话", "010-12345678"}, {"开户银行", "Bank of Beijing"},
                {"银行账号", "6222000011112222"}, {"收票人姓名", "Li Lei"}, {"收票人手机", "13800138000"}};
        // Fills the nine text rows; the area and the images still have to be chosen separately.
        for (String[] row : rows) fillInvoice(row[0], row[1]);
        app.click("tv_save");
        assertEquals("所在地区不能为空", ShadowToast.getTextOfLatestToast());
        // The area row's chooser opens the same picker as the address form.
        clickIn(invoiceRow("所在地区"), R.id.tv_chooseAddress);
        tap("北京市");
        tap("北京市");
        tap("东城区");
        app.click("tv_save");
        assertEquals("营业执照不能为空", ShadowToast.getTextOfLatestToast());
        // Both image rows take a picture from the gallery folder.
        clickIn(invoiceRow("营业执照"), R.id.bt_uploadImage);
        clickIn(invoiceRow("一般纳税人证明"), R.id.bt_uploadImage);
        app.click("tv_save"); // both images go to the store's upload first
        // The pause and settle let both uploads finish before the screen is checked.
        Thread.sleep(1500);
        app.settle();
        assertTrue(app.current instanceof ShopConfirmOrderActivity);
        assertEquals("已选择发票", text("tv_invoice"));
        app.click("order_commitBt");
        assertTrue(app.current instanceof ShopOrderPayActivity);
        // The order refers to the saved invoice by a positive invoiceId.
        assertTrue((Integer) shop.ordersOf(userId()).get(0).get("invoiceId") > 0);

        // the saved invoice, with its uploaded images, fills the form the next time
        app.current.finish();
        app.settle();
        app.click("ll_choose_invoice");
        app.click("rb_invoicetype2");
        StringBuilder row = new StringBuilder();
        texts(invoiceRow("公司名称"), row);
        assertTrue(row.toString().contains("Lab Co"));
        StringBuilder area = new StringBuilder();
        texts(invoiceRow("所在地区"), area);
        // The area is shown as province, city and district joined with dashes.
        assertTrue(area.toString().contains("北京市-北京市-东城区"));
    }

    /** Goods page -> buy now: one 2.5 L bottle (99.00 + 10.00 delivery) to a new address. */
    private void buyOneBottle() throws Exception {
        app.click("goods_detail_orderBt");
        tap("2.5L");
        popClick("pop_buyBt");
        assertTrue(app.current instanceof ShopConfirmOrderActivity);
        app.click("confirm_addressLy");
        addAddress("Han Meimei", "13900139000", "2 Haidian St");
        tapRow("shop_addressLv", 0);
        // 99.00 for the bottle + 10.00 delivery = 109.00.
        assertEquals("¥109.00", text("confirm_totalTv"));
    }

    /** Order confirmation -> voucher -> the code typed into the dialog's four boxes, checked by the server. */
    private Dialog checkVoucherCode(String voucher) throws Exception {
        app.click("shop_confirm_diyongquanLy");
        // The first entry of the voucher chooser leads to the code dialog.
        AppDriver.pressItem(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0);
        app.settle();
        Dialog code = ShadowDialog.getLatestDialog();
        int[] boxes = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4};
        // The 16-character code goes into the four boxes four characters at a time: ABCD, EFGH,
        // 1234, 5678.
        for (int i = 0; i < 4; i++) AppDriver.type(code.findViewById(boxes[i]), voucher.substring(4 * i, 4 * i + 4));
        clickIn(code.getWindow().getDecorView(), R.id.verfyBt);
        return code;
    }

    private int userId() {
        return Constant.UserId;
    }

    @Test
    public void aVoucherWorthMoreThanTheOrderLeavesNothingToPay() throws Exception {
        shop.addVoucher("ABCDEFGH12345678", 0, 15000); // 150.00 off, no minimum
        openGoodsFromNotice(acetone);
        buyOneBottle();
        Dialog code = checkVoucherCode("ABCDEFGH12345678");
        // 109.00 - 150.00 would be -41.00; the total must stop at 0.00.
        clickIn(code.getWindow().getDecorView(), R.id.diyongquanCommitBt);
        assertEquals("¥0.00", text("confirm_totalTv")); // not ¥-41.00
    }
}
