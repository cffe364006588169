/*
 * Subclass that puts OwnershipTransferActivity's view binding and threading into effect. onCreate
 * registers this instance as a view-change listener and then sets the layout. Every setContentView
 * notifies onViewChanged, which finds the three views by id and calls init(). The two request
 * methods are moved onto BackgroundExecutor, and the two reply callbacks are posted to the UI
 * thread before the parent's code runs. IntentBuilder_ builds intents that start this subclass
 * from a Context or from either kind of Fragment.
 */
package com.zennetro.chembeango.activity.message;

import android.app.Activity;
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

public final class OwnershipTransferActivity_ extends OwnershipTransferActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this activity's own while init_ and super.onCreate
        // run, so listeners registered then attach here; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout only after super.onCreate fires onViewChanged, so the view fields are
        // bound and init() runs once the views are inflated.
        setContentView(R.layout.fragment_list_text);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners, so calling any of them again re-binds
        // the view fields and runs init() again.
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

    public static OwnershipTransferActivity_ .IntentBuilder_ intent(Context context) {
        return new OwnershipTransferActivity_ .IntentBuilder_(context);
    }

    public static OwnershipTransferActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new OwnershipTransferActivity_ .IntentBuilder_(fragment);
    }

    public static OwnershipTransferActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new OwnershipTransferActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by the id of the same name; an id absent from the layout leaves
        // the field null.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        listView = hasViews.internalFindViewById(R.id.listView);
        // init() runs only after all three fields are assigned, because it uses toolbar,
        // toolbar_title and listView straight away.
        init();
    }

    @Override
    public void requestSuccess(final String response, final int requestType) {
        // The parent's handler is posted to the main thread with no delay, so its view updates
        // happen on the UI thread whatever thread delivered the response.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OwnershipTransferActivity_.super.requestSuccess(response, requestType);
            }
        }, 0);
    }

    @Override
    public void requestFailed(final String response, final int requestType) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OwnershipTransferActivity_.super.requestFailed(response, requestType);
            }
        }, 0);
    }

    @Override
    public void getGroupInfoAction(final String groupId) {
        // The parent's request building and sending run as a task on BackgroundExecutor, so the
        // caller returns at once; here that caller is init() or the dialog's confirm button.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    OwnershipTransferActivity_.super.getGroupInfoAction(groupId);
                } catch (Throwable e) {
                    // An exception from the task goes to the default uncaught-exception handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void ownershiptransferAction(final String groupId,final int targetId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    OwnershipTransferActivity_.super.ownershiptransferAction(groupId,targetId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Launch intents target OwnershipTransferActivity_, the class that carries the view binding
     * and thread hand-offs above.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<OwnershipTransferActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OwnershipTransferActivity_.class);
        }

        /**
         * The fragment is kept so startForResult can start from it and the result returns to that
         * fragment.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), OwnershipTransferActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), OwnershipTransferActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks a starter in this order: support fragment, platform fragment, then an Activity
         * context. A plain Context can only start the activity, so the request code goes unused
         * there.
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
