/*
 * Stand-in for the app's backend servers (not served by any registry): the chat, red packet, short video and friend calls,
 * on the server's own in-memory data.
 */
package stubserver;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.rong.imlib.RongIMClient;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

class ChatRoutes {
    /**
     * Expiry here only stops further claims (status 2). Nothing in these routes returns the
     * unclaimed rest of an expired packet to the sender's pointsA.
     */
    static final long PACKET_LIFE_MS = 24 * 60 * 60 * 1000;

    /** A red packet paid from the sender's bean cash (pointsA); claims: user id -> {amount, time}. */
    static class Packet {
        int id, senderId, type, count, total, receiveType;
        String targetId, greeting;
        long time = System.currentTimeMillis();
        final Map<Integer, long[]> claims = new LinkedHashMap<>();

        int left() {
            int spent = 0;
            for (long[] c : claims.values()) spent += c[0];
            return total - spent;
        }
    }

    static class Video {
        int id, userId;
        String title, url, serverUrl, isPublic;
    }

    /** A chat group; members: user id -> the nickname the member gave themself there ("" for none). */
    static class Group {
        int id, creator, type;
        String name, announcement = "";
        final Map<Integer, String> members = new LinkedHashMap<>();
    }

    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    /**
     * Reports are only appended in this stub. No route here reads them back or acts on them.
     */
    private final List<String[]> reports = new ArrayList<>();
    private int nextGroup = 1;
    private final Map<Integer, Packet> packets = new LinkedHashMap<>();
    private final List<Video> videos = new ArrayList<>();
    /**
     * The counters start at 1 and, like all the maps and lists above, live only in this instance's
     * memory. register builds a fresh ChatRoutes, so every group, packet and video starts empty
     * each time.
     */
    private int nextPacket = 1, nextVideo = 1, nextFile = 1;

    static void register(StubServer s) {
        new ChatRoutes().routes(s, s.store);
    }

    private void routes(StubServer s, Store st) {
        // ---- people in chats ----
        s.route("/app/getContactPersonInfo", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", String.valueOf(u.id));
            m.put("userName", u.userName);
            m.put("nickName", u.userName);
            m.put("avatar", u.photo);
            m.put("gender", u.gender);
            m.put("mobile", u.phone == null ? "" : u.phone);
            m.put("email", u.email != null && u.emailActive ? u.email : "");
            m.put("birthday", u.birthday);
            return ok(m);
        });

