/*
 * Wraps ForgetPwdByEmailActivity so that a layout change fills its view fields and then calls its
 * init. onCreate registers this activity as a listener, and each setContentView overload fires the
 * per-instance notifier, which leads to onViewChanged. The static intent factories return an
 * IntentBuilder_ that targets this subclass, so that wiring applies whenever the screen is opened
 * through them. The two request actions are moved onto a background executor, and the two request
 * callbacks are posted back to the main thread before the parent handles them.
 */
package com.zennetro.chembeango.activity.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Started in place of ForgetPwdByEmailActivity. It binds the views, wires both buttons, runs both request
 * actions in the background and delivers both callbacks on the main thread.
 */
public final class ForgetPwdByEmailActivity_
        extends ForgetPwdByEmailActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; it holds the listener that init_ registers and is fired after every
     * content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is active only while init_ and super.onCreate run, so the
        // registration in init_ reaches it. The earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate. This call binds the views and runs init.
        setContentView(R.layout.activity_forgetpwd_email);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged for each lookup; it returns null when the id is not in the current
        // layout, which is why the buttons are null-checked.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is active at that moment, which onCreate has just set
        // to onViewChangedNotifier_. Called at any other time, the registration would reach a
        // different notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so any content change binds again and runs init again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for opening this screen; each builder targets this subclass rather than the
     * parent, so view binding and the threading overrides below take effect.
     */
    public static ForgetPwdByEmailActivity_.IntentBuilder_ intent(Context context) {
        return new ForgetPwdByEmailActivity_.IntentBuilder_(context);
    }

    /**
     * Keeps the fragment in the builder so that startForResult can launch from it and the result
     * returns to that fragment.
     */
    public static ForgetPwdByEmailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ForgetPwdByEmailActivity_.IntentBuilder_(fragment);
    }

    public static ForgetPwdByEmailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ForgetPwdByEmailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup runs against the layout just set, so each field is overwritten on each
        // content change.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        et_phoneNumber = hasViews.internalFindViewById(R.id.et_phoneNumber);
        et_vCode = hasViews.internalFindViewById(R.id.et_vCode);
        bt_getCode = hasViews.internalFindViewById(R.id.bt_getCode);
        bt_next = hasViews.internalFindViewById(R.id.bt_next);
        iv_cellphone = hasViews.internalFindViewById(R.id.iv_cellphone);
        // Each button is wired only if the layout contains it.
        if (bt_getCode != null) {
            bt_getCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bt_getCodeClicked();
                }
            });
        }
        if (bt_next != null) {
            bt_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bt_nextClicked();
                }
            });
        }
        // init runs last and uses the toolbar, the title and all four inputs, so the layout must
        // contain every one of them.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ForgetPwdByEmailActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by the matching constructor; when both are null,
         * startForResult falls back to the context.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ForgetPwdByEmailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must be attached, because its activity is used as the context.
            super(fragment.getActivity(), ForgetPwdByEmailActivity_.class);
            fragment_ = fragment;
        }

        /**
         * The same attachment rule applies to support fragments.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ForgetPwdByEmailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned helper wraps the same context that the builder was created with.
            return new PostActivityStarter(context);
        }

    }

    @Override
    public void requestSuccess(final String data, final int requestType) {
        // Posted to the main thread with zero delay, because the request callbacks can arrive from
        // the background request.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The parent handler runs on the main thread with the original data and
                // requestType, unchanged.
                ForgetPwdByEmailActivity_.super.requestSuccess(data, requestType);
            }
        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int requestType) {
        // Same hand-off as requestSuccess, for the failure path.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ForgetPwdByEmailActivity_.super.requestFailed(errMessage, requestType);
            }
        }
        , 0);
    }

    @Override
    public void sendCodeToEmailAction() {
        // Returns at once; the parent's send action runs later on a background thread with zero
        // delay. Any views it touches there must be handled through the main-thread callbacks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ForgetPwdByEmailActivity_.super.sendCodeToEmailAction();
                } catch (Throwable e) {
                    // Anything thrown by the parent action is passed to the default
                    // uncaught-exception handler, which on Android normally ends the process,
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void verifyCodeAction() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Runs the parent's verify action off the main thread, reporting failures in
                    // the same way as sendCodeToEmailAction.
                    ForgetPwdByEmailActivity_.super.verifyCodeAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
