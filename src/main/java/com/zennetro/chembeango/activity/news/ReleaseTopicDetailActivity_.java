/*
 * Subclass that runs in place of ReleaseTopicDetailActivity and carries out its AndroidAnnotations
 * annotations. Setting the layout triggers onViewChanged, which binds every view field and then
 * calls init. It moves releaseTopicAction onto a background executor and posts both request
 * callbacks to the UI thread. IntentBuilder_ starts the activity from a Context, a platform
 * Fragment or an androidx Fragment.
 */
package com.zennetro.chembeango.activity.news;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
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

public final class ReleaseTopicDetailActivity_
        extends ReleaseTopicDetailActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this instance's notifier is
        // swapped in first and the previous one restored afterwards. That keeps the registration
        // on this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so BaseActivity's onCreate runs before the
        // view fields exist; the setContentView override then triggers binding and init.
        setContentView(R.layout.fragment_releasetopic_details);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if a caller expects the wrong view type, the ClassCastException appears
        // at the assignment rather than here.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so replacing the content rebinds all fields and
        // runs init again.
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

    public static ReleaseTopicDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ReleaseTopicDetailActivity_.IntentBuilder_(context);
    }

    public static ReleaseTopicDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ReleaseTopicDetailActivity_.IntentBuilder_(fragment);
    }

    public static ReleaseTopicDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ReleaseTopicDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup runs against the current content view; an id missing from the layout leaves
        // that field null, and init would then fail on it.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        tv_label = ((TextView) hasViews.internalFindViewById(R.id.tv_label));
        tv_agree = ((TextView) hasViews.internalFindViewById(R.id.tv_agree));
        textView = ((TextView) hasViews.internalFindViewById(R.id.textView));
        tv_choose = ((TextView) hasViews.internalFindViewById(R.id.tv_choose));
        spinner_money = ((Spinner) hasViews.internalFindViewById(R.id.spinner_money));
        checkBox_emergency = ((CheckBox) hasViews.internalFindViewById(R.id.checkBox_emergency));
        checkBox_reward = ((CheckBox) hasViews.internalFindViewById(R.id.checkBox_reward));
        checkBox_rule = ((CheckBox) hasViews.internalFindViewById(R.id.checkBox_rule));
        checkbox_privacy = ((CheckBox) hasViews.internalFindViewById(R.id.checkbox_privacy));
        tv_goods = ((TextView) hasViews.internalFindViewById(R.id.tv_goods));
        bt_submit = ((Button) hasViews.internalFindViewById(R.id.bt_submit));
        // Called only after all thirteen fields are assigned, because init uses them straight
        // away.
        init();
    }

    @Override
    public void requestSuccess(final String result, final int requestCode) {
        // Posts the call to the main thread with no delay, because the request may answer from
        // another thread and the parent method touches views and finishes the activity.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ReleaseTopicDetailActivity_.super.requestSuccess(result, requestCode);
            }
        }, 0L);
    }

    @Override
    public void requestFailed(final String errMessage, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ReleaseTopicDetailActivity_.super.requestFailed(errMessage, requestCode);
            }
        }, 0L);
    }

    @Override
    public void releaseTopicAction() {
        // Runs the parent method on the background executor with an empty id, no delay and an
        // empty serial key. Any Throwable goes to the thread's default uncaught-exception handler,
        // so the executor does not swallow it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ReleaseTopicDetailActivity_.super.releaseTopicAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ReleaseTopicDetailActivity_.IntentBuilder_>
    {

        /**
         * Set by at most one constructor; they decide which component receives the activity
         * result.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReleaseTopicDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ReleaseTopicDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ReleaseTopicDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the androidx fragment first, then the platform fragment, then an Activity
            // context. The androidx path does not pass lastOptions, and a context that is not an
            // Activity falls back to startActivity, which returns no result.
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
            // Returned for any chaining after launch; it is built on the builder's context
            // whichever branch started the activity.
            return new PostActivityStarter(context);
        }

    }

}
