/*
 * Stand-in for the app's backend servers (not served by any registry): the maker's support site - the
 * device fault reports of the feedback form (/cn/saveCommonFeedback on www.feedback.example, kept here) and
 * the help centre (/app/subsidiary/user-help/* on help.vendor.example: its articles by type 1-6, the hot
 * ones, one article's page), in Chinese (language 1) or English, on the server's own in-memory data.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SupportRoutes {
    private static final Map<StubServer, SupportRoutes> ALL = new java.util.WeakHashMap<>();
    /** Fault reports as sent: content, institutions, phone, salutation, userId. */
    private final List<Map<String, String>> feedback = new ArrayList<>();
    /** Help articles: id, type (1 network .. 6 feedback), hot, title and page in zh and en. */
    private final List<Map<String, Object>> helps = new ArrayList<>();

    public static SupportRoutes of(StubServer s) {
        return ALL.get(s);
    }

    /** The fault reports the server has received. */
    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    private void help(int type, boolean hot, String zh, String en) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("id", String.valueOf(helps.size() + 1));
        h.put("type", type);
        h.put("hot", hot);
        h.put("zh", zh);
        h.put("en", en);
        helps.add(h);
    }

    /** One article as the app reads it (HelpUrlResponse.DataBean): id, title, url of its page. */
    private static Map<String, Object> bean(Map<String, Object> h, boolean zh) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", h.get("id"));
        b.put("title", h.get(zh ? "zh" : "en"));
        b.put("url", "http://help.vendor.example/app/subsidiary/user-help/page?id=" + h.get("id") + "&language=" + (zh ? 1 : 2));
        return b;
    }

    private static Map<String, Object> reply(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("data", data);
        return m;
    }

    static void register(StubServer s) {
        SupportRoutes d = new SupportRoutes();
        ALL.put(s, d);
        d.help(1, true, "仪器连不上网络怎么办", "The instrument can't be found on the network");
        d.help(2, false, "样品上样量如何确定", "How much sample to load");
        d.help(3, true, "管路压力过高", "Line pressure too high");
        d.help(4, false, "试管架识别错误", "Tube rack not recognised");
        d.help(5, false, "检测器基线漂移", "Detector baseline drifts");
        // 售后: 故障反馈表单
        s.route("/cn/saveCommonFeedback", r -> {
            if (r.str("phone") == null || r.str("phone").isEmpty() || r.str("content") == null || r.str("content").isEmpty()) {
                return new StubServer.Reply(400, "\"phone and content are required\"");
            }
            Map<String, String> f = new LinkedHashMap<>();
            for (String k : new String[]{"content", "institutions", "phone", "salutation", "userId"}) f.put(k, r.str(k));
            synchronized (d) {
                d.feedback.add(f);
                return StubServer.raw(String.valueOf(d.feedback.size()));
            }
        });
        s.route("/app/subsidiary/user-help/listHotHelp", r -> {
            List<Object> hot = new ArrayList<>();
            synchronized (d) {
                for (Map<String, Object> h : d.helps) if ((Boolean) h.get("hot")) hot.add(bean(h, "1".equals(r.str("language"))));
            }
            return StubServer.raw(reply(hot));
        });
        s.route("/app/subsidiary/user-help/list", r -> {
            List<Object> list = new ArrayList<>();
            synchronized (d) {
                for (Map<String, Object> h : d.helps) {
                    if (h.get("type").equals(r.num("type", -1))) list.add(bean(h, "1".equals(r.str("language"))));
                }
            }
            int from = Math.max(0, r.num("pageNo", 0)) * 20;
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("total", list.size());
            page.put("list", list.subList(Math.min(from, list.size()), Math.min(from + 20, list.size())));
            return StubServer.raw(reply(page));
        });
        s.route("/app/subsidiary/user-help/getOneById", r -> {
            synchronized (d) {
                for (Map<String, Object> h : d.helps) {
                    if (h.get("id").equals(r.str("id"))) return StubServer.raw(reply(bean(h, "1".equals(r.str("language")))));
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", 404);
            m.put("msg", "no such help");
            return StubServer.raw(m);
        });
        // 一篇帮助的页面 (getOneById 给出的 url)
        s.route("/app/subsidiary/user-help/page", r -> {
            synchronized (d) {
                for (Map<String, Object> h : d.helps) {
                    if (h.get("id").equals(r.str("id"))) {
                        return new StubServer.Reply(200, "<html><body><h1>" + h.get("1".equals(r.str("language")) ? "zh" : "en") + "</h1></body></html>");
                    }
                }
            }
            return new StubServer.Reply(404, "<html><body>no such help</body></html>");
        });
    }
}
