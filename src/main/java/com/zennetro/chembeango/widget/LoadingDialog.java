/*
 * Builds a title-less dialog in code: a rounded, translucent dark box holding a spinner and a
 * hidden message line, with the window's own background made transparent so only the box shows.
 */
package com.zennetro.chembeango.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框: a spinner with an optional message under it. Not cancelable by touching outside.
 */
public class LoadingDialog extends Dialog {

    private TextView messageTv;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, used for the box padding, with half of it as the corner radius and as
        // the gap above the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout ly = new LinearLayout(context);
        ly.setOrientation(LinearLayout.VERTICAL);
        ly.setGravity(Gravity.CENTER);
        ly.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(0xcc, 0, 0, 0));
        bg.setCornerRadius(pad / 2f);
        ly.setBackground(bg);
        ly.addView(new ProgressBar(context));
        messageTv = new TextView(context);
        messageTv.setTextColor(Color.WHITE);
        messageTv.setPadding(0, pad / 2, 0, 0);
        messageTv.setVisibility(View.GONE);
        ly.addView(messageTv);
        setContentView(ly);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Only touches outside are ignored; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }

    /**
     * The message stays hidden until text is set here, so by default the dialog shows the spinner
     * alone.
     */
    public void setText(int resId) {
        messageTv.setText(resId);
        messageTv.setVisibility(View.VISIBLE);
    }
}
