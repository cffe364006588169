/*
 * Subclass made by builder() in place of MachineSetFragment. It inflates activity_machine_set when
 * the superclass makes no view, looks up each bound view by id once the view exists, wires the
 * time-set image to saveTime and then calls initViews. onCreate registers the fragment on its own
 * notifier, onViewCreated fires that notifier, and onViewChanged does the binding, so this runs
 * each time a view is created. onDestroyView clears every view field.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MachineSetFragment_
    extends MachineSetFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The notifier is made current only while init_ registers this fragment, so the registration
     * lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static MachineSetFragment_ .FragmentBuilder_ builder() {
        return new MachineSetFragment_ .FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no content view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins. Only when it returns null is the layout inflated,
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_machine_set, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields here is why code in the superclass that can run after the view is
        // gone checks them for null.
        contentView_ = null;
        systemTimeTv = null;
        solvent_lowestEt = null;
        waste_highestEt = null;
        leakage_monitoringEt = null;
        delayed_volumeEt = null;
        machine_nameEt = null;
        machineTimeSetIv = null;
        switch_button = null;
        recycler_view = null;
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
        // initViews is called last, so it runs with every field bound and the click listener
        // already set.
        systemTimeTv = ((TextView) hasViews.internalFindViewById(R.id.machine_set_systemTiemTv));
        solvent_lowestEt = ((EditText) hasViews.internalFindViewById(R.id.solvent_lowestEt));
        waste_highestEt = ((EditText) hasViews.internalFindViewById(R.id.waste_highestEt));
        leakage_monitoringEt = ((EditText) hasViews.internalFindViewById(R.id.leakage_monitoringEt));
        delayed_volumeEt = ((EditText) hasViews.internalFindViewById(R.id.delayed_volumeEt));
        machine_nameEt = ((EditText) hasViews.internalFindViewById(R.id.machine_nameEt));
        machineTimeSetIv = ((ImageView) hasViews.internalFindViewById(R.id.machineTimeSetIv));
        switch_button = ((Switch) hasViews.internalFindViewById(R.id.switch_button));
        recycler_view = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        {
            View view = hasViews.internalFindViewById(R.id.machineTimeSetIv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MachineSetFragment_.this.saveTime(view);
                    }

                }
                );
            }
        }
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MachineSetFragment_.FragmentBuilder_, MachineSetFragment>
    {


        @Override
        public MachineSetFragment build() {
            // build always makes this subclass, carrying the arguments set on the builder.
            MachineSetFragment_ fragment_ = new MachineSetFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
