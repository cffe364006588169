/*
 * Stand-in for the app's backend servers (not served by any registry): the Mine tab's calls on the server's own in-memory
 * data: profile fields, avatar (kept and served), the personal QR code (a PNG made with zxing of the link to the person's
 * page), password, phone and email addresses, real-name authentication, companies (apply, audit, join, approve, leave),
 * daily check-in and points histories, bean cash given and claimed, top-up and recharge orders (never paid: no payment
 * reaches this server), withdrawals and partner take-cash (recorded as pending, never paid out), partner applications and
 * earnings, resumes with their sections, photos and papers, feedback, instrument logs, the instrument software published
 * per instrument type. The public static methods stand for the platform staff's and the maker's web tools (and serve tests).
 */
package stubserver;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.raw;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the Mine tab's calls from in-memory state kept per server. register wires every route
 * onto the StubServer and files one MineRoutes in BY_SERVER. The public static methods look that
 * object up to act as the platform and the maker: auditing companies, approving partners and
 * authentications, giving bean cash, recording earnings and publishing papers. Most routes find
 * the caller by userId and reply through ok or error, while the retrofit form posts get the raw
 * envelopes built by reply and fail. Orders are never marked paid here, so top-up results,
 * recharge confirmations and the cash balance never change, and withdrawals and take-cash requests
 * stay pending. A static helper called for a server that register has not seen finds null in
 * BY_SERVER.
 */
public class MineRoutes {

    static void register(StubServer s) {
        Store st = s.store;
        MineRoutes routes = new MineRoutes();
        BY_SERVER.put(s, routes);

        // ---- profile fields and password (editInfoUrl) ----
        s.route("/app/editinfo", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            if (r.str("newpwd") != null) {
                if (!Store.passwordMatches(u, r.str("oldpwd"))) return error(r.msg("原密码错误", "Wrong current password"));
                u.password = r.str("newpwd").toLowerCase();
                return ok("");
            }
            String key = r.str("key"), value = r.str("value") == null ? "" : r.str("value");
            switch (key == null ? "" : key) {
                case "username":
                    Store.User other = st.byName(value);
                    if (value.isEmpty() || other != null && other != u) return error(r.msg("该昵称已被使用", "This nickname is not available"));
                    u.userName = value;
                    break;
                case "realname": u.realName = value; break;
                case "engname": u.engName = value; break;
                case "gender": u.gender = value; break;
                case "birthday": u.birthday = value; break;
                case "degree": u.degree = value; break;
                case "role": u.field = value; break;
                default: return error(r.msg("不支持的资料项", "Unknown field") + ": " + key);
            }
            return ok("");
        });

