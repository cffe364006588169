// Stand-in for Qiniu PLShortVideo (not served by any registry): the recorder (no camera here); saving a draft puts
// it into the in-memory draft box.
package com.qiniu.pili.droid.shortvideo;

public class PLShortVideoRecorder {
    public boolean saveToDraftBox(String tag) {
        PLDraftBox.getInstance(null).save(new PLDraft(tag));
        return true;
    }
}
