/*
 * Builds a shared screen frame: onCreate inflates the common base layout, caches its toolbar parts
 * and content container, and hides the first right-hand image. Subclasses then call addContentView
 * to place their own layout in the container, and use the title helpers to fill in the toolbar;
 * those helpers only change the views cached here. Every helper dereferences those cached fields,
 * so none may be called before super.onCreate has run. The two abstract hooks are only declared
 * here, and BaseRefreshActivity is one subclass that calls them from its own onCreate.
 */
package com.zennetro.chembeango.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.util.ScreenUtils;

/***
 * 父类：BaseActivity
 * 子类：BaseRefreshActivity
 */
public abstract class BaseActivity2 extends BaseActivity {

    /**
     * Container inside the base layout that receives the subclass layout; addContentView replaces
     * whatever it holds.
     */
    protected FrameLayout contentView;                              //自定义的界面 main_content类型
    protected Toolbar toolbar;
    protected TextView toolbar_title;
    protected TextView toolbar_rightTv;                             //右边标题
    protected TextView toolbar_leftTextView;                             //左边标题
    protected ImageView toolbar_rightImage;                         //右边按钮
    protected ImageView toolbar_rightImage2;                         //右边按钮
    /**
     * Root of the app bar, kept private and reachable only through getTitleView.
     */
    private View titleView;
    protected LinearLayout titleLy;                                 //标题容器
    protected TextView toolbar_rightTv2;                             //右边标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set before any findViewById below, because every cached view
        // lives in it.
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
        titleView = findViewById(R.id.appBarLy);
        // The first right-hand image starts hidden and appears only once setTitleRightBackground
        // assigns it an icon; the second image keeps whatever visibility the layout gives it.
        setTitleRightImageVisible(View.GONE);
    }

    /**
     * 添加自定义内容
     *
     * @param layoutId
     */
    protected void addContentView(int layoutId) {
        // Clearing first makes repeated calls replace the content rather than stack layouts.
        // Inflating with a null parent drops the root's own layout params, so the child is always
        // sized to fill the container.
        contentView.removeAllViews();
        contentView.addView(getLayoutInflater().inflate(layoutId, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置文字标题
     *
     * @param title
     */
    protected void setTitleText(String title) {
        // Null becomes an empty string, so the title view is still shown but blank. Titles over 15
        // characters are trimmed and then cut to 15. A 20-character title keeps its first 15
        // characters, while 12 letters plus 5 trailing spaces (17) trim down to 12 and stay whole.
        // Titles of 15 or fewer characters are shown untrimmed.
        if (title == null)
            title = "";
        if (title.length() > 15) {
            title = title.trim();
            title = title.substring(0, Math.min(15, title.length()));
        }
        toolbar_title.setText(title);
        toolbar_title.setVisibility(View.VISIBLE);
    }


    /**
     * 重置title
     *
     * @param view
     * @param width
     * @param height
     */
    protected void resetTitle(View view, int width, int height) {
        // Everything in the title container is removed first, and the new view gets the given
        // width and height, either pixel sizes or a LayoutParams constant such as MATCH_PARENT.
        titleLy.removeAllViews();
        titleLy.addView(view, new ViewGroup.LayoutParams(width, height));
    }

    /**
     * 设置右边的按钮
     *
     * @param resId
     */
    protected void setTitleRightBackground(int resId) {
        toolbar_rightImage.setVisibility(View.VISIBLE);
        toolbar_rightImage.setImageResource(resId);
    }

    /**
     * 设置右边的按钮2
     *
     * @param resId
     */
    protected void setTitleRightBackground2(int resId) {
        toolbar_rightImage2.setVisibility(View.VISIBLE);
        toolbar_rightImage2.setImageResource(resId);
    }

    /**
     * 设置barButton用于结束activity使用
     */
    protected void setSimpleFinish() {
        toolbar_leftTextView.setVisibility(View.GONE);
        // Uses the same arrow icon as setTitleLeftOnClickListener but routes the click to
        // onBackPressed. The left text is hidden because the text and the navigation icon are used
        // as alternatives; setTitleLeftText does the reverse.
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * 设置左边按钮监听
     *
     * @param listener
     */
    protected void setTitleLeftOnClickListener(View.OnClickListener listener) {
        toolbar_leftTextView.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(listener);
    }

    /**
     * 设置左边文字按钮
     *
     * @param text
     */
    protected void setTitleLeftText(String text) {
        // Removing the navigation icon switches the left side to text mode. Its clicks are wired
        // through setTitleLeftTextOnClickListener, not the toolbar navigation listener.
        toolbar.setNavigationIcon(null);
        toolbar_leftTextView.setVisibility(View.VISIBLE);
        toolbar_leftTextView.setText(text);
    }

    /**
     * 设置左边点击监听
     *
     * @param listener
     */
    protected void setTitleLeftTextOnClickListener(View.OnClickListener listener) {
        toolbar_leftTextView.setOnClickListener(listener);
    }


    /**
     * 右边按钮
     *
     * @param listener
     */
    protected void setTitleRightClickListener(View.OnClickListener listener) {
        toolbar_rightImage.setOnClickListener(listener);
    }

    /**
     * 右边按钮
     *
     * @param listener
     */
    protected void setTitleRightClickListener2(View.OnClickListener listener) {
        toolbar_rightImage2.setOnClickListener(listener);
    }

    /**
     * 设置toolbar背景
     *
     * @param resId
     */
    protected void setTitleBackground(int resId) {
        toolbar.setBackgroundResource(resId);
    }

    /**
     * 设置右边按钮文字
     *
     * @param text
     */
    protected void setTitleRightText(String text) {
        toolbar_rightTv.setText(text);
    }

    /**
     * 设置右边按钮文字
     *
     * @param text
     */
    protected void setTitleRightText2(String text) {
        toolbar_rightTv2.setText(text);
    }

    /**
     * 设置左边导航文字是否显示
     *
     * @param visible
     */
    protected void setTitleRightTextVisable(int visible) {
        // Acts on toolbar_leftTextView; the right text view's visibility is set by
        // setTitleRightTextVisible.
        toolbar_leftTextView.setVisibility(visible);
    }

    /**
     * 设置右边导航文字背景
     *
     * @param resId
     */
    protected void setTitleRightTextBackground(int resId) {
        toolbar_rightTv.setBackgroundResource(resId);
    }


    protected void setTitleRightImageVisible(int visible) {
        toolbar_rightImage.setVisibility(visible);
    }

    /**
     * 设置右边文字是否显示
     *
     * @param visible
     */
    protected void setTitleRightTextVisible(int visible) {
        toolbar_rightTv.setVisibility(visible);
    }


    /**
     * 设置右边按钮字体颜色
     *
     * @param resId
     */
    protected void setTitleRightTextColor(int resId) {
        toolbar_rightTv.setTextColor(resId);
    }

    protected void setTitleRightTextOnClickListener(View.OnClickListener listener) {
        toolbar_rightTv.setOnClickListener(listener);
    }


    protected void setTitleRightTextOnClickListener2(View.OnClickListener listener) {
        toolbar_rightTv2.setOnClickListener(listener);
    }

    public View getTitleView() {
        return titleView;
    }

    public int getTitleViewHeight() {
        // Returns a fixed 45 dp value through ScreenUtils.dp2px rather than measuring titleView,
        // so the result stays the same if the layout's bar height changes.
        return ScreenUtils.dp2px(THIS, 45.0F);
    }


    public FrameLayout getContentView() {
        return contentView;

    }

    /**
     * This overload takes a FrameLayout, so any call with a FrameLayout argument resolves here
     * instead of to Activity.setContentView(View). It only replaces the cached field and attaches
     * nothing to the window.
     */
    public void setContentView(FrameLayout contentView) {
        this.contentView = contentView;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * These setters only swap the cached references used by the helpers above; the views already
     * in the layout are not moved or replaced.
     */
    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public TextView getToolbar_title() {
        return toolbar_title;
    }

    public void setToolbar_title(TextView toolbar_title) {
        this.toolbar_title = toolbar_title;
    }

    public TextView getToolbar_rightTv() {
        return toolbar_rightTv;
    }

    public void setToolbar_rightTv(TextView toolbar_rightTv) {
        this.toolbar_rightTv = toolbar_rightTv;
    }

    public TextView getToolbar_leftTextView() {
        return toolbar_leftTextView;
    }

    public void setToolbar_leftTextView(TextView toolbar_leftTextView) {
        this.toolbar_leftTextView = toolbar_leftTextView;
    }

    public ImageView getToolbar_rightImage() {
        return toolbar_rightImage;
    }

    public void setToolbar_rightImage(ImageView toolbar_rightImage) {
        this.toolbar_rightImage = toolbar_rightImage;
    }

    public ImageView getToolbar_rightImage2() {
        return toolbar_rightImage2;
    }

    public void setToolbar_rightImage2(ImageView toolbar_rightImage2) {
        this.toolbar_rightImage2 = toolbar_rightImage2;
    }

    public LinearLayout getTitleLy() {
        return titleLy;
    }

    public void setTitleLy(LinearLayout titleLy) {
        this.titleLy = titleLy;
    }

    /**
     * Not invoked by this class; a subclass that needs them must call them itself, as
     * BaseRefreshActivity does after building its views.
     */
    protected abstract void initData();

    protected abstract void initView();


}
