// Stand-in for Qiniu PLShortVideo (not served by any registry): why a clip was not saved.
package com.qiniu.pili.droid.shortvideo;

public class PLErrorCode {
    public static final int ERROR_IO = -1;
    public static final int ERROR_NO_VIDEO_TRACK = -2;
}
