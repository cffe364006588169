/*
 * Subclass that binds the fragment's views and moves its annotated methods onto the right threads.
 * onCreate registers it with a view-change notifier, onCreateView inflates the layout when the
 * parent returns none, and onViewCreated fires the notifier, whose callback looks up the four
 * views and then calls init. searchChemical is run by a background executor, and both request
 * callbacks are posted to the main thread, so list updates happen there.
 */
package com.zennetro.chembeango.fragment.home.search;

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

public final class ChemicalSearchFragment_ extends ChemicalSearchFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while creating, so that init_ registers with it, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_chem_searchlist, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulling the views lets delayed list callbacks detect a destroyed screen through the null
        // list.
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        et_search = null;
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
        // Views must be assigned before init runs, because init uses all of them.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        et_search = hasViews.internalFindViewById(R.id.et_search);
        list = hasViews.internalFindViewById(R.id.list);
        init();
    }

    @Override
    public void requestSuccess(final String response, final int requestCode) {
        // Posted with no delay, so the response is handled on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChemicalSearchFragment_.super.requestSuccess(response, requestCode);
            }
        }, 0L);
    }

    @Override
    public void requestFailed(final String message, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChemicalSearchFragment_.super.requestFailed(message, requestCode);
            }
        }, 0L);
    }

    @Override
    void searchChemical(final String key, final int pageNo) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ChemicalSearchFragment_.super.searchChemical(key, pageNo);
                } catch (Throwable e) {
                    // Errors on the worker thread are passed to the default handler instead of
                    // being lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the same subclass as newInstance, passing the builder's arguments.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ChemicalSearchFragment> {

        @Override
        public ChemicalSearchFragment build() {
            ChemicalSearchFragment_ fragment_ = new ChemicalSearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
