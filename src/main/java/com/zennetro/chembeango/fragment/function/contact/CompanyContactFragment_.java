/*
 * Makes CompanyContactFragment's annotations work at runtime. It binds the annotated views once
 * the layout exists, calls init after binding, and moves the background and UI-thread methods onto
 * the right threads. onCreate registers this instance as a view-change listener, and onCreateView
 * inflates fragment_contact. onViewCreated then fires the notification that reaches onViewChanged,
 * which finds each view and runs init. Network actions run on BackgroundExecutor, and their
 * results are posted through UiThreadExecutor before the parent's handlers run.
 */
package com.zennetro.chembeango.fragment.function.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompanyContactFragment_ extends CompanyContactFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public CompanyContactFragment_() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ registers the listener, then restores the
        // previous notifier so the registration does not reach other components being created.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView, so any lookup made then
        // binds a null view.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout here when the parent class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_contact, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference so the destroyed view hierarchy is not held; the next
        // onViewCreated binds the views again and runs init again.
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        contactSearcher = null;
        contactGroupList = null;
        contactPeopleList = null;
        sectionTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CompanyContactFragment_.FragmentBuilder_ builder() {
        return new CompanyContactFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields must be bound before init, which uses toolbar, contactSearcher and both lists
        // right away.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        contactSearcher = hasViews.internalFindViewById(R.id.contactSearcher);
        contactGroupList = hasViews.internalFindViewById(R.id.contactGroupList);
        contactPeopleList = hasViews.internalFindViewById(R.id.contactPeopleList);
        sectionTitle = hasViews.internalFindViewById(R.id.sectionTitle);
        init();
    }

    @Override
    public void requestSuccess(final String responseData, final int requestCode) {
        // An empty id with delay 0 posts the parent's handler to the main thread, so
        // RequestService can call this from its worker thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CompanyContactFragment_.super.requestSuccess(responseData, requestCode);
            }
        }
        , 0);
    }

    @Override
    public void requestFailed(final String errorMessage, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CompanyContactFragment_.super.requestFailed(errorMessage, requestCode);
            }
        }
        , 0);
    }

    @Override
    public void getContactGroupInfoAction(final int groupId) {
        // The parent's request method runs on a background executor; any throwable is handed to
        // the default uncaught exception handler rather than dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CompanyContactFragment_.super.getContactGroupInfoAction(groupId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void searchContactPersonAction(final String searchText) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CompanyContactFragment_.super.searchContactPersonAction(searchText);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CompanyContactFragment_.FragmentBuilder_, CompanyContactFragment>
    {


        /**
         * Builder alternative to newInstance; both create this subclass and attach an arguments
         * bundle.
         */
        @Override
        public CompanyContactFragment build() {
            CompanyContactFragment_ fragment_ = new CompanyContactFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
