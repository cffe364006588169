/*
 * Subclass that is the instance actually created. It binds the layout's views into the parent's
 * fields, runs init once they are found, and routes calls onto threads. onCreate registers it for
 * view-change callbacks, onCreateView inflates the layout when the parent returns none, and
 * onViewCreated then looks up the toolbar, title and list and calls init. getInvitersAction is
 * pushed to a background executor, while requestSuccess and requestFailed are posted to the UI
 * thread, so the parent's flags and lists change only there. onDestroyView nulls the view fields,
 * and the parent's delayed callbacks check for that.
 */
package com.zennetro.chembeango.fragment.mine.setting;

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

public final class MyInvitationFragment_
    extends MyInvitationFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while onCreate runs, so that init_ registers this
        // fragment on its own notifier; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which leaves the bound fields
        // null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the layout named on the class when the parent creates no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_paginationlist_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling list lets the parent's 2 second callbacks see that the view is gone and return
        // early.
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
        // Triggers onViewChanged, which binds the views and calls init each time a view is
        // created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyInvitationFragment_ .FragmentBuilder_ builder() {
        return new MyInvitationFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the current content view; an id that is not in the
        // layout leaves the field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        list = ((PaginationListView) hasViews.internalFindViewById(R.id.list));
        init();
    }

    @Override
    public void requestSuccess(final String result, final int type) {
        // Posted with no delay, so the parent's handler and the shared state it touches run on the
        // UI thread, whichever thread delivered the response.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyInvitationFragment_ .super.requestSuccess(result, type);
            }
        }, 0L);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyInvitationFragment_ .super.requestFailed(errMessage, type);
            }
        }, 0L);
    }

    @Override
    public void getInvitersAction(final int page) {
        // The request body runs as a background task, and any throwable is passed to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0L,"") {


            @Override
            public void execute() {
                try {
                    MyInvitationFragment_ .super.getInvitersAction(page);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyInvitationFragment_ .FragmentBuilder_, MyInvitationFragment>
    {


        @Override
        public MyInvitationFragment build() {
            // Creates the fragment with whatever arguments were set on the builder.
            MyInvitationFragment_ fragment_ = new MyInvitationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
