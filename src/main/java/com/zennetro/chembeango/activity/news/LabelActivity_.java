/*
 * Subclass of LabelActivity that binds its views, moves the annotated methods onto the right
 * threads and builds intents for starting it. onCreate registers the activity with its own
 * OnViewChangedNotifier; setContentView then fires notifyViewChanged, which runs onViewChanged to
 * look up the three views and call init. The request method runs through BackgroundExecutor, and
 * both callbacks are posted through UiThreadExecutor before they reach the parent's code.
 * IntentBuilder_ starts the screen for a result from a support fragment, a platform fragment or an
 * activity.
 */
package com.zennetro.chembeango.activity.news;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
 * Views are bound and init is called only here, through onViewChanged, so this is the class to
 * launch.
 */
public final class LabelActivity_
    extends LabelActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped out while init_ and super.onCreate run, so the
        // registration in init_ goes to this activity's notifier; the previous one is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the restore fires notifyViewChanged, so the views are bound and
        // init runs at the end of onCreate.
        setContentView(R.layout.activity_lable);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong type argument fails only where the returned view is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the listener, so any change of content view looks
        // the views up again and calls init again.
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

    public static LabelActivity_.IntentBuilder_ intent(Context context) {
        return new LabelActivity_.IntentBuilder_(context);
    }

    public static LabelActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LabelActivity_.IntentBuilder_(fragment);
    }

    public static LabelActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new LabelActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lv_label = ((ListView) hasViews.internalFindViewById(R.id.lv_label));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        // init comes after the lookups because it uses toolbar and toolbar_title.
        init();
    }

    @Override
    public void requestSuccess(final String data, final int type) {
        // Posted to the main thread with no delay, so the parent's ListView and toast updates run
        // there whichever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LabelActivity_.super.requestSuccess(data, type);
            }
        }, 0L);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LabelActivity_.super.requestFailed(errMessage, type);
            }
        }, 0L);
    }

    @Override
    public void addAllLabelsAction() {
        // Runs the parent's request code on the background executor; any Throwable goes to the
        // default uncaught exception handler instead of being lost inside the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LabelActivity_.super.addAllLabelsAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LabelActivity_.IntentBuilder_>
    {

        /**
         * The constructor used sets at most one of these; when both are null, the builder falls
         * back to its context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LabelActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LabelActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LabelActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher order is support fragment, then platform fragment, then activity; a context
            // that is not an Activity gets a plain startActivity, so requestCode is dropped and no
            // result comes back.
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
