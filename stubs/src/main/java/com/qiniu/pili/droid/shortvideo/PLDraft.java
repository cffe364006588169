// Stand-in for Qiniu PLShortVideo (not served by any registry): a saved draft, known by its tag.
package com.qiniu.pili.droid.shortvideo;

public class PLDraft {
    private final String mTag;

    PLDraft(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
