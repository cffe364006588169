// Stand-in for Qiniu PLDroidPlayer (not served by any registry): a plain view that accepts the player calls. There
// is no decoder here, so nothing is drawn and no player events (info, size, buffering, completion, error) arrive.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

public class PLVideoTextureView extends FrameLayout {
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private String mVideoPath;
    private boolean mPlaying;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
    }

    public void start() {
        mPlaying = mVideoPath != null;
    }

    public void pause() {
        mPlaying = false;
    }

    public void stopPlayback() {
        mPlaying = false;
        mVideoPath = null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public long getVideoBitrate() {
        return 0;
    }

    public int getVideoFps() {
        return 0;
    }

    /** Nothing ever buffers here, so the indicator stays hidden. */
    public void setBufferingIndicator(View view) {
        view.setVisibility(View.GONE);
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setLooping(boolean looping) {
    }

    public void setPlaySpeed(int speed) {
    }

    public void setMediaController(IMediaController controller) {
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
    }
}
