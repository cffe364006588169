/*
 * Reports soft-keyboard show and hide by listening to every global layout of the given layout's
 * view tree and comparing the window's visible frame with the root view's height. The constructor
 * registers the listener, and the callback can be set at any later time. Only changes of state are
 * reported, so repeated layouts in the same state stay silent.
 */
package com.zennetro.chembeango.widget;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * 软键盘显示/隐藏监听: watches the visible height of the layout's window; when more than a quarter
 * of the root view is covered the keyboard counts as shown.
 */
public class SoftKeyboard implements ViewTreeObserver.OnGlobalLayoutListener {

    private LinearLayout layout;
    private SoftKeyboardChanged softKeyboardCallback;
    /**
     * Last state seen; it starts false, so the first layout that finds the screen covered fires
     * onSoftKeyboardShow.
     */
    private boolean shown;
    private final Rect rect = new Rect();

    public SoftKeyboard(LinearLayout layout, InputMethodManager im) {
        this.layout = layout;
        layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setSoftKeyboardCallback(SoftKeyboardChanged softKeyboardCallback) {
        this.softKeyboardCallback = softKeyboardCallback;
    }

    @Override
    public void onGlobalLayout() {
        int rootHeight = layout.getRootView().getHeight();
        // A root that has not been laid out yet has height 0; returning leaves the stored state
        // unchanged until a real height is known.
        if (rootHeight == 0) {
            return;
        }
        layout.getWindowVisibleDisplayFrame(rect);
        // Example: root 1920 and visible bottom 1100 leave 820 covered, more than 480, so shown; a
        // bottom of 1800 leaves 120, so hidden.
        boolean nowShown = rootHeight - rect.bottom > rootHeight / 4;
        if (nowShown != shown) {
            // The new state is stored even when no callback is set, so a callback added later
            // hears only the next change.
            shown = nowShown;
            if (softKeyboardCallback != null) {
                if (shown) {
                    softKeyboardCallback.onSoftKeyboardShow();
                } else {
                    softKeyboardCallback.onSoftKeyboardHide();
                }
            }
        }
    }

    public interface SoftKeyboardChanged {
        void onSoftKeyboardHide();

        void onSoftKeyboardShow();
    }
}
