/*
 * Stand-in for the app's backend servers (not served by any registry): the online shop's calls (host2),
 * on the server's own in-memory data. Stores (and who runs them), catalogs, goods, coupons, reviews, group
 * purchases, voucher codes, adverts and regional prices come from the store's back office, which has no
 * screen in the app: tests seed them with the public methods below, and announce() files a system notice
 * with a store link. Carts, addresses, orders, claimed coupons and uploaded images are made by the app's
 * calls; a store's orders are its runner's order notices. Payment never completes here: an order stays
 * unpaid (status 0), so it is never shipped, reviewed or refunded. Also serves the web store's pages.
 */
package stubserver;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.raw;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;
import java.util.function.Predicate;

public class ShopRoutes {
    private static final Map<StubServer, ShopRoutes> ALL = new WeakHashMap<>();

    /** A record the back office seeds: its id from the store's counter. */
    static class Row { int id; }
    static class Shop extends Row { String name; String province; String city; long deliverPrice; int ownerId; }
    static class Catalog extends Row { int parentId; String name; }
    static class Price { int id; int goodsId; String spec; long price; int stock; }
    static class Goods extends Row { int shopId; int catalogId; String name; boolean star; int sellCount; List<Price> prices = new ArrayList<>(); }
    /** A store coupon (goods_type 1), or one for chosen goods of the store (goods_type 2, goodsIds). */
    static class Coupon extends Row {
        int shopId; String name; long ruleA; long ruleB; int amount; int taken; long start; long end; List<Integer> goodsIds = new ArrayList<>();
        int type() { return goodsIds.isEmpty() ? 1 : 2; }
        boolean applies(int goodsId) { return goodsIds.isEmpty() || goodsIds.contains(goodsId); }
    }
    static class Cart { int id; int userId; Price price; int count; }
    static class Address { int id; int userId; JSONObject data; }
    static class Item { Price price; int count; long deliveryPrice; long unitPrice; }
    static class Order {
        int id; int userId; Shop shop; String code; int status; int limitStatus; long total; long deliverPrice;
        long createTime; String remark; String address; int couponId; int invoiceId; List<Item> items = new ArrayList<>();
        String voucher; Group group; int groupStatus; long leftMoney;
        List<JSONObject> shipments = new ArrayList<>(); // {id, com, name, kdno, content}: filled when the store ships a paid order
    }
    static class Review { int id; Goods goods; int userId; int score; String content; long time; Price price; }
    /** A group purchase (拼购) of one spec: type 0 full payment at groupPrice, 1 a deposit (frontMoney) first. */
    static class Group extends Row { Price price; long groupPrice; long frontMoney; int type; int groupNum; long start; long end; }
    static class Voucher { String code; long ruleA; long ruleB; boolean used; }
    static class Advert { String imgUrl; String url; }

    private final Map<Integer, Shop> shops = new LinkedHashMap<>();
    private final Map<Integer, Catalog> catalogs = new LinkedHashMap<>();
    private final Map<Integer, Goods> goods = new LinkedHashMap<>();
    private final Map<Integer, Price> prices = new LinkedHashMap<>();
    private final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
    private final Map<String, Integer> myCoupons = new LinkedHashMap<>(); // userId:couponId -> 1 unused, 2 used
    private final Map<Integer, Cart> carts = new LinkedHashMap<>();
    private final Map<Integer, Address> addresses = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> invoices = new LinkedHashMap<>(); // id -> saved invoice data (userId, invoiceType, ...)
    private final List<Review> reviews = new ArrayList<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final Map<String, Voucher> vouchers = new LinkedHashMap<>();
    private final List<Advert> adverts = new ArrayList<>();
    private final Map<String, Integer> regionPrices = new LinkedHashMap<>(); // "priceId:cityId" -> price in cents
    private final Map<String, byte[]> uploads = new LinkedHashMap<>(); // image url -> bytes (uploadImg)
    private final Map<Integer, Integer> noticeSeen = new LinkedHashMap<>(); // store owner -> last order id read
    private final Map<Integer, Integer> noticeHidden = new LinkedHashMap<>(); // store owner -> last order id hidden
    private StubServer server;
    private int nextId = 101;
    private int nextPriceId = 5001; // spec value ids are matched as substrings of "/goodsId/priceId" by the app

    // ---- seeding (no screen of the app creates these) ----

    public static synchronized ShopRoutes of(StubServer s) {
        return ALL.get(s);
    }

    /** A store with its province/city codes (assets/data.json) and its delivery price in cents. */
    public synchronized int addShop(String name, String province, String city, long deliverPrice) {
        Shop p = new Shop();
        p.name = name;
        p.province = province;
        p.city = city;
        p.deliverPrice = deliverPrice;
        return keep(shops, p);
    }

    /** A catalog; parentId 0 for a top level one (the home sections). */
    public synchronized int addCatalog(int parentId, String name) {
        Catalog c = new Catalog();
        c.parentId = parentId;
        c.name = name;
        return keep(catalogs, c);
    }

    public synchronized int addGoods(int shopId, int catalogId, String name, boolean star) {
        Goods g = new Goods();
        g.shopId = shopId;
        g.catalogId = catalogId;
        g.name = name;
        g.star = star;
        return keep(goods, g);
    }

    /** One spec of a goods with its price in cents and stock; returns the price id. */
    public synchronized int addPrice(int goodsId, String spec, long price, int stock) {
        Price p = new Price();
        p.id = nextPriceId++;
        p.goodsId = goodsId;
        p.spec = spec;
        p.price = price;
        p.stock = stock;
        prices.put(p.id, p);
        goods.get(goodsId).prices.add(p);
        return p.id;
    }

    /** A store coupon: ruleB cents off from ruleA cents spent, amount to hand out; with goods ids, for those goods only. */
    public synchronized int addCoupon(int shopId, String name, long ruleA, long ruleB, int amount, int... goodsIds) {
        Coupon c = new Coupon();
        for (int g : goodsIds) c.goodsIds.add(g);
        c.shopId = shopId;
        c.name = name;
        c.ruleA = ruleA;
        c.ruleB = ruleB;
        c.amount = amount;
        c.start = System.currentTimeMillis() - 60000;
        c.end = c.start + 30L * 24 * 3600 * 1000;
        return keep(coupons, c);
    }

    /** Gives a record the next id and keeps it under that id: the id. */
    private <T extends Row> int keep(Map<Integer, T> into, T row) {
        row.id = nextId++;
        into.put(row.id, row);
        return row.id;
    }

    public synchronized int stock(int priceId) {
        return prices.get(priceId).stock;
    }

