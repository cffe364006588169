/*
 * Stand-in for the instrument's stored files and methods (part of the SepaBean stand-in, see StubDevice): its
 * system log (580 lists the log files in /file/log of its FTP folder; today's file holds a line per request it
 * was sent); its own methods, each made from a run's report and the run's method (330 {ProjectID, SpectrumName}:
 * the chart picture the app put in /file/method; 2 = that run is a method already), listed 10 a page (331) and in detail (332);
 * the CBG-centre methods the app pushes (333 data, 337 the last id it holds), listed (335) and in detail (336);
 * 334 finds methods of both kinds by CAS, project, target name or SMILES.
 */
package stubdevice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class Methods {
    private static final Map<StubDevice, Methods> ALL = Collections.synchronizedMap(new WeakHashMap<>());
    /** 仪器自己的方法 / CBG中心的方法: 详情 (MethodInfo) */
    final List<JSONObject> local = new CopyOnWriteArrayList<>(), cbg = new CopyOnWriteArrayList<>();

    static Methods of(StubDevice d) {
        return ALL.computeIfAbsent(d, k -> new Methods());
    }

    static boolean answer(StubDevice d, StubDevice.Conn c, int id, JSONObject req) {
        Methods m = of(d);
        switch (id) {
            case 580:
                c.send(logs(d));
                return true;
            case 330:
                c.send(m.fromReport(d, req));
                return true;
            case 331:
            case 335:
                c.send(page(id, id == 331 ? m.local : m.cbg, req.getIntValue("PageNum")));
                return true;
            case 332:
            case 336: {
                JSONObject found = find(id == 332 ? m.local : m.cbg, req.getString("MethodID"));
                JSONObject r = StubDevice.reply(id, found == null ? 0 : 1);
                if (found != null) r.put("MethodInfo", found);
                c.send(r);
                return true;
            }
            case 333: { // CBG 方法推入仪器, 按 id 替换
                JSONArray data = req.getJSONArray("data") == null ? new JSONArray() : req.getJSONArray("data");
                for (int i = 0; i < data.size(); i++) {
                    JSONObject method = data.getJSONObject(i);
                    m.cbg.removeIf(o -> o.getLongValue("id") == method.getLongValue("id"));
                    m.cbg.add(method);
                }
                c.send(StubDevice.reply(333, data.isEmpty() ? 0 : 1));
                return true;
            }
            case 337: {
                long last = 0;
                for (JSONObject o : m.cbg) last = Math.max(last, o.getLongValue("id"));
                JSONObject r = StubDevice.reply(337, 1);
                r.put("LastId", last);
                c.send(r);
                return true;
            }
            case 334: {
                List<JSONObject> hits = new ArrayList<>();
                for (JSONObject o : m.local) if (matches(o, req)) hits.add(o);
                for (JSONObject o : m.cbg) if (matches(o, req)) hits.add(o);
                c.send(page(334, hits, req.getIntValue("PageNum")));
                return true;
            }
            default:
                return false;
        }
    }

    /** The method's id: its MethodInfo uuid (the instrument's own) or its id (CBG centre). */
    private static String idOf(JSONObject method) {
        JSONObject info = method.getJSONObject("MethodInfo");
        return method.containsKey("id") ? method.getString("id") : info == null ? "" : info.getString("uuid");
    }

    static JSONObject find(List<JSONObject> methods, String id) {
        for (JSONObject o : methods) if (idOf(o).equals(id)) return o;
        return null;
    }

    private static boolean matches(JSONObject method, JSONObject req) {
        JSONObject sample = method.getJSONObject("SampleInfo") == null ? new JSONObject() : method.getJSONObject("SampleInfo");
        for (String k : new String[]{"CAS", "Project", "TargetName", "TargetSmiles"}) {
            String want = req.getString(k), have = sample.getString(k);
            if (want != null && !want.isEmpty() && have != null && have.toLowerCase().contains(want.toLowerCase())) return true;
        }
        return false;
    }

    /** One page (10 rows, pages from 1) of methods as the lists show them. */
    static JSONObject page(int id, List<JSONObject> methods, int pageNum) {
        int from = Math.max(0, pageNum - 1) * 10;
        JSONArray rows = new JSONArray();
        for (int i = from; i < Math.min(methods.size(), from + 10); i++) {
            JSONObject o = methods.get(i), info = o.getJSONObject("MethodInfo") == null ? new JSONObject() : o.getJSONObject("MethodInfo");
            JSONObject sample = o.getJSONObject("SampleInfo") == null ? new JSONObject() : o.getJSONObject("SampleInfo");
            JSONObject row = new JSONObject(true);
            row.put("ID", i + 1);
            row.put("MethodID", idOf(o));
            row.put("MethodName", info.getString("method_name"));
            row.put("MethodTime", info.getString("create_time"));
            row.put("UserName", info.getString("create_user"));
            row.put("TargetName", sample.getString("TargetName"));
            row.put("SolventList", o.getJSONArray("SolventList"));
            rows.add(row);
        }
        JSONObject r = StubDevice.reply(id, 1);
        r.put("total_number", methods.size());
        r.put("MethodList", rows);
        return r;
    }

    /** 330: the run's report becomes a method; its chart is the picture the app uploaded to /file/method. */
    private synchronized JSONObject fromReport(StubDevice d, JSONObject req) {
        String project = req.getString("ProjectID");
        JSONObject record = null;
        for (JSONObject h : d.history) if (h.getString("UUid").equals(project)) record = h;
        if (record == null) {
            JSONObject r = StubDevice.reply(330, 0);
            r.put("Message", "no run " + project);
            return r;
        }
        for (JSONObject o : local) if (project.equals(o.getJSONObject("MethodInfo").getString("project_uuid"))) return StubDevice.reply(330, 2);
        DeviceFtp.reports(d);
        JSONObject report;
        try {
            report = JSON.parseObject(new String(Files.readAllBytes(DeviceFtp.reportFile(d, record).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return StubDevice.reply(330, 0);
        }
        JSONObject search = report.getJSONObject("SampleSearch"), bean = report.getJSONObject("Bean");
        // what the report leaves out the instrument takes from the run's own method (209)
        JSONObject run = DeviceFtp.methodOf(d, record), setup = orEmpty(run.getJSONObject("SeparateSetupInfo"));
        JSONObject runSample = orEmpty(run.getJSONObject("SampleInfo"));
        JSONObject method = new JSONObject(true);
        JSONObject sample = new JSONObject(true);
        sample.put("Project", search.getString("project"));
        sample.put("TargetName", search.getString("name"));
        sample.put("CAS", search.getString("cas"));
        method.put("SampleInfo", sample);
        String picture = "/file/method/" + req.getString("SpectrumName");
        JSONObject info = new JSONObject(true);
        info.put("uuid", UUID.randomUUID().toString());
        info.put("project_uuid", project);
        info.put("method_name", search.getString("project"));
        info.put("create_user", record.getString("UserName"));
        info.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        info.put("flashColumn", bean.getString("flash_column"));
        info.put("sampleWeight", String.valueOf(setup.getDoubleValue("SampleWeight")));
        info.put("loadAmount", String.valueOf(setup.getDoubleValue("LoadAmount")));
        info.put("wavelengthChA", bean.getIntValue("cha_max"));
        info.put("wavelengthChB", bean.getIntValue("chb_max"));
        info.put("collectionMode", bean.getString("collection_mode"));
        info.put("collectionThreshold", String.valueOf(setup.getIntValue("CollectionThreshold")));
        info.put("collectionVolume", String.valueOf(setup.getIntValue("CollectionVolume")));
        JSONObject column = new JSONObject(true);
        column.put("cv", setup.getString("CV"));
        column.put("spec", bean.getString("flash_column"));
        info.put("columnDetail", column);
        info.put("method_type", "0");
        info.put("method_security", String.valueOf(runSample.getIntValue("Security")));
        info.put("spectrum_number", picture);
        method.put("MethodInfo", info);
        method.put("Chromatographic", picture);
        JSONArray solvents = new JSONArray();
        for (Object o : report.getJSONArray("SolventPercent")) {
            JSONObject sp = (JSONObject) o, sv = new JSONObject(true);
            sv.put("Solvent", sp.getString("solvent"));
            sv.put("SolventEn", sp.getString("solvent"));
            sv.put("Percent", sp.getString("percent"));
            solvents.add(sv);
        }
        method.put("SolventList", solvents);
        JSONArray gradient = new JSONArray(), runGradient = setup.getJSONArray("GradientList");
        for (Object o : report.getJSONArray("Gradient")) {
            JSONObject g = (JSONObject) o, p = new JSONObject(true);
            p.put("Time", runGradient.getJSONObject(gradient.size()).getString("Time"));
            p.put("CV", g.getString("cv"));
            p.put("PercentA", g.getString("percent_a"));
            p.put("PercentB", g.getString("percent_b"));
            gradient.add(p);
        }
        method.put("GradientList", gradient);
        JSONArray flow = setup.getJSONArray("FlowRateList"), starts = new JSONArray();
        if (flow == null) {
            flow = new JSONArray();
            for (Object o : report.getJSONArray("FlowRate")) flow.add(new JSONObject(Collections.singletonMap("Value", ((JSONObject) o).get("flow_rate"))));
        }
        method.put("FlowRateList", flow);
        JSONArray reactants = runSample.getJSONArray("ReactantList");
        for (int i = 0; reactants != null && i < reactants.size(); i++) {
            JSONObject r = reactants.getJSONObject(i), so = new JSONObject(true);
            so.put("cas", r.getString("ReactantCAS"));
            so.put("name", r.getString("ReactantName"));
            starts.add(so);
        }
        method.put("startObjects", starts);
        JSONObject tlc = orEmpty(run.getJSONObject("TLCInfo"));
        method.put("RFList", tlc.getJSONArray("RFList") == null ? new JSONArray() : tlc.getJSONArray("RFList"));
        local.add(method);
        return StubDevice.reply(330, 1);
    }

    private static JSONObject orEmpty(JSONObject o) {
        return o == null ? new JSONObject() : o;
    }

    /** Writes today's log from the requests the instrument was sent, then lists its log files. */
    private static JSONObject logs(StubDevice d) {
        File dir = new File(d.files, "file/log");
        StringBuilder log = new StringBuilder();
        for (JSONObject f : d.received) {
            log.append("request ").append(f.getIntValue("Request"));
            if (f.containsKey("CbgAccount")) log.append(" account ").append(f.getString("CbgAccount"));
            log.append('\n');
        }
        try {
            Files.write(new File(dir, "system_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log").toPath(),
                    log.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
        File[] files = dir.listFiles();
        Arrays.sort(files);
        JSONArray list = new JSONArray();
        for (File f : files) {
            JSONObject l = new JSONObject(true);
            l.put("Name", f.getName());
            l.put("FileName", f.getName());
            l.put("FilePath", "/file/log");
            l.put("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(f.lastModified())));
            list.add(l);
        }
        JSONObject r = StubDevice.reply(580, 1);
        r.put("LogList", list);
        return r;
    }
}
