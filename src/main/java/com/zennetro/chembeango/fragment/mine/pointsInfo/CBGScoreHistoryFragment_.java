/*
 * Connects CBGScoreHistoryFragment to the AndroidAnnotations runtime. It registers for view-change
 * events while onCreate runs, takes the paginated-list layout from the superclass or inflates it,
 * and after view creation binds the toolbar, title and list before calling init(). Both response
 * callbacks are posted to the UI thread, and getBeanCashesAction is pushed to a background task.
 * As a result the superclass builds requests off the main thread and updates its views on the UI
 * thread. The base class checks list for null in its delayed load, and that check relies on the
 * bound views being cleared in onDestroyView.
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

public final class CBGScoreHistoryFragment_
    extends CBGScoreHistoryFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CBGScoreHistoryFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this instance's notifier
        // is installed around that call and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The content view is null until onCreateView stores one, and null again after
        // onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        // Setting list to null is what makes the base class's delayed load runnable return early
        // once the view is gone.
        list = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // notifyViewChanged calls onViewChanged on this fragment, which binds the views and runs
        // init(). So init runs for each new view and sets up a fresh adapter and fresh listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CBGScoreHistoryFragment_.FragmentBuilder_ builder() {
        return new CBGScoreHistoryFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        list = ((PaginationListView) hasViews.internalFindViewById(R.id.list));
        init();
    }

    /**
     * A UI thread method with the same name will be called
     * @param result will be passed to {@link HttpRequestInterface#requestSuccess(String, int)} 
     * @param type will be passed to {@link HttpRequestInterface#requestSuccess(String, int)} 
     */
    @Override
    public void requestSuccess(final String result, final int type) {
        // Response handling updates the adapter and shows toasts, so it is moved to the UI thread
        // with no delay, whatever thread delivered the response.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CBGScoreHistoryFragment_ . super. requestSuccess(result, type);
            }


        }
        , 0);
    }

    /**
     * A UI thread method with the same name will be called
     * @param errMessage will be passed to {@link HttpRequestInterface#requestFailed(String, int)} 
     * @param type will be passed to {@link HttpRequestInterface#requestFailed(String, int)} 
     */
    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CBGScoreHistoryFragment_ . super. requestFailed(errMessage, type);
            }


        }
        , 0);
    }

    /**
     * A background method with the same name will be called
     */
    @Override
    public void getBeanCashesAction(final int pageNo) {
        // refresh(), takePendingReload and the load runnable call this method, and the request
        // itself runs as a background task. A Throwable from it is handed to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CBGScoreHistoryFragment_.super.getBeanCashesAction(pageNo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CBGScoreHistoryFragment_.FragmentBuilder_, CBGScoreHistoryFragment>
    {


        @Override
        public CBGScoreHistoryFragment build() {
            // Creates this subclass, so fragments from the builder get the view binding and
            // threading above, with the builder's args attached.
            CBGScoreHistoryFragment_ fragment_ = new CBGScoreHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
