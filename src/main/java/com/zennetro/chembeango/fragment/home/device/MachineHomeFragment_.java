/*
 * Extends MachineHomeFragment so the screen gets its layout, its bound views and a builder. If the
 * parent returns no view, it inflates fragment_machinehome, then looks up the toolbar, title, text
 * and image views by id and calls init() once they exist. onCreate briefly installs this
 * fragment's own notifier so that init_ registers the fragment as its view-change listener.
 * onViewCreated then fires that notifier, which runs onViewChanged, and each lookup searches the
 * stored content view. onDestroyView clears the content view and every bound view field, and
 * builder() creates instances that carry their arguments.
 */
package com.zennetro.chembeango.fragment.home.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("all")
@Deprecated
public final class MachineHomeFragment_
  extends MachineHomeFragment
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier installs this fragment's notifier and returns the one it displaced, so the
    // registration in init_ lands on onViewChangedNotifier_; the displaced notifier is put back
    // once super.onCreate has run.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView and after onDestroyView there is no content view, so every lookup yields
    // null instead of searching.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the parent takes precedence; the layout is inflated only when the parent returns
    // null, with attachToRoot false because the returned view is attached by the fragment system.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_machinehome, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping these references lets the destroyed view hierarchy be released; the next
    // onCreateView and onViewCreated bind fresh ones.
    contentView_ = null;
    this.toolbar = null;
    this.toolbar_title = null;
    this.tv_reservation = null;
    this.tv_report = null;
    this.tv_systemLog = null;
    this.tv_setting = null;
    this.iv_connectStatus = null;
    this.iv_reservation = null;
    this.iv_report = null;
    this.iv_systemLog = null;
    this.iv_setting = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This runs after super.onViewCreated, by which point contentView_ is set, and it leads to
    // onViewChanged below.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static MachineHomeFragment_.FragmentBuilder_ builder() {
    return new MachineHomeFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = hasViews.internalFindViewById(R.id.toolbar);
    toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
    tv_reservation = hasViews.internalFindViewById(R.id.tv_reservation);
    tv_report = hasViews.internalFindViewById(R.id.tv_report);
    tv_systemLog = hasViews.internalFindViewById(R.id.tv_systemLog);
    tv_setting = hasViews.internalFindViewById(R.id.tv_setting);
    iv_connectStatus = hasViews.internalFindViewById(R.id.iv_connectStatus);
    iv_reservation = hasViews.internalFindViewById(R.id.iv_reservation);
    iv_report = hasViews.internalFindViewById(R.id.iv_report);
    iv_systemLog = hasViews.internalFindViewById(R.id.iv_systemLog);
    iv_setting = hasViews.internalFindViewById(R.id.iv_setting);
    // init() is called only after every field above has been assigned, so it may use any of them.
    init();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<MachineHomeFragment_.FragmentBuilder_, MachineHomeFragment>
  {


    @Override
    public MachineHomeFragment build() {
      MachineHomeFragment_ fragment_ = new MachineHomeFragment_();
      // args holds whatever was collected through the inherited builder methods before build().
      fragment_.setArguments(args);
      return fragment_;
    }
  }

}
