// Stand-in for UMeng U-Share (not served by any registry): an image to share (a resource id or a URL).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Object mImage;

    public UMImage(Context context, int resId) {
        mImage = resId;
    }

    public UMImage(Context context, String url) {
        mImage = url;
    }

    @Override
    public String toString() {
        return String.valueOf(mImage);
    }
}
