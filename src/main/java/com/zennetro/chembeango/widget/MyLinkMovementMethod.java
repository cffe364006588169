/*
 * Makes ClickableSpans in a TextView respond to touch. A pressed link gets a gray highlight, which
 * is cleared on release or move, and a release over a link runs its click. getInstance() hands out
 * one shared instance.
 */
package com.zennetro.chembeango.widget;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class MyLinkMovementMethod extends LinkMovementMethod {
    private static LinkMovementMethod sInstance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new MyLinkMovementMethod();

        return sInstance;
    }


    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point from view coordinates to layout coordinates by removing
            // padding and adding the current scroll, so the line and character offset under the
            // finger can be found.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range returns every span covering that offset; where several overlap,
            // only the first is used.
            ClickableSpan[] links = buffer.getSpans(off, off,
                    ClickableSpan.class);

            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                    // Color.alpha(0) evaluates to 0, a fully transparent color, which visually
                    // removes the gray press highlight added on ACTION_DOWN.
                    buffer.setSpan(new BackgroundColorSpan(Color.alpha(0)), buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.removeSelection(buffer);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // Highlights and selects the whole span while the finger is down.
                    buffer.setSpan(new BackgroundColorSpan(Color.GRAY), buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                } else if (action == MotionEvent.ACTION_MOVE) {
                    buffer.setSpan(new BackgroundColorSpan(Color.alpha(0)), buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.removeSelection(buffer);
                }
                // Consumes each down, move and up that lands on a link.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        // Returning false leaves touches off a link, and any other action such as ACTION_CANCEL,
        // unconsumed.
        return false;
    }
}
