/*
 * Subclass that handles view binding and threading for the help-and-feedback fragment. Once the
 * view is created, it finds the toolbar, title, right-hand text and list, hooks the right-hand
 * text's click to toolbar_rightTextClicked, and then calls init. getNewsByTypeAction is moved onto
 * BackgroundExecutor. requestSuccess and requestFailed are reposted to the UI thread before the
 * base versions run. onDestroyView nulls every bound view, which is why the base checks list for
 * null in delayed and late callbacks.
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

public final class HelpAndFeedbackFragment_ extends HelpAndFeedbackFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listener registration targets the current notifier, so this instance's notifier is
        // installed around init_ and the previous one is put back afterwards.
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
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the base returns no view, this inflates the layout named in the base class's
            // annotation.
            contentView_ = inflater.inflate(R.layout.fragment_paginationlist_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, internalFindViewById yields null, and the base's null checks on list keep
        // late callbacks away from the dead view.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        toolbar_rightText = null;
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
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = (TextView) hasViews.internalFindViewById(R.id.toolbar_title);
        toolbar_rightText = (TextView) hasViews.internalFindViewById(R.id.toolbar_rightText);
        list = (PaginationListView) hasViews.internalFindViewById(R.id.list);
        // Guarded because the lookup yields null when the layout lacks that id.
        if (toolbar_rightText != null) {
            toolbar_rightText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HelpAndFeedbackFragment_.this.toolbar_rightTextClicked();
                }
            });
        }
        // init runs last, after all four fields are bound, since it uses each of them.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, HelpAndFeedbackFragment> {


        @Override
        public HelpAndFeedbackFragment build() {
            HelpAndFeedbackFragment_ fragment_ = new HelpAndFeedbackFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void requestSuccess(final String data, final int requestType) {
        // Whatever thread the request calls back on, the base method runs on the UI thread with a
        // 0 ms delay, where the adapter and list may be touched.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HelpAndFeedbackFragment_.super.requestSuccess(data, requestType);
            }
        }, 0);
    }

    @Override
    public void requestFailed(final String errMsg, final int requestType) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HelpAndFeedbackFragment_.super.requestFailed(errMsg, requestType);
            }
        }, 0);
    }

    @Override
    public void getNewsByTypeAction(final int typeId) {
        // Runs the base method on a background thread, so building the JSON and starting the
        // request stay off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    HelpAndFeedbackFragment_.super.getNewsByTypeAction(typeId);
                } catch (Throwable e) {
                    // Throwables are handed to the default uncaught-exception handler instead of
                    // being swallowed inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
