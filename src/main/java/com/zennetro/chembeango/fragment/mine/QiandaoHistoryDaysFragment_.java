/*
 * Subclass of QiandaoHistoryDaysFragment that inflates fragment_recyclerview, binds
 * swipeRefreshLayout and mRecyclerView, and then calls getData(). onCreate installs this
 * instance's notifier so that init_ registers it as a listener. onViewCreated fires the notifier,
 * and onViewChanged resolves the views from contentView_ before setup begins. onDestroyView clears
 * the view references, and builder() produces this subclass with arguments attached.
 */
package com.zennetro.chembeango.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QiandaoHistoryDaysFragment_ extends QiandaoHistoryDaysFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public QiandaoHistoryDaysFragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The swap ensures the registration in init_ goes to this instance's notifier; the
        // previous one is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null whenever no content view is held, that is before onCreateView or after
        // onDestroyView.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflation happens here only if the parent's onCreateView returns null; attachToRoot is
        // false because the fragment manager attaches the view to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
        {
            contentView_ = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        }
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the bound views lets the old hierarchy be released, but data, the adapter and
        // the presenter stay on the fragment.
        swipeRefreshLayout = null;
        mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the inflated views can be found when onViewChanged
        // runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews)
    {
        swipeRefreshLayout = (SwipeRefreshLayout)hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView)hasViews.internalFindViewById(R.id.recycler_view);
        // getData dereferences both fields, so it must run after they are assigned here. Because
        // onViewChanged fires on every onViewCreated, setup and the first load repeat each time
        // the view is recreated.
        getData();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, QiandaoHistoryDaysFragment>
    {
        public QiandaoHistoryDaysFragment build()
        {
            QiandaoHistoryDaysFragment_ fragment_ = new QiandaoHistoryDaysFragment_();
            // The builder's argument Bundle is attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
