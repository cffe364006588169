/*
 * Static helper that returns a circular reveal Animator built by CircularRevealLayout.
 */
package com.zennetro.chembeango.widget;

import android.animation.Animator;
import android.view.View;

import com.zennetro.chembeango.widget.reveallayout.CircularRevealLayout;

/**
 *  基于 CircularRevealLayout 的圆形揭露动画
 *
 */
public class ViewAnimationCompatUtils {
    private ViewAnimationCompatUtils() {
    }

    /**
     * Passes the center and the start and end radii through to the builder.
     */
    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return CircularRevealLayout.Builder.on(view)
                .centerX(centerX)
                .centerY(centerY)
                .startRadius(startRadius)
                .endRadius(endRadius)
                .create();

    }
}
