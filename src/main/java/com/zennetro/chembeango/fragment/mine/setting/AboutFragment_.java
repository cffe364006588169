/*
 * Subclass that binds AboutFragment's views, attaches its two click handlers and then runs init.
 * onCreate registers this fragment with its own notifier while that notifier is temporarily
 * current; onCreateView inflates fragment_about if the superclass supplies no view; onViewCreated
 * fires the notifier, which calls onViewChanged. That method looks up the six views by id,
 * forwards clicks on webSite2Text and tv_tel to the handler methods, and calls init last.
 * onDestroyView clears every view reference.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutFragment_
  extends AboutFragment
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is restored afterwards so later fragments register with their own.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // No layout is held before onCreateView or after onDestroyView, so lookups at those times
    // return null.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Inflating with attachToRoot false leaves adding the view to the container to the fragment
    // machinery.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_about, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    toolbar = null;
    toolbar_title = null;
    versionText = null;
    webSite2Text = null;
    companyText = null;
    tv_tel = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
    versionText = ((TextView) hasViews.internalFindViewById(R.id.versionText));
    webSite2Text = ((TextView) hasViews.internalFindViewById(R.id.webSite2Text));
    companyText = ((TextView) hasViews.internalFindViewById(R.id.companyText));
    tv_tel = ((TextView) hasViews.internalFindViewById(R.id.tv_tel));
    View view_webSite2Text = hasViews.internalFindViewById(R.id.webSite2Text);
    // A click listener is attached only when the layout contains the view, so a missing id is
    // skipped rather than failing.
    if (view_webSite2Text!= (null)) {
      view_webSite2Text.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          AboutFragment_.this.webSite2TextClicked();
        }

      }
      );
    }
    View view_tv_tel = hasViews.internalFindViewById(R.id.tv_tel);
    if (view_tv_tel!= (null)) {
      view_tv_tel.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          AboutFragment_.this.tv_telClicked();
        }

      }
      );
    }
    // init comes after all fields and listeners are set because it reads the bound views.
    init();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, AboutFragment>
  {


    @Override
    public AboutFragment build() {
      // Uses the builder's argument Bundle as the fragment's arguments.
      AboutFragment_ fragment_ = new AboutFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
