// Stand-in for RxGalleryFinal (not served by any registry): its logger.
package cn.finalteam.rxgalleryfinal.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("RxGalleryFinal", message);
    }
}
