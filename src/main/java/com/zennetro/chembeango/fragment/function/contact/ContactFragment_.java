/*
 * Extends ContactFragment to bind its views and move its callbacks onto the right threads through
 * the AndroidAnnotations runtime. onCreate registers this object on its own notifier, and
 * onCreateView keeps the root view. onViewCreated then fires that notifier, so onViewChanged looks
 * up each view by id and calls the superclass init(). Request callbacks are posted to the UI
 * thread, the company-user fetch runs on a background executor, and onDestroyView drops every view
 * reference.
 */
package com.zennetro.chembeango.fragment.function.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.widget.ClearEditText;
import com.zennetro.chembeango.widget.SideBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactFragment_
    extends ContactFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public ContactFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while init_ runs, so the registration attaches to this
        // fragment; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no root is held. The cast
        // is unchecked, so a wrong type fails where the result is assigned.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root from the superclass is kept. The layout is inflated here only when the superclass
        // returns none, and it is not attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_contact_new, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and each bound view lets the old hierarchy be freed while this
        // fragment instance lives on.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        toolbar_rightText = null;
        mClearEditText = null;
        sortListView = null;
        sideBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated; contentView_ is already set by then, so the lookups in
        // onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and init() still runs with whatever
        // was found.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbar_rightText = ((TextView) hasViews.internalFindViewById(R.id.toolbar_rightText));
        mClearEditText = ((ClearEditText) hasViews.internalFindViewById(R.id.mClearEditText));
        sortListView = ((ListView) hasViews.internalFindViewById(R.id.sortListView));
        sideBar = ((SideBar) hasViews.internalFindViewById(R.id.sideBar));
        init();
    }

    public void requestSuccess(final String responseText, final int type) {
        // Posts the superclass handler to the main thread with no delay, so a result delivered on
        // another thread reaches the views there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContactFragment_.super.requestSuccess(responseText, type);
            }

        }, 0L);
    }

    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContactFragment_.super.requestFailed(errMessage, type);
            }

        }, 0L);
    }

    @Override
    public void getCompanyUsersAction() {
        // Runs the superclass fetch off the main thread. Any throwable goes to the default
        // uncaught-exception handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ContactFragment_.super.getCompanyUsersAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread() , e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ContactFragment>
    {


        @Override
        public ContactFragment build() {
            // Builds this subclass rather than a bare ContactFragment, so the binding above
            // applies; args is the bundle the builder filled.
            ContactFragment_ fragment_ = new ContactFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
