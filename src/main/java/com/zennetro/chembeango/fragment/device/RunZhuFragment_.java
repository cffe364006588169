/*
 * Performs the view binding and click wiring declared by the annotations on RunZhuFragment.
 * onCreate registers the fragment with its own notifier, and onCreateView inflates fragment_runzhu
 * if the parent returns no view. onViewCreated then fires onViewChanged, which looks up each view,
 * attaches the start, stop and restart clicks and finally calls afterViews. onDestroyView nulls
 * every bound view after the parent's teardown, so later callbacks see null fields.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunZhuFragment_
        extends RunZhuFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so registerOnViewChangedListener in init_ attaches to
        // it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before inflation and after onDestroyView, so every lookup in onViewChanged
        // can yield null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_runzhu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first so the parent's onDestroyView, which unregisters from EventBus and
        // calls stop(), still sees bound views.
        super.onDestroyView();
        contentView_ = null;
        eta_rongji = null;
        etb_rongji = null;
        et_long = null;
        spinner_type = null;
        et_flowrate = null;
        tv_A = null;
        tv_B = null;
        cl = null;
        chart = null;
        bt_restart = null;
        bt_start = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RunZhuFragment_.FragmentBuilder_ builder() {
        return new RunZhuFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        eta_rongji = ((EditText) hasViews.internalFindViewById(R.id.eta_rongji));
        etb_rongji = ((EditText) hasViews.internalFindViewById(R.id.etb_rongji));
        et_long = ((EditText) hasViews.internalFindViewById(R.id.et_long));
        spinner_type = ((Spinner) hasViews.internalFindViewById(R.id.spinner_type));
        et_flowrate = ((EditText) hasViews.internalFindViewById(R.id.et_flowrate));
        tv_A = ((TextView) hasViews.internalFindViewById(R.id.tv_A));
        tv_B = ((TextView) hasViews.internalFindViewById(R.id.tv_B));
        cl = ((ConstraintLayout) hasViews.internalFindViewById(R.id.cl));
        chart = ((LineChart) hasViews.internalFindViewById(R.id.chart));
        bt_restart = ((MaterialButton) hasViews.internalFindViewById(R.id.bt_restart));
        bt_start = ((MaterialButton) hasViews.internalFindViewById(R.id.bt_start));
        View view_stopButton = hasViews.internalFindViewById(R.id.bt_stop);
        if (bt_start != null) {
            bt_start.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RunZhuFragment_.this.startRunZhu(view);
                }
            });
        }
        if (view_stopButton != null) {
            view_stopButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RunZhuFragment_.this.stop();
                }
            });
        }
        if (bt_restart != null) {
            bt_restart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RunZhuFragment_.this.restart();
                }
            });
        }
        this.afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<RunZhuFragment_.FragmentBuilder_, RunZhuFragment>
    {


        @Override
        public RunZhuFragment build() {
            RunZhuFragment_ fragment_ = new RunZhuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
