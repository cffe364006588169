// Stand-in for Qiniu PLDroidPlayer (not served by any registry): player options (key names are PLDroidPlayer's).
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    public static final String KEY_PREPARE_TIMEOUT = "timeout";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_PREFER_FORMAT = "prefer-format";
    public static final String KEY_LOG_LEVEL = "log-level";
    public static final int MEDIA_CODEC_HW_DECODE = 1;

    private final Map<String, Integer> mOptions = new HashMap<>();

    public void setInteger(String key, int value) {
        mOptions.put(key, value);
    }
}
