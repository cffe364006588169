/*
 * Subclass of UserCenterArticleFragment that binds the toolbar, list and title views once the view
 * exists, then calls init(). It also moves work onto the right thread: request callbacks are
 * posted to the UI thread and getArticlesAction runs on a background executor. onCreate registers
 * the fragment with its own notifier, and onViewCreated fires that notifier so onViewChanged can
 * look views up inside contentView_.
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

public final class UserCenterArticleFragment_
        extends UserCenterArticleFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; internalFindViewById searches only inside it, so lookups return
     * null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so registerOnViewChangedListener attaches
        // this fragment to its own notifier; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if it returns one; otherwise the paginated text-list layout is
        // inflated without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_paginationlist_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these after the parent's teardown drops references to the detached hierarchy;
        // the next onViewChanged binds them again.
        contentView_ = null;
        toolbar = null;
        list = null;
        toolbar_title = null;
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
        list = ((PaginationListView) hasViews.internalFindViewById(R.id.list));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        // init() runs only after all three lookups, so it can use toolbar, list and toolbar_title;
        // a field is null if the layout lacks that id.
        init();
    }

    @Override
    public void requestSuccess(final String response, final int requestType) {
        // The parent's handling is posted to the UI thread with no delay, whatever thread
        // delivered the response.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserCenterArticleFragment_.super.requestSuccess(response, requestType);
            }
        }, 0L);
    }

    @Override
    public void requestFailed(final String errMessage, final int requestType) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserCenterArticleFragment_.super.requestFailed(errMessage, requestType);
            }
        }, 0L);
    }

    @Override
    public void getArticlesAction(final int offset) {
        // The fetch for this offset runs off the UI thread; its outcome returns through
        // requestSuccess or requestFailed, which both hop back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    UserCenterArticleFragment_.super.getArticlesAction(offset);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, UserCenterArticleFragment> {

        @Override
        public UserCenterArticleFragment build() {
            // build() returns this subclass so the binding and thread routing are in place; the
            // builder's args become the fragment arguments.
            UserCenterArticleFragment_ fragment_ = new UserCenterArticleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
