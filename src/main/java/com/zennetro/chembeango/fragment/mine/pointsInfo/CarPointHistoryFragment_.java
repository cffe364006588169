/*
 * Subclass of CarPointHistoryFragment that supplies the view binding and thread switching its
 * parent declares through annotations. In onCreate it registers itself with its own
 * OnViewChangedNotifier. After onViewCreated, that notifier calls onViewChanged, which finds the
 * three views by id and then runs init. The overrides of getBeanCashesAction, requestSuccess and
 * requestFailed wrap the parent methods in BackgroundExecutor or UiThreadExecutor tasks, so the
 * request leaves the UI thread and the results come back to it.
 */
package com.zennetro.chembeango.fragment.mine.pointsInfo;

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

public final class CarPointHistoryFragment_
        extends CarPointHistoryFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current lets init_ register on it; the notifier that was current
        // before is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is null
        // at those times.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent creates no view, the layout is inflated here with attachToRoot false, so
        // the fragment manager adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_paginationlist_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These references are cleared after super.onDestroyView has removed pending handler
        // tasks, so the fragment no longer holds the destroyed view tree.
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
        // Firing the notifier here runs onViewChanged once the view exists.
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
        // init dereferences toolbar_title and list, so it runs only after all three fields are
        // assigned.
        init();
    }

    @Override
    public void requestSuccess(final String result, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CarPointHistoryFragment_.super.requestSuccess(result, type);
            }
        }, 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CarPointHistoryFragment_.super.requestFailed(errMessage, type);
            }
        }, 0);
    }

    @Override
    public void getBeanCashesAction(final int pageNo) {
        // The request runs in a BackgroundExecutor task with an empty id and serial and no delay;
        // any Throwable goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CarPointHistoryFragment_.super.getBeanCashesAction(pageNo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build() returns the subclass, not the parent, and gives it the Bundle collected by the
     * builder.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CarPointHistoryFragment>
    {


        @Override
        public CarPointHistoryFragment build() {
            CarPointHistoryFragment_ fragment_ = new CarPointHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
