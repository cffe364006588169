/*
 * Subclasses HomeFragment to fill its view fields once the layout exists, and to move some of its
 * calls onto other threads. During onCreate this fragment's own OnViewChangedNotifier is made the
 * current one, so the registration in init_ attaches this fragment to it. onCreateView keeps the
 * root view, and onViewCreated then fires the notifier, which calls onViewChanged to look up each
 * view by id and finally run init(). requestSuccess and requestFailed are posted to the main
 * thread, while the two action methods run on a background executor. builder() creates instances
 * with arguments attached.
 */
package com.zennetro.chembeango.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;
import com.youth.banner.Banner;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
        extends HomeFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only for the span of onCreate so that init_ registers on this
        // fragment's notifier. The previous notifier is put back afterwards, so later
        // registrations elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, so a lookup at those times
        // gives a null field rather than an exception. T is inferred from the field being
        // assigned, through an unchecked cast.
        return ((contentView_ == null) ? null :(T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is used as is; fragment_home is inflated only when it
        // returns null. attachToRoot is false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References to the old view tree are dropped once the view is destroyed. onViewChanged
        // assigns them again the next time a view is created.
        contentView_ = null;
        toolbar_title = null;
        banner = null;
        recycler_view = null;
        toolbar_rightImage = null;
        toolbar_leftImage = null;
        listView = null;
        homeSearch = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has stored contentView_, so the lookups in onViewChanged
        // can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HomeFragment_.FragmentBuilder_ builder() {
        return new HomeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        banner = hasViews.internalFindViewById(R.id.banner);
        recycler_view = hasViews.internalFindViewById(R.id.recycler_view);
        toolbar_rightImage = hasViews.internalFindViewById(R.id.toolbar_rightImage);
        toolbar_leftImage = hasViews.internalFindViewById(R.id.toolbar_leftImage);
        listView = hasViews.internalFindViewById(R.id.listView);
        homeSearch = hasViews.internalFindViewById(R.id.homeSearch);
        // init() runs only after all seven fields are assigned, so it can rely on them. An id that
        // is absent from the layout leaves its field null.
        init();
    }

    @Override
    public void requestSuccess(final String data, final int type) {
        // Posted with zero delay, so super.requestSuccess runs on the main thread whichever thread
        // reported the result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.requestSuccess(data, type);
            }

        }, 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        // Same main-thread hand-off as requestSuccess, so the superclass failure handling can
        // touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.requestFailed(errMessage, type);
            }

        }, 0);
    }

    @Override
    public void getHomeInfoAction() {
        // The superclass work runs off the main thread, and this call returns at once. Any
        // Throwable is passed to the default uncaught-exception handler instead of being lost
        // inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HomeFragment_.super.getHomeInfoAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getCompanyUsersAction() {
        // Same background dispatch and error forwarding as getHomeInfoAction.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HomeFragment_.super.getCompanyUsersAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<HomeFragment_.FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            // build() returns HomeFragment_ rather than HomeFragment, so the view binding and
            // thread dispatch above apply. args is the bundle collected through FragmentBuilder.
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
