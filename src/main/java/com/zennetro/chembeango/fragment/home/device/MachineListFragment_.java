/*
 * Extends MachineListFragment so the list screen gets its layout, its bound views and a builder.
 * If the parent returns no view, it inflates fragment_list_text, then binds the toolbar, the title
 * and the list view by id and calls init() once the view exists. onCreate installs this fragment's
 * notifier so that init_ registers the fragment as its listener. onViewCreated fires the notifier,
 * which runs onViewChanged, and each lookup searches the stored content view. onDestroyView clears
 * these references.
 */
package com.zennetro.chembeango.fragment.home.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("all")
public final class MachineListFragment_
  extends MachineListFragment
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is saved and put back after super.onCreate, so only the registration
    // made in init_ goes to this fragment's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Lookups made without a content view, before creation or after destruction, return null.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated only if the parent returns no view.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_list_text, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    this.toolbar = null;
    this.toolbar_title = null;
    // With the view references cleared, the old hierarchy can be released; they are bound again on
    // the next view creation.
    this.listView = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static MachineListFragment_.FragmentBuilder_ builder() {
    return new MachineListFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = hasViews.internalFindViewById(R.id.toolbar);
    toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
    listView = hasViews.internalFindViewById(R.id.listView);
    // init() runs after all three views are assigned, which is what it relies on for the toolbar
    // and list setup.
    init();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<MachineListFragment_.FragmentBuilder_, MachineListFragment>
  {


    @Override
    public MachineListFragment build() {
      MachineListFragment_ fragment_ = new MachineListFragment_();
      // The new instance receives the arguments collected by the builder.
      fragment_.setArguments(args);
      return fragment_;
    }
  }

}
