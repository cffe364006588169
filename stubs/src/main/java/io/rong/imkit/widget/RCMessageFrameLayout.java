// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the frame (bubble) holding a message's view.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RCMessageFrameLayout extends FrameLayout {
    public RCMessageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
