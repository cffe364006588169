/*
 * Stand-in for the app's backend servers (not served by any registry): the separation-method data server
 * (https://api.example, the background sync of service/MyJobWorker) on the server's own in-memory data:
 * its accounts and the tokens it issues (Cookie "token=..."), the methods uploaded to it (the uploader their
 * author), listed back by id 20 at a time, and the images uploaded for them. {code, data} replies as the app's retrofit models read.
 */
package stubserver;

import static stubserver.StubServer.raw;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DataRoutes {
    private static final Map<StubServer, DataRoutes> ALL = new java.util.WeakHashMap<>();
    /** The code the app takes for a token the server no longer knows (MyJobWorker.getNextMethodsFromCbg). */
    static final int TOKEN_BROKEN = 500301;
    private final Map<String, String> accounts = new HashMap<>(); // user name -> password
    private final Map<String, String> tokens = new HashMap<>(); // token -> user name
    private final List<Map<String, Object>> methods = new ArrayList<>(); // id, infos (the compound as JSON), username
    private final Map<String, byte[]> files = new HashMap<>(); // path -> uploaded image
    private long nextId = 1;

    /** The method data of this server: what the sync uploaded, and methods other installs uploaded. */
    public static DataRoutes of(StubServer s) {
        return ALL.get(s);
    }

    /** A method uploaded by another install (its compound as JSON); returns its id. */
    public synchronized long addMethod(String infos, String username) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", nextId);
        m.put("infos", infos);
        m.put("username", username);
        methods.add(m);
        return nextId++;
    }

    /** The methods held, oldest first: id, infos, username. */
    public synchronized List<Map<String, Object>> methods() {
        return new ArrayList<>(methods);
    }

    /** The images held, by the path the upload answered. */
    public synchronized Map<String, byte[]> files() {
        return new HashMap<>(files);
    }

    synchronized void addAccount(String username, String password) {
        accounts.put(username, password);
    }

    private synchronized String userOf(StubServer.Req r) {
        String c = r.cookie == null ? "" : r.cookie;
        for (String part : c.split(";")) {
            part = part.trim();
            if (part.startsWith("token=")) return tokens.get(part.substring(6));
        }
        return null;
    }

    static void register(StubServer s) {
        DataRoutes d = new DataRoutes();
        ALL.put(s, d);
        // the app's own account on this server, with the credentials MyJobWorker.getSepeMethod logs in with
        d.addAccount("<USERNAME>", "<PASSWORD>");

        s.route("/login", r -> {
            synchronized (d) {
                String name = r.str("username");
                if (name == null || d.accounts.get(name) == null || !d.accounts.get(name).equals(r.str("password")))
                    return reply(401, "wrong username or password", null);
                String token = UUID.randomUUID().toString().replace("-", "");
                d.tokens.put(token, name);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("token", token);
                return reply(200, "", data);
            }
        });
        // GET ?id=<last id held>&size=20: the next methods after that id, in id order
        s.route("/getSepaBeansByMachine", r -> {
            if (d.userOf(r) == null) return reply(TOKEN_BROKEN, "token invalid", null);
            long after;
            try {
                after = Long.parseLong(r.str("id") == null ? "0" : r.str("id"));
            } catch (NumberFormatException e) {
                return reply(400, "id must be a number", null);
            }
            int size = r.num("size", 20);
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> m : d.methods()) {
                if ((Long) m.get("id") > after && page.size() < size) page.add(m);
            }
            return reply(200, "", page);
        });
        // POST Method2CBGServerBean {compound, organization, username, email}
        s.route("/saveSepeMethod", r -> {
            if (d.userOf(r) == null) return reply(401, "token invalid", null);
            Object compound = r.json.get("compound");
            if (!(compound instanceof JSONObject)) return reply(400, "compound missing", null);
            JSONObject author = new JSONObject(true); // the uploader, as the centre's methods show it
            for (String k : new String[]{"username", "organization", "email"}) author.put(k, r.str(k));
            ((JSONObject) compound).put("author", author);
            long id = d.addMethod(JSON.toJSONString(compound), r.str("username"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", id);
            return reply(200, "", data);
        });
        // multipart "file" (+ ?username=&compoundsId=): the image kept, its path answered
        s.route("/saveCompoundsFiles", r -> {
            if (d.userOf(r) == null) return reply(401, "token invalid", null);
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) return reply(400, "file missing", null);
            List<Map<String, Object>> data = new ArrayList<>();
            synchronized (d) {
                String path = "https://api.example/compoundsFiles/" + (d.files.size() + 1) + ".png";
                d.files.put(path, file);
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("path", path);
                data.add(f);
            }
            return reply(200, "", data);
        });
    }

    private static StubServer.Reply reply(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("success", code == 200);
        m.put("msg", msg);
        m.put("data", data);
        return raw(m);
    }
}
