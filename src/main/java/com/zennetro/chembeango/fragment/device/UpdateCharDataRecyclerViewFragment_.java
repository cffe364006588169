/*
 * Subclass that connects the annotated CV-table fragment to the view lifecycle. During onCreate a
 * private OnViewChangedNotifier is made current so that the fragment registers on it. onCreateView
 * falls back to inflating the annotated layout. onViewCreated fires the notifier, and
 * onViewChanged binds the RecyclerView and button listeners before calling init(). onDestroyView
 * clears the view references, and the nested builder returns this subclass with its arguments set.
 */
package com.zennetro.chembeango.fragment.device;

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

public final class UpdateCharDataRecyclerViewFragment_
        extends UpdateCharDataRecyclerViewFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current is what lets init_ register the fragment on it. The earlier
        // static notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null whenever no content view is held, so lookups before creation or after
        // destruction return null.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Fragment's own onCreateView gives null without a constructor layout id, so the annotated
        // layout is inflated here instead.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_chardatarecyclervie, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Only the view fields are cleared here. The EventBus subscription stays, because the
        // parent unregisters only in onDestroy.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once for each created view, which binds the views and runs
        // init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UpdateCharDataRecyclerViewFragment_.FragmentBuilder_ builder() {
        return new UpdateCharDataRecyclerViewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Must be bound before init(), which sets the layout manager on it at once.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        View view_bt_style = hasViews.internalFindViewById(R.id.bt_style);
        View view_bt_add = hasViews.internalFindViewById(R.id.bt_add);
        View view_bt_clear = hasViews.internalFindViewById(R.id.bt_clear);
        View view_bt_remove = hasViews.internalFindViewById(R.id.bt_remove);
        // Buttons missing from the layout are skipped and get no click listener.
        if (view_bt_style != null) {
            view_bt_style.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateCharDataRecyclerViewFragment_.this.changeStyle();
                }
            });
        }
        if (view_bt_add != null) {
            view_bt_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateCharDataRecyclerViewFragment_.this.addPoint();
                }
            });
        }
        if (view_bt_clear != null) {
            view_bt_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateCharDataRecyclerViewFragment_.this.clearPoint();
                }
            });
        }
        if (view_bt_remove != null) {
            view_bt_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateCharDataRecyclerViewFragment_.this.removePoint();
                }
            });
        }
        // Called after all bindings so init() sees the RecyclerView and working buttons.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<UpdateCharDataRecyclerViewFragment_.FragmentBuilder_, UpdateCharDataRecyclerViewFragment> {

        @Override
        public UpdateCharDataRecyclerViewFragment build() {
            UpdateCharDataRecyclerViewFragment_ fragment_ = new UpdateCharDataRecyclerViewFragment_();
            // Carries the Bundle that the FragmentBuilder base class collected.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
