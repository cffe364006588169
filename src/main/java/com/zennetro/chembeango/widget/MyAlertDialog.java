/*
 * Wraps a caller-supplied view in a non-cancelable AlertDialog window with a transparent
 * background and a 60% dim behind it. show() builds a new dialog on every call and stores it in
 * alertDialog. setWidth, setHeight and setCancelable act on that stored dialog, so they must be
 * called after show() and before the dialog is closed. Each closing method hides the soft keyboard
 * (optionally, for dismiss(boolean)), closes the dialog and sets the field back to null. After
 * that, getAlertDialog() returns null until the next show().
 */
package com.zennetro.chembeango.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class MyAlertDialog {
    private Context context;
    private AlertDialog alertDialog;
    private View view;

    public MyAlertDialog(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public AlertDialog show() {
        return show(Gravity.CENTER);
    }

    public AlertDialog show(int gravity) {
        alertDialog = new AlertDialog.Builder(context).create();
        // The EditText is only a placeholder dialog view; after show(), the window content is
        // replaced by the supplied view.
        alertDialog.setView(new EditText(context));
        alertDialog.show();
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        window.setGravity(gravity);
        window.setContentView(view);
        if(Build.VERSION.SDK_INT > 20){
            // On API 21 and above, the window background becomes a ColorDrawable with color 0,
            // which is fully transparent, so only the supplied view's own background is visible.
            window.setBackgroundDrawable(new ColorDrawable());
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1f;
        params.dimAmount = 0.6f;
        // Tells the dialog about the new alpha and dim values before they are written to the
        // window.
        alertDialog.onWindowAttributesChanged(params);
        window.setAttributes(params);
        return alertDialog;
    }

    /**
     * 设置AlertDialog的宽
     */
    public void setWidth(int width) {
        Window window = alertDialog.getWindow();
        //获取界面参数设置
        WindowManager.LayoutParams lp = window.getAttributes();
        // A size in pixels or a LayoutParams constant such as MATCH_PARENT; setAttributes applies
        // it to the window that is already showing.
        lp.width = width;
        window.setAttributes(lp);

    }

    /**
     * 设置AlertDialog的高
     */
    public void setHeight(int height) {
        Window window = alertDialog.getWindow();
        //获取界面参数设置
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = height;
        window.setAttributes(lp);
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public void dismiss() {
        if (alertDialog != null && alertDialog.isShowing()) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard through the dialog window's token while that window is still
            // attached, before it is dismissed.
            manager.hideSoftInputFromWindow(alertDialog.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            alertDialog.dismiss();
            // Clearing the field makes later close calls no-ops, and setWidth, setHeight and
            // setCancelable need a new show() first.
            alertDialog = null;
        }
    }

    /**
     * When instr is true this hides the keyboard like dismiss(). When false it only dismisses.
     */
    public void dismiss(boolean instr) {
        if (alertDialog != null && alertDialog.isShowing()) {
            if (instr) {
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(alertDialog.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    public void cancale() {
        if (alertDialog != null && alertDialog.isShowing()) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(alertDialog.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Uses cancel() rather than dismiss(), so any cancel listener on the dialog runs
            // before it closes.
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    public void setCancelable(boolean f) {
        alertDialog.setCancelable(f);
    }
}
