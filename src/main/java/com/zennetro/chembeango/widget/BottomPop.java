/*
 * Shows a caller's view in a focusable, full-width popup at the bottom of the activity's decor
 * view, with the activity window at half alpha while it shows. The dismiss listener restores full
 * alpha however the popup closes.
 */
package com.zennetro.chembeango.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 底部弹窗: shows a view at the bottom of the activity, full width, and dims the window behind it.
 */
public class BottomPop {

    private Activity activity;
    private PopupWindow popupWindow;

    public BottomPop(Activity activity) {
        this.activity = activity;
    }

    public void show(View view) {
        // Each show builds a new PopupWindow and replaces the field, so dismiss reaches only the
        // latest one.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set together with outsideTouchable so that taps outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * @param anim false closes without the slide-out animation
     */
    public void dismiss(boolean anim) {
        if (popupWindow != null && popupWindow.isShowing()) {
            if (!anim) {
                // Clearing the animation style before dismiss closes the popup at once.
                popupWindow.setAnimationStyle(0);
            }
            popupWindow.dismiss();
        }
    }

    /**
     * Changes the alpha of the whole activity window, not of a separate dim layer.
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
