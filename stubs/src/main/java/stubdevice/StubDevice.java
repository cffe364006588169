/*
 * Stand-in for the flash-chromatography instrument (SepaBean, not served by any registry): answers the app
 * on 127.0.0.1 as the instrument does on the LAN - the control frames on TCP 60002 (0x02, 6-digit UTF-8
 * length, JSON, CRLF), the search datagram on UDP 48899 and the instrument's HTTP on 8011/8012 - from its
 * own state (accounts that logged in, its language, solvents and the other tables, the separation run and its
 * history); a request it does not know gets Success 0. It is started as either model: SoftWareType 4 (SepaBean U)
 * or 5 (T4), with or without an ELSD detector (constructor, or -Dstubdevice.model=4, 5, 4+elsd, 5+elsd), and with the
 * deuterium and tungsten lamps the lamp tab offers (-Dstubdevice.lamps=uv: InstrumentType 2, UVType 1). The search socket
 * is opened only where every network interface is a loopback (a network namespace of its own), so nothing
 * answers or sends on the machine's network.
 */
package stubdevice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubDevice {
    public static final int PORT = 60002;
    public static final int SEARCH_PORT = 48899;

    public final String name;
    public final String number;
    /** SoftWareType of the 153 reply: 4 = SepaBean U, 5 = T4; ElsdUVType 1 = an ELSD detector is fitted. */
    final int softwareType, elsdUvType;
    /** InstrumentType and UVType of the 153 reply: 2 and 1 with -Dstubdevice.lamps=uv (both lamps, replaceable), else 0 and 0. */
    public volatile int instrumentType, uvType;
    /** The pumps' class: flow rates up to FlowType x 100 mL/min. */
    final int flowType = 2;
    /** The instrument's settings, arm, method files and software (Config). */
    final Config config;
    /** Cleaning, conditioning, the column, the air sweep (Prep). */
    final Prep prep = new Prep();
    /** The instrument's screen language: 0 Chinese, 1 English (13). */
    public volatile int language = 1;
    /** Every frame the app sent, in order. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();

    /** CbgAccount -> md5 password of the accounts this instrument knows; the first one is its admin. */
    final Map<String, String> accounts = Collections.synchronizedMap(new LinkedHashMap<>());
    final Map<String, String> tokens = Collections.synchronizedMap(new LinkedHashMap<>());
    final Map<Integer, Table> tables = new LinkedHashMap<>();
    final Run run = new Run(this);
    /** Records of the runs, oldest first (301). */
    final List<JSONObject> history = new CopyOnWriteArrayList<>();
    /** The instrument's folder, "/" of its FTP (DeviceFtp). */
    public final File files = DeviceFtp.folder();

    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private DatagramSocket search;
    private DeviceHttp http;
    private DeviceFtp ftp;
    /** The instrument's telnet shell (Telnet): the app's software update unzips and reboots through it. */
    public Telnet telnet;
    /** The software it runs (153 Version); a restart takes on the version of an update package unzipped in its folder. */
    volatile String version = "4.0.1";
    private volatile boolean stopped;

    /** The model given by -Dstubdevice.model (default 4, no ELSD). */
    public StubDevice(String name, String number) {
        this(name, number, System.getProperty("stubdevice.model", "4").startsWith("5") ? 5 : 4,
                System.getProperty("stubdevice.model", "").endsWith("+elsd"));
    }

    public StubDevice(String name, String number, int softwareType, boolean elsd) {
        this.name = name;
        this.number = number;
        this.softwareType = softwareType;
        this.elsdUvType = elsd ? 1 : 0;
        boolean uv = "uv".equals(System.getProperty("stubdevice.lamps"));
        this.instrumentType = uv ? 2 : 0;
        this.uvType = uv ? 1 : 0;
        this.config = new Config(this);
        // 表: 列表, 新增, 修改, 删除 (请求号) 和主键
        for (Table t : new Table[]{new Table(401, "SolventList", 403, 405, 404, "Name"), new Table(406, "FlashColumnList", 408, 410, 409, "Name"),
                new Table(416, "LoadColumnList", 418, 420, 419, "Name"), new Table(411, "AnalysisColumnList", 413, 415, 414, "Name"),
                new Table(431, "RackTypeList", 432, 434, 433, "Racks")}) {
            tables.put(t.list, t);
        }
    }

    public static StubDevice start(String name, String number) throws IOException {
        StubDevice d = new StubDevice(name, number);
        d.listen();
        return d;
    }

    /** The given model: SoftWareType 4 or 5, with or without an ELSD detector. */
    public static StubDevice start(String name, String number, int softwareType, boolean elsd) throws IOException {
        StubDevice d = new StubDevice(name, number, softwareType, elsd);
        d.listen();
        return d;
    }

    private void listen() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        daemon("device-accept", () -> {
            while (!stopped) {
                try {
                    Conn c = new Conn(server.accept());
                    conns.add(c);
                    daemon("device-conn", c::read);
                } catch (IOException e) {
                    return;
                }
            }
        });
        if (onlyLoopback()) {
            search = new DatagramSocket(null);
            search.setReuseAddress(true);
            search.bind(new InetSocketAddress(SEARCH_PORT));
            daemon("device-search", this::answerSearches);
        }
        http = new DeviceHttp(this);
        ftp = new DeviceFtp(this);
        telnet = new Telnet(this);
    }

    /** True when this process sees no network but loopback (its own namespace). */
    public static boolean onlyLoopback() throws SocketException {
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!ni.isLoopback()) return false;
        }
        return true;
    }

    static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        stopped = true;
        run.stop();
        try {
            server.close();
        } catch (IOException ignored) {
        }
        if (search != null) search.close();
        for (Conn c : conns) c.close();
        http.stop();
        ftp.stop();
        telnet.stop();
    }

    /** Restarts (after an update: 16 or its shell's reboot): every connection drops once the reply is out. */
    void restart() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException ignored) {
        }
        try { // the package's own version file, as the update unzipped it
            for (String l : java.nio.file.Files.readAllLines(new File(files, "sdcard/update/upgradePackage/version.txt").toPath())) {
                if (l.startsWith("version=")) version = l.substring("version=".length()).trim();
            }
        } catch (IOException noUpdate) {
            // none unzipped: it runs what it ran
        }
        for (Conn c : conns) c.close();
    }

    /** The instrument's settings and parts. */
    public Config config() {
        return config;
    }

    /** Users logged in over the control channel now. */
    public int loggedIn() {
        int n = 0;
        for (Conn c : conns) if (c.account != null) n++;
        return n;
    }

    /** The account whose separation runs now (paused or not), null if none. */
    public String runOwner() {
        return run.owner();
    }

    /** The separation run now (Run.state). */
    public JSONObject runState() {
        return run.state();
    }

    /** Cleaning, conditioning, column and air sweep (Prep). */
    public Prep prep() {
        return prep;
    }

    /** The chart of the run so far, as the file 275 names (Run.chart). */
    public String runChart() {
        return run.chart();
    }

    /** Rows of one table (401 solvents, 406 flash columns, 416 load columns, 411 analytical, 431 racks). */
    public List<JSONObject> rows(int listRequest) {
        return new ArrayList<>(tables.get(listRequest).rows.values());
    }

    /** One page of the history, newest first, after the record LastId ("-1" = from the newest). */
    private JSONObject history(JSONObject req) {
        List<JSONObject> newest = new ArrayList<>(history);
        Collections.reverse(newest);
        String last = req.getString("LastId");
        int from = 0;
        for (int i = 0; i < newest.size(); i++) if (newest.get(i).getString("ID").equals(last)) from = i + 1;
        int n = req.getIntValue("PageNum") > 0 ? req.getIntValue("PageNum") : 20;
        JSONObject r = reply(301, 1);
        r.put("HistoryList", new JSONArray(new ArrayList<>(newest.subList(from, Math.min(newest.size(), from + n)))));
        return r;
    }

    // ---- search (UDP 48899) ----

    private void answerSearches() {
        byte[] buf = new byte[512];
        while (!stopped) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                search.receive(p);
                JSONObject req = JSON.parseObject(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
                if (req == null || req.getIntValue("Request") != 1) continue;
                JSONObject r = new JSONObject(true);
                r.put("device", config.instrumentName);
                r.put("instrument_number", number);
                r.put("usernumber", String.valueOf(loggedIn()));
                r.put("ip", "127.0.0.1");
                r.put("SoftWareType", String.valueOf(softwareType));
                byte[] out = r.toJSONString().getBytes(StandardCharsets.UTF_8);
                search.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
            } catch (Exception e) {
                if (stopped) return;
            }
        }
    }

    // ---- control channel (TCP 60002) ----

    static JSONObject reply(int id, int success) {
        JSONObject r = new JSONObject(true);
        r.put("Response", id);
        r.put("Success", success);
        return r;
    }

    class Conn {
        final Socket socket;
        String account, userName;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void read() {
            try (InputStream in = new BufferedInputStream(socket.getInputStream())) {
                while (true) {
                    int b = in.read();
                    if (b < 0) break;
                    if (b != 0x02) continue;
                    byte[] len = in.readNBytes(6);
                    byte[] body = in.readNBytes(Integer.parseInt(new String(len, StandardCharsets.US_ASCII)));
                    in.readNBytes(2); // \r\n
                    JSONObject req = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                    received.add(req);
                    answer(req);
                }
            } catch (Exception e) {
                // connection gone
            } finally {
                close();
            }
        }

        void answer(JSONObject req) {
            int id = req.getIntValue("Request");
            if (id == 1) {
                JSONObject r = new JSONObject();
                r.put("Response", 1);
                send(r);
                return;
            }
            if (id == 153) {
                send(login(req));
                return;
            }
            if (account == null) {
                JSONObject r = new JSONObject(true);
                r.put("Response", 1001);
                r.put("RequestID", id);
                send(r);
                return;
            }
            if (Run.owns(id)) {
                run.answer(this, id, req);
                return;
            }
            if (id == 13) {
                int l = req.getIntValue("language");
                if (l == 0 || l == 1) language = l;
                send(reply(13, l == 0 || l == 1 ? 1 : 0));
                return;
            }
            if (id == 301) {
                send(history(req));
                return;
            }
            JSONObject set = config.answer(id, req);
            if (set != null) {
                send(set);
                return;
            }
            if (Prep.owns(id)) {
                JSONObject r = prep.answer(this, id, req);
                if (r != null) send(r);
                return;
            }
            JSONObject planned = Plan.answer(StubDevice.this, id, req);
            if (planned == null) planned = TubeRackListRoute.answer(StubDevice.this, id);
            if (planned != null) {
                send(planned);
                return;
            }
            for (Table t : tables.values()) {
                JSONObject r = t.answer(id, req);
                if (r != null) {
                    send(r);
                    return;
                }
            }
            if (Maintenance.answer(StubDevice.this, this, id, req) || Methods.answer(StubDevice.this, this, id, req)) return;
            send(reply(id, 0));
        }

        private JSONObject login(JSONObject req) {
            String user = req.getString("CbgAccount");
            String pass = req.getString("CbgPassword");
            if (user == null || user.isEmpty() || pass == null || pass.isEmpty()) {
                JSONObject r = reply(153, 0);
                r.put("ID", 1);
                r.put("Message", "Log in to ChemBeanGo first");
                return r;
            }
            String known = accounts.putIfAbsent(user, pass);
            if (known != null && !known.equals(pass)) {
                JSONObject r = reply(153, 0);
                r.put("ID", 2);
                r.put("Message", "Wrong user name or password");
                return r;
            }
            account = user;
            userName = req.getString("CbgUserName") == null ? user : req.getString("CbgUserName");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user);
            JSONObject r = reply(153, 1);
            r.put("InstrumentName", config.instrumentName);
            r.put("InstrumentNumber", number);
            r.put("SoftWareType", softwareType);
            r.put("InstrumentType", instrumentType);
            r.put("FixWaveLength", 254);
            r.put("UVType", uvType);
            r.put("ElsdUVType", elsdUvType);
            r.put("FlowType", flowType);
            r.put("language", language);
            r.put("Version", version);
            r.put("token", token);
            r.put("isAdmin", accounts.keySet().iterator().next().equals(user) ? 1 : 0);
            String owner = run.owner();
            r.put("SeparateFlag", owner == null ? 0 : owner.equals(user) ? 2 : 1);
            r.put("SeparateUser", owner == null ? "" : run.ownerName());
            return r;
        }

        synchronized void send(JSONObject msg) {
            try {
                byte[] body = msg.toJSONString().getBytes(StandardCharsets.UTF_8);
                byte[] head = String.format("%06d", body.length).getBytes(StandardCharsets.US_ASCII);
                byte[] frame = new byte[1 + head.length + body.length + 2];
                frame[0] = 0x02;
                System.arraycopy(head, 0, frame, 1, head.length);
                System.arraycopy(body, 0, frame, 1 + head.length, body.length);
                frame[frame.length - 2] = '\r';
                frame[frame.length - 1] = '\n';
                OutputStream out = socket.getOutputStream();
                out.write(frame);
                out.flush();
                Thread.sleep(20); // 一帧一包
            } catch (Exception e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** One table of the instrument's settings: list (paged when PageNum is given), add, update, delete by its key. */
    static class Table {
        final String listKey, key;
        final int list, add, update, delete;
        final Map<String, JSONObject> rows = Collections.synchronizedMap(new LinkedHashMap<>());

        Table(int list, String listKey, int add, int update, int delete, String key) {
            this.list = list;
            this.listKey = listKey;
            this.key = key;
            this.add = add;
            this.update = update;
            this.delete = delete;
        }

        JSONObject answer(int id, JSONObject req) {
            String k = req.getString(key);
            if (id == add || id == update) {
                boolean exists = k != null && rows.containsKey(k);
                if (k == null || k.isEmpty() || exists == (id == add)) {
                    JSONObject r = reply(id, 0);
                    r.put("ID", exists ? 1 : 2); // 1 已存在, 2 不存在
                    return r;
                }
                JSONObject row = new JSONObject(true);
                row.putAll(req);
                row.remove("Request");
                row.remove("errorMsg");
                rows.put(k, row);
                return reply(id, 1);
            }
            if (id == delete) {
                return reply(id, k != null && rows.remove(k) != null ? 1 : 0);
            }
            if (id == list) {
                List<JSONObject> all = new ArrayList<>(rows.values());
                int size = req.getIntValue("PageNum"), page = Math.max(1, req.getIntValue("Page"));
                if (size > 0) all = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
                JSONObject r = reply(id, 1);
                r.put(listKey, new JSONArray(new ArrayList<>(all)));
                return r;
            }
            return null;
        }
    }
}
