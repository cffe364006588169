/*
 * Binds the layout's views to CleanPipeDialogFragment's fields, wires the restart and stop
 * buttons, and then calls afterViews. onCreate registers this object with its own
 * OnViewChangedNotifier, and onViewCreated fires that notifier, which calls onViewChanged to look
 * up each view in contentView_. onDestroyView clears contentView_ and all view fields, so
 * callbacks that arrive later see null. Instances are made with builder().build().
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.widget.CircularRingPercentageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CleanPipeDialogFragment_ extends CleanPipeDialogFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ registers this listener, so the
        // registration lands on this fragment's notifier; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, when there is no content view.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, fragment_cleanpipe is inflated without attaching
        // it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_cleanpipe, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be collected and makes late
        // presenter callbacks find null fields.
        contentView_ = null;
        tv_A = null;
        tv_B = null;
        tvTitle = null;
        et_B_time = null;
        et_A_time = null;
        et_flowrate = null;
        bt_restart = null;
        cirleProgressView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged, so view binding and afterViews happen once for each created
        // view, including re-creations.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CleanPipeDialogFragment_.FragmentBuilder_ builder() {
        return new CleanPipeDialogFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_A = ((TextView) hasViews.internalFindViewById(R.id.tv_A));
        tv_B = ((TextView) hasViews.internalFindViewById(R.id.tv_B));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.textView13));
        et_B_time = ((EditText) hasViews.internalFindViewById(R.id.et_B_time));
        et_A_time = ((EditText) hasViews.internalFindViewById(R.id.et_A_time));
        et_flowrate = ((EditText) hasViews.internalFindViewById(R.id.et_flowrate));
        bt_restart = ((MaterialButton) hasViews.internalFindViewById(R.id.bt_restart));
        cirleProgressView = ((CircularRingPercentageView) hasViews.internalFindViewById(R.id.cirleProgressView));
        // The stop button gets no field; only its click listener is set.
        View view_stop = hasViews.internalFindViewById(R.id.bt_stop);
        if (bt_restart!= null) {
            bt_restart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CleanPipeDialogFragment_.this.restartClean();
                }
            });
        }
        if (view_stop!= null) {
            view_stop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CleanPipeDialogFragment_.this.stopClean();
                }
            });
        }
        // Called last, so every view field and click handler is already in place when afterViews
        // uses them.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CleanPipeDialogFragment_.FragmentBuilder_, CleanPipeDialogFragment>
    {


        @Override
        public CleanPipeDialogFragment build() {
            // Builds this subclass rather than CleanPipeDialogFragment, since only this class
            // binds the views and click handlers.
            CleanPipeDialogFragment_ fragment_ = new CleanPipeDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
