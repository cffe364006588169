/*
 * Wraps EmailRegisterActivity so its view fields are bound and its callbacks run on the right
 * threads. onCreate registers this activity on its own notifier and then sets the register layout.
 * Setting the layout calls onViewChanged, which looks up the form fields, the register button and
 * the toolbar, wires the button's click and calls init(). requestSuccess and requestFailed are
 * reposted to the UI thread, and registerAction runs on a background executor. IntentBuilder_
 * launches this class from a context or from either kind of fragment.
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

public final class EmailRegisterActivity_
        extends EmailRegisterActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it reaches onViewChanged only because init_ registers this activity
     * while this notifier is installed as the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared current notifier is swapped for this instance's one so the registration in
        // init_ lands here; the previous one is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after registration, so the resulting notification reaches
        // onViewChanged; fields are bound and init() runs only from this point, after
        // super.onCreate.
        setContentView(R.layout.activity_email_register);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies after the parent call, so any later call rebinds the
     * fields and runs init() again.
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

    /**
     * Each intent(...) overload returns a fresh builder; the fragment overloads keep the fragment
     * so a result is delivered to it rather than to its host activity.
     */
    public static EmailRegisterActivity_.IntentBuilder_ intent(Context context) {
        return new EmailRegisterActivity_.IntentBuilder_(context);
    }

    public static EmailRegisterActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new EmailRegisterActivity_.IntentBuilder_(fragment);
    }

    public static EmailRegisterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new EmailRegisterActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        et_nickname = hasViews.internalFindViewById(R.id.et_nickname);
        et_email = hasViews.internalFindViewById(R.id.et_email);
        et_pwd = hasViews.internalFindViewById(R.id.et_pwd);
        et_confirmPwd = hasViews.internalFindViewById(R.id.et_confirmPwd);
        bt_register = hasViews.internalFindViewById(R.id.bt_register);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        // A layout without bt_register leaves the field null, and the click wiring is skipped
        // instead of failing.
        if (bt_register != null) {
            bt_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bt_registerClicked();
                }
            });
        }
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<EmailRegisterActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EmailRegisterActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), EmailRegisterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EmailRegisterActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in this order: support fragment, then platform fragment, then an
         * Activity context; the support-fragment path passes no options. A plain Context cannot
         * receive a result, so the Intent is started without requestCode.
         */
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
            return new PostActivityStarter(context);
        }

    }

    @Override
    public void requestSuccess(final String data, final int requestType) {
        // The base handler runs on the main thread with no delay, so it may touch views even when
        // this is called from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EmailRegisterActivity_.super.requestSuccess(data, requestType);
            }
        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int requestType) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EmailRegisterActivity_.super.requestFailed(errMessage, requestType);
            }
        }
        , 0);
    }

    @Override
    public void registerAction() {
        // The base registerAction runs off the main thread; any Throwable is handed to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    EmailRegisterActivity_.super.registerAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
