// Stand-in for Qiniu PLShortVideo (not served by any registry): told where the joined clip was saved, or why it was not.
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String filePath);

    void onSaveVideoFailed(int errorCode);
}
