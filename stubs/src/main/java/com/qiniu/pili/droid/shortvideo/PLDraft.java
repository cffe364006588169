// Stand-in for Qiniu PLShortVideo (not served by any registry): a saved draft, known by its tag: the recorder's setting
// and the lengths of its recorded sections.
package com.qiniu.pili.droid.shortvideo;

import java.util.ArrayList;
import java.util.List;

public class PLDraft {
    private final String mTag;
    final PLRecordSetting mSetting;
    final List<Long> mSections;

    PLDraft(String tag, PLRecordSetting setting, List<Long> sections) {
        mTag = tag;
        mSetting = setting;
        mSections = new ArrayList<>(sections);
    }

    public String getTag() {
        return mTag;
    }
}
