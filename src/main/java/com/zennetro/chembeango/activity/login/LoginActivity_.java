/*
 * Extends LoginActivity to bind its views, attach its click handlers and move its work onto the
 * right threads. On create, this instance registers itself with its own OnViewChangedNotifier and
 * then inflates fragment_login. Every setContentView override fires that notifier, which calls
 * onViewChanged to look up the views, attach listeners and finally run initView. Network callbacks
 * are re-posted to the UI thread, while the login and binding actions are pushed onto
 * BackgroundExecutor. IntentBuilder_ builds the Intent that opens this screen from a Context or
 * from either kind of Fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. Listeners registered during onCreate are attached to it,
     * and it is fired after each content view change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one, so that the static registration in
        // init_ lands on it. The previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the old notifier is restored. The setContentView override
        // then fires onViewChanged, so view fields and listeners are not yet bound while
        // super.onCreate runs.
        setContentView(R.layout.fragment_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. If an id belongs to a view of another type, the ClassCastException
        // surfaces at the caller's assignment rather than here.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        // The call is static and reaches onViewChangedNotifier_ only because onCreate installed it
        // as the current notifier just before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Replacing the layout again re-runs onViewChanged, which looks up every field anew and
        // attaches fresh listeners.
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
     * Each call returns a new builder. The Fragment variants use the fragment's activity as the
     * Context and keep the fragment, so a result can be routed back to it.
     */
    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the current layout. Only views that
        // were found get a listener below.
        tv_forgetPwd = ((TextView) hasViews.internalFindViewById(R.id.tv_forgetPwd));
        userInput = ((EditText) hasViews.internalFindViewById(R.id.userInput));
        psdInput = ((EditText) hasViews.internalFindViewById(R.id.psdInput));
        loginButton = ((Button) hasViews.internalFindViewById(R.id.loginButton));
        registerButton = ((Button) hasViews.internalFindViewById(R.id.registerButton));
        tv_qq = ((TextView) hasViews.internalFindViewById(R.id.tv_qq));
        tv_sina = ((TextView) hasViews.internalFindViewById(R.id.tv_sina));
        tv_weixin = ((TextView) hasViews.internalFindViewById(R.id.tv_weixin));
        tv_privacy = ((TextView) hasViews.internalFindViewById(R.id.tv_privacy));
        ll_quickLogin = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_quickLogin));
        rl_quickLogin = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_quickLogin));
        cb_privacy = ((CheckBox) hasViews.internalFindViewById(R.id.cb_privacy));
        // Each click is forwarded to the matching *Clicked method on LoginActivity. A missing view
        // silently has no handler.
        if (tv_privacy!= null) {
            tv_privacy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.tv_privacyClicked();
                }

            });
        }
        if (loginButton!= null) {
            loginButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.loginButtonClicked();
                }

            });
        }
        if (registerButton!= null) {
            registerButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.registerButtonClicked();
                }

            });
        }
        if (tv_forgetPwd!= null) {
            tv_forgetPwd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.tv_forgetPwdClicked();
                }

            });
        }
        if (tv_qq!= null) {
            tv_qq.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.tv_qqClicked();
                }

            });
        }
        if (tv_sina!= null) {
            tv_sina.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.tv_sinaClicked();
                }

            });
        }
        if (tv_weixin!= null) {
            tv_weixin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.tv_weixinClicked();
                }

            });
        }
        // Runs last, so initView sees every field bound and every listener attached.
        initView();
    }

    @Override
    public void requestSuccess(final String result, final int type) {
        // The caller may report from any thread. The parent's handling is queued on the main
        // thread with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.requestSuccess(result, type);
            }

        }, 0L);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        // Failure reports are handled the same way as successes: they are always run by the parent
        // on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.requestFailed(errMessage, type);
            }

        }, 0L);
    }

    @Override
    public void loginAction() {
        // Runs the parent's login on BackgroundExecutor with no delay. This call returns at once,
        // so its result arrives only through requestSuccess or requestFailed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LoginActivity_.super.loginAction();
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught exception handler, so the
                    // failure surfaces as it would on a normal thread instead of vanishing inside
                    // the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void isBindedAction(final int type) {
        // The type argument is captured as a final and passed unchanged to the parent's check,
        // which runs off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LoginActivity_.super.isBindedAction(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void thirdPartyLoginAction(final int userId, final int type) {
        // Both userId and type are captured for the background task, so later changes by the
        // caller do not reach it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LoginActivity_.super.thirdPartyLoginAction(userId, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder for the Intent that opens this screen. It remembers at most one fragment, depending
     * on which constructor was used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        /**
         * Set only by the framework Fragment constructor. startForResult uses it when
         * fragmentSupport_ is null.
         */
        private Fragment fragment_;
        /**
         * Set only by the support Fragment constructor. When present, it takes precedence in
         * startForResult.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of checks is: support fragment, then framework fragment, then an Activity
            // context. A context that is not an Activity cannot receive a result, so it falls back
            // to startActivity and requestCode is dropped.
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
            // Returns a starter bound to the same context, for follow-up calls after the launch.
            return new PostActivityStarter(context);
        }

    }

}
