/*
 * Deletes files on an instrument's FTP server through one FTPClient per instance, on port 21,
 * logging in with the account constants from RemoteServiceUrls. setHostname must be called first,
 * because connect uses the stored host. connect runs lazily and reuses an open connection, so
 * several deletes share one session until logout ends it.
 */
package com.zennetro.chembeango.util;

import com.zennetro.chembeango.presenter.api.RemoteServiceUrls;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.IOException;

/**
 * 仪器FTP上的文件操作（端口21，RemoteServiceUrls里的仪器FTP账号），用完调用logout
 */
public class FtpUtils {
    private static final int PORT = 21;
    private String hostname;
    private final FTPClient ftpClient = new FTPClient();

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /**
     * Returns true at once while connected; otherwise it connects, checks the greeting reply and
     * logs in, and any IOException is printed and reported as false.
     */
    private boolean connect() {
        if (ftpClient.isConnected()) {
            return true;
        }
        try {
            ftpClient.setControlEncoding("UTF-8");
            ftpClient.setConnectTimeout(10000);
            ftpClient.connect(hostname, PORT);
            // A negative greeting or a refused login disconnects, so the next call starts again
            // from a fresh connect.
            if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode()) || !ftpClient.login(RemoteServiceUrls.DEVICE_FTP_USER, RemoteServiceUrls.DEVICE_FTP_PSW)) {
                ftpClient.disconnect();
                return false;
            }
            ftpClient.enterLocalPassiveMode();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除目录pathname下的文件filename，成功返回true
     */
    public boolean deleteFile(String pathname, String filename) {
        if (!connect()) {
            return false;
        }
        try {
            // Short-circuits: if the directory change fails no delete is tried, and filename is
            // resolved inside pathname.
            return ftpClient.changeWorkingDirectory(pathname) && ftpClient.deleteFile(filename);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The finally block disconnects even when logout throws; that exception is then caught and
     * printed.
     */
    public void logout() {
        try {
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.logout();
                } finally {
                    ftpClient.disconnect();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
