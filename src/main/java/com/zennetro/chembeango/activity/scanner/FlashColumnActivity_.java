/*
 * Extends FlashColumnActivity, binding its views once content is set and running callbacks on the
 * right threads. onCreate puts its own notifier in place while super.onCreate runs, then sets the
 * layout. That setContentView fires onViewChanged, which looks the views up into the parent's
 * fields and calls init(). Server callbacks are posted to the UI thread, scantoGetCBGAction runs
 * on a background executor, and IntentBuilder_ starts this screen from a context or from either
 * kind of fragment.
 */
package com.zennetro.chembeango.activity.scanner;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.widget.ExpandListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FlashColumnActivity_
    extends FlashColumnActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers makes the registration in init_ go to this instance's notifier. The
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored; the override below still notifies this
        // instance's notifier, so the views are bound and init() runs at this point.
        setContentView(R.layout.activity_flashcolumns_new);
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
        // Every setContentView variant notifies the listener, so replacing the content looks the
        // views up again and runs init() again.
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

    public static FlashColumnActivity_.IntentBuilder_ intent(Context context) {
        return new FlashColumnActivity_.IntentBuilder_(context);
    }

    public static FlashColumnActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FlashColumnActivity_.IntentBuilder_(fragment);
    }

    public static FlashColumnActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new FlashColumnActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_promptInfo = (TextView) hasViews.internalFindViewById(R.id.tv_promptInfo);
        tv_tips = (TextView) hasViews.internalFindViewById(R.id.tv_tips);
        tip = (TextView) hasViews.internalFindViewById(R.id.tip);
        tv_rule = (TextView) hasViews.internalFindViewById(R.id.tv_rule);
        list = (ExpandListView) hasViews.internalFindViewById(R.id.list);
        iv_back = (ImageView) hasViews.internalFindViewById(R.id.iv_back);
        init();
    }

    @Override
    public void requestSuccess(final String data, final int msgWhat) {
        // Runs the parent's handling on the main thread with no delay, so the parent can touch
        // views no matter which thread delivered the callback.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FlashColumnActivity_.super.requestSuccess(data, msgWhat);
            }

        }, 0L);

    }

    @Override
    public void requestFailed(final String errMessage, final int msgWhat) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FlashColumnActivity_.super.requestFailed(errMessage, msgWhat);
            }

        }, 0L);

    }

    @Override
    public void scantoGetCBGAction(final String tag) {
        // Runs the parent's method off the main thread, and any Throwable is passed to the default
        // uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
            try {
                    FlashColumnActivity_.super.scantoGetCBGAction(tag);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FlashColumnActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FlashColumnActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FlashColumnActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FlashColumnActivity_.class);
            fragmentSupport_ = fragment;
        }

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
