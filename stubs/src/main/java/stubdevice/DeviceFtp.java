/*
 * Stand-in for the instrument's FTP server (part of the SepaBean stand-in, see StubDevice): Apache FtpServer
 * on 127.0.0.1:21 over the instrument's folder (StubDevice.files is its "/": /file/record reports,
 * /file/method method pictures, /file/log logs, /sdcard/update, /opt/rotationpicture, ...). Its logins are the
 * accounts the instrument knows from 153 (CbgAccount / CbgPassword) and root with the instrument's password.
 * Before each command the reports of the runs in its history are written as files (the JSON report the app
 * reads: SampleSearch, Bean, FlowRate, Gradient, SolventPercent, DataPackets), and the files of records
 * deleted from the history are gone.
 */
package stubdevice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.filesystem.nativefs.NativeFileSystemFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

class DeviceFtp {
    static final int PORT = 21;
    /** The instrument's root password, as the app names it (RemoteServiceUrls.DEVICE_FTP_PSW). */
    static final String ROOT_PASSWORD = "YOUR_FTP_PASSWORD";
    private final StubDevice device;
    private final FtpServer server;

    DeviceFtp(StubDevice device) throws IOException {
        this.device = device;
        FtpServerFactory f = new FtpServerFactory();
        ListenerFactory l = new ListenerFactory();
        l.setServerAddress("127.0.0.1");
        l.setPort(PORT);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        data.setPassiveExternalAddress("127.0.0.1");
        l.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        f.addListener("default", l.createListener());
        f.setUserManager(new Users());
        f.setFileSystem(new NativeFileSystemFactory());
        f.getFtplets().put("reports", new DefaultFtplet() {
            @Override
            public FtpletResult beforeCommand(FtpSession session, FtpRequest request) {
                reports(device);
                return FtpletResult.DEFAULT;
            }
        });
        server = f.createServer();
        try {
            server.start();
        } catch (FtpException e) {
            throw new IOException(e);
        }
    }

    void stop() {
        server.stop();
    }