        // company contacts: the company has no departments here, so its level 0 holds every member; search by name
        s.route("/app/getContactGroupInfo", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            int company = r.num("companyId", 0);
            if (u == null || !st.companyMembers(company).contains(u)) return error(r.msg("您不在该机构中", "You are not in this company"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("groupData", new ArrayList<>());
            m.put("peopleData", contacts(st, company, ""));
            return ok(m);
        });
        s.route("/app/searchContactPerson", r -> ok(contacts(st, r.num("companyId", 0), r.str("key") == null ? "" : r.str("key"))));

        // ---- groups ----
        s.route("/app/newChatGroup", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            Group g = new Group();
            g.creator = u.id;
            g.type = r.num("groupType", 0);
            g.members.put(u.id, "");
            for (Store.User m : users(st, r.str("ids"))) g.members.put(m.id, "");
            if (g.members.size() < 2) return error(r.msg("请选择群成员", "Please choose the members"));
            StringBuilder name = new StringBuilder();
            for (int id : g.members.keySet()) name.append(name.length() == 0 ? "" : ",").append(st.byId(id).userName);
            g.name = name.length() > 20 ? name.substring(0, 20) : name.toString();
            synchronized (this) {
                g.id = nextGroup++;
                groups.put(g.id, g);
                synced(g);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("groupId", String.valueOf(g.id));
            m.put("groupName", g.name);
            return ok(m);
        });
        // someone outside the group (who scanned its QR code) sees only its name and size
        s.route("/app/getGroupInfo", r -> inGroupOrSelf(st, r, (u, g) -> {
            if (!g.members.containsKey(u.id)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("groupId", g.id);
                m.put("gname", g.name);
                m.put("count", g.members.size());
                return ok(m);
            }
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map.Entry<Integer, String> e : g.members.entrySet()) {
                Store.User m = st.byId(e.getKey());
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("userId", m.id);
                one.put("nickname", e.getValue().isEmpty() ? m.userName : e.getValue());
                one.put("avatar", m.photo);
                users.add(one);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("groupId", g.id);
            m.put("gname", g.name);
            m.put("users", users);
            m.put("announcement", g.announcement);
            m.put("creator", String.valueOf(g.creator));
            m.put("myAlias", g.members.get(u.id));
            return ok(m);
        }));
        // the QR code of a group, for its members: an image of the link the app's scanner reads for a group
        s.route("/app/getGroupQRCode", r -> inGroup(st, r, (u, g) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("qrCode", s.getBaseUrl() + "/app/groupQRCode?groupId=" + g.id);
            return ok(m);
        }));
        s.route("/app/groupQRCode", r -> {
            synchronized (this) {
                if (!groups.containsKey(r.num("groupId", 0))) return error(r.msg("群不存在", "Group not found"));
            }
            StubServer.Reply png = new StubServer.Reply(200, "");
            png.bytes = qrPng(s.getBaseUrl() + "/group?groupId=" + r.num("groupId", 0));
            png.type = "image/png";
            return png;
        });
        s.route("/app/getGroupUserInfo", r -> inGroup(st, r, (u, g) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nickName", g.members.get(u.id).isEmpty() ? u.userName : g.members.get(u.id));
            return ok(m);
        }));
        s.route("/app/changeGroupName", r -> byCreator(st, r, (u, g) -> {
            String name = r.str("newName");
            if (name == null || name.isEmpty()) return error(r.msg("请输入群名称", "Please enter a group name"));
            g.name = name;
            return ok("");
        }));
        s.route("/app/changeGroupAnnouncement", r -> byCreator(st, r, (u, g) -> {
            g.announcement = r.str("announcement") == null ? "" : r.str("announcement");
            return ok("");
        }));
        s.route("/app/changeGroupNickname", r -> inGroup(st, r, (u, g) -> {
            g.members.put(u.id, r.str("newName") == null ? "" : r.str("newName"));
            return ok("");
        }));
        s.route("/app/transferGroupManagement", r -> byCreator(st, r, (u, g) -> {
            int to = r.num("targetId", 0);
            if (!g.members.containsKey(to) || to == u.id) return error(r.msg("请选择一位群成员", "Please choose another member"));
            g.creator = to;
            return ok("");
        }));
        // ids: the members to add; someone outside the group may add only themself (a scanned group QR code)
        s.route("/app/joinGroup", r -> inGroupOrSelf(st, r, (u, g) -> {
            for (Store.User m : users(st, r.str("ids")))
                if (g.members.containsKey(u.id) || m.id == u.id) g.members.putIfAbsent(m.id, "");
            synced(g);
            return ok("");
        }));
        // ids: the members who leave (the app sends only the leaving user, no caller); a creator who leaves hands the group on
        s.route("/app/quitGroup", r -> {
            synchronized (this) {
                Group g = groups.get(r.num("groupId", 0));
                List<Store.User> leaving = users(st, r.str("ids"));
                if (g == null || leaving.isEmpty()) return error(r.msg("群不存在", "Group not found"));
                for (Store.User m : leaving) g.members.remove(m.id);
                if (g.members.isEmpty()) groups.remove(g.id);
                else if (!g.members.containsKey(g.creator)) g.creator = g.members.keySet().iterator().next();
                synced(g);
                return ok("");
            }
        });
        s.route("/app/getChatReport", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("reasons", r.msg("色情低俗,欺诈骗钱,骚扰辱骂,广告营销,其他", "Pornography,Fraud,Harassment,Advertising,Other"));
            return ok(m);
        });
        s.route("/app/chatReport", r -> {
            if (st.byId(r.num("userId", 0)) == null) return error(r.msg("用户不存在", "User not found"));
            if (r.str("reason") == null || r.str("targetId") == null) return error(r.msg("请选择举报原因", "Please choose a reason"));
            synchronized (this) {
                reports.add(new String[]{r.str("userId"), r.str("type"), r.str("targetId"), r.str("reason")});
            }
            return ok("");
        });

        // ---- red packets: type 1 equal shares, 2 lucky (random); receiveType 1 private, 2 group ----
        s.route("/app/sendPacket", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            int count = r.num("count", 0), total = r.num("amount", 0), type = r.num("type", 1);
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            if (count < 1 || total < count) return error(r.msg("红包金额或个数不正确", "Invalid amount or number of red packets"));
            synchronized (this) {
                if (u.pointsA < total) return error(r.msg("化学币余额不足", "Not enough bean cash"));
                u.pointsA -= total;
                Packet p = new Packet();
                p.id = nextPacket++;
                p.senderId = u.id;
                p.type = type == 2 ? 2 : 1;
                p.count = count;
                p.total = total;
                p.receiveType = r.num("receiveType", 1);
                p.targetId = r.str("targetId");
                p.greeting = r.str("greeting");
                packets.put(p.id, p);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("redPacketId", p.id);
                return ok(m);
            }
        });
        s.route("/app/openPacket", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            synchronized (this) {
                Packet p = packets.get(r.num("redPacketId", 0));
                if (u == null || p == null) return error(r.msg("红包不存在", "Red packet not found"));
                Map<String, Object> m = packetInfo(st, p, u);
                m.put("hasClaimed", p.claims.containsKey(u.id));
                m.put("isOver", p.claims.size() >= p.count ? 1 : 0);
                return ok(m);
            }
        });
        // claims a share when the user may have one and has none yet, then gives the packet's claims
        s.route("/app/claimPacket", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            synchronized (this) {
                Packet p = packets.get(r.num("redPacketId", 0));
                if (u == null || p == null) return error(r.msg("红包不存在", "Red packet not found"));
                boolean mayClaim = p.receiveType == 2 ? p.type == 2 || u.id != p.senderId : String.valueOf(u.id).equals(p.targetId);
                if (mayClaim && !p.claims.containsKey(u.id) && p.claims.size() < p.count && status(p) == 1) {
                    int left = p.left(), shares = p.count - p.claims.size();
                    int amount = shares == 1 ? left : p.type == 1 ? p.total / p.count
                            : 1 + ThreadLocalRandom.current().nextInt(Math.max(1, Math.min(left - shares + 1, 2 * left / shares)));
                    p.claims.put(u.id, new long[]{amount, System.currentTimeMillis()});
                    u.pointsA += amount;
                }
                Map<String, Object> m = packetInfo(st, p, u);
                long[] mine = p.claims.get(u.id);
                m.put("amount", mine == null ? 0 : mine[0]);
                m.put("senderId", String.valueOf(p.senderId));
                m.put("time", p.time);
                m.put("totalAmount", p.total);
                m.put("totoalNo", p.count);
                long best = 0;
                for (long[] c : p.claims.values()) best = Math.max(best, c[0]);
                List<Map<String, Object>> details = new ArrayList<>();
                for (Map.Entry<Integer, long[]> c : p.claims.entrySet()) {
                    Store.User w = st.byId(c.getKey());
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("amount", c.getValue()[0]);
                    d.put("userName", w == null ? "" : w.userName);
                    d.put("avatar", w == null ? "" : w.photo);
                    d.put("receiveTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(c.getValue()[1])));
                    // The luckiest flag appears only once every share is claimed. Any claims tying
                    // the best amount are all flagged.
                    d.put("luckiest", p.type == 2 && p.claims.size() >= p.count && c.getValue()[0] == best);
                    details.add(d);
                }
                m.put("details", details);
                return ok(m);
            }
        });

        // ---- short videos (form posts): upload to the server, release, lists, delete ----
        s.route("/app/MVUploadVideo", r -> {
            if (st.byId(r.num("userId", 0)) == null) return error(r.msg("用户不存在", "User not found"));
            // This stub checks only that a "data" file was sent. It drops the bytes and answers a
            // numbered /videos/ URL that no route in this class serves.
            if (r.files.get("data") == null) return error(r.msg("请选择视频", "No video file"));
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (this) {
                m.put("serverUrl", s.getBaseUrl() + "/videos/" + nextFile++ + ".mp4");
            }
            return ok(m);
        });
        s.route("/app/MVReleaseVideo", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            String title = r.str("title"), url = r.str("url");
            if (title == null || title.isEmpty() || url == null || url.isEmpty())
                return error(r.msg("标题或视频不能为空", "Title and video are required"));
            Video v = new Video();
            v.userId = u.id;
            v.title = title;
            v.url = url;
            v.serverUrl = r.str("serverUrl");
            v.isPublic = r.str("public");
            synchronized (this) {
                v.id = nextVideo++;
                videos.add(0, v);
            }
            return ok("");
        });
        // limit 2: the public videos of everyone (home), 1: the user's own (release history); newest first
        s.route("/app/MVGetVideoList", r -> {
            int user = r.num("userId", 0), page = r.num("page", 0), size = r.num("pageSize", 10);
            boolean mine = r.num("limit", 2) == 1;
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (this) {
                int i = 0;
                for (Video v : videos) {
                    // Only the exact string "1" stored from the release form counts as public. A
                    // video released with any other value or none shows only in its owner's own
                    // list.
                    if (mine ? v.userId != user : !"1".equals(v.isPublic)) continue;
                    if (i++ < page * size || list.size() >= size) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", String.valueOf(v.id));
                    m.put("title", v.title);
                    m.put("url", v.url);
                    list.add(m);
                }
            }
            return ok(list);
        });
        s.route("/app/MVDeleteVideo", r -> {
            int user = r.num("userId", 0), id = r.num("id", 0);
            synchronized (this) {
                for (Video v : videos) {
                    if (v.id != id) continue;
                    if (v.userId != user) return error(r.msg("只能删除自己的视频", "You can only delete your own videos"));
                    videos.remove(v);
                    return ok("");
                }
            }
            return error(r.msg("视频不存在", "Video not found"));
        });
    }

    interface GroupCall {
        StubServer.Reply run(Store.User u, Group g);
    }

    private synchronized StubServer.Reply inGroup(Store st, StubServer.Req r, GroupCall call) {
        Store.User u = st.byId(r.num("userId", 0));
        Group g = groups.get(r.num("groupId", 0));
        if (u == null || g == null || !g.members.containsKey(u.id)) return error(r.msg("你不在该群中", "You are not in this group"));
        return call.run(u, g);
    }

    private synchronized StubServer.Reply inGroupOrSelf(Store st, StubServer.Req r, GroupCall call) {
        Store.User u = st.byId(r.num("userId", 0));
        Group g = groups.get(r.num("groupId", 0));
        if (u == null || g == null) return error(r.msg("群不存在", "Group not found"));
        return call.run(u, g);
    }

    private synchronized StubServer.Reply byCreator(Store st, StubServer.Req r, GroupCall call) {
        return inGroup(st, r, (u, g) -> g.creator == u.id ? call.run(u, g) : error(r.msg("只有群主可以操作", "Only the group owner can do this")));
    }

    /** The members of a company whose name holds the key (any case), as the contact lists show them. */
    private static List<Map<String, Object>> contacts(Store st, int company, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.User m : st.companyMembers(company)) {
            if (!m.userName.toLowerCase().contains(key.toLowerCase())) continue;
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("userId", m.id);
            one.put("userName", m.userName);
            one.put("avatar", m.photo);
            out.add(one);
        }
        return out;
    }

    /** The accounts of a comma-separated id list. */
    private static List<Store.User> users(Store st, String ids) {
        List<Store.User> out = new ArrayList<>();
        if (ids != null) for (String id : ids.split(",")) {
            Store.User u = id.trim().matches("\\d+") ? st.byId(Integer.parseInt(id.trim())) : null;
            if (u != null) out.add(u);
        }
        return out;
    }

    /** The app's server tells RongCloud who is in a group, so group messages reach its members. */
    private static void synced(Group g) {
        List<String> ids = new ArrayList<>();
        for (int id : g.members.keySet()) ids.add(String.valueOf(id));
        RongIMClient.getInstance().setGroupMembers(String.valueOf(g.id), ids);
    }

    /** A black-on-white PNG of the QR code of this text. */
    private static byte[] qrPng(String text) throws Exception {
        BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < bits.getHeight(); y++)
            for (int x = 0; x < bits.getWidth(); x++) img.setRGB(x, y, bits.get(x, y) ? 0 : 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** 1 open, 2 expired. */
    private static int status(Packet p) {
        return System.currentTimeMillis() - p.time > PACKET_LIFE_MS ? 2 : 1;
    }

    private static Map<String, Object> packetInfo(Store st, Packet p, Store.User viewer) {
        Store.User sender = st.byId(p.senderId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("redPacketId", p.id);
        m.put("type", p.type);
        m.put("receiveType", p.receiveType);
        m.put("status", status(p));
        m.put("self", viewer.id == p.senderId);
        m.put("senderName", sender == null ? "" : sender.userName);
        m.put("avatar", sender == null ? "" : sender.photo);
        m.put("greeting", p.greeting);
        return m;
    }
}
