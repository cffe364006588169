// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the SDK's log.
package io.rong.common;

import android.util.Log;

public class RLog {
    public static int e(String tag, String msg) {
        return Log.e(tag, String.valueOf(msg));
    }
}