    /** The instrument's folder: its record, method, log and update folders, and its screen's rotation pictures. */
    static File folder() {
        try {
            File root = Files.createTempDirectory("sepabean").toFile();
            root.deleteOnExit();
            for (String d : new String[]{"file/record", "file/method", "file/log", "sdcard/update/upgradePackage", "opt/rotationpicture"}) {
                new File(root, d).mkdirs();
            }
            for (int i = 1; i <= 6; i++) { // 轮播图: 每张一种纯色
                BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.getHSBColor(i / 6f, 0.5f, 0.8f));
                g.fillRect(0, 0, 64, 36);
                g.dispose();
                ImageIO.write(img, "png", new File(root, "opt/rotationpicture/p" + i + ".png"));
            }
            return root;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The file of a history record, where the app asks for it: XmlPath joined with XmlName. */
    static File reportFile(StubDevice device, JSONObject record) {
        return new File(device.files, record.getString("XmlPath") + record.getString("XmlName"));
    }

    /** Writes the report of every record in the history that has none yet; drops those of deleted records. */
    static synchronized void reports(StubDevice device) {
        List<File> kept = new ArrayList<>();
        for (JSONObject record : device.history) {
            File f = reportFile(device, record);
            kept.add(f);
            if (f.exists()) continue;
            f.getParentFile().mkdirs();
            try {
                Files.write(f.toPath(), report(device, record).toJSONString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }
        File dir = new File(device.files, "file/record");
        for (File f : dir.exists() ? dir.listFiles() : new File[0]) if (!kept.contains(f)) f.delete();
    }

    /** The method (209) of this record's run: the last one given before the run's start (its ID-th 226). */
    static JSONObject methodOf(StubDevice device, JSONObject record) {
        JSONObject method = new JSONObject();
        int starts = 0, run = record.getIntValue("ID");
        for (JSONObject f : device.received) {
            if (f.getIntValue("Request") == 226 && ++starts == run) break;
            if (f.getIntValue("Request") == 209) method = f;
        }
        return method;
    }

    /** The report as the instrument writes it: the run's sample, column, solvents, gradient and its points. */
    private static JSONObject report(StubDevice device, JSONObject record) {
        JSONObject method = methodOf(device, record);
        JSONObject sample = method.getJSONObject("SampleInfo") == null ? new JSONObject() : method.getJSONObject("SampleInfo");
        JSONObject setup = method.getJSONObject("SeparateSetupInfo") == null ? new JSONObject() : method.getJSONObject("SeparateSetupInfo");
        JSONArray grad = setup.getJSONArray("GradientList") == null ? new JSONArray() : setup.getJSONArray("GradientList");
        JSONObject r = new JSONObject(true);
        JSONObject s = new JSONObject(true);
        s.put("project", record.getString("Project"));
        s.put("project_uuid", record.getString("UUid"));
        s.put("name", sample.getString("TargetName") == null ? "" : sample.getString("TargetName"));
        s.put("cas", sample.getString("CAS") == null ? "" : sample.getString("CAS"));
        r.put("SampleSearch", s);
        JSONObject b = new JSONObject(true);
        b.put("cha_max", setup.getString("WaveLength1") == null ? "254" : setup.getString("WaveLength1"));
        b.put("chb_max", setup.getString("WaveLength2") == null ? "280" : setup.getString("WaveLength2"));
        b.put("flash_column", setup.getString("FlashColumn") == null ? "" : setup.getString("FlashColumn"));
        b.put("sample_weight", setup.getString("LoadAmount") == null ? "" : setup.getString("LoadAmount"));
        b.put("collection_mode", setup.getString("CollectionMode") == null ? "0" : setup.getString("CollectionMode"));
        r.put("Bean", b);
        JSONObject flow = new JSONObject();
        flow.put("flow_rate", setup.getString("FlowRate") == null ? "0" : setup.getString("FlowRate"));
        r.put("FlowRate", Collections.singletonList(flow));
        JSONArray gradient = new JSONArray();
        double len = 0;
        for (int i = 0; i < grad.size(); i++) {
            JSONObject p = grad.getJSONObject(i), g = new JSONObject(true);
            len = Math.max(len, p.getDoubleValue("Time"));
            g.put("cv", String.valueOf(p.getDoubleValue("CV") > 0 ? p.getDoubleValue("CV") : p.getDoubleValue("Time")));
            g.put("percent_a", String.valueOf(100 - p.getDoubleValue("PercentB")));
            g.put("percent_b", String.valueOf(p.getDoubleValue("PercentB")));
            gradient.add(g);
        }
        r.put("Gradient", gradient);
        JSONArray solvents = new JSONArray();
        for (String k : new String[]{"SolventA", "SolventB"}) {
            JSONObject sp = new JSONObject(true);
            sp.put("solvent", setup.getString(k) == null ? k : setup.getString(k));
            sp.put("percent", k.equals("SolventA") ? "100" : "0");
            solvents.add(sp);
        }
        r.put("SolventPercent", solvents);
        // 数据包: 表头, 然后 [序号, 时间(min), A mAU, B mAU], 沿梯度 50 点
        JSONArray packets = new JSONArray();
        packets.add(Arrays.asList("Index", "Time", "AbsorbanceA", "AbsorbanceB"));
        len = Math.max(len, 1);
        // The points are computed, not measured: a Gaussian centred on half the run length with
        // width len/8, channel A at full height and B at half; with a 10 min gradient, point 25 at
        // t = 5 gives A 1.0 and B 0.5, while point 50 at t = 10 gives 0.0 for both.
        for (int i = 1; i <= 50; i++) {
            double t = len * i / 50, peak = Math.exp(-Math.pow((t - len / 2) / (len / 8), 2));
            packets.add(Arrays.asList(String.valueOf(i), String.valueOf(t), String.valueOf(Math.round(peak * 1000) / 1000.0),
                    String.valueOf(Math.round(peak * 500) / 1000.0)));
        }
        r.put("DataPackets", packets);
        return r;
    }

    /** The instrument's logins: the accounts it knows (153) and root; every one sees its whole folder. */
    private class Users implements UserManager {
        private String password(String name) {
            return "root".equals(name) ? ROOT_PASSWORD : device.accounts.get(name);
        }

        @Override
        public User getUserByName(String name) {
            if (password(name) == null) return null;
            BaseUser u = new BaseUser();
            u.setName(name);
            u.setPassword(password(name));
            u.setHomeDirectory(device.files.getAbsolutePath());
            u.setEnabled(true);
            List<Authority> a = new ArrayList<>();
            a.add(new WritePermission());
            a.add(new ConcurrentLoginPermission(0, 0));
            a.add(new TransferRatePermission(0, 0));
            u.setAuthorities(a);
            return u;
        }

        @Override
        public String[] getAllUserNames() {
            List<String> names = new ArrayList<>(device.accounts.keySet());
            names.add("root");
            return names.toArray(new String[0]);
        }

        @Override
        public void delete(String name) {
            device.accounts.remove(name);
        }

        @Override
        public void save(User user) {
            device.accounts.put(user.getName(), user.getPassword());
        }

        @Override
        public boolean doesExist(String name) {
            return password(name) != null;
        }

        @Override
        public User authenticate(Authentication auth) throws AuthenticationFailedException {
            if (auth instanceof UsernamePasswordAuthentication) {
                UsernamePasswordAuthentication up = (UsernamePasswordAuthentication) auth;
                String p = password(up.getUsername());
                if (p != null && p.equals(up.getPassword())) return getUserByName(up.getUsername());
            }
            throw new AuthenticationFailedException("Authentication failed");
        }

        @Override
        public String getAdminName() {
            return "root";
        }

        @Override
        public boolean isAdmin(String name) {
            return "root".equals(name);
        }
    }
}
