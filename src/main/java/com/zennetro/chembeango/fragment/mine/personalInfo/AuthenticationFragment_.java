/*
 * Extends AuthenticationFragment with the AndroidAnnotations view binding and threading it relies
 * on. onCreate registers this fragment as a view-change listener, and onCreateView keeps the root
 * view. onViewCreated then fires onViewChanged, which looks up every widget field by id, attaches
 * the commit click handler and finally calls init(). Request callbacks are re-posted to the main
 * thread. The three auth actions run their base implementations on a background executor. The
 * nested builder returns this subclass, so that wiring happens for fragments made through it.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;

public final class AuthenticationFragment_ extends com.zennetro.chembeango.fragment.mine.personalInfo.AuthenticationFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate and is fired once per view creation, from
     * onViewCreated.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Root view used for id lookups; it is null before onCreateView and after onDestroyView, so
     * lookups then yield null.
     */
    private android.view.View contentView_;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ registers, then restores the
        // previous one, so the registration lands only on this fragment's notifier.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong widget type only fails where the result is assigned to a
        // typed field.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // A view supplied by the base class takes priority; otherwise the layout is inflated
        // unattached (false), leaving attachment to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_authentication, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every widget reference once the view is gone; onViewChanged rebinds them when a
        // new view is created.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        auth_user = null;
        auth_id = null;
        tv_authHint = null;
        tv_submitPhoto = null;
        tv_authLink = null;
        auth_userInput = null;
        auth_idInput = null;
        idcard_front = null;
        idcard_back = null;
        auth_commit = null;
    }

    private void init_(android.os.Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super so that contentView_, set in onCreateView, is already available for
        // the lookups in onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AuthenticationFragment_.FragmentBuilder_ builder() {
        return new AuthenticationFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout declares that id with that widget type; a missing id leaves
        // the field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        auth_user = ((TextView) hasViews.internalFindViewById(R.id.auth_user));
        auth_id = ((TextView) hasViews.internalFindViewById(R.id.auth_id));
        tv_authHint = ((TextView) hasViews.internalFindViewById(R.id.tv_authHint));
        tv_submitPhoto = ((TextView) hasViews.internalFindViewById(R.id.tv_submitPhoto));
        tv_authLink = ((TextView) hasViews.internalFindViewById(R.id.tv_authLink));
        auth_userInput = ((EditText) hasViews.internalFindViewById(R.id.auth_userInput));
        auth_idInput = ((EditText) hasViews.internalFindViewById(R.id.auth_idInput));
        idcard_front = ((ImageView) hasViews.internalFindViewById(R.id.idcard_front));
        idcard_back = ((ImageView) hasViews.internalFindViewById(R.id.idcard_back));
        auth_commit = ((Button) hasViews.internalFindViewById(R.id.auth_commit));
        {
            // Looked up again and null-checked, so a layout without the commit button skips the
            // listener instead of crashing.
            View view = hasViews.internalFindViewById(R.id.auth_commit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(android.view.View view) {
                        AuthenticationFragment_.this.auth_commitClicked();
                    }

                }
                );
            }
        }
        // Runs last, so init() can rely on every field above being bound.
        init();
    }

    @Override
    public void requestSuccess(final String data, final int type) {
        // Posts the base handler to the main thread with zero delay, so it can touch views
        // whatever thread the request answered on.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthenticationFragment_.super.requestSuccess(data,type);
            }

        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthenticationFragment_.super.requestFailed(errMessage,type);
            }

        }
        , 0);
    }

    @Override
    public void realNameAuthAction(final String realname, final String cardId) {
        // Runs the base action on a background thread; any Throwable goes to the default
        // uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AuthenticationFragment_.super.realNameAuthAction(realname, cardId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void queryAuthStatus() {
        // Same background pattern as realNameAuthAction, for the status query.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AuthenticationFragment_.super.queryAuthStatus();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void upCardIdAction(final String filePathz, final String filePathf) {
        // Same background pattern, passing both file paths through unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AuthenticationFragment_.super.upCardIdAction(filePathz, filePathf);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AuthenticationFragment_.FragmentBuilder_, com.zennetro.chembeango.fragment.mine.personalInfo.AuthenticationFragment>
    {


        @Override
        public com.zennetro.chembeango.fragment.mine.personalInfo.AuthenticationFragment build() {
            // Builds the subclass rather than the base class, because only the subclass performs
            // view binding and thread dispatch.
            AuthenticationFragment_ fragment_ = new AuthenticationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
