// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): shows an image from a local file or content uri (remote uris are not fetched
// off this machine: they show the failure image).
package io.rong.imageloader.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import io.rong.imkit.widget.AsyncImageView;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
        if (uri == null || uri.isEmpty()) {
            if (options.forEmptyUri != 0) view.setImageResource(options.forEmptyUri);
            return;
        }
        if (options.onLoading != 0) view.setImageResource(options.onLoading);
        Bitmap b = AsyncImageView.load(view.getContext(), uri.startsWith("/") ? Uri.fromFile(new java.io.File(uri)) : Uri.parse(uri));
        if (b == null) {
            if (options.onFail != 0) view.setImageResource(options.onFail);
        } else if (options.displayer != null) {
            options.displayer.display(b, view);
        } else {
            view.setImageBitmap(b);
        }
    }
}
