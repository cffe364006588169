/*
 * Subclass of WhiteT4Fragment that calls registerEventBus once each view hierarchy exists. In
 * onCreate it briefly makes its own notifier the current one so init_ registers this fragment on
 * it. onCreateView inflates fragment_white when the parent returns no view, and onViewCreated then
 * notifies, which runs onViewChanged. That registers the fragment once per view, matching the
 * unregister in the parent's onDestroyView.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WhiteT4Fragment_
    extends WhiteT4Fragment
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is restored after super.onCreate, so only this fragment's registration
    // lands on onViewChangedNotifier_.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null when no view exists; the cast to T is unchecked.
    return (contentView_ == null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_white, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the view reference here means internalFindViewById returns null until the next
    // onCreateView.
    contentView_ = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Because this runs for every new view, registerEventBus runs again after each onDestroyView
    // has unregistered.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static WhiteT4Fragment_.FragmentBuilder_ builder() {
    return new WhiteT4Fragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // No view fields are bound. This only forwards to registerEventBus().
    registerEventBus();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<WhiteT4Fragment_.FragmentBuilder_, WhiteT4Fragment> {

    @Override
    public WhiteT4Fragment build() {
      // The arguments gathered by the builder become the fragment's arguments.
      WhiteT4Fragment_ fragment_ = new WhiteT4Fragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
