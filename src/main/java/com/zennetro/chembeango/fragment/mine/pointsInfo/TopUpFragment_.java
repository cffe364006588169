/*
 * Binds TopUpFragment to its fragment_topup layout and moves its work onto the right threads.
 * During onCreate it registers itself with a notifier owned by this instance. After the view
 * exists, that notifier calls onViewChanged, which looks up every view field, wires the pay button
 * and only then calls init(). The request callbacks are reposted to the main thread, and the three
 * order and limitation actions run on BackgroundExecutor. onDestroyView clears the view fields so
 * they are null whenever no layout is attached.
 */
package com.zennetro.chembeango.fragment.mine.pointsInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopUpFragment_
    extends TopUpFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view searched by internalFindViewById; it is null before onCreateView and again after
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier that collects listeners registered while onCreate runs and fires them
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the previous
        // one, so the static registration in init_ lands here rather than on another fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations made elsewhere off this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a root view every lookup yields null, so onViewChanged then assigns null to each
        // field.
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked; the caller's cast to Toolbar, TextView and so on decides the
        // actual type.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent gets the first chance to supply a view; the layout is inflated only when it
        // returns null, and it is not attached to container because the fragment system attaches
        // it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_topup, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulling the fields after super lets code that checks them for null tell that the screen
        // is gone.
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        tipInfor = null;
        payMethod = null;
        moneyText = null;
        payButton = null;
        aliPay = null;
        wxPay = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on each listener registered in onCreate (here this fragment), passing
        // this as the HasViews source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TopUpFragment_.FragmentBuilder_ builder() {
        return new TopUpFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is absent from the layout leaves its field null instead of throwing.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        tipInfor = ((TextView) hasViews.internalFindViewById(R.id.tipInfor));
        payMethod = ((TextView) hasViews.internalFindViewById(R.id.payMethod));
        moneyText = ((EditText) hasViews.internalFindViewById(R.id.moneyText));
        payButton = ((Button) hasViews.internalFindViewById(R.id.payButton));
        aliPay = ((RadioButton) hasViews.internalFindViewById(R.id.aliPay));
        wxPay = ((RadioButton) hasViews.internalFindViewById(R.id.wxPay));
        {
            // The click handler is attached only when the button exists.
            View view = hasViews.internalFindViewById(R.id.payButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TopUpFragment_.this.payButtonClicked();
                    }

                }
                );
            }
        }
        // init() runs after every field is assigned, and again on each new view creation, for
        // example when the fragment returns from the back stack.
        init();
    }

    @Override
    public void requestSuccess(final String result, final int type) {
        // runTask with delay 0 runs the base handler on the main thread whatever thread calls in,
        // so it can touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TopUpFragment_.super.requestSuccess(result, type);
            }

        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TopUpFragment_.super.requestFailed(errMessage, type);
            }

        }
        , 0);
    }

    @Override
    public void topUpOrderAction() {
        // The caller returns at once; the base method runs on a worker thread, and any Throwable
        // goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TopUpFragment_.super.topUpOrderAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void topUpAction(final int topupOrderId, final boolean isPay) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TopUpFragment_.super.topUpAction(topupOrderId, isPay);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getValueLimitationAction() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TopUpFragment_.super.getValueLimitationAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TopUpFragment_.FragmentBuilder_, TopUpFragment>
    {


        @Override
        public TopUpFragment build() {
            // Builds the binding subclass with the arguments collected by the builder, but returns
            // it typed as the base class.
            TopUpFragment_ fragment_ = new TopUpFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
