/*
 * Subclass that is instantiated in place of MachineSetT4Fragment: it inflates the layout, binds
 * the annotated view fields once the view exists, wires the time icon click and then calls
 * setupViews. onCreate registers this fragment as the listener of its own notifier, and
 * onViewCreated fires that notifier, which leads to onViewChanged. onDestroyView clears every
 * bound field, and the base class's null checks rely on that.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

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

public final class MachineSetT4Fragment_
    extends MachineSetT4Fragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own while init_ runs, so the
        // registration lands on onViewChangedNotifier_, and the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup gives
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class returns no view, the annotated layout is inflated here without
        // attaching it, which leaves attaching to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_machine_set_t4, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Every view field is nulled so no stale views are kept; dataBind2Views and the clock tick
        // check for null.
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
        // Fires onViewChanged below, once for each created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MachineSetT4Fragment_ .FragmentBuilder_ builder() {
        return new MachineSetT4Fragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        systemTimeTv = ((TextView) hasViews.internalFindViewById(R.id.machine_set_systemTiemTv));
        solvent_lowestEt = ((EditText) hasViews.internalFindViewById(R.id.solvent_lowestEt));
        waste_highestEt = ((EditText) hasViews.internalFindViewById(R.id.waste_highestEt));
        leakage_monitoringEt = ((EditText) hasViews.internalFindViewById(R.id.leakage_monitoringEt));
        delayed_volumeEt = ((EditText) hasViews.internalFindViewById(R.id.delayed_volumeEt));
        machine_nameEt = ((EditText) hasViews.internalFindViewById(R.id.machine_nameEt));
        machineTimeSetIv = ((ImageView) hasViews.internalFindViewById(R.id.machineTimeSetIv));
        switch_button = ((Switch) hasViews.internalFindViewById(R.id.switch_button));
        recycler_view = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        // The click is wired only if the icon is found in the layout.
        if (machineTimeSetIv != null) {
            machineTimeSetIv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MachineSetT4Fragment_ .this.saveTime(view);
                }

            });
        }
        // Runs after every field is bound, because setupViews uses the fields directly.
        setupViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MachineSetT4Fragment_ .FragmentBuilder_, MachineSetT4Fragment>
    {


        @Override
        public MachineSetT4Fragment build() {
            // Builds the subclass rather than the base so that view binding takes place; args
            // holds whatever arguments were set on the builder.
            MachineSetT4Fragment_ fragment_ = new MachineSetT4Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
