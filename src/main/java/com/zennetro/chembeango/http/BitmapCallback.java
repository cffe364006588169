/*
 * Turns an OkHttp response body into a Bitmap for image requests, decoding it at reduced size.
 */
package com.zennetro.chembeango.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import libray.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback<Bitmap> {
    @Override
    public Bitmap parseNetworkResponse(Response response) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize of 8 decodes at one eighth of the width and height, so a 1600x1200 image
        // becomes 200x150, which is 1/64 of the pixels.
        options.inSampleSize = 8;
        return BitmapFactory.decodeStream(response.body().byteStream(), null, options);
    }

    @Override
    public boolean intercept(Response response) {
        return false;
    }

    @Override
    public void specialHttpStateDeal(int retcode, Bitmap bitMap) {

    }
}
