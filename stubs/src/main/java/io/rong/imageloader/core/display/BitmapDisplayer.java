// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): how a loaded bitmap is put into its view.
package io.rong.imageloader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface BitmapDisplayer {
    void display(Bitmap bitmap, ImageView view);
}
