/*
 * A subclass that binds BackDBmachineFragment's views and its next button at runtime. onCreate
 * registers the instance on its own notifier, and onViewCreated fires it. onViewChanged then
 * assigns recyclerView, toolbar_title and tv_des, wires btn_next to nextStep, and calls init.
 * build creates this subclass with the builder's arguments.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BackDBmachineFragment_
    extends BackDBmachineFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to this fragment's own notifier, and the previous one is restored
        // afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no view, as before onCreateView or after onDestroyView, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // create_groupnet_setting is inflated here only when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.create_groupnet_setting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the view fields releases the old hierarchy; a later onViewChanged assigns them
        // again.
        recyclerView = null;
        toolbar_title = null;
        tv_des = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BackDBmachineFragment_.FragmentBuilder_ builder() {
        return new BackDBmachineFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        tv_des = ((TextView) hasViews.internalFindViewById(R.id.tv_des));
        // Without a btn_next view, the next step is never wired.
        View view_btn_next = hasViews.internalFindViewById(R.id.btn_next);
        if (view_btn_next != null) {
            view_btn_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BackDBmachineFragment_.this.nextStep();
                }

            });
        }
        // init needs tv_des, toolbar_title and recyclerView, so it runs only after all three are
        // assigned.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BackDBmachineFragment_.FragmentBuilder_, BackDBmachineFragment>
    {


        @Override
        public BackDBmachineFragment build() {
            // Building this subclass is what brings in the view binding.
            BackDBmachineFragment_ fragment_ = new BackDBmachineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
