/*
 * Gives AppCompatActivity screens the same base layout and toolbar views as BaseActivity2, without
 * going through BaseActivity. onCreate inflates the shared layout, caches its toolbar parts and
 * hides the first right-hand image. Only three title helpers are offered here, and
 * BaseToolBarAndSwipeBackActivity builds on them.
 */
package com.zennetro.chembeango.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

/**
 * Suppresses lint's warning about an activity class that is absent from the manifest.
 */
@SuppressLint("Registered")
public class BaseAppCompatActivity extends AppCompatActivity {
    protected FrameLayout contentView;                              //自定义的界面 main_content类型
    protected Toolbar toolbar;
    protected TextView toolbar_title;
    protected TextView toolbar_rightTv;                             //右边标题
    protected TextView toolbar_leftTextView;                             //左边标题
    protected ImageView toolbar_rightImage;                         //右边按钮
    protected ImageView toolbar_rightImage2;                         //右边按钮
    protected LinearLayout titleLy;                                 //标题容器
    protected TextView toolbar_rightTv2;                             //右边标题

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every cached view comes from this layout, so subclasses must call super.onCreate before
        // touching any toolbar field.
        setContentView(R.layout.activity_base);
        contentView = (FrameLayout) findViewById(R.id.activity_baseFl);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_rightImage = (ImageView) findViewById(R.id.toolbar_rightImage);
        toolbar_rightImage2 = (ImageView) findViewById(R.id.toolbar_rightImage2);
        toolbar_rightTv = (TextView) findViewById(R.id.toolbar_rightTextView);
        toolbar_leftTextView = (TextView) findViewById(R.id.toolbar_leftTextView);
        toolbar_rightTv2 = (TextView) findViewById(R.id.toolbar_rightTextView2);
        titleLy = (LinearLayout) findViewById(R.id.toolbar_titleLy);
        setTitleRightImageVisible(View.GONE);
    }

    protected void setTitleRightImageVisible(int visible) {
        toolbar_rightImage.setVisibility(visible);
    }


    /**
     * 设置文字标题
     *
     * @param title
     */
    protected void setTitleText(String title) {
        // Follows the same rule as BaseActivity2: null becomes an empty, visible title, and only
        // titles longer than 15 characters are trimmed and cut to at most 15. A 16-character title
        // therefore loses its last character, unless trimming first removes a space and brings it
        // down to 15.
        if (title == null)
            title = "";
        if (title.length() > 15) {
            title = title.trim();
            title = title.substring(0, Math.min(15, title.length()));
        }
        toolbar_title.setText(title);
        toolbar_title.setVisibility(View.VISIBLE);
    }

    protected void setTitleRightText(String text) {
        // Only sets the text; the right text view keeps the visibility the layout gives it.
        toolbar_rightTv.setText(text);
    }
}
