/*
 * Shows short toasts one at a time by keeping the last one in a static field and cancelling it
 * before the next appears.
 */
package com.zennetro.chembeango.qiniu.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast mToast;

    /**
     * 短提示，新的提示替换正在显示的
     */
    public static void s(Context context, String msg) {
        if (mToast != null) {
            mToast.cancel();
        }
        // Using the application context keeps the static toast from holding on to the caller's
        // activity.
        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
