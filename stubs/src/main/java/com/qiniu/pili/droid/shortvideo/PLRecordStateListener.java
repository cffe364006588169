// Stand-in for Qiniu PLShortVideo (not served by any registry): told when a section is recorded or deleted (lengths in ms).
package com.qiniu.pili.droid.shortvideo;

public interface PLRecordStateListener {
    void onSectionIncreased(long incDuration, long totalDuration, int sectionCount);

    void onSectionDecreased(long decDuration, long totalDuration, int sectionCount);
}
