/*
 * Subclass of MyAnswersFragment that binds its views and moves its request calls onto the right
 * threads. onCreate registers the fragment with a view-change notifier. Once the view exists,
 * onViewCreated triggers onViewChanged, which looks up toolbar, toolbar_title and list and then
 * calls init. getMyAnswers is pushed to a background executor, while requestSuccess and
 * requestFailed are posted to the UI thread before the parent's logic runs.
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

public final class MyAnswersFragment_
    extends MyAnswersFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration lands on this
        // fragment's own notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no content view is held.
        return ((T) contentView_ == null?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the fragment_paginationlist_button layout only when the parent class supplied
        // no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_paginationlist_button, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields here is what makes the parent's delayed load and refresh
        // callbacks see list as null and return early.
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyAnswersFragment_.FragmentBuilder_ builder() {
        return new MyAnswersFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        list = hasViews.internalFindViewById(R.id.list);
        // init must run after the three lookups, because it uses toolbar, toolbar_title and list
        // straight away.
        init();
    }

    @Override
    public void requestSuccess(final String result, final int requestCode) {
        // Posted with zero delay, so the parent's list and adapter are only touched on the UI
        // thread, whatever thread the request reports from.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                MyAnswersFragment_.super.requestSuccess(result, requestCode);
            }
        }, 0L);
    }

    @Override
    public void requestFailed(final String result, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                MyAnswersFragment_.super.requestFailed(result, requestCode);
            }
        }, 0L);
    }

    @Override
    public void getMyAnswers() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    MyAnswersFragment_.super.getMyAnswers();
                } catch (Throwable customException) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), customException);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyAnswersFragment_.FragmentBuilder_, MyAnswersFragment>
    {


        public MyAnswersFragment build() {
            // Builds the subclass so the view binding and thread routing above apply; args comes
            // from FragmentBuilder.
            MyAnswersFragment_ fragment_ = new MyAnswersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