        // ---- avatar (multipart, file field "image") and personal QR code ----
        Map<Integer, Integer> avatarVersions = new java.util.concurrent.ConcurrentHashMap<>();
        s.route("/app/upimg", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            byte[] image = r.files.get("image");
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            if (image == null || image.length == 0) return error(r.msg("请选择图片", "Please choose an image"));
            routes.avatars.put(u.id, image);
            u.photo = s.getBaseUrl() + "/app/avatar?userId=" + u.id + "&v=" + avatarVersions.merge(u.id, 1, Integer::sum);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("photo", u.photo);
            return ok(m);
        });
        s.route("/app/getPersonalQRCode", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("qrCode", s.getBaseUrl() + "/app/qrcode?userId=" + u.id);
            return ok(m);
        });
        s.route("/app/avatar", r -> {
            byte[] image = routes.avatars.get(r.num("userId", 0));
            return image == null ? error("no avatar") : file(image);
        });
        // the code holds the address of the person's page, which the app's scanner opens (an http link)
        s.route("/app/qrcode", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            return u == null ? error("no such user") : file(qrPng(s.getBaseUrl() + "/app/personalPage?userId=" + u.id));
        });
        s.route("/app/personalPage", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error("no such user");
            StubServer.Reply page = new StubServer.Reply(200, "<html><head><title>" + html(u.userName) + "</title></head><body>"
                    + (u.photo.isEmpty() ? "" : "<img src=\"" + html(u.photo) + "\">") + "<h1>" + html(u.userName) + "</h1></body></html>");
            page.type = "text/html;charset=utf-8";
            return page;
        });

        // ---- daily check-in (form posts of the retrofit service) and points ----
        Map<Integer, java.util.TreeSet<java.time.LocalDate>> signed = new java.util.concurrent.ConcurrentHashMap<>();
        s.route("/app/signedHistory", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return fail(r.msg("用户不存在", "User not found"));
            java.util.TreeSet<java.time.LocalDate> days = signed.computeIfAbsent(u.id, k -> new java.util.TreeSet<>());
            java.time.LocalDate today = java.time.LocalDate.now();
            List<Map<String, Object>> week = new ArrayList<>();
            for (int i = 6; i >= 0; i--) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("date", today.minusDays(i).toString());
                d.put("isSigned", days.contains(today.minusDays(i)) ? "1" : "0");
                week.add(d);
            }
            Map<String, Object> m = reply();
            m.put("isSigned", days.contains(today) ? "1" : "0");
            m.put("signinDay", streak(days, today));
            m.put("history", week);
            return raw(m);
        });
        s.route("/app/doSign", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return fail(r.msg("用户不存在", "User not found"));
            java.time.LocalDate today = java.time.LocalDate.now();
            if (!signed.computeIfAbsent(u.id, k -> new java.util.TreeSet<>()).add(today))
                return fail(r.msg("今天已签到", "Already punched today"));
            u.pointsA += SIGN_BEANS;
            routes.history(u, "a", "+" + SIGN_BEANS, r.msg("每日签到", "Daily check-in"));
            Map<String, Object> m = reply();
            m.put("balance", String.valueOf(u.pointsA));
            m.put("signedDays", String.valueOf(streak(signed.get(u.id), today)));
            m.put("beanCash", String.valueOf(SIGN_BEANS));
            return raw(m);
        });
        s.route("/app/getBeanCashInfo", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            // the retrofit BalanceResponse reads data.*, the RequestService callers read the envelope's data
            return ok(routes.beanCashInfo(u));
        });
        s.route("/app/history", r -> routes.page(st, r, "b".equals(r.str("type")) ? "b" : "a"));
        s.route("/app/exphistory", r -> routes.page(st, r, "exp"));

        // ---- companies: applied for by a user, audited by the platform, joined on the admin's approval ----
        s.route("/app/isCompanyExist", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            Co c = routes.company(r.str("companyName"));
            m.put("exist", c != null && c.audited);
            return ok(m);
        });
        s.route("/app/isCompanyAudit", r -> {
            String name = r.str("companyName");
            boolean audit = false;
            for (Co c : routes.companies)
                if (!c.audited && (name == null ? c.adminId == r.num("userId", 0) : c.name.equalsIgnoreCase(name))) audit = true;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("audit", audit);
            return ok(m);
        });
        s.route("/app/applyCompany", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            String name = r.str("companyName");
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            if (name == null || name.isEmpty()) return error(r.msg("请输入机构名称", "Please enter the company name"));
            if (routes.company(name) != null) return error(r.msg("该机构已存在或正在审核", "This company exists or is being audited"));
            Co c = new Co();
            c.id = routes.companies.size() + 1;
            c.name = name;
            c.adminId = u.id;
            c.applicant = r.str("applicantName") + " " + r.str("applicantPhone") + " " + r.str("applicantEmail");
            routes.companies.add(c);
            return ok("");
        });
        s.route("/app/querycom", r -> {
            String q = r.str("name") == null ? "" : r.str("name").toLowerCase();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Co c : routes.companies) if (c.audited && c.name.toLowerCase().contains(q)) found.add(c.member(-1));
            if (found.isEmpty()) return error(r.msg("没有找到该机构", "No company found"));
            return ok(found);
        });
        s.route("/app/joincom", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            Co c = routes.byId(r.num("comId", 0));
            if (u == null || c == null || !c.audited) return error(r.msg("机构不存在", "No such company"));
            if (!u.companys.isEmpty()) return error(r.msg("您已加入或申请了机构", "You already joined or applied to a company"));
            u.companys.add(c.member(1));
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", routes.applications.size() + 1);
            a.put("userId", u.id);
            a.put("comId", c.id);
            a.put("type", "JOIN");
            a.put("author", u.userName);
            a.put("status", 0); // 0 waiting, 1 approved, 2 refused, 3 cancelled
            a.put("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            routes.applications.add(a);
            return ok("");
        });
        s.route("/app/getshs", r -> { // the join requests waiting for this admin
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : routes.applications)
                if ((Integer) a.get("status") == 0 && routes.byId((Integer) a.get("comId")).adminId == r.num("userId", 0)) list.add(a);
            return ok(list);
        });
        s.route("/app/result", r -> {
            Map<String, Object> a = routes.application(r.num("id", 0));
            int result = r.num("result", 0);
            if (a == null || (Integer) a.get("status") != 0) return error(r.msg("申请不存在", "No such request"));
            if (routes.byId((Integer) a.get("comId")).adminId != r.num("userId", 0)) return error(r.msg("无权审批", "Not allowed"));
            if (result != 1 && result != 2) return error("result must be 1 or 2");
            a.put("status", result);
            Store.User applicant = st.byId((Integer) a.get("userId"));
            applicant.companys.clear();
            if (result == 1) applicant.companys.add(routes.byId((Integer) a.get("comId")).member(0));
            return ok("");
        });
        s.route("/app/getapplys", r -> { // this user's own requests
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : routes.applications) if (a.get("userId").equals(r.num("userId", 0))) list.add(a);
            return ok(list);
        });
        s.route("/app/cancelJoinApply", r -> {
            Map<String, Object> a = routes.application(r.num("appId", 0));
            Store.User u = st.byId(r.num("userId", 0));
            if (a == null || u == null || !a.get("userId").equals(u.id) || (Integer) a.get("status") != 0)
                return error(r.msg("申请不存在", "No such request"));
            a.put("status", 3);
            u.companys.clear();
            return ok("");
        });
        s.route("/app/leaveCompany", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null || u.companys.isEmpty()) return error(r.msg("您未加入机构", "You are in no company"));
            if (routes.byId((Integer) u.companys.get(0).get("comId")).adminId == u.id) return error(r.msg("管理员不能退出机构", "The admin can't leave the company"));
            u.companys.clear();
            return ok("");
        });

        // ---- resumes (at most five per user) ----
        s.route("/app/newCV", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            List<Map<String, Object>> mine = routes.cvs.computeIfAbsent(u.id, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            String cvId = r.str("cvId");
            Map<String, Object> cv = cvId == null || cvId.isEmpty() ? null : routes.cv(u.id, r.num("cvId", 0));
            if (cv == null) {
                if (cvId != null && !cvId.isEmpty()) return error(r.msg("简历不存在", "No such resume"));
                if (mine.size() >= 5) return error(r.msg("最多5份简历", "Five resumes at most"));
                cv = new LinkedHashMap<>();
                cv.put("id", ++routes.lastCvId);
                cv.put("isPublic", 0);
                for (String list : CV_LISTS) cv.put(list, new ArrayList<>());
                mine.add(cv);
            }
            for (String k : CV_FIELDS) if (r.json.containsKey(k)) cv.put(k, r.json.get(k));
            cv.put("time", java.time.LocalDate.now().toString());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cvId", cv.get("id"));
            return ok(m);
        });
        s.route("/app/getCVList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> cv : routes.cvs.getOrDefault(r.num("userId", 0), new ArrayList<>())) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : new String[]{"id", "name", "isPublic", "time"}) row.put(k, cv.get(k));
                row.put("level", level(cv));
                list.add(row);
            }
            return ok(list);
        });
        s.route("/app/getCVDetail", r -> {
            Map<String, Object> cv = routes.cv(r.num("userId", 0), r.num("cvId", 0));
            if (cv == null) return error(r.msg("简历不存在", "No such resume"));
            Map<String, Object> d = new LinkedHashMap<>(cv);
            d.put("title", cv.get("name") + r.msg("的简历", "'s resume"));
            d.put("level", level(cv));
            d.put("age", yearsSince(cv.get("birthday")));
            d.put("seniority", yearsSince(cv.get("beginWorkYear")));
            return ok(d);
        });
        s.route("/app/setCVPublish", r -> {
            Map<String, Object> cv = routes.cv(r.num("userId", 0), r.num("cvId", 0));
            if (cv == null) return error(r.msg("简历不存在", "No such resume"));
            cv.put("isPublic", r.num("type", 0) == 1 ? 1 : 0);
            return ok("");
        });
        s.route("/app/deleteVC", r -> { // type 1 a whole resume, 2..7 an entry of a section (see CV_SECTIONS)
            int userId = r.num("userId", 0), type = r.num("type", 0);
            if (type == 1) {
                Map<String, Object> cv = routes.cv(userId, r.num("id", 0));
                if (cv == null) return error(r.msg("简历不存在", "No such resume"));
                routes.cvs.get(userId).remove(cv);
                return ok("");
            }
            for (String[] sec : CV_SECTIONS)
                if (sec[3].equals(String.valueOf(type)))
                    for (Map<String, Object> cv : routes.cvs.getOrDefault(userId, new ArrayList<>()))
                        if (((List<?>) cv.get(sec[2])).removeIf(e -> ((Map<?, ?>) e).get("id").equals(r.num("id", 0)))) return ok("");
            return error(r.msg("记录不存在", "No such entry"));
        });
        // the sections: editor path, list path, list name, delete type, the two dates joined into one field
        for (String[] sec : CV_SECTIONS) {
            s.route(sec[0], r -> {
                Map<String, Object> cv = routes.cv(r.num("userId", 0), r.num("cvId", 0));
                if (cv == null) return error(r.msg("简历不存在", "No such resume"));
                @SuppressWarnings("unchecked") List<Map<String, Object>> entries = (List<Map<String, Object>>) cv.get(sec[2]);
                Map<String, Object> e = null;
                for (Map<String, Object> x : entries) if (x.get("id").equals(r.num("id", -1))) e = x;
                if (e == null) {
                    if (r.str("id") != null && !r.str("id").isEmpty()) return error(r.msg("记录不存在", "No such entry"));
                    e = new LinkedHashMap<>();
                    e.put("id", ++routes.lastCvId);
                    entries.add(e);
                }
                for (Map.Entry<String, Object> f : r.json.entrySet())
                    if (!java.util.Arrays.asList("id", "userId", "cvId", "version", "deviceType", "language").contains(f.getKey())) e.put(f.getKey(), f.getValue());
                if (e.containsKey("language2")) e.put("language", e.get("language2")); // the language entry's name
                if (sec.length > 4) {
                    String to = r.str(sec[4] + "2");
                    e.put(sec[4], r.str(sec[4] + "1") + "-" + (to == null ? "" : to)); // as the editors split it again
                }
                return ok("");
            });
            s.route(sec[1], r -> {
                Map<String, Object> cv = routes.cv(r.num("userId", 0), r.num("cvId", 0));
                return cv == null ? error(r.msg("简历不存在", "No such resume")) : ok(cv.get(sec[2]));
            });
        }

        // ---- feedback (JSON, or multipart with a photo) ----
        s.route("/app/sendFeedback", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            String text = r.str("feedback");
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            if (text == null || text.isEmpty()) return error(r.msg("请输入反馈内容", "Please write your feedback"));
            routes.feedbacks.add(u.userName + ": " + text + (r.files.isEmpty() ? "" : " [photo]"));
            return ok("");
        });

        // ---- money: the cash balance grows only by recharge, which is never paid here ----
        s.route("/app/getCashBalance", r -> {
            if (st.byId(r.num("userId", 0)) == null) return error(r.msg("用户不存在", "User not found"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cash", st.cash.getOrDefault(r.num("userId", 0), java.math.BigDecimal.ZERO).setScale(2).toPlainString());
            return ok(m);
        });
        s.route("/app/getBalanceDetail", r -> { // the changes of the cash balance, ten a page
            if (st.byId(r.num("userId", 0)) == null) return error(r.msg("用户不存在", "User not found"));
            List<Map<String, Object>> all = routes.cashLedger.getOrDefault(r.num("userId", 0), new ArrayList<>());
            int from = Math.min(all.size(), Math.max(0, r.num("page", 0)) * 10);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("expense", new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10))));
            return ok(m);
        });
        routes.registerPayments(s, st);
        routes.registerPartners(s, st);
        routes.registerFiles(s, st);

        // ---- partner application (reviewed by the platform) ----
        s.route("/app/partnerSave", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            for (String k : new String[]{"name", "phone", "email", "city"})
                if (r.str(k) == null || r.str(k).isEmpty()) return error(r.msg("请填写完整信息", "Please fill in every field"));
            if (routes.partners.containsKey(u.id)) return error(r.msg("您已提交过申请", "You have applied already"));
            Map<String, Object> a = new LinkedHashMap<>();
            for (String k : new String[]{"name", "phone", "email", "city", "inviterPhone"}) a.put(k, r.str(k));
            routes.partners.put(u.id, a);
            Store.setPartnerState(u, 0);
            return ok("");
        });

        // ---- real-name authentication: submitted (status 2), then reviewed by the platform (1) ----
        s.route("/app/queryAuthStatus", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            Map<String, Object> a = routes.auths.get(u.id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("realname", a == null ? "" : a.get("realname"));
            m.put("cardId", a == null ? "" : a.get("cardId"));
            m.put("status", u.isAuth == 1 ? 1 : a == null ? 0 : 2);
            return ok(m);
        });
        s.route("/app/realNameAuth", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            String name = r.str("realname"), card = r.str("cardId");
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            if (u.isAuth == 1) return error(r.msg("已实名认证", "Already authenticated"));
            if (name == null || name.isEmpty() || card == null || !card.matches("\\d{17}[\\dXx]"))
                return error(r.msg("请填写正确的姓名和身份证号", "Please enter your real name and a valid ID card number"));
            Map<String, Object> a = routes.auths.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
            a.put("realname", name);
            a.put("cardId", card);
            return ok("");
        });
        s.route("/app/upCardId", r -> { // photos of both sides of the ID card
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            if (r.files.isEmpty()) return error(r.msg("请选择照片", "Please choose the photos"));
            routes.auths.computeIfAbsent(u.id, k -> new LinkedHashMap<>()).put("photos", r.files.size());
            return ok("");
        });

        // ---- phone and email addresses ----
        s.route("/app/bindingPhone", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            String phone = r.str("phone");
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            if (st.byPhone(phone) != null) return error(r.msg("该手机号已注册", "This phone number is already registered"));
            if (!st.useVerified(phone, "bind")) return error(r.msg("请先验证手机号", "Please verify the phone number first"));
            u.phone = phone;
            return ok("");
        });
        s.route("/app/addemail", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            String email = r.str("email");
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            if (email == null || !email.matches("[^@\\s:]+@[^@\\s:]+\\.[^@\\s:]+")) return error(r.msg("邮箱格式不正确", "Invalid email address"));
            if (st.byEmail(email) != null || st.byOtherEmail(email) != null) return error(r.msg("该邮箱已被使用", "This email is already in use"));
            u.otherEmails.put(email.toLowerCase(), false);
            st.issueCode(email); // the activation mail
            return ok("");
        });
        s.route("/app/sendActiveEmail", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            String email = address(r.str("email"));
            if (u == null || !Boolean.FALSE.equals(u.otherEmails.get(email))) return error(r.msg("该邮箱无需激活", "This email needs no activation"));
            st.issueCode(email);
            return ok("");
        });
        // the app sends the stored "address:status" entry as email; the action comes back for its local update
        s.route("/app/toggleemail", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            String email = address(r.str("email")), action = r.str("action");
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            boolean isMain = u.email != null && u.email.equalsIgnoreCase(email);
            if (!isMain && !u.otherEmails.containsKey(email)) return error(r.msg("邮箱不存在", "No such email"));
            if ("primary".equals(action)) {
                if (!isMain) {
                    if (!u.otherEmails.get(email)) return error(r.msg("邮箱尚未激活", "Please activate this email first"));
                    u.otherEmails.remove(email);
                    if (u.email != null && u.emailActive) u.otherEmails.put(u.email.toLowerCase(), true);
                    u.email = email;
                    u.emailActive = true;
                }
            } else if ("remove".equals(action)) {
                if (isMain) return error(r.msg("不能删除主邮箱", "The main email can't be removed"));
                u.otherEmails.remove(email);
            } else {
                return error("unknown action: " + action);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("action", action);
            return ok(m);
        });
    }

    // ---- payments: orders are made, but no payment ever reaches this server, so they stay unpaid ----

    /** Top-up (type 1) and withdrawal (type 2) minimums in cash units, with the rule shown under them. */
    static final String[][] LIMITS = {{"1", "10", "充值金额不低于10，且为10的整数倍", "At least 10, in multiples of 10"},
            {"2", "50", "提现金额不低于50，且为10的整数倍，平台审核后转账", "At least 50, in multiples of 10; paid after the platform's review"}};
    private final List<Map<String, Object>> orders = new java.util.concurrent.CopyOnWriteArrayList<>(); // top-up and recharge orders
    private final List<Map<String, Object>> withdrawals = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<Integer, List<Map<String, Object>>> cashLedger = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<Integer, List<Map<String, Object>>> unclaimed = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<Integer, byte[]> avatars = new java.util.concurrent.ConcurrentHashMap<>();

    private Map<String, Object> order(String kind, Store.User u, String amount, String code) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", orders.size() + 1);
        o.put("orderCode", code + (orders.size() + 1));
        o.put("kind", kind);
        o.put("userId", u.id);
        o.put("cash", amount);
        o.put("paid", false);
        o.put("time", now());
        orders.add(o);
        return o;
    }

    private Map<String, Object> order(Store.User u, String key, Object value) {
        for (Map<String, Object> o : orders) if (o.get("userId").equals(u.id) && String.valueOf(o.get(key)).equals(String.valueOf(value))) return o;
        return null;
    }

    /** Bean cash waiting for withdrawal (pending applications). */
    private int pended(Store.User u) {
        int n = 0;
        for (Map<String, Object> w : withdrawals) if (w.get("userId").equals(u.id) && "pending".equals(w.get("status"))) n += (Integer) w.get("beanCash");
        return n;
    }

    Map<String, Object> beanCashInfo(Store.User u) {
        int open = 0;
        for (Map<String, Object> c : unclaimed.getOrDefault(u.id, new ArrayList<>())) if ((Integer) c.get("status") == 0) open += (Integer) c.get("amount");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("balance", u.pointsA);
        m.put("pended", pended(u));
        m.put("unclaimed", open);
        return m;
    }

    private void registerPayments(StubServer s, Store st) {
        s.route("/app/valueLimitation", r -> {
            for (String[] l : LIMITS) if (l[0].equals(r.str("type"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cash", l[1]);
                m.put("describe", r.msg(l[2], l[3]));
                return ok(m);
            }
            return error("unknown type: " + r.str("type"));
        });
        // top up bean cash: an order for WeChat Pay (or Alipay), whose payment never arrives
        s.route("/app/topupOrder", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            int cash = r.num("cash", 0);
            if (cash < Integer.parseInt(LIMITS[0][1]) || cash % 10 != 0) return error(r.msg(LIMITS[0][2], LIMITS[0][3]));
            Map<String, Object> o = order("topup", u, String.valueOf(cash), "TU");
            Map<String, Object> m = payRequest(o);
            m.put("topupOrderId", o.get("id"));
            return ok(m);
        });
        // the app reports the result; only the payment service's notice could mark the order paid
        s.route("/app/topup", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            Map<String, Object> o = u == null ? null : order(u, "id", r.num("topupOrderId", 0));
            if (o == null || !"topup".equals(o.get("kind"))) return error(r.msg("订单不存在", "Order not found"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isPay", (Boolean) o.get("paid") ? 1 : 0);
            m.put("balance", u.pointsA);
            return ok(m);
        });
        // withdraw bean cash to Alipay: recorded for the platform, which pays by hand (never, here)
        s.route("/app/applyCash", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            int cash = r.num("cash", 0), beans = cash * 100;
            if (cash < Integer.parseInt(LIMITS[1][1]) || cash % 10 != 0) return error(r.msg(LIMITS[1][2], LIMITS[1][3]));
            if (r.str("alipayAccount") == null || r.str("alipayAccount").isEmpty()) return error(r.msg("请输入支付宝账号", "Please enter the Alipay account"));
            if (beans > u.pointsA - pended(u)) return error(r.msg("化学币余额不足", "Not enough bean cash"));
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("userId", u.id);
            w.put("cash", cash);
            w.put("beanCash", beans);
            w.put("alipayAccount", r.str("alipayAccount"));
            w.put("status", "pending");
            w.put("time", now());
            withdrawals.add(w);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("balance", u.pointsA); // unchanged until the platform pays
            return ok(m);
        });
        // recharge the cash account (WeChat Pay): the order stays unpaid, the balance unchanged
        s.route("/app/createYueOrder", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            java.math.BigDecimal cash;
            try {
                cash = new java.math.BigDecimal(r.str("cash")).setScale(2, java.math.RoundingMode.DOWN);
            } catch (RuntimeException e) {
                return error(r.msg("请输入金额", "Please enter the amount"));
            }
            if (cash.signum() <= 0) return error(r.msg("请输入金额", "Please enter the amount"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderCode", order("recharge", u, cash.toPlainString(), "CZ").get("orderCode"));
            return ok(m);
        });
        s.route("/app/chargeBalance", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            Map<String, Object> o = u == null ? null : order(u, "orderCode", r.str("orderCode"));
            if (o == null || !"recharge".equals(o.get("kind"))) return error(r.msg("订单不存在", "Order not found"));
            return error(r.msg("订单未支付", "The order is not paid"));
        });
        // bean cash given to the user that waits to be claimed; claiming moves it to the balance
        s.route("/app/getUnclaimedBeanCash", r -> {
            List<Map<String, Object>> all = unclaimed.getOrDefault(r.num("userId", 0), new ArrayList<>());
            int from = Math.min(all.size(), Math.max(0, r.num("page", 0)) * 10);
            return ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10))));
        });
        s.route("/app/claimBeanCash", r -> { // one row by id, or every open row
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            int claimed = 0;
            for (Map<String, Object> c : unclaimed.getOrDefault(u.id, new ArrayList<>())) {
                if ((Integer) c.get("status") != 0 || r.str("id") != null && !c.get("id").equals(r.num("id", 0))) continue;
                c.put("status", 1);
                u.pointsA += (Integer) c.get("amount");
                history(u, "a", "+" + c.get("amount"), r.msg("领取化学币", "Bean cash claimed"));
                claimed++;
            }
            return claimed == 0 ? error(r.msg("没有可领取的化学币", "Nothing to claim")) : ok(beanCashInfo(u));
        });
    }

    /** What the app hands to WeChat Pay for an order: a prepay request only (no merchant here). */
    private static Map<String, Object> payRequest(Map<String, Object> o) {
        // WeChat Pay's app payment needs a prepayid issued by its unified order, plus a filled
        // appid, partnerid and sign. Here those three are empty, and the prepayid is only built
        // from the order code, so the WeChat SDK cannot complete a payment with this request.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appid", "");
        m.put("partnerid", "");
        m.put("prepayid", "prepay-" + o.get("orderCode"));
        m.put("package", "Sign=WXPay");
        m.put("noncestr", "" + System.nanoTime());
        m.put("timestamp", "" + System.currentTimeMillis() / 1000);
        m.put("sign", "");
        return m;
    }

    /** WeChat Pay's prepay request for a recharge order of the caller (the /app/getWXPayData of a recharge), error if none. */
    static StubServer.Reply rechargePay(StubServer s, StubServer.Req r) {
        Store.User u = s.store.byId(r.num("userId", 0));
        Map<String, Object> o = u == null ? null : BY_SERVER.get(s).order(u, "orderCode", r.str("orderCode"));
        return o == null || !"recharge".equals(o.get("kind")) ? error(r.msg("订单不存在", "Order not found")) : ok(payRequest(o));
    }

    /** The orders of this account (topup or recharge: orderCode, cash, paid), for the platform (and tests). */
    public static List<Map<String, Object>> orders(StubServer s, String login) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : BY_SERVER.get(s).orders) if (o.get("userId").equals(s.store.find(login).id)) out.add(o);
        return out;
    }

    /** The withdrawal applications of this account (cash, beanCash, alipayAccount, status pending), for the platform. */
    public static List<Map<String, Object>> withdrawals(StubServer s, String login) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : BY_SERVER.get(s).withdrawals) if (w.get("userId").equals(s.store.find(login).id)) out.add(w);
        return out;
    }

    /** The platform gives bean cash (an award, from 0) that waits in the account until the user claims it. */
    public static void giveBeanCash(StubServer s, String login, int amount) {
        MineRoutes routes = BY_SERVER.get(s);
        List<Map<String, Object>> list = routes.unclaimed.computeIfAbsent(s.store.find(login).id, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", routes.unclaimed.values().stream().mapToInt(List::size).sum() + 1);
        c.put("amount", amount);
        c.put("from", 0);
        c.put("status", 0);
        c.put("time", now());
        list.add(0, c);
    }

    // ---- partners: approved by the platform; their earnings are commissions on their agents' paid orders ----

    private final Map<Integer, List<Map<String, Object>>> earnings = new java.util.concurrent.ConcurrentHashMap<>(); // EarningBean rows + agentId
    private final List<Map<String, Object>> takeCash = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The agents of a partner: applicants who named the partner's phone as their inviter. */
    private List<Map<String, Object>> agents(Store st, Store.User partner) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Integer, Map<String, Object>> e : partners.entrySet()) {
            Store.User a = st.byId(e.getKey());
            if (a == null || partner.phone == null || !partner.phone.equals(e.getValue().get("inviterPhone"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", e.getValue().get("name"));
            m.put("agentIdl", a.id);
            m.put("iconUrl", a.photo);
            out.add(m);
        }
        return out;
    }

    /** Profits not yet taken: the earned profits less what take-cash requests hold. */
    private java.math.BigDecimal canCarry(int userId) {
        java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
        for (Map<String, Object> e : earnings.getOrDefault(userId, new ArrayList<>())) sum = sum.add(new java.math.BigDecimal((String) e.get("profits")));
        for (Map<String, Object> t : takeCash) if (t.get("userId").equals(userId)) sum = sum.subtract((java.math.BigDecimal) t.get("cash"));
        return sum.setScale(2);
    }

    /** Earnings of one partner, of one agent if agentId > 0, of one month if time (yyyyMM) is given: ListBaseRes. */
    private Map<String, Object> earningsPage(StubServer.Req r, int userId, int agentId) {
        List<Map<String, Object>> all = new ArrayList<>();
        String month = r.str("time") == null ? "" : r.str("time");
        for (Map<String, Object> e : earnings.getOrDefault(userId, new ArrayList<>()))
            if ((agentId <= 0 || e.get("agentId").equals(agentId)) && ((String) e.get("orederTime")).replace("-", "").startsWith(month)) all.add(e);
        int size = Math.max(1, r.num("pageSize", 10)), from = Math.min(all.size(), Math.max(0, r.num("pageNum", 0)) * size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        m.put("totalPage", (all.size() + size - 1) / size);
        m.put("end", from + size >= all.size() ? 1 : 0);
        return m;
    }

    private void registerPartners(StubServer s, Store st) {
        s.route("/app/getMyEarnings", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null || !Store.isPartner(u)) return error(r.msg("您还不是合伙人", "You are not a partner"));
            return ok(earningsPage(r, u.id, 0));
        });
        s.route("/app/getAgentEarnings", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null || !Store.isPartner(u)) return error(r.msg("您还不是合伙人", "You are not a partner"));
            return ok(earningsPage(r, u.id, r.num("agentId", 0)));
        });
        s.route("/app/getMyAgent", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            return u == null ? error(r.msg("用户不存在", "User not found")) : ok(agents(st, u));
        });
        s.route("/app/getEarningsDetail", r -> { // the profits per agent
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : agents(st, u)) {
                java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
                for (Map<String, Object> e : earnings.getOrDefault(u.id, new ArrayList<>()))
                    if (e.get("agentId").equals(a.get("agentIdl"))) sum = sum.add(new java.math.BigDecimal((String) e.get("profits")));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", a.get("name"));
                m.put("cash", sum.setScale(2).toPlainString());
                out.add(m);
            }
            return ok(out);
        });
        s.route("/app/myCanCarry", r -> {
            if (st.byId(r.num("userId", 0)) == null) return error(r.msg("用户不存在", "User not found"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cash", canCarry(r.num("userId", 0)).toPlainString());
            return ok(m);
        });
        // take the profits to the cash balance: recorded for the platform, nothing is paid here
        s.route("/app/partnerTakecash", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null || !Store.isPartner(u)) return error(r.msg("您还不是合伙人", "You are not a partner"));
            java.math.BigDecimal cash = canCarry(u.id);
            if (cash.signum() <= 0) return error(r.msg("没有可提现的收益", "No earnings to take"));
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("userId", u.id);
            t.put("cash", cash);
            t.put("status", "pending");
            t.put("time", now());
            takeCash.add(t);
            for (Map<String, Object> e : earnings.get(u.id)) e.put("balance", true); // shown as taken
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cash", cash.toPlainString());
            return ok(m);
        });
    }

    /** The platform's review of a partner application (done on the web, no app screen): the applicant becomes a partner. */
    public static void approvePartner(StubServer s, String login) {
        Store.User u = s.store.find(login);
        if (BY_SERVER.get(s).partners.containsKey(u.id)) Store.setPartnerState(u, 1);
    }

    /** The platform records an earning of this partner: the profits on a finished order of the agent (agentLogin). */
    public static void addEarning(StubServer s, String login, String agentLogin, String orderCode, String orderAmount, String profits) {
        MineRoutes routes = BY_SERVER.get(s);
        Store.User a = s.store.find(agentLogin);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("orderStatus", 4);
        e.put("name", routes.partners.containsKey(a.id) ? routes.partners.get(a.id).get("name") : a.userName);
        e.put("orderAmount", orderAmount);
        e.put("orderCode", orderCode);
        e.put("orederTime", now());
        e.put("profits", profits);
        e.put("balance", false);
        e.put("agentId", a.id);
        routes.earnings.computeIfAbsent(s.store.find(login).id, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, e);
    }

    /** The take-cash requests of this partner (cash, status pending), for the platform. */
    public static List<Map<String, Object>> takeCashRequests(StubServer s, String login) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : BY_SERVER.get(s).takeCash) if (t.get("userId").equals(s.store.find(login).id)) out.add(t);
        return out;
    }

    // ---- instrument software, instrument logs, resume photos ----

    /** The instrument software the maker publishes, per instrument type: type, version, package name. */
    static final String[][] SOFTWARE = {{"1", "2.3.1", "sepabean_1_2.3.1.zip"}, {"2", "1.8.0", "sepabean_2_1.8.0.zip"},
            {"3", "3.2.0", "sepabean_3_3.2.0.zip"}, {"4", "1.6.2", "sepabean_4_1.6.2.zip"}, {"5", "2.0.3", "sepabean_5_2.0.3.zip"},
            {"6", "2.0.3", "sepabean_6_2.0.3.zip"}, {"7", "1.2.4", "sepabean_7_1.2.4.zip"}, {"8", "3.2.0", "sepabean_8_3.2.0.zip"}};
    private final Map<String, Integer> serials = new java.util.concurrent.ConcurrentHashMap<>(); // serial number -> instrument type
    private final List<Map<String, Object>> spbLogs = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<Integer, byte[]> cvImages = new java.util.concurrent.ConcurrentHashMap<>();

    private static String[] software(String type) {
        for (String[] sw : SOFTWARE) if (sw[0].equals(type)) return sw;
        return null;
    }

    private void registerFiles(StubServer s, Store st) {
        s.route("/app/getMachineInfo", r -> {
            Integer type = serials.get(r.str("number") == null ? "" : r.str("number").toUpperCase());
            if (type == null) return error(r.msg("没有找到该序列号的仪器", "No instrument with this serial number"));
            Map<String, Object> machine = new LinkedHashMap<>();
            machine.put("number", r.str("number"));
            machine.put("deviceType", type);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("machine", machine);
            return ok(m);
        });
        // the retrofit DevicesSoftResponse (BaseResponse + data: ResultForUpdateSoft), a form post
        s.route("/app/checkSoftwareUpdate", r -> {
            String[] sw = software(r.str("instrumentType"));
            if (sw == null) return fail(r.msg("该仪器类型没有软件", "No software for this instrument type"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("deviceType", sw[0]);
            d.put("deviceNO", r.str("instrumentNo"));
            d.put("instrumentVersion", sw[1]);
            d.put("instrumentURL", s.getBaseUrl() + "/app/softwarePackage/" + sw[2]);
            d.put("instrumentForceUpdate", sw[1].equals(r.str("instrumentVersion")) ? 0 : 4); // 4: ask before downloading
            d.put("updateDescription", r.msg("仪器软件 ", "Instrument software ") + sw[1]);
            d.put("clientVersion", r.str("clientVersion"));
            Map<String, Object> m = reply();
            m.put("data", d);
            return raw(m);
        });
        for (String[] sw : SOFTWARE) s.route("/app/softwarePackage/" + sw[2], r -> file(softwareZip(sw))); // the package's own name ends its address
        // zipped instrument logs (multipart "file") with the reason the user gave
        s.route("/app/uploadSpbLogs", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            byte[] zip = r.files.get("file");
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            if (zip == null || zip.length == 0) return error(r.msg("请选择文件", "Please choose a file"));
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("userId", u.id);
            for (String k : new String[]{"uuid", "reason", "size"}) log.put(k, r.str(k));
            log.put("bytes", zip.length);
            spbLogs.add(log);
            return ok("");
        });
        s.route("/app/upLoadCVImage", r -> {
            Map<String, Object> cv = cv(r.num("userId", 0), r.num("cvId", 0));
            byte[] image = r.files.get("image");
            if (cv == null) return error(r.msg("简历不存在", "No such resume"));
            if (image == null || image.length == 0) return error(r.msg("请选择图片", "Please choose an image"));
            cvImages.put((Integer) cv.get("id"), image);
            cv.put("img", s.getBaseUrl() + "/app/cvImage?cvId=" + cv.get("id") + "&v=" + image.length + "-" + java.util.Arrays.hashCode(image));
            return ok("");
        });
        s.route("/app/cvPaper", r -> {
            byte[] paper = papers.get(r.str("file"));
            return paper == null ? error("no such paper") : file(paper);
        });
        s.route("/app/cvImage", r -> {
            byte[] image = cvImages.get(r.num("cvId", 0));
            return image == null ? error("no image") : file(image);
        });
    }

    private final Map<String, byte[]> papers = new java.util.concurrent.ConcurrentHashMap<>();

    /** A paper attached to a resume on the web site (the app only shows and downloads them): published 1 shows its name. */
    public static void addPaper(StubServer s, String login, int cvId, String fileName, String description, byte[] content) {
        MineRoutes routes = BY_SERVER.get(s);
        String key = cvId + "/" + fileName;
        routes.papers.put(key, content);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("fileName", fileName);
        p.put("fileUrl", s.getBaseUrl() + "/app/cvPaper?file=" + java.net.URLEncoder.encode(key, java.nio.charset.StandardCharsets.UTF_8));
        p.put("published", 1);
        p.put("thesesDescription", description);
        @SuppressWarnings("unchecked") List<Map<String, Object>> list = (List<Map<String, Object>>) routes.cv(s.store.find(login).id, cvId).get("paper");
        list.add(p);
    }

    /** The maker registers an instrument's serial number with its type (no app screen). */
    public static void registerInstrument(StubServer s, String serial, int type) {
        BY_SERVER.get(s).serials.put(serial.toUpperCase(), type);
    }

    /** The instrument logs uploaded by this account (uuid, reason, size, bytes), for the maker's support. */
    public static List<Map<String, Object>> spbLogs(StubServer s, String login) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : BY_SERVER.get(s).spbLogs) if (l.get("userId").equals(s.store.find(login).id)) out.add(l);
        return out;
    }

    /** A package of the instrument software: its version file and the update script the app sends along. */
    private static byte[] softwareZip(String[] sw) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            zip.write(("type=" + sw[0] + "\nversion=" + sw[1] + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A file sent as it is, its type from its first bytes (PNG, JPEG, ZIP, else binary). */
    static StubServer.Reply file(byte[] data) {
        StubServer.Reply r = new StubServer.Reply(200, "");
        r.bytes = data;
        boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        boolean jpeg = data.length > 1 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
        r.type = png ? "image/png" : jpeg ? "image/jpeg" : data.length > 1 && data[0] == 'P' && data[1] == 'K' ? "application/zip" : "application/octet-stream";
        return r;
    }

    /** A QR code of the text as a PNG image (zxing core), 8 pixels a module with a quiet zone. */
    static byte[] qrPng(String text) throws Exception {
        com.google.zxing.common.BitMatrix bits = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0);
        int scale = 8, margin = 4, size = (bits.getWidth() + 2 * margin) * scale;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                int mx = x / scale - margin, my = y / scale - margin;
                boolean dark = mx >= 0 && my >= 0 && mx < bits.getWidth() && my < bits.getHeight() && bits.get(mx, my);
                img.setRGB(x, y, dark ? 0x000000 : 0xffffff);
            }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    private static final Map<StubServer, MineRoutes> BY_SERVER = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    static final int SIGN_BEANS = 1;
    private final List<String> feedbacks = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The feedback received so far ("user: text [photo]"), for the people who read it (and tests). */
    public static List<String> feedbacks(StubServer s) {
        return BY_SERVER.get(s).feedbacks;
    }

    private final Map<Integer, Map<String, Object>> partners = new java.util.concurrent.ConcurrentHashMap<>();

    /** The partner application of this account waiting for the platform's review, null if none. */
    public static Map<String, Object> partnerApplication(StubServer s, String login) {
        return BY_SERVER.get(s).partners.get(s.store.find(login).id);
    }

    private final Map<Integer, Map<String, Object>> auths = new java.util.concurrent.ConcurrentHashMap<>();

    /** The platform's review of a submitted real-name authentication (no app screen): accepted, the name becomes the account's real name. */
    public static void acceptAuthentication(StubServer s, String login) {
        Store.User u = s.store.find(login);
        u.realName = (String) BY_SERVER.get(s).auths.get(u.id).get("realname");
        u.isAuth = 1;
    }

    static final String[] CV_FIELDS = {"name", "gender", "birthday", "phone", "beginWorkYear", "location", "email", "findWorkState",
            "homePage", "marriageState", "nature", "type", "workPlace", "salary", "introduction"};
    static final String[] CV_LISTS = {"workexperience", "edubackground", "projectexp", "train", "language", "cert", "paper"};
    static final String[][] CV_SECTIONS = {
            {"/app/editCVWorkExp", "/app/getCVWorkExperience", "workexperience", "2", "workTime"},
            {"/app/editCVEducation", "/app/getCVEducation", "edubackground", "3", "studyTime"},
            {"/app/editCVProject", "/app/getCVProjectExperience", "projectexp", "4", "projectTime"},
            {"/app/editCVLanguage", "/app/getCVLanguage", "language", "5"},
            {"/app/editCVCert", "/app/getCVCertification", "cert", "6"},
            {"/app/editCVTrain", "/app/getCVTraining", "train", "7", "trainingTime"}};
    private final Map<Integer, List<Map<String, Object>>> cvs = new java.util.concurrent.ConcurrentHashMap<>();
    private int lastCvId;

    Map<String, Object> cv(int userId, int id) {
        for (Map<String, Object> cv : cvs.getOrDefault(userId, new ArrayList<>())) if (cv.get("id").equals(id)) return cv;
        return null;
    }

    /** How complete a resume is, in percent: its filled fields and its non-empty sections. */
    @SuppressWarnings("rawtypes")
    static int level(Map<String, Object> cv) {
        int have = 0;
        for (String k : CV_FIELDS) if (cv.get(k) != null && !cv.get(k).toString().isEmpty()) have++;
        for (String k : CV_LISTS) if (!((List) cv.get(k)).isEmpty()) have++;
        return have * 100 / (CV_FIELDS.length + CV_LISTS.length);
    }

    /** Whole years from a date or year ("1990-5-1", "2012") until now; "" if unreadable. */
    static String yearsSince(Object date) {
        try {
            String[] p = String.valueOf(date).split("\\D+");
            java.time.LocalDate from = java.time.LocalDate.of(Integer.parseInt(p[0]), p.length > 1 ? Integer.parseInt(p[1]) : 1, p.length > 2 ? Integer.parseInt(p[2]) : 1);
            return String.valueOf(java.time.Period.between(from, java.time.LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }
    private final List<Co> companies = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> applications = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A company: applied for by its admin, usable once the platform audited it. */
    static class Co {
        int id;
        String name;
        int adminId;
        boolean audited;
        String applicant;

        Map<String, Object> member(int status) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("comId", id);
            m.put("comName", name);
            if (status >= 0) m.put("status", status);
            return m;
        }
    }

    Co company(String name) {
        for (Co c : companies) if (c.name.equalsIgnoreCase(name == null ? "" : name.trim())) return c;
        return null;
    }

    Co byId(int id) {
        for (Co c : companies) if (c.id == id) return c;
        return null;
    }

    Map<String, Object> application(int id) {
        for (Map<String, Object> a : applications) if (a.get("id").equals(id)) return a;
        return null;
    }

    /** The platform's audit of a company application (done on the web, no app screen): the applicant becomes its admin. */
    public static void auditCompany(StubServer s, String name) {
        Co c = BY_SERVER.get(s).company(name);
        c.audited = true;
        Store.User admin = s.store.byId(c.adminId);
        admin.companys.clear();
        admin.companys.add(c.member(0));
        admin.approval = true;
    }
    private final Map<Store.User, List<Map<String, Object>>> histories = new java.util.concurrent.ConcurrentHashMap<>();

    /** A points history entry (newest first) of the user; kind a = bean cash, b = carbon points, exp = CBG score. */
    void history(Store.User u, String kind, String amount, String event) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("amount", amount);
        e.put("event", event);
        e.put("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        e.put("kind", kind);
        histories.computeIfAbsent(u, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, e);
    }

    /** Page "page" (from 0) of ten entries. */
    private StubServer.Reply page(Store st, StubServer.Req r, String kind) {
        Store.User u = st.byId(r.num("userId", 0));
        if (u == null) return error(r.msg("用户不存在", "User not found"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> e : histories.getOrDefault(u, new ArrayList<>())) if (kind.equals(e.get("kind"))) all.add(e);
        int from = Math.min(all.size(), Math.max(0, r.num("page", 0)) * 10);
        return ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10))));
    }

    private static int streak(java.util.TreeSet<java.time.LocalDate> days, java.time.LocalDate today) {
        java.time.LocalDate d = days.contains(today) ? today : today.minusDays(1);
        int n = 0;
        while (days.contains(d.minusDays(n))) n++;
        return n;
    }

    /** The envelope of the retrofit replies (BaseResponse: code, success, errorMsg, msg). */
    private static Map<String, Object> reply() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("success", true);
        return m;
    }

    private static StubServer.Reply fail(String msg) {
        Map<String, Object> m = reply();
        m.put("code", 400);
        m.put("success", false);
        m.put("errorMsg", msg);
        m.put("msg", msg);
        return raw(m);
    }

    /** The account as the server holds it (the fields of the user info reply), for tests; null if unknown. */
    public static Map<String, Object> account(StubServer s, String login) {
        Store.User u = s.store.find(login);
        return u == null ? null : AccountRoutes.userInfo(u);
    }

    /** The address of an "address:status" entry (or of a plain address), lower case. */
    private static String address(String entry) {
        return entry == null ? "" : entry.split(":")[0].trim().toLowerCase();
    }
}
