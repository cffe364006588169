/*
 * Wraps UpdateDiscussionActivity so that it sets its layout in onCreate, fills the toolbar, title,
 * right-hand text and name field, and then calls init. Each setContentView overload fires the
 * notifier that onCreate registered, which leads to onViewChanged. updateDiscussionName and
 * getGroupInfoAction are moved onto a background executor, and their request callbacks are posted
 * back to the main thread. The intent factories return a builder that targets this subclass, so
 * these overrides take effect when the screen is opened through them.
 */
package com.zennetro.chembeango.activity.message;

import android.app.Activity;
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
 * Started in place of UpdateDiscussionActivity. Binds the views and runs the annotated methods.
 */
public final class UpdateDiscussionActivity_
    extends UpdateDiscussionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it carries the single registration from init_ and is fired after each
     * content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the active one while the parent's onCreate runs, then
        // puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate; this call fills the view fields and runs init.
        setContentView(R.layout.de_ac_update_name);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id that is missing from the current layout.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that is active at that moment, which must be
        // onViewChangedNotifier_ at this point in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so each content change fills the fields again and calls init
        // again.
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

    public static UpdateDiscussionActivity_.IntentBuilder_ intent(Context context) {
        return new UpdateDiscussionActivity_.IntentBuilder_(context);
    }

    public static UpdateDiscussionActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new UpdateDiscussionActivity_.IntentBuilder_(fragment);
    }

    public static UpdateDiscussionActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new UpdateDiscussionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout declares that type; a view of another type with this id
        // would throw ClassCastException.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbar_rightText = ((TextView) hasViews.internalFindViewById(R.id.toolbar_rightText));
        mNewName = ((EditText) hasViews.internalFindViewById(R.id.mNewName));
        // Runs last, after all four fields are assigned.
        init();
    }

    @Override
    public void requestSuccess(final String result, final int action) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The parent's success handler runs on the main thread with the result and action
                // unchanged.
                UpdateDiscussionActivity_.super.requestSuccess(result, action);
            }

        }
        , 0);
    }

    @Override
    public void requestFailed(final String error, final int action) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The failure path is posted to the main thread in the same way.
                UpdateDiscussionActivity_.super.requestFailed(error, action);
            }

        }
        , 0);
    }

    @Override
    public void updateDiscussionName() {
        // Returns at once; the parent's rename runs on a background thread with zero delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    UpdateDiscussionActivity_.super.updateDiscussionName();
                } catch (Throwable e) {
                    // Throwables go to the default uncaught-exception handler, not to the request
                    // callbacks.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getGroupInfoAction(final String gId) {
        // gId is captured as final, so the background task uses the value that was passed at the
        // time of the call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    UpdateDiscussionActivity_.super.getGroupInfoAction(gId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UpdateDiscussionActivity_.IntentBuilder_>
    {

        /**
         * The matching constructor sets at most one of these; when both are null, the context path
         * is used.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UpdateDiscussionActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must already be attached, because its activity is the context.
            super(fragment.getActivity(), UpdateDiscussionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), UpdateDiscussionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, platform fragment, Activity, other context. A
            // non-Activity context drops the requestCode, so no result returns.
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

}
