/*
 * Subclass of SupplyBeanFragment that supplies the view binding and thread switching the parent's
 * annotations ask for. In onCreate it installs its own notifier and registers itself. After
 * onCreateView returns the fragment_gongying_list view, onViewCreated fires onViewChanged, which
 * looks up the views, attaches the cart button listener and calls init. getSupplyBean and
 * addToCart are moved onto BackgroundExecutor, and requestSuccess and requestFailed onto
 * UiThreadExecutor, each calling the parent's version.
 */
package com.zennetro.chembeango.fragment.home.search;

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

public final class SupplyBeanFragment_
    extends SupplyBeanFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in init_ lands on it, then
        // restores the previous one so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after onDestroyView, so lookups then leave
        // fields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent's onCreateView returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_gongying_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the view references once the view is destroyed; they are looked up again on the
        // next onViewChanged.
        super.onDestroyView();
        contentView_ = null;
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SupplyBeanFragment_.FragmentBuilder_ builder() {
        return new SupplyBeanFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        listView = hasViews.internalFindViewById(R.id.listView);
        View view_add_to_beancartBt = hasViews.internalFindViewById(R.id.add_to_beancartBt);
        // The click listener is attached only if the layout contains the cart button.
        if (view_add_to_beancartBt!= null) {
            view_add_to_beancartBt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    SupplyBeanFragment_.this.add_to_beancartBtClicked();
                }

            });
        }
        // Called last so that every bound field is set before init uses it.
        init();
    }

    @Override
    public void requestSuccess(final String responseString, final int requestID) {
        // Posts the parent's handler to the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SupplyBeanFragment_.super.requestSuccess(responseString, requestID);
            }

        }, 0L);
    }

    @Override
    public void requestFailed(final String errorMessage, final int requestID) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SupplyBeanFragment_.super.requestFailed(errorMessage, requestID);
            }

        }, 0L);
    }

    @Override
    public void getSupplyBean() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // Any Throwable from the request code is passed to the default uncaught-exception
                // handler of the current thread.
                try {
                    SupplyBeanFragment_.super.getSupplyBean();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void addToCart() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SupplyBeanFragment_.super.addToCart();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build creates the subclass with whatever arguments were set on the builder; unlike
     * newInstance, it adds no cas, casName or chemicalId keys itself.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SupplyBeanFragment_.FragmentBuilder_, SupplyBeanFragment>
    {


        @Override
        public SupplyBeanFragment build() {
            SupplyBeanFragment_ fragment_ = new SupplyBeanFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
