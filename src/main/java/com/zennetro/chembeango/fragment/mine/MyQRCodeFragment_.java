/*
 * Subclass that wires MyQRCodeFragment into the AndroidAnnotations runtime. In onCreate it
 * registers itself as a view-changed listener, and after onViewCreated it binds iv_qrcode and
 * calls init. getQRCode is sent through BackgroundExecutor, and on view destruction the parent
 * first disposes the request, then this class clears the view references.
 */
package com.zennetro.chembeango.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyQRCodeFragment_ extends MyQRCodeFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the static registration in init_ target this instance's notifier, then restores
        // the previous one.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the view's lifetime, when contentView_ is unset.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Falls back to inflating the layout named in the annotation when the parent returns no
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_myqrcode, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's onDestroyView disposes the subscription before iv_qrcode is nulled here.
        super.onDestroyView();
        contentView_ = null;
        iv_qrcode = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged, which binds iv_qrcode and then starts the load through init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // iv_qrcode is bound before init because the QR image is loaded into it.
        iv_qrcode = ((ImageView) hasViews.internalFindViewById(R.id.iv_qrcode));

        init();
    }

    @Override
    public void getQRCode() {
        // Runs the parent's body off the main thread, so building the request and subscribing
        // happen there. Throwables go to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyQRCodeFragment_.super.getQRCode();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * build returns the subclass with the collected arguments.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyQRCodeFragment> {

        @Override
        public MyQRCodeFragment build() {
            MyQRCodeFragment_ fragment_ = new MyQRCodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
