// Stand-in for yinglan HideKeyboard (not served by any registry): a touch outside the focused EditText of the
// activity hides the soft keyboard.
package com.yinglan.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class HideUtil {
    /** puts the activity's content into a layout that watches touches (once per activity) */
    public static void init(final Activity activity) {
        if (activity == null) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.getChildCount() == 1 && content.getChildAt(0) instanceof Watcher) return;
        Watcher watcher = new Watcher(activity);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            content.removeViewAt(0);
            watcher.addView(child, lp);
        }
        content.addView(watcher, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static class Watcher extends FrameLayout {
        private final Activity activity;

        Watcher(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                View focus = activity.getCurrentFocus();
                if (focus instanceof EditText) {
                    Rect r = new Rect();
                    focus.getGlobalVisibleRect(r);
                    if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }
                }
            }
            return false;
        }
    }
}
