// Stand-in for the WordPress-Android util module (not published to any registry): shows a Toast.
package org.wordpress.android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public enum Duration {SHORT, LONG}

    public static Toast showToast(Context context, int stringResId) {
        return showToast(context, stringResId, Duration.SHORT);
    }

    public static Toast showToast(Context context, int stringResId, Duration duration) {
        return showToast(context, context.getString(stringResId), duration);
    }

    public static Toast showToast(Context context, String text) {
        return showToast(context, text, Duration.SHORT);
    }

    public static Toast showToast(Context context, String text, Duration duration) {
        Toast toast = Toast.makeText(context, text, duration == Duration.SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }
}
