/*
 * Subclass of PriceResendSelectActivity that binds its annotated view fields, runs initView once a
 * layout is set, and moves the thread-annotated methods onto their threads. During onCreate it
 * installs its own OnViewChangedNotifier so that init_ registers this activity as a listener. It
 * then restores the previous notifier and sets the layout. Every setContentView overload notifies,
 * which runs onViewChanged. Request callbacks are posted to the UI thread, while commit and
 * getData run on BackgroundExecutor.
 */
package com.zennetro.chembeango.activity.beancart;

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
import com.zennetro.chembeango.widget.SideBar;
import com.zennetro.chembeango.widget.SimpleSearchEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PriceResendSelectActivity_
    extends PriceResendSelectActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap wraps init_ and super.onCreate so the registration lands on this instance's
        // notifier. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the parent's initData sees unbound views.
        // initView runs only from here, through onViewChanged.
        setContentView(R.layout.activity_priceresend_select);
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
        // Each overload notifies after the content is replaced. Any later setContentView call
        // therefore rebinds the fields and runs initView again.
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

    public static PriceResendSelectActivity_.IntentBuilder_ intent(Context context) {
        return new PriceResendSelectActivity_.IntentBuilder_(context);
    }

    public static PriceResendSelectActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PriceResendSelectActivity_.IntentBuilder_(fragment);
    }

    public static PriceResendSelectActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PriceResendSelectActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks one of these IDs, findViewById gives null and initView then
        // dereferences that null field.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = (TextView) hasViews.internalFindViewById(R.id.toolbar_title);
        toolbar_rightText = (TextView) hasViews.internalFindViewById(R.id.toolbar_rightText);
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        sideBar = (SideBar) hasViews.internalFindViewById(R.id.sideBar);
        simpleSearchEditText = (SimpleSearchEditText) hasViews.internalFindViewById(R.id.simpleSearchEditText);
        initView();
    }

    @Override
    public void requestSuccess(final String result, final int requestType) {
        // Posts the parent body to the main thread with no delay, so this callback may be invoked
        // from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PriceResendSelectActivity_.super.requestSuccess(result, requestType);
            }
        }, 0L);
    }

    @Override
    public void requestFailed(final String errMessage, final int requestType) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PriceResendSelectActivity_.super.requestFailed(errMessage, requestType);
            }
        }, 0L);
    }

    @Override
    protected void commit() {
        // Runs the parent body on a worker thread. A Throwable is handed to the default uncaught
        // exception handler rather than vanishing inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PriceResendSelectActivity_.super.commit();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void getData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PriceResendSelectActivity_.super.getData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PriceResendSelectActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PriceResendSelectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PriceResendSelectActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PriceResendSelectActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher in this order: support fragment, then platform fragment, then
         * Activity, so the result returns to whichever one started it. A plain Context cannot
         * receive a result, so the last case calls startActivity and requestCode goes unused.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
