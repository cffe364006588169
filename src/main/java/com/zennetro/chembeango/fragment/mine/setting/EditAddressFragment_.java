/*
 * Companion subclass for AndroidAnnotations that brings the annotated EditAddressFragment to life:
 * it inflates the layout, binds the view fields, attaches the two click listeners and then calls
 * init. onCreate registers this fragment with its own notifier, onViewCreated fires that notifier,
 * and onViewChanged does the binding, so init runs after every creation of the view. The
 * background and UI-thread methods are overridden here so they switch threads before running the
 * superclass bodies. Closing the view clears every bound reference.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class EditAddressFragment_
    extends EditAddressFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ attaches to it, then
        // restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then leave the
        // fields null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, the layout named in @EFragment is inflated
        // instead.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_addaddress, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the destroyed view hierarchy is not retained; onViewChanged
        // binds them again when the view is recreated.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        chooseAddress = null;
        et_name = null;
        et_cellphone = null;
        et_postcode = null;
        et_detailAddress = null;
        cb_default = null;
        bt_save = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and calls init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        chooseAddress = ((TextView) hasViews.internalFindViewById(R.id.chooseAddress));
        et_name = ((EditText) hasViews.internalFindViewById(R.id.et_name));
        et_cellphone = ((EditText) hasViews.internalFindViewById(R.id.et_cellphone));
        et_postcode = ((EditText) hasViews.internalFindViewById(R.id.et_postcode));
        et_detailAddress = ((EditText) hasViews.internalFindViewById(R.id.et_detailAddress));
        cb_default = ((CheckBox) hasViews.internalFindViewById(R.id.cb_default));
        bt_save = ((Button) hasViews.internalFindViewById(R.id.bt_save));
        // Listeners are attached only when the layout contains these views.
        if (chooseAddress!= null) {
            chooseAddress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditAddressFragment_.this.chooseAddressClicked();
                }

            }
            );
        }
        if (bt_save!= null) {
            bt_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditAddressFragment_.this.bt_saveClicked();
                }

            }
            );
        }
        // init comes last because it reads the fields bound above.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, EditAddressFragment>
    {


        @Override
        public EditAddressFragment build() {
            EditAddressFragment_ fragment_ = new EditAddressFragment_();
            // Only the builder's collected args are set and no address is stored, so setAddress is
            // still needed before init runs.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void requestSuccess(final String response, final int requestCode) {
        // Posts the superclass body to the main thread with no delay, because it shows toasts and
        // navigates back.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditAddressFragment_.super.requestSuccess(response, requestCode);
            }

        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditAddressFragment_.super.requestFailed(errMessage, requestCode);
            }

        }
        , 0);
    }

    @Override
    public void changeAddressAction() {
        // Builds and sends the request on the background executor, and passes any throwable to the
        // default uncaught-exception handler rather than dropping it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    EditAddressFragment_.super.changeAddressAction();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

}
