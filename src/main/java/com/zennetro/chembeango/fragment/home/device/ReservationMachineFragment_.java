/*
 * Subclass of ReservationMachineFragment that supplies its content view and binds its view fields
 * and button click. onCreate registers this object as the view-change listener on a notifier that
 * is installed only for that call. onCreateView keeps the root view, and onViewCreated then
 * triggers onViewChanged, which looks each field up from that root, attaches the reservation click
 * and calls init(). onDestroyView drops every reference again, and FragmentBuilder_ creates
 * instances that carry an arguments bundle.
 */
package com.zennetro.chembeango.fragment.home.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReservationMachineFragment_ extends ReservationMachineFragment
    implements HasViews, OnViewChangedListener {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped in only around init_, so the registration made in init_ lands
    // on this instance's notifier; the previous one is then restored so other objects are
    // unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so lookups made then yield null
    // fields.
    return (contentView_==null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // A null from the parent means it inflated nothing, so the fragment_reservation layout is
    // inflated here without attaching it to container.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_reservation, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the root and every bound view lets the destroyed view hierarchy be released while
    // the fragment instance itself lives on.
    contentView_ = null;
    toolbar = null;
    toolbar_title = null;
    tv_noBooking = null;
    listView = null;
    bt_reservation = null;
    ll_noBooking = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ReservationMachineFragment_.FragmentBuilder_ builder() {
    return new ReservationMachineFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
    tv_noBooking = ((TextView) hasViews.internalFindViewById(R.id.tv_noBooking));
    listView = ((SwipeMenuListView) hasViews.internalFindViewById(R.id.listView));
    bt_reservation = ((Button) hasViews.internalFindViewById(R.id.bt_reservation));
    ll_noBooking = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_noBooking));
    // Without the button no click handler is set, but init() still runs.
    if (bt_reservation != null) {
      bt_reservation.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ReservationMachineFragment_.this.bt_reservationClicked();
        }
      });
    }
    // init() runs only after all six fields are assigned, so it can use them.
    init();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<ReservationMachineFragment_.FragmentBuilder_, ReservationMachineFragment> {

    @Override
    public ReservationMachineFragment build() {
      ReservationMachineFragment_ fragment_ = new ReservationMachineFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
