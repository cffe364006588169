/*
 * Stand-in for the app's backend servers (not served by any registry): the in-memory data of the stand-in
 * server (accounts, codes sent by SMS or mail, verified codes, web sessions, organizations).
 */
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

class Store {
    static final long CODE_LIFE_MS = 10 * 60 * 1000;

    static class User {
        int id;
        String phone;
        String email;
        boolean emailActive;
        String userName;
        String password; // md5 hex as the app sends it
        String gender = "Secret";
        String photo = "";
        String realName = "";
        String engName = "";
        String birthday = "";
        String degree = "";
        String field = "";
        String inviter = "";
        int pointsA;
        int pointsB;
        int exp;
        final Map<String, Boolean> otherEmails = new java.util.LinkedHashMap<>(); // address -> activated
        final List<Map<String, Object>> companys = new java.util.concurrent.CopyOnWriteArrayList<>(); // comId, comName, status (0 member, 1 waiting)
        boolean approval; // admin of a company: approves its join requests
        int isAuth; // real-name authentication: 1 once the platform accepted it
        boolean agent; // an agent of the maker (AccountRoutes.makeAgent)
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, String[]> codes = new HashMap<>(); // target -> {code, issued millis}, until used
    private final Map<String, String> lastIssued = new HashMap<>(); // target -> last code sent, kept for tests
    private final Map<String, String> verified = new HashMap<>(); // target -> purpose of the last checked code
    private final Map<String, Integer> socialBindings = new HashMap<>(); // channel:openId -> user id
    private final Map<String, Integer> sessions = new HashMap<>();
    private final List<String> orgs = new ArrayList<>();
    private final Map<String, String> orgOfMember = new HashMap<>();
    private int nextId = 10001;

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String key(String s) {
        return s == null ? "" : s.trim().toLowerCase();
    }

    synchronized User addUser(String phone, String email, String userName, String md5Password, boolean emailActive) {
        User u = new User();
        u.id = nextId++;
        u.phone = phone == null || phone.isEmpty() ? null : phone.trim();
        u.email = email == null || email.isEmpty() ? null : email.trim();
        u.emailActive = emailActive;
        u.userName = userName == null ? "" : userName.trim();
        u.password = key(md5Password);
        users.add(u);
        return u;
    }

    synchronized User byId(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    synchronized User byPhone(String phone) {
        for (User u : users) if (u.phone != null && u.phone.equals(key(phone))) return u;
        return null;
    }

    synchronized User byEmail(String email) {
        for (User u : users) if (key(u.email).equals(key(email)) && u.email != null) return u;
        return null;
    }

    synchronized User byOtherEmail(String email) {
        for (User u : users) if (u.otherEmails.containsKey(key(email))) return u;
        return null;
    }

    synchronized User byName(String name) {
        for (User u : users) if (!u.userName.isEmpty() && key(u.userName).equals(key(name))) return u;
        return null;
    }

    /** A login name: a phone, an email address or a user name. */
    synchronized User find(String login) {
        if (login == null || login.trim().isEmpty()) return null;
        User u = login.contains("@") ? byEmail(login) : byPhone(login);
        return u != null ? u : byName(login);
    }

    static boolean passwordMatches(User u, String md5Password) {
        return u != null && u.password.equals(key(md5Password));
    }

    // ---- codes sent by SMS or mail ----

    synchronized String issueCode(String target) {
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        codes.put(key(target), new String[]{code, String.valueOf(System.currentTimeMillis())});
        lastIssued.put(key(target), code);
        return code;
    }

    synchronized String lastCode(String target) {
        return lastIssued.get(key(target));
    }

    /** Checks and uses up the code sent to target; on success target is verified for purpose. */
    synchronized boolean checkCode(String target, String code, String purpose) {
        String[] c = codes.get(key(target));
        if (c == null || code == null || !c[0].equals(code.trim())
                || System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_LIFE_MS) return false;
        codes.remove(key(target));
        verified.put(key(target), purpose);
        return true;
    }

    /** True once per checked code: the verification for purpose is used up. */
    synchronized boolean useVerified(String target, String purpose) {
        return purpose.equals(verified.get(key(target))) && verified.remove(key(target)) != null;
    }

    // ---- social logins, web sessions, organizations ----

    synchronized Integer socialUser(String channel, String openId) {
        return socialBindings.get(channel + ":" + openId);
    }

    synchronized void bindSocial(String channel, String openId, int userId) {
        socialBindings.put(channel + ":" + openId, userId);
    }

    synchronized String newSession(int userId) {
        String s = UUID.randomUUID().toString().replace("-", "");
        sessions.put(s, userId);
        return s;
    }

    synchronized boolean addOrg(String name) {
        if (orgs.contains(name)) return false;
        orgs.add(name);
        return true;
    }

    synchronized boolean hasOrg(String name) {
        return orgs.contains(name);
    }

    /** Members are the app's accounts (any of their login names) or plain names of the data server. */
    private String member(String account) {
        User u = find(account);
        return u != null ? "#" + u.id : key(account);
    }

    synchronized String orgOf(String account) {
        return orgOfMember.get(member(account));
    }

    synchronized void joinOrg(String account, String org) {
        orgOfMember.put(member(account), org);
    }

    // ---- the home screen's banners (set up by the platform; no app screen adds one) ----

    final List<Map<String, Object>> banners = new java.util.concurrent.CopyOnWriteArrayList<>(); // imgUrl, url, postY

    synchronized List<User> allUsers() {
        return new ArrayList<>(users);
    }

    /** The user a web session was issued to (the shop's web pages), null if unknown. */
    synchronized Integer sessionUser(String session) {
        return session == null ? null : sessions.get(session);
    }

    /** The members (status 0) of a company, in the order they registered. */
    synchronized List<User> companyMembers(int comId) {
        List<User> out = new ArrayList<>();
        for (User u : users)
            if (!u.companys.isEmpty() && Integer.valueOf(comId).equals(u.companys.get(0).get("comId")) && Integer.valueOf(0).equals(u.companys.get(0).get("status"))) out.add(u);
        return out;
    }

    // ---- money and partners (MineRoutes) ----

    /** user id -> cash balance in yuan: only a paid recharge would fill it, and no payment is ever made here. */
    final Map<Integer, java.math.BigDecimal> cash = new java.util.concurrent.ConcurrentHashMap<>();
    /** Partner applications (user -> state: 0 under review, 1 approved by the platform). */
    private static final Map<User, Integer> partners = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    static void setPartnerState(User u, int state) {
        partners.put(u, state);
    }

    static Integer partnerState(User u) {
        return partners.get(u);
    }

    /** The user info's "partner": true once the platform approved the user's partner application. */
    static boolean isPartner(User u) {
        return Integer.valueOf(1).equals(partners.get(u));
    }
}
