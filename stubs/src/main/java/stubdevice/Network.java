/*
 * Stand-in for the instrument's group networking REST (part of the SepaBean stand-in, see StubDevice; HTTP 8012
 * /SepaBean/user|network|method/...): its users are the accounts it knows (153), the first one its
 * administrator (roleId 99, others 1); user/getUserToken gives a token for a known account and password,
 * user/postLoginUser makes the account known; queryUserByConditions, addNewCbgUser and setAdminUser (the
 * administrator's token only). Its network: the instruments it sees (itself), the master and backup database
 * nodes (manageMaster), the groups with their nodes and users (manageSubNetwork, getNetworkInfo,
 * broadcastNetworkInfo), and the methods of a group (this instrument's own methods, when it is in the group).
 */
package stubdevice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Network {
    private final StubDevice device;
    /** account -> roleId (99 administrator); accounts without an entry are ordinary users (1) */
    private final Map<String, Integer> roles = new LinkedHashMap<>();
    private JSONObject masterNode;
    private JSONArray masterBackNode = new JSONArray();
    private JSONObject groupInfos = new JSONObject(true), groupNodes = new JSONObject(true), groupUsers = new JSONObject(true);

    Network(StubDevice device) {
        this.device = device;
    }

    private static JSONObject reply(int code, Object data, String msg) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("data", data);
        r.put("msg", msg);
        return r;
    }

    private int role(String account) {
        Integer r = roles.get(account);
        if (r != null) return r;
        return !device.accounts.isEmpty() && device.accounts.keySet().iterator().next().equals(account) ? 99 : 1;
    }

    /** This instrument as a node: name, number, role 1 master / 2 backup / 0 other, state 1 online. */
    private JSONObject self() {
        JSONObject n = new JSONObject(true);
        n.put("instName", device.name);
        n.put("instNum", device.number);
        n.put("role", masterNode != null && device.number.equals(masterNode.getString("instNum")) ? 1
                : JSON.toJSONString(masterBackNode).contains("\"" + device.number + "\"") ? 2 : 0);
        n.put("state", 1);
        return n;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    synchronized JSONObject answer(String path, String rawQuery, String token, String body) {
        JSONObject req = body.trim().startsWith("{") ? JSON.parseObject(body) : new JSONObject();
        Map<String, String> q = query(rawQuery);
        String caller = token == null ? null : device.tokens.get(token);
        String call = path.substring(path.indexOf("/SepaBean/") + "/SepaBean/".length());
        switch (call) {
            case "user/getUserToken": {
                String account = req.getString("cbgAccount"), known = account == null ? null : device.accounts.get(account);
                if (known == null || !known.equals(req.getString("cbgPassword"))) return reply(401, null, "unknown user, log in first");
                String t = UUID.randomUUID().toString().replace("-", "");
                device.tokens.put(t, account);
                return reply(200, t, "ok");
            }
            case "user/postLoginUser": {
                String account = req.getString("cbgAccount"), pass = req.getString("cbgPassword");
                if (account == null || account.isEmpty() || pass == null || pass.isEmpty()) return reply(400, null, "account and password required");
                String known = device.accounts.putIfAbsent(account, pass);
                return known == null || known.equals(pass) ? reply(200, null, "ok") : reply(401, null, "Wrong user name or password");
            }
            case "network/getNodeInfo":
                return reply(200, Collections.singletonList(self()), "ok");
            case "network/getNetworkInfo":
                return reply(200, networkInfo(null), "ok");
            case "method/getJoinedGroupInfos": {
                String who = q.get("username") == null ? null : device.tokens.getOrDefault(q.get("username"), q.get("username"));
                JSONObject joined = networkInfo(who);
                return joined.getJSONObject("groupInfos").isEmpty() ? reply(200, null, "no group") : reply(200, joined, "ok");
            }
            case "method/getMethodsInGroup": {
                List<JSONObject> methods = inGroup(q.get("groupName")) ? Methods.of(device).local : Collections.emptyList();
                int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
                JSONObject list = Methods.page(331, methods, page);
                JSONObject data = new JSONObject(true);
                data.put("total_number", list.get("total_number"));
                data.put("MethodList", list.get("MethodList"));
                return reply(200, data, "ok");
            }
            case "method/getMethodDetailsInGroup": {
                JSONObject found = inGroup(q.get("groupName")) ? Methods.find(Methods.of(device).local, q.get("MethodID")) : null;
                return found == null ? reply(404, null, "no such method in this group") : reply(200, found, "ok");
            }
            default:
                break;
        }
        // 以下: 管理员的 token
        if (caller == null) return reply(401, null, "token invalid");
        switch (call) {
            case "user/queryUserByConditions": {
                JSONArray users = new JSONArray();
                for (String account : device.accounts.keySet()) users.add(user(account));
                return reply(200, users, "ok");
            }
            case "network/broadcastNetworkInfo":
                return reply(200, Collections.singletonList(self()), "ok");
            default:
                break;
        }
        if (role(caller) != 99) return reply(403, null, "only the administrator may do this");
        switch (call) {
            case "user/addNewCbgUser": {
                String account = req.getString("username"), pass = req.getString("password");
                if (account == null || account.isEmpty() || pass == null || pass.isEmpty()) return reply(400, null, "account and password required");
                if (device.accounts.putIfAbsent(account, pass) != null) return reply(409, null, account + " exists already");
                if (req.getString("cbgUserName") != null) names.put(account, req.getString("cbgUserName"));
                return reply(200, null, "ok");
            }
            case "user/setAdminUser": {
                String account = req.getString("username");
                if (account == null || !device.accounts.containsKey(account)) return reply(404, null, "no user " + account);
                roles.put(account, 99);
                return reply(200, null, "ok");
            }
            case "network/manageMaster":
                if (req.getJSONObject("masterNode") == null) return reply(400, null, "no master node");
                masterNode = req.getJSONObject("masterNode");
                masterBackNode = req.getJSONArray("masterBackNodes") == null ? new JSONArray() : req.getJSONArray("masterBackNodes");
                return reply(200, null, "ok");
            case "network/manageSubNetwork":
                groupInfos = orEmpty(req.getJSONObject("groupInfoMap"));
                groupNodes = orEmpty(req.getJSONObject("groupNodes"));
                groupUsers = orEmpty(req.getJSONObject("groupUsers"));
                return reply(200, null, "ok");
            default:
                return reply(404, null, "not found: " + path);
        }
    }

    /** CbgUserName of accounts added by the administrator. */
    private final Map<String, String> names = new LinkedHashMap<>();

    private JSONObject user(String account) {
        JSONObject u = new JSONObject(true);
        u.put("username", account);
        u.put("cbgUserName", names.getOrDefault(account, account));
        u.put("roleId", role(account));
        return u;
    }

    private static JSONObject orEmpty(JSONObject o) {
        return o == null ? new JSONObject(true) : o;
    }

    /** The network: master and backup nodes, the groups (only those of user, if given). */
    private JSONObject networkInfo(String user) {
        JSONObject d = new JSONObject(true);
        d.put("masterNode", masterNode);
        d.put("masterBackNode", masterBackNode);
        JSONObject infos = new JSONObject(true), nodes = new JSONObject(true), users = new JSONObject(true);
        for (String key : groupInfos.keySet()) {
            if (user != null && !JSON.toJSONString(groupUsers.get(key)).contains("\"" + user + "\"")) continue;
            infos.put(key, groupInfos.get(key));
            nodes.put(key, groupNodes.get(key));
            users.put(key, groupUsers.get(key));
        }
        d.put("groupInfos", infos);
        d.put("groupNodes", nodes);
        d.put("groupUsers", users);
        return d;
    }

    /** True if the group of that name holds this instrument. */
    private boolean inGroup(String name) {
        for (String key : groupInfos.keySet()) {
            JSONObject info = groupInfos.getJSONObject(key);
            if (info != null && name != null && name.equals(info.getString("name"))
                    && JSON.toJSONString(groupNodes.get(key)).contains("\"" + device.number + "\"")) return true;
        }
        return false;
    }
}
