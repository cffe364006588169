/*
 * Builds a NewsSearchFragment whose views are bound into the parent's fields before the parent's
 * init() runs. onCreate registers this fragment with its own OnViewChangedNotifier. onCreateView
 * inflates fragment_news_searchlist if the parent supplies no view. onViewCreated then fires the
 * notifier, which calls onViewChanged to look up the toolbar, title, search field and list, and
 * then runs init(). searchNews runs the parent's search on a background executor, and
 * requestSuccess and requestFailed post the parent's handling to the UI thread. onDestroyView
 * drops every view reference.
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

public final class NewsSearchFragment_
    extends NewsSearchFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment's listeners: init_ registers into it while it is current, and
     * onViewCreated later uses it to deliver onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Yields null before onCreateView or after onDestroyView, so any lookup made then leaves the
     * bound field null.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?((T) null):((T) contentView_.findViewById(id)));
    }

    public static NewsSearchFragment_.FragmentBuilder_ builder() {
        return new NewsSearchFragment_.FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, and it is put back after
        // super.onCreate, so only registrations made during this call land in this fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent returns no view; attachToRoot is false
        // because the fragment manager adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_news_searchlist, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are cleared so the old view hierarchy is not kept after its view is
        // destroyed; the next onViewCreated binds them again.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        et_search = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated and passes this fragment as the HasViews source,
        // so lookups go through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        et_search = ((TextView) hasViews.internalFindViewById(R.id.et_search));
        listView = ((PaginationListView) hasViews.internalFindViewById(R.id.listView));
        // init() is called only after all four fields are assigned, so it can use them.
        init();
    }

    @Override
    public void requestSuccess(final String data, final int width) {
        // The parent's success handling is posted to the UI thread with no delay, whichever thread
        // delivered the response, so it can touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewsSearchFragment_.super.requestSuccess(data, width);
            }

        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int width) {
        // Failure handling is moved to the UI thread in the same way as success.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewsSearchFragment_.super.requestFailed(errMessage, width);
            }

        }
        , 0);
    }

    @Override
    public void searchNews(final String queryContext, final int pageNo) {
        // The parent's search runs on the background executor with no id, delay or serial key, so
        // calls are not queued behind one another.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    NewsSearchFragment_.super.searchNews(queryContext, pageNo);
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught exception handler, so a failed
                    // search is not silently dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewsSearchFragment_.FragmentBuilder_, NewsSearchFragment>
    {


        @Override
        public NewsSearchFragment build() {
            // build() creates this subclass rather than the parent so the view binding above takes
            // place, and it attaches the arguments collected by the builder.
            NewsSearchFragment_ fragment_ = new NewsSearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
