/*
 * A pull-to-refresh header that centers one BallPulseView and animates it only while a refresh
 * runs: onUIRefreshBegin starts the animation and onUIRefreshComplete stops it. MyPtrLayout
 * installs it as both header view and UI handler, so the frame drives these callbacks.
 */
package com.zennetro.chembeango.widget.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrBallHeaderView extends ViewGroup implements PtrUIHandler {

    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    private BallPulseView mBallPulseView;

    public PtrBallHeaderView(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }

    public PtrBallHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public PtrBallHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mBallPulseView = new BallPulseView(context);
        this.addView(mBallPulseView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Sets a minimum height of 60dp, converted to pixels by DensityUtil.
        setMinimumHeight(DensityUtil.dp2px(60));
        // Reads the colors and spinner style by index from the library's BallPulseFooter
        // styleable. When attrs is null, as in MyPtrLayout, the defaults below apply.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BallPulseFooter);
        int animatingColor = ta.getColor(2, 0);
        int normalColor = ta.getColor(0, 0);
        // A color of 0 means none was given, and the ball view keeps its own color.
        if (animatingColor != 0) {
            mBallPulseView.setAnimatingColor(animatingColor);
        }
        if (normalColor != 0) {
            mBallPulseView.setNormalColor(normalColor);
        }
        // The stored integer is an ordinal into SpinnerStyle.values(), and it defaults to
        // Translate.
        mSpinnerStyle = SpinnerStyle.values()[ta.getInt(1, mSpinnerStyle.ordinal())];
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The ball is measured with at most the offered size, and this view's size is then
        // resolved from the ball's size within the parent's spec.
        int widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        mBallPulseView.measure(widthSpec, heightSpec);
        int width = resolveSize(mBallPulseView.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(mBallPulseView.getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int iconWidth = mBallPulseView.getMeasuredWidth();
        int iconHeight = mBallPulseView.getMeasuredHeight();
        // Centering example: width 1080 and icon width 120 give left 480; height 180 and icon
        // height 60 give top 60.
        int paddingLeft = w / 2 - iconWidth / 2;
        int paddingTop = h / 2 - iconHeight / 2;

        mBallPulseView.layout(paddingLeft, paddingTop, paddingLeft + iconWidth, paddingTop + iconHeight);
    }

    /**
     * Reset, prepare and position changes need nothing, because the ball only changes during a
     * refresh.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mBallPulseView.startAnim();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mBallPulseView.stopAnim();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }


}
