/*
 * Binds the views and click handlers for T4DeviceAboutChartFragment and inflates its layout.
 * onCreate registers this object with its own view-change notifier, and onViewCreated then fires
 * that notifier. onViewChanged looks up the chart and six buttons in the inflated view, attaches
 * each button to its handler in the parent, and calls setCharts last. onDestroyView clears the
 * view and chart references, and FragmentBuilder_ creates an instance with arguments.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class T4DeviceAboutChartFragment_
    extends T4DeviceAboutChartFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers against it, then restores the
        // previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed, so lookups made then
        // find nothing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the fragment layout when the parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_device_about_chart, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view and chart so that lookups after destruction return null and the old chart
        // is no longer referenced.
        contentView_ = null;
        mChart = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static T4DeviceAboutChartFragment_ .FragmentBuilder_ builder() {
        return new T4DeviceAboutChartFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once the view exists, and each button is wired only if found. setCharts comes last
        // so mChart is bound before the EventBus registration can deliver a sticky event that
        // draws the chart.
        mChart = ((LineChart) hasViews.internalFindViewById(R.id.chart));
        View bt_style = hasViews.internalFindViewById(R.id.bt_style);
        View bt_add = hasViews.internalFindViewById(R.id.bt_add);
        View bt_clear = hasViews.internalFindViewById(R.id.bt_clear);
        View bt_time = hasViews.internalFindViewById(R.id.bt_time);
        View bt_cv = hasViews.internalFindViewById(R.id.bt_cv);
        View bt_remove = hasViews.internalFindViewById(R.id.bt_remove);
        if (bt_style!= null) {
            bt_style.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(
                    View view) {
                    T4DeviceAboutChartFragment_.this.changeStyle();
                }

            }
            );
        }
        if (bt_add!= null) {
            bt_add.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(
                    View view) {
                    T4DeviceAboutChartFragment_.this.addPoint();
                }

            }
            );
        }
        if (bt_clear!= null) {
            bt_clear.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(
                    View view) {
                    T4DeviceAboutChartFragment_.this.clearPoint();
                }

            }
            );
        }
        if (bt_time!= null) {
            bt_time.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(
                    View view) {
                    T4DeviceAboutChartFragment_.this.change2Time();
                }

            }
            );
        }
        if (bt_cv!= null) {
            bt_cv.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(
                    View view) {
                    T4DeviceAboutChartFragment_.this.change2CV();
                }

            }
            );
        }
        if (bt_remove!= null) {
            bt_remove.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(
                    View view) {
                    T4DeviceAboutChartFragment_.this.removePoint();
                }

            }
            );
        }
        setCharts();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<T4DeviceAboutChartFragment_ .FragmentBuilder_, T4DeviceAboutChartFragment>
    {


        @Override
        public T4DeviceAboutChartFragment build() {
            T4DeviceAboutChartFragment_ fragment_ = new T4DeviceAboutChartFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
