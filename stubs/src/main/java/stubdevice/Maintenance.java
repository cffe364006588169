/*
 * Stand-in for the instrument's maintenance (part of the SepaBean stand-in, see StubDevice): one action at a
 * time and none during a separation - 564/565 air purge, 560/561 cleaning the lines, 553 filling / calibrating
 * a pump (554 saves the measured volume), 259/261 rinsing through the collection needle (263 moves it) - each
 * reporting its progress (Success 2) on its instrument clock, 20 reports 100 ms apart over its Time, then its
 * end (Success 1); the lamps (555 usage, 556 replace, 557 spectrum, 558 on, 559 choose, 566 integration time)
 * and the control pump (595/596/597).
 */
package stubdevice;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

class Maintenance {
    private static final Map<StubDevice, Maintenance> ALL = Collections.synchronizedMap(new WeakHashMap<>());
    /** 泵校准时的名义流速 ml/min */
    static final double CALIBRATION_FLOW = 10;

    private final StubDevice device;
    /** 进行中的维护: 开始请求号 (0 无), 操作人 */
    private int action;
    private String actionBy;
    private Thread ticker;
    /** 泵 (1 A, 2 B) 的校准系数; 最近一次完成的校准: 泵, 操作人, 应出体积 ml */
    final Map<Integer, Double> pumpFactor = new HashMap<>();
    private int calibratedPump;
    private String calibratedBy;
    private double calibratedVolume;
    /** 灯 0 氘灯, 1 钨灯: 换灯时间, 点亮, 点亮次数与这次点亮的时刻 (换灯后新灯未亮, 从零计), 积分时间 ms; 选中的灯 */
    private final long[] lampSince = new long[2], litSince = new long[2];
    final boolean[] lampOn = {true, false};
    private final int[] lightings = {1, 0};
    final int[] lampTime = {100, 100};
    int lamp;
    /** 控制泵 0 关 1 开 (595/596), 打开的时刻 */
    int controlPump;
    private long controlPumpSince;

    private Maintenance(StubDevice device) {
        this.device = device;
        lampSince[0] = lampSince[1] = litSince[0] = System.currentTimeMillis();
    }

    static Maintenance of(StubDevice d) {
        return ALL.computeIfAbsent(d, Maintenance::new);
    }

    /** The maintenance action running now (its start request, 0 none). */
    synchronized int action() {
        return action;
    }

    static boolean answer(StubDevice d, StubDevice.Conn c, int id, JSONObject req) {
        return of(d).answer(c, id, req);
    }

