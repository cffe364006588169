/*
 * Subclass of RestoreSeaprtDuringFragment that wires up its views. It inflates the separation
 * layout when the parent supplies no view, looks up the charts, buttons, drawer and drawer list by
 * id, and connects clicks to the parent's handler methods before calling afterviews(). The calls
 * run in a fixed order. onCreate registers this object on its own OnViewChangedNotifier.
 * onCreateView keeps the root view. onViewCreated fires the notifier, which calls onViewChanged
 * with this object as the source for view lookups. onDestroyView clears every view field, and
 * builder() returns instances of this subclass with their arguments attached.
 */
package com.zennetro.chembeango.fragment.device;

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

public final class RestoreSeaprtDuringFragment_ extends RestoreSeaprtDuringFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view that internalFindViewById searches. It is null before onCreateView and again after
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance. Listeners registered while onCreate runs are collected
     * here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RestoreSeaprtDuringFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // replaceNotifier makes this instance's notifier the current one and returns the previous
        // one. Registration in init_ must happen between this swap and the restore after
        // super.onCreate, or it would go to another notifier.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    /**
     * Returns null rather than throwing when no root view exists, which is why each lookup in
     * onViewChanged is null-checked.
     */
    public <T extends View> T internalFindViewById(int i)
    {
        if(contentView_ == null)
            return null;
        else
            return contentView_.findViewById(i);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A view from the parent takes precedence. The layout is inflated only when the parent
        // returns null, and it is not attached to the container because the fragment manager adds
        // it.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_separation_during, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // The fragment can outlive its view hierarchy, for example on the back stack. Clearing
        // these fields drops references to the destroyed views until onViewChanged assigns new
        // ones.
        contentView_ = null;
        chart = null;
        bt_gradient_optimization = null;
        bt_gradient_optimization_auto = null;
        mDrawerLayout = null;
        mDrawerList = null;
        bt_changeStyle = null;
        btn_restore = null;
        bt_chang_xaxis = null;
        bt_pause = null;
        wavechart = null;
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Runs after the parent's onViewCreated, so the fields are bound only once the root view
        // is fully in place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    /**
     * Any id missing from the layout yields null, and that listener is then skipped. The six views
     * that only need click handling are kept in locals, not fields.
     */
    public void onViewChanged(HasViews hasviews)
    {
        chart = (LineChart)hasviews.internalFindViewById(R.id.chart);
        bt_gradient_optimization = (MaterialButton)hasviews.internalFindViewById(R.id.bt_gradient_optimization);
        bt_gradient_optimization_auto = (MaterialButton)hasviews.internalFindViewById(R.id.bt_gradient_optimization_auto);
        mDrawerLayout = (DrawerLayout)hasviews.internalFindViewById(R.id.drawer_layout);
        mDrawerList = (RecyclerView)hasviews.internalFindViewById(R.id.right_drawer);
        bt_changeStyle = (MaterialButton)hasviews.internalFindViewById(R.id.bt_changshoujistyle);
        btn_restore = (MaterialButton)hasviews.internalFindViewById(R.id.btn_restore);
        bt_chang_xaxis = (ImageButton)hasviews.internalFindViewById(R.id.bt_chang_xaxis);
        bt_pause = (ImageButton)hasviews.internalFindViewById(R.id.bt_pause);
        wavechart = (LineChart)hasviews.internalFindViewById(R.id.wavechart);
        View view = hasviews.internalFindViewById(R.id.bt2_alarm);
        View view1 = hasviews.internalFindViewById(R.id.bt_stop);
        View view2 = hasviews.internalFindViewById(R.id.bt_restart);
        View view3 = hasviews.internalFindViewById(R.id.bt_chang_absorbance);
        View view4 = hasviews.internalFindViewById(R.id.bt_updateDataAboutChart);
        View view5 = hasviews.internalFindViewById(R.id.btn_fullwall);
        if(bt_gradient_optimization_auto != null)
            bt_gradient_optimization_auto.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view6)
                {
                    // The clicked view is the button itself, so the cast to MaterialButton holds.
                    optimizationAuto((MaterialButton)view6);
                }

            }
);
        if(bt_gradient_optimization != null)
            bt_gradient_optimization.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view6)
                {
                    optimization((MaterialButton)view6);
                }

            }
);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view6)
                {
                    bt2_alarm();
                }

            }
);
        if(view1 != null)
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view6)
                {
                    stop();
                }

            }
);
        if(bt_pause != null)
            bt_pause.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view6)
                {
                    // cBtnState receives the clicked pause button.
                    cBtnState(view6);
                }

            }
);
        if(view2 != null)
            view2.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view6)
                {
                    restart();
                }

            }
);
        if(view3 != null)
            view3.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view6)
                {
                    absorbance(view6);
                }

            }
);
        if(bt_changeStyle != null)
            bt_changeStyle.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view6)
                {
                    changeShoujiStyle(view6);
                }

            }
);
        if(view4 != null)
            view4.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view6)
                {
                    updateDataAboutChart();
                }

            }
);
        if(view5 != null)
            view5.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view6)
                {
                    hideWaveBtn();
                }

            }
);
        if(bt_chang_xaxis != null)
            bt_chang_xaxis.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view6)
                {
                    changXAxis(view6);
                }

            }
);
        // Called last, so every field is already bound and every listener set. It runs again each
        // time the view is recreated.
        afterviews();
    }

    private void init_(Bundle bundle)
    {
        // Registers with whichever notifier is current, which onCreate has just made this
        // instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }


    /**
     * The builder collects arguments through FragmentBuilder and hands them to a new fragment.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RestoreSeaprtDuringFragment>
    {

        public RestoreSeaprtDuringFragment build()
        {
            // The subclass is instantiated, not the parent, because only the subclass performs the
            // view binding and click wiring.
            RestoreSeaprtDuringFragment restoreseaprtduringfragment = new RestoreSeaprtDuringFragment_();
            restoreseaprtduringfragment.setArguments(args);
            return restoreseaprtduringfragment;
        }

        public FragmentBuilder_()
        {
        }
    }

}
