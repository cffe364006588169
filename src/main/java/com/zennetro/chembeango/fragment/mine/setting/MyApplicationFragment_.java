/*
 * Extends MyApplicationFragment to bind its three views once the layout exists and to move its
 * work between threads. onCreate registers this fragment with its own notifier. onViewCreated
 * fires it, and onViewChanged finds toolbar, toolbar_title and listView before calling init.
 * getApplysAction and cancelJoinApplyAction are queued on BackgroundExecutor and run the
 * superclass body there. requestSuccess and requestFailed go through UiThreadExecutor, so the
 * superclass handlers, which touch views and the adapter, run on the main thread.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyApplicationFragment_
  extends MyApplicationFragment
  implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * One notifier per instance, installed only during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers the fragment, then restores
        // the notifier that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    
    @Override
    public <T extends View> T internalFindViewById(int id) {
    	// Null whenever no root view is held, that is before onCreateView or after onDestroyView.
    	return ((contentView_ == null)?null:(T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Uses fragment_list_text when the superclass creates no view.
            contentView_ = inflater.inflate(R.layout.fragment_list_text, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // After this, lookups return null until a new view is created.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is what leads to onViewChanged and therefore to init and the first fetch.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyApplicationFragment_.FragmentBuilder_ builder() {
        return new MyApplicationFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        // init runs last because it uses toolbar, toolbar_title and listView.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyApplicationFragment_.FragmentBuilder_, MyApplicationFragment>
    {


        public MyApplicationFragment build() {
            MyApplicationFragment_ fragment_ = new MyApplicationFragment_();
            // Copies the builder's args onto the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void requestSuccess(final String result, final int type) {
        // Hands the superclass handler to the main-thread executor with a delay of 0; result and
        // type are final so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyApplicationFragment_.super.requestSuccess(result, type);
            }

        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        // The failure handler also runs on the main thread, where it shows the toast.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyApplicationFragment_.super.requestFailed(errMessage, type);
            }

        }
        , 0);
    }

    @Override
    public void getApplysAction() {
        // Queues the superclass's request-building body on the background executor instead of
        // running it on the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MyApplicationFragment_.super.getApplysAction();
                } catch (Throwable _e) {
                    // A throwable from the request body goes to the default uncaught exception
                    // handler instead of being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }

        }
        );
    }

    @Override
    public void cancelJoinApplyAction(final int appId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // Runs the superclass body, which builds the cancel request and starts it, on
                    // the executor's thread.
                    MyApplicationFragment_.super.cancelJoinApplyAction(appId);
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }

        }
        );
    }

}
