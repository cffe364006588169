/*
 * Stand-in for the instrument's HTTP side (part of the SepaBean stand-in, see StubDevice): 127.0.0.1:8011
 * /SepaBean/entrance/hprimary (form field params = {token, message:{request,...}}: the self-tests), valid
 * for a token the instrument gave out in a 153 reply: its power-on times and disk (10012), the robot arm (10013),
 * the pump (10014), its liquid-level sensors (10015, from the bottles' volumes) and the column post's position
 * (10016). 127.0.0.1:8012 (/SepaBean/... REST, header token): history/delete and history/exportzip of run records
 * (the instrument's admin only); the user, network and group method calls (Network).
 */
package stubdevice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class DeviceHttp {
    private final StubDevice device;
    private final List<HttpServer> servers = new ArrayList<>();
    /** 开机时刻; 立柱位置 1 下 2 中 3 上 */
    private final long poweredOn = System.currentTimeMillis();
    int columnPost = 1;
    private final Network network;

    DeviceHttp(StubDevice device) throws IOException {
        this.device = device;
        this.network = new Network(device);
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
            if (path.endsWith("/history/exportzip") && admin(ex) != null) {
                byte[] zip = exportZip(JSON.parseObject(body));
                ex.getResponseHeaders().set("Content-Type", "application/zip");
                ex.sendResponseHeaders(200, zip.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(zip);
                }
                return;
            }
            reply = path.endsWith("/entrance/hprimary") ? hprimary(body)
                    : path.endsWith("/history/delete") || path.endsWith("/history/exportzip") ? delete(ex, JSON.parseObject(body))
                    : path.matches(".*/SepaBean/(user|network|method)/.*") ? network.answer(path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("token"), body)
                    : notFound(path);
        } catch (Exception e) {
            reply = fail(0, "error: " + e);
        }
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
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

    /** The account of the request's token if it is the instrument's admin (the first account it knew), else null. */
    private String admin(HttpExchange ex) {
        String account = device.tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
        return account != null && account.equals(device.accounts.keySet().iterator().next()) ? account : null;
    }

    private static JSONObject rest(int code, String error) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("success", error == null);
        if (error != null) r.put("errorMsg", error);
        return r;
    }

    /** The run records of projectList (their UUids). */
    private List<JSONObject> records(JSONObject req) {
        List<JSONObject> out = new ArrayList<>();
        List<String> ids = req.getJSONArray("projectList") == null ? Collections.emptyList() : req.getJSONArray("projectList").toJavaList(String.class);
        for (JSONObject r : device.history) if (ids.contains(r.getString("UUid"))) out.add(r);
        return out;
    }

    /** history/delete (and exportzip refused): the admin's token, records that exist. */
    private JSONObject delete(HttpExchange ex, JSONObject req) {
        if (admin(ex) == null) return rest(403, "only the instrument's administrator may do this");
        List<JSONObject> records = records(req);
        if (records.isEmpty()) return rest(404, "no such record");
        for (JSONObject r : records) {
            device.history.remove(r);
            DeviceFtp.reportFile(device, r).delete();
        }
        return rest(200, null);
    }

    /** history/exportzip: the reports of the records, one zip. */
    private byte[] exportZip(JSONObject req) throws IOException {
        DeviceFtp.reports(device);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (JSONObject r : records(req)) {
                zip.putNextEntry(new ZipEntry(r.getString("XmlName")));
                zip.write(Files.readAllBytes(DeviceFtp.reportFile(device, r).toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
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
            case 10012: { // 开机/关机时间 (到现在), 硬盘
                JSONObject r = StubDevice.reply(id, 1);
                r.put("HDDType", device.files.isDirectory() ? 1 : 0);
                JSONObject t = new JSONObject();
                t.put("power_on_time", String.valueOf(poweredOn));
                t.put("power_off_time", String.valueOf(System.currentTimeMillis()));
                r.put("PowerOnOffTime", Collections.singletonList(t));
                return r;
            }
            case 10015: { // 液位传感器: 溶剂瓶 A-D 的液量, 废液瓶 E 的余量, 不高于报警值即异常 (0)
                JSONObject r = StubDevice.reply(id, 1);
                for (String c : new String[]{"A", "B", "C", "D", "E"}) {
                    JSONObject b = device.config.bottle(c);
                    double left = c.equals("E") ? b.getDoubleValue("Capacity") - b.getDoubleValue("CurrentVolume") : b.getDoubleValue("CurrentVolume");
                    r.put(c.equals("E") ? "pressure_waste" : "pressure_" + c.toLowerCase() + "_state", left > b.getDoubleValue("AlarmVolume") ? 1 : 0);
                }
                return r;
            }
            case 10016: { // 立柱移到 1 下 / 2 中 / 3 上
                int way = m.getIntValue("moveWay");
                if (way < 1 || way > 3) return fail(id, "no column post position " + way);
                if (device.runOwner() != null) return fail(id, "the instrument is separating");
                columnPost = way;
                JSONObject r = StubDevice.reply(id, 1);
                r.put("Message", "column post at " + way);
                return r;
            }
            default:
                return fail(id, "unknown request " + id);
        }
        return StubDevice.reply(id, 1);
    }
}