    private synchronized boolean answer(StubDevice.Conn c, int id, JSONObject req) {
        switch (id) {
            case 564: // 吹气: 一直吹到 565
                if (refused(c, id)) return true;
                begin(c, id);
                c.send(StubDevice.reply(564, 2));
                return true;
            case 560: // 清洗管路 {ID 溶剂, FlowRate, Time min}
            case 259: // 收集针冲洗 {Channel, FlowRate, Time min}
                if (req.getIntValue("FlowRate") <= 0 || req.getDoubleValue("Time") <= 0) {
                    c.send(fail(id, "flow rate and time must be above 0"));
                    return true;
                }
                if (refused(c, id)) return true;
                begin(c, id);
                tick(c, id, req.getDoubleValue("Time") * 60000, false);
                return true;
            case 553: { // 泵灌注 (Time 30 s) / 校准 (Time 180 s) {ID 泵}
                if (refused(c, id)) return true;
                begin(c, id);
                int pump = req.getIntValue("ID");
                double seconds = req.getDoubleValue("Time");
                calibratedBy = null;
                tick(c, id, seconds * 1000, true);
                calibratedPump = pump;
                calibratedVolume = CALIBRATION_FLOW * seconds / 60;
                return true;
            }
            case 554: { // 保存量得的体积 {ID 泵, Volume ml}
                int pump = req.getIntValue("ID");
                double v = req.getDoubleValue("Volume");
                JSONObject r;
                if (calibratedBy == null || !calibratedBy.equals(c.account) || calibratedPump != pump) {
                    r = fail(554, "calibrate this pump first");
                    r.put("ID", 0);
                } else if (v < calibratedVolume * 0.8 || v > calibratedVolume * 1.2) {
                    r = fail(554, "volume out of range");
                    r.put("ID", 1);
                } else {
                    pumpFactor.put(pump, calibratedVolume / v);
                    r = StubDevice.reply(554, 1);
                }
                c.send(r);
                return true;
            }
            case 565:
            case 561:
            case 261: {
                int start = id == 565 ? 564 : id == 561 ? 560 : 259;
                boolean ok = action == start;
                if (ok) end();
                c.send(StubDevice.reply(id, ok ? 1 : 0));
                return true;
            }
            case 263: // 收集针移到校准位
                if (device.runOwner() != null && !device.runOwner().equals(c.account)) {
                    JSONObject r = new JSONObject(true);
                    r.put("Response", 1100);
                    r.put("RequestID", id);
                    c.send(r);
                } else {
                    c.send(StubDevice.reply(263, action == 0 ? 1 : 0));
                }
                return true;
            case 555: { // 氘灯点亮过: 灯自己的时数与点亮次数 (Type 2), 否则只有换灯记录 (Type 1)
                JSONObject r = StubDevice.reply(555, 1);
                r.put("Type", lightings[0] > 0 ? 2 : 1);
                r.put("UsedTimes", lightings[0]);
                r.put("UsedHour", lampOn[0] ? Math.round(minutes(litSince[0]) / 6.0) / 10.0 : 0);
                r.put("DeuLampUseList", Collections.singletonList(usage(0)));
                r.put("TunLampUseList", Collections.singletonList(usage(1)));
                c.send(r);
                return true;
            }
            case 556: { // 换灯 ID 0 氘灯 / 1 钨灯
                int l = req.getIntValue("ID");
                if (l != 0 && l != 1) {
                    c.send(fail(556, "no lamp " + l));
                    return true;
                }
                lampSince[l] = System.currentTimeMillis();
                lampOn[l] = false;
                lightings[l] = 0;
                JSONObject r = StubDevice.reply(556, 1);
                r.putAll(usage(l));
                c.send(r);
                return true;
            }
            case 557: { // 选中灯的光谱 200-399 nm, 随积分时间
                StringBuilder v = new StringBuilder();
                for (int nm = 200; nm < 400; nm++) {
                    double shape = lamp == 0 ? Math.exp(-(nm - 200) / 80.0) : (nm - 200) / 200.0;
                    double counts = lampOn[lamp] ? shape * lampTime[lamp] * 10 : 0;
                    v.append(nm == 200 ? "" : ",").append(Math.round(counts * 10) / 10.0);
                }
                JSONObject r = StubDevice.reply(557, 1);
                r.put("Values", v.toString());
                c.send(r);
                return true;
            }
            case 558:
            case 559:
            case 566: {
                int l = req.getIntValue("ID");
                int value = req.getIntValue("Value");
                if (l != 0 && l != 1 || id == 566 && (value < 1 || value > 1000)) {
                    c.send(fail(id, id == 566 ? "integration time 1-1000 ms" : "no lamp " + l));
                    return true;
                }
                if (id == 558 && !lampOn[l]) {
                    lampOn[l] = true;
                    lightings[l]++;
                    litSince[l] = System.currentTimeMillis();
                }
                if (id == 559) lamp = l;
                if (id == 566) lampTime[l] = value;
                JSONObject r = StubDevice.reply(id, 1);
                r.put("Time", lampTime[l]);
                c.send(r);
                return true;
            }
            case 595:
            case 597: {
                JSONObject r = StubDevice.reply(id, 1);
                r.put("LampState", controlPump);
                r.put("Time", controlPump == 1 ? minutes(controlPumpSince) : 0);
                c.send(r);
                return true;
            }
            case 596: {
                int s = req.getIntValue("LampState");
                boolean ok = (s == 0 || s == 1) && device.runOwner() == null;
                if (ok && s != controlPump) {
                    controlPump = s;
                    controlPumpSince = System.currentTimeMillis();
                }
                JSONObject r = StubDevice.reply(596, ok ? 1 : 0);
                r.put("LampState", controlPump);
                c.send(r);
                return true;
            }
            default:
                return false;
        }
    }

    private static JSONObject fail(int id, String message) {
        JSONObject r = StubDevice.reply(id, 0);
        r.put("Message", message);
        return r;
    }

    private static long minutes(long since) {
        return (System.currentTimeMillis() - since) / 60000;
    }

    private JSONObject usage(int l) {
        JSONObject u = new JSONObject(true);
        u.put("UseTime", minutes(lampSince[l]));
        u.put("StartTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lampSince[l])));
        return u;
    }

    /** Refuses a start while the instrument separates or another maintenance action runs. */
    private boolean refused(StubDevice.Conn c, int id) {
        String why = device.runOwner() != null ? "the instrument is separating"
                : action != 0 ? "another maintenance action is running (" + action + ")" : null;
        if (why != null) c.send(fail(id, why));
        return why != null;
    }

    private void begin(StubDevice.Conn c, int id) {
        action = id;
        actionBy = c.account;
    }

    private void end() {
        action = 0;
        actionBy = null;
        if (ticker != null && ticker != Thread.currentThread()) ticker.interrupt();
        ticker = null;
    }

    /** Reports the action's progress 20 times, 100 ms apart, over its length (instrument ms), then its end. */
    private void tick(StubDevice.Conn c, int id, double length, boolean percent) {
        String by = actionBy;
        Thread t = new Thread(() -> {
            for (int i = 1; i <= 20; i++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (this) {
                    if (ticker != Thread.currentThread()) return;
                    JSONObject p = StubDevice.reply(id, i == 20 ? 1 : 2);
                    p.put(percent ? "Progress" : "Time", percent ? i * 5 : Math.round(length * i / 20));
                    if (i == 20) {
                        if (id == 553) calibratedBy = by;
                        end();
                    }
                    c.send(p);
                }
            }
        }, "device-maintenance");
        t.setDaemon(true);
        ticker = t;
        t.start();
    }
}
