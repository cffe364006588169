// Stand-in for Qiniu PLShortVideo (not served by any registry): there is no Qiniu cloud here, so nothing is sent;
// an existing file is reported as uploaded under its file name as key (the "key" of Qiniu's reply), a
// missing one as failed. Results come on the main looper.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class PLShortVideoUploader {
    private PLUploadProgressListener mProgressListener;
    private PLUploadResultListener mResultListener;

    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
    }

    public void setUploadProgressListener(PLUploadProgressListener listener) {
        mProgressListener = listener;
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        mResultListener = listener;
    }

    public void startUpload(final String filePath, String token) {
        final File file = new File(filePath);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!file.isFile()) {
                    if (mResultListener != null) mResultListener.onUploadVideoFailed(-1, "file not found: " + filePath);
                    return;
                }
                if (mProgressListener != null) mProgressListener.onUploadProgress(file.getName(), 1.0);
                JSONObject resp = new JSONObject();
                try {
                    resp.put("key", file.getName());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                if (mResultListener != null) mResultListener.onUploadVideoSuccess(resp);
            }
        });
    }
}
