/*
 * Connects the gender fragment to AndroidAnnotations at runtime. onCreate registers it with its
 * own notifier, and onCreateView supplies the fragment_list_text layout. onViewCreated fires the
 * notifier, so onViewChanged binds the toolbar, title and list and calls init. Request callbacks
 * are queued onto the main thread, which is where the base class touches listView and requesting.
 * saveGender runs on a background executor.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GenderSettingFragment_
    extends GenderSettingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view between onCreateView and onDestroyView, otherwise null; internalFindViewById
     * searches only inside it.
     */
    private View contentView_;
    /**
     * Per-instance notifier; it holds this fragment after onCreate and is fired for each new view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers into it, then restores the previous
        // notifier once super.onCreate returns.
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
        // A view from the superclass is used if there is one; otherwise the layout is inflated
        // unattached, since the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling listView here is why the base requestSuccess checks it before re-checking a row.
        toolbar = null;
        toolbar_title = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass so binding and init() work on the finished view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        listView = hasViews.internalFindViewById(R.id.listView);
        // init() sets the adapter and click listener on listView, so it must run after the lookups
        // above.
        init();
    }

    @Override
    public void requestSuccess(final String data, final int type) {
        // Queues the superclass handler on the main thread with no delay, so list updates and the
        // requesting flag are changed only there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GenderSettingFragment_.super.requestSuccess(data, type);
            }
        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        // Same queuing for failures, so the toast and the reset of requesting happen on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GenderSettingFragment_.super.requestFailed(errMessage, type);
            }
        }
        , 0);
    }

    @Override
    public void saveGender() {
        // Runs the superclass save, which builds and starts the request, off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GenderSettingFragment_.super.saveGender();
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught-exception handler, as if
                    // thrown on the executing thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GenderSettingFragment>
    {


        @Override
        public GenderSettingFragment build() {
            // Always builds the subclass so binding and threading apply, then attaches the
            // builder's arguments.
            GenderSettingFragment_ fragment_ = new GenderSettingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
