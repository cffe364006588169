/*
 * Wraps the chat report screen so that its views are bound after the layout is set, its network
 * callbacks run on the main thread, and its two report actions run on a background executor.
 * onCreate makes this instance's notifier current while it registers itself and runs the parent's
 * onCreate, then restores the previous notifier and sets the list layout. Setting the layout
 * triggers onViewChanged, which fills the toolbar, title and list fields and only then calls init.
 * A nested builder creates the launch intent from a context, a platform fragment or a support
 * fragment and starts the screen.
 */
package com.zennetro.chembeango.activity.message;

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

public final class ChatReportActivity_
    extends ChatReportActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is made current before init_ so that registering this object reaches this
        // instance's notifier. The previous notifier is put back once the parent's onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields are assigned only when this call notifies, after the parent's onCreate
        // has already run.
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
        // Each setContentView variant notifies after the parent call, so any layout change re-runs
        // the binding in onViewChanged, including init.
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

    public static ChatReportActivity_.IntentBuilder_ intent(Context context) {
        return new ChatReportActivity_.IntentBuilder_(context);
    }

    public static ChatReportActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChatReportActivity_.IntentBuilder_(fragment);
    }

    public static ChatReportActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChatReportActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null if the layout lacks that id; init is called only after all three
        // fields are assigned.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        init();
    }

    @Override
    public void requestSuccess(final String data, final int type) {
        // Posted to the main thread with no delay, so the parent's handling runs there whatever
        // thread delivered the result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatReportActivity_.super.requestSuccess(data, type);
            }

        }, 0L);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatReportActivity_.super.requestFailed(errMessage, type);
            }

        }, 0L);
    }

    @Override
    public void getChatReportAction(final int type) {
        // The parent's fetch runs on the background executor, so this returns at once. Any
        // throwable is passed to the thread's default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChatReportActivity_.super.getChatReportAction(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void chatReportAction(final String reason) {
        // Sends the report with the given reason using the same background pattern and the same
        // error forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChatReportActivity_.super.chatReportAction(reason);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the launch intent for this screen; the constructor used decides which object starts
     * it in startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChatReportActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChatReportActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChatReportActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChatReportActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The starter is chosen in this order: support fragment, then platform fragment, then
            // an Activity context. A context that is not an Activity gets a plain start, so the
            // request code is not used.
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
