/*
 * Keeps strings on disk, one file per key, named by the key's MD5 hex so any key gives a valid
 * file name. A lazily created singleton fixes the directory from the application context on first
 * use. Its synchronized put and getString keep writes and reads in this process from interleaving.
 */
package com.zennetro.chembeango.util;

import com.zennetro.chembeango.CBGApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 字符串的磁盘缓存：每个key一个文件，放在应用缓存目录的CacheDiskUtils下，重启后仍在
 */
public class CacheDiskUtils {
    private static CacheDiskUtils instance;
    private final File dir;

    private CacheDiskUtils(File dir) {
        this.dir = dir;
    }

    public static synchronized CacheDiskUtils getInstance() {
        if (instance == null) {
            instance = new CacheDiskUtils(new File(CBGApplication.getContext().getCacheDir(), "CacheDiskUtils"));
        }
        return instance;
    }

    private File fileOf(String key) {
        return new File(dir, CommonUtils.md5(key));
    }

    public synchronized void put(String key, String value) {
        if (value == null) {
            // A null value deletes the entry, so a later getString returns null.
            fileOf(key).delete();
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有缓存时返回null
     */
    public synchronized String getString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // A read may return fewer bytes than asked, so the loop keeps reading; if the stream
            // ends early, only the bytes read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
