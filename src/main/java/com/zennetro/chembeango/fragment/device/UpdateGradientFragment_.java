/*
 * Subclass of UpdateGradientFragment that supplies the chart layout, finds the chart and button
 * views, wires their clicks to the parent's methods and then calls setCharts(). onCreate installs
 * this fragment's own notifier so that init_ registers the fragment as its listener. onCreateView
 * keeps the root view in contentView_, and onViewCreated then fires onViewChanged, which fills the
 * view fields from that root. onDestroyView clears those fields so none point at a destroyed view,
 * and builder() creates instances with the builder's arguments attached.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdateGradientFragment_ extends UpdateGradientFragment implements HasViews, OnViewChangedListener
{
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier so the registration in init_ lands on it; the previous
        // notifier is restored after super.onCreate, so other objects are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // null-checks each button before wiring it.
        return (contentView_ == null ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent class takes precedence; fragment_device_about_chart is
        // inflated only when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_device_about_chart, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // These references are dropped along with the view hierarchy and are filled again by
        // onViewChanged when a new view is created.
        mChart = null;
        bt_add = null;
        bt_cv = null;
        bt_time = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, after the parent's onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UpdateGradientFragment_.FragmentBuilder_ builder() {
        return new UpdateGradientFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mChart = ((LineChart) hasViews.internalFindViewById(R.id.chart));
        bt_add = ((Button) hasViews.internalFindViewById(R.id.bt_add));
        bt_cv = ((MaterialButton) hasViews.internalFindViewById(R.id.bt_cv));
        bt_time = ((MaterialButton) hasViews.internalFindViewById(R.id.bt_time));
        // These three buttons are only needed for their click handlers, so they are held in locals
        // rather than fields.
        View view_bt_style = hasViews.internalFindViewById(R.id.bt_style);
        View view_bt_clear = hasViews.internalFindViewById(R.id.bt_clear);
        View view_bt_remove = hasViews.internalFindViewById(R.id.bt_remove);
        if (view_bt_style != null) {
            view_bt_style.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeStyle();
                }
            });
        }
        if (bt_add != null) {
            bt_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addPoint();
                }
            });
        }
        if (view_bt_clear != null) {
            view_bt_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearPoint();
                }
            });
        }
        if (view_bt_remove != null) {
            view_bt_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removePoint();
                }
            });
        }
        if (bt_time != null) {
            bt_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    change2Time();
                }
            });
        }
        if (bt_cv != null) {
            bt_cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    change2CV();
                }
            });
        }
        // Called last so the chart setup sees mChart and the buttons already assigned.
        setCharts();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<UpdateGradientFragment_.FragmentBuilder_, UpdateGradientFragment> {


        @Override
        public UpdateGradientFragment build() {
            UpdateGradientFragment_ fragment_ = new UpdateGradientFragment_();
            // args is the Bundle held by the FragmentBuilder base; it is attached before the
            // fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
