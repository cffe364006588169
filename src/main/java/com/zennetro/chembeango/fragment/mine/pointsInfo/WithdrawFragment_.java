/*
 * Binds WithdrawFragment to its fragment_withdraw layout and moves its work onto the right
 * threads. During onCreate it registers itself with a notifier owned by this instance. After
 * onViewCreated, onViewChanged looks up each view field, wires the submit and strategy clicks and
 * then calls init(). The request callbacks are reposted to the main thread, while the limitation
 * and cash requests run on BackgroundExecutor. onDestroyView nulls the view fields, which is what
 * lets the base class's tv_describe check detect a screen that has been left.
 */
package com.zennetro.chembeango.fragment.mine.pointsInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WithdrawFragment_
    extends WithdrawFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Searched by internalFindViewById; it is null outside the span from onCreateView to
     * onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this instance's own, so registration in init_
        // reaches it, then restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view, lookups return null and onViewChanged leaves the fields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; fragment_withdraw is inflated, unattached, only when the parent
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_withdraw, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        withdraw_info = null;
        withdraw_money_error = null;
        // The base requestSuccess treats a null tv_describe as a left screen and skips the
        // limitation update.
        tv_describe = null;
        withdraw_pre = null;
        withdraw_strategy = null;
        strategyHint = null;
        withdraw_money = null;
        alipayAccount = null;
        withdraw_commit = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged now that contentView_ is set, so lookups find real views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WithdrawFragment_.FragmentBuilder_ builder() {
        return new WithdrawFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets the view with the matching id, or null when the layout lacks it.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        withdraw_info = ((TextView) hasViews.internalFindViewById(R.id.withdraw_info));
        withdraw_money_error = ((TextView) hasViews.internalFindViewById(R.id.withdraw_money_error));
        tv_describe = ((TextView) hasViews.internalFindViewById(R.id.tv_describe));
        withdraw_pre = ((TextView) hasViews.internalFindViewById(R.id.withdraw_pre));
        withdraw_strategy = ((TextView) hasViews.internalFindViewById(R.id.withdraw_strategy));
        strategyHint = ((TextView) hasViews.internalFindViewById(R.id.strategyHint));
        withdraw_money = ((EditText) hasViews.internalFindViewById(R.id.withdraw_money));
        alipayAccount = ((EditText) hasViews.internalFindViewById(R.id.alipayAccount));
        withdraw_commit = ((Button) hasViews.internalFindViewById(R.id.withdraw_commit));
        {
            // The submit button goes to withdraw_commitClicked, which validates before any request
            // is sent.
            View view = hasViews.internalFindViewById(R.id.withdraw_commit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WithdrawFragment_.this.withdraw_commitClicked();
                    }

                }
                );
            }
        }
        {
            // The underlined strategy text becomes tappable here.
            View view = hasViews.internalFindViewById(R.id.withdraw_strategy);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WithdrawFragment_.this.withdraw_strategyClicked();
                    }

                }
                );
            }
        }
        // init() runs only after all fields are set, because it writes to them and attaches the
        // text watcher.
        init();
    }

    @Override
    public void requestSuccess(final String result, final int type) {
        // Reposts to the main thread so the base handler can change views and show dialogs,
        // whatever thread delivered the reply.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawFragment_.super.requestSuccess(result, type);
            }

        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawFragment_.super.requestFailed(errMessage, type);
            }

        }
        , 0);
    }

    @Override
    public void getValueLimitationAction() {
        // The base request runs on a worker thread, and init() returns without waiting; a
        // Throwable is handed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WithdrawFragment_.super.getValueLimitationAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void applyCashAction() {
        // Submit returns at once while the base method builds and sends the request on a worker
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WithdrawFragment_.super.applyCashAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WithdrawFragment_.FragmentBuilder_, WithdrawFragment>
    {


        @Override
        public WithdrawFragment build() {
            // Returns the binding subclass carrying the builder's arguments, typed as
            // WithdrawFragment.
            WithdrawFragment_ fragment_ = new WithdrawFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
