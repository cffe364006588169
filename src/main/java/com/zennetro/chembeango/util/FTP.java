/*
 * Downloads files from an FTP server with commons-net, either to a local file with percentage
 * callbacks or whole into memory. Each public call opens a fresh connection through openConnect,
 * which logs in and switches to passive binary mode, and closes it through closeConnect before
 * returning. Both calls use the one FTPClient field, so calls on one instance must not overlap.
 */
package com.zennetro.chembeango.util;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从仪器的FTP下载文件（commons-net）
 */
public class FTP {
    private final String hostName;
    private final int serverPort;
    private final String userName;
    private final String password;
    private final FTPClient ftpClient = new FTPClient();

    /**
     * 下载进度：currentStep -2 远程文件不存在，-1 失败，1 下载中（downProcess为百分比），2 完成（file为本地文件）
     */
    public interface DownLoadProgressListener {
        void onDownLoadProgress(int currentStep, long downProcess, File file);
    }

    public FTP(String hostName, int serverPort, String userName, String password) {
        this.hostName = hostName;
        this.serverPort = serverPort;
        this.userName = userName;
        this.password = password;
    }

    /**
     * A connect or login failure reports -1 and returns; after that, transfer exceptions reach the
     * caller, and finally still closes the connection.
     */
    public void downloadSingleFile(String serverPath, String localPath, String fileName, DownLoadProgressListener listener) throws Exception {
        try {
            openConnect();
        } catch (IOException e) {
            closeConnect();
            listener.onDownLoadProgress(-1, 0, null);
            return;
        }
        try {
            FTPFile[] files = ftpClient.listFiles(serverPath);
            if (files == null || files.length == 0) {
                listener.onDownLoadProgress(-2, 0, null);
                return;
            }
            File dir = new File(localPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File localFile = new File(dir, fileName);
            // The listed size drives the percentage; a size of 0 keeps it at 0, so no progress
            // calls are made.
            long total = files[0].getSize();
            InputStream in = ftpClient.retrieveFileStream(serverPath);
            if (in == null) {
                listener.onDownLoadProgress(-1, 0, null);
                return;
            }
            try (in; OutputStream out = new FileOutputStream(localFile)) {
                byte[] buffer = new byte[4096];
                long done = 0;
                long lastProcess = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    long process = total > 0 ? done * 100 / total : 0;
                    // Reports only when the whole percentage changes: for 1,000,000 bytes, 8192
                    // bytes read gives 0 and 12288 gives 1.
                    if (process != lastProcess) {
                        lastProcess = process;
                        listener.onDownLoadProgress(1, process, localFile);
                    }
                }
            }
            // completePendingCommand has to come after the stream is closed, which the
            // try-with-resources above does; it reads the server's reply for the transfer.
            if (ftpClient.completePendingCommand()) {
                listener.onDownLoadProgress(2, 100, localFile);
            } else {
                listener.onDownLoadProgress(-1, 0, null);
            }
        } finally {
            closeConnect();
        }
    }

    /** 整个远程文件读入内存（Glide加载仪器FTP图片用，见FtpModelLoader） */
    public InputStream retrieveFile(String serverPath) throws IOException {
        try {
            openConnect();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!ftpClient.retrieveFile(serverPath, out)) {
                throw new IOException("FTP: no " + serverPath + " " + ftpClient.getReplyString());
            }
            // The bytes are copied before closeConnect runs, so the returned stream no longer
            // needs the connection.
            return new ByteArrayInputStream(out.toByteArray());
        } finally {
            closeConnect();
        }
    }

    private void openConnect() throws IOException {
        // The encoding is set before connect so paths are sent as UTF-8.
        ftpClient.setControlEncoding("UTF-8");
        ftpClient.setConnectTimeout(10000);
        ftpClient.connect(hostName, serverPort);
        // A negative greeting or failed login disconnects and throws, which downloadSingleFile
        // reports as -1.
        if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode()) || !ftpClient.login(userName, password)) {
            ftpClient.disconnect();
            throw new IOException("FTP login failed: " + ftpClient.getReplyString());
        }
        // Passive mode is reset by each connect, so it is set again here; binary type keeps file
        // bytes free of ASCII line-ending conversion.
        ftpClient.enterLocalPassiveMode();
        ftpClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
    }

    private void closeConnect() {
        try {
            if (ftpClient.isConnected()) {
                try {
                    // disconnect runs even if logout throws; an IOException from either is only
                    // printed.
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
