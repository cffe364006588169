/*
 * Reads screen size and density from the Context's display metrics, converts dp to pixels, and
 * shows toasts through one shared Toast. The four toast methods reuse the same static instance, so
 * a new message replaces the text and duration of the toast already shown instead of queueing
 * another.
 */
package com.zennetro.chembeango.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zennetro.chembeango.CBGApplication;

public class Util {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds half up for positive values: 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28 px.
     * The int cast truncates toward zero.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = getScreenDensity(context);
        return (int) (dpValue * scale + 0.5);
    }

    /**
     * Created on the first toast from CBGApplication.getInstance() and then kept. Each call resets
     * the duration because the short and long methods share this one instance.
     */
    private static Toast mToast;

    public static void showShortToast(String Message) {
        // Only this overload ignores null or empty text. The other three pass their text straight
        // to the toast.
        if (TextUtils.isEmpty(Message)) {
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(CBGApplication.getInstance(), Message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(Message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showShortToast(int resId) {
        if (mToast == null) {
            // The resource id is resolved through CBGApplication.getContext(), while the toast
            // itself is built from getInstance().
            mToast = Toast.makeText(CBGApplication.getInstance(), CBGApplication.getContext().getResources().getString(resId), Toast.LENGTH_SHORT);
        } else {
            mToast.setText(CBGApplication.getContext().getResources().getString(resId));
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showLongToast(String Message) {
        if (mToast == null) {
            mToast = Toast.makeText(CBGApplication.getInstance(), Message, Toast.LENGTH_LONG);
        } else {
            mToast.setText(Message);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    public static void showLongToast(int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(CBGApplication.getInstance(), CBGApplication.getContext().getResources().getString(resId), Toast.LENGTH_LONG);
        } else {
            mToast.setText(CBGApplication.getContext().getResources().getString(resId));
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }
}
