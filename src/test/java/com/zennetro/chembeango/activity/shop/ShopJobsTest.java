package com.zennetro.chembeango.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.ChooseAddressActivity_;
import com.zennetro.chembeango.activity.beancart.BCNewAddressActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.widget.ptr.MyPtrListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import stubserver.ShopRoutes;

/** The native online shop (commerce.md §1) against the server stand-in, through the shop's screens. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    private AppDriver app;
    private ShopRoutes shop;
    private int store, acetone, acetone2500, owner;

    @Before
    public void setUp() throws Exception {
        ActivityManager.getInstance().getActivityList().clear();
        app = new AppDriver();
        // goods, catalogs and coupons have no screen in the app: seeded on the server
        shop = ShopRoutes.of(app.server);
        store = shop.addShop("Lab Supply", "110000", "110100", 1000);
        int chem = shop.addCatalog(0, "化学试剂");
        int solvents = shop.addCatalog(shop.addCatalog(chem, "有机试剂"), "溶剂");
        acetone = shop.addGoods(store, solvents, "Acetone AR", true);
        shop.addPrice(acetone, "500ml", 2500, 5);
        acetone2500 = shop.addPrice(acetone, "2.5L", 9900, 2);
        int gloves = shop.addGoods(store, shop.addCatalog(0, "安全防护"), "Nitrile gloves", false);
        shop.addPrice(gloves, "M", 3000, 10);
        owner = app.server.addAccount("13700137000", "shop@example.com", "LabSupplyService", "pa55word");
        shop.setOwner(store, owner);
        app.logIn("13800138000", "pa55word");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    // ---- finding views by their text, on the screen or in its open popup ----

    private View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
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
        View v = pop != null && pop.isShowing() ? find(pop.getContentView(), text) : null;
        v = v != null ? v : find(app.current.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + app.screen());
        return v;
    }

    /** Taps the text: the list row or the nearest view that listens for taps. */
    private void tap(String text) throws Exception {
        Thread.sleep(600);
        for (View v = find(text); v != null; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        app.settle();
    }

    private AdapterView<?> list(String id) {
        View v = app.view(id);
        return v instanceof AdapterView ? (AdapterView<?>) v : ((MyPtrListView) v).getListView();
    }

    /** The texts of each row of a list, as its adapter binds them. */
    private List<String> rows(String id) {
        AdapterView<?> list = list(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemViewType(i) < 0) continue; // header or footer
            StringBuilder b = new StringBuilder();
            texts(list.getAdapter().getView(i, null, (ViewGroup) list), b);
            rows.add(b.toString());
        }
        return rows;
    }

    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    private void tapRow(String id, int position) throws Exception {
        Thread.sleep(600);
        AdapterView<?> list = list(id);
        list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, list.getItemIdAtPosition(position));
        app.settle();
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** The tap on a push as JPush hands it to the app: a broadcast to the manifest's MessageReceiver. */
    private void tapPush(String extras) throws Exception {
        Thread.sleep(600);
        app.app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.app.getPackageName())
                .setPackage(app.app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        app.settle();
    }

    /** The back office's system notice about a goods, opened from its push: the goods detail. */
    private void openGoodsFromNotice(int goodsId) throws Exception {
        tapPush(shop.announce("新品上架", ShopRoutes.goodsLink(goodsId)));
        assertTrue(app.current instanceof ShopGoodsDetailActivity);
    }

    private View popView(String id) {
        return shadowOf(app.app).getLatestPopupWindow().getContentView()
                .findViewById(app.app.getResources().getIdentifier(id, "id", app.app.getPackageName()));
    }

    private void popClick(String id) throws Exception {
        Thread.sleep(600);
        popView(id).performClick();
        app.settle();
    }

    /** Adds an address through BCNewAddressActivity; the area picker answers as its list would. */
    private void addAddress(String name, String phone, String street) throws Exception {
        app.click("toolbar_rightTextView"); // the first tap only relabels the button
        app.click("toolbar_rightTextView");
        Activity form = app.current;
        assertTrue(form instanceof BCNewAddressActivity);
        app.type("address_nameEt", name);
        app.type("address_phoneEt", phone);
        app.type("address_detailAddressEt", street);
        app.click("address_chooseAddressTv");
        app.current.finish();
        app.settle();
        shadowOf(form).receiveResult(new Intent(app.app, ChooseAddressActivity_.class), 200,
                new Intent().putExtra("name", "北京市-北京市-东城区").putExtra("code", "110000;110100;110101"));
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
        app.view("shop_car_selectAllCb").performClick();
        assertEquals("¥198.00", text("shop_order_totalTv"));
        app.click("shop_car_jiesuanTv");

        // confirm: no address yet; one is added and chosen from the list
        assertTrue(app.current instanceof ShopConfirmOrderActivity);
        assertEquals("¥208.00", text("confirm_totalTv")); // 2 x 99.00 + 10.00 delivery
        app.click("confirm_addressLy");
        assertTrue(app.current instanceof ShopAddressListActivity);
        addAddress("Li Lei", "13800138000", "1 Chaoyang Rd");
        assertTrue(app.current instanceof ShopAddressListActivity);
        tapRow("shop_addressLv", 0);
        assertTrue(app.current instanceof ShopConfirmOrderActivity);
        assertEquals("Li Lei", text("confirm_address_nameTv"));
        app.click("order_commitBt");

        // pay: the balance is empty and WeChat never reports a payment, so the order stays unpaid
        assertTrue(app.current instanceof ShopOrderPayActivity);
        assertTrue(app.screen().contains("¥208.00"));
        tap(((BaseActivity) app.current).getString("my_balance"));
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
        tap("WeChat"); // a prepay order, but WeChat never reports the payment
        assertEquals(((BaseActivity) app.current).getString("operation_failed"), ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> orders = shop.ordersOf(userId());
        assertEquals(1, orders.size());
        assertEquals(0, orders.get(0).get("status"));
        assertEquals(20800L, orders.get(0).get("total"));
        assertEquals(0, shop.stock(acetone2500)); // held by the order

        // a push about the order opens its detail: code, address, its goods; nothing shipped, so no tracking
        tapPush("{\"onlineStore\":\"order\",\"orderId\":" + orders.get(0).get("id") + "}");
        assertTrue(app.current instanceof ShopOrderDetailActivity);
        assertEquals(orders.get(0).get("code"), text("order_detail_codeTv"));
        assertTrue(text("order_detail_deliveryAddrInfoTv").contains("1 Chaoyang Rd"));
        List<String> items = rows("order_detail_orderLv");
        assertEquals(1, items.size());
        assertTrue(items.get(0).contains("Acetone AR") && items.get(0).contains("规格：2.5L"));
        clickIn(list("order_detail_orderLv").getAdapter().getView(0, null, list("order_detail_orderLv")), R.id.order_detail_kdTv);
        assertEquals("没有物流信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClaimedCouponIsTakenOffTheOrderAndCancellingGivesBackStockAndCoupon() throws Exception {
        shop.addCoupon(store, "Spring", 5000, 1000, 1); // 10.00 off from 50.00, one to hand out
        app.start(new Intent(app.app, ShopHomeActivity.class));
        app.click("right2Rl");
        assertTrue(app.current instanceof ShopCouponActivity);
        View row = list("base_myPtrListView").getAdapter().getView(0, null, list("base_myPtrListView"));
        assertEquals("立即领取", ((TextView) row.findViewById(R.id.coupon_receiveTv)).getText().toString());
        row.findViewById(R.id.coupon_receiveBt).performClick();
        app.settle();
        assertTrue(rows("base_myPtrListView").get(0).contains("已领取"));
        app.current.finish();
        app.settle();

        // buy now: one 2.5 L bottle (99.00) reaches the coupon's 50.00
        tap("Acetone AR");
        app.click("goods_detail_orderBt");
        tap("2.5L");
        popClick("pop_buyBt");
        assertTrue(app.current instanceof ShopConfirmOrderActivity);
        app.click("confirm_addressLy");
        addAddress("Han Meimei", "13900139000", "2 Haidian St");
        tapRow("shop_addressLv", 0);
        assertEquals("¥109.00", text("confirm_totalTv"));
        tap("¥10");
        assertEquals("¥99.00", text("confirm_totalTv"));
        app.click("order_commitBt");
        assertTrue(app.current instanceof ShopOrderPayActivity);
        assertEquals(9900L, shop.ordersOf(userId()).get(0).get("total"));
        assertEquals(1, shop.stock(acetone2500));

        // the unpaid order is cancelled from the list: stock and coupon come back, a second cancel is refused
        app.start(new Intent(app.app, ShopHomeActivity.class));
        tap("Order");
        View order = list("base_myPtrListView").getAdapter().getView(0, null, list("base_myPtrListView"));
        order.findViewById(R.id.shop_order_cancleBt).performClick();
        app.settle();
        assertEquals(20, shop.ordersOf(userId()).get(0).get("limitStatus"));
        assertEquals(2, shop.stock(acetone2500));
        assertTrue(rows("base_myPtrListView").get(0).contains("已取消"));
        assertTrue(!rows("base_myPtrListView").get(0).contains("取消订单"));
        order.findViewById(R.id.shop_order_cancleBt).performClick();
        app.settle();
        assertEquals("This order can't be cancelled", ShadowToast.getTextOfLatestToast());
        tap("Home");
        tap("Acetone AR");
        app.click("goods_detail_orderBt");
        tap("2.5L");
        popClick("pop_buyBt");
        find("¥10"); // the coupon is offered again
    }

    private View cartRow(int position) {
        return list("shop_carLv").getAdapter().getView(position, null, list("shop_carLv"));
    }

    private void clickIn(View row, int id) throws Exception {
        Thread.sleep(600);
        row.findViewById(id).performClick();
        app.settle();
    }

    @Test
    public void theCartChangesCountsWithinTheStockAndDeletesLines() throws Exception {
        app.start(new Intent(app.app, ShopHomeActivity.class));
        tap("Acetone AR");
        app.click("add_to_carBt");
        popClick("pop_addCartBt"); // the first spec, 500 ml (stock 5), one of it
        app.click("goods_detail_cartRl");
        assertTrue(rows("shop_carLv").get(0).contains("规格:500ml"));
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
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_confirmTv).performClick();
        app.settle();
        assertEquals(0, rows("shop_carLv").size());
        assertEquals(View.VISIBLE, app.view("emptyLy").getVisibility());
    }

    @Test
    public void aStorePageShowsOnlyItsOwnGoodsAndCoupons() throws Exception {
        int other = shop.addShop("Glass Works", "310000", "310100", 800);
        shop.addPrice(shop.addGoods(other, shop.addCatalog(0, "常规仪器"), "Beaker 500ml", true), "1 pc", 1200, 50);
        shop.addCoupon(store, "Five off", 0, 500, 10);
        app.start(new Intent(app.app, ShopHomeActivity.class));
        tap("Acetone AR");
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
        assertEquals(2, goods.size());
        assertTrue(goods.toString().contains("Nitrile gloves"));
        assertTrue(!goods.toString().contains("Beaker"));
    }

    /** Types into the invoice form row with this title, binding the row as the list would. */
    private void fillInvoice(String title, String value) {
        RecyclerView rv = (RecyclerView) app.view("recycler_view");
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView titleTv = holder.itemView.findViewById(R.id.tv_title);
            if (titleTv != null && titleTv.getText().toString().startsWith(title)) {
                ((TextView) holder.itemView.findViewById(R.id.et_input)).setText(value);
                return;
            }
        }
        throw new AssertionError("no invoice row " + title);
    }

    @Test
    public void anInvoiceIsRequiredInFullThenSavedChosenAndCarriedByTheOrder() throws Exception {
        app.start(new Intent(app.app, ShopHomeActivity.class));
        tap("Acetone AR");
        app.click("goods_detail_orderBt");
        popClick("pop_buyBt");
        app.click("confirm_addressLy");
        addAddress("Li Lei", "13800138000", "1 Chaoyang Rd");
        tapRow("shop_addressLv", 0);
        app.click("ll_choose_invoice");
        assertTrue(app.current instanceof InvoiceTypeActivity);
        app.click("rb_invoicetype1"); // an ordinary invoice: no area, bank or licence rows required
        app.click("tv_save");
        assertEquals("公司名称不能为空", ShadowToast.getTextOfLatestToast());
        fillInvoice("公司名称", "Lab Co");
        fillInvoice("纳税人识别号", "91110000123456789X");
        fillInvoice("收票人姓名", "Li Lei");
        fillInvoice("收票人手机", "13800138000");
        app.click("tv_save");
        assertTrue(app.current instanceof ShopConfirmOrderActivity);
        assertEquals("已选择发票", text("tv_invoice"));
        app.click("order_commitBt");
        assertTrue(app.current instanceof ShopOrderPayActivity);
        int invoiceId = (Integer) shop.ordersOf(userId()).get(0).get("invoiceId");
        assertTrue(invoiceId > 0);

        // the saved invoice fills the form the next time
        app.current.finish();
        app.settle();
        app.click("ll_choose_invoice");
        app.click("rb_invoicetype1");
        StringBuilder form = new StringBuilder();
        RecyclerView rv = (RecyclerView) app.view("recycler_view");
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(0));
        rv.getAdapter().bindViewHolder(holder, 0);
        texts(holder.itemView, form);
        assertTrue(form.toString().contains("Lab Co"));
    }

    private int userId() {
        return Constant.UserId;
    }
}
