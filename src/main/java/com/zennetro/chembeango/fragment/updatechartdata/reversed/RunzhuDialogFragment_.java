/*
 * Subclass that binds RunzhuDialogFragment's views and click handlers at runtime and builds
 * instances. onCreate registers this object on its own view-change notifier; onViewCreated fires
 * that notifier, and onViewChanged looks up each view by id, attaches the skip, start, stop and
 * restart clicks, then calls afterViews. onDestroyView runs the base teardown first and then drops
 * every view reference. Instances come from builder(), which applies the builder's arguments.
 */
package com.zennetro.chembeango.fragment.updatechartdata.reversed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunzhuDialogFragment_
    extends RunzhuDialogFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ registers the listener, then restores the
        // previous one, so the registration lands on this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup made then yields
        // null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base view when it supplies one; otherwise inflates the dialog layout without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_runzhu_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The base teardown runs first, so its stop() still sees bound views. The nulling after it
        // sends later presenter callbacks down their null-check paths.
        super.onDestroyView();
        contentView_ = null;
        eta_rongji = null;
        etb_rongji = null;
        et_long = null;
        et_flowrate = null;
        tv_A = null;
        tv_B = null;
        cl = null;
        chart = null;
        bt_restart = null;
        bt_start = null;
        bt_skip = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the views and calls afterViews through onViewChanged once the content view is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is not in the layout, and listeners are attached only
        // to views that were found.
        eta_rongji = (EditText) hasViews.internalFindViewById(R.id.eta_rongji);
        etb_rongji = (EditText) hasViews.internalFindViewById(R.id.etb_rongji);
        et_long = (EditText) hasViews.internalFindViewById(R.id.et_long);
        et_flowrate = (EditText) hasViews.internalFindViewById(R.id.et_flowrate);
        tv_A = (TextView) hasViews.internalFindViewById(R.id.tv_A);
        tv_B = (TextView) hasViews.internalFindViewById(R.id.tv_B);
        cl = (ConstraintLayout) hasViews.internalFindViewById(R.id.cl);
        chart = (ProgressBar) hasViews.internalFindViewById(R.id.chart);
        bt_restart = (MaterialButton) hasViews.internalFindViewById(R.id.bt_restart);
        bt_start = (MaterialButton) hasViews.internalFindViewById(R.id.bt_start);
        bt_skip = (MaterialButton) hasViews.internalFindViewById(R.id.bt_skip);
        // The stop button is wired but not kept in a field.
        View view_bt_stop = hasViews.internalFindViewById(R.id.bt_stop);
        if (bt_skip!= null) {
            bt_skip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RunzhuDialogFragment_.this.skip();
                }

            }
            );
        }
        if (bt_start!= null) {
            bt_start.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RunzhuDialogFragment_.this.startRunZhu(view);
                }

            }
            );
        }
        if (view_bt_stop!= null) {
            view_bt_stop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RunzhuDialogFragment_.this.stop();
                }

            }
            );
        }
        if (bt_restart!= null) {
            bt_restart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RunzhuDialogFragment_.this.restart();
                }

            }
            );
        }
        // Called last, so afterViews runs with every view and click handler already bound.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RunzhuDialogFragment_.FragmentBuilder_, RunzhuDialogFragment>
    {


        @Override
        public RunzhuDialogFragment build() {
            // Always builds this subclass, so fragments made through the builder get the bindings
            // above.
            RunzhuDialogFragment_ fragment_ = new RunzhuDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
