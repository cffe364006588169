/*
 * Subclass that carries out the annotations on SingleCollectionFragment: it inflates
 * fragment_single_collection, binds toolbar, toolbar_title and listView once the view is created,
 * then calls init. It moves getMyCollections onto a background executor and both reply callbacks
 * onto the main thread, so the parent's bodies run on those threads. The bound views are nulled
 * when the view is destroyed.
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

public final class SingleCollectionFragment_ extends SingleCollectionFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in for the length of onCreate so init_ registers this fragment
        // with its own notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent returns no view, the layout is inflated here without being attached to the
        // container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_single_collection, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the bound views lets the parent's listView null checks skip footer updates for
        // replies that arrive after the view is gone.
        toolbar = null;
        toolbar_title = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs init, so init sees the views
        // of the current layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SingleCollectionFragment_.FragmentBuilder_ builder() {
        return new SingleCollectionFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        listView = ((PaginationListView) hasViews.internalFindViewById(R.id.listView));
        init();
    }

    @Override
    public void requestSuccess(final String data, final int type) {
        // The parent's handler runs as a main-thread task with no delay, whatever thread the
        // request service calls from.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SingleCollectionFragment_.super.requestSuccess(data, type);
            }
        }, 0L);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SingleCollectionFragment_.super.requestFailed(errMessage, type);
            }
        }, 0L);
    }

    @Override
    public void getMyCollections(final int typeId, final int pageNo) {
        // The request is built and started on the background executor; any throwable is handed to
        // the default uncaught-exception handler rather than dying silently on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SingleCollectionFragment_.super.getMyCollections(typeId, pageNo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SingleCollectionFragment>
    {


        @Override
        public SingleCollectionFragment build() {
            // Builds the subclass with the builder's arguments, the same way newInstance does.
            SingleCollectionFragment_ fragment_ = new SingleCollectionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
