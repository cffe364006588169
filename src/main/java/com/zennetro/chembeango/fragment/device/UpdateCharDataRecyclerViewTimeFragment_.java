/*
 * Supplies the view wiring for UpdateCharDataRecyclerViewTimeFragment through the
 * AndroidAnnotations runtime. It inflates the fragment layout, then finds the RecyclerView and the
 * four buttons once the view exists, routes each button's clicks to the parent's handler, and
 * calls init. The chain runs in order: onCreate registers this fragment with its own notifier,
 * onCreateView inflates, and onViewCreated fires onViewChanged. The builder returns this subclass
 * with the builder's arguments attached.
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

public final class UpdateCharDataRecyclerViewTimeFragment_
        extends UpdateCharDataRecyclerViewTimeFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView that internalFindViewById searches; it is cleared in
     * onDestroyView, after which lookups return null.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so the registration there lands on this
        // fragment's own notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout itself when the parent class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_chardatarecyclervie, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the RecyclerView reference lets the destroyed view hierarchy be
        // released while the fragment instance lives on.
        contentView_ = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying only after super.onViewCreated means the lookups in onViewChanged see the
        // fully created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        View view_bt_style = hasViews.internalFindViewById(R.id.bt_style);
        View view_bt_add = hasViews.internalFindViewById(R.id.bt_add);
        View view_bt_clear = hasViews.internalFindViewById(R.id.bt_clear);
        View view_bt_remove = hasViews.internalFindViewById(R.id.bt_remove);
        // Each button is wired only if the layout contains it.
        if (view_bt_style!= null) {
            view_bt_style.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeStyle();
                }
            });
        }
        if (view_bt_add!= null) {
            view_bt_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addPoint();
                }
            });
        }
        if (view_bt_clear!= null) {
            view_bt_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearPoint();
                }
            });
        }
        if (view_bt_remove!= null) {
            view_bt_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removePoint();
                }
            });
        }
        // init runs last, after recyclerView is assigned, because it sets the layout manager and
        // adapter on it. It runs again each time the view is recreated.
        this.init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<UpdateCharDataRecyclerViewTimeFragment_.FragmentBuilder_, UpdateCharDataRecyclerViewTimeFragment>
    {


        @Override
        public UpdateCharDataRecyclerViewTimeFragment build() {
            UpdateCharDataRecyclerViewTimeFragment_ fragment_ = new UpdateCharDataRecyclerViewTimeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
