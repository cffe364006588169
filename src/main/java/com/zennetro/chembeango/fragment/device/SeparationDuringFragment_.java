/*
 * Binds a separation-run screen fragment to its layout and routes clicks to the superclass's
 * handlers. During onCreate it registers itself with its own view-change notifier. onCreateView
 * keeps the root view, and onViewCreated fires that notifier, which runs onViewChanged.
 * onViewChanged looks up two line charts, a drawer, a list and several buttons by id, assigns them
 * to superclass fields, attaches click listeners and then calls afterViews. onDestroyView drops
 * the root and every bound field, and a builder creates instances with an argument bundle.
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

public final class SeparationDuringFragment_
  extends SeparationDuringFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Root view kept from onCreateView until onDestroyView; while it is null, every id lookup
   * through internalFindViewById returns null.
   */
  private View contentView_;
  /**
   * Owned by this instance; it holds listeners registered during onCreate and runs them when the
   * view is created.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps the shared current notifier so init_ registers this fragment on its own notifier, then
    // restores the previous one so later registrations elsewhere are not redirected here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked: the caller picks T, so a mismatched view type fails with
    // ClassCastException where the result is assigned.
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass gets the first chance to supply a view; the fragment_separation_during layout
    // is inflated only when it returns null, with attachToRoot false because the fragment host
    // attaches it.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_separation_during, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the destroyed hierarchy; the fields below are set again on the next onViewChanged.
    contentView_ = null;
    this.chart = null;
    this.wavechart = null;
    this.mDrawerLayout = null;
    this.mDrawerList = null;
    this.bt_changeStyle = null;
    this.bt_gradient_optimization_auto = null;
    this.bt_gradient_optimization = null;
    this.bt_pause = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Must follow super.onViewCreated; it triggers onViewChanged, which reads views through
    // contentView_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Returns a fresh builder; each call starts with its own argument bundle.
   */
  public static SeparationDuringFragment_ .FragmentBuilder_ builder() {
    return new SeparationDuringFragment_ .FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup yields null when the layout has no view with that id; that field then stays null
    // and the null checks below skip its listener.
    chart = ((LineChart) hasViews.internalFindViewById(R.id.chart));
    wavechart = ((LineChart) hasViews.internalFindViewById(R.id.wavechart));
    mDrawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout));
    mDrawerList = ((RecyclerView) hasViews.internalFindViewById(R.id.right_drawer));
    bt_changeStyle = ((MaterialButton) hasViews.internalFindViewById(R.id.bt_changshoujistyle));
    bt_gradient_optimization_auto = ((MaterialButton) hasViews.internalFindViewById(R.id.bt_gradient_optimization_auto));
    bt_gradient_optimization = ((MaterialButton) hasViews.internalFindViewById(R.id.bt_gradient_optimization));
    bt_pause = ((ImageButton) hasViews.internalFindViewById(R.id.bt_pause));
    // These views only receive a click listener and are not kept in fields.
    View alarmView = hasViews.internalFindViewById(R.id.bt2_alarm);
    View stopView = hasViews.internalFindViewById(R.id.bt_stop);
    View fullWallView = hasViews.internalFindViewById(R.id.btn_fullwall);
    View xAxisView = hasViews.internalFindViewById(R.id.bt_chang_xaxis);
    View restoreView = hasViews.internalFindViewById(R.id.btn_restore);
    View restartView = hasViews.internalFindViewById(R.id.bt_restart);
    View absorbanceView = hasViews.internalFindViewById(R.id.bt_chang_absorbance);
    View updateChartView = hasViews.internalFindViewById(R.id.bt_updateDataAboutChart);
    if (bt_gradient_optimization_auto!= null) {
      bt_gradient_optimization_auto.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          // The cast holds because this listener is attached only to
          // bt_gradient_optimization_auto, a MaterialButton.
          SeparationDuringFragment_.this.optimizationAuto(((MaterialButton) view));
        }

      }
      );
    }
    if (bt_gradient_optimization!= null) {
      bt_gradient_optimization.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SeparationDuringFragment_.this.optimization(((MaterialButton) view));
        }

      }
      );
    }
    if (alarmView!= null) {
      alarmView.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          // Calls the superclass's bt2_alarm, which takes no view argument.
          SeparationDuringFragment_.this.bt2_alarm();
        }

      }
      );
    }
    if (stopView != null) {
      stopView.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SeparationDuringFragment_.this.stop();
        }

      }
      );
    }
    if (fullWallView != null) {
      fullWallView.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SeparationDuringFragment_.this.hideWaveBtn(view);
        }

      }
      );
    }
    if (xAxisView != null) {
      xAxisView.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SeparationDuringFragment_.this.changXAxis(view);
        }

      }
      );
    }
    if (bt_pause!= null) {
      bt_pause.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          // The pause button passes itself to cBtnState.
          SeparationDuringFragment_.this.cBtnState(view);
        }

      }
      );
    }
    if (restoreView != null) {
      restoreView.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SeparationDuringFragment_.this.restore(view);
        }

      }
      );
    }
    if (restartView != null) {
      restartView.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SeparationDuringFragment_.this.restart();
        }

      }
      );
    }
    if (absorbanceView != null) {
      absorbanceView.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SeparationDuringFragment_.this.absorbance(view);
        }

      }
      );
    }
    if (bt_changeStyle!= null) {
      bt_changeStyle.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          // Bound to the id bt_changshoujistyle, which differs from the field name bt_changeStyle.
          SeparationDuringFragment_.this.changeShoujiStyle(view);
        }

      }
      );
    }
    if (updateChartView != null) {
      updateChartView.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SeparationDuringFragment_.this.updateDataAboutChart();
        }

      }
      );
    }
    // Runs last, after every field is assigned and every listener attached, so afterViews can use
    // any view that exists in the layout.
    afterViews();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<SeparationDuringFragment_ .FragmentBuilder_, SeparationDuringFragment>
  {


    @Override
    public SeparationDuringFragment build() {
      // Builds this subclass rather than the declared return type, so onCreate and onViewChanged
      // run their binding; the builder's args become the fragment's arguments.
      SeparationDuringFragment_ fragment_ = new SeparationDuringFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
