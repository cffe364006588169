/*
 * Subclass of CharDataRecyclerViewFragment that inflates fragment_chardatarecyclervie, binds the
 * RecyclerView, wires the style, add, clear and remove buttons to their handlers and then runs
 * init. The fragment registers on its own notifier during onCreate. onViewCreated triggers
 * onViewChanged, so binding always follows inflation. FragmentBuilder_ creates instances that
 * carry the builder's arguments.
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

public final class CharDataRecyclerViewFragment_
    extends CharDataRecyclerViewFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for init_ and super.onCreate, then the previous one is
        // restored, so the registration lands on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no content view is held, that is before onCreateView or after
        // onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_chardatarecyclervie when the superclass returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_chardatarecyclervie, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The RecyclerView reference is dropped with the view. onViewChanged assigns it again when
        // the next view is created.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through internalFindViewById against contentView_. A button missing from the
        // layout gets no listener, so its handler is never reached.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        View view_bt_style = hasViews.internalFindViewById(R.id.bt_style);
        View view_bt_add = hasViews.internalFindViewById(R.id.bt_add);
        View view_bt_clear = hasViews.internalFindViewById(R.id.bt_clear);
        View view_bt_remove = hasViews.internalFindViewById(R.id.bt_remove);
        if (view_bt_style!= null) {
            view_bt_style.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    changeStyle();
                }

            }
            );
        }
        if (view_bt_add!= null) {
            view_bt_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    addPoint();
                }

            }
            );
        }
        if (view_bt_clear!= null) {
            view_bt_clear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    clearPoint();
                }

            }
            );
        }
        if (view_bt_remove!= null) {
            view_bt_remove.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    removePoint();
                }

            }
            );
        }
        // init runs last, after recyclerView is assigned, because it sets the layout manager and
        // the adapter on that view.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CharDataRecyclerViewFragment>
    {


        @Override
        public CharDataRecyclerViewFragment build() {
            CharDataRecyclerViewFragment_ fragment_ = new CharDataRecyclerViewFragment_();
            // args is the builder's argument bundle, so values added through the builder reach the
            // new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
