package com.zennetro.chembeango.util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class FileUtils {
    /**
     * 按扩展名得到MIME类型，未知时为任意类型
     */
    public static String getMIMEType(File file) {
        String name = file.getName();
        // The last dot picks the extension, so "a.tar.gz" is looked up as "gz".
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "*/*";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? "*/*" : type;
    }
}
