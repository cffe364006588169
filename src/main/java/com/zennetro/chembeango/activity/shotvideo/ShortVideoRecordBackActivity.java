/*
 * Shows a recorded video file full screen before it is published. The file path and a draft flag
 * come from the intent. initVideo sets up the player, attaches a media controller whose speed
 * buttons change the playback rate, and sets the path. Playback then starts in onResume, pauses in
 * onPause and stops in onDestroy. The next button forwards the same path and draft flag to
 * ShortVideoReleaseActivity.
 */
package com.zennetro.chembeango.activity.shotvideo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.qiniu.view.MediaController;

import java.io.File;

/**
 * 视频录制完毕预览
 */
public class ShortVideoRecordBackActivity extends BaseActivity {
    public static final String TAG = ShortVideoRecordBackActivity.class.getSimpleName();
    private PLVideoTextureView mVideoView;
    private String filePath;//视频路径
    /**
     * This class never reads it; it is passed unchanged to the release screen.
     */
    private String draftTag;//草稿标志

    private View loadingView;
    private TextView nextTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initData();
        initView();
    }



    private void initData() {
        // The filePath extra is required, because new File(null) throws NullPointerException. The
        // length logged below is 0 for a path that does not exist.
        filePath = getIntent().getStringExtra("filePath");
        File file = new File(filePath);
        draftTag = getIntent().getStringExtra("draft");
        showLog("file length:" + file.length());
    }

    private void initView() {
        setContentView(R.layout.activity_shortvideo_record_back);
        mVideoView = (PLVideoTextureView) findViewById(R.id.back_videoView);
        loadingView = findViewById(R.id.LoadingView);
        nextTv = (TextView) findViewById(R.id.nextTv);
        setTextViewText(R.id.shortVideo_preview_titleTv, getString("preview"));
        nextTv.setText(getString("next"));

        // initVideo only sets the path. Playback starts in onResume, which runs after onCreate.
        initVideo();
        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the release screen without finishing this one, so going back returns to
                // the preview.
                Intent startIntent = new Intent(THIS, ShortVideoReleaseActivity.class);
                startIntent.putExtra("filePath", filePath);
                startIntent.putExtra("draft", draftTag);
                startActivity(startIntent);
            }
        });

    }

    private void initVideo() {
        // 设置显示窗口的尺寸和拉伸比例
        mVideoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
        AVOptions options = new AVOptions();

        // the unit of timeout is ms
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        // 1 -> hw codec enable, 0 -> disable [recommended]
        options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_HW_DECODE);
        // Some optimization with buffering mechanism when be set to 1
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 2);
        options.setInteger(AVOptions.KEY_LOG_LEVEL, 0);
        mVideoView.setAVOptions(options);

        // Set the media controller
        MediaController mMediaController = new MediaController(this, false, false);
        mMediaController.setOnClickSpeedAdjustListener(mOnClickSpeedAdjustListener);
        mVideoView.setMediaController(mMediaController);

        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);

        // Looping is off and the completion listener below is empty, so playback simply ends with
        // nothing else done.
        mVideoView.setLooping(false);

        mVideoView.setVideoPath(filePath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only here. onPause only pauses it, so that onResume can continue
        // from the same point.
        mVideoView.stopPlayback();
    }

    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            Log.i(TAG, "OnInfo, what = " + what + ", extra = " + extra);
        }
    };

    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.i(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
        }
    };

    private PLOnBufferingUpdateListener mOnBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int precent) {
            Log.i(TAG, "onBufferingUpdate: " + precent);
        }
    };

    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
        }
    };

    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            return true;
        }
    };

    // 播放速度：高16位为分子，低16位为分母
    private MediaController.OnClickSpeedAdjustListener mOnClickSpeedAdjustListener = new MediaController.OnClickSpeedAdjustListener() {
        @Override
        public void onClickNormal() {
            // Example: 0x00010001 is 1/1, which is normal speed.
            mVideoView.setPlaySpeed(0x00010001);
        }

        @Override
        public void onClickFaster() {
            // 0x00020001 is 2/1, twice normal speed.
            mVideoView.setPlaySpeed(0x00020001);
        }

        @Override
        public void onClickSlower() {
            // 0x00010002 is 1/2, half normal speed.
            mVideoView.setPlaySpeed(0x00010002);
        }
    };

    private void updateStatInfo() {
        // Divides the bitrate by 1024 with integer division, dropping any remainder. For example,
        // 2048000 becomes 2000, which is labelled kbps.
        long bitrate = mVideoView.getVideoBitrate() / 1024;
        final String stat = bitrate + "kbps, " + mVideoView.getVideoFps() + "fps";

        // The log call is posted to the UI thread, so this method can be called from another
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLog("stat:" + stat);
            }
        });
    }




    /**
     * A public method taking a View, the signature an android:onClick attribute requires. It
     * closes the preview.
     */
    public void back(View v) {
        finish();
    }
}
