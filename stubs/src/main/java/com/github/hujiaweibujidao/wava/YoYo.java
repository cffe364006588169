// Stand-in for wava YoYo (not served by any registry): plays a technique on a view with a duration, interpolator and listener.
package com.github.hujiaweibujidao.wava;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Chained setters configure a composer; playOn builds the technique's animators for the view,
 * applies the duration (default 1000 ms) and any interpolator or listener, then starts them.
 */
public class YoYo {
    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    public static class AnimationComposer {
        private final Techniques technique;
        private long duration = 1000;
        private Interpolator interpolator;
        private Animator.AnimatorListener listener;

        AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer interpolate(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public AnimationComposer listen(Animator.AnimatorListener listener) {
            this.listener = listener;
            return this;
        }

        public void playOn(View target) {
            AnimatorSet set = technique.animatorFor(target);
            set.setDuration(duration);
            if (interpolator != null) set.setInterpolator(interpolator);
            if (listener != null) set.addListener(listener);
            set.start();
        }
    }
}
