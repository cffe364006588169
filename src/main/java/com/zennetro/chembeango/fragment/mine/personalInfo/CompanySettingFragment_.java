/*
 * Subclass of CompanySettingFragment that inflates its layout, binds the annotated view fields and
 * the empty-state click, and moves the annotated methods onto the right threads. During onCreate
 * it registers itself with its own notifier, so onViewCreated leads to onViewChanged, which finds
 * each view by id in the inflated root and then calls init. The three request methods run on a
 * background executor, and the two response callbacks are posted to the UI thread before the
 * parent's code runs. onDestroyView drops the view references so they are not used once the view
 * is gone.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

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

public final class CompanySettingFragment_
    extends CompanySettingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; view lookups return null while it is null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Its own notifier is installed only around init_ and the parent onCreate, then the
        // previous one is restored, so the registration in init_ lands on this fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if one is returned; otherwise inflates the company layout without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_companysetting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        tv_noCompany = null;
        companySearcher = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which binds the fields and runs init after
        // contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CompanySettingFragment_ .FragmentBuilder_ builder() {
        return new CompanySettingFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        tv_noCompany = ((TextView) hasViews.internalFindViewById(R.id.tv_noCompany));
        companySearcher = ((SearchView) hasViews.internalFindViewById(R.id.companySearcher));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        {
            // The click listener is attached only if the layout contains the view.
            View view = hasViews.internalFindViewById(R.id.tv_noCompany);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CompanySettingFragment_ .this.tv_noCompanyClicked();
                    }

                });
            }
        }
        // Called last, so init sees every field already assigned.
        init();
    }

    @Override
    public void requestSuccess(final String datas, final int requestCode) {
        // Posted with no delay, so the parent callback runs on the main thread whichever thread
        // RequestService reports from.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CompanySettingFragment_.super.requestSuccess(datas, requestCode);
            }

        }, 0L);
    }

    @Override
    public void requestFailed(final String errMessage, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CompanySettingFragment_.super.requestFailed(errMessage, requestCode);
            }

        }, 0L);
    }

    @Override
    void searchCompany(final String query) {
        // Any throwable from the parent method is passed to the default uncaught exception handler
        // instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CompanySettingFragment_.super.searchCompany(query);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void JoinCompany() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CompanySettingFragment_.super.JoinCompany();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void leaveCompany() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CompanySettingFragment_.super.leaveCompany();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder whose build creates the fragment and gives it the builder's arguments bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<CompanySettingFragment_.FragmentBuilder_, CompanySettingFragment>
    {


        @Override
        public CompanySettingFragment build() {
            CompanySettingFragment_ fragment_ = new CompanySettingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
