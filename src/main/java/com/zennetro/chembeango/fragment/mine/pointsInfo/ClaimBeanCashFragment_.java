/*
 * Extends ClaimBeanCashFragment with view binding and thread dispatch. During onCreate it installs
 * its own notifier, registers itself on it, then puts the previous notifier back. After
 * onViewCreated, that notifier calls onViewChanged, which looks up views inside the stored content
 * view and then runs init. onDestroyView drops the view references, and the builder creates this
 * subclass with the builder's arguments.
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

/**
 * Binds the toolbar and list, runs init(), runs both request actions in the background and delivers both callbacks on the main thread.
 */
public final class ClaimBeanCashFragment_
    extends ClaimBeanCashFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registerOnViewChangedListener call in init_ attach to this instance's
        // notifier. Putting the previous notifier back afterward keeps other instances' setup
        // separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no content view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is used as is; only when it returns null is
        // fragment_paginationlist_text inflated, without being attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_paginationlist_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The content view and the bound fields are cleared so the destroyed view tree is no
        // longer referenced; onViewChanged assigns them again for the next view.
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

    public static ClaimBeanCashFragment_.FragmentBuilder_ builder() {
        return new ClaimBeanCashFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        list = ((PaginationListView) hasViews.internalFindViewById(R.id.list));
        // init runs only after all three fields are assigned, so it can rely on them.
        init();
    }

    @Override
    public void requestSuccess(final String result, final int type) {
        // Posts the parent handler to the main thread with zero delay, so background code can call
        // it directly.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClaimBeanCashFragment_.super.requestSuccess(result, type);
            }

        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClaimBeanCashFragment_.super.requestFailed(errMessage, type);
            }

        }
        , 0);
    }

    @Override
    public void getUnclaimedBeanCashAction(final int page) {
        // The parent's request runs on BackgroundExecutor. Any Throwable it throws is handed to
        // the default uncaught-exception handler of the worker thread instead of being lost inside
        // the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ClaimBeanCashFragment_.super.getUnclaimedBeanCashAction(page);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void claimBeanCashAction(final int id) {
        // Same background dispatch and Throwable forwarding as getUnclaimedBeanCashAction, applied
        // to the claim request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ClaimBeanCashFragment_.super.claimBeanCashAction(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClaimBeanCashFragment_.FragmentBuilder_, ClaimBeanCashFragment>
    {

        @Override
        public ClaimBeanCashFragment build() {
            // build creates this subclass rather than the parent, so the binding and thread
            // dispatch apply to fragments made through the builder.
            ClaimBeanCashFragment_ fragment_ = new ClaimBeanCashFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
