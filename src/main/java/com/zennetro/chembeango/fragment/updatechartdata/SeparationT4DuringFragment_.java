/*
 * Extends SeparationT4DuringFragment: it supplies its root view, looks up the chart, drawer and
 * buttons by id, and routes their clicks to the parent's handler methods. During onCreate, init_
 * registers the fragment with its own OnViewChangedNotifier. onCreateView keeps the root view, and
 * onViewCreated then fires the notifier. That notifier calls onViewChanged, which resolves views
 * through internalFindViewById against that root, attaches the listeners and finally calls
 * afterViews. onDestroyView drops every view reference. Instances come from builder(), whose
 * FragmentBuilder_ passes the accumulated arguments to the new fragment.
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

public final class SeparationT4DuringFragment_
    extends SeparationT4DuringFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView and the only place internalFindViewById searches; it is null
     * before onCreateView and after onDestroyView, so lookups in those windows return null.
     */
    private View contentView_;
    /**
     * Per-instance notifier that collects the listener registered in init_ and later drives
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current means registerOnViewChangedListener in init_ adds this
        // fragment to it. Restoring the previous one at the end keeps later registrations
        // elsewhere from landing on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; the layout is inflated only when the parent returns
        // null, with attachToRoot false because the fragment's container attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_separation_during, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Fields are cleared after super.onDestroyView so the parent can still use them there.
        // Clearing them stops a fragment that outlives its view from holding the destroyed view
        // tree.
        super.onDestroyView();
        contentView_ = null;
        chart = null;
        mDrawerLayout = null;
        mDrawerList = null;
        bt_changeStyle = null;
        bt_gradient_optimization = null;
        bt_gradient_optimization_auto = null;
        bt_pause = null;
    }

    private void init_(Bundle savedInstanceState) {
        // This registers against whichever notifier is current, which is the one installed just
        // before init_ runs in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view fields and click listeners are set only here, after super.onViewCreated has
        // returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SeparationT4DuringFragment_ .FragmentBuilder_ builder() {
        return new SeparationT4DuringFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null for that field; a view of a different type would fail the cast
        // with ClassCastException.
        chart = ((LineChart) hasViews.internalFindViewById(R.id.chart));
        mDrawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout));
        mDrawerList = ((RecyclerView) hasViews.internalFindViewById(R.id.right_drawer));
        bt_changeStyle = ((MaterialButton) hasViews.internalFindViewById(R.id.bt_changshoujistyle));
        bt_gradient_optimization = ((MaterialButton) hasViews.internalFindViewById(R.id.bt_gradient_optimization));
        bt_gradient_optimization_auto = ((MaterialButton) hasViews.internalFindViewById(R.id.bt_gradient_optimization_auto));
        bt_pause = ((ImageButton) hasViews.internalFindViewById(R.id.bt_pause));
        // These views are needed only to attach click listeners, so they are kept as locals rather
        // than fields.
        View view = hasViews.internalFindViewById(R.id.bt2_alarm);
        View view3 = hasViews.internalFindViewById(R.id.bt_stop);
        View view5 = hasViews.internalFindViewById(R.id.btn_fullwall);
        View view6 = hasViews.internalFindViewById(R.id.bt_chang_xaxis);
        View view7 = hasViews.internalFindViewById(R.id.btn_restore);
        View view8 = hasViews.internalFindViewById(R.id.bt_restart);
        View view9 = hasViews.internalFindViewById(R.id.bt_chang_absorbance);
        View view10 = hasViews.internalFindViewById(R.id.bt_updateDataAboutChart);
        // Each null check skips wiring when the layout lacks that id, instead of throwing.
        if (view!= null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bt2_alarm();
                }

            }
            );
        }
        if (view3 != null) {
            view3 .setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    stop();
                }

            }
            );
        }
        if (view5 != null) {
            view5 .setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    hideWaveBtn(view);
                }

            }
            );
        }
        if (view6 != null) {
            view6 .setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    changXAxis(view);
                }

            }
            );
        }
        if (bt_gradient_optimization_auto != null) {
            bt_gradient_optimization_auto.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The cast holds because this listener is set only on
                    // bt_gradient_optimization_auto, declared as a MaterialButton.
                    optimizationAuto(((MaterialButton) view));
                }

            }
            );
        }
        if (bt_gradient_optimization != null) {
            bt_gradient_optimization.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    optimization(((MaterialButton) view));
                }

            }
            );
        }
        if (bt_pause != null) {
            bt_pause.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    cBtnState(view);
                }

            }
            );
        }
        if (view7 != null) {
            view7 .setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    restore(view);
                }

            }
            );
        }
        if (view8 != null) {
            view8 .setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    restart();
                }

            }
            );
        }
        if (view9 != null) {
            view9 .setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    absorbance(view);
                }

            }
            );
        }
        if (bt_changeStyle != null) {
            bt_changeStyle.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    changeShoujiStyle(view);
                }

            }
            );
        }
        if (view10 != null) {
            view10 .setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    updateDataAboutChart();
                }

            }
            );
        }
        // afterViews is called last, so it can rely on all fields and listeners above already
        // being in place.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SeparationT4DuringFragment_ .FragmentBuilder_, SeparationT4DuringFragment>
    {


        @Override
        public SeparationT4DuringFragment build() {
            // build returns this subclass so the view binding above takes effect, and hands it the
            // builder's args.
            SeparationT4DuringFragment_ fragment_ = new SeparationT4DuringFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
