/*
 * Stand-in for the app's backend servers (not served by any registry): the home, news, questions and answers, jobs and notice calls,
 * on the server's own in-memory data.
 */
package stubserver;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewsRoutes {
    static final int PAGE = 10;

    /** An article (type 1), a question (type 2), a job offer (type 3) or literature evidence on an article (type 4). */
    static class Item {
        int id, type, authorId, originalId, currentType = 1, sourceId, status = 1, views, tagId, reward, goodsId;
        String title = "", content = "", source = "", imgUrl = "", time = now(), keywords = "", summary = "";
        boolean urgent, anonymous, accepted;
        int evidenceOf; // the article of an evidence, which no list shows (status 2)
        final Map<String, Object> fields = new LinkedHashMap<>();
        final Set<Integer> likes = new HashSet<>(), favs = new HashSet<>(), applicants = new HashSet<>();
        final List<Integer> rewarders = new ArrayList<>();
        final Set<Integer> buyers = new HashSet<>();
        String company = "", workingPlace = "", salary = "", workingYears = "", education = "";
    }

    static class Comment {
        int id, itemId, userId, replyTo;
        String content, time = now();
        boolean anonymous;
        final Set<Integer> likes = new HashSet<>();
    }

    /** A notice to one user: kind 1 comments and answers, 2 likes and rewards, 3 new followers, 4 audit results. */
    static class Notice {
        int toUser, kind, cType, fromUser, itemId;
        String content = "", time = now();
        boolean read, audit;
    }

    static class SystemNotice {
        int id, toUser; // 0: everybody
        String title, content, time = now();
        final Set<Integer> readBy = new HashSet<>();
    }

    static class Label {
        int id, type; // 0 articles, 1 questions
        String title;
        final Set<Integer> followers = new HashSet<>();
    }

    private final StubServer s;
    private final List<Item> items = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<SystemNotice> system = new ArrayList<>();
    private final List<Label> labels = new ArrayList<>();
    private final Set<String> follows = new HashSet<>(); // "fan:target"
    private int nextId = 1;

    private static final Map<StubServer, NewsRoutes> ALL = new java.util.WeakHashMap<>();

    private NewsRoutes(StubServer s) {
        this.s = s;
    }

    /** The news data of this server, for seeding what no screen of the app creates. */
    public static NewsRoutes of(StubServer s) {
        return ALL.get(s);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- seeding (articles, labels, jobs and system notices come from the editors' web back office) ----

    public synchronized int addArticle(int authorId, String source, String title, String content) {
        Item it = add(1, authorId, title, content);
        it.source = source;
        it.originalId = it.id;
        return it.id;
    }

    /** An article the site keeps under a number the app names (the instrument's introduction is article 516). */
    public synchronized int addArticle(int id, int authorId, String source, String title, String content) {
        Item it = item(addArticle(authorId, source, title, content));
        it.id = it.originalId = id;
        nextId = Math.max(nextId, id + 1);
        return id;
    }

    /** Files an article or a question under a label. */
    public synchronized void label(int itemId, int labelId) {
        item(itemId).tagId = labelId;
    }

    /** Files an article under a shop product. */
    public synchronized void aboutGoods(int itemId, int goodsId) {
        item(itemId).goodsId = goodsId;
    }

    public synchronized int addLabel(int type, String title) {
        Label l = new Label();
        l.id = nextId++;
        l.type = type;
        l.title = title;
        labels.add(l);
        return l.id;
    }

    public synchronized int addJob(int publisherId, String company, String position, String place, String salary) {
        Item it = add(3, publisherId, position, position + " - " + company);
        it.company = company;
        it.workingPlace = place;
        it.salary = salary;
        return it.id;
    }

    public synchronized int addSystemNotice(int toUser, String title, String content) {
        SystemNotice n = new SystemNotice();
        n.id = nextId++;
        n.toUser = toUser;
        n.title = title;
        n.content = content;
        system.add(n);
        return n.id;
    }

    /** The editors' review of a translation sent for review: published, or rejected (status 5) with a note. */
    public synchronized void review(int id, boolean pass, String note) {
        Item it = item(id);
        if (it == null || it.status != 3) throw new IllegalStateException("not under review: " + id);
        it.status = pass ? 1 : 5;
        Notice n = new Notice();
        n.toUser = it.authorId;
        n.kind = 4;
        n.itemId = id;
        n.audit = pass;
        n.content = note == null ? "" : note;
        notices.add(n);
    }

    /** The user ids that applied to this job. */
    public synchronized Set<Integer> applicants(int jobId) {
        return new HashSet<>(item(jobId).applicants);
    }

    /** The home screen's news row (dto.HomeItem type 0): the newest article. */
    synchronized void putHomeNews(Map<String, Object> home) {
        for (Item it : published(1)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", 0);
            m.put("id", it.id);
            m.put("newsTitle", it.title);
            m.put("newsSubtitle", it.time);
            m.put("imgUrl", it.imgUrl);
            home.put("newsList", m);
            return;
        }
    }

    private Item add(int type, int authorId, String title, String content) {
        Item it = new Item();
        it.id = nextId++;
        it.type = type;
        it.authorId = authorId;
        it.title = title == null ? "" : title;
        it.content = content == null ? "" : content;
        items.add(it);
        return it;
    }

    private Item item(int id) {
        for (Item it : items) if (it.id == id) return it;
        return null;
    }

    private Comment comment(int id) {
        for (Comment c : comments) if (c.id == id) return c;
        return null;
    }

    private String name(int userId) {
        Store.User u = s.store.byId(userId);
        return u == null ? "" : u.userName;
    }

    private String photo(int userId) {
        Store.User u = s.store.byId(userId);
        return u == null ? "" : u.photo;
    }

    private boolean follows(int fan, int target) {
        return follows.contains(fan + ":" + target);
    }

    private void notify(int toUser, int kind, int cType, int fromUser, int itemId, String content) {
        if (toUser == fromUser || toUser == 0) return;
        Notice n = new Notice();
        n.toUser = toUser;
        n.kind = kind;
        n.cType = cType;
        n.fromUser = fromUser;
        n.itemId = itemId;
        n.content = content == null ? "" : content;
        notices.add(n);
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, page) * PAGE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static Map<String, Object> listRes(List<?> all, int page) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", page(all, page));
        int pages = (all.size() + PAGE - 1) / PAGE;
        m.put("totalPage", pages);
        m.put("end", page + 1 >= pages ? 1 : 0);
        return m;
    }

    private List<Item> published(int type) {
        List<Item> out = new ArrayList<>();
        for (int i = items.size() - 1; i >= 0; i--) {
            Item it = items.get(i);
            if (it.status == 1 && (type == 0 || it.type == type)) out.add(it);
        }
        return out;
    }

    private int commentCount(Item it) {
        int n = 0;
        for (Comment c : comments) if (c.itemId == it.id) n++;
        return n;
    }

    /** A row of the feeds (dto.RecentNewsResponse) as the user sees it. */
    private Map<String, Object> row(Item it, int viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", it.type);
        m.put("id", it.id);
        m.put("title", it.title);
        m.put("content", it.content.replaceAll("<[^>]*>", "")); // a row shows the text without its tags
        m.put("url", page(it));
        m.put("imgUrl", it.imgUrl);
        m.put("author", it.anonymous ? "" : name(it.authorId));
        m.put("authorImg", it.anonymous ? "" : photo(it.authorId));
        m.put("userId", String.valueOf(it.authorId));
        m.put("time", it.time);
        m.put("source", it.source);
        m.put("commentNo", String.valueOf(commentCount(it)));
        m.put("answerNo", String.valueOf(commentCount(it)));
        m.put("likeNo", String.valueOf(it.likes.size()));
        m.put("favouriteNo", String.valueOf(it.favs.size()));
        m.put("isLike", it.likes.contains(viewer));
        m.put("isFavourite", it.favs.contains(viewer));
        m.put("reward", String.valueOf(it.reward));
        m.put("isUrgent", it.urgent);
        m.put("flag", it.type);
        m.put("currentType", it.currentType);
        m.put("originalId", it.originalId);
        m.put("sourceId", it.sourceId);
        if (it.type == 3) {
            m.put("position", it.title);
            m.put("company", it.company);
            m.put("workingPlace", it.workingPlace);
            m.put("salary", it.salary);
            m.put("workingYears", it.workingYears);
            m.put("education", it.education);
            m.put("applyed", it.applicants.contains(viewer));
        }
        return m;
    }

    private List<Object> rows(List<Item> list, int viewer) {
        List<Object> out = new ArrayList<>();
        for (Item it : list) out.add(row(it, viewer));
        return out;
    }

    /** One article (dto.NewsDeatailBean). */
    private Map<String, Object> detail(Item it, int viewer) {
        Map<String, Object> m = row(it, viewer);
        m.put("content", it.content);
        m.put("userId", it.authorId);
        m.put("like", it.likes.contains(viewer));
        m.put("favourite", it.favs.contains(viewer));
        m.put("flag", String.valueOf(it.type));
        m.put("webContent", "<p>" + it.content + "</p>");
        m.put("keywords", it.keywords);
        m.put("summary", it.summary);
        m.put("views", String.valueOf(it.views));
        m.put("serialNumber", "");
        m.put("provenance", new ArrayList<>());
        List<Object> evidences = new ArrayList<>();
        boolean accepted = false;
        for (Item e : items) {
            if (e.type != 4 || e.evidenceOf != it.id) continue;
            accepted |= e.accepted;
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("id", e.id);
            x.put("resultType", e.fields.get("literType"));
            x.put("commentNo", commentCount(e));
            x.put("payment", String.valueOf(e.reward));
            x.put("bountyNo", String.valueOf(e.buyers.size()));
            x.put("time", e.time);
            x.put("userId", e.authorId);
            x.put("userName", name(e.authorId));
            x.put("userImg", photo(e.authorId));
            x.put("accept", e.accepted);
            x.put("bought", canSee(e, viewer));
            evidences.add(x);
        }
        m.put("evidences", evidences);
        m.put("accept", accepted);
        return m;
    }

    /** The item's web page as the app opens it ("&client=1" is dropped when the app shares it). */
    private String page(Item it) {
        return s.getBaseUrl() + "/app/newsPage?id=" + it.id + "&client=1";
    }

    private boolean canSee(Item evidence, int viewer) {
        return evidence.reward == 0 || evidence.authorId == viewer || evidence.buyers.contains(viewer);
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    private static int uid(StubServer.Req r) {
        return r.num("userId", 0);
    }

    static void register(StubServer s) {
        NewsRoutes n = new NewsRoutes(s);
        synchronized (ALL) {
            ALL.put(s, n);
        }
        s.route("/app/getRecentNews", r -> {
            synchronized (n) {
                return ok(n.rows(page(n.published(0), r.num("pageNo", 0)), uid(r)));
            }
        });
        s.route("/app/getNewsById", r -> {
            synchronized (n) {
                Item it = n.item(r.num("id", 0));
                int want = r.num("translateType", 0);
                int orig = r.num("originalId", 0);
                if (want > 0 && (it == null || it.currentType != want) && orig > 0) {
                    it = null; // another version of the same original
                    for (Item o : n.items) if (o.status == 1 && o.originalId == orig && o.currentType == want) it = o;
                    if (it == null) {
                        Map<String, Object> none = new LinkedHashMap<>();
                        none.put("id", 0);
                        none.put("currentType", want);
                        none.put("originalId", orig);
                        none.put("source", "");
                        return ok(none);
                    }
                }
                if (it == null || it.status != 1) return error(r.msg("文章不存在", "Article not found"));
                it.views++;
                return ok(n.detail(it, uid(r)));
            }
        });
        // the page of an article, a question or a job: its own title and text (the author links to the profile screen);
        // /news/art is the address of the site's articles that the app names (the instrument's introduction)
        StubServer.Route newsPage = r -> {
            synchronized (n) {
                Item it = n.item(r.num("id", 0));
                if (it == null || it.status != 1) return new StubServer.Reply(404, "<html><body>Not found</body></html>");
                String author = it.anonymous ? "" : "<p><a href=\"client:goToProfile\">" + esc(n.name(it.authorId)) + "</a></p>";
                return new StubServer.Reply(200, "<html><head><meta charset=\"utf-8\"><title>" + esc(it.title) + "</title></head><body><h1>"
                        + esc(it.title) + "</h1>" + author + "<div>" + it.content + "</div></body></html>");
            }
        };
        s.route("/app/newsPage", newsPage);
        s.route("/news/art", newsPage);
        s.route("/app/getPreviewNewsById", r -> {
            synchronized (n) {
                Item it = n.item(r.num("id", 0));
                if (it == null || it.authorId != uid(r)) return error(r.msg("文章不存在", "Article not found"));
                return ok(n.detail(it, uid(r)));
            }
        });
        s.route("/app/searchNews", r -> {
            synchronized (n) {
                String key = r.str("key") == null ? "" : r.str("key").toLowerCase();
                List<Item> hits = new ArrayList<>();
                for (Item it : n.published(0)) {
                    if (it.type != 3 && (it.title + " " + it.content).toLowerCase().contains(key)) hits.add(it);
                }
                return ok(n.rows(page(hits, r.num("pageNo", 0)), uid(r)));
            }
        });

        // ---- translations: drafts (status 4), under review (3), rejected (5) ----
        s.route("/app/checkPublishTranslation", r -> {
            synchronized (n) {
                Item orig = n.item(r.num("originalId", 0));
                if (orig == null || orig.status != 1) return error(r.msg("原文不存在", "Article not found"));
                for (Item it : n.items) {
                    if (it.originalId == orig.id && it.currentType == r.num("translateType", 2) && (it.status == 1 || it.status == 3))
                        return error(r.msg("该文章已有译文", "This article already has a translation"));
                }
                return ok("");
            }
        });
        s.route("/app/publishTranslationArticle", r -> {
            synchronized (n) {
                int me = uid(r);
                Item orig = n.item(r.num("originalId", 0));
                int status = r.num("status", 0);
                if (s.store.byId(me) == null) return error(r.msg("请先登录", "Please log in first"));
                if (orig == null || orig.status != 1) return error(r.msg("原文不存在", "Article not found"));
                if (status != 3 && status != 4) return error(r.msg("状态无效", "Invalid status"));
                Item it = r.str("id") == null ? null : n.item(r.num("id", 0));
                if (it != null && (it.authorId != me || it.status == 1 || it.status == 3)) return error(r.msg("不能修改该文章", "This article cannot be edited"));
                if (it == null) {
                    it = n.add(1, me, r.str("title"), r.str("content"));
                    it.originalId = orig.id;
                    it.currentType = 2;
                    it.source = orig.source;
                }
                it.title = r.str("title");
                it.content = r.str("content");
                it.imgUrl = r.str("imageurl") == null ? "" : r.str("imageurl");
                it.summary = r.str("summary") == null ? "" : r.str("summary");
                it.keywords = r.str("keyword") == null ? "" : r.str("keyword");
                it.status = status;
                return ok("");
            }
        });
        s.route("/app/getPersonalArticles", r -> {
            synchronized (n) {
                int status = r.num("status", 4);
                List<Object> out = new ArrayList<>();
                for (int i = n.items.size() - 1; i >= 0; i--) {
                    Item it = n.items.get(i);
                    // the review list also shows the rejected ones
                    if (it.authorId != uid(r) || !(it.status == status || status == 3 && it.status == 5)) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", it.id);
                    m.put("originalId", it.originalId);
                    m.put("title", it.title);
                    m.put("source", it.source);
                    m.put("sourceId", it.sourceId);
                    m.put("status", it.status);
                    m.put("summary", it.summary.isEmpty() ? it.content : it.summary);
                    m.put("currentType", it.currentType);
                    m.put("time", it.time);
                    out.add(m);
                }
                return ok(listRes(out, r.num("pageNo", 0)));
            }
        });
        s.route("/app/deleteNewsById", r -> {
            synchronized (n) {
                Item it = n.item(r.num("id", 0));
                if (it == null || it.authorId != uid(r) || it.status == 1) return error(r.msg("不能删除该文章", "This article cannot be deleted"));
                n.items.remove(it);
                return ok("");
            }
        });

        // ---- literature evidence (文献实证) of an article whose source is 文献说说 ----
        s.route("/app/uploadFile", r -> {
            synchronized (n) {
                if (r.files.isEmpty()) return error(r.msg("请选择文件", "No file"));
                Map<String, Object> m = new LinkedHashMap<>(); // the name the file is kept under (its bytes are not served back)
                m.put("fileName", s.getBaseUrl() + "/files/" + n.nextId++ + "-" + r.files.keySet().iterator().next());
                return ok(m);
            }
        });
        s.route("/app/submitEvidence", r -> {
            synchronized (n) {
                int me = uid(r);
                Item article = n.item(r.num("id", 0));
                if (s.store.byId(me) == null) return error(r.msg("请先登录", "Please log in first"));
                if (article == null || article.type != 1 || !"文献说说".equals(article.source)) return error(r.msg("文章不存在", "Article not found"));
                // the result photo always; the material and product photos when they differ from the literature (2)
                if (empty(r.str("resultImg")) || r.num("isSm", 1) == 2 && empty(r.str("smImg")) || r.num("isTc", 1) == 2 && empty(r.str("tc")))
                    return error(r.msg("请上传图片", "Please add the photos"));
                Item e = n.add(4, me, article.title, r.str("note"));
                e.status = 2;
                e.evidenceOf = article.id;
                e.reward = r.num("isPayment", 0) == 1 ? Math.max(0, r.num("payment", 0)) : 0;
                for (String k : r.json.keySet()) {
                    if (!k.equals("userId") && !k.equals("id") && !k.equals("language") && !k.equals("deviceType") && !k.equals("version"))
                        e.fields.put(k, r.json.get(k));
                }
                n.notify(article.authorId, 1, 1, me, article.id, r.msg("提交了实证", "added evidence"));
                return ok("");
            }
        });
        s.route("/app/payEvidence", r -> {
            synchronized (n) {
                Store.User me = s.store.byId(uid(r));
                Item e = n.item(r.num("id", 0));
                if (me == null) return error(r.msg("请先登录", "Please log in first"));
                if (e == null || e.type != 4) return error(r.msg("实证不存在", "Evidence not found"));
                if (n.canSee(e, me.id)) return ok("");
                if (me.pointsA < e.reward) return error(r.msg("化学币余额不足", "Not enough bean cash"));
                me.pointsA -= e.reward;
                Store.User author = s.store.byId(e.authorId);
                if (author != null) author.pointsA += e.reward;
                e.buyers.add(me.id);
                return ok("");
            }
        });
        s.route("/app/getEvidenceById", r -> {
            synchronized (n) {
                Item e = n.item(r.num("id", 0));
                if (e == null || e.type != 4) return error(r.msg("实证不存在", "Evidence not found"));
                if (!n.canSee(e, uid(r))) return error(r.msg("请先支付", "Please pay to see this evidence"));
                Map<String, Object> m = new LinkedHashMap<>(e.fields);
                m.put("id", e.id);
                m.put("resultType", e.fields.get("literType"));
                m.put("isAccept", e.accepted ? 1 : 0);
                return ok(m);
            }
        });
        s.route("/app/acceptEvidence", r -> {
            synchronized (n) {
                Item e = n.item(r.num("id", 0));
                Item article = e == null ? null : n.item(e.evidenceOf);
                if (article == null || e.type != 4) return error(r.msg("实证不存在", "Evidence not found"));
                if (article.authorId != uid(r)) return error(r.msg("只有作者可以采纳", "Only the author can accept evidence"));
                for (Item o : n.items) if (o.type == 4 && o.evidenceOf == article.id && o.accepted) return error(r.msg("已采纳过实证", "Evidence was already accepted"));
                e.accepted = true;
                return ok("");
            }
        });

        // ---- likes, favourites, comments, rewards ----
        s.route("/app/addFavourite", r -> {
            synchronized (n) {
                int me = uid(r);
                if (s.store.byId(me) == null) return error(r.msg("请先登录", "Please log in first"));
                Comment c = n.comment(r.num("commentId", 0));
                Item it = n.item(c != null ? c.itemId : r.num("Id", 0));
                if (it == null) return error(r.msg("文章不存在", "Article not found"));
                Set<Integer> likes = c != null ? c.likes : it.likes;
                if (!likes.remove(me)) {
                    likes.add(me);
                    if (c != null) n.notify(c.userId, 2, it.type == 2 ? 4 : 2, me, it.id, c.content);
                    else n.notify(it.authorId, 2, 1, me, it.id, "");
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("likeNo", String.valueOf(likes.size()));
                return ok(m);
            }
        });
        s.route("/app/addCollection", r -> {
            synchronized (n) {
                int me = uid(r);
                Item it = n.item(r.num("id", 0));
                if (s.store.byId(me) == null) return error(r.msg("请先登录", "Please log in first"));
                if (it == null) return error(r.msg("文章不存在", "Article not found"));
                if (!it.favs.remove(me)) it.favs.add(me);
                return ok("");
            }
        });
        s.route("/app/getMyCollections", r -> {
            synchronized (n) {
                List<Item> mine = new ArrayList<>();
                for (Item it : n.published(r.num("type", 1))) if (it.favs.contains(uid(r))) mine.add(it);
                return ok(n.rows(page(mine, r.num("pageNo", 0)), uid(r)));
            }
        });
        s.route("/app/getCommentsById", r -> {
            synchronized (n) {
                int me = uid(r);
                List<Object> out = new ArrayList<>();
                List<Comment> all = new ArrayList<>();
                for (int i = n.comments.size() - 1; i >= 0; i--) {
                    if (n.comments.get(i).itemId == r.num("Id", 0)) all.add(n.comments.get(i));
                }
                for (Comment c : page(all, r.num("pageNo", 0))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", c.id);
                    m.put("userName", c.anonymous ? r.msg("匿名用户", "Anonymous") : n.name(c.userId));
                    m.put("userImg", c.anonymous ? "" : n.photo(c.userId));
                    m.put("content", c.content);
                    m.put("time", c.time);
                    m.put("isLike", c.likes.contains(me));
                    m.put("likeNo", String.valueOf(c.likes.size()));
                    int replies = 0;
                    for (Comment o : n.comments) if (o.replyTo == c.id) replies++;
                    m.put("replyNo", String.valueOf(replies));
                    Comment to = n.comment(c.replyTo);
                    m.put("commentFrom", to == null ? "" : "@" + (to.anonymous ? r.msg("匿名用户", "Anonymous") : n.name(to.userId)));
                    out.add(m);
                }
                return ok(out);
            }
        });
        s.route("/app/addComment", r -> {
            synchronized (n) {
                int me = uid(r);
                Item it = n.item(r.num("Id", 0));
                String text = r.str("content");
                if (s.store.byId(me) == null) return error(r.msg("请先登录", "Please log in first"));
                if (it == null || it.status != 1 && it.type != 4) return error(r.msg("文章不存在", "Article not found"));
                if (text == null || text.isEmpty()) return error(r.msg("请输入内容", "Please enter some text"));
                Comment c = new Comment();
                c.id = n.nextId++;
                c.itemId = it.id;
                c.userId = me;
                c.content = text;
                c.anonymous = r.num("isAnonymity", 0) == 1;
                Comment to = n.comment(r.num("commentId", 0));
                c.replyTo = to != null && to.itemId == it.id ? to.id : 0;
                n.comments.add(c);
                if (c.replyTo != 0) n.notify(to.userId, 1, it.type == 2 ? 4 : 3, me, it.id, text);
                else n.notify(it.authorId, 1, it.type == 2 ? 2 : 1, me, it.id, text);
                return ok("");
            }
        });
        s.route("/app/getRewardInfo", r -> {
            synchronized (n) {
                Item it = n.item(r.num("articleId", 0));
                if (it == null) return error(r.msg("文章不存在", "Article not found"));
                List<Object> avatars = new ArrayList<>();
                for (int i = it.rewarders.size() - 1; i >= 0; i--) {
                    Map<String, Object> a = new LinkedHashMap<>();
                    a.put("userId", String.valueOf(it.rewarders.get(i)));
                    a.put("avatar", n.photo(it.rewarders.get(i)));
                    avatars.add(a);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("number", String.valueOf(it.rewarders.size()));
                m.put("avatarList", avatars);
                return ok(m);
            }
        });
        s.route("/app/rewardArticle", r -> {
            synchronized (n) {
                Store.User me = s.store.byId(uid(r));
                Item it = n.item(r.num("articleId", 0));
                int amount = r.num("amount", 0);
                if (me == null) return error(r.msg("请先登录", "Please log in first"));
                if (it == null) return error(r.msg("文章不存在", "Article not found"));
                if (amount < 10 || amount > 1000 || amount % 10 != 0) return error(r.msg("打赏金额无效", "Invalid amount"));
                if (me.pointsA < amount) return error(r.msg("化学币余额不足", "Not enough bean cash"));
                me.pointsA -= amount;
                Store.User author = s.store.byId(it.authorId);
                if (author != null) author.pointsA += amount;
                it.rewarders.add(me.id);
                n.notify(it.authorId, 2, 3, me.id, it.id, String.valueOf(amount));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("beanCash", String.valueOf(me.pointsA));
                return ok(m);
            }
        });

        // ---- labels and questions ----
        s.route("/app/getLabels", r -> {
            synchronized (n) {
                List<Object> out = new ArrayList<>();
                for (Label l : n.labels) {
                    // the question labels of the header are the ones the user follows
                    if (l.type == r.num("type", 0) && (l.type == 0 || l.followers.contains(uid(r)))) out.add(n.label(l, uid(r)));
                }
                return ok(out);
            }
        });
        s.route("/app/getAllLabels", r -> {
            synchronized (n) {
                List<Object> out = new ArrayList<>();
                for (Label l : n.labels) if (l.type == 1) out.add(n.label(l, uid(r)));
                return ok(out);
            }
        });
        s.route("/app/tagOperate", r -> {
            synchronized (n) {
                for (Label l : n.labels) {
                    if (l.id != r.num("tagId", 0)) continue;
                    if (r.num("type", 0) == 0) l.followers.add(uid(r));
                    else l.followers.remove(uid(r));
                    return ok("");
                }
                return error(r.msg("标签不存在", "Label not found"));
            }
        });
        s.route("/app/getNewsByType", r -> {
            synchronized (n) {
                int typeId = r.num("typeId", -1);
                List<Item> out = new ArrayList<>();
                for (Item it : n.published(r.num("type", 0) == 1 ? 2 : 1)) {
                    if (typeId == -1 || it.tagId == typeId) out.add(it);
                }
                return ok(n.rows(page(out, r.num("pageNo", 0)), uid(r)));
            }
        });
        s.route("/app/releaseTopic", r -> {
            synchronized (n) {
                Store.User me = s.store.byId(uid(r));
                int reward = r.num("reward", 0);
                if (me == null) return error(r.msg("请先登录", "Please log in first"));
                if (r.str("title") == null || r.str("title").isEmpty()) return error(r.msg("请输入标题", "Please enter a title"));
                if (r.num("followRule", 0) != 1) return error(r.msg("请同意发布规则", "Please accept the rules"));
                if (reward < 0 || reward > 100) return error(r.msg("悬赏金额无效", "Invalid reward"));
                if (me.pointsA < reward) return error(r.msg("化学币余额不足", "Not enough bean cash"));
                me.pointsA -= reward;
                Item it = n.add(2, me.id, r.str("title"), r.str("describe"));
                it.tagId = r.num("firstTagId", 0);
                it.reward = reward;
                it.urgent = r.num("isUrgent", 0) == 1;
                it.anonymous = r.num("isAnonymity", 0) == 1;
                String goods = r.str("goodsUrl"); // a question about a shop product: the store's /goods/<id> page
                if (goods != null && goods.matches(".*/goods/\\d+/?")) it.goodsId = Integer.parseInt(goods.replaceAll(".*/goods/(\\d+)/?", "$1"));
                return ok("");
            }
        });
        // a product's articles and questions; these pages count from 1
        for (String path : new String[] {"/app/getGoodsNews", "/app/getGoodsTopic"}) {
            s.route(path, r -> {
                synchronized (n) {
                    List<Object> out = new ArrayList<>();
                    for (Item it : n.published(path.endsWith("News") ? 1 : 2)) {
                        if (it.goodsId != 0 && it.goodsId == r.num("goodsId", 0)) out.add(n.row(it, uid(r)));
                    }
                    return ok(listRes(out, r.num("pageNo", 1) - 1));
                }
            });
        }
        s.route("/app/getMyQuestions", r -> {
            synchronized (n) {
                List<Item> out = new ArrayList<>();
                for (Item it : n.published(2)) if (it.authorId == uid(r)) out.add(it);
                return ok(n.rows(page(out, r.num("pageNo", 0)), uid(r)));
            }
        });
        s.route("/app/getMyAnswers", r -> {
            synchronized (n) {
                List<Object> out = new ArrayList<>();
                for (Item it : n.published(2)) {
                    for (Comment c : n.comments) {
                        if (c.itemId != it.id || c.userId != uid(r) || c.replyTo != 0) continue;
                        Map<String, Object> m = n.row(it, uid(r));
                        m.put("myAnswer", c.content);
                        out.add(m);
                        break;
                    }
                }
                return ok(page(out, r.num("pageNo", 0)));
            }
        });

        // ---- people ----
        s.route("/app/focusOn", r -> {
            synchronized (n) {
                int me = uid(r);
                int target = r.num("targetId", 0);
                if (s.store.byId(me) == null) return error(r.msg("请先登录", "Please log in first"));
                if (s.store.byId(target) == null || target == me) return error(r.msg("用户不存在", "User not found"));
                if (!n.follows.remove(me + ":" + target)) {
                    n.follows.add(me + ":" + target);
                    n.notify(target, 3, 0, me, 0, "");
                }
                return ok("");
            }
        });
        s.route("/app/getPersonalZoneInfo", r -> {
            synchronized (n) {
                int target = r.num("targetId", 0);
                Store.User u = s.store.byId(target);
                if (u == null) return error(r.msg("用户不存在", "User not found"));
                int fans = 0, focus = 0, agree = 0;
                for (String f : n.follows) {
                    if (f.endsWith(":" + target)) fans++;
                    if (f.startsWith(target + ":")) focus++;
                }
                for (Item it : n.items) if (it.authorId == target) agree += it.likes.size();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userName", u.userName);
                m.put("avatar", u.photo);
                m.put("degree", u.degree);
                m.put("company", "");
                m.put("role", "");
                m.put("realName", !u.realName.isEmpty());
                m.put("focus", n.follows(uid(r), target));
                m.put("focusNum", String.valueOf(focus));
                m.put("fanNum", String.valueOf(fans));
                m.put("agreeNum", String.valueOf(agree));
                m.put("cbgScore", String.valueOf(u.exp));
                return ok(m);
            }
        });
        s.route("/app/getMyArticles", r -> {
            synchronized (n) {
                List<Item> out = new ArrayList<>();
                for (Item it : n.published(1)) if (it.authorId == uid(r)) out.add(it);
                return ok(n.rows(page(out, r.num("pageNo", 0)), uid(r)));
            }
        });
        s.route("/app/getFoucsFanInfo", r -> {
            synchronized (n) {
                int target = r.num("targetId", 0);
                boolean fansOf = r.num("type", 1) == 2;
                List<Object> out = new ArrayList<>();
                for (String f : n.follows) {
                    String[] p = f.split(":");
                    int other = Integer.parseInt(fansOf ? p[0] : p[1]);
                    if (Integer.parseInt(fansOf ? p[1] : p[0]) != target) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("userId", String.valueOf(other));
                    m.put("userName", n.name(other));
                    m.put("avatar", n.photo(other));
                    m.put("introduction", "");
                    m.put("focus", n.follows(uid(r), other));
                    out.add(m);
                }
                return ok(page(out, r.num("pageNo", 0)));
            }
        });

        // ---- jobs ----
        s.route("/app/getJobInfo", r -> {
            synchronized (n) {
                return ok(n.rows(page(n.published(3), r.num("page", 0)), uid(r)));
            }
        });
        s.route("/app/getHotJobList", r -> {
            synchronized (n) {
                List<Item> hot = n.published(3);
                hot.sort((a, b) -> b.applicants.size() - a.applicants.size());
                return ok(n.rows(hot.subList(0, Math.min(5, hot.size())), uid(r)));
            }
        });
        s.route("/app/getJobCityList", r -> {
            synchronized (n) {
                Set<String> seen = new HashSet<>();
                List<Object> cities = new ArrayList<>();
                for (Item it : n.published(3)) {
                    if (seen.add(it.workingPlace)) cities.add(java.util.Collections.singletonMap("city", it.workingPlace));
                }
                return ok(cities);
            }
        });
        s.route("/app/searchJobInfo", r -> {
            synchronized (n) {
                String key = r.str("key") == null ? "" : r.str("key").toLowerCase();
                String city = r.str("workingPlace") == null || "全国".equals(r.str("workingPlace")) ? "" : r.str("workingPlace");
                List<Item> out = new ArrayList<>();
                for (Item it : n.published(3)) {
                    if ((it.title + " " + it.company).toLowerCase().contains(key)
                            && (city.isEmpty() || it.workingPlace.equals(city))) out.add(it);
                }
                return ok(n.rows(page(out, r.num("page", 0)), uid(r)));
            }
        });
        s.route("/app/applyJob", r -> {
            synchronized (n) {
                Item it = n.item(r.num("id", 0));
                if (s.store.byId(uid(r)) == null) return error(r.msg("请先登录", "Please log in first"));
                if (it == null || it.type != 3) return error(r.msg("职位不存在", "Job not found"));
                if (r.num("resumeId", 0) <= 0) return error(r.msg("请选择简历", "Please choose a résumé"));
                if (!it.applicants.add(uid(r))) return error(r.msg("已投递过该职位", "You already applied"));
                return ok("");
            }
        });

        // ---- notices ----
        s.route("/app/getNotificationNum", r -> {
            synchronized (n) {
                int me = uid(r);
                int[] c = new int[5];
                int audit = 0;
                for (Notice x : n.notices) {
                    if (x.toUser != me || x.read) continue;
                    if (x.kind == 1) c[x.cType == 2 || x.cType == 4 || x.cType == 5 ? 1 : 0]++;
                    else if (x.kind == 2) c[x.cType == 3 ? 3 : 2]++;
                    else if (x.kind == 3) c[4]++;
                    else audit++;
                }
                int sys = 0;
                for (SystemNotice x : n.system) if ((x.toUser == 0 || x.toUser == me) && !x.readBy.contains(me)) sys++;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("commentNum", c[0]);
                m.put("answerNum", c[1]);
                m.put("likeNum", c[2]);
                m.put("rewardNum", c[3]);
                m.put("newFocusNum", c[4]);
                m.put("systemNum", sys);
                m.put("auditNum", audit);
                m.put("beanCartNum", 0);
                return ok(m);
            }
        });
        s.route("/app/getNotificationNewsByType", r -> {
            synchronized (n) {
                int me = uid(r);
                int kind = r.num("type", 1);
                List<Object> out = new ArrayList<>();
                for (int i = n.notices.size() - 1; i >= 0; i--) {
                    Notice x = n.notices.get(i);
                    if (x.toUser != me || x.kind != kind) continue;
                    x.read = true; // the app clears the kind's count on reading its list
                    Item it = n.item(x.itemId);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("type", x.kind);
                    m.put("cType", String.valueOf(x.cType));
                    m.put("userId", x.fromUser);
                    m.put("userName", n.name(x.fromUser));
                    m.put("userImg", n.photo(x.fromUser));
                    m.put("focused", n.follows(me, x.fromUser));
                    m.put("content", x.content);
                    m.put("time", x.time);
                    m.put("audit", x.audit);
                    if (it != null) {
                        m.put("id", it.id);
                        m.put("title", it.title);
                        m.put("newsType", it.type);
                        m.put("imgUrl", it.imgUrl);
                        m.put("source", it.source);
                        m.put("currentType", it.currentType);
                        m.put("originalId", it.originalId);
                        m.put("sourceId", it.sourceId);
                        m.put("authorId", String.valueOf(it.authorId));
                        m.put("url", n.page(it));
                    }
                    out.add(m);
                }
                return ok(listRes(out, r.num("page", 0)));
            }
        });
        s.route("/app/getNotificationSystem", r -> {
            synchronized (n) {
                int me = uid(r);
                List<Object> out = new ArrayList<>();
                for (int i = n.system.size() - 1; i >= 0; i--) {
                    SystemNotice x = n.system.get(i);
                    if (x.toUser != 0 && x.toUser != me) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", String.valueOf(x.id));
                    m.put("titile", x.title);
                    m.put("content", x.content);
                    m.put("time", x.time);
                    m.put("userName", "ChemBeanGo");
                    m.put("status", x.readBy.contains(me) ? 1 : 0);
                    out.add(m);
                }
                return ok(listRes(out, r.num("page", 0)));
            }
        });
        s.route("/app/readSystemNotification", r -> {
            synchronized (n) {
                for (SystemNotice x : n.system) {
                    if (String.valueOf(x.id).equals(r.str("announceId")) && (x.toUser == 0 || x.toUser == uid(r))) {
                        x.readBy.add(uid(r));
                        return ok("");
                    }
                }
                return error(r.msg("通知不存在", "Notice not found"));
            }
        });
    }

    private Map<String, Object> label(Label l, int viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", l.id);
        m.put("title", l.title);
        m.put("img", "");
        m.put("flag", l.followers.contains(viewer) ? "1" : "0");
        return m;
    }
}
