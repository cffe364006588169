// Stand-in for Aria's ftp module (me.laoyuyu.aria:ftp 3.8.16, not served by any registry): FTP upload of the
// task's file into the directory of the upload URL, via commons-net. As Aria, a server file of that name and size
// counts as uploaded already (the task completes, nothing is sent); one of another size is replaced.
package com.arialyy.aria.ftp.upload;

import com.arialyy.aria.core.upload.UploadEntity;
import com.arialyy.aria.ftp.AbsFtpUtil;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FtpULoaderUtil extends AbsFtpUtil {
    @Override
    protected void transfer(FTPClient client) throws IOException {
        UploadEntity entity = (UploadEntity) mTaskWrapper.getEntity();
        File file = new File(entity.getFilePath());
        String dir = mUrlEntity.remotePath == null ? "/" : mUrlEntity.remotePath;
        if (!client.changeWorkingDirectory(dir)) {
            StringBuilder path = new StringBuilder();
            for (String part : dir.split("/")) {
                if (part.isEmpty()) continue;
                path.append('/').append(part);
                client.makeDirectory(path.toString());
            }
            if (!client.changeWorkingDirectory(dir)) {
                throw new IOException("ftp directory not available: " + dir);
            }
        }
        FTPFile[] there = client.listFiles(file.getName());
        if (there != null && there.length == 1 && there[0].isFile() && there[0].getSize() == file.length()) {
            return;
        }
        started();
        boolean done;
        try (InputStream in = new FileInputStream(file)) {
            OutputStream out = client.storeFileStream(file.getName());
            if (out == null) {
                throw new IOException("ftp upload refused: " + client.getReplyString());
            }
            try {
                done = copy(in, out);
            } finally {
                out.close();
            }
        }
        if (!client.completePendingCommand() && done) {
            throw new IOException("ftp upload failed: " + client.getReplyString());
        }
    }
}
