// Stand-in for the WordPress-Android util module (not published to any registry): logs through android.util.Log.
package org.wordpress.android.util;

import android.util.Log;

public class AppLog {
    public enum T {EDITOR}

    public static void d(T tag, String message) {
        Log.d("WordPress-" + tag.name(), message);
    }
}
