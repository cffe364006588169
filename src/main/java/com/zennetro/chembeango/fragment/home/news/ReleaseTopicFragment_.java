/*
 * Generated subclass that wires ReleaseTopicFragment into the annotation framework's view
 * lifecycle. onCreate registers the fragment with a notifier, and onCreateView inflates the layout
 * when the parent supplies none. onViewCreated then fires the notifier, whose onViewChanged
 * callback runs init.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReleaseTopicFragment_
  extends ReleaseTopicFragment
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around init_, so the registration lands on this instance's
    // notifier, and the previous one is then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null once onDestroyView has cleared the view.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_releasetopic, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ReleaseTopicFragment_.FragmentBuilder_ builder() {
    return new ReleaseTopicFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // This is how init runs after each view creation.
    init();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<ReleaseTopicFragment_.FragmentBuilder_, ReleaseTopicFragment>
  {


    /**
     * Creates the subclass, so the lifecycle hooks apply, and copies the builder's argument bundle
     * onto it.
     */
    @Override
    public ReleaseTopicFragment build() {
      ReleaseTopicFragment_ fragment_ = new ReleaseTopicFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }
}
