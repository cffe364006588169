/*
 * Logs in to an instrument's telnet service in the constructor and then runs commands one at a
 * time. Both read helpers scan the shared input stream a character at a time, so each command's
 * result is whatever text arrives before the next prompt. If connecting fails, out is left null,
 * and sendCommand checks for that and returns null. disconnect ends the session.
 */
package com.zennetro.chembeango.util;

import org.apache.commons.net.telnet.TelnetClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * 登录仪器的telnet并执行命令（commons-net）
 */
public class TelnetUtils {
    private static final String PROMPT_CHARS = "#$>";
    private final TelnetClient telnet = new TelnetClient();
    private InputStream in;
    private PrintStream out;

    /**
     * Takes password before user; port goes through Integer.parseInt, and a NumberFormatException
     * from it is not caught here.
     */
    public TelnetUtils(String server, String password, String user, String port) {
        try {
            telnet.setConnectTimeout(10000);
            telnet.connect(server, Integer.parseInt(port));
            telnet.setSoTimeout(10000);
            in = telnet.getInputStream();
            out = new PrintStream(telnet.getOutputStream());
            readUntil("login:");
            write(user);
            readUntil("Password:");
            write(password);
            readUntilPrompt();
            // The 10-second read timeout covers only the login exchange; 0 then removes it, so
            // sendCommand waits until a prompt or the end of the stream.
            telnet.setSoTimeout(0);
        } catch (IOException e) {
            e.printStackTrace();
            disconnect();
            out = null;
        }
    }

    private void write(String value) {
        out.println(value);
        out.flush();
    }

    /**
     * Returns all text up to and including pattern, or everything read before the end of the
     * stream if pattern never appears.
     */
    private String readUntil(String pattern) throws IOException {
        StringBuilder sb = new StringBuilder();
        int ch;
        while ((ch = in.read()) != -1) {
            sb.append((char) ch);
            if (sb.toString().endsWith(pattern)) {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * 读到shell提示符（以#、$或>加空格结尾）为止
     */
    private String readUntilPrompt() throws IOException {
        StringBuilder sb = new StringBuilder();
        int ch;
        while ((ch = in.read()) != -1) {
            sb.append((char) ch);
            int len = sb.length();
            // A prompt is '#', '$' or '>' followed by a space, as in "root@dev:~# "; output
            // holding such a pair ends the read at that point.
            if (len >= 2 && sb.charAt(len - 1) == ' ' && PROMPT_CHARS.indexOf(sb.charAt(len - 2)) >= 0) {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * 执行命令，返回命令的输出（到下一个提示符为止），连接不可用时返回null
     */
    public String sendCommand(String command) {
        if (out == null) {
            return null;
        }
        try {
            write(command);
            return readUntilPrompt();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void disconnect() {
        try {
            telnet.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
