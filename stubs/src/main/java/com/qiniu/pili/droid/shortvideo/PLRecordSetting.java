// Stand-in for Qiniu PLShortVideo (not served by any registry): where the recorder writes the joined clip, and how long it may be.
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {
    private String mVideoFilepath;
    private long mMaxRecordDuration = 10 * 1000;

    public PLRecordSetting setVideoFilepath(String path) {
        mVideoFilepath = path;
        return this;
    }

    public String getVideoFilepath() {
        return mVideoFilepath;
    }

    public PLRecordSetting setMaxRecordDuration(long ms) {
        mMaxRecordDuration = ms;
        return this;
    }

    public long getMaxRecordDuration() {
        return mMaxRecordDuration;
    }
}