    /** The orders of a user as the server holds them: {code, status, limitStatus, total}. */
    public synchronized List<Map<String, Object>> ordersOf(int userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId != userId) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", o.code);
            m.put("status", o.status);
            m.put("limitStatus", o.limitStatus);
            m.put("total", o.total);
            m.put("invoiceId", o.invoiceId);
            m.put("groupStatus", o.groupStatus);
            m.put("id", o.id);
            out.add(m);
        }
        return out;
    }

    /** The user who runs the store: its customer service on the goods detail, and who gets its order notices. */
    public synchronized void setOwner(int shopId, int userId) {
        shops.get(shopId).ownerId = userId;
    }

    /** A goods' page in the store, in the form the app's notice links take (NoticeFramentActivity). */
    public static String goodsLink(int goodsId) {
        return "https://store.chembeango.com/goods/detail?id=" + goodsId;
    }

    public synchronized String groupLink(int groupId) {
        Group g = groups.get(groupId);
        return goodsLink(g.price.goodsId) + "&activityid=" + g.id + "&priceid=" + g.price.id;
    }

    /**
     * The back office's system notice to everybody leading to a store link: filed in the news server's
     * system notices; returns the extras of the push that announces it (JPush's EXTRA_EXTRA).
     */
    public String announce(String title, String link) {
        NewsRoutes.of(server).addSystemNotice(0, title, "<p>" + title + "</p><p><a href=\"" + link + "\">" + link + "</a></p>");
        JSONObject push = new JSONObject();
        push.put("type", "8");
        push.put("url", link);
        return push.toJSONString();
    }

    /** A review of a goods (score 1-5). The app writes reviews only for received orders, which an unpaid order never becomes. */
    public synchronized int addReview(int goodsId, int userId, int score, String content) {
        Review v = new Review();
        v.id = nextId++;
        v.goods = goods.get(goodsId);
        v.userId = userId;
        v.score = score;
        v.content = content;
        v.time = System.currentTimeMillis();
        v.price = v.goods.prices.get(0);
        reviews.add(v);
        return v.id;
    }

    /** A group purchase of a spec running for days from now: type 0 pays groupPrice, type 1 a deposit first. */
    public synchronized int addGroup(int priceId, long groupPrice, long frontMoney, int type, int groupNum, int days) {
        Group g = new Group();
        g.price = prices.get(priceId);
        g.groupPrice = groupPrice;
        g.frontMoney = frontMoney;
        g.type = type;
        g.groupNum = groupNum;
        g.start = System.currentTimeMillis() - 60000;
        g.end = g.start + days * 24L * 3600 * 1000;
        return keep(groups, g);
    }

    /** A 16-character voucher code (抵用券): ruleB cents off an order of at least ruleA cents, once. */
    public synchronized void addVoucher(String code, long ruleA, long ruleB) {
        Voucher v = new Voucher();
        v.code = code;
        v.ruleA = ruleA;
        v.ruleB = ruleB;
        vouchers.put(code, v);
    }

    public synchronized void addAdvert(String imgUrl, String url) {
        Advert a = new Advert();
        a.imgUrl = imgUrl;
        a.url = url;
        adverts.add(a);
    }

    /** The price of a spec for buyers in a city (its code in assets/data.json). */
    public synchronized void setRegionPrice(int priceId, String cityId, int price) {
        regionPrices.put(priceId + ":" + cityId, price);
    }

    /** The store's back office ships a paid order (status 10) with a waybill: tracking then shows in its detail. */
    public synchronized void ship(int orderId, String company, String waybill) {
        Order o = orders.get(orderId);
        if (o.status != 10 || o.limitStatus == 20) throw new IllegalStateException("order " + orderId + " is not paid");
        JSONObject kd = new JSONObject();
        kd.put("id", nextId++);
        kd.put("com", company);
        kd.put("name", company);
        kd.put("kdno", waybill);
        kd.put("content", "{\"list\":[{\"datetime\":\"" + NewsRoutes.now() + "\",\"remark\":\"" + company + " " + waybill + "\"}]}");
        o.shipments.add(kd);
        o.status = 20;
    }

    public synchronized boolean voucherUsed(String code) {
        return vouchers.get(code).used;
    }

    // ---- routes ----

    static void register(StubServer s) {
        ShopRoutes d = new ShopRoutes();
        d.server = s;
        synchronized (ShopRoutes.class) {
            ALL.put(s, d);
        }
        // the app reads data as text and parses it itself
        s.route("/app/OSAdverts", r -> d.sync(() -> ok(JSON.toJSONString(d.adverts))));
        // the New-Year tile leads to group purchases: shown while one runs
        s.route("/app/OSshowNewYearActivity", r -> d.sync(() -> ok("" + !d.runningGroups().isEmpty())));
        s.route("/app/OSGoodsStar", r -> d.sync(d::star));
        s.route("/app/OSHomepageGoods", r -> d.sync(d::homepage));
        s.route("/app/OSGetCatalogs", r -> d.sync(() -> d.catalogTree(0)));
        s.route("/app/OSSearchGoods", r -> d.sync(() -> d.search(r)));
        s.route("/app/OSGoodsScreenInfo", r -> d.sync(() -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("success", true);
            m.put("data", d.screenInfo(r.str("search")));
            return raw(m);
        }));
        s.route("/app/OSGoodsDetail", r -> d.sync(() -> d.detail(r.num("id", 0), r.num("activityId", 0))));
        s.route("/app/OSStoreInfo", r -> d.sync(() -> {
            Shop p = d.shops.get(r.num("companyId", 0));
            if (p == null) return error(r.msg("店铺不存在", "Store not found"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", p.name);
            m.put("description", p.name);
            m.put("logo", "");
            m.put("banners", new ArrayList<>());
            return ok(m);
        }));
        s.route("/app/OSStoreHomepageGoods", r -> d.sync(() -> d.storeHome(r.num("companyId", 0))));
        s.route("/app/OSStoreSearchGoods", r -> d.sync(() -> {
            List<Goods> list = d.goodsWhere(g -> g.shopId == r.num("companyId", 0) && d.matches(g, r.str("keyWords")));
            List<Object> rows = new ArrayList<>();
            Map<String, Object> byId = new LinkedHashMap<>();
            for (Goods g : list) {
                Map<String, Object> m = map("goodsId", g.id);
                m.put("price", minPrice(g));
                m.put("imgUrl", "");
                rows.add(m);
                Map<String, Object> info = map("goodsName", g.name);
                info.put("deliverType", 0);
                info.put("sellCount", g.sellCount);
                byId.put("" + g.id, info);
            }
            Map<String, Object> m = page(rows, r);
            m.put("map", map("goods", byId));
            return ok(JSON.toJSONString(m));
        }));
        s.route("/app/OSGetStoreCoupon", r -> d.sync(() -> {
            List<Object> list = new ArrayList<>();
            for (Coupon c : d.coupons.values()) if (c.shopId == r.num("storeId", 0)) list.add(d.couponBean(c, user(r)));
            return ok(JSON.toJSONString(list));
        }));
        s.route("/app/OSGoodsCommentCount", r -> d.sync(() -> {
            int[] n = new int[5];
            int sum = 0;
            for (Review v : d.reviewsOf(r.num("id", 0), 0)) {
                n[0]++;
                n[reviewType(v)]++;
                sum += v.score;
            }
            Map<String, Object> m = map("totalCount", n[0]);
            m.put("good", n[1]);
            m.put("normal", n[2]);
            m.put("bad", n[3]);
            m.put("pic", n[4]);
            m.put("score", n[0] == 0 ? 0 : sum * 10 / n[0]); // the app shows score / 10
            return ok(m);
        }));
        s.route("/app/OSGoodsComments", r -> d.sync(() -> d.reviewPage(r)));
        s.route("/app/OSGetRegionPrice", r -> d.sync(() -> {
            List<Object> list = new ArrayList<>();
            Goods g = d.goods.get(r.num("goodsId", 0));
            for (Price p : g == null ? new ArrayList<Price>() : g.prices) {
                Integer price = d.regionPrices.get(p.id + ":" + r.str("cityId"));
                if (price == null) continue;
                Map<String, Object> m = map("priceId", p.id);
                m.put("price", price);
                m.put("stock", p.stock);
                list.add(m);
            }
            return ok(JSON.toJSONString(list));
        }));

        // ---- store order notices: the orders placed at the stores a user runs ----
        s.route("/app/showNotificationOSOrder", r -> d.sync(() -> {
            List<Order> list = d.storeOrders(user(r));
            int seen = d.noticeSeen.getOrDefault(user(r), 0), hidden = d.noticeHidden.getOrDefault(user(r), 0);
            List<Object> rows = new ArrayList<>();
            int count = 0;
            for (Order o : list) {
                if (o.id <= hidden) continue;
                if (o.id > seen) count++;
                Map<String, Object> m = map("id", o.id);
                m.put("orderCode", o.code);
                m.put("createTime", o.createTime);
                rows.add(m);
            }
            Map<String, Object> m = map("count", count);
            m.put("goodsInfos", rows);
            return ok(JSON.toJSONString(m));
        }));
        s.route("/app/hiddenNotificationOSOrder", r -> d.sync(() -> {
            List<Order> list = d.storeOrders(user(r));
            if (!list.isEmpty()) d.noticeHidden.put(user(r), list.get(0).id);
            return ok("");
        }));
        s.route("/app/getNotificationOSOrder", r -> d.sync(() -> {
            List<Order> list = d.storeOrders(user(r));
            if (!list.isEmpty()) d.noticeSeen.put(user(r), list.get(0).id);
            List<Object> rows = new ArrayList<>();
            Map<String, Object> buyers = new LinkedHashMap<>(), goodsOf = new LinkedHashMap<>();
            for (Order o : list) {
                Map<String, Object> m = map("id", o.id);
                m.put("orderCode", o.code);
                m.put("buyer", o.userId);
                m.put("total", o.total);
                m.put("remark", o.remark);
                m.put("deliverPrice", o.deliverPrice);
                m.put("createTime", o.createTime);
                m.put("buyerCompanyId", 0);
                m.put("status", o.status);
                m.put("limitStatus", o.limitStatus);
                rows.add(m);
                Store.User u = s.store.byId(o.userId);
                Map<String, Object> b = map("nickname", u == null ? "" : u.userName);
                b.put("avatarUrl", u == null ? "" : u.photo);
                buyers.put("" + o.userId, b);
                List<Object> items = new ArrayList<>();
                for (Item i : o.items) items.add(d.itemView(o, i));
                goodsOf.put("" + o.id, items);
            }
            Map<String, Object> m = page(rows, r);
            Map<String, Object> lookup = map("buyer", buyers);
            lookup.put("orderGoodsInfosMap", goodsOf);
            m.put("map", lookup);
            return ok(JSON.toJSONString(m));
        }));

        // ---- group purchases (拼购) ----
        s.route("/app/OSGroupPurchaseCenterList", r -> d.sync(() -> d.groupCenter()));
        s.route("/app/OSQueryGroupPurchaseList", r -> d.sync(() -> d.groupList(r)));

        // ---- voucher codes (抵用券) ----
        s.route("/app/OSVerifyConcessionCode", r -> d.sync(() -> {
            Voucher v = d.vouchers.get(r.str("code"));
            Map<String, Object> m = map("res", v == null ? -1 : v.used ? 2 : d.voucherSum(r) >= v.ruleA ? 1 : 0);
            if (v != null) {
                Map<String, Object> c = map("ruleA", v.ruleA);
                c.put("ruleB", v.ruleB);
                m.put("coupon", c);
            }
            return ok(JSON.toJSONString(m));
        }));
        // a store coupon goes with the voucher while what is left after it still reaches the voucher's rule
        s.route("/app/OsCheckCouponByVoucherCode", r -> d.sync(() -> {
            Voucher v = d.vouchers.get(r.str("code"));
            long left = d.voucherSum(r);
            for (String id : String.valueOf(r.str("activityId")).split(",")) {
                Coupon c = id.matches("\\d+") ? d.coupons.get(Integer.valueOf(id)) : null;
                if (c != null) left -= c.ruleB;
            }
            return ok(v != null && !v.used && left >= v.ruleA ? "1" : "0");
        }));

        // ---- the web store's pages (store.example/shop.example), opened with the session cookie JSESSIONID ----
        for (String page : new String[]{"/app/index", "/goods/pub/activity/ncp"}) {
            s.route(page, r -> {
                String session = r.cookie == null ? null : r.cookie.replaceAll("(?s)^.*JSESSIONID=([^;]*).*$|^.*$", "$1");
                Integer userId = s.store.sessionUser(session);
                Store.User u = userId == null ? null : s.store.byId(userId);
                String who = u == null ? "not signed in" : "signed in as " + u.userName + " (session " + session + ")";
                return new StubServer.Reply(200, "<!DOCTYPE html><html><head><title>" + (page.endsWith("ncp") ? "防疫专区" : "Online store")
                        + "</title></head><body><p>" + who + "</p></body></html>");
            });
        }

        // ---- the invoice's licence images (ApiService.uploadFiles to shop.example): {data: url} ----
        s.route("/app/uploadImg", r -> d.sync(() -> {
            byte[] img = r.files.get("file");
            if (img == null || img.length == 0) return error(r.msg("请选择图片", "Please choose an image"));
            String url = "https://shop.example/upload/" + d.nextId++ + ".png";
            d.uploads.put(url, img);
            return raw(map("data", url));
        }));

        // ---- cart ----
        s.route("/app/OSGetCartCount", r -> d.sync(() -> {
            int n = 0;
            for (Cart c : d.carts.values()) if (c.userId == user(r)) n += c.count;
            return ok(JSON.toJSONString(map("count", n)));
        }));
        s.route("/app/OSAddToCart", r -> d.sync(() -> {
            Price p = d.prices.get(r.num("id", 0));
            int count = r.num("count", 0);
            if (p == null) return error(r.msg("商品不存在", "Goods not found"));
            Cart c = null;
            for (Cart x : d.carts.values()) if (x.userId == user(r) && x.price == p) c = x;
            int total = count + (c == null ? 0 : c.count);
            if (count < 1 || total > p.stock) return error(r.msg("该商品库存不足", "Not enough stock"));
            if (c == null) {
                c = new Cart();
                c.id = d.nextId++;
                c.userId = user(r);
                c.price = p;
                d.carts.put(c.id, c);
            }
            c.count = total;
            return ok("");
        }));
        s.route("/app/modifyGoodsSpec", r -> d.sync(() -> {
            Cart c = d.carts.get(r.num("cartId", 0));
            int count = r.num("count", 0);
            if (c == null || c.userId != user(r)) return error(r.msg("购物车中没有该商品", "Not in the cart"));
            if (count < 1 || count > c.price.stock) return error(r.msg("该商品库存为" + c.price.stock + "件", "Stock is " + c.price.stock));
            c.count = count;
            return ok("");
        }));
        s.route("/app/OSDeleteFromCart", r -> d.sync(() -> {
            for (String id : String.valueOf(r.str("id")).split(",")) {
                Cart c = d.carts.get(Integer.valueOf(id.trim()));
                if (c != null && c.userId == user(r)) d.carts.remove(c.id);
            }
            return ok("");
        }));
        s.route("/app/OSCartInfo", r -> d.sync(() -> d.cartInfo(r)));

        // ---- addresses (the shop lists them; BCNewAddressActivity adds, changes and deletes them) ----
        s.route("/app/OSAddressInfo", r -> d.sync(() -> ok(JSON.toJSONString(d.addressList(user(r))))));
        s.route("/app/newAddress", r -> d.sync(() -> d.saveAddress(r, null)));
        s.route("/app/changeAddress", r -> d.sync(() -> {
            Address a = d.addresses.get(r.num("addressId", 0));
            return a == null || a.userId != user(r) ? error(r.msg("地址不存在", "Address not found")) : d.saveAddress(r, a);
        }));
        s.route("/app/deleteAddress", r -> d.sync(() -> {
            Address a = d.addresses.get(r.num("addressId", 0));
            if (a == null || a.userId != user(r)) return error(r.msg("地址不存在", "Address not found"));
            d.addresses.remove(a.id);
            return ok("");
        }));

        // ---- order ----
        s.route("/app/OSConfirmOrderInfo", r -> d.sync(() -> d.confirmInfo(r)));
        s.route("/app/OSGetCouponForCart", r -> d.sync(() -> d.couponsForCart(r)));
        s.route("/app/OScalculateSingleGoods", r -> d.sync(() -> {
            Price p = d.prices.get(r.num("priceId", 0));
            return p == null ? error(r.msg("商品不存在", "Goods not found")) : ok("" + d.shops.get(d.goods.get(p.goodsId).shopId).deliverPrice);
        }));
        s.route("/app/OSSubmitOrders", r -> d.sync(() -> d.submit(r)));
        s.route("/app/OSOrderPayInfo", r -> d.sync(() -> {
            List<Order> list = d.byCodes(r);
            if (list.isEmpty()) return error(r.msg("订单不存在", "Order not found"));
            long total = 0;
            for (Order o : list) total += o.total;
            return ok(JSON.toJSONString(map("total", total)));
        }));
        s.route("/app/OSGetWeiXinPayData", r -> d.sync(() -> {
            if (d.byCodes(r).isEmpty()) return error(r.msg("订单不存在", "Order not found"));
            // a prepay order only: the WeChat stand-in never reports a payment
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("appid", "");
            m.put("partnerid", "");
            m.put("prepayid", "prepay-" + r.str("orderCode"));
            m.put("package", "Sign=WXPay");
            m.put("noncestr", "" + System.nanoTime());
            m.put("timestamp", "" + System.currentTimeMillis() / 1000);
            m.put("sign", "");
            return ok(JSON.toJSONString(m));
        }));
        // the account balance is only filled by a payment, so it is always 0 here
        s.route("/app/OSOrderYuePay", r -> error(r.msg("账户余额不足", "Insufficient balance")));
        s.route("/app/OSPayOrderRefresh", r -> d.sync(() -> {
            for (Order o : d.byCodes(r)) if (o.status == 0) return error(r.msg("订单未支付", "The order is not paid"));
            return ok("");
        }));
        s.route("/app/OSOrderInfo", r -> d.sync(() -> d.orderList(r)));
        s.route("/app/OSOrderDetailInfo", r -> d.sync(() -> {
            Order o = d.orders.get(r.num("id", 0));
            return o == null || o.userId != user(r) ? error(r.msg("订单不存在", "Order not found")) : ok(JSON.toJSONString(d.orderDetail(o)));
        }));
        s.route("/app/OSCancelOrders", r -> d.sync(() -> {
            Order o = d.orders.get(r.num("id", 0));
            if (o == null || o.userId != user(r)) return error(r.msg("订单不存在", "Order not found"));
            if (o.status != 0 || o.limitStatus == 20) return error(r.msg("该订单不能取消", "This order can't be cancelled"));
            o.limitStatus = 20;
            for (Item i : o.items) i.price.stock += i.count;
            if (o.couponId > 0) d.myCoupons.put(o.userId + ":" + o.couponId, 1);
            if (o.voucher != null) d.vouchers.get(o.voucher).used = false;
            return ok("");
        }));
        s.route("/app/OSConfirmGoods", r -> d.sync(() -> {
            Order o = d.orders.get(r.num("id", 0));
            if (o == null || o.userId != user(r) || o.status != 20) return error(r.msg("订单未发货", "The order has not been shipped"));
            o.status = 30;
            return ok("");
        }));

        // ---- invoices (InvoicePresenter, retrofit: {code, msg, data} / {code, msg, invoiceId}) ----
        s.route("/app/getInvoice", r -> d.sync(() -> {
            JSONObject saved = null;
            for (JSONObject i : d.invoices.values())
                if ((i.getIntValue("userId") == user(r) || i.getIntValue("userId") == 0) && i.getIntValue("invoiceType") == r.num("invoiceType", 1)) saved = i;
            Map<String, Object> m = map("code", 200);
            m.put("msg", "");
            m.put("data", saved);
            return raw(m);
        }));
        s.route("/app/saveInvoice", r -> d.sync(() -> {
            Map<String, Object> m = map("code", 400);
            String bad = null;
            for (String k : new String[]{"companyName", "taxpayerCode", "name", "mobile"})
                if (empty(r.str(k))) bad = k + " missing";
            if (r.num("invoiceType", 1) == 2 && (!d.uploads.containsKey(r.str("businessLicenseImageUrl")) || !d.uploads.containsKey(r.str("taxpayerImageUrl"))))
                bad = "licence images missing";
            if (bad != null) {
                m.put("msg", bad);
                return raw(m);
            }
            JSONObject inv = new JSONObject(r.json);
            JSONObject old = d.invoices.get(r.num("id", 0));
            int id = old != null && old.getIntValue("userId") == user(r) ? r.num("id", 0) : d.nextId++;
            inv.put("userId", user(r)); // the save body carries no userId: 0 until an order takes the invoice
            inv.put("invoiceId", id);
            inv.put("status", r.num("invoiceType", 1) == 2 ? 0 : 1); // a special invoice waits for review
            d.invoices.put(id, inv);
            m.put("code", 200);
            m.put("msg", "");
            m.put("invoiceId", id);
            return raw(m);
        }));

        // ---- coupons ----
        s.route("/app/OSGetAllCoupon", r -> d.sync(() -> {
            int type = r.num("goodsType", 0);
            List<Object> list = new ArrayList<>();
            for (Coupon c : d.coupons.values()) if (type == 0 || type == c.type()) list.add(d.couponBean(c, user(r)));
            return ok(JSON.toJSONString(page(list, r)));
        }));
        s.route("/app/OSGetGoodsCoupon", r -> d.sync(() -> {
            Goods g = d.goods.get(r.num("goodsId", 0));
            List<Object> list = new ArrayList<>();
            for (Coupon c : d.coupons.values()) if (g != null && c.shopId == g.shopId && c.applies(g.id)) list.add(d.couponBean(c, user(r)));
            return ok(JSON.toJSONString(page(list, r).get("items")));
        }));
        s.route("/app/OSGetMyCoupon", r -> d.sync(() -> {
            int status = r.num("status", 1);
            int type = r.num("goodsType", 0);
            List<Object> list = new ArrayList<>();
            for (Coupon c : d.coupons.values()) {
                Integer mine = d.myCoupons.get(user(r) + ":" + c.id);
                int st = mine == null ? 0 : mine == 1 && c.end < System.currentTimeMillis() ? 3 : mine;
                if (mine != null && st == status && (type == 0 || type == c.type())) list.add(d.couponBean(c, user(r)));
            }
            return ok(JSON.toJSONString(page(list, r)));
        }));
        s.route("/app/OSReceiveCoupon", r -> d.sync(() -> {
            Coupon c = d.coupons.get(r.num("couponId", 0));
            if (c == null) return error(r.msg("优惠券不存在", "Coupon not found"));
            String key = user(r) + ":" + c.id;
            if (d.myCoupons.containsKey(key)) return error(r.msg("您已领取过该优惠券", "You already have this coupon"));
            if (c.taken >= c.amount) return error(r.msg("优惠券已领完", "No coupons left"));
            c.taken++;
            d.myCoupons.put(key, 1);
            return ok("");
        }));
        s.route("/app/OSGetGoodsByCoupon", r -> d.sync(() -> {
            Coupon c = d.coupons.get(r.num("couponId", 0));
            List<Object> list = new ArrayList<>();
            for (Goods g : d.goods.values()) {
                if (c == null || g.shopId != c.shopId || !c.applies(g.id)) continue;
                Map<String, Object> m = map("id", g.id);
                m.put("companyId", g.shopId);
                m.put("goodsName", g.name);
                m.put("price", minPrice(g));
                m.put("imgUrl", "");
                m.put("sellCount", g.sellCount);
                list.add(m);
            }
            return ok(JSON.toJSONString(list));
        }));
    }

    // ---- reviews, store order notices, group purchases, vouchers ----

    /** 1 good (4-5 stars), 2 normal (3), 3 bad (1-2), as the review screen's tabs count them. */
    private static int reviewType(Review v) {
        return v.score >= 4 ? 1 : v.score == 3 ? 2 : 3;
    }

    private List<Review> reviewsOf(int goodsId, int type) {
        List<Review> list = new ArrayList<>();
        for (int i = reviews.size() - 1; i >= 0; i--) {
            Review v = reviews.get(i);
            if (v.goods.id == goodsId && (type == 0 || type == reviewType(v))) list.add(v); // type 4 (with pictures): none carry any
        }
        return list;
    }

    private StubServer.Reply reviewPage(StubServer.Req r) {
        List<Object> rows = new ArrayList<>();
        Map<String, Object> users = new LinkedHashMap<>();
        for (Review v : reviewsOf(r.num("id", 0), r.num("type", 0))) {
            Map<String, Object> m = map("id", v.id);
            m.put("goodsId", v.goods.id);
            m.put("goodsScore", v.score);
            m.put("content", v.content);
            m.put("createTime", v.time);
            m.put("userId", v.userId);
            m.put("showName", 1);
            m.put("hasPticture", 0);
            m.put("type", 1);
            m.put("specInfo", specInfo(v.price));
            rows.add(m);
            Store.User u = server.store.byId(v.userId);
            Map<String, Object> um = map("nickname", u == null ? "" : u.userName);
            um.put("avatarUrl", u == null ? "" : u.photo);
            users.put("" + v.userId, um);
        }
        Map<String, Object> m = page(rows, r);
        Map<String, Object> lookup = map("user", users);
        lookup.put("imgs", new LinkedHashMap<>());
        lookup.put("replayComments", new LinkedHashMap<>());
        m.put("map", lookup);
        return ok(JSON.toJSONString(m));
    }

    /** The orders placed at the stores this user runs, newest first. */
    private List<Order> storeOrders(int owner) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if (owner != 0 && o.shop.ownerId == owner) list.add(0, o);
        return list;
    }

    private List<Group> runningGroups() {
        List<Group> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Group g : groups.values()) if (g.start <= now && now < g.end) list.add(g);
        return list;
    }

    /** Units ordered in a group purchase by orders that are not cancelled. */
    private int groupSold(Group g) {
        int n = 0;
        for (Order o : orders.values()) if (o.group == g && o.limitStatus != 20) for (Item i : o.items) n += i.count;
        return n;
    }

    private Map<String, Object> groupRow(Group g) {
        Goods goods = this.goods.get(g.price.goodsId);
        Map<String, Object> m = map("id", g.id);
        m.put("activityId", g.id);
        m.put("goodsId", goods.id);
        m.put("goodsName", goods.name);
        m.put("companyId", goods.shopId);
        m.put("priceId", g.price.id);
        m.put("priceDir", dir(g.price));
        m.put("priceName", g.price.spec);
        m.put("imgUrl", "");
        m.put("price", g.price.price);
        m.put("originalPrice", g.price.price);
        m.put("groupPrice", g.groupPrice);
        m.put("groupPurchaseRuleId", g.id);
        m.put("groupNum", g.groupNum);
        m.put("goodsNum", g.groupNum);
        m.put("minNum", 1);
        m.put("soldNum", groupSold(g));
        m.put("goodsTotal", groupSold(g));
        m.put("offeredNum", groupSold(g));
        m.put("leftNum", 0);
        m.put("frontMoney", g.frontMoney);
        m.put("type", g.type);
        m.put("startTime", g.start);
        m.put("endTime", g.end);
        m.put("createTime", g.start);
        return m;
    }

    /** The group purchase home: running groups by the top level catalog of their goods. */
    private StubServer.Reply groupCenter() {
        List<Object> cats = new ArrayList<>();
        Map<String, Object> byCat = new LinkedHashMap<>();
        for (Catalog c : catalogs.values()) {
            List<Object> rows = new ArrayList<>();
            Map<String, Object> infos = new LinkedHashMap<>();
            for (Group g : runningGroups()) {
                Goods goods = this.goods.get(g.price.goodsId);
                if (!under(goods.catalogId, c.id)) continue;
                rows.add(groupRow(g));
                infos.put("" + goods.shopId, map("selfSupport", 0));
            }
            if (c.parentId != 0 || rows.isEmpty()) continue;
            Map<String, Object> cm = map("id", c.id);
            cm.put("catalogName", c.name);
            cats.add(cm);
            Map<String, Object> section = map("items", rows);
            section.put("map", map("storeInfos", infos));
            byCat.put("" + c.id, section);
        }
        Map<String, Object> m = map("catalogs", cats);
        m.put("price", byCat);
        return ok(JSON.toJSONString(m));
    }

    private StubServer.Reply groupList(StubServer.Req r) {
        List<Object> rows = new ArrayList<>();
        Map<String, Object> names = new LinkedHashMap<>(), specs = new LinkedHashMap<>(), rules = new LinkedHashMap<>();
        for (Group g : runningGroups()) {
            Goods goods = this.goods.get(g.price.goodsId);
            if (!matches(goods, r.str("goodsName"))) continue;
            rows.add(groupRow(g));
            names.put(dir(g.price), goods.name);
            specs.put(dir(g.price), g.price.spec);
            rules.put("" + g.id, map("price", g.groupPrice));
        }
        Map<String, Object> m = page(rows, r);
        Map<String, Object> lookup = map("names", names);
        lookup.put("specs", specs);
        lookup.put("rules", rules);
        m.put("map", lookup);
        return ok(JSON.toJSONString(m));
    }

    /** What the goods of a confirm page cost (couponModelStr: companyId, goodsInfos {id: goods, price: price id}). */
    private long voucherSum(StubServer.Req r) {
        long sum = 0;
        JSONArray models = JSON.parseArray(r.str("couponModelStr"));
        for (int i = 0; models != null && i < models.size(); i++) {
            JSONArray infos = models.getJSONObject(i).getJSONArray("goodsInfos");
            for (int j = 0; infos != null && j < infos.size(); j++) {
                Price p = prices.get(infos.getJSONObject(j).getIntValue("price"));
                if (p != null) sum += p.price;
            }
        }
        return sum;
    }

    interface Call {
        StubServer.Reply get() throws Exception;
    }

    private synchronized StubServer.Reply sync(Call c) throws Exception {
        return c.get();
    }

    private static int user(StubServer.Req r) {
        return r.num("userId", 0);
    }

    private static Map<String, Object> map(String k, Object v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k, v);
        return m;
    }

    private static Map<String, Object> page(List<?> all, StubServer.Req r) {
        int size = Math.max(1, r.num("pageSize", 10));
        int page = Math.max(1, r.num("page", 1));
        Map<String, Object> m = map("totalPage", (all.size() + size - 1) / size);
        m.put("items", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        m.put("map", new LinkedHashMap<>());
        return m;
    }

    private static long minPrice(Goods g) {
        long min = 0;
        for (Price p : g.prices) if (min == 0 || p.price < min) min = p.price;
        return min;
    }

    private static String dir(Price p) {
        return "/" + p.goodsId + "/" + p.id;
    }

    private static String specInfo(Price p) {
        JSONArray a = new JSONArray();
        JSONObject o = new JSONObject();
        o.put("name", "规格");
        o.put("value", p.spec);
        a.add(o);
        return a.toJSONString();
    }

    /** imgs/price/company/storeInfos lookups of a goods list, keyed as the app reads them. */
    private Map<String, Object> lookups(List<Goods> list) {
        Map<String, Object> imgs = new LinkedHashMap<>(), price = new LinkedHashMap<>(), company = new LinkedHashMap<>(), infos = new LinkedHashMap<>();
        for (Goods g : list) {
            imgs.put("" + g.id, map("imgUrl", ""));
            price.put("" + g.id, map("price", minPrice(g)));
            company.put("" + g.shopId, map("name", shops.get(g.shopId).name));
            infos.put("" + g.shopId, map("selfSupport", 0));
        }
        Map<String, Object> m = map("imgs", imgs);
        m.put("price", price);
        m.put("company", company);
        m.put("storeInfos", infos);
        return m;
    }

    private List<Map<String, Object>> goodsRows(List<Goods> list) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Goods g : list) {
            Map<String, Object> m = map("id", g.id);
            m.put("goodsName", g.name);
            m.put("companyId", g.shopId);
            m.put("sellCount", g.sellCount);
            rows.add(m);
        }
        return rows;
    }

    private List<Goods> goodsWhere(Predicate<Goods> p) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : goods.values()) if (!g.prices.isEmpty() && p.test(g)) list.add(g);
        return list;
    }

    private boolean under(int catalogId, int top) {
        for (Catalog c = catalogs.get(catalogId); c != null; c = catalogs.get(c.parentId)) if (c.id == top) return true;
        return false;
    }

    private StubServer.Reply star() {
        List<Goods> list = goodsWhere(g -> g.star);
        Map<String, Object> m = map("goodsList", goodsRows(list));
        m.put("goodsExtendedInfo", lookups(list));
        return ok(JSON.toJSONString(m));
    }

    private StubServer.Reply homepage() {
        List<Object> cats = new ArrayList<>();
        Map<String, Object> byCat = new LinkedHashMap<>();
        for (Catalog c : catalogs.values()) {
            if (c.parentId != 0) continue;
            Map<String, Object> m = map("id", c.id);
            m.put("catalogName", c.name);
            m.put("imgUrl", "");
            cats.add(m);
            List<Goods> list = goodsWhere(g -> under(g.catalogId, c.id));
            Map<String, Object> section = map("items", goodsRows(list));
            section.put("map", lookups(list));
            byCat.put("" + c.id, section);
        }
        Map<String, Object> m = map("catalogs", cats);
        m.put("goods", byCat);
        return ok(JSON.toJSONString(m));
    }

    /** A store's page: its star goods as "hot", then its goods by top level catalog. */
    private StubServer.Reply storeHome(int shopId) {
        List<Goods> all = goodsWhere(g -> g.shopId == shopId);
        Map<String, Object> m = map("hot", goodsRows(goodsWhere(g -> g.shopId == shopId && g.star)));
        m.put("imgs", lookups(all).get("imgs"));
        m.put("price", lookups(all).get("price"));
        List<Object> cats = new ArrayList<>();
        Map<String, Object> byCat = new LinkedHashMap<>();
        for (Catalog c : catalogs.values()) {
            List<Goods> list = goodsWhere(g -> g.shopId == shopId && under(g.catalogId, c.id));
            if (c.parentId != 0 || list.isEmpty()) continue;
            Map<String, Object> cm = map("id", c.id);
            cm.put("catalogName", c.name);
            cats.add(cm);
            byCat.put("" + c.id, goodsRows(list));
        }
        m.put("catalogs", cats);
        m.put("goods", byCat);
        return ok(JSON.toJSONString(m));
    }

    private StubServer.Reply catalogTree(int parent) {
        return ok(JSON.toJSONString(children(parent)));
    }

    private List<Object> children(int parent) {
        List<Object> list = new ArrayList<>();
        for (Catalog c : catalogs.values()) {
            if (c.parentId != parent) continue;
            Map<String, Object> m = map("id", c.id);
            m.put("catalogName", c.name);
            m.put("list", children(c.id));
            list.add(m);
        }
        return list;
    }

    private boolean matches(Goods g, String key) {
        if (key == null || key.isEmpty() || g.name.toLowerCase().contains(key.toLowerCase())) return true;
        for (Catalog c = catalogs.get(g.catalogId); c != null; c = catalogs.get(c.parentId)) if (c.name.equals(key)) return true;
        return false;
    }

    private StubServer.Reply search(StubServer.Req r) {
        String key = r.str("keyWords");
        JSONArray screen = r.str("screen") == null ? new JSONArray() : JSON.parseArray(r.str("screen"));
        List<Goods> list = goodsWhere(g -> {
            if (!matches(g, key)) return false;
            for (int i = 0; i < screen.size(); i++) {
                int valueId = screen.getJSONObject(i).getIntValue("valueId");
                if (g.prices.stream().noneMatch(p -> p.id == valueId)) return false;
            }
            return true;
        });
        int sort = r.num("sortType", 1);
        if (sort == 3) list.sort(Comparator.comparingLong(ShopRoutes::minPrice).reversed());
        else if (sort == 4) list.sort(Comparator.comparingLong(ShopRoutes::minPrice));
        else if (sort == 2 || sort == 5) list.sort(Comparator.comparingInt((Goods g) -> g.sellCount).reversed());
        Map<String, Object> m = page(goodsRows(list), r);
        m.put("map", lookups(list));
        return ok(JSON.toJSONString(m));
    }

    /** The filter drawer: the spec values of the goods that match the search text. */
    private Map<String, Object> screenInfo(String key) {
        List<Object> values = new ArrayList<>();
        for (Goods g : goodsWhere(g -> matches(g, key))) {
            for (Price p : g.prices) {
                Map<String, Object> v = map("goodsPropertyValue", p.spec);
                v.put("id", p.id);
                values.add(v);
            }
        }
        Map<String, Object> name = map("id", 1);
        name.put("propertyName", "规格");
        List<Object> names = new ArrayList<>();
        if (!values.isEmpty()) names.add(name);
        Map<String, Object> m = map("nameList", names);
        m.put("valueMap", map("1", values));
        return m;
    }

    private StubServer.Reply detail(int id, int activityId) {
        Goods g = goods.get(id);
        if (g == null || g.prices.isEmpty()) return error("商品不存在");
        Shop shop = shops.get(g.shopId);
        Map<String, Object> goodsJson = map("goodsName", g.name);
        goodsJson.put("introduction", "<p>" + g.name + "</p>");
        goodsJson.put("userId", shop.ownerId); // the store's customer service
        goodsJson.put("sellCount", g.sellCount);
        goodsJson.put("companyId", g.shopId);
        Map<String, Object> company = map("province", shop.province);
        company.put("city", shop.city);
        List<String> dirs = new ArrayList<>();
        Map<String, Object> price = new LinkedHashMap<>();
        List<Object> values = new ArrayList<>();
        Map<String, Object> activityMap = new LinkedHashMap<>();
        Group chosen = groups.get(activityId);
        for (Price p : g.prices) {
            if (chosen != null && chosen.price.goodsId == id && chosen.price != p) continue; // a group's page: its spec only
            List<Object> running = new ArrayList<>();
            Group group = chosen;
            for (Group x : runningGroups()) {
                if (x.price != p) continue;
                running.add(groupRow(x));
                if (group == null || group.price != p) group = x;
            }
            if (!running.isEmpty()) activityMap.put("" + p.id, running);
            if (group != null && group.price != p) group = null;
            dirs.add(dir(p));
            Map<String, Object> pm = map("id", p.id);
            pm.put("priceDir", dir(p));
            pm.put("stock", p.stock);
            pm.put("price", p.price);
            pm.put("imgUrl", "");
            pm.put("isGroup", group == null ? 0 : 1);
            pm.put("groupPrice", group == null ? 0 : group.groupPrice);
            if (group != null) {
                Map<String, Object> row = groupRow(group);
                for (String k : new String[]{"frontMoney", "groupNum", "goodsTotal", "leftNum", "type", "endTime"}) pm.put(k, row.get(k));
                pm.put("limited", 0);
            }
            price.put(dir(p), pm);
            Map<String, Object> v = map("id", p.id);
            v.put("goodsPropertyNameId", 1);
            v.put("goodsPropertyValue", p.spec);
            v.put("relationId", p.id);
            values.add(v);
        }
        Map<String, Object> specName = map("id", 1);
        specName.put("propertyName", "规格");
        Map<String, Object> m = map("goods", goodsJson);
        m.put("isSelf", 0);
        m.put("goodsUrl", "https://store.apphost.example/goods/" + g.id);
        m.put("description", g.name);
        m.put("company", company);
        m.put("img", new ArrayList<>());
        m.put("file", new ArrayList<>());
        m.put("dir", dirs);
        m.put("price", price);
        m.put("activityMap", activityMap);
        m.put("specName", List.of(specName));
        m.put("specValue", map("1", values));
        return ok(JSON.toJSONString(m));
    }

    private StubServer.Reply cartInfo(StubServer.Req r) {
        Map<Integer, List<Object>> byShop = new LinkedHashMap<>();
        Map<String, Object> priceMap = new LinkedHashMap<>();
        for (Cart c : carts.values()) {
            if (c.userId != user(r)) continue;
            Goods g = goods.get(c.price.goodsId);
            Map<String, Object> row = map("id", c.id);
            row.put("goodsId", g.id);
            row.put("priceId", c.price.id);
            row.put("goodsName", g.name);
            row.put("goodsImg", "");
            row.put("count", c.count);
            row.put("stock", c.price.stock);
            row.put("translationCode", "");
            row.put("specInfo", specInfo(c.price));
            byShop.computeIfAbsent(g.shopId, k -> new ArrayList<>()).add(row);
            Map<String, Object> pm = map("price", c.price.price);
            pm.put("priceDir", dir(c.price));
            pm.put("hasCoupon", 0);
            pm.put("isGroup", 0);
            priceMap.put("" + c.id, pm);
        }
        List<Object> stores = new ArrayList<>();
        Map<String, Object> cartItem = new LinkedHashMap<>();
        for (Entry<Integer, List<Object>> e : byShop.entrySet()) {
            Map<String, Object> st = map("id", e.getKey());
            st.put("name", shops.get(e.getKey()).name);
            stores.add(st);
            cartItem.put("" + e.getKey(), e.getValue());
        }
        Map<String, Object> m = page(stores, r);
        Map<String, Object> lookup = map("cartItem", cartItem);
        lookup.put("price", priceMap);
        m.put("map", lookup);
        return ok(JSON.toJSONString(m));
    }

    /** The user's addresses as the shop lists them (dto.Address); the bean cart's orders give them roles (BeanCartRoutes). */
    public synchronized List<Object> addressList(int userId) {
        List<Object> list = new ArrayList<>();
        boolean first = true;
        for (Address a : addresses.values()) {
            if (a.userId != userId) continue;
            JSONObject o = new JSONObject(a.data);
            o.put("deliveryId", a.id);
            o.put("addressId", a.id);
            // the first address is the default one until another is marked default
            o.put("defaultAddr", a.data.getIntValue("isDefault") == 1 || first && !hasDefault(userId) ? 1 : 0);
            first = false;
            list.add(o);
        }
        return list;
    }

    private boolean hasDefault(int userId) {
        for (Address a : addresses.values()) if (a.userId == userId && a.data.getIntValue("isDefault") == 1) return true;
        return false;
    }

    private StubServer.Reply saveAddress(StubServer.Req r, Address a) {
        String name = r.str("name"), phone = r.str("phone"), mobile = r.str("mobile"), detail = r.str("address");
        if (empty(name) || empty(phone) && empty(mobile) || empty(r.str("city")) || empty(detail))
            return error(r.msg("请填写完整的地址信息", "Please fill in the whole address"));
        if (a == null) {
            a = new Address();
            a.id = nextId++;
            a.userId = user(r);
            addresses.put(a.id, a);
        }
        JSONObject o = new JSONObject();
        o.put("name", name);
        o.put("consignee", name);
        o.put("phone", phone);
        o.put("mobile", empty(mobile) ? phone : mobile);
        o.put("province", r.str("province"));
        o.put("city", r.str("city"));
        o.put("district", r.str("district"));
        o.put("address", detail);
        o.put("detailAddr", detail);
        o.put("postcode", r.str("postcode"));
        o.put("isDefault", r.num("isDefault", 0));
        a.data = o;
        return ok("");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    /** The lines of an order being confirmed: from cart ids, or "priceId|count" of "buy now". */
    private List<Cart> lines(StubServer.Req r) {
        List<Cart> list = new ArrayList<>();
        if (!empty(r.str("cartIds"))) {
            for (String id : r.str("cartIds").split(",")) {
                Cart c = carts.get(Integer.valueOf(id.trim()));
                if (c != null && c.userId == user(r)) list.add(c);
            }
        } else if (!empty(r.str("priceId"))) {
            String[] pc = r.str("priceId").split("\\|");
            Cart c = new Cart();
            c.price = prices.get(Integer.valueOf(pc[0]));
            c.count = pc.length > 1 ? Integer.parseInt(pc[1]) : 1;
            if (c.price != null) list.add(c);
        }
        return list;
    }

    private StubServer.Reply confirmInfo(StubServer.Req r) {
        Group group = groups.get(r.num("activityId", 0));
        Map<Integer, List<Object>> byShop = new LinkedHashMap<>();
        for (Cart c : lines(r)) {
            Goods g = goods.get(c.price.goodsId);
            Shop shop = shops.get(g.shopId);
            Map<String, Object> item = map("cartId", c.id);
            item.put("goodsId", g.id);
            item.put("goodsName", g.name);
            item.put("count", c.count);
            Map<String, Object> specName = map("id", 1);
            specName.put("propertyName", "规格");
            item.put("specName", List.of(specName));
            item.put("specValue", map("1", map("goodsPropertyValue", c.price.spec)));
            Map<String, Object> pm = map("price", c.price.price);
            pm.put("imgUrl", "");
            pm.put("id", c.price.id);
            pm.put("type", group == null ? 0 : group.type);
            if (group != null) {
                pm.put("groupPrice", group.groupPrice);
                pm.put("frontMoney", group.frontMoney);
            }
            item.put("price", pm);
            Map<String, Object> rule = map("id", shop.id);
            rule.put("defaultDelivery", 1);
            rule.put("deliveryComName", "快递");
            rule.put("deliveryPrice", shop.deliverPrice);
            item.put("deliverRules", List.of(rule));
            byShop.computeIfAbsent(shop.id, k -> new ArrayList<>()).add(item);
        }
        List<Object> out = new ArrayList<>();
        for (Entry<Integer, List<Object>> e : byShop.entrySet()) {
            Shop shop = shops.get(e.getKey());
            Map<String, Object> company = map("id", shop.id);
            company.put("name", shop.name);
            Map<String, Object> m = map("company", company);
            m.put("storeInfo", map("name", shop.name));
            m.put("isDeliverFree", 0);
            m.put("orderItems", map(group == null ? "coupon" : "groupPurchase", e.getValue()));
            out.add(m);
        }
        return ok(JSON.toJSONString(out));
    }

    private Map<String, Object> couponView(Coupon c) {
        Map<String, Object> m = map("id", c.id);
        m.put("ruleA", c.ruleA);
        m.put("ruleB", c.ruleB);
        m.put("startDate", c.start);
        m.put("endDate", c.end);
        m.put("goodsType", c.type());
        m.put("status", 1);
        m.put("amount", c.amount);
        m.put("useLimit", c.ruleA == 0 ? 1 : 0);
        return m;
    }

    /** A coupon the user holds unused, of this store, that the sum spent on its goods reaches. */
    private boolean usable(Coupon c, int userId, int shopId, long sum) {
        Integer mine = myCoupons.get(userId + ":" + c.id);
        return c.shopId == shopId && sum > 0 && mine != null && mine == 1 && sum >= c.ruleA && c.end > System.currentTimeMillis();
    }

    private StubServer.Reply couponsForCart(StubServer.Req r) {
        Map<String, Object> out = new LinkedHashMap<>();
        JSONArray models = JSON.parseArray(r.str("couponModel"));
        for (int i = 0; models != null && i < models.size(); i++) {
            JSONObject model = models.getJSONObject(i);
            JSONArray infos = model.getJSONArray("goodsInfos");
            List<Object> list = new ArrayList<>();
            for (Coupon c : coupons.values()) {
                long sum = 0;
                for (int j = 0; infos != null && j < infos.size(); j++)
                    if (c.applies(infos.getJSONObject(j).getIntValue("id"))) sum += infos.getJSONObject(j).getLongValue("price");
                if (usable(c, user(r), model.getIntValue("companyId"), sum)) list.add(couponView(c));
            }
            out.put("" + model.getIntValue("companyId"), list);
        }
        return ok(JSON.toJSONString(out));
    }

    private StubServer.Reply submit(StubServer.Req r) {
        int userId = user(r);
        Address addr = addresses.get(r.num("deliverAddrId", 0));
        if (addr == null || addr.userId != userId) return error(r.msg("请添加收货地址", "Please add a shipping address"));
        JSONArray list = JSON.parseArray(r.str("orders"));
        boolean buyNow = r.num("type", 2) == 1;
        List<Order> made = new ArrayList<>();
        List<Cart> used = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject in = list.getJSONObject(i);
            Order o = new Order();
            o.userId = userId;
            o.remark = in.getString("remark") == null ? "" : in.getString("remark");
            JSONArray infos = in.getJSONArray("goodsInfo");
            for (int j = 0; infos != null && j < infos.size(); j++) {
                JSONObject gi = infos.getJSONObject(j);
                Item item = new Item();
                if (buyNow) {
                    item.price = prices.get(gi.getIntValue("id"));
                } else {
                    Cart c = carts.get(gi.getIntValue("id"));
                    if (c == null || c.userId != userId) return error(r.msg("购物车中没有该商品", "Not in the cart"));
                    item.price = c.price;
                    used.add(c);
                }
                if (item.price == null) return error(r.msg("商品不存在", "Goods not found"));
                item.count = gi.getIntValue("count");
                if (item.count < 1 || item.count > item.price.stock) return error(r.msg("该商品库存不足", "Not enough stock"));
                Shop shop = shops.get(goods.get(item.price.goodsId).shopId);
                if (o.shop != null && o.shop != shop) return error("one store per order");
                o.shop = shop;
                Group group = groups.get(gi.getIntValue("activityId"));
                if (gi.containsKey("activityId") && (group == null || group.price != item.price || !runningGroups().contains(group)))
                    return error(r.msg("拼购活动已结束", "The group purchase is over"));
                o.group = group;
                // a group order pays the group price, or first the deposit, which carries no delivery
                item.unitPrice = group == null ? item.price.price : group.type == 1 ? group.frontMoney : group.groupPrice;
                item.deliveryPrice = gi.containsKey("deliveryRuleId") && (group == null || group.type == 0) ? shop.deliverPrice : 0;
                if (group != null) {
                    o.groupStatus = group.type == 1 ? 20 : 10;
                    o.leftMoney += group.type == 1 ? (group.groupPrice - group.frontMoney) * item.count : 0;
                }
                o.items.add(item);
                o.total += item.unitPrice * item.count + item.deliveryPrice;
                o.deliverPrice += item.deliveryPrice;
            }
            if (o.items.isEmpty()) continue;
            if (in.getIntValue("cType") == 1) {
                Coupon c = coupons.get(in.getIntValue("cId"));
                long sum = 0;
                for (Item it : o.items) if (c != null && c.applies(it.price.goodsId)) sum += it.unitPrice * it.count;
                if (c == null || !usable(c, userId, o.shop.id, sum))
                    return error(r.msg("优惠券不可用", "The coupon can't be used"));
                o.couponId = c.id;
                o.total = Math.max(0, o.total - c.ruleB);
            }
            o.address = JSON.toJSONString(addr.data);
            made.add(o);
        }
        if (made.isEmpty()) return error(r.msg("请选择商品", "Please choose goods"));
        Voucher voucher = empty(r.str("voucherCode")) ? null : vouchers.get(r.str("voucherCode"));
        if (voucher != null) {
            long sum = 0;
            for (Order o : made) sum += o.total - o.deliverPrice;
            if (voucher.used || sum < voucher.ruleA) return error(r.msg("抵用券不可用", "The voucher can't be used"));
            made.get(0).voucher = voucher.code;
            made.get(0).total = Math.max(0, made.get(0).total - voucher.ruleB);
        } else if (!empty(r.str("voucherCode"))) {
            return error(r.msg("抵用券码不存在", "Unknown voucher code"));
        }
        JSONObject invoice = empty(r.str("invoiceId")) ? null : invoices.get(r.num("invoiceId", 0));
        if (!empty(r.str("invoiceId")) && (invoice == null || invoice.getIntValue("userId") != userId && invoice.getIntValue("userId") != 0))
            return error(r.msg("发票信息不存在", "Invoice not found"));
        if (invoice != null) invoice.put("userId", userId);
        StringBuilder codes = new StringBuilder();
        for (Order o : made) {
            o.id = nextId++;
            o.code = String.format("OS%d%06d", System.currentTimeMillis() / 1000, o.id);
            o.createTime = System.currentTimeMillis();
            o.invoiceId = invoice == null ? 0 : invoice.getIntValue("invoiceId");
            for (Item i : o.items) i.price.stock -= i.count;
            if (o.couponId > 0) myCoupons.put(userId + ":" + o.couponId, 2);
            if (o.voucher != null) vouchers.get(o.voucher).used = true;
            orders.put(o.id, o);
            codes.append(codes.length() == 0 ? "" : ",").append(o.code);
        }
        for (Cart c : used) carts.remove(c.id);
        return ok(codes.toString());
    }

    private List<Order> byCodes(StubServer.Req r) {
        List<Order> list = new ArrayList<>();
        for (String code : String.valueOf(r.str("orderCode")).split(","))
            for (Order o : orders.values()) if (o.code.equals(code) && o.userId == user(r)) list.add(o);
        return list;
    }

    private StubServer.Reply orderList(StubServer.Req r) {
        int type = r.num("type", 1);
        List<Object> rows = new ArrayList<>();
        List<Order> list = new ArrayList<>(orders.values());
        java.util.Collections.reverse(list);
        for (Order o : list) {
            if (o.userId != user(r)) continue;
            boolean open = o.limitStatus != 20;
            boolean in = type == 1 || type == 2 && open && (o.status == 0 || o.status == 25 || o.status == 28)
                    || type == 3 && open && (o.status == 10 || o.status == 15) || type == 4 && o.status == 20 || type == 5 && o.status == 30;
            if (!in) continue;
            Map<String, Object> m = map("id", o.id);
            m.put("orderCode", o.code);
            m.put("storeName", o.shop.name);
            m.put("storeId", o.shop.id);
            m.put("total", o.total);
            m.put("deliverPrice", o.deliverPrice);
            m.put("status", o.status);
            m.put("limitStatus", o.limitStatus);
            m.put("groupStatus", o.groupStatus);
            m.put("createTime", o.createTime);
            m.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(o.createTime)));
            List<Object> items = new ArrayList<>();
            for (Item i : o.items) items.add(itemView(o, i));
            m.put("items", items);
            rows.add(m);
        }
        return ok(JSON.toJSONString(page(rows, r).get("items")));
    }

    private Map<String, Object> itemView(Order o, Item i) {
        Goods g = goods.get(i.price.goodsId);
        Map<String, Object> m = map("id", o.items.indexOf(i) + 1);
        m.put("goodsId", g.id);
        m.put("priceId", i.price.id);
        m.put("orderPriceId", i.price.id);
        m.put("orderId", o.id);
        m.put("specInfo", specInfo(i.price));
        m.put("count", i.count);
        m.put("price", i.price.price);
        m.put("realPrice", i.unitPrice);
        m.put("deliveryPrice", i.deliveryPrice);
        m.put("goodsName", g.name);
        m.put("goodsImgUrl", "");
        int reviewed = 0;
        for (Review v : reviews) if (v.userId == o.userId && v.price == i.price) reviewed++;
        m.put("isComment", o.status == 30 ? Math.min(reviewed, 2) : 2); // received goods are reviewed, then once more
        m.put("kuaidi", o.shipments.isEmpty() ? 0 : o.shipments.get(o.shipments.size() - 1).getIntValue("id"));
        m.put("returnId", -1);
        m.put("returnStatus", -1);
        return m;
    }

    private Map<String, Object> orderDetail(Order o) {
        Map<String, Object> order = map("orderCode", o.code);
        order.put("id", o.id);
        order.put("status", o.status);
        order.put("groupStatus", o.groupStatus);
        order.put("limitStatus", o.limitStatus);
        order.put("total", o.total);
        order.put("deliverPrice", o.deliverPrice);
        order.put("remark", o.remark);
        order.put("deliveryAddrInfo", o.address);
        Map<String, Object> company = map("name", o.shop.name);
        company.put("id", o.shop.id);
        company.put("province", o.shop.province);
        company.put("city", o.shop.city);
        company.put("fixedTelephone", "");
        List<Object> items = new ArrayList<>();
        for (Item i : o.items) items.add(itemView(o, i));
        Map<String, Object> m = map("order", order);
        m.put("company", company);
        m.put("goodsInfos", items);
        m.put("kd", o.shipments);
        Map<String, Object> gp = map("frontMoney", o.group != null && o.group.type == 1 ? o.total : 0);
        gp.put("leftMoney", o.leftMoney);
        m.put("groupPurchase", o.group == null ? "" : JSON.toJSONString(map("" + o.id, gp)));
        return m;
    }

    private Map<String, Object> couponBean(Coupon c, int userId) {
        Integer mine = myCoupons.get(userId + ":" + c.id);
        boolean expired = c.end < System.currentTimeMillis();
        Map<String, Object> m = map("id", c.id);
        m.put("name", c.name);
        m.put("company_id", c.shopId);
        m.put("store_name", shops.get(c.shopId).name);
        m.put("goods_type", c.type());
        m.put("rule_a", c.ruleA);
        m.put("rule_b", c.ruleB);
        m.put("use_limit", c.ruleA == 0 ? 1 : 0);
        m.put("amount", c.amount);
        m.put("start_date", c.start);
        m.put("end_date", c.end);
        m.put("receive_start_date", c.start);
        m.put("receive_end_date", c.end);
        m.put("isreceive", mine == null ? 0 : mine);
        m.put("status", expired ? 3 : mine == null ? 1 : mine);
        m.put("isEnd", c.taken >= c.amount ? 1 : 0);
        StringBuilder ids = new StringBuilder();
        for (int g : c.goodsIds) ids.append(ids.length() == 0 ? "" : ",").append(g);
        m.put("goods_ids", ids.toString());
        return m;
    }
}
