/*
 * Concrete subclass that makes the annotated fragment work. It inflates fragment_bindcellphone,
 * looks up and stores the views, attaches both click listeners and then calls init. It also runs
 * the three request methods on BackgroundExecutor and posts both callbacks to the main thread
 * through UiThreadExecutor. View binding relies on an OnViewChangedNotifier: onCreate registers
 * this object with it and onViewCreated fires it, so onViewChanged runs each time a view is
 * created. onDestroyView clears every view field, and the countdown timer's null checks depend on
 * that.
 */
package com.zennetro.chembeango.fragment.mine.setting;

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

public final class BindCellphoneFragment_
    extends BindCellphoneFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Fluent alternative to newInstance; FragmentBuilder_ collects arguments and build() returns a
     * new instance that carries them.
     */
    public static BindCellphoneFragment_ .FragmentBuilder_ builder() {
        return new BindCellphoneFragment_ .FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that init_ registers into it, then restores the
        // previous one so fragments created later register with their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, and in that case the matching
        // fields stay null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the parent's view if it supplies one; otherwise inflates the layout without
        // attaching it, leaving attachment to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_bindcellphone, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references lets the old hierarchy be collected, and it makes any later
        // timer tick or finish skip its work.
        super.onDestroyView();
        contentView_ = null;
        bindHint = null;
        et_phoneNumber = null;
        et_verificationCode = null;
        bt_getCode = null;
        bindPhone = null;
        toolbar = null;
        toolbar_title = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the view exists, so the lookups in internalFindViewById
        // find their targets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Binds each view by id, attaches listeners only to buttons that were found, and calls init
     * last so that it sees every bound view.
     */
    public void onViewChanged(HasViews hasViews) {
        bindHint = hasViews.internalFindViewById(R.id.bindHint);
        et_phoneNumber = hasViews.internalFindViewById(R.id.et_phoneNumber);
        et_verificationCode = hasViews.internalFindViewById(R.id.et_verificationCode);
        bt_getCode = hasViews.internalFindViewById(R.id.bt_getCode);
        bindPhone = hasViews.internalFindViewById(R.id.bindPhone);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        if (bt_getCode != null) {
            bt_getCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindCellphoneFragment_ .this.bt_getCodeClicked();
                }
            });
        }
        if (bindPhone != null) {
            bindPhone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindCellphoneFragment_ .this.bindPhoneClicked();
                }
            });
        }
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BindCellphoneFragment_ .FragmentBuilder_, BindCellphoneFragment>
    {


        @Override
        public BindCellphoneFragment build() {
            BindCellphoneFragment_ fragment_ = new BindCellphoneFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * Posts the parent handler to the main thread with no delay, so RequestService may report from
     * any thread.
     */
    @Override
    public void requestSuccess(final String json, final int flag) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindCellphoneFragment_.super.requestSuccess(json, flag);
            }
        }
        , 0);
    }

    @Override
    public void requestFailed(final String exceptionMessage, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindCellphoneFragment_.super.requestFailed(exceptionMessage, requestCode);
            }
        }
        , 0);
    }

    /**
     * Runs the parent's request code on BackgroundExecutor; any Throwable goes to the default
     * uncaught handler instead of vanishing with the worker task.
     */
    @Override
    public void getCodeAction(final String phone) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BindCellphoneFragment_.super.getCodeAction(phone);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public void verifyCodeAction(final String phone, final String code) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BindCellphoneFragment_.super.verifyCodeAction(phone, code);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Same wrapping as getCodeAction; requestSuccess calls this on the UI thread, so the bind
     * request is still moved off the main thread.
     */
    @Override
    public void bindPhoneAction(final String phone) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BindCellphoneFragment_.super.bindPhoneAction(phone);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }
}
