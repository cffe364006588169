/*
 * Subclass that binds the views of WithdrawStrategyFragment and then runs its init. onCreate
 * registers this fragment with its own notifier; onCreateView inflates fragment_webview when the
 * superclass returns no view. onViewCreated fires the notifier, which calls onViewChanged to look
 * up toolbar, toolbar_title and webView by id and then call init. onDestroyView drops the view
 * references so the destroyed layout is not kept.
 */
package com.zennetro.chembeango.fragment.mine.pointsInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WithdrawStrategyFragment_
  extends WithdrawStrategyFragment
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping the static notifier around init_ makes registerOnViewChangedListener attach this
    // fragment to its own notifier rather than whichever one was current.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView or after onDestroyView, when no layout is held.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_webview, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    toolbar = null;
    toolbar_title = null;
    webView = null;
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
    webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
    // init runs only after all three fields are set, since it uses them at once.
    init();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, WithdrawStrategyFragment>
  {


    /**
     * Builds the bound subclass with the builder's accumulated arguments.
     */
    @Override
    public WithdrawStrategyFragment build() {
      WithdrawStrategyFragment_ fragment_ = new WithdrawStrategyFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
