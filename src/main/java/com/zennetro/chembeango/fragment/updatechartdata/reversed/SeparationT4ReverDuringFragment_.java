/*
 * Builds on SeparationT4ReverDuringFragment to supply its view, bind its view fields and route
 * button clicks to its handler methods. onCreate registers this fragment with its own
 * OnViewChangedNotifier. onCreateView stores the root view in contentView_. onViewCreated then
 * fires onViewChanged, which looks up every view by id inside that root, attaches click listeners
 * and finally calls afterViews. onDestroyView clears the root and all bound fields, so the next
 * view creation repeats the whole binding.
 */
package com.zennetro.chembeango.fragment.updatechartdata.reversed;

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

public final class SeparationT4ReverDuringFragment_ extends SeparationT4ReverDuringFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view that internalFindViewById searches; after onDestroyView it is null, so any lookup
     * then returns null.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance; onCreate makes it the current notifier while init_ runs, so
     * this fragment's registration lands here and not on another instance's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SeparationT4ReverDuringFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onCreate(Bundle bundle)
    {
        // Saves the previous current notifier and restores it after super.onCreate, so the global
        // notifier is unchanged once onCreate returns; init_ must run between the two swaps.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A non-null view from the superclass is used as is; fragment_separation_during is
        // inflated only when the superclass returns null, with attachToRoot false so the fragment
        // manager can add it to the container.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
        {
            contentView_ = layoutinflater.inflate(R.layout.fragment_separation_during, viewgroup, false);
        }
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the root and every bound field so no views are held between onDestroyView and the
        // next onCreateView; onViewChanged binds them again.
        contentView_ = null;
        chart = null;
        wavechart = null;
        mDrawerLayout = null;
        mDrawerList = null;
        bt_changeStyle = null;
        bt_gradient_optimization = null;
        bt_pause = null;
    }

    public void onViewChanged(HasViews hasviews)
    {
        // Each lookup goes through internalFindViewById, so a field becomes null when its id is
        // absent from the layout, and the null checks below then skip wiring that view.
        chart = (LineChart)hasviews.internalFindViewById(R.id.chart);
        wavechart = (LineChart)hasviews.internalFindViewById(R.id.wavechart);
        mDrawerLayout = (DrawerLayout)hasviews.internalFindViewById(R.id.drawer_layout);
        mDrawerList = (RecyclerView)hasviews.internalFindViewById(R.id.right_drawer);
        bt_changeStyle = (MaterialButton)hasviews.internalFindViewById(R.id.bt_changshoujistyle);
        bt_gradient_optimization = (MaterialButton)hasviews.internalFindViewById(R.id.bt_gradient_optimization);
        bt_pause = (ImageButton)hasviews.internalFindViewById(R.id.bt_pause);
        // These views are kept only as locals captured by their listeners and get no field.
        final View view_bt_gradient_optimization_auto = hasviews.internalFindViewById(R.id.bt_gradient_optimization_auto);
        final View view_bt2_alarm = hasviews.internalFindViewById(R.id.bt2_alarm);
        final View view_bt_stop = hasviews.internalFindViewById(R.id.bt_stop);
        final View viewbtn_fullwall = hasviews.internalFindViewById(R.id.btn_fullwall);
        final View viewbt_chang_xaxis = hasviews.internalFindViewById(R.id.bt_chang_xaxis);
        final View viewbtn_restore = hasviews.internalFindViewById(R.id.btn_restore);
        final View viewbt_restart = hasviews.internalFindViewById(R.id.bt_restart);
        final View viewbt_chang_absorbance = hasviews.internalFindViewById(R.id.bt_chang_absorbance);
        final View viewbt_updateDataAboutChart = hasviews.internalFindViewById(R.id.bt_updateDataAboutChart);
        if (view_bt_gradient_optimization_auto != null)
        {
            view_bt_gradient_optimization_auto.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    // The cast assumes the clicked view is a MaterialButton; any other widget
                    // under this id would throw ClassCastException on click.
                    optimizationAuto((MaterialButton)view);
                }

            });
        }
        if (bt_gradient_optimization != null)
        {
            bt_gradient_optimization.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    optimization((MaterialButton)view);
                }

            });
        }
        if (view_bt2_alarm != null)
        {
            view_bt2_alarm.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    bt2_alarm();
                }

            });
        }
        if (view_bt_stop != null)
        {
            view_bt_stop.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    stop();
                }

            });
        }
        if (viewbtn_fullwall != null)
        {
            viewbtn_fullwall.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    hideWaveBtn((MaterialButton)view);
                }

            });
        }
        if (viewbt_chang_xaxis != null)
        {
            viewbt_chang_xaxis.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    changXAxis(view);
                }

            });
        }
        if (bt_pause != null)
        {
            bt_pause.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    cBtnState(view);
                }

            });
        }
        if (viewbtn_restore != null)
        {
            viewbtn_restore.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    restore(view);
                }

            });
        }
        if (viewbt_restart != null)
        {
            viewbt_restart.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    restart();
                }

            });
        }
        if (viewbt_chang_absorbance != null)
        {
            viewbt_chang_absorbance.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    absorbance(view);
                }

            });
        }
        if (bt_changeStyle != null)
        {
            bt_changeStyle.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    changeShoujiStyle(view);
                }

            });
        }
        if (viewbt_updateDataAboutChart != null)
        {
            viewbt_updateDataAboutChart.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    updateDataAboutChart();
                }

            });
        }
        // afterViews runs after every field is bound and every listener is set, so it can use
        // them, though any may be null if its id was not found.
        afterViews();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Calls onViewChanged through the registration made in init_; it must follow
        // super.onViewCreated and the storing of contentView_ in onCreateView, or every lookup
        // would return null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        if (contentView_ == null)
        {
            return null;
        } else
        {
            return contentView_.findViewById(i);
        }
    }

    private void init_(Bundle bundle)
    {
        // Registers with the current notifier, which onCreate has set to onViewChangedNotifier_ at
        // this point.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SeparationT4ReverDuringFragment>
    {

        public SeparationT4ReverDuringFragment build()
        {
            // Always creates the subclass, so the binding above takes place; args holds whatever
            // was put into the builder.
            SeparationT4ReverDuringFragment separationt4reverduringfragment = new SeparationT4ReverDuringFragment_();
            separationt4reverduringfragment.setArguments(args);
            return separationt4reverduringfragment;
        }

    }

}
