/*
 * Wires UpdateT4ChartDataInTimeTypeFormFrag to its layout. onCreate swaps in this instance's
 * OnViewChangedNotifier and registers the fragment with it. onCreateView keeps the inflated root,
 * and onViewCreated fires the notifier, which calls onViewChanged. That method looks up the
 * RecyclerView, binds the four buttons to their handlers and then calls init. onDestroyView drops
 * the view references, and builder() creates instances with arguments.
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

public final class UpdateT4ChartDataInTimeTypeFormFrag_
        extends UpdateT4ChartDataInTimeTypeFormFrag
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier sets the static current notifier so that registerOnViewChangedListener
        // in init_ attaches to this instance's notifier; the previous one is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since contentView_ is unset
        // then.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the layout itself when the superclass supplies no view;
        // attachToRoot is false because the fragment manager adds the view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_chardatarecyclervie, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing recyclerView stops the fragment from holding a destroyed view, while datas and
        // the adapter stay on the fragment until init replaces them.
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so view lookup and init run only after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UpdateT4ChartDataInTimeTypeFormFrag_.FragmentBuilder_ builder() {
        return new UpdateT4ChartDataInTimeTypeFormFrag_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        View view_style = hasViews.internalFindViewById(R.id.bt_style);
        View view_add = hasViews.internalFindViewById(R.id.bt_add);
        View view_clear = hasViews.internalFindViewById(R.id.bt_clear);
        View view_remove = hasViews.internalFindViewById(R.id.bt_remove);
        // A button missing from the layout is simply left without a listener.
        if (view_style != null) {
            view_style.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeStyle();
                }
            });
        }
        if (view_add != null) {
            view_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPoint();
                }
            });
        }
        if (view_clear != null) {
            view_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearPoint();
                }
            });
        }
        if (view_remove != null) {
            view_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removePoint();
                }
            });
        }
        // Called last so that init sees recyclerView already assigned.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<UpdateT4ChartDataInTimeTypeFormFrag_.FragmentBuilder_, UpdateT4ChartDataInTimeTypeFormFrag> {

        @Override
        public UpdateT4ChartDataInTimeTypeFormFrag build() {
            UpdateT4ChartDataInTimeTypeFormFrag_ fragment_ = new UpdateT4ChartDataInTimeTypeFormFrag_();
            // args is the bundle gathered by the FragmentBuilder base class.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
