/*
 * Binds the address list layout to the fragment and runs its work on the right threads. During
 * onCreate this object registers for view changes. onViewCreated then binds the toolbar, title,
 * right-hand text and list fields and calls init(), which sets up its own listeners. The fetch and
 * delete requests are moved to a background thread and both callbacks to the main thread, so the
 * reload that requestSuccess starts after a delete also runs off the main thread.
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

public final class AddressManageFragment_ extends AddressManageFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier lets init_ register with it. Restoring the previous
        // one afterwards stops unrelated objects from registering here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null whenever no content view is held, either before creation or after
        // destruction.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass returns no view, and it is not attached
        // to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_swipelistview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed list and toolbar be released; they are
        // rebound the next time the view is created.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        toolbar_rightText = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        listView = hasViews.internalFindViewById(R.id.listView);
        // init() comes after binding because it uses every one of these fields.
        init();
    }

    @Override
    public void requestSuccess(final String result, final int type) {
        // The handler replaces the list data and adapter, so it is queued on the main thread
        // whatever thread the request reports from.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AddressManageFragment_.super.requestSuccess(result, type);
            }
        }, 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AddressManageFragment_.super.requestFailed(errMessage, type);
            }
        }, 0);
    }

    @Override
    public void getAddressesAction() {
        // Runs the superclass fetch in the background. Any throwable goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    AddressManageFragment_.super.getAddressesAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deleteAddressAction(final int addressId) {
        // addressId is captured as a final value, so the background task sends the id chosen at
        // click time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    AddressManageFragment_.super.deleteAddressAction(addressId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AddressManageFragment> {

        @Override
        public AddressManageFragment build() {
            // Builds this subclass and attaches the arguments collected by the builder.
            AddressManageFragment_ fragment_ = new AddressManageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
