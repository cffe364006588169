/*
 * Connects the add-email layout to the fragment. Once the view is created it binds the toolbar,
 * title, input and submit fields, wires the submit click and then calls init(). saveEmail is moved
 * to a background thread, the two request callbacks are moved onto the main thread, and every view
 * reference is dropped when the view is destroyed.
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

public final class AddEmailFragment_ extends AddEmailFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this fragment's
        // notifier must be installed first. The previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null while no content view exists, which makes the lookups in onViewChanged return null
        // too.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass provides no view. The container supplies layout
            // parameters but the view is not attached to it.
            contentView_ = inflater.inflate(R.layout.fragment_addemail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound fields stay null until the next onViewChanged rebinds them.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        et_content = null;
        bt_submit = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, the point where the fields are bound and init() runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        et_content = hasViews.internalFindViewById(R.id.et_content);
        bt_submit = hasViews.internalFindViewById(R.id.bt_submit);
        {
            View view = hasViews.internalFindViewById(R.id.bt_submit);
            // The click handler is attached only if the layout contains the submit button.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AddEmailFragment_.this.bt_submitClicked();
                    }
                });
            }
        }
        init();
    }

    @Override
    public void requestSuccess(final String result, final int type) {
        // The request may finish on another thread, so the superclass handler is posted to the
        // main thread; it shows a toast and navigates back.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AddEmailFragment_.super.requestSuccess(result, type);
            }
        }, 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AddEmailFragment_.super.requestFailed(errMessage, type);
            }
        }, 0);
    }

    @Override
    public void saveEmail() {
        // The superclass saveEmail, with its validation and request, runs on a background thread.
        // Any throwable is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    AddEmailFragment_.super.saveEmail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AddEmailFragment> {

        @Override
        public AddEmailFragment build() {
            // The builder returns this subclass, so the binding and threading above apply to the
            // fragment it builds.
            AddEmailFragment_ fragment_ = new AddEmailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
