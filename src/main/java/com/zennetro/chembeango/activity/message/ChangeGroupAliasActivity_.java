/*
 * Runs ChangeGroupAliasActivity with its layout, view binding and threading. onCreate makes this
 * instance's notifier current while it registers itself and runs super.onCreate, then restores the
 * previous notifier. Setting the layout afterwards fires the notifier, and onViewChanged binds the
 * toolbar, title, save text and nickname field before calling init(). requestSuccess and
 * requestFailed are posted to the main thread, and changeGroupNicknameAction runs the parent's
 * request on a background executor. Static intent() methods return a builder that can start the
 * screen for a result from a context or a fragment.
 */
package com.zennetro.chembeango.activity.message;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Serves as its own view source and binding listener.
 */
public final class ChangeGroupAliasActivity_
        extends ChangeGroupAliasActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the current notifier makes init_ register on this instance; restoring it
        // afterwards keeps later registrations elsewhere from reaching this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come after super.onCreate, since it triggers binding and then init(), which reads
        // the intent and the bound views.
        setContentView(R.layout.fragment_nickname_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; returns null for an id that is not in the content view.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies after calling super, so each call binds again and
        // runs init() again, which reloads the alias from the intent.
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
     * The builder only prepares the intent; a start method must be called to launch the screen.
     */
    public static ChangeGroupAliasActivity_.IntentBuilder_ intent(Context context) {
        return new ChangeGroupAliasActivity_.IntentBuilder_(context);
    }

    public static ChangeGroupAliasActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChangeGroupAliasActivity_.IntentBuilder_(fragment);
    }

    public static ChangeGroupAliasActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ChangeGroupAliasActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Unlike the login screen, no view here gets a null check: init() uses toolbar,
        // toolbar_title, toolbar_rightText and nicknameText directly, so the layout must contain
        // all four.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = (TextView) hasViews.internalFindViewById(R.id.toolbar_title);
        toolbar_rightText = (TextView) hasViews.internalFindViewById(R.id.toolbar_rightText);
        nicknameText = (EditText) hasViews.internalFindViewById(R.id.nicknameText);
        // Runs after the four fields are assigned.
        init();
    }

    @Override
    public void requestSuccess(final String data, final int requestType) {
        // Posted to the main thread with zero delay, so the parent can update the Rong cache, show
        // toasts and finish from there.
        UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        ChangeGroupAliasActivity_.super.requestSuccess(data, requestType);
                    }
                }
                , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int requestType) {
        // The failure toast also goes through the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        ChangeGroupAliasActivity_.super.requestFailed(errMessage, requestType);
                    }
                }
                , 0);
    }

    @Override
    public void changeGroupNicknameAction(final String newName) {
        // Returns at once; newName is final so the task can carry it to the worker thread where
        // the parent builds and sends the request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ChangeGroupAliasActivity_.super.changeGroupNicknameAction(newName);
                } catch (Throwable e) {
                    // Failures in the parent body go to the default uncaught-exception handler
                    // rather than being lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Holds the intent and the optional fragment that should receive the result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ChangeGroupAliasActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangeGroupAliasActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChangeGroupAliasActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChangeGroupAliasActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The androidx fragment takes priority, then the platform fragment, then an Activity
            // context. Otherwise the screen starts without a result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain context cannot get onActivityResult, so requestCode is ignored
                        // here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
