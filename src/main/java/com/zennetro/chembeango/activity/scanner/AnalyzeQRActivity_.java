/*
 * Extends AnalyzeQRActivity to bind its views and to offer intent builders that launch it.
 * onCreate installs this instance's OnViewChangedNotifier while the listener registers and the
 * superclass runs, restores the previous notifier, then sets the fragment_webview layout. Each
 * setContentView overload notifies listeners, and onViewChanged then looks up the toolbar, title
 * and WebView fields and calls init(), so init() runs only after the layout is set and the fields
 * are assigned. The static intent methods return an IntentBuilder_ bound to a Context or to either
 * kind of Fragment.
 */
package com.zennetro.chembeango.activity.scanner;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnalyzeQRActivity_
  extends AnalyzeQRActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // This instance's notifier is swapped in first so the registration in init_ attaches to it
    // rather than to whichever notifier was current; restoring the old one afterwards leaves the
    // shared static slot as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after the notifier is restored, and onViewChanged still fires because the
    // overridden setContentView notifies this instance's own notifier.
    setContentView(R.layout.fragment_webview);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // onViewChanged calls this to resolve views against this activity's content.
    return findViewById(id);
  }
  
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }
  
  public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment)
  {
    return new IntentBuilder_(supportFragment);
  }
  
  public static IntentBuilder_ intent(Fragment fragment)
  {
    return new IntentBuilder_(fragment);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.toolbar = ((Toolbar)hasViews.internalFindViewById(R.id.toolbar));
    this.toolbar_title = ((TextView)hasViews.internalFindViewById(R.id.toolbar_title));
    this.webView = ((WebView)hasViews.internalFindViewById(R.id.webView));
    // init() runs only after all three fields are assigned, so it can use them.
    init();
  }
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;
    
    public IntentBuilder_(Context context)
    {
      super(context, AnalyzeQRActivity_.class);
    }
    
    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), AnalyzeQRActivity_.class);
      this.fragment_ = fragment;
    }
    
    public IntentBuilder_(androidx.fragment.app.Fragment fragment)
    {
      super(fragment.getActivity(), AnalyzeQRActivity_.class);
      this.fragmentSupport_ = fragment;
    }
    
    /**
     * Picks where to launch from in a fixed order: a support Fragment, then a framework Fragment,
     * then an Activity context. Any other Context can only start the activity without a result, so
     * requestCode has no effect there, and the support Fragment branch does not pass lastOptions.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      if (this.fragmentSupport_ != null) {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment_ != null) {
        this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
      } else if ((this.context instanceof Activity))
      {
        Activity activity = (Activity)this.context;
        ActivityCompat.startActivityForResult(activity, this.intent, requestCode, this.lastOptions);
      }
      else
      {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      return new PostActivityStarter(this.context);
    }
  }
}
