/*
 * Concrete fragment that carries out the view setup requested by the annotations on
 * DeviceAboutChartFragment. It inflates fragment_device_about_chart, binds mChart, routes six
 * buttons to their click handlers and then calls setCharts. The lifecycle fixes the order:
 * onCreate registers this object with a view-change notifier, onViewCreated fires that notifier,
 * and onViewChanged binds views through internalFindViewById over the stored root view. builder()
 * creates instances with arguments attached.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceAboutChartFragment_
        extends DeviceAboutChartFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier only while init_ runs, so the registration lands on
        // it, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }


    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after onDestroyView.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only if the parent returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_device_about_chart, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so neither lookups nor the chart field outlive the destroyed
        // view.
        contentView_ = null;
        mChart = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged for this instance once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A button missing from the layout yields null and simply gets no listener.
        mChart = (LineChart)hasViews.internalFindViewById(R.id.chart);
        View view_bt_style = hasViews.internalFindViewById(R.id.bt_style);
        View view_bt_add = hasViews.internalFindViewById(R.id.bt_add);
        View view_bt_clear = hasViews.internalFindViewById(R.id.bt_clear);
        View view_bt_time = hasViews.internalFindViewById(R.id.bt_time);
        View view_bt_cv = hasViews.internalFindViewById(R.id.bt_cv);
        View view_bt_remove = hasViews.internalFindViewById(R.id.bt_remove);
        if (view_bt_style != null) {
            view_bt_style.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceAboutChartFragment_.this.changeStyle();
                }
            }
            );
        }
        if (view_bt_add != null) {
            view_bt_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceAboutChartFragment_.this.addPoint();
                }
            }
            );
        }
        if (view_bt_clear != null) {
            view_bt_clear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceAboutChartFragment_.this.clearPoint();
                }
            }
            );
        }
        if (view_bt_time != null) {
            view_bt_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceAboutChartFragment_.this.change2Time();
                }
            }
            );
        }
        if (view_bt_cv != null) {
            view_bt_cv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceAboutChartFragment_.this.change2CV();
                }
            }
            );
        }
        if (view_bt_remove != null) {
            view_bt_remove.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceAboutChartFragment_.this.removePoint();
                }
            }
            );
        }
        // Called last, once mChart is bound, because registering for the sticky event may draw
        // into the chart right away.
        setCharts();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DeviceAboutChartFragment> {




        @Override
        public DeviceAboutChartFragment build() {
            // Builds this subclass rather than the base, so the view binding above runs; args are
            // the ones collected by the builder.
            DeviceAboutChartFragment_ fragment_ = new DeviceAboutChartFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
