// Stand-in for wava YoYo (not served by any registry): the animations the app plays.
package com.github.hujiaweibujidao.wava;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public enum Techniques {
    BounceIn {
        @Override
        AnimatorSet animatorFor(View target) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
                    ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1.05f, 0.9f, 1),
                    ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 1.05f, 0.9f, 1));
            return set;
        }
    };

    abstract AnimatorSet animatorFor(View target);
}
