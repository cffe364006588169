/*
 * Records a short video in sections with a PLShortVideoRecorder. The recorder is either prepared
 * fresh with a 15-second limit and a cache-file output path, or recovered from the draft whose tag
 * arrives in the "draft" extra. The record button opens and closes sections through the recording
 * flag, and delete drops the last section. Both changes come back through the state listener,
 * which refreshes the time label. Next ends any open section, concatenates all sections and opens
 * the preview screen with the resulting path and the draft tag. The recorder is shared through
 * TempDatas, paused and resumed with the screen, and released in onDestroy only when finishing.
 */
package com.zennetro.chembeango.activity.shotvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qiniu.pili.droid.shortvideo.PLDraft;
import com.qiniu.pili.droid.shortvideo.PLDraftBox;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.chat.TempDatas;

import java.io.File;

/**
 * 短视频拍摄：七牛录制器（放进 TempDatas，发布页用它存草稿）分段录制，可删除最后一段；“下一步”合成视频后进入预览页
 * （带 filePath 和草稿标志 draft）。从草稿进入时恢复草稿的分段和设置。发布或存草稿后由发布页关闭本页
 */
public class ShortVideoRecordActivity extends BaseActivity {
    /**
     * Limit handed to the recorder and shown as the denominator of the time label: 15000 ms reads
     * as 15s.
     */
    private static final long MAX_DURATION = 15 * 1000;

    private PLShortVideoRecorder recorder;
    private TextView recordBt;
    private TextView timeTv;
    /**
     * True between a successful beginSection and its endSection; stopSection checks it so
     * endSection is only called for an open section.
     */
    private boolean recording;
    /**
     * Tag of the draft being continued, or null for a new recording; handed unchanged to the
     * preview screen.
     */
    private String draftTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortvideo_record);
        recorder = new PLShortVideoRecorder();
        // Published before preparation is known to succeed; if it fails the activity finishes, and
        // onDestroy then clears this reference because isFinishing is true.
        TempDatas.shortVideoRecorder = recorder;
        draftTag = getIntent().getStringExtra("draft");
        // A tag with no matching draft in the draft box also yields null, which falls through to a
        // fresh recording with new settings.
        PLDraft draft = draftTag == null ? null : PLDraftBox.getInstance(this).getDraftByTag(draftTag);
        boolean ready;
        if (draft != null) {
            // Recovery restores the draft's sections and settings, so the duration shown below can
            // already be above zero.
            ready = recorder.recoverFromDraft(this, draft);
        } else {
            PLRecordSetting setting = new PLRecordSetting();
            setting.setMaxRecordDuration(MAX_DURATION);
            // The file name is made unique by the current time in milliseconds,
            // shortvideo_<millis>.mp4 in the app cache directory.
            setting.setVideoFilepath(new File(getCacheDir(), "shortvideo_" + System.currentTimeMillis() + ".mp4").getAbsolutePath());
            ready = recorder.prepare(this, setting);
        }
        // Either branch can fail; without a prepared recorder the screen closes before any view or
        // listener is bound.
        if (!ready) {
            showToast(getString("operation_failed"));
            finish();
            return;
        }
        recordBt = (TextView) findViewById(R.id.record_Bt);
        timeTv = (TextView) findViewById(R.id.record_timeTv);
        recordBt.setText(getString("start"));
        setTextViewText(R.id.record_deleteTv, getString("delete"));
        setTextViewText(R.id.record_nextTv, getString("next"));
        // Shows what is already recorded, such as the total of sections recovered from a draft.
        showDuration(recorder.getRecordDuration());
        // Both callbacks receive the running total, so adding a section or deleting the last one
        // redraws the same label.
        recorder.setRecordStateListener(new PLRecordStateListener() {
            @Override
            public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {
                showDuration(totalDuration);
            }

            @Override
            public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {
                showDuration(totalDuration);
            }
        });
        recordBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If beginSection returns false, the flag and button text stay as they were, so
                // the next tap tries to begin again.
                if (recording) {
                    stopSection();
                } else if (recorder.beginSection()) {
                    recording = true;
                    recordBt.setText(getString("stop"));
                }
            }
        });
        findViewById(R.id.record_deleteTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener's onSectionDecreased updates the time label once the section is
                // removed.
                recorder.deleteLastSection();
            }
        });
        findViewById(R.id.record_nextTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes an open section first so the part being recorded is included in the
                // concatenation.
                stopSection();
                recorder.concatSections(new PLVideoSaveListener() {
                    @Override
                    public void onSaveVideoSuccess(String filePath) {
                        Intent intent = new Intent(THIS, ShortVideoRecordBackActivity.class);
                        intent.putExtra("filePath", filePath);
                        // Passes the same tag on, null for a new recording.
                        intent.putExtra("draft", draftTag);
                        startActivity(intent);
                    }

                    @Override
                    public void onSaveVideoFailed(int errorCode) {
                        // On failure the screen stays open with its sections intact, so Next can
                        // be tapped again.
                        showToast(getString("operation_failed"));
                    }
                });
            }
        });
    }

    /**
     * Does nothing when no section is open, which lets onPause and Next call it without checking.
     */
    private void stopSection() {
        if (recording) {
            recorder.endSection();
            recording = false;
            recordBt.setText(getString("start"));
        }
    }

    private void showDuration(long ms) {
        // Formats milliseconds to one decimal against the limit, e.g. 7300 ms shows 7.3s / 15s.
        timeTv.setText(String.format("%.1fs / %ds", ms / 1000f, MAX_DURATION / 1000));
    }

    @Override
    protected void onResume() {
        super.onResume();
        recorder.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends an open section before pausing, so no section stays open while the recorder is
        // paused.
        stopSection();
        recorder.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only when finished (back, or closed by the release screen after its save): a screen the
        // system reclaims behind the release screen keeps the recorder, which saves the draft there.
        if (!isFinishing()) {
            return;
        }
        // Clears the shared reference only if it still points at this recorder, so a recorder set
        // by a newer record screen is left in place.
        if (TempDatas.shortVideoRecorder == recorder) {
            TempDatas.shortVideoRecorder = null;
        }
        recorder.destroy();
    }
}
