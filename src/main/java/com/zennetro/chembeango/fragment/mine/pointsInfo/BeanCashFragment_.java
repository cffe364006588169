/*
 * Wires up the bean-cash summary screen of BeanCashFragment. It inflates fragment_beancash when
 * the parent returns no view, binds the ten view fields by id, attaches click listeners and then
 * runs init(). Registration with its own OnViewChangedNotifier happens in onCreate, so the notify
 * in onViewCreated reaches onViewChanged after the view exists. The two request methods are moved
 * onto a background executor and both response callbacks onto the main thread, so init() can start
 * a request without blocking and the parent's handlers may update views. onDestroyView nulls every
 * view field, which the parent's requestSuccess checks before redrawing.
 */
package com.zennetro.chembeango.fragment.mine.pointsInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BeanCashFragment_
    extends BeanCashFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so init_ registers on it, then restores the
        // previous one once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView stores a view and after onDestroyView clears it.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_beancash only when the parent gave no view, without attaching,
            // since the fragment manager adds it.
            contentView_ = inflater.inflate(R.layout.fragment_beancash, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling tv_balance here is what makes the parent's requestSuccess skip the redraw after
        // the screen is left; the other fields are cleared so no view outlives its tree.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        toolbar_rightText = null;
        bt_topup = null;
        bt_withdraw = null;
        history = null;
        tv_balance = null;
        tv_pended = null;
        tv_unclaimed = null;
        iv_claim = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BeanCashFragment_.FragmentBuilder_ builder() {
        return new BeanCashFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbar_rightText = ((TextView) hasViews.internalFindViewById(R.id.toolbar_rightText));
        bt_topup = ((Button) hasViews.internalFindViewById(R.id.bt_topup));
        bt_withdraw = ((Button) hasViews.internalFindViewById(R.id.bt_withdraw));
        history = ((TextView) hasViews.internalFindViewById(R.id.history));
        tv_balance = ((TextView) hasViews.internalFindViewById(R.id.tv_balance));
        tv_pended = ((TextView) hasViews.internalFindViewById(R.id.tv_pended));
        tv_unclaimed = ((TextView) hasViews.internalFindViewById(R.id.tv_unclaimed));
        iv_claim = ((ImageView) hasViews.internalFindViewById(R.id.iv_claim));
        // A listener is set only when the id is found, routing taps to the parent's handler
        // methods; init() runs last, so all fields are bound and these listeners are in place.
        if (bt_topup!= null) {
            bt_topup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BeanCashFragment_.this.bt_topupClicked();
                }

            });
        }
        if (bt_withdraw!= null) {
            bt_withdraw.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BeanCashFragment_.this.bt_withdrawClicked();
                }

            });
        }
        if (history!= null) {
            history.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BeanCashFragment_.this.historyClicked();
                }

            });
        }
        if (iv_claim!= null) {
            iv_claim.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BeanCashFragment_.this.iv_claimClicked();
                }

            });
        }
        init();
    }

    @Override
    public void requestSuccess(final String data, final int flag) {
        // Hops to the UI thread with no delay, so the parent's success handler writes preferences
        // and views on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BeanCashFragment_.super.requestSuccess(data, flag);
            }

        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int flag) {
        // Same main-thread hop for failures, so the toast is shown from the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BeanCashFragment_.super.requestFailed(errMessage, flag);
            }

        }
        , 0);
    }

    @Override
    public void getBeanCashInfoAction() {
        // Wraps the parent's request in a background task, so callers such as init() return at
        // once; any Throwable is handed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    BeanCashFragment_.super.getBeanCashInfoAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void claimBeanCashAction() {
        // Same background wrapping for the claim request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    BeanCashFragment_.super.claimBeanCashAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BeanCashFragment_.FragmentBuilder_, BeanCashFragment>
    {


        @Override
        public BeanCashFragment build() {
            // Each build creates a new instance with the builder's arguments.
            BeanCashFragment_ fragment_ = new BeanCashFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
