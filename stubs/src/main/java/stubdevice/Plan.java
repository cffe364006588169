/*
 * Stand-in for the instrument's separation planning (part of the SepaBean stand-in, see StubDevice): 204 turns
 * the TLC result (Rf values, solvents A/B and their percentages) into a gradient, 205 the HPLC retention
 * times into a reversed-phase one (its scouting gradient when none is given); 443/444 list the flash
 * columns of the instrument's column table by group and load amount; 445 confirms the chosen column.
 */
package stubdevice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Plan {
    static JSONObject answer(StubDevice d, int id, JSONObject req) {
        switch (id) {
            case 204:
                return gradient(req);
            case 205:
                return reversed(req.getJSONArray("HPLCInfo"));
            case 443: {
                JSONObject r = StubDevice.reply(443, 1);
                JSONArray groups = new JSONArray();
                List<String> names = groups(d);
                for (int i = 0; i < names.size(); i++) {
                    JSONObject g = new JSONObject(true);
                    g.put("catalogue_name", names.get(i));
                    g.put("catalogue_id", i + 1);
                    g.put("catalogue_level", 3);
                    g.put("catalogue_showapp", 1);
                    groups.add(g);
                }
                r.put("FlashcolumnList", groups);
                return r;
            }
            case 444: {
                List<String> names = groups(d);
                int group = req.getIntValue("CatalogueId");
                double load = parse(req.getString("LoadAmount"));
                JSONArray list = new JSONArray();
                for (JSONObject c : d.rows(406)) {
                    boolean inGroup = group >= 1 && group <= names.size() && names.get(group - 1).equals(group(c));
                    boolean fits = load <= 0 || (c.getDoubleValue("LoadAmountMin") <= load && load <= c.getDoubleValue("LoadAmountMax"));
                    if (inGroup && fits) list.add(c);
                }
                JSONObject r = StubDevice.reply(444, 1);
                r.put("FlashColumnList", list);
                return r;
            }
            case 445: {
                JSONObject c = d.tables.get(406).rows.get(req.getString("FlashColumn"));
                JSONObject r = StubDevice.reply(445, c == null ? 0 : 1);
                if (c != null) r.put("FlashColumn", c.getString("Name"));
                return r;
            }
            default:
                return null;
        }
    }

    private static String group(JSONObject column) {
        String g = column.getString("ThirdCatalogue");
        return g == null || g.isEmpty() ? "Flash" : g;
    }

    private static List<String> groups(StubDevice d) {
        List<String> names = new ArrayList<>();
        for (JSONObject c : d.rows(406)) if (!names.contains(group(c))) names.add(group(c));
        return names;
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reversed phase over time (min): the analytical run is taken as 5-95% B over 20 min, so a target (TFlag 1,
     * else the first peak) at t min eluted near 5 + 4.5 t % B; hold 15% below that, rise to 15% above over 10 min,
     * hold. No retention time: the scouting gradient 5-95% B over 20 min.
     */
    private static JSONObject reversed(JSONArray rts) {
        double t = -1;
        for (int i = 0; rts != null && i < rts.size(); i++) {
            double v = parse(rts.getJSONObject(i).getString("Time"));
            if (v > 0 && (t < 0 || "1".equals(rts.getJSONObject(i).getString("TFlag")))) t = v;
        }
        double b = 5 + 4.5 * t;
        double[][] points = t < 0 ? new double[][]{{0, 5}, {2, 5}, {22, 95}, {25, 95}}
                : new double[][]{{0, Math.max(5, b - 15)}, {2, Math.max(5, b - 15)}, {12, Math.min(95, b + 15)}, {15, Math.min(95, b + 15)}};
        JSONObject r = StubDevice.reply(205, 1);
        r.put("ID", 0);
        r.put("GradientList", points(points));
        return r;
    }

    private static JSONArray points(double[][] points) {
        JSONArray grad = new JSONArray();
        for (double[] pt : points) {
            JSONObject g = new JSONObject(true);
            g.put("Time", pt[0]);
            g.put("CV", pt[0]);
            g.put("PercentB", Math.round(pt[1] * 10) / 10.0);
            g.put("PercentA", Math.round((100 - pt[1]) * 10) / 10.0);
            grad.add(g);
        }
        return grad;
    }

    /** Linear gradient from the TLC: start at a quarter of the TLC's B%, rise to 1.5x over 2/Rf CV, hold. */
    private static JSONObject gradient(JSONObject req) {
        JSONArray solvents = req.getJSONArray("SolventList");
        JSONArray rfs = req.getJSONArray("RFList");
        double a = solvents == null || solvents.size() < 2 ? 0 : solvents.getJSONObject(0).getDoubleValue("Percent");
        double b = solvents == null || solvents.size() < 2 ? 0 : solvents.getJSONObject(1).getDoubleValue("Percent");
        double rf = 1;
        boolean odd = false;
        for (int i = 0; rfs != null && i < rfs.size(); i++) {
            double v = parse(rfs.getJSONObject(i).getString("Value"));
            if (v <= 0) continue;
            odd |= v < 0.05 || v > 0.9;
            rf = Math.min(rf, v);
        }
        if (a + b <= 0 || rf >= 1) {
            JSONObject r = StubDevice.reply(204, 0);
            r.put("Message", "TLC needs solvent percentages and an Rf value");
            return r;
        }
        double p = 100 * b / (a + b);
        double ramp = Math.ceil(2 / rf);
        double[][] points = {{0, p / 4}, {2, p / 4}, {2 + ramp, Math.min(100, p * 1.5)}, {5 + ramp, Math.min(100, p * 1.5)}};
        JSONObject r = StubDevice.reply(204, 1);
        r.put("ID", odd ? 2 : 0);
        r.put("GradientList", points(points));
        return r;
    }
}
