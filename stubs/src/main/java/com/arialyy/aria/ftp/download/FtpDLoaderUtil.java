// Stand-in for Aria's ftp module (me.laoyuyu.aria:ftp 3.8.16, not served by any registry): FTP download of the
// URL's file to the task's file path, via commons-net.
package com.arialyy.aria.ftp.download;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.listener.IDLoadListener;
import com.arialyy.aria.ftp.AbsFtpUtil;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads in one pass: the listing must show exactly one regular file, its size goes to a
 * download listener, then missing parent folders are made and the stream overwrites the local
 * file.
 */
public final class FtpDLoaderUtil extends AbsFtpUtil {
    @Override
    protected void transfer(FTPClient client) throws IOException {
        DownloadEntity entity = (DownloadEntity) mTaskWrapper.getEntity();
        String remote = mUrlEntity.remotePath;
        FTPFile[] files = client.listFiles(remote);
        if (files == null || files.length != 1 || !files[0].isFile()) {
            throw new IOException("ftp file not found: " + remote);
        }
        if (mListener instanceof IDLoadListener) {
            ((IDLoadListener) mListener).onPostPre(files[0].getSize());
        }
        File file = new File(entity.getFilePath());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        started();
        boolean done;
        try (OutputStream out = new FileOutputStream(file)) {
            InputStream in = client.retrieveFileStream(remote);
            if (in == null) {
                throw new IOException("ftp download refused: " + client.getReplyString());
            }
            try {
                done = copy(in, out);
            } finally {
                in.close();
            }
        }
        if (!client.completePendingCommand() && done) {
            throw new IOException("ftp download failed: " + client.getReplyString());
        }
    }
}
