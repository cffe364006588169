/*
 * Stand-in for the instrument's separation run (part of the SepaBean stand-in, see StubDevice): keeps the
 * method the app sent (209), runs it on 226 along its gradient - one point (Success 2) every 100 ms, 1000
 * points over the gradient's length (Time in ms) - then the end (Success 1); 227 pauses/continues, 228 stops;
 * a run whose phone went away is interrupted (paused): 200 {Recover} takes it up for the same account, 227 goes
 * on; 276 gives its parameters. During the run: 231 changes a parameter (ID 0 UV threshold, 1 flow rate, 3/4
 * wavelengths, 5 collection volume), 233 moves to the next tube, 244/246 turn the automatic / manual gradient
 * optimisation on and off, 245 zeroes the baseline, 249 and 247 (full-wavelength) set the collection mode, 203
 * gives the gradient, 232 replaces it, 275 names the file of the chart so far (its content: chart()). An ended
 * run goes into the history (301). One run at a time: another account gets 1100.
 */
package stubdevice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Run {
    private static final int[] IDS = {200, 203, 209, 226, 227, 228, 231, 232, 233, 244, 245, 246, 247, 249, 275, 276};
    private static final String[] PARAMS = {"CollectionThreshold", "FlowRate", null, "WavelengthChA", "WavelengthChB", "CollectionVolume"};
    private final StubDevice device;
    private JSONObject method;
    private String owner;
    private StubDevice.Conn conn;
    private double time;
    private boolean paused, running;
    private Thread ticker;
    /** Parameters of the run (231/276), switches of the optimisation (244 auto, 246 manual), collection. */
    private final JSONObject params = new JSONObject(true);
    private int autoUv, optimise, collectionMode, tube = 1;
    private double zeroA;
    /** The points sent in this run: time (min), A, B absorbance. */
    private final java.util.List<double[]> chart = new java.util.ArrayList<>();

    Run(StubDevice device) {
        this.device = device;
    }

    static boolean owns(int id) {
        for (int i : IDS) if (i == id) return true;
        return false;
    }

    synchronized String owner() {
        return owner;
    }

    /** The CbgUserName of the account running. */
    synchronized String ownerName() {
        return conn.userName;
    }

    synchronized void answer(StubDevice.Conn c, int id, JSONObject req) {
        if (owner != null && !owner.equals(c.account)) {
            JSONObject r = new JSONObject(true);
            r.put("Response", 1100);
            r.put("RequestID", id);
            c.send(r);
            return;
        }
        switch (id) {
            case 209: {
                method = req;
                JSONObject setup = setup();
                params.clear();
                for (String k : PARAMS) if (k != null) params.put(k, setup.getDoubleValue(k));
                params.put("WavelengthChA", setup.getDoubleValue("WavelengthChAMin"));
                params.put("WavelengthChB", setup.getDoubleValue("WavelengthChBMax"));
                params.put("CV", setup.getDoubleValue("CV"));
                collectionMode = setup.getIntValue("CollectionMode");
                c.send(StubDevice.reply(209, 1));
                return;
            }
            case 226:
                if (method == null || running) {
                    c.send(StubDevice.reply(226, 0));
                    return;
                }
                owner = c.account;
                conn = c;
                time = 0;
                paused = false;
                running = true;
                autoUv = optimise = 0;
                zeroA = 0;
                tube = 1;
                chart.clear();
                ticker = new Thread(this::tick, "device-run");
                ticker.setDaemon(true);
                ticker.start();
                return;
            case 227: {
                int pause = req.getIntValue("ID"); // 0 暂停, 1 继续
                boolean ok = running && (pause == 0) != paused;
                if (ok) paused = pause == 0;
                JSONObject r = StubDevice.reply(227, ok ? 1 : 0);
                r.put("ID", pause);
                c.send(r);
                return;
            }
            case 228:
                c.send(StubDevice.reply(228, running ? 1 : 0));
                end();
                return;
            case 200:
                if (running) conn = c;
                c.send(StubDevice.reply(200, running ? 1 : 0));
                return;
            case 203: { // 当前梯度
                JSONObject r = StubDevice.reply(203, method == null ? 0 : 1);
                r.put("Type", method == null ? 0 : setup().getIntValue("GradientType"));
                int point = 0; // 已走过的最后一个梯度点
                JSONArray g = method == null ? null : setup().getJSONArray("GradientList");
                while (g != null && point + 1 < g.size() && g.getJSONObject(point + 1).getDoubleValue("Time") <= time) point++;
                r.put("CurrentPoint", point);
                r.put("GradientList", method == null ? null : setup().getJSONArray("GradientList"));
                c.send(r);
                return;
            }
            case 232: { // 新梯度
                JSONArray g = req.getJSONArray("GradientList");
                boolean ok = method != null && g != null && !g.isEmpty();
                if (ok) setup().put("GradientList", g);
                c.send(StubDevice.reply(232, ok ? 1 : 0));
                return;
            }
            case 231: {
                int what = req.getIntValue("ID");
                boolean ok = running && what >= 0 && what < PARAMS.length && PARAMS[what] != null;
                if (ok) params.put(PARAMS[what], req.getDoubleValue("Value"));
                JSONObject r = StubDevice.reply(231, ok ? 1 : 0);
                r.put("ID", what);
                c.send(r);
                return;
            }
            case 233: { // 切换试管
                JSONObject r = StubDevice.reply(233, running ? 1 : 0);
                if (running) tube++;
                r.put("ID", running ? 0 : 1);
                c.send(r);
                return;
            }
            case 244:
            case 246: {
                int on = id == 244 ? req.getIntValue("automaticUvFlag") : req.getIntValue("ID");
                boolean ok = running && (on == 0 || on == 1);
                if (ok && id == 244) autoUv = on;
                if (ok && id == 246) optimise = on;
                JSONObject r = StubDevice.reply(id, ok ? 1 : 0);
                r.put("GradientList", setup().getJSONArray("GradientList"));
                c.send(r);
                return;
            }
            case 245: // 基线归零
                if (running) zeroA += absorbance();
                c.send(StubDevice.reply(245, running ? 1 : 0));
                return;
            case 247:
            case 249: {
                collectionMode = req.getIntValue("CollectionMode");
                if (id == 247) params.put("collectSet", req.getJSONObject("collectSet"));
                c.send(StubDevice.reply(id, method == null ? 0 : 1));
                return;
            }
            case 275: { // 本次分离至今的谱图文件 (仪器的 FTP)
                JSONObject r = StubDevice.reply(275, chart.isEmpty() ? 0 : 1);
                r.put("FilePath", "/file/chart/");
                r.put("FileName", "lastchart.txt");
                java.io.File file = new java.io.File(device.files, "file/chart/lastchart.txt"); // 仪器的 FTP 上
                file.getParentFile().mkdirs();
                try {
                    java.nio.file.Files.write(file.toPath(), chart().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                } catch (java.io.IOException e) {
                    r.put("Success", 0);
                }
                c.send(r);
                return;
            }
            default: { // 276 运行参数
                JSONObject r = StubDevice.reply(id, method == null ? 0 : 1);
                if (method != null) r.put("SeparateSetupInfo", method.get("SeparateSetupInfo"));
                r.putAll(params);
                r.put("CollectionMode", collectionMode);
                r.put("Time", time);
                c.send(r);
            }
        }
    }

    /** The run now: its parameters (231/276), AutoUv (244), Optimise (246), CollectionMode (249/247), Tube, ZeroA (245), GradientList. */
    synchronized JSONObject state() {
        JSONObject s = new JSONObject(true);
        s.putAll(params);
        s.put("AutoUv", autoUv);
        s.put("Optimise", optimise);
        s.put("CollectionMode", collectionMode);
        s.put("Tube", tube);
        s.put("ZeroA", zeroA);
        s.put("GradientList", setup().getJSONArray("GradientList"));
        return s;
    }

    /** The chart file of 275 (JSON): SpectrumDate, a header row, then one row a point: index, CV, A, B. */
    synchronized String chart() {
        JSONArray rows = new JSONArray();
        rows.add(new JSONArray(java.util.Arrays.asList("No", "CV", "A", "B")));
        for (int i = 0; i < chart.size(); i++) {
            double[] p = chart.get(i);
            rows.add(new JSONArray(java.util.Arrays.asList(String.valueOf(i + 1), String.valueOf(Math.round(p[0] * 100) / 100.0),
                    String.valueOf(p[1]), String.valueOf(p[2]))));
        }
        JSONObject file = new JSONObject();
        file.put("SpectrumDate", rows);
        return file.toJSONString();
    }

    private JSONObject setup() {
        JSONObject setup = method == null ? null : method.getJSONObject("SeparateSetupInfo");
        return setup == null ? new JSONObject() : setup;
    }

    private double absorbance() {
        double len = length();
        // The absorbance is computed, not measured as a real instrument's detector does: a
        // Gaussian peak centred at half the gradient's length, with width a quarter of it. For a
        // gradient of 10, time 5 gives 1 and time 6.25 gives exp(-1), about 0.37. Zeroing (245)
        // only shifts channel A.
        return Math.exp(-Math.pow((time - len / 2) / (len / 8), 2));
    }

    private double length() {
        JSONObject setup = method.getJSONObject("SeparateSetupInfo");
        JSONArray grad = setup == null ? null : setup.getJSONArray("GradientList");
        return grad == null || grad.isEmpty() ? 1 : Math.max(0.1, grad.getJSONObject(grad.size() - 1).getDoubleValue("Time"));
    }

    private double percentB() {
        JSONObject setup = method.getJSONObject("SeparateSetupInfo");
        JSONArray grad = setup == null ? null : setup.getJSONArray("GradientList");
        double b = 0;
        if (grad != null) {
            for (int i = 0; i < grad.size() && grad.getJSONObject(i).getDoubleValue("Time") <= time; i++) {
                b = grad.getJSONObject(i).getDoubleValue("PercentB");
            }
        }
        return b;
    }

    private void tick() {
        while (true) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                if (!running) return;
                if (paused) continue;
                if (conn.socket.isClosed()) { // 手机断开: 分离中断, 暂停到它恢复 (200) 后继续 (227)
                    paused = true;
                    continue;
                }
                double len = length();
                time = Math.min(len, time + len / 1000);
                JSONObject p = StubDevice.reply(226, time >= len ? 1 : 2);
                p.put("Time", Math.round(time * 60000)); // ms
                p.put("CV", Math.round(time * 100) / 100.0); // 1 CV/min
                double peak = absorbance();
                p.put("AbsorbanceA", Math.round((peak - zeroA) * 1000) / 1000.0);
                p.put("AbsorbanceB", Math.round(peak * 500) / 1000.0);
                p.put("GradientPercentA", 100 - percentB());
                // These fields are set by the code, not read from hardware as on the instrument.
                // Pressure stays at 30 whatever flow rate 231 sets, and the rack is always 1. The
                // compound flag is 1 only while the synthetic peak is above 0.5.
                p.put("Pressure", 30);
                p.put("RackIndex", 1);
                p.put("TubeIndex", tube);
                p.put("CompoundIndex", peak > 0.5 ? 1 : 0);
                chart.add(new double[]{time, p.getDoubleValue("AbsorbanceA"), p.getDoubleValue("AbsorbanceB")});
                conn.send(p);
                if (time >= len) {
                    end();
                    return;
                }
            }
        }
    }

    /** The run ends (done or stopped): it goes into the instrument's history (301). */
    synchronized void end() {
        if (running) {
            JSONObject sample = method.getJSONObject("SampleInfo");
            JSONObject record = new JSONObject(true);
            String id = String.valueOf(device.history.size() + 1);
            record.put("ID", id);
            record.put("XmlName", "record" + id + ".xml");
            record.put("XmlPath", "/file/record/");
            record.put("UUid", java.util.UUID.randomUUID().toString());
            record.put("UserName", conn.userName);
            record.put("Project", sample == null ? "" : sample.getString("Project"));
            record.put("RecordTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            record.put("Uploaded", "0");
            device.history.add(record);
        }
        running = false;
        owner = null;
        paused = false;
    }

    void stop() {
        Thread t;
        synchronized (this) {
            running = false;
            t = ticker;
        }
        if (t != null) t.interrupt();
    }
}
