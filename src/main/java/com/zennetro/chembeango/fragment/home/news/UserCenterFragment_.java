/*
 * Subclass of UserCenterFragment that provides view lookup, click wiring and thread routing.
 * onCreate registers it with its own notifier. onViewCreated then triggers onViewChanged, which
 * binds every view field from contentView_, attaches click listeners for rl_focus, rl_fans and
 * bt_focus, and only after that calls init(). Both request methods run on a background executor
 * and both callbacks are posted to the UI thread, so the parent's logic runs on the right thread
 * whoever calls it. onDestroyView clears every view field.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.widget.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserCenterFragment_
        extends UserCenterFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in onCreate; notifying it in onViewCreated is what starts view
     * binding and init().
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and
     * lookups then return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier only around init_ ties the registration to this instance; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a layout view of the wrong type surfaces as a
        // ClassCastException at the assigning cast in onViewChanged.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The parent's view is used if it supplies one; otherwise the user-center layout is
            // inflated without attaching it to container.
            contentView_ = inflater.inflate(R.layout.fragment_usercenter, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every field bound in onViewChanged is cleared here, so no reference to the destroyed
        // hierarchy remains until views are bound again.
        contentView_ = null;
        iv_back = null;
        tv_title = null;
        tv_authStatus = null;
        tv_name = null;
        tv_focus = null;
        tv_focusNo = null;
        tv_fans = null;
        tv_fansNo = null;
        tv_liked = null;
        tv_collected = null;
        tv_cbgScore = null;
        tv_info = null;
        tv_article = null;
        tv_question = null;
        tv_answer = null;
        bt_focus = null;
        civ_avatar = null;
        vPager = null;
        iv_cursor = null;
        rl_focus = null;
        rl_fans = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        iv_back = ((ImageView) hasViews.internalFindViewById(R.id.iv_back));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_authStatus = ((TextView) hasViews.internalFindViewById(R.id.tv_authStatus));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tv_focus = ((TextView) hasViews.internalFindViewById(R.id.tv_focus));
        tv_focusNo = ((TextView) hasViews.internalFindViewById(R.id.tv_focusNo));
        tv_fans = ((TextView) hasViews.internalFindViewById(R.id.tv_fans));
        tv_fansNo = ((TextView) hasViews.internalFindViewById(R.id.tv_fansNo));
        tv_liked = ((TextView) hasViews.internalFindViewById(R.id.tv_liked));
        tv_collected = ((TextView) hasViews.internalFindViewById(R.id.tv_collected));
        tv_cbgScore = ((TextView) hasViews.internalFindViewById(R.id.tv_cbgScore));
        tv_info = ((TextView) hasViews.internalFindViewById(R.id.tv_info));
        tv_article = ((TextView) hasViews.internalFindViewById(R.id.tv_article));
        tv_question = ((TextView) hasViews.internalFindViewById(R.id.tv_question));
        tv_answer = ((TextView) hasViews.internalFindViewById(R.id.tv_answer));
        bt_focus = ((Button) hasViews.internalFindViewById(R.id.bt_focus));
        civ_avatar = ((CircleImageView) hasViews.internalFindViewById(R.id.civ_avatar));
        vPager = ((ViewPager) hasViews.internalFindViewById(R.id.vPager));
        iv_cursor = ((ImageView) hasViews.internalFindViewById(R.id.iv_cursor));
        rl_focus = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_focus));
        rl_fans = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_fans));
        {
            // A listener is attached only if the id is present; a missing view leaves the click
            // unbound instead of throwing.
            View view = hasViews.internalFindViewById(R.id.rl_focus);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserCenterFragment_.this.rl_focusClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_fans);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserCenterFragment_.this.rl_fansClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.bt_focus);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserCenterFragment_.this.bt_focusClicked();
                    }
                });
            }
        }
        // init() runs last, so every field above, including vPager and bt_focus, is bound before
        // the parent uses it.
        init();
    }

    @Override
    public void requestSuccess(final String response, final int requestType) {
        // The parent's response handling is posted to the UI thread with no delay, so widget
        // updates happen on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserCenterFragment_.super.requestSuccess(response, requestType);
            }
        }, 0L);
    }

    @Override
    public void requestFailed(final String errMessage, final int requestType) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserCenterFragment_.super.requestFailed(errMessage, requestType);
            }
        }, 0L);
    }

    @Override
    public void getPersonalZoneInfoAction() {
        // The profile request runs off the UI thread; its result returns through requestSuccess or
        // requestFailed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    UserCenterFragment_.super.getPersonalZoneInfoAction();
                } catch (Throwable e) {
                    // Any throwable from the parent's request is handed to the thread's default
                    // uncaught-exception handler rather than escaping the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void focusOnAction(final int targetId) {
        // The final parameter is captured by the task, so the parent's method gets the id passed
        // at call time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    UserCenterFragment_.super.focusOnAction(targetId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, UserCenterFragment> {

        @Override
        public UserCenterFragment build() {
            // build() returns this subclass so binding, click wiring and threading apply; the
            // builder's args become the fragment arguments.
            UserCenterFragment_ fragment_ = new UserCenterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
