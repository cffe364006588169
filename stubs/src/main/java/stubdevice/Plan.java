/*
 * Stand-in for the instrument's separation planning (part of the SepaBean stand-in, see StubDevice): 204 turns
 * the TLC result (Rf values, solvents A/B and their percentages) into a gradient; 443/444 list the flash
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
        JSONArray grad = new JSONArray();
        for (double[] pt : points) {
            JSONObject g = new JSONObject(true);
            g.put("Time", pt[0]);
            g.put("CV", pt[0]);
            g.put("PercentB", Math.round(pt[1] * 10) / 10.0);
            g.put("PercentA", Math.round((100 - pt[1]) * 10) / 10.0);
            grad.add(g);
        }
        JSONObject r = StubDevice.reply(204, 1);
        r.put("ID", odd ? 2 : 0);
        r.put("GradientList", grad);
        return r;
    }
}
