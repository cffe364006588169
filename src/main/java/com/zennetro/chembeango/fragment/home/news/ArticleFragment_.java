/*
 * Subclass of ArticleFragment that wires up its annotated behaviour at runtime. It inflates
 * fragment_article, looks up the five annotated views by id once the view exists, and then calls
 * init. onCreate registers this object with its own OnViewChangedNotifier, and onViewCreated fires
 * that notifier, which calls onViewChanged. getLabelsAction is re-posted to BackgroundExecutor,
 * while requestSuccess and requestFailed are re-posted to the main thread before they run the
 * parent versions. onDestroyView clears the content view and the view fields.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleFragment_
        extends ArticleFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration in init_ lands on it, then
        // restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, because contentView_
        // is null then.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the layout when the parent supplies no view; false leaves
            // attaching it to the container.
            contentView_ = inflater.inflate(R.layout.fragment_article, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        ll_text = null;
        iv_cursor = null;
        vPager = null;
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
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = (TextView) hasViews.internalFindViewById(R.id.toolbar_title);
        ll_text = (LinearLayout) hasViews.internalFindViewById(R.id.ll_text);
        iv_cursor = (ImageView) hasViews.internalFindViewById(R.id.iv_cursor);
        vPager = (ViewPager) hasViews.internalFindViewById(R.id.vPager);
        // init runs only after all five view fields are assigned, since it uses toolbar,
        // toolbar_title and the views the tab builders touch.
        init();
    }

    @Override
    public void requestSuccess(final java.lang.String data,final int type) {
        // A delay of 0 posts the parent handler to the main thread, because the reply may arrive
        // on another thread and the handler touches views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleFragment_.super.requestSuccess(data,type);
            }
        }, 0L);
    }

    @Override
    public void requestFailed(final java.lang.String errMessage,final int type) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleFragment_.super.requestFailed(errMessage,type);
            }
        }, 0L);
    }

    @Override
    public void getLabelsAction() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ArticleFragment_.super.getLabelsAction();
                } catch (Throwable e) {
                    // An exception on the worker thread is handed to the default
                    // uncaught-exception handler instead of being lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds an ArticleFragment_ carrying the builder's argument bundle.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ArticleFragment> {

        @Override
        public ArticleFragment build() {
            ArticleFragment_ fragment_ = new ArticleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
