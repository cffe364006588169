/*
 * Stand-in for the app's backend servers (not served by any registry): the chemical search, bean cart (procurement) and scanner
 * calls, on the server's own in-memory data. Chemicals, synthesis routes and their comments, the suppliers' catalogue and where
 * its companies are, flash-column tags and solvents have no screen in the app that makes them: a run or test adds them with
 * addChemical/addSynthesis/addSynthesisComment/addSupply/locateCompany/addColumn/addSolvents, and webLoginQr stands for the web
 * page that shows a login QR code. Everything else (carts, enquiries, notices, quotes, orders, comments, chat lines and pictures,
 * forwards, scans, runs) comes from the calls. Orders stay unpaid: payOrder and WeChat Pay answer that paying is not available;
 * an order's contract is a page built from the order (/app/contract).
 */
package stubserver;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.RongIMClient;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BeanCartRoutes {
    private static final Map<StubServer, BeanCartRoutes> OF = new WeakHashMap<>();

    static class Chem {
        int id;
        String cas, name, formula, molar;
    }

    /** One supplier's catalogue entry for a chemical (dto.Supplier with its SupplyBean specs). */
    static class Supply {
        int sellerId, companyId;
        String company, cas, purity, stock;
        String[] region = {"", "", "", ""}; // the company's province, city, district codes (assets/data.json) and street
        List<Map<String, Object>> specs = new ArrayList<>();
    }

    static class Spec {
        int id;
        String size, unit;
    }

    static class Cart {
        int id, burId, buyerId, requirementId;
        Chem chem;
        boolean deleted;
        String aim = "", purity = "", price = "", projectName = "", time;
        List<Spec> specs = new ArrayList<>();
        List<Integer> forwardedTo = new ArrayList<>(); // colleagues the buyer forwarded the cart to
    }

    static class Notice {
        int id, sellerId, status, res;
        Cart cart;
        String time;
    }

    /** A supplier's side of a cart once he accepts it: his chat room and quoted rows (reqQuoId, weight, unit, price, priceUnit). */
    static class Quote {
        int id, burId, chatRoomId;
        Cart cart;
        Supply supply;
        boolean deleted, confirmed;
        String remark = "";
        List<Map<String, Object>> rows = new ArrayList<>();
    }

    /** A procurement order from a quote: the chosen quote rows, status new/cancelled/finish; payment stays unpaid here. */
    static class Order {
        int id, buyerId, ensureprice, payStatus, shipStatus;
        String code, status = "new", total, shipping = "";
        long created, finished;
        Quote quote;
        List<Map<String, Object>> rows = new ArrayList<>();
        JSONObject info;
        boolean offRecords; // dropped from the buyer's purchase records
        Map<String, Object> comment; // dto.CommentRes: id, content, star, chemCommentReplies (replyIdentity 1 buyer's addition, 2 seller)
    }

    private final Store store;
    private final StubServer server;
    private final ShopRoutes shop; // keeps the addresses that orders give roles
    private final List<Order> orders = new ArrayList<>();
    private final Map<Integer, int[]> roles = new HashMap<>(); // user id -> address id by role: [1] receiver, [2] buyer, [3] follower
    private final List<Chem> chems = new ArrayList<>();
    private final List<Supply> supplies = new ArrayList<>();
    private final List<Cart> carts = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<Quote> quotes = new ArrayList<>();
    private final List<Map<String, Object>> texts = new ArrayList<>();
    private final Map<Integer, byte[]> files = new HashMap<>(); // pictures sent in the rooms, served at /app/beanCartFile?id=
    private final List<Map<String, Object>> outsideInvites = new ArrayList<>();
    private final List<JSONObject> syntheses = new ArrayList<>(); // id, cas, title, author, p1 (dto.SynP1 + TLC), sections (P2 types 1-5)
    private final Map<String, Map<String, Object>> columns = new LinkedHashMap<>(); // tag -> dto.ColumnBean fields
    private final List<Map<String, Object>> runs = new ArrayList<>(); // dto.FlashColumnListBean rows, newest last
    private final Map<Integer, String> scans = new HashMap<>(); // scanId -> tag
    private final List<String> solvents = new ArrayList<>();
    private final Map<String, Object[]> webLogins = new HashMap<>(); // code -> {state 0 shown/1 scanned/2 confirmed/3 cancelled, userId, QR text}
    private int nextId = 101;

    private BeanCartRoutes(StubServer server) {
        this.store = server.store;
        this.server = server;
        this.shop = ShopRoutes.of(server);
    }

    // ---- seeding: the data no screen of the app creates ----

    /** Adds a chemical to the search index; returns its id. */
    public static int addChemical(StubServer s, String cas, String name, String formula, String molar) {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            Chem c = new Chem();
            c.id = b.nextId++;
            c.cas = cas;
            c.name = name;
            c.formula = formula;
            c.molar = molar;
            b.chems.add(c);
            return c.id;
        }
    }

    /**
     * A synthesis route to the chemical cas: p1 holds the dto.SynP1 fields (title, solvent, mainSubstrate, secondarySubstrate,
     * catelyst, temp, pressure, time, target, byproduct) and the TLC (materialRf, productRf); sections are the HTML of parts 1-5.
     */
    public static int addSynthesis(StubServer s, String cas, String author, JSONObject p1, String... sections) {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            JSONObject syn = new JSONObject();
            syn.put("id", b.nextId++);
            syn.put("cas", cas);
            syn.put("author", author);
            syn.put("p1", p1);
            syn.put("sections", Arrays.asList(sections));
            b.syntheses.add(syn);
            return syn.getIntValue("id");
        }
    }

    /** A user's comment on a synthesis route (no call of the app writes one): dto.SynPingLun name, img, time, content. */
    public static void addSynthesisComment(StubServer s, int synId, int userId, String content) {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            Store.User u = b.store.byId(userId);
            for (JSONObject syn : b.syntheses) {
                if (syn.getIntValue("id") != synId) continue;
                if (syn.getJSONArray("comments") == null) syn.put("comments", new com.alibaba.fastjson.JSONArray());
                JSONObject c = new JSONObject();
                c.put("name", u.userName);
                c.put("img", u.photo);
                c.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                c.put("content", content);
                syn.getJSONArray("comments").add(c);
            }
        }
    }

    /** The user sellerId sells the chemical cas for his company: package sizes with their prices ("5g", "120", ...). */
    public static void addSupply(StubServer s, int sellerId, String company, String cas, String purity, String stock, String... packagePrice) {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            Supply sp = new Supply();
            sp.sellerId = sellerId;
            for (Supply o : b.supplies) if (o.company.equals(company)) { sp.companyId = o.companyId; sp.region = o.region; }
            sp.companyId = sp.companyId == 0 ? b.nextId++ : sp.companyId;
            sp.company = company;
            sp.cas = cas;
            sp.purity = purity;
            sp.stock = stock;
            for (int i = 0; i + 1 < packagePrice.length; i += 2) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("packages", packagePrice[i]);
                m.put("price", packagePrice[i + 1]);
                m.put("artNo", company.replaceAll("\\W", "").toUpperCase() + "-" + cas + "-" + (i / 2 + 1));
                m.put("readyIn", 3);
                m.put("sold", "0");
                sp.specs.add(m);
            }
            b.supplies.add(sp);
        }
    }

    /** Where a company of the catalogue is: province, city and district codes (assets/data.json) and the street. */
    public static void locateCompany(StubServer s, String company, String province, String city, String district, String street) {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            for (Supply sp : b.supplies) if (sp.company.equals(company)) sp.region = new String[]{province, city, district, street};
        }
    }

    /** The suppliers from outside the app asked to join for a cart (name, contact, contact2, remark). */
    public static List<Map<String, Object>> outsideInvites(StubServer s, int beanCartId) {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : b.outsideInvites) if (m.get("beanCartId").equals(beanCartId)) list.add(m);
            return list;
        }
    }

    /** The chat room of the supplier's latest quote, 0 if none. */
    public static int chatRoomOf(StubServer s, int sellerId) {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            int room = 0;
            for (Quote q : b.quotes) if (q.supply.sellerId == sellerId) room = q.chatRoomId;
            return room;
        }
    }

    /** The lines and files sent in a cart's chat room (userId, chatroomid, text or fileName and size), oldest first. */
    public static List<Map<String, Object>> roomLines(StubServer s, int chatRoomId) {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : b.texts) if (String.valueOf(chatRoomId).equals(String.valueOf(m.get("chatroomid")))) list.add(m);
            return list;
        }
    }

    /** What the server holds for a cart (aim, purity, price, projectName, reqSpecs) in the getEnquire form; null if unknown. */
    public static Map<String, Object> enquiry(StubServer s, int beanCartId) {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            Cart c = b.cart(beanCartId);
            return c == null ? null : b.enquire(c);
        }
    }

    /** The quote rows a supplier has sent on a cart (reqQuoId, weight, unit, price, priceUnit); empty if none. */
    public static List<Map<String, Object>> quoteRows(StubServer s, int beanCartId, int sellerId) {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            Quote q = b.quoteOf(beanCartId, sellerId);
            return q == null ? new ArrayList<>() : new ArrayList<>(q.rows);
        }
    }

    /** Whether this user has an enquiry notice of the cart. */
    public static boolean noticed(StubServer s, int beanCartId, int userId) {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            for (Notice n : b.notices) if (n.cart.id == beanCartId && n.sellerId == userId) return true;
            return false;
        }
    }

    /** Whether the buyer confirmed this supplier's quote on the cart. */
    public static boolean confirmed(StubServer s, int beanCartId, int sellerId) {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            Quote q = b.quoteOf(beanCartId, sellerId);
            return q != null && q.confirmed;
        }
    }

    /** A flash-column tag with its product data (name, project number, package size, filler). */
    public static void addColumn(StubServer s, String tag, String name, String projectNo, String packageSize, String filler) {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", name);
            m.put("projectNo", projectNo);
            m.put("packageSize", packageSize);
            m.put("filler", filler);
            b.columns.put(tag, m);
        }
    }

    public static void addSolvents(StubServer s, String... names) {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            b.solvents.addAll(Arrays.asList(names));
        }
    }

    /** The QR code a web page shows for a login by the app: the app's AES form of {"message": code}. */
    public static String webLoginQr(StubServer s) throws Exception {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            String code = "WL" + (b.nextId++);
            Object[] w = {0, 0, null};
            b.webLogins.put(code, w);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec("YOUR_AES_IV_16BY".getBytes(StandardCharsets.US_ASCII)));
            JSONObject j = new JSONObject();
            j.put("message", code);
            w[2] = Base64.getEncoder().encodeToString(c.doFinal(j.toJSONString().getBytes(StandardCharsets.UTF_8)));
            return (String) w[2];
        }
    }

    /** The web login shown as this QR code: {state 0 shown, 1 scanned, 2 confirmed, 3 cancelled; user id}; null if unknown. */
    public static int[] webLogin(StubServer s, String qr) {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            for (Object[] w : b.webLogins.values()) if (w[2].equals(qr)) return new int[]{(Integer) w[0], (Integer) w[1]};
            return null;
        }
    }

    /** The flash-column runs recorded on the tag, newest first (dto.FlashColumnListBean rows). */
    public static List<Map<String, Object>> runs(StubServer s, String tag) {
        BeanCartRoutes b = of(s);
        synchronized (b) {
            return b.runsOn(tag);
        }
    }

    static synchronized BeanCartRoutes of(StubServer s) {
        return OF.computeIfAbsent(s, BeanCartRoutes::new);
    }

    static void register(StubServer s) {
        BeanCartRoutes b = of(s);
        // every call runs under the data's lock
        String[] paths = {"/app/searchChemical", "/app/getChemicalDetail", "/app/getChemical", "/app/getSupplyBeans", "/app/addToCart",
                "/app/getEnquire", "/app/enquire", "/app/getBeanCartDetail", "/app/getBeanCartNotice", "/app/acceptBeanCart",
                "/app/getAllOffers", "/app/offer", "/app/getOfferList", "/app/confirmQuote", "/app/sendText", "/app/uploadBeanCartFile", "/app/beanCartFile", "/app/getBeanCartsByType",
                "/app/deleteBeanCarts", "/app/restoreBeanCarts", "/app/absoluteDeleteBeanCarts", "/app/getHomeBeanCartInfo",
                "/app/getColumnInfo", "/app/getSolventInfo", "/app/submitReportInfo", "/app/scanQRCodeToLogin",
                "/app/inviteSupplier", "/app/searchSupplier", "/app/inviteSupplierToCBG",
                "/app/getSynBeanList", "/app/getSynBeanDetailP1", "/app/getSynBeanDetailP2", "/app/getSynBeanDetailP3", "/app/getSynBeanComments",
                "/app/getCompany", "/app/getAddresses", "/app/getAddressesV1", "/app/setDeliveryType", "/app/newOrder", "/app/getOrderList",
                "/app/getOrderDetail", "/app/orderCancel", "/app/ensurePrice", "/app/ensureReceive", "/app/updatePrice", "/app/shipping",
                "/app/getWXPayData", "/app/payOrder", "/app/getContractUrl", "/app/contract", "/app/queryComment", "/app/custemerComment", "/app/custemerCommentAgain", "/app/replyComment",
                "/app/getPurchaseList", "/app/getPurchaseDetail", "/app/delPurchase",
                "/app/getAllProcurements", "/app/sendBeanCartToAll"};
        for (String p : paths) {
            s.route(p, r -> {
                synchronized (b) {
                    return "/app/getWXPayData".equals(p) && r.str("orderCode") != null ? MineRoutes.rechargePay(s, r) : b.handle(p, r);
                }
            });
        }
    }

    private StubServer.Reply handle(String path, StubServer.Req r) {
        Store.User u = store.byId(r.num("userId", 0));
        switch (path) {
            case "/app/searchChemical": {
                String key = r.str("key") == null ? "" : r.str("key").toLowerCase();
                List<Map<String, Object>> found = new ArrayList<>();
                for (Chem c : chems) {
                    if (!key.isEmpty() && (c.name.toLowerCase().contains(key) || c.cas.equals(key) || c.formula.toLowerCase().equals(key)))
                        found.add(chemical(c));
                }
                int from = Math.max(0, r.num("page", 0)) * 10;
                return ok(found.subList(Math.min(from, found.size()), Math.min(from + 10, found.size())));
            }
            case "/app/getChemicalDetail": {
                Chem c = chem(r.num("id", 0));
                if (c == null) return error(r.msg("化学品不存在", "Chemical not found"));
                List<Map<String, Object>> rows = new ArrayList<>();
                String[][] pairs = {{r.msg("名称", "Name"), c.name}, {"CAS", c.cas}, {r.msg("分子式", "Formula"), c.formula},
                        {r.msg("分子量", "Molar mass"), c.molar}};
                for (String[] p : pairs) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("name", p[0]);
                    m.put("value", p[1]);
                    rows.add(m);
                }
                return ok(rows);
            }
            case "/app/getChemical": { // dto.ChemicalDetailNew of a cart's chemical, by cas
                Chem c = chemByCas(r.str("cas"));
                if (c == null) return error(r.msg("化学品不存在", "Chemical not found"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("enName", c.name);
                m.put("chName", c.name);
                m.put("cas", c.cas);
                m.put("moleFormula", c.formula);
                m.put("chemicalImgName", "");
                return ok(m);
            }
            case "/app/getSupplyBeans": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Supply sp : suppliesOf(r.str("cas"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("supplierId", String.valueOf(sp.companyId));
                    m.put("supplier", sp.company);
                    m.put("purity", sp.purity);
                    m.put("stock", sp.stock);
                    m.put("address", "");
                    m.put("sold", "0");
                    m.put("specs", sp.specs);
                    list.add(m);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("suppliers", list);
                return ok(m);
            }
            case "/app/addToCart": { // beanCartId 0: not added (no account, unknown chemical)
                Chem c = chem(r.num("chemicalId", 0));
                if (c == null) c = chemByCas(r.str("cas"));
                Cart cart = null;
                if (u != null && c != null) {
                    for (Cart o : carts) if (o.buyerId == u.id && o.chem == c && !o.deleted) cart = o;
                    if (cart == null) {
                        cart = new Cart();
                        cart.id = nextId++;
                        cart.burId = nextId++;
                        cart.buyerId = u.id;
                        cart.chem = c;
                        cart.time = now();
                        carts.add(cart);
                    }
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("beanCartId", cart == null ? 0 : cart.id);
                return ok(m);
            }
            case "/app/getEnquire": {
                Cart c = cart(r.num("beancartId", r.num("beanCartId", 0)));
                if (c == null) return error(r.msg("豆车不存在", "Bean cart not found"));
                return ok(enquire(c));
            }
            case "/app/enquire": {
                Cart c = cart(r.num("beanCartId", 0));
                if (u == null || c == null || c.buyerId != u.id) return error(r.msg("豆车不存在", "Bean cart not found"));
                String aim = r.str("aim");
                if (!Arrays.asList("1", "2", "3").contains(aim)) return error(r.msg("请选择询价目的", "Please select an aim"));
                for (Object o : JSON.parseArray(r.str("reqSpecs") == null ? "[]" : r.str("reqSpecs"))) {
                    JSONObject row = (JSONObject) o;
                    Spec sp = null;
                    for (Spec e : c.specs) if (String.valueOf(e.id).equals(row.getString("id"))) sp = e;
                    boolean empty = row.getString("spec").trim().isEmpty() && row.getString("unit").trim().isEmpty();
                    if (sp != null && empty) c.specs.remove(sp);
                    if (empty) continue;
                    if (sp == null) {
                        sp = new Spec();
                        sp.id = nextId++;
                        c.specs.add(sp);
                    }
                    sp.size = row.getString("spec").trim();
                    sp.unit = row.getString("unit").trim();
                }
                if (c.specs.isEmpty()) return error(r.msg("请填写规格", "Please give a size"));
                c.aim = aim;
                c.purity = r.str("purity");
                c.price = r.str("ideaPrice");
                c.projectName = r.str("projectName");
                if (c.requirementId == 0) c.requirementId = nextId++;
                for (Supply sp : suppliesOf(c.chem.cas)) tell(c, sp.sellerId); // each supplier of the chemical
                return ok("");
            }
            case "/app/getBeanCartDetail": {
                Cart c = cart(r.num("beanCartId", 0));
                if (c == null) return error(r.msg("豆车不存在", "Bean cart not found"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Quote q : quotes) {
                    if (q.cart != c) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("companyName", q.supply.company);
                    m.put("status", q.confirmed ? 2 : priced(q) ? 1 : 0);
                    m.put("unRead", 0);
                    m.put("chatroomid", q.chatRoomId);
                    m.put("sellerId", String.valueOf(q.supply.sellerId));
                    m.put("supplierId", String.valueOf(q.supply.companyId));
                    list.add(m);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("requirementId", c.requirementId);
                m.put("list", list);
                return ok(m);
            }
            case "/app/getBeanCartNotice": {
                if (u == null) return error(r.msg("用户不存在", "User not found"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = notices.size() - 1; i >= 0; i--) {
                    Notice n = notices.get(i);
                    if (n.sellerId != u.id) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    Store.User buyer = store.byId(n.cart.buyerId);
                    m.put("noticeId", n.id);
                    m.put("beanCartId", n.cart.id);
                    m.put("cas", n.cart.chem.cas);
                    m.put("productName", n.cart.chem.name);
                    m.put("fromName", buyer == null ? "" : buyer.userName);
                    m.put("avatar", buyer == null ? "" : buyer.photo);
                    m.put("img", "");
                    m.put("purity", n.cart.purity);
                    List<Map<String, Object>> specs = new ArrayList<>();
                    for (Spec sp : n.cart.specs) {
                        Map<String, Object> x = new LinkedHashMap<>();
                        x.put("id", sp.id);
                        x.put("spec", sp.size);
                        x.put("unit", sp.unit);
                        specs.add(x);
                    }
                    m.put("reqSpecs", specs);
                    m.put("aim", n.cart.aim.isEmpty() ? 0 : Integer.parseInt(n.cart.aim));
                    m.put("status", n.status);
                    m.put("res", n.res);
                    m.put("time", n.time);
                    list.add(m);
                }
                int size = Math.max(1, r.num("pagesize", 10)), from = Math.max(0, r.num("page", 0)) * size;
                return ok(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
            }
            case "/app/acceptBeanCart": {
                Notice n = null;
                for (Notice o : notices) if (o.id == r.num("noticeId", 0)) n = o;
                if (u == null || n == null || n.sellerId != u.id) return error(r.msg("通知不存在", "Notice not found"));
                Quote q = quoteOf(n.cart.id, u.id);
                if (r.num("res", 1) == 1 && q == null) {
                    q = new Quote();
                    q.id = nextId++;
                    q.burId = nextId++;
                    q.chatRoomId = nextId++;
                    q.cart = n.cart;
                    for (Supply sp : supplies) if (sp.sellerId == u.id && (q.supply == null || sp.cas.equals(n.cart.chem.cas))) q.supply = sp;
                    if (q.supply == null) { // an invited user outside the catalogue quotes under his own name
                        q.supply = new Supply();
                        q.supply.sellerId = u.id;
                        q.supply.companyId = nextId++;
                        q.supply.company = u.userName;
                        q.supply.cas = n.cart.chem.cas;
                    }
                    for (Spec sp : n.cart.specs) { // a row to price for each requested size
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("reqQuoId", nextId++);
                        row.put("weight", sp.size);
                        row.put("unit", sp.unit);
                        row.put("price", "");
                        row.put("priceUnit", "￥");
                        q.rows.add(row);
                    }
                    quotes.add(q);
                }
                n.status = 1;
                n.res = r.num("res", 1);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("chatRoomId", q == null ? 0 : q.chatRoomId);
                m.put("beanCartId", n.cart.id);
                m.put("cas", n.cart.chem.cas);
                m.put("chemicalId", n.cart.chem.id);
                m.put("userId", u.id);
                m.put("type", 2);
                return ok(m);
            }
            case "/app/getAllOffers": { // the buyer sees every quote (or a chat room's), a supplier his own
                Cart c = cart(r.num("beanCartId", 0));
                if (u == null || c == null) return error(r.msg("豆车不存在", "Bean cart not found"));
                int room = r.num("chatRoomId", 0);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Quote q : quotes) {
                    if (q.cart != c || (u.id != c.buyerId && q.supply.sellerId != u.id) || (room > 0 && q.chatRoomId != room)) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("quoteId", String.valueOf(q.id));
                    m.put("companyId", q.supply.companyId);
                    m.put("chatRoomId", String.valueOf(q.chatRoomId));
                    m.put("companyName", q.supply.company);
                    m.put("remark", q.remark);
                    m.put("buyerId", String.valueOf(c.buyerId));
                    m.put("sellerId", q.supply.sellerId);
                    m.put("quos", q.rows);
                    list.add(m);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("aim", c.aim);
                m.put("list", list);
                return ok(m);
            }
            case "/app/offer": { // a remark, or one row of quoteSpec: changed fields, with id (an existing row) or priceUnit (a new one)
                Quote q = quote(r.num("quoteId", 0));
                if (u == null || q == null || q.supply.sellerId != u.id) return error(r.msg("报价不存在", "Quote not found"));
                if (r.str("remark") != null) q.remark = r.str("remark");
                if (r.str("quoteSpec") != null) {
                    JSONObject spec = JSON.parseObject(r.str("quoteSpec"));
                    Map<String, Object> row = null;
                    for (Map<String, Object> o : q.rows) if (o.get("reqQuoId").equals(spec.getInteger("id"))) row = o;
                    if (row == null && spec.containsKey("id")) return error(r.msg("报价不存在", "Quote not found"));
                    if (row == null) {
                        row = new LinkedHashMap<>();
                        row.put("reqQuoId", nextId++);
                        row.put("weight", "");
                        row.put("unit", "g");
                        row.put("price", "");
                        row.put("priceUnit", spec.getString("priceUnit"));
                        q.rows.add(row);
                    }
                    for (String k : new String[]{"weight", "unit", "price"}) if (spec.containsKey(k)) row.put(k, spec.getString(k));
                }
                return ok("");
            }
            case "/app/getOfferList": {
                Cart c = cart(r.num("beanCartId", 0));
                if (c == null) return error(r.msg("豆车不存在", "Bean cart not found"));
                List<Map<String, Object>> list = new ArrayList<>(); // the suppliers who accepted the cart (dto.BCAcceptListBean)
                for (Quote q : quotes) {
                    if (q.cart != c) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("companyName", q.supply.company);
                    list.add(row);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("list", list);
                m.put("end", 1);
                return ok(m);
            }
            case "/app/confirmQuote": {
                Quote q = quote(r.num("quoteId", 0));
                if (u == null || q == null || q.cart.buyerId != u.id) return error(r.msg("报价不存在", "Quote not found"));
                if (!priced(q)) return error(r.msg("供应商尚未报价", "The supplier has not quoted yet"));
                q.confirmed = true;
                return ok("");
            }
            case "/app/sendText": {
                if (u == null) return error(r.msg("用户不存在", "User not found"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userId", u.id);
                m.put("chatroomid", r.str("chatroomid"));
                m.put("text", r.str("text"));
                texts.add(m);
                return ok("");
            }
            case "/app/uploadBeanCartFile": { // an image sent in a cart's chat room (multipart: chatRoomId, fileName, image), kept and sent on
                Quote q = null;
                for (Quote x : quotes) if (String.valueOf(x.chatRoomId).equals(r.str("chatRoomId"))) q = x;
                if (u == null || q == null || (q.cart.buyerId != u.id && q.supply.sellerId != u.id)) return error(r.msg("聊天室不存在", "Chat room not found"));
                byte[] file = r.files.get("image");
                if (file == null || file.length == 0) return error(r.msg("请选择文件", "No file"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userId", u.id);
                m.put("chatroomid", r.str("chatRoomId"));
                m.put("fileName", r.str("fileName"));
                m.put("size", file.length);
                int id = nextId++;
                files.put(id, file);
                m.put("url", server.getBaseUrl() + "/app/beanCartFile?id=" + id);
                texts.add(m);
                // the room's other side gets it in his private chat with the sender as the bean cart's picture (BCImage, the room's extra)
                JSONObject picture = new JSONObject();
                picture.put("imageUrl", m.get("url"));
                picture.put("extra", "BeanCart");
                RongIMClient.getInstance().publish(String.valueOf(u.id), String.valueOf(u.id == q.cart.buyerId ? q.supply.sellerId : q.cart.buyerId),
                        "BCImage", picture.toJSONString());
                return ok("");
            }
            case "/app/beanCartFile": {
                byte[] file = files.get(r.num("id", 0));
                return file == null ? error("no such file") : MineRoutes.file(file);
            }
            case "/app/getAllProcurements": { // the user's company (a group) with his colleagues under it (dto.BCResendItemBean)
                List<Map<String, Object>> list = new ArrayList<>();
                String company = u == null ? null : companyOf(u, r.num("companyId", 0));
                if (company != null) {
                    for (Store.User x : colleagues(u, r.num("companyId", 0))) list.add(Map.of("id", x.id, "pid", r.num("companyId", 0), "name", x.userName, "isGroup", 0));
                    list.add(Map.of("id", r.num("companyId", 0), "pid", 0, "name", company, "isGroup", 1));
                }
                return ok(Map.of("list", list));
            }
            case "/app/sendBeanCartToAll": { // forwards the buyer's carts (bur ids) to colleagues and whole groups (companies)
                if (u == null) return error(r.msg("用户不存在", "User not found"));
                List<Integer> to = new ArrayList<>();
                for (String g : String.valueOf(r.str("groupIds")).split(",")) {
                    if (g.matches("\\d+") && companyOf(u, Integer.parseInt(g)) != null) for (Store.User x : colleagues(u, Integer.parseInt(g))) to.add(x.id);
                }
                for (String t : String.valueOf(r.str("userIds")).split(",")) {
                    if (t.matches("\\d+") && store.byId(Integer.parseInt(t)) != null && Integer.parseInt(t) != u.id) to.add(Integer.parseInt(t));
                }
                List<String> ids = Arrays.asList(String.valueOf(r.str("beanCartIds")).split(","));
                List<Cart> sent = new ArrayList<>();
                for (Cart c : carts) if (c.buyerId == u.id && ids.contains(String.valueOf(c.burId))) sent.add(c);
                if (to.isEmpty() || sent.isEmpty()) return error(r.msg("请选择转发对象和豆车", "Choose the carts and whom to forward them to"));
                for (Cart c : sent) for (Integer x : to) if (!c.forwardedTo.contains(x)) c.forwardedTo.add(x);
                return ok("");
            }
            case "/app/getBeanCartsByType": // type 1 buyer, 2 supplier, 3 deleted; status 0 all, 10/20 buyer waiting/enquired, 20/30 supplier waiting/priced
                return u == null ? error(r.msg("用户不存在", "User not found")) : ok(list(u, r.num("type", 1), r.num("status", 0), r.num("page", 0), r.num("pageSize", 10)));
            case "/app/deleteBeanCarts":
            case "/app/restoreBeanCarts":
            case "/app/absoluteDeleteBeanCarts": {
                if (u == null) return error(r.msg("用户不存在", "User not found"));
                List<String> ids = Arrays.asList(String.valueOf(r.str("burIds")).split(","));
                for (Cart c : new ArrayList<>(carts)) {
                    if (c.buyerId != u.id || !ids.contains(String.valueOf(c.burId))) continue;
                    if (path.contains("absolute")) carts.remove(c);
                    else c.deleted = path.contains("delete");
                }
                for (Quote q : new ArrayList<>(quotes)) {
                    if (q.supply.sellerId != u.id || !ids.contains(String.valueOf(q.burId))) continue;
                    if (path.contains("absolute")) quotes.remove(q);
                    else q.deleted = path.contains("delete");
                }
                return ok("");
            }
            case "/app/getHomeBeanCartInfo": { // the home cards: latest cart as buyer, as supplier, latest open notice
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("count", 0);
                if (u == null) return ok(m);
                List<?> buyer = (List<?>) list(u, 1, 0, 0, 1).get("list"), seller = (List<?>) list(u, 2, 0, 0, 1).get("list");
                if (!buyer.isEmpty()) m.put("buyer", buyer.get(0));
                if (!seller.isEmpty()) m.put("seller", seller.get(0));
                for (Notice n : notices) {
                    if (n.sellerId != u.id || n.status != 0) continue;
                    Map<String, Object> x = new LinkedHashMap<>();
                    Store.User from = store.byId(n.cart.buyerId);
                    x.put("noticeId", n.id);
                    x.put("fromName", from == null ? "" : from.userName);
                    m.put("notice", x);
                    m.put("count", (Integer) m.get("count") + 1);
                }
                return ok(m);
            }
            case "/app/getCompany": { // dto.CompanyBean of a supplier company
                Supply sp = null;
                for (Supply o : supplies) if (o.companyId == r.num("companyId", 0)) sp = o;
                for (Quote q : quotes) if (q.supply.companyId == r.num("companyId", 0)) sp = q.supply;
                if (sp == null) return error(r.msg("公司不存在", "Company not found"));
                Store.User seller = store.byId(sp.sellerId);
                Map<String, Object> co = new LinkedHashMap<>();
                co.put("name", sp.company);
                co.put("enName", sp.company);
                co.put("phone", seller == null || seller.phone == null ? "" : seller.phone);
                String[] keys = {"province", "city", "district", "street"};
                for (int i = 0; i < keys.length; i++) co.put(keys[i], sp.region[i]);
                Map<String, Object> m = new LinkedHashMap<>(co);
                m.put("company", co);
                return ok(m);
            }
            case "/app/getAddresses": // the user's addresses (ShopRoutes keeps them) with their order roles
            case "/app/getAddressesV1": {
                if (u == null) return error(r.msg("用户不存在", "User not found"));
                int[] role = roles.getOrDefault(u.id, new int[4]);
                List<Object> list = new ArrayList<>();
                for (Object o : shop.addressList(u.id)) {
                    JSONObject a = new JSONObject((Map<String, Object>) o);
                    a.put("receiver", role[1] == a.getIntValue("addressId") ? 1 : 0);
                    a.put("buyer", role[2] == a.getIntValue("addressId") ? 1 : 0);
                    a.put("follower", role[3] == a.getIntValue("addressId") ? 1 : 0);
                    list.add(a);
                }
                if (path.endsWith("V1")) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("list", list);
                    return ok(m);
                }
                return ok(list);
            }
            case "/app/setDeliveryType": { // type 1 receiver, 2 buyer, 3 follower
                int type = r.num("type", 0), id = r.num("deliveryId", 0);
                if (u == null) return error(r.msg("用户不存在", "User not found"));
                boolean mine = false;
                for (Object o : shop.addressList(u.id)) mine |= ((Map<?, ?>) o).get("addressId").equals(id);
                if (!mine || type < 1 || type > 3) return error(r.msg("地址不存在", "Address not found"));
                roles.computeIfAbsent(u.id, k -> new int[4])[type] = id;
                return ok("");
            }
            case "/app/newOrder": {
                JSONObject o = JSON.parseObject(r.str("orderStr") == null ? "{}" : r.str("orderStr"));
                Cart c = cart(o.getIntValue("beanCartId"));
                if (u == null || c == null || c.buyerId != u.id) return error(r.msg("豆车不存在", "Bean cart not found"));
                Quote q = null;
                for (Quote x : quotes) if (x.cart == c && x.supply.companyId == o.getIntValue("supplierId")) q = x;
                if (q == null) return error(r.msg("供应商尚未报价", "The supplier has not quoted yet"));
                for (String k : new String[]{"buyerAddress", "receiverAddress", "followerAddress", "receiverName", "receiverPhone"})
                    if (o.getString(k) == null || o.getString(k).trim().isEmpty() || o.getString(k).equals("null")) return error(r.msg("请完善收货信息", "Please complete the addresses"));
                Order od = new Order();
                List<String> ids = Arrays.asList(String.valueOf(o.getString("reqQuoIds")).split(","));
                double total = 0;
                for (Map<String, Object> row : q.rows) {
                    if (!ids.contains(String.valueOf(row.get("reqQuoId")))) continue;
                    od.rows.add(new LinkedHashMap<>(row));
                    try {
                        total += Double.parseDouble(String.valueOf(row.get("price")));
                    } catch (NumberFormatException e) {
                        return error(r.msg("报价无效", "Invalid quote"));
                    }
                }
                if (od.rows.isEmpty()) return error(r.msg("请选择规格", "Please select a size"));
                od.id = nextId++;
                od.code = "BC" + od.id;
                od.buyerId = u.id;
                od.quote = q;
                od.total = String.format("%.2f", total);
                od.created = System.currentTimeMillis();
                od.info = o;
                orders.add(od);
                return ok("");
            }
            case "/app/getOrderList": { // type 0 the buyer's orders, 1 the supplier's
                if (u == null) return error(r.msg("用户不存在", "User not found"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Order od = orders.get(i);
                    if (r.num("type", 0) == 1 ? od.quote.supply.sellerId == u.id : od.buyerId == u.id) list.add(order(od));
                }
                int from = Math.max(0, r.num("page", 0)) * 10;
                return ok(list.subList(Math.min(from, list.size()), Math.min(from + 10, list.size())));
            }
            case "/app/getOrderDetail":
            case "/app/orderCancel":
            case "/app/ensurePrice":
            case "/app/ensureReceive":
            case "/app/updatePrice":
            case "/app/shipping":
            case "/app/getWXPayData":
            case "/app/payOrder":
            case "/app/getContractUrl":
            case "/app/queryComment":
            case "/app/custemerComment":
            case "/app/custemerCommentAgain":
            case "/app/replyComment": {
                Order od = null;
                for (Order x : orders) if (x.id == r.num("orderId", r.num("id", 0))) od = x;
                boolean buyer = od != null && u != null && od.buyerId == u.id, seller = od != null && u != null && od.quote.supply.sellerId == u.id;
                if (!buyer && !seller) return error(r.msg("订单不存在", "Order not found"));
                if (path.endsWith("getOrderDetail")) return ok(detail(od));
                if (path.endsWith("getContractUrl")) return ok(Map.of("url", server.getBaseUrl() + "/app/contract?code=" + od.code));
                if (path.endsWith("getWXPayData") || path.endsWith("payOrder")) return error(r.msg("微信支付不可用，订单未支付", "WeChat Pay is not available; the order stays unpaid"));
                if (path.endsWith("queryComment")) return ok(od.comment == null ? "" : od.comment);
                if (path.contains("omment")) return comment(r, od, buyer, path);
                if (!od.status.equals("new")) return error(r.msg("订单已结束", "The order is closed"));
                if (path.endsWith("orderCancel")) od.status = "cancelled";
                else if (path.endsWith("ensurePrice") && seller) od.ensureprice = 1;
                else if (path.endsWith("updatePrice") && seller && od.ensureprice == 0 && r.str("total") != null) od.total = r.str("total");
                else if (path.endsWith("shipping") && seller && od.ensureprice == 1) {
                    od.shipStatus = 1;
                    od.shipping = r.str("shippingInfo") == null ? String.valueOf(r.str("kdNo")) : r.str("shippingInfo");
                } else if (path.endsWith("ensureReceive") && buyer && od.shipStatus == 1) {
                    od.status = "finish";
                    od.finished = System.currentTimeMillis();
                }
                else return error(r.msg("当前状态不能进行此操作", "Not possible in the order's state"));
                return ok("");
            }
            case "/app/contract": { // the order's contract page, built from the order
                for (Order od : orders) if (od.code.equals(r.str("code"))) return new StubServer.Reply(200, contract(od));
                return error(r.msg("合同不存在", "Contract not found"));
            }
            case "/app/getPurchaseList": { // the buyer's purchase records: his orders not cancelled, by product, CAS, supplier or project
                if (u == null) return error(r.msg("用户不存在", "User not found"));
                String q = r.str("search") == null ? "" : r.str("search").toLowerCase();
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Order od = orders.get(i);
                    Map<String, Object> p = purchase(od);
                    if (od.buyerId != u.id || od.offRecords || od.status.equals("cancelled")) continue;
                    if ((p.get("product_name") + " " + p.get("cas") + " " + p.get("company_name") + " " + p.get("project_code")).toLowerCase().contains(q))
                        list.add(p);
                }
                int size = Math.max(1, r.num("pageSize", 10)), from = Math.max(0, r.num("page", 0)) * size;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("end", from + size >= list.size() ? 1 : 0);
                m.put("list", list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
                return ok(m);
            }
            case "/app/getPurchaseDetail":
            case "/app/delPurchase": {
                Order od = null;
                for (Order x : orders) if (x.id == r.num("purchaseId", 0) && u != null && x.buyerId == u.id && !x.offRecords) od = x;
                if (od == null) return error(r.msg("记录不存在", "Record not found"));
                if (path.endsWith("Detail")) return ok(purchase(od));
                od.offRecords = true;
                return ok("");
            }
            case "/app/getSynBeanList": { // dto.SynBeanList: substrates as materials, targets with their yield
                List<Map<String, Object>> list = new ArrayList<>();
                for (JSONObject syn : syntheses) {
                    if (!syn.getString("cas").equals(r.str("cas"))) continue;
                    JSONObject p1 = syn.getJSONObject("p1");
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", syn.get("id"));
                    m.put("title", p1.getString("title"));
                    m.put("author", syn.getString("author"));
                    m.put("materialImg", p1.getString("materialImg") == null ? "" : p1.getString("materialImg"));
                    m.put("targetImg", "");
                    List<Map<String, Object>> materials = new ArrayList<>(), targets = new ArrayList<>();
                    for (String k : new String[]{"mainSubstrate", "secondarySubstrate"}) {
                        for (Object o : p1.getJSONArray(k) == null ? new ArrayList<>() : p1.getJSONArray(k)) {
                            Map<String, Object> x = new LinkedHashMap<>();
                            x.put("material", ((JSONObject) o).getString("name"));
                            x.put("quality", ((JSONObject) o).getString("mass"));
                            x.put("equivalent", ((JSONObject) o).getString("eq"));
                            materials.add(x);
                        }
                    }
                    for (Object o : p1.getJSONArray("target") == null ? new ArrayList<>() : p1.getJSONArray("target")) {
                        Map<String, Object> x = new LinkedHashMap<>();
                        x.put("target", ((JSONObject) o).getString("name"));
                        x.put("targetQuality", ((JSONObject) o).getString("m"));
                        x.put("yield", ((JSONObject) o).getString("yield"));
                        targets.add(x);
                    }
                    m.put("materialList", materials);
                    m.put("targetList", targets);
                    list.add(m);
                }
                return ok(list);
            }
            case "/app/getSynBeanDetailP1":
            case "/app/getSynBeanDetailP3":
            case "/app/getSynBeanDetailP2":
            case "/app/getSynBeanComments": {
                JSONObject syn = null;
                for (JSONObject o : syntheses) if (o.getIntValue("id") == r.num("synBeanId", 0)) syn = o;
                if (syn == null) return error(r.msg("合成路线不存在", "Synthesis route not found"));
                JSONObject p1 = syn.getJSONObject("p1");
                if (path.endsWith("P1")) return ok(p1);
                if (path.endsWith("Comments")) { // newest first, 10 a page (pageNo from 0)
                    List<Object> all = new ArrayList<>(syn.getJSONArray("comments") == null ? new ArrayList<>() : syn.getJSONArray("comments"));
                    java.util.Collections.reverse(all);
                    int from = Math.max(0, r.num("pageNo", 0)) * 10;
                    return ok(all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size())));
                }
                Map<String, Object> m = new LinkedHashMap<>();
                if (path.endsWith("P3")) { // TLC
                    for (String k : new String[]{"materialRf", "materialImg", "productRf", "productImg"})
                        m.put(k, p1.getString(k) == null ? "" : p1.getString(k));
                    return ok(m);
                }
                List<?> sections = syn.getJSONArray("sections");
                int type = r.num("type", 0);
                m.put("content", type >= 1 && type <= sections.size() ? sections.get(type - 1) : "");
                return ok(m);
            }
            case "/app/inviteSupplier": { // suppliers of the catalogue by company (companyIds) or users by id (targetIds)
                Cart c = cart(r.num("beanCartId", 0));
                if (u == null || c == null || c.buyerId != u.id) return error(r.msg("豆车不存在", "Bean cart not found"));
                List<String> companies = Arrays.asList(String.valueOf(r.str("companyIds")).split(","));
                for (Supply sp : suppliesOf(c.chem.cas)) if (companies.contains(String.valueOf(sp.companyId))) tell(c, sp.sellerId);
                for (String t : String.valueOf(r.str("targetIds")).split(",")) {
                    if (t.matches("\\d+")) tell(c, Integer.parseInt(t));
                }
                return ok("");
            }
            case "/app/searchSupplier": { // companies of the catalogue by name, with their users (dto.SupplyListRes)
                String name = r.str("name") == null ? "" : r.str("name").toLowerCase();
                Map<Integer, Map<String, Object>> found = new LinkedHashMap<>();
                for (Supply sp : supplies) {
                    Store.User seller = store.byId(sp.sellerId);
                    if (seller == null || !sp.company.toLowerCase().contains(name)) continue;
                    Map<String, Object> co = found.computeIfAbsent(sp.companyId, k -> new LinkedHashMap<>());
                    co.put("companyName", sp.company);
                    co.put("address", "0," + sp.region[0] + "," + sp.region[1] + "," + sp.region[2]); // codes, as the app reads them
                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> users = (List<Map<String, Object>>) co.computeIfAbsent("users", k -> new ArrayList<>());
                    boolean listed = false;
                    for (Map<String, Object> x : users) listed |= x.get("userId").equals(seller.id + "");
                    if (listed) continue;
                    Map<String, Object> x = new LinkedHashMap<>();
                    x.put("userId", seller.id + "");
                    x.put("userName", seller.userName);
                    x.put("companyName", sp.company);
                    x.put("avatar", seller.photo);
                    x.put("telephone", seller.phone == null ? "" : seller.phone);
                    x.put("email", seller.email == null ? "" : seller.email);
                    x.put("address", co.get("address"));
                    users.add(x);
                }
                return ok(new ArrayList<>(found.values()));
            }
            case "/app/inviteSupplierToCBG": { // suppliers outside the app (info: a JSON array string), asked to join: kept with the cart
                Cart c = cart(r.num("beanCartId", 0));
                List<JSONObject> info = JSON.parseArray(r.str("info") == null ? "[]" : r.str("info"), JSONObject.class);
                if (u == null || c == null) return error(r.msg("豆车不存在", "Bean cart not found"));
                for (JSONObject o : info) {
                    if (o.getString("name") == null || o.getString("name").trim().isEmpty()) return error(r.msg("请填写公司名称", "Please give the company name"));
                }
                for (JSONObject o : info) {
                    Map<String, Object> m = new LinkedHashMap<>(o);
                    m.put("beanCartId", c.id);
                    m.put("userId", u.id);
                    outsideInvites.add(m);
                }
                return ok("");
            }
            case "/app/getColumnInfo": { // a scan of a tag: its data and runs; a user's own or shared runs show in full
                Map<String, Object> col = columns.get(r.str("tag"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("hasCode", col == null ? 0 : 1);
                m.put("enable", col != null && u != null);
                m.put("columnHistory", col == null ? new ArrayList<>() : runsOn(r.str("tag")));
                m.put("promptInfo", col == null ? r.msg("该标签未登记", "This tag is not registered") : "");
                m.put("promptInfo2", "");
                if (col != null) {
                    m.putAll(col);
                    m.put("scanId", nextId);
                    scans.put(nextId++, r.str("tag"));
                }
                return ok(m);
            }
            case "/app/getSolventInfo": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = 0; i < solvents.size(); i++) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("solventId", String.valueOf(i + 1));
                    m.put("solventName", solvents.get(i));
                    list.add(m);
                }
                return ok(list);
            }
            case "/app/submitReportInfo": { // a run on a scanned tag; the first run of a scan earns bean cash
                String tag = r.str("tag");
                if (u == null) return error(r.msg("用户不存在", "User not found"));
                if (tag == null || !columns.containsKey(tag)) return error(r.msg("该标签未登记", "This tag is not registered"));
                int scanId = r.num("scanId", 0);
                boolean first = tag.equals(scans.remove(scanId));
                Map<String, Object> run = new LinkedHashMap<>();
                run.put("tag", tag);
                run.put("userId", u.id);
                run.put("userName", u.userName);
                run.put("projectNum", r.str("projectNum"));
                run.put("targetName", r.str("targetName"));
                run.put("solventA", solventName(r.str("solventA")));
                run.put("solventB", solventName(r.str("solventB")));
                run.put("isShow", r.num("isShow", 0));
                run.put("count", String.valueOf(runsOn(tag).size() + 1));
                run.put("time", now());
                run.put("targetImage", new ArrayList<>()); // the photos are taken but not served back
                runs.add(run);
                int coin = first ? 5 : 0;
                u.pointsA += coin;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("prompt", r.msg("记录已提交", "Run recorded"));
                m.put("prompt2", first ? r.msg("获得化学币 " + coin, "You earned " + coin + " bean cash") : "");
                m.put("coin", coin);
                return ok(m);
            }
            case "/app/scanQRCodeToLogin": { // type 1 scanned, 2 confirmed, 3 cancelled
                Object[] w = webLogins.get(r.str("code"));
                int type = r.num("type", 0);
                if (u == null) return error(r.msg("请先登录", "Please log in first"));
                if (w == null || (Integer) w[0] >= 2) return error(r.msg("二维码已失效", "This QR code has expired"));
                if (type == 2 && ((Integer) w[0] != 1 || (Integer) w[1] != u.id)) return error(r.msg("请重新扫码", "Please scan again"));
                if (type < 1 || type > 3) return error(r.msg("参数错误", "Bad request"));
                w[0] = type;
                w[1] = u.id;
                return ok("");
            }
            default:
                return error("not found: " + path);
        }
    }

    /** One page of the user's carts (dto.BCHomeListRes: end, list of adapter.BCHomeListbean), newest first. */
    /** Whether the supplier has given a price on a row of his quote. */
    private static boolean priced(Quote q) {
        for (Map<String, Object> row : q.rows) if (row.get("price") != null && !String.valueOf(row.get("price")).isEmpty()) return true;
        return false;
    }

    /** The name of the company comId when the user is a member of it, else null. */
    private static String companyOf(Store.User u, int comId) {
        for (Map<String, Object> m : u.companys) if (m.get("comId").equals(comId) && Integer.valueOf(0).equals(m.get("status"))) return (String) m.get("comName");
        return null;
    }

    /** The other members of the company comId. */
    private List<Store.User> colleagues(Store.User u, int comId) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User x : store.allUsers()) if (x != u && companyOf(x, comId) != null) list.add(x);
        return list;
    }

    private Map<String, Object> list(Store.User u, int type, int status, int page, int size) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = carts.size() - 1; i >= 0; i--) {
            Cart c = carts.get(i);
            int st = c.requirementId == 0 ? 10 : 20;
            if ((c.buyerId == u.id || c.forwardedTo.contains(u.id)) && (type == 1 && !c.deleted && (status == 0 || status == st) || type == 3 && c.deleted && c.buyerId == u.id))
                rows.add(row(c, c.burId, st, 0, u));
        }
        for (int i = quotes.size() - 1; i >= 0; i--) {
            Quote q = quotes.get(i);
            int st = priced(q) ? 30 : 20;
            if (q.supply.sellerId == u.id && (type == 2 && !q.deleted && (status == 0 || status == st) || type == 3 && q.deleted))
                rows.add(row(q.cart, q.burId, st, q.chatRoomId, u));
        }
        int from = Math.max(0, page) * size;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("end", from + size >= rows.size() ? 1 : 0);
        m.put("list", rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
        return m;
    }

    private Map<String, Object> row(Cart c, int burId, int status, int chatRoomId, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        Store.User buyer = store.byId(c.buyerId);
        int count = 0;
        for (Quote q : quotes) if (q.cart == c && priced(q)) count++;
        StringBuilder spec = new StringBuilder();
        for (Spec sp : c.specs) spec.append(spec.length() == 0 ? "" : "/").append(sp.size).append(sp.unit);
        m.put("beancart_id", c.id);
        m.put("bur_id", burId);
        m.put("chat_room_id", chatRoomId);
        m.put("chemical_id", c.chem.id);
        m.put("enname", c.chem.name);
        m.put("chname", c.chem.name);
        m.put("chemical_name", c.chem.name);
        m.put("cas", c.chem.cas);
        m.put("molformula", c.chem.formula);
        m.put("mole_weight", c.chem.molar);
        m.put("projectnum", c.projectName);
        m.put("spec", spec.toString());
        m.put("count", c.specs.size());
        m.put("quotecount", count);
        m.put("status", status);
        m.put("type", c.buyerId == u.id ? 1 : 2);
        m.put("customer", buyer == null ? "" : buyer.userName);
        m.put("cur_user_name", u.userName);
        m.put("modify_time", c.time);
        return m;
    }

    private Map<String, Object> enquire(Cart c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("aim", c.aim);
        m.put("purity", c.purity);
        m.put("price", c.price);
        m.put("projectName", c.projectName);
        List<Map<String, Object>> specs = new ArrayList<>();
        for (Spec sp : c.specs) {
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("id", sp.id);
            x.put("size", sp.size);
            x.put("unit", sp.unit);
            specs.add(x);
        }
        m.put("reqSpecs", specs);
        return m;
    }

    private Map<String, Object> chemical(Chem c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("cas", c.cas);
        m.put("name", c.name);
        m.put("formula", c.formula);
        m.put("molar", c.molar);
        m.put("image", "");
        m.put("sep", "0");
        m.put("sup", suppliesOf(c.cas).size());
        int syn = 0;
        for (JSONObject o : syntheses) if (o.getString("cas").equals(c.cas)) syn++;
        m.put("syn", syn);
        return m;
    }

    /** dto.BCOrderListBean of an order, with its id. */
    private Map<String, Object> order(Order od) {
        Map<String, Object> m = new LinkedHashMap<>();
        Store.User buyer = store.byId(od.buyerId);
        StringBuilder reqquo = new StringBuilder();
        for (Map<String, Object> row : od.rows) reqquo.append(row.get("weight")).append(row.get("unit")).append(',');
        m.putAll(od.info);
        m.put("id", od.id);
        m.put("order_code", od.code);
        m.put("status", od.status);
        m.put("ensureprice", od.ensureprice);
        m.put("pay_status", od.payStatus);
        m.put("ship_status", od.shipStatus);
        m.put("cas", od.quote.cart.chem.cas);
        m.put("cname", od.quote.supply.company);
        m.put("en_name", od.quote.cart.chem.name);
        m.put("imgurl", "");
        m.put("total", od.total);
        m.put("total_unit", od.rows.get(0).get("priceUnit"));
        m.put("create_date", od.created);
        m.put("nickname", buyer == null ? "" : buyer.userName);
        m.put("reqquo", reqquo.toString());
        m.put("shipping", od.shipping);
        return m;
    }

    /** The buyer comments a finished order once, adds to it once; the seller replies once. */
    private StubServer.Reply comment(StubServer.Req r, Order od, boolean buyer, String path) {
        String content = r.str("content");
        if (content == null || content.isEmpty()) return error(r.msg("请输入评价内容", "Please write a comment"));
        if (!od.status.equals("finish")) return error(r.msg("订单完成后才能评价", "Only a finished order can be commented"));
        if (path.endsWith("custemerComment")) {
            if (!buyer || od.comment != null) return error(r.msg("不能评价", "You can't comment this order"));
            od.comment = new LinkedHashMap<>();
            od.comment.put("id", nextId++);
            od.comment.put("content", content);
            od.comment.put("star", r.num("star", 5));
            od.comment.put("commentType", r.num("commentType", 1));
            od.comment.put("chemCommentReplies", new ArrayList<Map<String, Object>>());
            return ok("");
        }
        int identity = path.endsWith("replyComment") ? 2 : 1;
        if (od.comment == null || (identity == 1) != buyer || !od.comment.get("id").equals(r.num("commentId", 0)))
            return error(r.msg("评价不存在", "Comment not found"));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> replies = (List<Map<String, Object>>) od.comment.get("chemCommentReplies");
        for (Map<String, Object> x : replies) if (x.get("replyIdentity").equals(identity)) return error(r.msg("已经回复过了", "Already answered"));
        Map<String, Object> x = new LinkedHashMap<>();
        x.put("content", content);
        x.put("replyIdentity", identity);
        replies.add(x);
        return ok("");
    }

    /** The purchase contract of an order: the parties, the chemical, the ordered rows and the total. */
    private String contract(Order od) {
        Store.User buyer = store.byId(od.buyerId);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><body><h1>Purchase contract ").append(od.code).append("</h1>");
        html.append("<p>Buyer: ").append(buyer == null ? "" : buyer.userName).append("</p><p>Seller: ").append(od.quote.supply.company).append("</p>");
        html.append("<p>").append(od.quote.cart.chem.name).append(" (CAS ").append(od.quote.cart.chem.cas).append(")</p><ul>");
        for (Map<String, Object> row : od.rows) {
            html.append("<li>").append(row.get("weight")).append(row.get("unit")).append(": ").append(row.get("price")).append(row.get("priceUnit")).append("</li>");
        }
        return html.append("</ul><p>Total: ").append(od.total).append("</p></body></html>").toString();
    }

    /** dto.BuyerManagerBean of an order. */
    private Map<String, Object> purchase(Order od) {
        Map<String, Object> m = new LinkedHashMap<>();
        Store.User buyer = store.byId(od.buyerId);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        StringBuilder spec = new StringBuilder(), price = new StringBuilder();
        for (Map<String, Object> row : od.rows) {
            spec.append(spec.length() == 0 ? "" : "/").append(row.get("weight")).append(row.get("unit"));
            price.append(price.length() == 0 ? "" : "/").append(row.get("price")).append(row.get("priceUnit"));
        }
        m.put("id", od.id);
        m.put("product_name", od.quote.cart.chem.name);
        m.put("cas", od.quote.cart.chem.cas);
        m.put("company_name", od.quote.supply.company);
        m.put("project_code", od.quote.cart.projectName);
        m.put("spec", spec.toString());
        m.put("count", String.valueOf(od.rows.size()));
        m.put("price", price.toString());
        m.put("total", od.total);
        m.put("order_time", f.format(new Date(od.created)));
        m.put("order_user", buyer == null ? "" : buyer.userName);
        m.put("finish_time", od.finished == 0 ? "" : f.format(new Date(od.finished)));
        m.put("pay_time", "");
        m.put("pay_type", "");
        m.put("remark", od.info.getString("remark") == null ? "" : od.info.getString("remark"));
        m.put("permission", 1);
        return m;
    }

    /** dto.OrderDetailBean: the order with its addresses, the two companies, the seller and the chemical. */
    private Map<String, Object> detail(Order od) {
        Store.User buyer = store.byId(od.buyerId), seller = store.byId(od.quote.supply.sellerId);
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[]{"buyerName", "buyerPhone", "buyerAddress", "receiverName", "receiverPhone", "receiverAddress",
                "followerName", "followerPhone", "followerAddress", "remark"}) o.put(k, od.info.getString(k) == null ? "" : od.info.getString(k));
        o.put("id", od.id);
        o.put("orderCode", od.code);
        o.put("reqQuo", JSON.toJSONString(od.rows));
        o.put("total", Double.parseDouble(od.total));
        o.put("user", Map.of("nickname", buyer == null ? "" : buyer.userName));
        Map<String, Object> chem = new LinkedHashMap<>();
        chem.put("enName", od.quote.cart.chem.name);
        chem.put("chName", od.quote.cart.chem.name);
        chem.put("cas", od.quote.cart.chem.cas);
        chem.put("moleFormula", od.quote.cart.chem.formula);
        chem.put("chemicalImgName", "");
        Map<String, Object> sc = new LinkedHashMap<>();
        sc.put("name", od.quote.supply.company);
        sc.put("enName", od.quote.supply.company);
        sc.put("phone", seller == null || seller.phone == null ? "" : seller.phone);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order", o);
        m.put("buyerCompany", Map.of("name", "", "enName", ""));
        m.put("sellerCompany", sc);
        m.put("seller", Map.of("nickname", seller == null ? "" : seller.userName));
        m.put("chemical", chem);
        m.put("purity", od.quote.cart.purity);
        m.putAll(order(od)); // the list's state fields too
        return m;
    }

    /** An enquiry notice of the cart to this user, once. */
    private void tell(Cart c, int sellerId) {
        for (Notice n : notices) if (n.cart == c && n.sellerId == sellerId) return;
        if (sellerId == c.buyerId || store.byId(sellerId) == null) return;
        Notice n = new Notice();
        n.id = nextId++;
        n.cart = c;
        n.sellerId = sellerId;
        n.time = now();
        notices.add(n);
    }

    private List<Map<String, Object>> runsOn(String tag) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (int i = runs.size() - 1; i >= 0; i--) if (tag.equals(runs.get(i).get("tag"))) l.add(runs.get(i));
        return l;
    }

    private String solventName(String id) {
        try {
            return solvents.get(Integer.parseInt(id) - 1);
        } catch (Exception e) {
            return "";
        }
    }

    private Chem chem(int id) {
        for (Chem c : chems) if (c.id == id) return c;
        return null;
    }

    private Chem chemByCas(String cas) {
        for (Chem c : chems) if (c.cas.equals(cas)) return c;
        return null;
    }

    private List<Supply> suppliesOf(String cas) {
        List<Supply> l = new ArrayList<>();
        for (Supply sp : supplies) if (sp.cas.equals(cas)) l.add(sp);
        return l;
    }

    private Cart cart(int id) {
        for (Cart c : carts) if (c.id == id) return c;
        return null;
    }

    private Quote quote(int id) {
        for (Quote q : quotes) if (q.id == id) return q;
        return null;
    }

    private Quote quoteOf(int cartId, int sellerId) {
        for (Quote q : quotes) if (q.cart.id == cartId && q.supply.sellerId == sellerId) return q;
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
