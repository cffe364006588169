/*
 * Bottom-aligned bar of text buttons that passes speed choices to a listener: 0.5x calls
 * onClickSlower, 1x calls onClickNormal and the optional 2x calls onClickFaster. Each button gets
 * a speed code when it is built. The click handler looks up the listener only when clicked, so the
 * listener can be set before or after construction.
 */
package com.zennetro.chembeango.qiniu.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

/**
 * 播放控制条：慢速、正常、快速三个按钮，点击交给OnClickSpeedAdjustListener
 */
public class MediaController extends FrameLayout implements IMediaController {
    private OnClickSpeedAdjustListener mOnClickSpeedAdjustListener;

    public interface OnClickSpeedAdjustListener {
        void onClickNormal();

        void onClickFaster();

        void onClickSlower();
    }

    /**
     * useFastForward：是否显示快速按钮；disableProgressBar：控制条不显示（不可见）
     */
    public MediaController(Context context, boolean useFastForward, boolean disableProgressBar) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        bar.addView(button(context, "0.5x", 0));
        bar.addView(button(context, "1x", 1));
        // Without fast forward only two buttons exist, so onClickFaster is never called.
        if (useFastForward) {
            bar.addView(button(context, "2x", 2));
        }
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // GONE takes the whole control out of layout, not just the bar.
        setVisibility(disableProgressBar ? GONE : VISIBLE);
    }

    /**
     * Speed codes are 0 for slower, 1 for normal and any other value for faster; the constructor
     * passes only 0, 1 and 2.
     */
    private TextView button(Context context, String text, final int speed) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(24, 12, 24, 12);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are dropped.
                if (mOnClickSpeedAdjustListener == null) {
                    return;
                }
                if (speed == 0) {
                    mOnClickSpeedAdjustListener.onClickSlower();
                } else if (speed == 1) {
                    mOnClickSpeedAdjustListener.onClickNormal();
                } else {
                    mOnClickSpeedAdjustListener.onClickFaster();
                }
            }
        });
        return tv;
    }

    public void setOnClickSpeedAdjustListener(OnClickSpeedAdjustListener listener) {
        mOnClickSpeedAdjustListener = listener;
    }
}
