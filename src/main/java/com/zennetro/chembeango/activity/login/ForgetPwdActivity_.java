/*
 * Wraps ForgetPwdActivity to bind its views, route its taps and move its work between threads.
 * onCreate registers this activity on its own notifier and then sets the forgot-password layout.
 * Setting the layout calls onViewChanged, which looks up the toolbar, the phone and code fields
 * and both buttons, attaches the two click handlers and runs init(). The two request methods are
 * pushed onto a background executor, and both response callbacks are reposted to the UI thread.
 * IntentBuilder_ launches this class from a context or from either kind of fragment.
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

public final class ForgetPwdActivity_
        extends ForgetPwdActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; each setContentView overload notifies it after the
     * layout changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier as the current one before init_ makes the registration target
        // this instance; restoring the previous one afterwards leaves the shared slot as it was
        // before onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after registration, so the resulting notification reaches
        // onViewChanged and the fields are bound before init() uses them.
        setContentView(R.layout.activity_forgetpwd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Delegates to the activity's own lookup, so views are searched in whatever layout is
        // currently set.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every overload notifies after the parent call, so a second setContentView rebinds the fields
     * and calls init() again.
     */
    @Override
    public void setContentView(int layoutResID) {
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

    public static ForgetPwdActivity_.IntentBuilder_ intent(Context context) {
        return new ForgetPwdActivity_.IntentBuilder_(context);
    }

    public static ForgetPwdActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ForgetPwdActivity_.IntentBuilder_(fragment);
    }

    public static ForgetPwdActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ForgetPwdActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        et_phoneNumber = hasViews.internalFindViewById(R.id.et_phoneNumber);
        et_vCode = hasViews.internalFindViewById(R.id.et_vCode);
        bt_getCode = hasViews.internalFindViewById(R.id.bt_getCode);
        bt_next = hasViews.internalFindViewById(R.id.bt_next);
        // A missing button leaves its field null and is simply not wired.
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
        // init() runs last so the toolbar, the title and the two fields and two buttons are
        // already assigned.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ForgetPwdActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ForgetPwdActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ForgetPwdActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ForgetPwdActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority is support fragment, then platform fragment, then an Activity context; the
            // support path sends no options. With a plain Context no result can come back, so the
            // Intent is started without requestCode.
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
            return new PostActivityStarter(context);
        }

    }

    @Override
    public void requestSuccess(final String data, final int requestType) {
        // The base handler, which reads the phone field and starts the next screen, always runs on
        // the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ForgetPwdActivity_.super.requestSuccess(data, requestType);
            }
        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int requestType) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ForgetPwdActivity_.super.requestFailed(errMessage, requestType);
            }
        }
        , 0);
    }

    @Override
    public void isPhoneExistAction(final String phone) {
        // The phone is captured as a final parameter and the base request runs on the background
        // executor; a Throwable goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ForgetPwdActivity_.super.isPhoneExistAction(phone);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void verifyCodeAction(final String phone, final String code) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ForgetPwdActivity_.super.verifyCodeAction(phone, code);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
