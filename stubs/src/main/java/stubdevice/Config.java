/*
 * Stand-in for the instrument's own settings and parts (part of the SepaBean stand-in, see StubDevice): the
 * solvent bottles with their volumes and alarms and the constants (20 read, 19 bottle, 23 constant), its clock
 * (5), the ELSD detector (21 read, 22 set; refused on a model without one), the robot arm over the tube racks
 * (570 calibrate a rack of the rack table, 571 move), the method files sent to it (308) and its restart after a
 * software update (16).
 */
package stubdevice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Config {
    private final StubDevice device;
    volatile String instrumentName;
    /** Bottles A-D (solvents) and E (waste): Capacity, AlarmVolume, IsAlram (alarm on), CurrentVolume. */
    final Map<String, JSONObject> bottles = Collections.synchronizedMap(new LinkedHashMap<>());
    volatile int leakage = 300, leakAlarm = 1, delayVolume = 2;
    /** The clock's offset from this machine's clock, in ms (5). */
    volatile long clockOffset;
    /** ELSD: Temperature, GainLevel, Filter, OffSet, LightState (22 ID 1-5). */
    final int[] elsd = {40, 4, 3, 0, 1};
    /** The rack the arm is calibrated on and its position (570/571). */
    volatile String armRack;
    volatile int armX, armY;
    /** Method files sent to the instrument (308): name -> content. */
    final Map<String, byte[]> methodFiles = Collections.synchronizedMap(new LinkedHashMap<>());
    volatile int restarts;

    Config(StubDevice device) {
        this.device = device;
        instrumentName = device.name;
        for (String c : new String[]{"A", "B", "C", "D", "E"}) {
            JSONObject b = new JSONObject(true);
            b.put("Channel", c);
            b.put("Capacity", c.equals("E") ? 5000 : 4000);
            b.put("AlarmVolume", 400);
            b.put("IsAlram", 1);
            b.put("CurrentVolume", c.equals("E") ? 0 : 4000);
            bottles.put(c, b);
        }
    }

    public String instrumentName() {
        return instrumentName;
    }

    /** A method file sent to the instrument (308), null if none of that name. */
    public byte[] methodFile(String name) {
        return methodFiles.get(name);
    }

    /** The time on the instrument's clock. */
    public String clock() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + clockOffset));
    }

    /** The ELSD settings by 22's ID (1 temperature .. 5 lamp). */
    public int elsd(int id) {
        return elsd[id - 1];
    }

    public String armRack() {
        return armRack;
    }

    /** The arm's position over its rack: x, y. */
    public int[] arm() {
        return new int[]{armX, armY};
    }

    public JSONObject bottle(String channel) {
        return bottles.get(channel);
    }

    JSONObject answer(int id, JSONObject req) {
        switch (id) {
            case 20: {
                JSONObject r = StubDevice.reply(20, 1);
                r.put("InstrumentName", instrumentName);
                r.put("IsLeakAlram", leakAlarm);
                r.put("leakage_value", leakage);
                r.put("DelayVolume", delayVolume);
                r.put("LiquidList", new JSONArray(new java.util.ArrayList<>(bottles.values())));
                return r;
            }
            case 19: {
                JSONObject b = bottles.get(req.getString("Channel"));
                double v = parse(req.getString("Value"));
                int what = req.getIntValue("ID"); // 1 容量, 2 报警值, 3 报警开关, 4 加液/倒废液
                if (b == null || what < 1 || what > 4 || Double.isNaN(v)) return StubDevice.reply(19, 0);
                b.put(new String[]{"Capacity", "AlarmVolume", "IsAlram", "CurrentVolume"}[what - 1], what == 4 ? v : (Object) (int) v);
                return StubDevice.reply(19, 1);
            }
            case 23: {
                String v = req.getString("Value");
                switch (req.getIntValue("ID")) { // 1 漏液值, 2 漏液报警, 3 延迟体积, 4 仪器名称
                    case 1: leakage = (int) parse(v); break;
                    case 2: leakAlarm = (int) parse(v); break;
                    case 3: delayVolume = (int) parse(v); break;
                    case 4: instrumentName = v; break;
                    default: return StubDevice.reply(23, 0);
                }
                return StubDevice.reply(23, 1);
            }
            case 5:
                try {
                    clockOffset = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(req.getString("DateValue")).getTime() - System.currentTimeMillis();
                    return StubDevice.reply(5, 1);
                } catch (Exception e) {
                    return StubDevice.reply(5, 0);
                }
            case 21: {
                JSONObject r = StubDevice.reply(21, device.elsdUvType == 1 ? 1 : 0);
                if (device.elsdUvType != 1) return r;
                String[] keys = {"Temperature", "GainLevel", "Filter", "OffSet", "LightState"};
                for (int i = 0; i < keys.length; i++) r.put(keys[i], elsd[i]);
                r.put("Press", elsd[4] == 1 ? 350 : 0); // 雾化气压力
                r.put("SN", "ELSD-" + device.number);
                return r;
            }
            case 22: {
                int what = req.getIntValue("ID");
                double v = parse(req.getString("Value"));
                if (device.elsdUvType != 1 || what < 1 || what > 5 || Double.isNaN(v)) return StubDevice.reply(22, 0);
                elsd[what - 1] = (int) v;
                return StubDevice.reply(22, 1);
            }
            case 570: { // 校准: 机械臂移到该试管架的第一个试管
                JSONObject rack = device.tables.get(431).rows.get(req.getString("Racks"));
                if (rack == null) return StubDevice.reply(570, 0);
                armRack = rack.getString("Racks");
                armX = (int) rack.getDoubleValue("OffsetX");
                armY = (int) rack.getDoubleValue("OffsetY");
                return StubDevice.reply(570, 1);
            }
            case 571: { // Tag 1 上, 2 右, 3 下, 4 左; ID 1 一步, 2 按住, 0 松开
                if (armRack == null) return StubDevice.reply(571, 0);
                int step = req.getIntValue("ID") == 0 ? 0 : 1, tag = req.getIntValue("Tag");
                armY += tag == 1 ? -step : tag == 3 ? step : 0;
                armX += tag == 2 ? step : tag == 4 ? -step : 0;
                return StubDevice.reply(571, 1);
            }
            case 308: {
                String name = req.getString("FileName");
                try {
                    methodFiles.put(name, Base64.getMimeDecoder().decode(req.getString("FileContent")));
                    return StubDevice.reply(308, name == null ? 0 : 1);
                } catch (Exception e) {
                    return StubDevice.reply(308, 0);
                }
            }
            case 16: // 重启 (升级后): 所有连接断开
                restarts++;
                StubDevice.daemon("device-restart", device::restart);
                return StubDevice.reply(16, 1);
            default:
                return null;
        }
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return Double.NaN;
        }
    }
}
