// Stand-in for Qiniu PLDroidPlayer (not served by any registry): player info events.
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
