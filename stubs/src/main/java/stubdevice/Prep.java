/*
 * Stand-in for the instrument's preparation and after-run work (part of the SepaBean stand-in, see StubDevice):
 * cleaning the lines (212 with solvents A/B and their minutes, or one channel on a T4; 213 ID 0 pauses, 1 goes
 * on; 214 stops), the flash column installed (216) or lifted (281), conditioning the column (222, or 255 after a
 * run: CV column volumes at 1 CV/min with the absorbance; 223/256 pause and go on; 224/257 stop) and the air sweep
 * after a run (235 {Time min}, 238 stops). One task at a time; it streams its progress (Success 2, Time in ms,
 * 100 ms for 6 s of the instrument's time) and ends with Success 1. A stop while nothing runs (the task ended)
 * is accepted.
 */
package stubdevice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Prep {
    private static final int STEP = 6000; // ms of the instrument's time in one tick
    private final List<String> done = new ArrayList<>();
    private boolean columnInstalled;
    /** The task now: its request, minutes of each stage, the stage, ms into it. */
    private int task;
    private double[] stages;
    private int stage;
    private long elapsed;
    private boolean paused;
    private StubDevice.Conn conn;

    static boolean owns(int id) {
        return java.util.Arrays.asList(212, 213, 214, 216, 222, 223, 224, 235, 238, 255, 256, 257, 281).contains(id);
    }

    /** What was done, in order: "clean A,B", "condition 5 CV", "air 2 min", "stop 212"...; and the column. */
    public synchronized List<String> done() {
        return new ArrayList<>(done);
    }

    /** A task runs now. */
    public synchronized boolean busy() {
        return task != 0;
    }

    public synchronized boolean columnInstalled() {
        return columnInstalled;
    }

    synchronized JSONObject answer(StubDevice.Conn c, int id, JSONObject req) {
        switch (id) {
            case 212: {
                JSONArray solvents = req.getJSONArray("SolventList");
                double[] minutes;
                StringBuilder what = new StringBuilder("clean ");
                if (solvents == null) { // T4: one channel
                    minutes = new double[]{req.getDoubleValue("Time")};
                    what.append(req.getString("Channel"));
                } else {
                    minutes = new double[solvents.size()];
                    for (int i = 0; i < minutes.length; i++) {
                        minutes[i] = solvents.getJSONObject(i).getDoubleValue("Time");
                        what.append(i > 0 ? "," : "").append(solvents.getJSONObject(i).getString("Solvent"));
                    }
                }
                return start(c, 212, minutes, what.toString(), req.getIntValue("FlowRate") > 0);
            }
            case 222:
            case 255: {
                int cv = id == 222 ? req.getIntValue("Value") : req.getIntValue("CV"); // 222: Value CV (ID 0) or min at FlowRate
                return start(c, id, new double[]{cv}, "condition " + cv + " CV", cv > 0);
            }
            case 235: {
                double min = parse(req.getString("Time"));
                return start(c, 235, new double[]{min}, "air " + req.getString("Time") + " min", min > 0);
            }
            case 213:
            case 223:
            case 256: {
                boolean ok = task == (id == 213 ? 212 : id == 223 ? 222 : 255);
                if (ok) paused = req.getIntValue("ID") == 0;
                return StubDevice.reply(id, ok ? 1 : 0);
            }
            case 214:
            case 224:
            case 257:
            case 238: {
                int of = id == 214 ? 212 : id == 224 ? 222 : id == 257 ? 255 : 235;
                boolean ok = task == of;
                if (ok) {
                    done.add("stop " + of);
                    task = 0;
                }
                return StubDevice.reply(id, ok || task == 0 ? 1 : 0); // 已结束的无须停
            }
            case 216:
            case 281:
                columnInstalled = id == 216;
                done.add(id == 216 ? "column installed" : "column lifted");
                return StubDevice.reply(id, 1);
            default:
                return null;
        }
    }

    private JSONObject start(StubDevice.Conn c, int id, double[] minutes, String what, boolean ok) {
        if (task != 0 || !ok) {
            JSONObject r = StubDevice.reply(id, 0);
            r.put("ID", task != 0 ? 1 : 2); // 1 忙, 2 参数不对
            return r;
        }
        task = id;
        stages = minutes;
        stage = 0;
        elapsed = 0;
        paused = false;
        conn = c;
        done.add(what);
        StubDevice.daemon("device-prep", this::tick);
        return null;
    }

    private void tick() {
        while (true) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                if (task == 0) return;
                if (paused) continue;
                elapsed += STEP;
                while (stage < stages.length && elapsed >= stages[stage] * 60000) {
                    elapsed -= (long) (stages[stage] * 60000);
                    stage++;
                }
                boolean end = stage >= stages.length;
                JSONObject p = StubDevice.reply(task, end ? 1 : 2);
                p.put("ID", stage * 2); // 清洗: 0 第一次, 2 第二次
                p.put("Time", end ? 0 : elapsed);
                if (task == 222 || task == 255) {
                    double cv = end ? stages[0] : elapsed / 60000.0;
                    p.put("CV", Math.round(cv * 100) / 100.0);
                    p.put("AbsorbanceA", Math.round(Math.exp(-cv) * 1000) / 1000.0);
                    p.put("AbsorbanceB", Math.round(Math.exp(-cv) * 500) / 1000.0);
                }
                conn.send(p);
                if (end) {
                    task = 0;
                    return;
                }
            }
        }
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
