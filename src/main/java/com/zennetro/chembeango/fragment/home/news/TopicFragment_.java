/*
 * Subclass that carries out TopicFragment's annotations. It inflates the layout, binds the
 * annotated view fields once the view exists and then calls init, runs both request methods on a
 * background executor, and posts both reply callbacks to the UI thread. The root view and view
 * fields are cleared in onDestroyView, so any code that runs later must check them for null.
 * Instances come from newInstance or builder().
 */
package com.zennetro.chembeango.fragment.home.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

public final class TopicFragment_ extends TopicFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ and super.onCreate so the listener registered in
        // init_ attaches to this fragment's notifier; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass is used if present; otherwise the annotated layout is
        // inflated without attaching to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_question_floatbutton, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        toolbar_rightText = null;
        list = null;
        iv_menu = null;
        bt_question = null;
        bt_answer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the fields before calling init, so init always sees
        // bound views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbar_rightText = ((TextView) hasViews.internalFindViewById(R.id.toolbar_rightText));
        list = ((PaginationListView) hasViews.internalFindViewById(R.id.list));
        iv_menu = ((ImageView) hasViews.internalFindViewById(R.id.iv_menu));
        bt_question = ((Button) hasViews.internalFindViewById(R.id.bt_question));
        bt_answer = ((Button) hasViews.internalFindViewById(R.id.bt_answer));
        // init runs on every view creation, so coming back to the fragment resets its lists,
        // labels and page counter.
        init();
    }

    @Override
    public void requestSuccess(final String body, final int requestCode) {
        // Reply handlers may be called off the UI thread; posting them with no delay means the
        // base logic and its flags are touched only on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TopicFragment_.super.requestSuccess(body, requestCode);
            }
        }, 0);
    }

    @Override
    public void requestFailed(final String errorMessage, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TopicFragment_.super.requestFailed(errorMessage, requestCode);
            }
        }, 0);
    }

    @Override
    public void getLablesAction() {
        // The network call runs on the executor, and any throwable is passed to the default
        // uncaught handler instead of being swallowed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    TopicFragment_.super.getLablesAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getNewsByTypeAction() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    TopicFragment_.super.getNewsByTypeAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TopicFragment> {

        @Override
        public TopicFragment build() {
            TopicFragment_ fragment_ = new TopicFragment_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
