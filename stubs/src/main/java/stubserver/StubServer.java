/*
 * Stand-in for the app's own backend servers (not served by any registry): one in-process HTTP(S) server
 * on 127.0.0.1 that answers the Urls.*, ApiService and RemoteServiceUrls calls from its own in-memory data.
 * The main listener (port given to start, 0 = any free one) is what the "host_url" setting points at;
 * the host names fixed in the code resolve to 127.0.0.1 through stubs/hosts and are served on 80 (http)
 * and 443 (https, certificate stubs/server.p12, password "stubpass"; the JVM trusts stubs/trust.p12,
 * password "stubpass").
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    /** Answers one call; returns a Reply (see ok/fail/raw). */
    public interface Route {
        Reply handle(Req req) throws Exception;
    }

    final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final List<String> bindErrors = new ArrayList<>();
    private ExecutorService pool;
    private int port;

    /** Starts the main http listener on 127.0.0.1:port and, when they can be bound, :80 and :443 (TLS). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        AccountRoutes.register(s);
        MineRoutes.register(s);
        NewsRoutes.register(s);
        ChatRoutes.register(s);
        ShopRoutes.register(s);
        BeanCartRoutes.register(s);
        DeviceRoutes.register(s);
        DataRoutes.register(s);
        SupportRoutes.register(s);
        s.listen(port);
        return s;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + s.getBaseUrl() + (s.bindErrors.isEmpty() ? "" : " " + s.bindErrors));
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void listen(int mainPort) throws IOException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        HttpServer main = HttpServer.create(new InetSocketAddress(lo, mainPort), 50);
        add(main);
        port = main.getAddress().getPort();
        if (mainPort != 80) {
            try {
                add(HttpServer.create(new InetSocketAddress(lo, 80), 50));
            } catch (IOException e) {
                bindErrors.add("port 80: " + e);
            }
        }
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            add(https);
        } catch (Exception e) {
            bindErrors.add("port 443: " + e);
        }
        for (String err : bindErrors) System.err.println("StubServer: " + err);
    }

    private void add(HttpServer server) {
        server.createContext("/", this::counted);
        server.setExecutor(pool);
        server.start();
        servers.add(server);
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stubserver.keystore", "stubs/server.p12");
        char[] pass = System.getProperty("stubserver.keystorePassword", "stubpass").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(path))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
        if (pool != null) pool.shutdownNow();
    }

    public int getPort() {
        return port;
    }

    /** The value for the app's "host_url" setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** Ports 80/443 that could not be bound (empty when all listen). */
    public List<String> getBindErrors() {
        return bindErrors;
    }

    /** The last SMS code sent to this phone (register, reset), null if none. */
    public String lastSmsCode(String phone) {
        return store.lastCode(phone);
    }

    /** The last code mailed to this address (password reset or account activation), null if none. */
    public String lastEmailCode(String email) {
        return store.lastCode(email);
    }

    /** The link of the activation mail sent on registration by email, null if none is pending. */
    public String activationUrl(String email) {
        String code = store.lastCode(email);
        return code == null ? null : getBaseUrl() + "/app/activateEmail?email="
                + java.net.URLEncoder.encode(email.trim(), StandardCharsets.UTF_8) + "&code=" + code;
    }

    /** Registers a ready account (email, if given, already activated); returns its user id. */
    public int addAccount(String phone, String email, String userName, String password) {
        return store.addUser(phone, email, userName, Store.md5(password), true).id;
    }

    /** The md5 password the server holds for this login name (phone, email or user name), null if unknown. */
    public String passwordMd5(String login) {
        Store.User u = store.find(login);
        return u == null ? null : u.password;
    }

    /** Calls answered so far and calls being answered now: a driver waits until the app's calls are done. */
    private final AtomicInteger calls = new AtomicInteger(), busy = new AtomicInteger();

    private void counted(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            serve(ex);
        } finally {
            calls.incrementAndGet();
            busy.decrementAndGet();
        }
    }

    /** Changes whenever a call arrives or ends; negative while a call is being answered. */
    public int activity() {
        return busy.get() > 0 ? -1 : calls.get();
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(ex);
            Route route = routes.get(req.path);
            reply = route == null ? new Reply(404, JSON.toJSONString(fail("not found: " + req.path)))
                    : route.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, JSON.toJSONString(fail("server error: " + e)));
        }
        byte[] out = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.body.startsWith("<") ? "text/html;charset=utf-8" : reply.type);
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- replies ----

    public static class Reply {
        final int status;
        final String body;
        byte[] bytes; // a file (an image, a package) sent as it is, instead of the body
        String type = "application/json;charset=utf-8";

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** The app's envelope (dto.Result): success, data, errorMessage. */
    public static Reply ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("data", data);
        m.put("errorMessage", "");
        return raw(m);
    }

    public static Reply error(String message) {
        return raw(fail(message));
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("errorMessage", message);
        return m;
    }

    /** Any JSON body as it is (retrofit response classes). */
    public static Reply raw(Object body) {
        return new Reply(200, JSON.toJSONString(body));
    }

    // ---- requests ----

    /** One call: its path and every parameter from the query, a JSON body, a form or multipart. */
    public static class Req {
        public final String path;
        public final JSONObject json = new JSONObject();
        public final Map<String, byte[]> files = new HashMap<>();
        /** The Cookie header, null if none. */
        public final String cookie;

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            cookie = ex.getRequestHeaders().getFirst("Cookie");
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type.contains("x-www-form-urlencoded")) {
                parseForm(text);
            } else if (text.startsWith("{")) {
                json.putAll(JSON.parseObject(text));
            }
        }

        public String str(String key) {
            Object v = json.get(key);
            return v == null ? null : v.toString().trim();
        }

        public int num(String key, int dflt) {
            try {
                return Integer.parseInt(str(key));
            } catch (Exception e) {
                return dflt;
            }
        }

        /** The app sends language 1 for Chinese ("zh" in a few places), anything else for English. */
        public String msg(String zh, String en) {
            String l = str("language");
            return "1".equals(l) || "zh".equals(l) ? zh : en;
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i <= 0) continue;
                json.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String name = headers.replaceAll("(?s)^.*?[; ]name=\"([^\"]*)\".*$", "$1");
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                if (headers.contains("filename=")) {
                    files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    json.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
