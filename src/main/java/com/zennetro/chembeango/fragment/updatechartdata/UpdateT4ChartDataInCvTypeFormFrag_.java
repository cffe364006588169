/*
 * Subclass that wires the fragment's views and click handlers and then runs init. onCreate
 * installs its own notifier just long enough for init_ to register this fragment as a listener,
 * then restores the previous notifier. onCreateView keeps the root view and onViewCreated fires
 * the notifier. onViewChanged then looks up the list and the four buttons, routes each button to
 * its handler and calls init last, so init sees recyclerView already set. onDestroyView clears the
 * root and the list reference, after which view lookups return null.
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

public final class UpdateT4ChartDataInCvTypeFormFrag_
    extends UpdateT4ChartDataInCvTypeFormFrag
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept when it gives one; otherwise the layout is inflated here
        // without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_chardatarecyclervie, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references lets the old view hierarchy be released while the fragment
        // instance lives on; the next onCreateView and onViewChanged set them again.
        contentView_ = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UpdateT4ChartDataInCvTypeFormFrag_ .FragmentBuilder_ builder() {
        return new UpdateT4ChartDataInCvTypeFormFrag_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        View view_bt_style = hasViews.internalFindViewById(R.id.bt_style);
        View view_bt_add = hasViews.internalFindViewById(R.id.bt_add);
        View view_bt_clear = hasViews.internalFindViewById(R.id.bt_clear);
        View view_bt_remove = hasViews.internalFindViewById(R.id.bt_remove);
        // Each button is wired only if the layout contains it.
        if (view_bt_style!= null) {
            view_bt_style.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdateT4ChartDataInCvTypeFormFrag_ .this.changeStyle();
                }

            }
            );
        }
        if (view_bt_add!= null) {
            view_bt_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdateT4ChartDataInCvTypeFormFrag_ .this.addPoint();
                }

            }
            );
        }
        if (view_bt_clear!= null) {
            view_bt_clear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdateT4ChartDataInCvTypeFormFrag_ .this.clearPoint();
                }

            }
            );
        }
        if (view_bt_remove!= null) {
            view_bt_remove.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdateT4ChartDataInCvTypeFormFrag_ .this.removePoint();
                }

            }
            );
        }
        // init runs after every lookup and wiring, once for each created view.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UpdateT4ChartDataInCvTypeFormFrag>
    {


        @Override
        public UpdateT4ChartDataInCvTypeFormFrag build() {
            UpdateT4ChartDataInCvTypeFormFrag_ fragment_ = new UpdateT4ChartDataInCvTypeFormFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
