/*
 * Stand-in for the instrument's telnet service (part of the SepaBean stand-in, see StubDevice): on 127.0.0.1:23
 * it asks `login:` and `Password:`, lets root in with the instrument's root password (the one its FTP takes,
 * DeviceFtp.ROOT_PASSWORD), then gives a shell prompt ending in "# " over the instrument's folder (StubDevice.files
 * is its "/"), echoing each line as a terminal does. It runs the commands the app's software update sends: chmod
 * (accepted), unzip -o ARCHIVE -d FOLDER (extracts the archive's entries), ls FOLDER (the folder's names) and
 * reboot (counted; the instrument drops its sessions and runs the unzipped package's version); any other command
 * is "not found". Telnet option negotiation (IAC sequences) from the client is read and ignored.
 */
package stubdevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Telnet {
    static final int PORT = 23;
    private static final int IAC = 255, SB = 250, SE = 240;
    private static final String PROMPT = "root@sepabean:/ # ";
    private final StubDevice device;
    private final ServerSocket server;
    private final AtomicInteger reboots = new AtomicInteger();

    Telnet(StubDevice device) throws IOException {
        this.device = device;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        StubDevice.daemon("device-telnet", () -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    StubDevice.daemon("device-telnet-session", () -> session(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    /** How many times the instrument was rebooted from its shell. */
    public int reboots() {
        return reboots.get();
    }

    private void session(Socket s) {
        try (Socket socket = s; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            print(out, "login: ");
            String user = line(in);
            print(out, user + "\r\nPassword: ");
            String password = line(in);
            if (!"root".equals(user) || !DeviceFtp.ROOT_PASSWORD.equals(password)) {
                print(out, "\r\nLogin incorrect\r\n");
                return;
            }
            print(out, "\r\n" + PROMPT);
            String cmd;
            while ((cmd = line(in)) != null) {
                print(out, cmd + "\r\n");
                List<String> args = new ArrayList<>(Arrays.asList(cmd.trim().split("\\s+")));
                if ("reboot".equals(args.get(0))) {
                    reboots.incrementAndGet();
                    device.restart();
                    return;
                }
                print(out, run(args) + PROMPT);
            }
        } catch (IOException ignored) {
            // session gone
        }
    }

    /** Runs one command line; its output, each line ending in CRLF. */
    private String run(List<String> args) {
        String cmd = args.remove(0);
        if (cmd.isEmpty()) return "";
        if ("chmod".equals(cmd)) return "";
        if ("ls".equals(cmd)) {
            File dir = args.isEmpty() ? device.files : path(args.get(0));
            String[] names = dir.list();
            if (names == null) return "ls: " + args.get(0) + ": No such file or directory\r\n";
            Arrays.sort(names);
            StringBuilder sb = new StringBuilder();
            for (String n : names) sb.append(n).append("\r\n");
            return sb.toString();
        }
        if ("unzip".equals(cmd)) {
            String archive = null, to = null;
            for (int i = 0; i < args.size(); i++) {
                if ("-d".equals(args.get(i)) && i + 1 < args.size()) to = args.get(++i);
                else if (!args.get(i).startsWith("-") && archive == null) archive = args.get(i);
            }
            File zip = archive == null ? null : glob(archive);
            if (zip == null) return "unzip: can't open " + archive + "\r\n";
            File dir = to == null ? device.files : path(to);
            StringBuilder sb = new StringBuilder("Archive:  " + archive.substring(0, archive.lastIndexOf('/') + 1) + zip.getName() + "\r\n");
            try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
                for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    File f = new File(dir, e.getName());
                    if (!f.toPath().normalize().startsWith(dir.toPath().normalize())) continue;
                    if (e.isDirectory()) {
                        f.mkdirs();
                        continue;
                    }
                    f.getParentFile().mkdirs();
                    Files.copy(z, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    sb.append("  inflating: ").append(to == null ? "" : to).append(e.getName()).append("\r\n");
                }
            } catch (IOException e) {
                return "unzip: " + e.getMessage() + "\r\n";
            }
            return sb.toString();
        }
        return "-sh: " + cmd + ": not found\r\n";
    }

    /** A path of the instrument, in its folder. */
    private File path(String p) {
        return new File(device.files, p);
    }

    /** The first file that a path with a * in its last part names, as the shell expands it. */
    private File glob(String p) {
        File f = path(p);
        if (!f.getName().contains("*")) return f.isFile() ? f : null;
        String regex = ("\\Q" + f.getName() + "\\E").replace("*", "\\E.*\\Q");
        String[] names = f.getParentFile().list();
        if (names == null) return null;
        Arrays.sort(names);
        for (String n : names) if (n.matches(regex)) return new File(f.getParentFile(), n);
        return null;
    }

    /** One line the client typed (CR, LF, NUL dropped), telnet commands skipped; null when the client is gone. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1; ) {
            if (c == IAC) {
                int op = in.read();
                if (op >= 251 && op <= 254) in.read(); // WILL, WONT, DO, DONT + option
                else if (op == SB) while ((c = in.read()) != -1 && !(c == IAC && in.read() == SE)) ; // 子协商
                continue;
            }
            if (c == '\n') return b.toString(StandardCharsets.UTF_8.name());
            if (c != '\r' && c != 0) b.write(c);
        }
        return b.size() > 0 ? b.toString(StandardCharsets.UTF_8.name()) : null;
    }

    private static void print(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
