/*
 * A ScrollView that slides a title view out of sight and pops in a floating action button when the
 * content scrolls down. Scrolling back up reverses both. titleShow records the current state, and
 * time limits changes to one per 500 ms. setTitleView, setFab and setTitleHeight must be called
 * before the user scrolls, because the scroll handler animates those views. An optional listener
 * hears when the title hides or shows, and tapping the button smooth-scrolls back to the top.
 */
package com.zennetro.chembeango.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class NewsDetailSrcollView extends ScrollView {
    private View titleView;
    private FloatingActionButton fab;
    private int titleHeight;
    /**
     * Millisecond timestamp of the last title animation, used to ignore toggles that come within
     * 500 ms of it.
     */
    private long time;
    private boolean titleShow = true;
    private NewsDetailSrcollViewI newsDetailSrcollViewI;
    private boolean isFabClick = false;

    public NewsDetailSrcollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleShow = true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Neither branch runs when either the new or the old position is 0, the very top.
        if (t > 0 && oldt > 0) {
            // Hides only past the title height and only when one step moves more than 5 pixels.
            // For example, with titleHeight 100, oldt 120 to t 130 hides, while oldt 120 to t 124
            // does not.
            if (t > titleHeight && oldt < t - 5) {
                //手指向上滑
                if (titleShow) {
                    if (System.currentTimeMillis() - time < 500)
                        return;
                    titleShow = false;
                    time = System.currentTimeMillis();
                    // Moves the title up by its height plus 50 pixels, for example -150 for a
                    // height of 100, so it fully clears the top edge.
                    ViewPropertyAnimator.animate(titleView).translationY(-titleHeight - 50).setDuration(300).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The listener is told the title is hidden only once the slide-out has
                            // ended.
                            if (newsDetailSrcollViewI != null)
                                newsDetailSrcollViewI.titleShow(false);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).start();
                    // The button grows to full size after a 300 ms delay, matching the length of
                    // the title animation.
                    ViewPropertyAnimator.animate(fab).scaleX(1.0f).scaleY(1.0f).setStartDelay(300).start();
                }
            } else if (oldt > t + 5) {
                //手指向下滑，显示头部控件
                if (titleShow) return;
                // Reached when the content scrolls back up more than 5 pixels in one step, such as
                // oldt 130 to t 120. A title that is already showing, or a change within 500 ms of
                // the last, is skipped.
                if (System.currentTimeMillis() - time < 500)
                    return;
                titleShow = true;
                time = System.currentTimeMillis();
                ViewPropertyAnimator.animate(titleView).translationY(0).setDuration(300).setStartDelay(isFabClick ? 300 : 0).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // The show listener fires at the start of the slide-in rather than at its
                        // end.
                        if (newsDetailSrcollViewI != null)
                            newsDetailSrcollViewI.titleShow(true);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
                // Shrinks the button to zero scale while the title slides back.
                ViewPropertyAnimator.animate(fab).scaleX(0.0f).scaleY(0.0f).setDuration(300).setStartDelay(isFabClick ? 100 : 0).start();
            }
        }
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public void setFab(FloatingActionButton fab) {
        this.fab = fab;
        // The button starts at zero scale and stays hidden until the title is first hidden.
        ViewHelper.setScaleX(fab, 0.0f);
        ViewHelper.setScaleY(fab, 0.0f);
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                smoothScrollTo(0, 0);
            }
        });
    }

    public void setNewsDetailSrcollViewI(NewsDetailSrcollViewI newsDetailSrcollViewI) {
        this.newsDetailSrcollViewI = newsDetailSrcollViewI;
    }

    public interface NewsDetailSrcollViewI {
        void titleShow(boolean titleShow);
    }
}
