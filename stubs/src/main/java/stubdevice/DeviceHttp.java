/*
 * Stand-in for the instrument's HTTP side (part of the SepaBean stand-in, see StubDevice): 127.0.0.1:8011
 * /SepaBean/entrance/hprimary (form field params = {token, message:{request,...}}: the self-tests), valid
 * for a token the instrument gave out in a 153 reply. 127.0.0.1:8012 (/SepaBean/... REST) listens but
 * answers every call "not found" (Success 0) for now.
 */
package stubdevice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class DeviceHttp {
    private final StubDevice device;
    private final List<HttpServer> servers = new ArrayList<>();

    DeviceHttp(StubDevice device) throws IOException {
        this.device = device;
        for (int port : new int[]{8011, 8012}) {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 20);
            s.createContext("/", this::serve);
            s.start();
            servers.add(s);
        }
    }

    void stop() {
        for (HttpServer s : servers) s.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject reply;
        try {
            String path = ex.getRequestURI().getPath();
            reply = path.endsWith("/entrance/hprimary") ? hprimary(body) : notFound(path);
        } catch (Exception e) {
            reply = fail(0, "error: " + e);
        }
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject fail(int id, String message) {
        JSONObject r = StubDevice.reply(id, 0);
        r.put("Message", message);
        return r;
    }

    private static JSONObject notFound(String path) {
        return fail(0, "not found: " + path);
    }

    /** The self-tests (message.request 10012-10016). */
    private JSONObject hprimary(String form) {
        String params = null;
        for (String pair : form.split("&")) {
            if (pair.startsWith("params=")) params = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
        }
        JSONObject p = JSON.parseObject(params);
        JSONObject m = p.getJSONObject("message");
        int id = m.getIntValue("request");
        if (p.getString("token") == null || !device.tokens.containsKey(p.getString("token"))) {
            return fail(id, "token invalid, log in to the instrument again");
        }
        switch (id) {
            case 10013: // 机械臂移动 x,y <= 200
                int x = m.getIntValue("movex"), y = m.getIntValue("movey");
                if (x < 0 || y < 0 || x > 200 || y > 200) return fail(id, "robot arm can't reach " + x + "," + y);
                break;
            case 10014: // 泵 流速
                if (m.getIntValue("openOff") == 1 && m.getIntValue("flowRate") <= 0) return fail(id, "flow rate must be above 0");
                break;
            case 10012:
            case 10015:
            case 10016:
                break;
            default:
                return fail(id, "unknown request " + id);
        }
        return StubDevice.reply(id, 1);
    }
}
