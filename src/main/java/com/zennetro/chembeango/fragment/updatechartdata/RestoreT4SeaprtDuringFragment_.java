/*
 * Connects the layout of the separation fragment to the fields and click handlers of its
 * superclass. onCreate registers the fragment as a listener on its own notifier. onCreateView
 * keeps the root view. onViewCreated fires the notifier, which calls onViewChanged. That method
 * looks up each view by id, assigns the inherited fields, attaches listeners that call inherited
 * methods, and finally calls afterviews(). onDestroyView clears every bound field, and
 * FragmentBuilder_ creates instances with an arguments Bundle.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RestoreT4SeaprtDuringFragment_ extends RestoreT4SeaprtDuringFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view used for every id lookup; it is null before onCreateView and again after
     * onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current static one and returns the
        // previous one. The registration in init_ therefore lands on onViewChangedNotifier_, and
        // restoring the previous notifier afterwards leaves other components' notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, and the null checks in onViewChanged then skip that
        // view. The cast is unchecked, so the caller's target type decides what is expected.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes priority. Otherwise fragment_separation_during
        // is inflated with attachToRoot false, because the fragment manager attaches the view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_separation_during, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references after the view hierarchy is destroyed keeps the fragment from
        // holding dead views while it lives on. They are bound again on the next onViewChanged.
        contentView_ = null;
        chart = null;
        bt_gradient_optimization_auto = null;
        bt_gradient_optimization = null;
        mDrawerLayout = null;
        mDrawerList = null;
        bt_changeStyle = null;
        btn_restore = null;
        bt_chang_xaxis = null;
        bt_pause = null;
        wavechart = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after super.onViewCreated. It calls onViewChanged with this fragment as
        // HasViews, so every lookup goes through internalFindViewById on contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks an id, the lookup returns null, the field stays null and no listener
        // is attached. For example, without bt_pause, the pause button gets no click handler.
        chart = hasViews.internalFindViewById(R.id.chart);
        // These casts throw ClassCastException if an id refers to a view of another type.
        bt_gradient_optimization_auto = (MaterialButton) hasViews.internalFindViewById(R.id.bt_gradient_optimization_auto);
        bt_gradient_optimization = (MaterialButton) hasViews.internalFindViewById(R.id.bt_gradient_optimization);
        mDrawerLayout = hasViews.internalFindViewById(R.id.drawer_layout);
        mDrawerList = hasViews.internalFindViewById(R.id.right_drawer);
        bt_changeStyle = (MaterialButton) hasViews.internalFindViewById(R.id.bt_changshoujistyle);
        btn_restore = (MaterialButton) hasViews.internalFindViewById(R.id.btn_restore);
        bt_chang_xaxis = (ImageButton) hasViews.internalFindViewById(R.id.bt_chang_xaxis);
        bt_pause = (ImageButton) hasViews.internalFindViewById(R.id.bt_pause);
        wavechart = hasViews.internalFindViewById(R.id.wavechart);
        // These six views only receive click listeners and are not kept in fields.
        View view_bt2_alarm = hasViews.internalFindViewById(R.id.bt2_alarm);
        View view_bt_stop = hasViews.internalFindViewById(R.id.bt_stop);
        View view_bt_restart = hasViews.internalFindViewById(R.id.bt_restart);
        View view_bt_chang_absorbance = hasViews.internalFindViewById(R.id.bt_chang_absorbance);
        View view_bt_updateDataAboutChart = hasViews.internalFindViewById(R.id.bt_updateDataAboutChart);
        View view_btn_fullwall = hasViews.internalFindViewById(R.id.btn_fullwall);
        if (bt_gradient_optimization_auto != null) {
            bt_gradient_optimization_auto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked view is cast back to MaterialButton before it is passed on.
                    RestoreT4SeaprtDuringFragment_.this.optimizationAuto((MaterialButton) view);
                }
            });
        }
        if (bt_gradient_optimization != null) {
            bt_gradient_optimization.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RestoreT4SeaprtDuringFragment_.this.optimization((MaterialButton) view);
                }
            });
        }
        if (view_bt2_alarm != null) {
            view_bt2_alarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RestoreT4SeaprtDuringFragment_.this.bt2_alarm();
                }
            });
        }
        if (view_bt_stop != null) {
            view_bt_stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RestoreT4SeaprtDuringFragment_.this.stop();
                }
            });
        }
        if (bt_pause != null) {
            bt_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The pause button passes the clicked view itself, so the handler can change
                    // that button's state.
                    RestoreT4SeaprtDuringFragment_.this.cBtnState(view);
                }
            });
        }
        if (view_bt_restart != null) {
            view_bt_restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RestoreT4SeaprtDuringFragment_.this.restart();
                }
            });
        }
        if (view_bt_chang_absorbance != null) {
            view_bt_chang_absorbance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RestoreT4SeaprtDuringFragment_.this.absorbance(view);
                }
            });
        }
        if (bt_changeStyle != null) {
            bt_changeStyle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RestoreT4SeaprtDuringFragment_.this.changeShoujiStyle(view);
                }
            });
        }
        if (view_bt_updateDataAboutChart != null) {
            view_bt_updateDataAboutChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RestoreT4SeaprtDuringFragment_.this.updateDataAboutChart();
                }
            });
        }
        if (view_btn_fullwall != null) {
            view_btn_fullwall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This cast assumes btn_fullwall is a MaterialButton, although it is looked up
                    // as a plain View.
                    RestoreT4SeaprtDuringFragment_.this.hideWaveBtn((MaterialButton) view);
                }
            });
        }
        if (bt_chang_xaxis != null) {
            bt_chang_xaxis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RestoreT4SeaprtDuringFragment_.this.changXAxis(view);
                }
            });
        }
        // Runs last, once all fields are bound and listeners attached. It runs again on every
        // onViewCreated, so it must tolerate being called once per view creation.
        afterviews();
    }

    /**
     * Creates fragment instances through the builder instead of calling the constructor directly.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RestoreT4SeaprtDuringFragment> {

        @Override
        public RestoreT4SeaprtDuringFragment build() {
            RestoreT4SeaprtDuringFragment_ fragment_ = new RestoreT4SeaprtDuringFragment_();
            // The Bundle collected by the builder becomes the fragment's arguments before the
            // instance is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
