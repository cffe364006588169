/*
 * Stand-in for the app's backend servers (not served by any registry): the Mine tab's calls on the server's own in-memory
 * data: profile fields, avatar, password, phone and email addresses, real-name authentication, companies (apply, audit,
 * join, approve, leave), daily check-in and points histories, cash balance (never paid), resumes and their sections,
 * feedback, partner applications. The public static methods stand for the platform staff's web tools (and serve tests).
 */
package stubserver;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.raw;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MineRoutes {

    static void register(StubServer s) {
        Store st = s.store;
        MineRoutes m0 = new MineRoutes();
        BY_SERVER.put(s, m0);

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
            m0.history(u, "a", "+" + SIGN_BEANS, r.msg("每日签到", "Daily check-in"));
            Map<String, Object> m = reply();
            m.put("balance", String.valueOf(u.pointsA));
            m.put("signedDays", String.valueOf(streak(signed.get(u.id), today)));
            m.put("beanCash", String.valueOf(SIGN_BEANS));
            return raw(m);
        });
        s.route("/app/getBeanCashInfo", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("balance", u.pointsA);
            m.put("pended", 0); // withdrawals are never paid out here
            m.put("unclaimed", 0);
            // the retrofit BalanceResponse reads data.*, the RequestService callers read the envelope's data
            return ok(m);
        });
        s.route("/app/history", r -> m0.page(st, r, "b".equals(r.str("type")) ? "b" : "a"));
        s.route("/app/exphistory", r -> m0.page(st, r, "exp"));

        // ---- companies: applied for by a user, audited by the platform, joined on the admin's approval ----
        s.route("/app/isCompanyExist", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            Co c = m0.company(r.str("companyName"));
            m.put("exist", c != null && c.audited);
            return ok(m);
        });
        s.route("/app/isCompanyAudit", r -> {
            String name = r.str("companyName");
            boolean audit = false;
            for (Co c : m0.companies)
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
            if (m0.company(name) != null) return error(r.msg("该机构已存在或正在审核", "This company exists or is being audited"));
            Co c = new Co();
            c.id = m0.companies.size() + 1;
            c.name = name;
            c.adminId = u.id;
            c.applicant = r.str("applicantName") + " " + r.str("applicantPhone") + " " + r.str("applicantEmail");
            m0.companies.add(c);
            return ok("");
        });
        s.route("/app/querycom", r -> {
            String q = r.str("name") == null ? "" : r.str("name").toLowerCase();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Co c : m0.companies) if (c.audited && c.name.toLowerCase().contains(q)) found.add(c.member(-1));
            if (found.isEmpty()) return error(r.msg("没有找到该机构", "No company found"));
            return ok(found);
        });
        s.route("/app/joincom", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            Co c = m0.byId(r.num("comId", 0));
            if (u == null || c == null || !c.audited) return error(r.msg("机构不存在", "No such company"));
            if (!u.companys.isEmpty()) return error(r.msg("您已加入或申请了机构", "You already joined or applied to a company"));
            u.companys.add(c.member(1));
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", m0.applications.size() + 1);
            a.put("userId", u.id);
            a.put("comId", c.id);
            a.put("type", "JOIN");
            a.put("author", u.userName);
            a.put("status", 0); // 0 waiting, 1 approved, 2 refused, 3 cancelled
            a.put("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            m0.applications.add(a);
            return ok("");
        });
        s.route("/app/getshs", r -> { // the join requests waiting for this admin
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : m0.applications)
                if ((Integer) a.get("status") == 0 && m0.byId((Integer) a.get("comId")).adminId == r.num("userId", 0)) list.add(a);
            return ok(list);
        });
        s.route("/app/result", r -> {
            Map<String, Object> a = m0.application(r.num("id", 0));
            int result = r.num("result", 0);
            if (a == null || (Integer) a.get("status") != 0) return error(r.msg("申请不存在", "No such request"));
            if (m0.byId((Integer) a.get("comId")).adminId != r.num("userId", 0)) return error(r.msg("无权审批", "Not allowed"));
            if (result != 1 && result != 2) return error("result must be 1 or 2");
            a.put("status", result);
            Store.User applicant = st.byId((Integer) a.get("userId"));
            applicant.companys.clear();
            if (result == 1) applicant.companys.add(m0.byId((Integer) a.get("comId")).member(0));
            return ok("");
        });
        s.route("/app/getapplys", r -> { // this user's own requests
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : m0.applications) if (a.get("userId").equals(r.num("userId", 0))) list.add(a);
            return ok(list);
        });
        s.route("/app/cancelJoinApply", r -> {
            Map<String, Object> a = m0.application(r.num("appId", 0));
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
            if (m0.byId((Integer) u.companys.get(0).get("comId")).adminId == u.id) return error(r.msg("管理员不能退出机构", "The admin can't leave the company"));
            u.companys.clear();
            return ok("");
        });

        // ---- resumes (at most five per user) ----
        s.route("/app/newCV", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            List<Map<String, Object>> mine = m0.cvs.computeIfAbsent(u.id, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            String cvId = r.str("cvId");
            Map<String, Object> cv = cvId == null || cvId.isEmpty() ? null : m0.cv(u.id, r.num("cvId", 0));
            if (cv == null) {
                if (cvId != null && !cvId.isEmpty()) return error(r.msg("简历不存在", "No such resume"));
                if (mine.size() >= 5) return error(r.msg("最多5份简历", "Five resumes at most"));
                cv = new LinkedHashMap<>();
                cv.put("id", ++m0.lastCvId);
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
            for (Map<String, Object> cv : m0.cvs.getOrDefault(r.num("userId", 0), new ArrayList<>())) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : new String[]{"id", "name", "isPublic", "time"}) row.put(k, cv.get(k));
                row.put("level", level(cv));
                list.add(row);
            }
            return ok(list);
        });
        s.route("/app/getCVDetail", r -> {
            Map<String, Object> cv = m0.cv(r.num("userId", 0), r.num("cvId", 0));
            if (cv == null) return error(r.msg("简历不存在", "No such resume"));
            Map<String, Object> d = new LinkedHashMap<>(cv);
            d.put("title", cv.get("name") + r.msg("的简历", "'s resume"));
            d.put("level", level(cv));
            d.put("age", yearsSince(cv.get("birthday")));
            d.put("seniority", yearsSince(cv.get("beginWorkYear")));
            return ok(d);
        });
        s.route("/app/setCVPublish", r -> {
            Map<String, Object> cv = m0.cv(r.num("userId", 0), r.num("cvId", 0));
            if (cv == null) return error(r.msg("简历不存在", "No such resume"));
            cv.put("isPublic", r.num("type", 0) == 1 ? 1 : 0);
            return ok("");
        });
        s.route("/app/deleteVC", r -> { // type 1 a whole resume, 2..7 an entry of a section (see CV_SECTIONS)
            int userId = r.num("userId", 0), type = r.num("type", 0);
            if (type == 1) {
                Map<String, Object> cv = m0.cv(userId, r.num("id", 0));
                if (cv == null) return error(r.msg("简历不存在", "No such resume"));
                m0.cvs.get(userId).remove(cv);
                return ok("");
            }
            for (String[] sec : CV_SECTIONS)
                if (sec[3].equals(String.valueOf(type)))
                    for (Map<String, Object> cv : m0.cvs.getOrDefault(userId, new ArrayList<>()))
                        if (((List<?>) cv.get(sec[2])).removeIf(e -> ((Map<?, ?>) e).get("id").equals(r.num("id", 0)))) return ok("");
            return error(r.msg("记录不存在", "No such entry"));
        });
        // the sections: editor path, list path, list name, delete type, the two dates joined into one field
        for (String[] sec : CV_SECTIONS) {
            s.route(sec[0], r -> {
                Map<String, Object> cv = m0.cv(r.num("userId", 0), r.num("cvId", 0));
                if (cv == null) return error(r.msg("简历不存在", "No such resume"));
                @SuppressWarnings("unchecked") List<Map<String, Object>> entries = (List<Map<String, Object>>) cv.get(sec[2]);
                Map<String, Object> e = null;
                for (Map<String, Object> x : entries) if (x.get("id").equals(r.num("id", -1))) e = x;
                if (e == null) {
                    if (r.str("id") != null && !r.str("id").isEmpty()) return error(r.msg("记录不存在", "No such entry"));
                    e = new LinkedHashMap<>();
                    e.put("id", ++m0.lastCvId);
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
                Map<String, Object> cv = m0.cv(r.num("userId", 0), r.num("cvId", 0));
                return cv == null ? error(r.msg("简历不存在", "No such resume")) : ok(cv.get(sec[2]));
            });
        }

        // ---- feedback (JSON, or multipart with a photo) ----
        s.route("/app/sendFeedback", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            String text = r.str("feedback");
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            if (text == null || text.isEmpty()) return error(r.msg("请输入反馈内容", "Please write your feedback"));
            m0.feedbacks.add(u.userName + ": " + text + (r.files.isEmpty() ? "" : " [photo]"));
            return ok("");
        });

        // ---- money: the cash balance grows only by recharge, which is never paid here ----
        s.route("/app/getCashBalance", r -> {
            if (st.byId(r.num("userId", 0)) == null) return error(r.msg("用户不存在", "User not found"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cash", "0.00");
            return ok(m);
        });
        s.route("/app/getBalanceDetail", r -> {
            if (st.byId(r.num("userId", 0)) == null) return error(r.msg("用户不存在", "User not found"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("expense", new ArrayList<>());
            return ok(m);
        });

        // ---- partner application (reviewed by the platform) ----
        s.route("/app/partnerSave", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            for (String k : new String[]{"name", "phone", "email", "city"})
                if (r.str(k) == null || r.str(k).isEmpty()) return error(r.msg("请填写完整信息", "Please fill in every field"));
            if (m0.partners.containsKey(u.id)) return error(r.msg("您已提交过申请", "You have applied already"));
            Map<String, Object> a = new LinkedHashMap<>();
            for (String k : new String[]{"name", "phone", "email", "city", "inviterPhone"}) a.put(k, r.str(k));
            m0.partners.put(u.id, a);
            return ok("");
        });

        // ---- real-name authentication: submitted (status 2), then reviewed by the platform (1) ----
        s.route("/app/queryAuthStatus", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            Map<String, Object> a = m0.auths.get(u.id);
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
            Map<String, Object> a = m0.auths.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
            a.put("realname", name);
            a.put("cardId", card);
            return ok("");
        });
        s.route("/app/upCardId", r -> { // photos of both sides of the ID card
            Store.User u = st.byId(r.num("userId", 0));
            if (u == null) return error(r.msg("用户不存在", "User not found"));
            if (r.files.isEmpty()) return error(r.msg("请选择照片", "Please choose the photos"));
            m0.auths.computeIfAbsent(u.id, k -> new LinkedHashMap<>()).put("photos", r.files.size());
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
