// Stand-in for Qiniu PLShortVideo (not served by any registry): upload progress (0..1).
package com.qiniu.pili.droid.shortvideo;

public interface PLUploadProgressListener {
    void onUploadProgress(String fileName, double percent);
}
