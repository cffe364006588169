/*
 * Plays one short video in a looping PLVideoTextureView; the video is described by a
 * ShortVideoHomeListBean passed in the intent as JSON. initData parses the intent before initView
 * builds the screen, configures the player and starts playback. The lifecycle callbacks pause in
 * onPause, stop in onStop, and set the url again and start in onRestart. Taps on the top view
 * pause playback or toggle a resume button, and the like icon switches between two images. When
 * the screen is opened with a type other than HOME, a more button offers deletion. Deletion posts
 * to the delete endpoint, calls refreshShortVideoMine on ActivityManager and closes the screen.
 */
package com.zennetro.chembeango.activity.shotvideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.shortvideo.ShortVideoHomeListBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ScreenUtil;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.widget.MyAlertDialog;
import com.zennetro.chembeango.widget.TipDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 短视频播放界面
 */
public class ShortVideoPlayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the type intent extra. HOME hides both the more button and the delete row; any
     * other value shows them.
     */
    public static final int HOME = 1;
    public static final int MINE = 2;

    private View topView;
    private PLVideoTextureView videoView;
    private ImageButton pausePlayImage;
    private View loadingView;
    private ImageView zanIv, moreIv;
    /**
     * Starts false each time the activity is created and is changed only by taps on zanIv.
     */
    private boolean isZan;

    private ShortVideoHomeListBean bean;
    private int type;

    private AudioManager audio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        // A missing type extra defaults to 1, which is the same as HOME.
        type = getIntent().getIntExtra("type", 1);
        String jsonStr = getIntent().getStringExtra("bean");
        // The bean extra must hold JSON for ShortVideoHomeListBean. initView, startCurVideoView
        // and _delete all read bean without a null check.
        bean = JSON.parseObject(jsonStr, ShortVideoHomeListBean.class);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Both volume keys adjust the music stream, showing the system volume UI and
                // playing a click. Returning true consumes these two keys; every other key falls
                // through to super.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        setContentView(R.layout.activity_shortvideo_play);
        videoView = (PLVideoTextureView) findViewById(R.id.video_texture_view);
        loadingView = findViewById(R.id.loading_view);
        topView = findViewById(R.id.top_view);
        pausePlayImage = (ImageButton) findViewById(R.id.image_pause_play);
        zanIv = (ImageView) findViewById(R.id.play_zanIv);
        moreIv = (ImageView) findViewById(R.id.play_moreIv);

        setTextViewText(R.id.shortVideo_play_titleTv, bean.getTitle());
        if (type == HOME) moreIv.setVisibility(View.GONE);
        else moreIv.setVisibility(View.VISIBLE);
        zanIv.setOnClickListener(this);
        moreIv.setOnClickListener(this);

        // initVideoView must run before startCurVideoView, so the options and listeners are set
        // before the path is given.
        initVideoView();
        startCurVideoView();
        pausePlayImage.setVisibility(View.GONE);
    }

    private void initVideoView() {
        videoView.setAVOptions(createAVOptions());

        // Set some listeners
        videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
        videoView.setBufferingIndicator(loadingView);
        videoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                switch (what) {
                    case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                        showLog("PLOnInfoListener:onInfo======>MEDIA_INFO_VIDEO_RENDERING_START");
                        break;
                }
            }
        });
        videoView.setLooping(true);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while playing pauses and shows the resume button. A tap while paused only
                // toggles that button, so one tap can hide it and the next brings it back.
                if (videoView.isPlaying()) {//监控点击事件是否是在暂停播放状态下
                    videoView.pause();
                    pausePlayImage.setVisibility(View.VISIBLE);
                } else {
                    pausePlayImage.setVisibility(pausePlayImage.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
        pausePlayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes only when not playing, and hides the button so its visibility matches
                // the playing state.
                if (!videoView.isPlaying()) {
                    videoView.start();
                    pausePlayImage.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseCurVideoView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // stopPlayback here is why onRestart goes through startCurVideoView, which sets the path
        // again, instead of calling start alone.
        stopCurVideoView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        startCurVideoView();
        pausePlayImage.setVisibility(View.GONE);
    }

    /**
     * 开始播放当前视频
     */
    public void startCurVideoView() {
        // Returns early when already playing, so a repeated call does not reload the url.
        // Otherwise it sets the path from bean and starts.
        if (videoView.isPlaying()) {
            return;
        }
        videoView.setVideoPath(bean.getUrl());
        videoView.start();
    }

    /**
     * 暂停播放当前视频
     */
    public void pauseCurVideoView() {
        videoView.pause();
    }

    /**
     * 停止播放当前视频
     */
    public void stopCurVideoView() {
        videoView.stopPlayback();
    }

    /**
     * 创建AVOptions
     */
    public static AVOptions createAVOptions() {
        // Static and public, so it needs no instance. The prepare timeout is 10 * 1000 = 10000 ms.
        // The media codec value here is 0, whereas the record preview passes
        // MEDIA_CODEC_HW_DECODE.
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        // Some optimization with buffering mechanism when be set to 1
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 0);
        options.setInteger(AVOptions.KEY_MEDIACODEC, 0);
        options.setInteger(AVOptions.KEY_PREFER_FORMAT, 2);
        options.setInteger(AVOptions.KEY_LOG_LEVEL, 0);
        return options;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_moreIv:
                showMoreDialog();
                break;
            case R.id.play_zanIv:
                // Each tap flips isZan, swaps the icon and plays the bounce on both paths. The
                // handler itself sends no request.
                if (!isZan) {
                    zanIv.setImageResource(R.mipmap.zan_yes);
                    handleAnimate(zanIv);
                    isZan = true;
                } else {
                    zanIv.setImageResource(R.mipmap.zan_no);
                    handleAnimate(zanIv);
                    isZan = false;
                }
                break;
        }
    }

    private void showMoreDialog() {
        View layout = inflate(R.layout.dialog_shortvideo_more);
        final MyAlertDialog dialog = new MyAlertDialog(THIS, layout);
        dialog.show(Gravity.BOTTOM);
        // The width is set after show, to the full screen width, so the bottom dialog spans the
        // screen.
        dialog.setWidth(ScreenUtil.getScreenWidth(THIS));
        dialog.setCancelable(true);
        Button cancleBt = (Button) layout.findViewById(R.id.dialog_shortVideo_cancleBt);
        TextView deleteTv = (TextView) layout.findViewById(R.id.dialog_shortVideo_deleteTv);
        deleteTv.setText(getString("delete"));
        cancleBt.setText(getString("cancel"));
        View deleteView = layout.findViewById(R.id.dialog_shortVideo_deleteView);
        // For HOME the delete row is hidden, though its listener is still attached. The more
        // button that opens this dialog is also hidden for HOME.
        if (type == HOME) deleteView.setVisibility(View.GONE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs a second confirmation: only the confirm button of this TipDialog
                // calls _delete.
                new TipDialog.Builder(THIS)
                        .setTitle(getString("tip"))
                        .setContent(getString("tip_delete_confirm"))
                        .setButton(getString("confirm"), new TipDialog.OnTipClickListener() {
                            @Override
                            public void onclick(TipDialog dialog) {
                                _delete();
                            }
                        }).create().show();
            }
        });
        cancleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss(false);
            }
        });
    }

    /**
     * 对view执放缩动画
     * @param view
     */
    public void handleAnimate(View view) {
        // Plays BounceIn over 400 ms with an accelerate-decelerate curve. The cancel callback does
        // nothing.
        YoYo.with(Techniques.BounceIn)
                .duration(400)
                .interpolate(new AccelerateDecelerateInterpolator())
                .listen(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                })
                .playOn(view);
    }

    /**
     * A public method taking a View, the signature an android:onClick attribute requires. It
     * closes the screen.
     */
    public void back(View v) {
        finish();
    }

    private void _delete() {
        // closeDialog in both callbacks ends the dialog that showDialog opens here.
        showDialog();
        Map<String, String> paramK = new HashMap<>();
        // All values are sent as strings. deviceType is fixed at 4, and id comes from the bean
        // being played.
        paramK.put("userId", "" + Constant.UserId);
        paramK.put("language", "" + getLanguage());
        paramK.put("deviceType", "4");
        paramK.put("version", DataUtils.getInstance().getVersionCode());
        paramK.put("id", "" + bean.getId());

        doPost2(Urls.MVDeleteVideo(), paramK, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String content, int requestID) {
                closeDialog();
                showToast(getString("delete_sucess"));
                // On success, refreshShortVideoMine is called on ActivityManager before this
                // screen finishes.
                ActivityManager.getInstance().refreshShortVideoMine();
                finish();
            }

            @Override
            public void requestFailed(String error, int requestID) {
                closeDialog();
                // On failure the error text is shown and the screen stays open.
                showToast(error);
            }
        });
    }


}
