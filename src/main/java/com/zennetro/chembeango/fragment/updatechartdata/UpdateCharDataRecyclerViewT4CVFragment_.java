/*
 * Extends the table fragment to bind its views and button clicks before init runs. onCreate
 * registers this instance on its own OnViewChangedNotifier, and onCreateView keeps the inflated
 * root. onViewCreated fires the notifier, and onViewChanged then looks up the RecyclerView and the
 * four buttons, attaches click listeners and calls init. onDestroyView clears the view references,
 * and FragmentBuilder_ creates this subclass with arguments.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdateCharDataRecyclerViewT4CVFragment_
        extends UpdateCharDataRecyclerViewT4CVFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Each instance has its own notifier, so notifying it reaches only this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced only while init_ runs, so the registration lands on this
        // fragment's notifier. The previous notifier is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no view exists, before onCreateView or after onDestroyView.
        return (T) (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_chardatarecyclervie when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_chardatarecyclervie, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the RecyclerView keeps a destroyed view hierarchy from being held.
        // A new view is bound again through onViewChanged.
        contentView_ = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, and through it init, once the root view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        View bt_style = hasViews.internalFindViewById(R.id.bt_style);
        View bt_add = hasViews.internalFindViewById(R.id.bt_add);
        View bt_clear = hasViews.internalFindViewById(R.id.bt_clear);
        View bt_remove = hasViews.internalFindViewById(R.id.bt_remove);
        // A button missing from the layout gets no listener, and the null check skips it without
        // failing.
        if (bt_style != null) {
            bt_style.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeStyle();
                }
            });
        }
        if (bt_add != null) {
            bt_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addPoint();
                }
            });
        }
        if (bt_clear != null) {
            bt_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearPoint();
                }
            });
        }
        if (bt_remove != null) {
            bt_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removePoint();
                }
            });
        }
        // init runs last, after recyclerView is bound and the buttons are wired, because it sets
        // the adapter and registers for the sticky event.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, UpdateCharDataRecyclerViewT4CVFragment> {

        @Override
        public UpdateCharDataRecyclerViewT4CVFragment build() {
            // Builds this subclass, so that the view and click binding above applies to fragments
            // built through the builder.
            UpdateCharDataRecyclerViewT4CVFragment_ fragment_ = new UpdateCharDataRecyclerViewT4CVFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
