/*
 * Stand-in for the app's backend servers (not served by any registry): the calls of the start, login,
 * registration and password-reset jobs, the terms page, the social-login links, the user info and RongCloud
 * token read after login, the home screen's first calls (news, instruments, the admin's waiting join request,
 * company members, banners) and the organization calls of CheckIsBindOrg. Also the sign-in services' own
 * servers, which can't be had here: Weibo's token and users/show, WeChat's sns access_token and userinfo.
 */
package stubserver;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.raw;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountRoutes {

    static void register(StubServer s) {
        Store st = s.store;

        // ---- codes by SMS and by mail ----
        s.route("/app/getCode", r -> {
            String phone = r.str("phone");
            if (!isPhone(phone)) return error(r.msg("手机号格式不正确", "Invalid phone number"));
            if (st.byPhone(phone) != null) return error(r.msg("该手机号已注册", "This phone number is already registered"));
            st.issueCode(phone);
            return ok("");
        });
        s.route("/app/isPhoneExist", r -> {
            String phone = r.str("phone");
            if (st.byPhone(phone) == null) return error(r.msg("该手机号未注册", "This phone number is not registered"));
            st.issueCode(phone);
            return ok("");
        });
        s.route("/app/verifyCode", r -> {
            String phone = r.str("phone");
            int type = r.num("type", 0); // 1 sign up, 2 password reset, none: bind a phone
            if (type == 2 && st.byPhone(phone) == null) return error(r.msg("该手机号未注册", "This phone number is not registered"));
            if (type != 2 && st.byPhone(phone) != null) return error(r.msg("该手机号已注册", "This phone number is already registered"));
            if (!st.checkCode(phone, r.str("code"), type == 2 ? "reset" : type == 1 ? "signup" : "bind"))
                return error(r.msg("验证码错误或已过期", "Wrong or expired verification code"));
            return ok("");
        });
        s.route("/app/sendCodeToEmail", r -> {
            String email = r.str("email");
            if (st.byEmail(email) == null) return error(r.msg("该邮箱未注册", "This email is not registered"));
            st.issueCode(email);
            return ok("");
        });
        s.route("/app/checkEmailCode", r -> {
            String email = r.str("email");
            if (st.byEmail(email) == null) return error(r.msg("该邮箱未注册", "This email is not registered"));
            if (!st.checkCode(email, r.str("code"), "reset"))
                return error(r.msg("验证码错误或已过期", "Wrong or expired verification code"));
            return ok("");
        });

        // ---- the terms and privacy page (Urls.getPrivacy, shown in a WebView; ?language=zh|en) ----
        s.route("/services/registration", r -> new StubServer.Reply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + r.msg("用户协议与隐私政策", "User agreement and privacy policy") + "</title></head><body><h1>"
                + r.msg("用户协议与隐私政策", "User agreement and privacy policy") + "</h1><p>"
                + r.msg("我们只为提供服务而收集您的账号、设备与使用信息，不会出售给第三方。",
                        "We collect your account, device and usage data only to provide the service and never sell it.")
                + "</p></body></html>"));

        // ---- registration ----
        s.route("/app/verifyInviter", r -> {
            Store.User u = st.find(r.str("inviter"));
            if (u == null) return error(r.msg("邀请人不存在", "Inviter not found"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", u.id);
            m.put("userName", u.userName);
            return ok(m);
        });
        s.route("/app/signUpPhone", r -> {
            String phone = r.str("phone");
            String bad = checkNew(st, r, phone, null, r.str("nickName"), r.str("password"));
            if (bad != null) return error(bad);
            String inviter = r.str("inviter");
            if (inviter != null && !inviter.isEmpty() && st.find(inviter) == null)
                return error(r.msg("邀请人不存在", "Inviter not found"));
            if (!st.useVerified(phone, "signup")) return error(r.msg("请先验证手机号", "Please verify the phone number first"));
            Store.User u = st.addUser(phone, null, r.str("nickName"), r.str("password"), false);
            u.inviter = inviter == null ? "" : inviter;
            return ok(idOf(u));
        });
        s.route("/app/signup", r -> {
            String email = r.str("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                return error(r.msg("邮箱格式不正确", "Invalid email address"));
            String bad = checkNew(st, r, null, email, r.str("nickName"), r.str("password"));
            if (bad != null) return error(bad);
            Store.User u = st.addUser(null, email, r.str("nickName"), r.str("password"), false);
            st.issueCode(email); // the activation mail carries this code in its link
            return ok(idOf(u));
        });
        s.route("/app/activateEmail", r -> {
            String email = r.str("email");
            Store.User u = st.byEmail(email), other = u == null ? st.byOtherEmail(email) : null;
            if (u == null && other == null || !st.checkCode(email, r.str("code"), "activate"))
                return error(r.msg("激活链接无效", "Invalid activation link"));
            st.useVerified(email, "activate");
            if (other != null) other.otherEmails.put(email.toLowerCase(), true); // an address added on the Mine screens
            else u.emailActive = true;
            return ok("");
        });

        // ---- login and password ----
        s.route("/app/login", r -> {
            String name = r.str("email");
            Store.User u = r.num("type", 1) == 2 ? st.byPhone(name) : st.find(name);
            if (u == null) return error(r.msg("账号不存在", "Account does not exist"));
            if (!Store.passwordMatches(u, r.str("password"))) return error(r.msg("账号或密码错误", "Wrong account or password"));
            if (u.phone == null && !u.emailActive) return error(r.msg("邮箱尚未激活", "Please activate your email first"));
            return ok(loggedIn(u));
        });
        s.route("/app/resetPwd", r -> {
            String target = r.str("phone"); // a phone, or the email of the mail path
            Store.User u = target != null && target.contains("@") ? st.byEmail(target) : st.byPhone(target);
            String pwd = r.str("newPassword");
            if (u == null) return error(r.msg("账号不存在", "Account does not exist"));
            if (pwd == null || pwd.isEmpty()) return error(r.msg("请输入新密码", "Please enter a new password"));
            if (!st.useVerified(target, "reset")) return error(r.msg("请先完成验证", "Please verify the code first"));
            u.password = pwd.trim().toLowerCase();
            return ok("");
        });

        // ---- social login (QQ / WeChat / Weibo) linked to an account ----
        s.route("/app/isBinded", r -> {
            Integer id = st.socialUser(r.str("type"), r.str("openId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isBinded", id == null ? 0 : 1);
            if (id != null) m.put("userId", id);
            return ok(m);
        });
        s.route("/app/getCbgUserId", r -> {
            Store.User u = st.find(r.str("account"));
            if (u == null || !Store.passwordMatches(u, r.str("pwd"))) return error(r.msg("账号或密码错误", "Wrong account or password"));
            return ok(idOf(u));
        });
        s.route("/app/thirdPartyRegister", r -> {
            String phone = r.str("account");
            String bad = checkNew(st, r, phone, null, r.str("nickName"), r.str("pwd"));
            if (bad != null) return error(bad);
            if (!st.useVerified(phone, "signup")) return error(r.msg("请先验证手机号", "Please verify the phone number first"));
            return ok(idOf(st.addUser(phone, null, r.str("nickName"), r.str("pwd"), false)));
        });
        s.route("/app/thirdPartyLogin", r -> {
            Store.User u = st.byId(r.num("userId", 0));
            String openId = r.str("openId");
            if (u == null || openId == null || openId.isEmpty()) return error(r.msg("账号不存在", "Account does not exist"));
            Integer bound = st.socialUser(r.str("type"), openId);
            if (bound != null && bound != u.id) return error(r.msg("该账号已绑定其他用户", "This login is linked to another account"));
            st.bindSocial(r.str("type"), openId, u.id);
            if (u.photo.isEmpty() && r.str("img") != null) u.photo = r.str("img");
            return ok(loggedIn(u));
        });

        // ---- the sign-in services' own servers (api.weibo.com, api.weixin.qq.com): identities for their tokens ----
        Map<String, String> socialTokens = new java.util.concurrent.ConcurrentHashMap<>(); // token -> uid / openid
        Map<String, String> weiboUids = new java.util.concurrent.ConcurrentHashMap<>(); // install -> uid
        // the Weibo SDK stand-in's sign-in (form: install): a uid for that install and a new token
        s.route("/oauth2/access_token", r -> {
            String install = r.str("install");
            if (install == null || install.isEmpty()) return new StubServer.Reply(400, "{\"error\":\"invalid_request\"}");
            String uid = weiboUids.computeIfAbsent(install, k -> String.valueOf(1000000000L + weiboUids.size()));
            String token = "2.00" + java.util.UUID.randomUUID().toString().replace("-", "");
            socialTokens.put(token, uid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("access_token", token);
            // expires_in is only reported. No token in socialTokens is ever removed, so one stays
            // valid as long as this server runs, while Weibo's tokens expire.
            m.put("expires_in", 30 * 24 * 3600);
            m.put("uid", uid);
            return raw(m);
        });
        // LoginActivity.SelfWbAuthListener: GET ?access_token=&uid=
        s.route("/2/users/show.json", r -> {
            String uid = r.str("uid");
            if (uid == null || !uid.equals(socialTokens.get(String.valueOf(r.str("access_token")))))
                return new StubServer.Reply(403, "{\"error\":\"invalid_access_token\",\"error_code\":21332}");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", Long.parseLong(uid));
            m.put("idstr", uid);
            m.put("screen_name", "weibo_" + uid);
            m.put("name", "weibo_" + uid);
            m.put("gender", "n");
            m.put("avatar_large", "");
            return raw(m);
        });
        // LoginActivity.getWx: GET ?appid=&secret=&code=&grant_type=authorization_code; the user is made for the code
        s.route("/sns/oauth2/access_token", r -> {
            String code = r.str("code");
            if (code == null || code.isEmpty() || !"authorization_code".equals(r.str("grant_type")))
                return raw(wxError(40029, "invalid code"));
            String openId = "o" + Store.md5("weixin:" + code).substring(0, 27);
            String token = Store.md5(java.util.UUID.randomUUID().toString());
            socialTokens.put(token, openId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("access_token", token);
            // As with the Weibo token, 7200 is only reported: the token stays in socialTokens and
            // is never expired here.
            m.put("expires_in", 7200);
            m.put("refresh_token", Store.md5(token));
            m.put("openid", openId);
            m.put("scope", "snsapi_userinfo");
            return raw(m);
        });
        // LoginActivity.getWxUserInfo: GET ?access_token=&openid=
        s.route("/sns/userinfo", r -> {
            String openId = r.str("openid");
            if (openId == null || !openId.equals(socialTokens.get(String.valueOf(r.str("access_token")))))
                return raw(wxError(40001, "invalid credential, access_token is invalid"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("openid", openId);
            m.put("nickname", "wx_" + openId.substring(openId.length() - 6));
            m.put("sex", 0);
            m.put("headimgurl", "");
            return raw(m);
        });

        // ---- after login ----
        s.route("/app/getCurrentUserInfo", r -> withUser(st, r, AccountRoutes::userInfo));
        s.route("/app/getUserInfo", r -> withUser(st, r, AccountRoutes::userInfo));
        s.route("/app/getRongToken", r -> withUser(st, r, u -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", u.id);
            m.put("ryToken", String.valueOf(u.id)); // the chat stand-in takes the token as the user id
            return m;
        }));
        // form post id + md5 password -> web session for the shop pages (BaseZHResponse: success, data)
        s.route("/app/getCbgSession", r -> {
            Store.User u = st.byId(r.num("id", 0));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("success", u != null && Store.passwordMatches(u, r.str("password")));
            if ((Boolean) m.get("success")) m.put("data", st.newSession(u.id));
            else m.put("msg", r.msg("账号或密码错误", "Wrong account or password"));
            return raw(m);
        });

        // ---- home screen (data of later areas is empty until they add it) ----
        s.route("/app/getHomeInfoV3", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("machineList", DeviceRoutes.of(s).machinesOf(r.num("userId", 0)));
            NewsRoutes.of(s).putHomeNews(m);
            Map<String, Object> apply = lastJoinRequest(st, st.byId(r.num("userId", 0)));
            if (apply != null) m.put("applyList", apply);
            return ok(m);
        });
        // ContactPeople rows: the members of the company, if the user is one of them
        s.route("/app/getCompanyUsersV2", r -> {
            Store.User me = st.byId(r.num("userId", 0));
            int comId = r.num("companyId", 0);
            if (me == null) return error(r.msg("用户不存在", "User not found"));
            List<Map<String, Object>> list = new ArrayList<>();
            if (companyStatus(me, comId) != 0) return ok(list);
            for (Store.User u : st.allUsers()) {
                if (companyStatus(u, comId) != 0) continue;
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("userId", u.id);
                p.put("userName", u.userName);
                p.put("avatar", u.photo);
                p.put("type", u.approval ? 1 : 0);
                list.add(p);
            }
            return ok(list);
        });
        s.route("/app/queryBanner", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("success", true);
            m.put("data", new ArrayList<>(st.banners));
            return raw(m);
        });

        // ---- organizations of the data server (CheckIsBindOrg): {code, msg, data} ----
        s.route("/getOrgByUsername", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userName", r.str("userName"));
            d.put("orgName", st.orgOf(r.str("userName")));
            return orgReply(200, "", d);
        });
        s.route("/getOrgByName", r -> {
            String org = r.str("orgName");
            return st.hasOrg(org) ? orgReply(200, "", orgData(org)) : orgReply(404, "no such organization", null);
        });
        s.route("/setOrganizations", r -> {
            String org = r.str("orgName"); // OrgRequest: orgName, description
            if (org == null || org.isEmpty()) return orgReply(400, "orgName missing", null);
            st.addOrg(org);
            return orgReply(200, "", orgData(org));
        });
        s.route("/register", r -> {
            String org = r.str("orgName"); // BindOrgWithUserRequest: email, phone, orgName, password, username
            String account = r.str("username");
            if (org == null || !st.hasOrg(org)) return orgReply(404, "no such organization", null);
            if (account == null || account.isEmpty()) return orgReply(400, "username missing", null);
            st.joinOrg(account, org);
            DataRoutes.of(s).addAccount(account, r.str("password"));
            Map<String, Object> d = orgData(org);
            d.put("userName", account);
            return orgReply(200, "", d);
        });
    }

    /** A banner of the home screen, as the platform puts one up: an image opening a web page. */
    public static void addBanner(StubServer s, String imgUrl, String url) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("imgUrl", imgUrl);
        b.put("url", url);
        b.put("postY", 0); // 0: the page of url (HomeFragment's banner click)
        s.store.banners.add(b);
    }

    /** The maker makes this account its agent (isAgent "1" from the next login). */
    public static void makeAgent(StubServer s, String login) {
        s.store.find(login).agent = true;
    }

    /** 0 a member, 1 waiting to join, -1 neither (MineRoutes keeps these in User.companys). */
    private static int companyStatus(Store.User u, int comId) {
        for (Map<String, Object> c : u.companys)
            if (Integer.valueOf(comId).equals(c.get("comId"))) return (Integer) c.getOrDefault("status", -1);
        return -1;
    }

    /** For a company admin: the latest request to join that company still waiting (ApplicationsResponse), or null. */
    private static Map<String, Object> lastJoinRequest(Store st, Store.User admin) {
        if (admin == null || !admin.approval || admin.companys.isEmpty() || companyStatus(admin, (Integer) admin.companys.get(0).get("comId")) != 0)
            return null;
        int comId = (Integer) admin.companys.get(0).get("comId");
        Map<String, Object> last = null;
        for (Store.User u : st.allUsers()) {
            if (companyStatus(u, comId) != 1) continue;
            last = new LinkedHashMap<>();
            last.put("userId", u.id);
            last.put("comId", comId);
            last.put("type", "JOIN");
            last.put("author", u.userName);
        }
        return last;
    }

    interface UserView {
        Object of(Store.User u);
    }

    private static StubServer.Reply withUser(Store st, StubServer.Req r, UserView view) {
        Store.User u = st.byId(r.num("userId", 0));
        return u == null ? error(r.msg("用户不存在", "User not found")) : ok(view.of(u));
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("\\+?\\d{5,15}");
    }

    /** The reason a new account can't be made, or null. */
    private static String checkNew(Store st, StubServer.Req r, String phone, String email, String nick, String pwd) {
        if (phone != null || email == null) {
            if (!isPhone(phone)) return r.msg("手机号格式不正确", "Invalid phone number");
            if (st.byPhone(phone) != null) return r.msg("该手机号已注册", "This phone number is already registered");
        }
        if (email != null && st.byEmail(email) != null) return r.msg("该邮箱已注册", "This email is already registered");
        if (nick == null || nick.trim().isEmpty()) return r.msg("请输入昵称", "Please enter a nickname");
        if (st.byName(nick) != null || nick.contains("@") || isPhone(nick))
            return r.msg("该昵称已被使用", "This nickname is not available");
        if (pwd == null || !pwd.matches("[0-9a-fA-F]{32}")) return r.msg("密码无效", "Invalid password");
        return null;
    }

    private static Map<String, Object> idOf(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        return m;
    }

    /** The account as the app stores it after login and on the Mine screens (dto.LoginResponse, dto.MeBean). */
    static Map<String, Object> userInfo(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("userName", u.userName);
        m.put("phone", u.phone == null ? "" : u.phone);
        m.put("mainEmail", u.email != null && u.emailActive ? u.email : "");
        List<String> emails = new ArrayList<>(); // the other addresses; the main one is mainEmail
        u.otherEmails.forEach((a, on) -> emails.add(a + (on ? ":confirmed" : ":unConfirmed")));
        m.put("emails", emails);
        m.put("photo", u.photo);
        m.put("realName", u.realName);
        m.put("engName", u.engName);
        m.put("gender", u.gender);
        m.put("birthday", u.birthday);
        m.put("degree", u.degree);
        m.put("field", u.field);
        m.put("companys", u.companys);
        m.put("inCompany", !u.companys.isEmpty() && Integer.valueOf(0).equals(u.companys.get(0).get("status")));
        m.put("isAuth", u.isAuth);
        m.put("approval", u.approval);
        m.put("partner", Store.isPartner(u));
        m.put("isAgent", u.agent ? "1" : "0");
        m.put("pointsA", u.pointsA);
        m.put("pointsB", u.pointsB);
        m.put("exp", u.exp);
        return m;
    }

    /** A login's reply: the user info with the account's chat token (the one /app/getRongToken gives). */
    private static Map<String, Object> loggedIn(Store.User u) {
        Map<String, Object> m = userInfo(u);
        m.put("ryToken", String.valueOf(u.id));
        return m;
    }

    private static Map<String, Object> wxError(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        return m;
    }

    private static Map<String, Object> orgData(String org) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orgName", org);
        return d;
    }

    private static StubServer.Reply orgReply(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("success", code == 200);
        m.put("msg", msg);
        m.put("data", data);
        return raw(m);
    }
}
