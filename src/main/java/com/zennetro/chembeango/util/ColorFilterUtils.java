/*
 * Tints an ImageView with one solid color through a color matrix.
 */
package com.zennetro.chembeango.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class ColorFilterUtils {
    /**
     * 把图标染成(red, green, blue)，透明度按alpha/255缩放，图标原有的透明部分保持透明
     */
    public static void setIconColor(ImageView imageView, int red, int green, int blue, int alpha) {
        // Each color row ignores the source and outputs the constant, and alpha becomes source
        // alpha times alpha/255: 128 makes opaque pixels about half transparent.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                0, 0, 0, 0, red,
                0, 0, 0, 0, green,
                0, 0, 0, 0, blue,
                0, 0, 0, alpha / 255f, 0});
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
