// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): shows a bitmap fading in over the given milliseconds.
package io.rong.imageloader.core.display;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class FadeInBitmapDisplayer implements BitmapDisplayer {
    private final int durationMillis;

    public FadeInBitmapDisplayer(int durationMillis) {
        this.durationMillis = durationMillis;
    }

    @Override
    public void display(Bitmap bitmap, ImageView view) {
        view.setImageBitmap(bitmap);
        AlphaAnimation fade = new AlphaAnimation(0, 1);
        fade.setDuration(durationMillis);
        view.startAnimation(fade);
    }
}
