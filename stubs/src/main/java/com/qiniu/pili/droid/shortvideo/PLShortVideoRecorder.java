// Stand-in for Qiniu PLShortVideo (not served by any registry): the recorder. The camera is a device: here its picture is the
// video file given to the process (the system property "shortvideo.camera"), without it there is no camera. A section
// records the camera's frames while it runs (its length the time it ran, up to the setting's maximum); concatSections
// joins the sections into the clip at the setting's path (the camera's frames, as recorded). Saving a draft keeps the
// sections and the setting in the in-memory draft box; recoverFromDraft takes them back.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {
    private PLRecordSetting mSetting;
    private PLRecordStateListener mListener;
    private final List<Long> mSections = new ArrayList<>();
    private long mSectionStart = -1;

    /** The camera: the video file given to the process, null when none is. */
    private static File camera() {
        String path = System.getProperty("shortvideo.camera");
        return path == null || !new File(path).isFile() ? null : new File(path);
    }

    /** False when there is no camera. */
    public boolean prepare(Context context, PLRecordSetting setting) {
        mSetting = setting;
        mSections.clear();
        return camera() != null;
    }

    public boolean recoverFromDraft(Context context, PLDraft draft) {
        if (!prepare(context, draft.mSetting)) return false;
        mSections.addAll(draft.mSections);
        return true;
    }

    /** The camera's preview starts and stops with the screen: a video file has nothing to start or stop. */
    public void resume() {
    }

    public void pause() {
    }

    /** Releases the recorder: no section begins after it. */
    public synchronized void destroy() {
        mSetting = null;
        mSectionStart = -1;
    }

    public void setRecordStateListener(PLRecordStateListener listener) {
        mListener = listener;
    }

    public long getRecordDuration() {
        long total = 0;
        for (long d : mSections) total += d;
        return total;
    }

    public synchronized boolean beginSection() {
        if (mSetting == null || mSectionStart >= 0 || getRecordDuration() >= mSetting.getMaxRecordDuration()) return false;
        mSectionStart = SystemClock.elapsedRealtime();
        return true;
    }

    public synchronized boolean endSection() {
        if (mSectionStart < 0) return false;
        long length = Math.min(Math.max(1, SystemClock.elapsedRealtime() - mSectionStart), mSetting.getMaxRecordDuration() - getRecordDuration());
        mSectionStart = -1;
        mSections.add(length);
        if (mListener != null) mListener.onSectionIncreased(length, getRecordDuration(), mSections.size());
        return true;
    }

    public synchronized boolean deleteLastSection() {
        if (mSectionStart >= 0 || mSections.isEmpty()) return false;
        long length = mSections.remove(mSections.size() - 1);
        if (mListener != null) mListener.onSectionDecreased(length, getRecordDuration(), mSections.size());
        return true;
    }

    public void concatSections(PLVideoSaveListener listener) {
        File camera = camera();
        if (mSections.isEmpty() || camera == null) {
            listener.onSaveVideoFailed(PLErrorCode.ERROR_NO_VIDEO_TRACK);
            return;
        }
        try {
            Files.copy(camera.toPath(), new File(mSetting.getVideoFilepath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            listener.onSaveVideoFailed(PLErrorCode.ERROR_IO);
            return;
        }
        listener.onSaveVideoSuccess(mSetting.getVideoFilepath());
    }

    public boolean saveToDraftBox(String tag) {
        if (mSetting == null || mSections.isEmpty()) return false;
        PLDraftBox.getInstance(null).save(new PLDraft(tag, mSetting, mSections));
        return true;
    }
}
