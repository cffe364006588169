/*
 * Connects the annotated fragment to its lifecycle. onCreate registers this instance with its own
 * OnViewChangedNotifier, and onCreateView inflates the layout if the superclass returned none.
 * onViewCreated then fires onViewChanged, which looks up the RecyclerView and the four buttons,
 * attaches their click handlers, and calls init() last. onDestroyView drops the view references,
 * and builder() produces instances of this subclass with arguments attached.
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

public final class UpdateCharDataRecyclerViewT4TimeFragment_
    extends UpdateCharDataRecyclerViewT4TimeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is swapped in only around init_ and super.onCreate, so the
        // registration lands on it. Whatever notifier was current before is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after onDestroyView, so lookups made at
        // those times find nothing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_chardatarecyclervie, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed view hierarchy be released while the fragment lives
        // on.
        contentView_ = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only once the view exists, so the lookups in onViewChanged can find their views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UpdateCharDataRecyclerViewT4TimeFragment_ .FragmentBuilder_ builder() {
        return new UpdateCharDataRecyclerViewT4TimeFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        View view_bt_style = hasViews.internalFindViewById(R.id.bt_style);
        View view_bt_add = hasViews.internalFindViewById(R.id.bt_add);
        View view_bt_clear = hasViews.internalFindViewById(R.id.bt_clear);
        View view_bt_remove = hasViews.internalFindViewById(R.id.bt_remove);
        // Each button is optional; a listener is attached only when the layout has that id.
        if (view_bt_style!= null) {
            view_bt_style.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdateCharDataRecyclerViewT4TimeFragment_ .this.changeStyle();
                }

            }
            );
        }
        if (view_bt_add!= null) {
            view_bt_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdateCharDataRecyclerViewT4TimeFragment_ .this.addPoint();
                }

            }
            );
        }
        if (view_bt_clear!= null) {
            view_bt_clear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdateCharDataRecyclerViewT4TimeFragment_ .this.clearPoint();
                }

            }
            );
        }
        if (view_bt_remove!= null) {
            view_bt_remove.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdateCharDataRecyclerViewT4TimeFragment_ .this.removePoint();
                }

            }
            );
        }
        // Called after recyclerView is assigned, since init() configures it immediately.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UpdateCharDataRecyclerViewT4TimeFragment_ .FragmentBuilder_, UpdateCharDataRecyclerViewT4TimeFragment>
    {


        @Override
        public UpdateCharDataRecyclerViewT4TimeFragment build() {
            // Builds the subclass so the wiring above is applied, passing along the arguments
            // collected by the builder.
            UpdateCharDataRecyclerViewT4TimeFragment_ fragment_ = new UpdateCharDataRecyclerViewT4TimeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
