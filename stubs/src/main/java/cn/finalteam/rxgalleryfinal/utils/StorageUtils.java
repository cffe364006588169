// Stand-in for RxGalleryFinal (not served by any registry): the app's cache directory (external when mounted).
package cn.finalteam.rxgalleryfinal.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
