// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): an ImageView showing a portrait or picture from a uri: local files and
// content uris are decoded here; other uris (remote) leave the default image, as nothing is fetched off this machine.
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import java.io.InputStream;

public class AsyncImageView extends ImageView {
    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String imageUri, int defaultResId) {
        setAvatar(imageUri == null || imageUri.isEmpty() ? null : Uri.parse(imageUri), defaultResId);
    }

    public void setAvatar(Uri imageUri, int defaultResId) {
        Bitmap b = load(getContext(), imageUri);
        if (b != null) setImageBitmap(b);
        else if (defaultResId != 0) setImageResource(defaultResId);
        else setImageDrawable(null);
    }

    public void setResource(String imageUri, int defaultResId) {
        setAvatar(imageUri, defaultResId);
    }

    /** A bitmap from a file path, file:// or content:// uri; null otherwise. */
    public static Bitmap load(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) { // no file there (e.g. an empty uri: no photo), no picture
            return uri.getPath() != null && new java.io.File(uri.getPath()).isFile() ? BitmapFactory.decodeFile(uri.getPath()) : null;
        }
        if (!"content".equals(scheme) && !"android.resource".equals(scheme)) return null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
