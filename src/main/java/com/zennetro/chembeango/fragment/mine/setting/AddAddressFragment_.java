/*
 * Binds the add-address layout's widgets to the fragment fields and moves its calls onto the right
 * threads. During creation this object registers as a view listener; once the view exists,
 * onViewChanged looks up each widget, attaches the two click handlers and then calls init().
 * Request callbacks are posted to the main thread, saveAddressAction runs on a background thread,
 * and onDestroyView clears every bound reference so no destroyed widget is kept.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddAddressFragment_ extends AddAddressFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this fragment's
        // notifier is installed first. The previous notifier is put back afterwards so that
        // objects created later do not register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup made at those
        // times finds no widget.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass wins. The layout is inflated only when the superclass
        // returns null, and it is not attached because the fragment manager adds the view to its
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_addaddress, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view and widget fields keeps the fragment from holding the destroyed
        // hierarchy; code that runs later sees null here.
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
        // Runs onViewChanged with this fragment as the view source, so fields are bound only after
        // the content view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        chooseAddress = hasViews.internalFindViewById(R.id.chooseAddress);
        et_name = hasViews.internalFindViewById(R.id.et_name);
        et_cellphone = hasViews.internalFindViewById(R.id.et_cellphone);
        et_postcode = hasViews.internalFindViewById(R.id.et_postcode);
        et_detailAddress = hasViews.internalFindViewById(R.id.et_detailAddress);
        cb_default = hasViews.internalFindViewById(R.id.cb_default);
        bt_save = hasViews.internalFindViewById(R.id.bt_save);
        {
            // Each listener is set only when the layout has that id; a missing view is skipped
            // instead of failing.
            View view = hasViews.internalFindViewById(R.id.chooseAddress);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AddAddressFragment_.this.chooseAddressClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.bt_save);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AddAddressFragment_.this.bt_saveClicked();
                    }
                });
            }
        }
        // init() is called last so that every field above is already bound and both listeners are
        // in place when it runs.
        init();
    }

    @Override
    public void requestSuccess(final String result, final int type) {
        // Request callbacks may arrive off the main thread. This queues the superclass handler on
        // the main thread with no delay so that it can touch widgets.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AddAddressFragment_.super.requestSuccess(result, type);
            }
        }, 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AddAddressFragment_.super.requestFailed(errMessage, type);
            }
        }, 0);
    }

    @Override
    public void saveAddressAction() {
        // The superclass save runs on a background thread. Anything it throws is handed to the
        // default uncaught-exception handler rather than lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    AddAddressFragment_.super.saveAddressAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AddAddressFragment> {

        @Override
        public AddAddressFragment build() {
            AddAddressFragment_ fragment_ = new AddAddressFragment_();
            // The builder returns this subclass, so the result gets the binding and threading
            // above, along with the arguments gathered by the builder.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
