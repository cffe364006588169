/*
 * Subclass of UpdateT4GradientFragment that finds its chart and buttons and attaches click
 * handlers once the view exists. In onCreate it briefly makes its own OnViewChangedNotifier the
 * current one, so init_ registers this fragment on it. onCreateView keeps the parent's view or
 * inflates fragment_device_about_chart. onViewCreated then notifies, which runs onViewChanged: it
 * fills mChart and the three button fields, sends clicks to the parent's chart methods, and
 * finally calls setCharts. onDestroyView clears those fields, and FragmentBuilder_ creates this
 * subclass with the builder's arguments.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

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

public final class UpdateT4GradientFragment_
    extends UpdateT4GradientFragment
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes onViewChangedNotifier_ the current notifier so that the registration
    // in init_ lands on it. The previous notifier is restored after super.onCreate, so listeners
    // registered later go back to it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // This is null before onCreateView and after onDestroyView, so every lookup in onViewChanged
    // yields null then. The cast to T is unchecked, so a wrong type only fails with
    // ClassCastException where the caller assigns the result.
    return (contentView_ == null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view supplied by the parent class wins. Otherwise the layout is inflated with attachToRoot
    // false, because the fragment manager adds the returned view to the container itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_device_about_chart, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the view and the bound fields stops the destroyed view hierarchy from being held
    // until the next onCreateView, when onViewChanged fills the fields again.
    contentView_ = null;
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
    // notifyViewChanged calls onViewChanged on this fragment, so binding happens only once
    // contentView_ is set.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static UpdateT4GradientFragment_.FragmentBuilder_ builder() {
    return new UpdateT4GradientFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any lookup can return null if the id is missing from the layout. The button listeners below
    // are attached only after a null check.
    mChart = ((LineChart) hasViews.internalFindViewById(R.id.chart));
    bt_add = ((Button) hasViews.internalFindViewById(R.id.bt_add));
    bt_cv = ((MaterialButton) hasViews.internalFindViewById(R.id.bt_cv));
    bt_time = ((MaterialButton) hasViews.internalFindViewById(R.id.bt_time));
    // These three buttons only need click handlers, so they are kept in locals rather than fields.
    View view_bt_style = hasViews.internalFindViewById(R.id.bt_style);
    View view_bt_clear = hasViews.internalFindViewById(R.id.bt_clear);
    View view_bt_remove = hasViews.internalFindViewById(R.id.bt_remove);
    if (view_bt_style!= null) {
      view_bt_style.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          UpdateT4GradientFragment_.this.changeStyle();
        }
      }
      );
    }
    if (bt_add!= null) {
      bt_add.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          UpdateT4GradientFragment_.this.addPoint();
        }
      }
      );
    }
    if (view_bt_clear!= null) {
      view_bt_clear.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          UpdateT4GradientFragment_.this.clearPoint();
        }
      }
      );
    }
    if (view_bt_remove!= null) {
      view_bt_remove.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          UpdateT4GradientFragment_.this.removePoint();
        }
      }
      );
    }
    if (bt_time!= null) {
      bt_time.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          UpdateT4GradientFragment_.this.change2Time();
        }
      }
      );
    }
    if (bt_cv!= null) {
      bt_cv.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          UpdateT4GradientFragment_.this.change2CV();
        }
      }
      );
    }
    // setCharts runs last, after every field has been assigned and every click handler set.
    setCharts();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<UpdateT4GradientFragment_.FragmentBuilder_, UpdateT4GradientFragment> {

    @Override
    public UpdateT4GradientFragment build() {
      // The subclass is created so that the wiring above runs. The arguments gathered by the
      // builder become the fragment's arguments.
      UpdateT4GradientFragment_ fragment_ = new UpdateT4GradientFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
