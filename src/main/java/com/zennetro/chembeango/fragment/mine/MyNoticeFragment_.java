/*
 * Subclass that wires MyNoticeFragment into the AndroidAnnotations runtime and is the class
 * actually instantiated. In onCreate it registers itself as a view-changed listener, and after
 * onViewCreated it looks up toolbar, toolbar_title and list by id, then calls init.
 * getNotificationsAction is rerouted to BackgroundExecutor, and requestSuccess and requestFailed
 * are posted to the main thread, each delegating to super. onDestroyView nulls the bound views,
 * which is why the base class checks list for null.
 */
package com.zennetro.chembeango.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.widget.PaginationListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyNoticeFragment_ extends MyNoticeFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier, so the static registerOnViewChangedListener call
        // inside init_ attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when contentView_ is unset.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the parent's view if it makes one, otherwise inflates the layout named in the
        // annotation.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_paginationlist_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        list = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this instance, which binds the fields and then runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));

        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));

        list = ((PaginationListView) hasViews.internalFindViewById(R.id.list));

        // init runs only after all three fields are assigned, because it uses each of them.
        init();
    }

    @Override
    public void requestSuccess(final String result, final int type) {
        // Posts the parent's handler to the main thread with no delay, so adapter and view updates
        // happen on the UI thread whichever thread the request reports from.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyNoticeFragment_.super.requestSuccess(result, type);
            }
        }, 0L);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyNoticeFragment_.super.requestFailed(errMessage, type);
            }
        }, 0L);
    }

    @Override
    public void getNotificationsAction(final int page) {
        // Runs the parent's request code on a background thread. Any throwable is passed to the
        // default uncaught-exception handler, so it is treated like a crash rather than lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyNoticeFragment_.super.getNotificationsAction(page);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * build creates the subclass and attaches the builder's argument bundle.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyNoticeFragment> {

        @Override
        public MyNoticeFragment build() {
            MyNoticeFragment_ fragment_ = new MyNoticeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
