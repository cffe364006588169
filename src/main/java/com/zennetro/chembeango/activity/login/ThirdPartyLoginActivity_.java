/*
 * Hosts the third-party login screen. It inflates the layout, binds each view field by id and
 * wires button clicks to the parent's handlers. Network callbacks are moved onto the main thread,
 * while the code, register and login actions run on a background executor. The order in onCreate
 * matters: this instance's notifier is made current so the listener registers on it, then
 * super.onCreate runs, then setContentView fires the notifier. That makes onViewChanged bind the
 * fields and call init() only once views exist. Static intent() methods return a builder that
 * starts the screen from a context or either kind of fragment.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.widget.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Acts as both the view source (HasViews) and the listener (OnViewChangedListener), so the binding
 * pass looks views up in this same activity.
 */
public final class ThirdPartyLoginActivity_
        extends ThirdPartyLoginActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered during onCreate; each setContentView overload fires it
     * after the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and this call triggers onViewChanged and then
        // init(), so init() always sees bound fields.
        setContentView(R.layout.activity_quick_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns to. findViewById returns null when
        // the id is not in the current content view, which is why the click wiring below checks
        // for null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Only works inside the window in onCreate where onViewChangedNotifier_ is the current
        // notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload calls super first and then notifies, so every later setContentView binds
        // the fields again and runs init() again.
        super.setContentView(layoutResID);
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
     * Entry point for building the launch intent from any context; the call only builds the intent
     * and does not start the screen.
     */
    public static ThirdPartyLoginActivity_.IntentBuilder_ intent(Context context) {
        return new ThirdPartyLoginActivity_.IntentBuilder_(context);
    }

    public static ThirdPartyLoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ThirdPartyLoginActivity_.IntentBuilder_(fragment);
    }

    /**
     * The androidx fragment variant keeps the fragment, so that startForResult can deliver the
     * result to that fragment instead of its activity.
     */
    public static ThirdPartyLoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ThirdPartyLoginActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast throws ClassCastException if the view with that id is a different widget type
        // than the field.
        iv_avatar = (CircleImageView) hasViews.internalFindViewById(R.id.iv_avatar);
        name = (TextView) hasViews.internalFindViewById(R.id.name);
        channel = (TextView) hasViews.internalFindViewById(R.id.channel);
        toolbar_title = (TextView) hasViews.internalFindViewById(R.id.toolbar_title);
        tv_privacy = (TextView) hasViews.internalFindViewById(R.id.tv_privacy);
        phone = (EditText) hasViews.internalFindViewById(R.id.phone);
        nickName = (EditText) hasViews.internalFindViewById(R.id.nickName);
        pwd = (EditText) hasViews.internalFindViewById(R.id.pwd);
        confirmPwd = (EditText) hasViews.internalFindViewById(R.id.confirmPwd);
        code = (EditText) hasViews.internalFindViewById(R.id.code);
        userInput = (EditText) hasViews.internalFindViewById(R.id.userInput);
        pwdInput = (EditText) hasViews.internalFindViewById(R.id.pwdInput);
        bt_newAccount = (Button) hasViews.internalFindViewById(R.id.bt_newAccount);
        bt_haveAccount = (Button) hasViews.internalFindViewById(R.id.bt_haveAccount);
        bt_getCode = (Button) hasViews.internalFindViewById(R.id.bt_getCode);
        bt_bind = (Button) hasViews.internalFindViewById(R.id.bt_bind);
        view_register = (LinearLayout) hasViews.internalFindViewById(R.id.view_register);
        view_login = (LinearLayout) hasViews.internalFindViewById(R.id.view_login);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        cb_privacy = (CheckBox) hasViews.internalFindViewById(R.id.cb_privacy);
        // A listener is attached only when the button exists in the layout, so a missing view
        // gives no handler rather than a NullPointerException.
        if (bt_newAccount != null) {
            bt_newAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ThirdPartyLoginActivity_.this.bt_newAccountClicked();
                }
            });
        }
        if (bt_haveAccount != null) {
            bt_haveAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ThirdPartyLoginActivity_.this.bt_haveAccountClicked();
                }
            });
        }
        if (bt_getCode != null) {
            bt_getCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ThirdPartyLoginActivity_.this.bt_getCodeClicked();
                }
            });
        }
        if (tv_privacy != null) {
            tv_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ThirdPartyLoginActivity_.this.tv_privacyClicked();
                }
            });
        }
        if (bt_bind != null) {
            bt_bind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ThirdPartyLoginActivity_.this.bt_bindClicked();
                }
            });
        }
        // Runs last, after every field and listener is in place.
        init();
    }

    @Override
    public void requestSuccess(final String data, final int requestType) {
        // Posts the parent's handler to the main thread with zero delay, so it can touch views
        // even when the request finishes on a worker thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ThirdPartyLoginActivity_.super.requestSuccess(data, requestType);
            }
        }
                , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int requestType) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ThirdPartyLoginActivity_.super.requestFailed(errMessage, requestType);
            }
        }
                , 0);
    }

    @Override
    public void getCodeAction() {
        // Returns at once and runs the parent's body on a worker thread, so the caller gets no
        // result and any view work in it must go through the UI-thread callbacks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ThirdPartyLoginActivity_.super.getCodeAction();
                } catch (Throwable e) {
                    // Any Throwable from the parent body goes to the thread's default
                    // uncaught-exception handler instead of ending silently inside the executor.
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
                    ThirdPartyLoginActivity_.super.verifyCodeAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void registerAction() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ThirdPartyLoginActivity_.super.registerAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getUserId_2() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ThirdPartyLoginActivity_.super.getUserId_2();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * userId is final so that the inner task can carry it to the worker thread.
     */
    @Override
    public void thirdPartyLoginAction(final int userId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ThirdPartyLoginActivity_.super.thirdPartyLoginAction(userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent; startForResult picks who receives the result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ThirdPartyLoginActivity_.IntentBuilder_> {

        private Fragment fragment_;
        /**
         * At most one of the two fragment fields is set, depending on which constructor ran.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ThirdPartyLoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), ThirdPartyLoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ThirdPartyLoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority: androidx fragment, then platform fragment, then an Activity context, then
            // a plain start. lastOptions is not passed on the androidx path.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and the screen is just started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the same context so the caller can chain follow-up calls after the start.
            return new PostActivityStarter(context);
        }

    }

}
