/*
 * Stand-in for the instrument's separation run (part of the SepaBean stand-in, see StubDevice): keeps the
 * method the app sent (209), runs it on 226 along its gradient - one point (Success 2) every 100 ms, 50
 * points over the gradient's length (Time in ms) - then the end (Success 1); 227 pauses/continues, 228 stops,
 * 200 {Recover} resumes an interrupted run of the same account, 276 gives its parameters. An ended run goes
 * into the history (301). One run at a time: another account gets 1100.
 */
package stubdevice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Run {
    private static final int[] IDS = {200, 209, 226, 227, 228, 276};
    private final StubDevice device;
    private JSONObject method;
    private String owner;
    private StubDevice.Conn conn;
    private double time;
    private boolean paused, running;
    private Thread ticker;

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
            case 209:
                method = req;
                c.send(StubDevice.reply(209, 1));
                return;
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
            default: { // 276 运行参数
                JSONObject r = StubDevice.reply(id, method == null ? 0 : 1);
                if (method != null) r.put("SeparateSetupInfo", method.get("SeparateSetupInfo"));
                r.put("Time", time);
                c.send(r);
            }
        }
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
                double len = length();
                time = Math.min(len, time + len / 50);
                JSONObject p = StubDevice.reply(226, time >= len ? 1 : 2);
                p.put("Time", Math.round(time * 60000)); // ms
                p.put("CV", Math.round(time * 100) / 100.0); // 1 CV/min
                double peak = Math.exp(-Math.pow((time - len / 2) / (len / 8), 2));
                p.put("AbsorbanceA", Math.round(peak * 1000) / 1000.0);
                p.put("AbsorbanceB", Math.round(peak * 500) / 1000.0);
                p.put("GradientPercentA", 100 - percentB());
                p.put("Pressure", 30);
                p.put("RackIndex", 1);
                p.put("CompoundIndex", peak > 0.5 ? 1 : 0);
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
            record.put("XmlPath", "/file/record/record" + id + ".xml");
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
