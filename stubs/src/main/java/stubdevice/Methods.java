/*
 * Stand-in for the instrument's stored files (part of the SepaBean stand-in, see StubDevice): its system log
 * (580 lists the log files in /file/log of its FTP folder; today's file holds a line per request it was sent).
 */
package stubdevice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

class Methods {
    static boolean answer(StubDevice d, StubDevice.Conn c, int id, JSONObject req) {
        switch (id) {
            case 580:
                c.send(logs(d));
                return true;
            default:
                return false;
        }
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
