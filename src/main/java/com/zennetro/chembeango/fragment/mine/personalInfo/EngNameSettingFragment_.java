/*
 * Connects the English-name fragment to AndroidAnnotations at runtime. onCreate registers it with
 * its own notifier, and onCreateView supplies the fragment_nickname_setting layout. onViewCreated
 * then fires the notifier, so onViewChanged binds the toolbar, both toolbar texts and the name
 * field and calls init. Request callbacks are queued onto the main thread, and saveEngName runs on
 * a background executor. View lookups go through contentView_, which exists only between
 * onCreateView and onDestroyView.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class EngNameSettingFragment_
    extends EngNameSettingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the current view hierarchy; null outside the view lifecycle, which makes
     * internalFindViewById return null.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance; it collects this fragment during onCreate and is fired from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this one is swapped
        // in first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass view if it returns one; otherwise inflates the layout unattached,
        // leaving the fragment manager to add it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_nickname_setting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the old hierarchy and every bound view; init's click listener and field text
        // are rebuilt when a new view is bound.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        toolbar_rightText = null;
        nicknameText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means binding and init() see the finished view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        toolbar_rightText = hasViews.internalFindViewById(R.id.toolbar_rightText);
        nicknameText = hasViews.internalFindViewById(R.id.nicknameText);
        // init() dereferences all four fields, so it runs only after they have been assigned here.
        init();
    }

    @Override
    public void requestSuccess(final String data, final int type) {
        // Queues the superclass handler on the main thread, because RequestService may call back
        // from another thread and the handler shows a toast and pops the screen.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EngNameSettingFragment_.super.requestSuccess(data, type);
            }
        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        // saveEngName calls this from its background thread for empty input, and this queuing is
        // what moves that toast onto the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EngNameSettingFragment_.super.requestFailed(errMessage, type);
            }
        }
        , 0);
    }

    @Override
    public void saveEngName() {
        // Moves the superclass save, which builds the request and reads the field, off the
        // caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    EngNameSettingFragment_.super.saveEngName();
                } catch (Throwable e) {
                    // Any Throwable from the save is passed to the default uncaught-exception
                    // handler, as if thrown on the executing thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, EngNameSettingFragment>
    {


        @Override
        public EngNameSettingFragment build() {
            // Always builds the subclass so that binding and threading apply, then attaches the
            // arguments collected by the builder.
            EngNameSettingFragment_ fragment_ = new EngNameSettingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
