/*
 * Zips a file or a directory tree into one archive. ZipFolder opens the output and closes it in a
 * finally block, and zipFile recurses, naming each entry by its path from the source itself
 * downwards.
 */
package com.zennetro.chembeango.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * 把文件或文件夹（含子目录）压缩到zipFilePath
     */
    public static void ZipFolder(String srcFilePath, String zipFilePath) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFilePath));
        try {
            File src = new File(srcFilePath);
            zipFile("", src, out);
        } finally {
            out.close();
        }
    }

    private static void zipFile(String parent, File file, ZipOutputStream out) throws IOException {
        String name = parent + file.getName();
        if (file.isDirectory()) {
            // Directory entries end in "/", so a folder "logs" holding "a.txt" yields "logs/" and
            // "logs/a.txt", and empty folders are kept.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            // listFiles returns null on an I/O error, and such a directory is stored empty.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    zipFile(name + "/", child, out);
                }
            }
            return;
        }
        // File bytes are copied in 4096-byte chunks between putNextEntry and closeEntry.
        out.putNextEntry(new ZipEntry(name));
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        out.closeEntry();
    }
}
