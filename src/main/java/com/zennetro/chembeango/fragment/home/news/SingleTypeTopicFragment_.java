/*
 * Subclass of SingleTypeTopicFragment that finds the toolbar, title and list views in its root
 * view and then calls init. It runs getNewsByTypeAction on a background executor and posts both
 * request callbacks to the UI thread. The order is fixed: onCreate registers this instance for
 * view notifications, onCreateView stores the root, and onViewCreated triggers onViewChanged. Both
 * newInstance in the parent and builder() create this class.
 */
package com.zennetro.chembeango.fragment.home.news;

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

public final class SingleTypeTopicFragment_
    extends SingleTypeTopicFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Replacing the notifier around init_ and super.onCreate makes the registration apply to
        // this instance; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no root view is stored.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the paged list layout when the superclass returns no view.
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
        // list becomes null here, and the parent's delayed load and refresh tasks check for that
        // before touching the list.
        list = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        // init runs only after all three views are assigned.
        init();
    }

    @Override
    public void requestSuccess(final String data, final int taskid) {
        // Zero delay, so the parent's handler runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SingleTypeTopicFragment_.super.requestSuccess(data, taskid);
            }
        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int taskid) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SingleTypeTopicFragment_.super.requestFailed(errMessage, taskid);
            }
        }
        , 0);
    }

    @Override
    public void getNewsByTypeAction(final int typeId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                // Throwables from the background request go to the default uncaught exception
                // handler.
                try {
                    SingleTypeTopicFragment_.super.getNewsByTypeAction(typeId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SingleTypeTopicFragment>
    {


        @Override
        public SingleTypeTopicFragment build() {
            SingleTypeTopicFragment_ fragment_ = new SingleTypeTopicFragment_();
            // The builder's args are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
