/*
 * Extends RegisterActivity to bind its widgets, attach its click handlers and move its work
 * between threads. onCreate makes its own OnViewChangedNotifier current while the superclass is
 * created, so the registration in init_ lands on it. It then restores the previous notifier and
 * inflates activity_register, and each setContentView overload notifies, which runs onViewChanged
 * to fill the view fields, wire four clickable views and call init(). Network callbacks are
 * reposted to the UI thread, while getCodeAction, verifyCodeAction and verifyInviterAction run the
 * superclass bodies on BackgroundExecutor. IntentBuilder_ launches this class from a Context or
 * either kind of Fragment.
 */
package com.zennetro.chembeango.activity.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterActivity_ extends RegisterActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered while it is the current notifier during super.onCreate;
     * notifyViewChanged on it reaches only those listeners.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, kept here so it can be restored
        // once the superclass is created; without the swap init_ would register on whichever
        // notifier happened to be current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation comes after super.onCreate, so the bound fields are still null while the
        // superclass onCreate runs; by the time this returns, views, listeners and init() are all
        // in place.
        setContentView(R.layout.activity_register);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives onViewChanged its lookups into this activity's content view; an id absent from the
        // layout yields null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after each content change means replacing the layout rebinds every field and
        // listener and runs init() again.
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
     * Pick the overload matching the caller: a fragment-based builder starts the activity through
     * that fragment so the result returns to it.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before any listener and before init(), so init() may use any of
        // them; a missing id leaves its field null rather than failing.
        et_phoneNumber = (EditText) hasViews.internalFindViewById(R.id.et_phoneNumber);
        et_code = (EditText) hasViews.internalFindViewById(R.id.et_code);
        et_inviter = (EditText) hasViews.internalFindViewById(R.id.et_inviter);
        et_nickname = (EditText) hasViews.internalFindViewById(R.id.et_nickname);
        bt_getCode = (Button) hasViews.internalFindViewById(R.id.bt_getCode);
        bt_next = (Button) hasViews.internalFindViewById(R.id.bt_next);
        tv_inviter = (TextView) hasViews.internalFindViewById(R.id.tv_inviter);
        toolbar_title = (TextView) hasViews.internalFindViewById(R.id.toolbar_title);
        tv_emailRegister = (TextView) hasViews.internalFindViewById(R.id.tv_emailRegister);
        tv_privacy = (TextView) hasViews.internalFindViewById(R.id.tv_privacy);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        cb_privacy = (CheckBox) hasViews.internalFindViewById(R.id.cb_privacy);
        // Each clickable view is looked up again and wired only when present, so a layout lacking
        // that id simply gets no handler.
        View view = hasViews.internalFindViewById(R.id.tv_privacy);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_privacyClicked();
                }
            });
        }
        view = hasViews.internalFindViewById(R.id.bt_getCode);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bt_getCodeClicked();
                }
            });
        }
        view = hasViews.internalFindViewById(R.id.bt_next);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bt_nextClicked();
                }
            });
        }
        view = hasViews.internalFindViewById(R.id.tv_emailRegister);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_emailRegisterClicked();
                }
            });
        }
        // init() runs last, once every field and click handler is set.
        init();
    }

    @Override
    public void requestSuccess(final String result, final int requestId) {
        // The callback may arrive on a worker thread; runTask with zero delay posts the superclass
        // handler to the main thread so it can update views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterActivity_.super.requestSuccess(result, requestId);
            }
        }, 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int requestId) {
        // Same repost as requestSuccess, so the failure handler also runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterActivity_.super.requestFailed(errMessage, requestId);
            }
        }, 0);
    }

    @Override
    public void getCodeAction() {
        // The superclass body runs on BackgroundExecutor's pool, so the caller returns at once
        // without waiting for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RegisterActivity_.super.getCodeAction();
                } catch (Throwable e) {
                    // A throwable from the superclass body is forwarded to the default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void verifyCodeAction() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RegisterActivity_.super.verifyCodeAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void verifyInviterAction(final String inviter) {
        // inviter is captured as a final parameter so the pool thread sees the value the caller
        // passed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RegisterActivity_.super.verifyInviterAction(inviter);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the Intent for this class and remembers the originating fragment, if any, so
     * startForResult can route the result to it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RegisterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() supplies the Context for the Intent; the fragment itself is kept for
            // starting through it later.
            super(fragment.getActivity(), RegisterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RegisterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference is support fragment, then platform fragment, then an Activity
            // context. A plain Context cannot return a result, so it falls back to startActivity
            // and requestCode is ignored; the support-fragment path passes no lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
