// Stand-in for Qiniu PLDroidPlayer (not served by any registry): a player listener.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
