/*
 * Extends CaptureActivity to bind the viewfinder, to move some callbacks onto the right thread and
 * to offer intent builders that launch it. onCreate registers this instance as listener on its own
 * notifier, runs the superclass, restores the previous notifier and sets the activity_captureqr
 * layout. The setContentView overloads then trigger onViewChanged, which assigns viewfinder_view
 * and calls setText(). requestSuccess and requestFailed re-post the superclass handling onto the
 * UI thread, and getGroupInfoAction runs the superclass work on a background executor.
 */
package com.zennetro.chembeango.activity.scanner;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.google.zxing.view.ViewfinderView;
import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptureActivity_
  extends CaptureActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The static notifier is swapped only around registration and the superclass onCreate, so the
    // listener added in init_ lands on this instance's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_captureqr);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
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
    // The field is assigned before setText() runs, so setText can use the viewfinder.
    this.viewfinder_view = ((ViewfinderView)hasViews.internalFindViewById(R.id.viewfinder_view));
    setText();
  }
  
  @Override
  public void requestSuccess(final String data, final int type)
  {
    // Posting with zero delay and an empty id runs the superclass handler on the main thread,
    // whatever thread delivered the result; data and type are final so the Runnable can capture
    // them.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        CaptureActivity_.super.requestSuccess(data, type);
      }
    }, 0L);
  }
  
  @Override
  public void requestFailed(final String errMessage, final int type)
  {
    // Failures get the same UI-thread hand-off, so the superclass handler can update views.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        CaptureActivity_.super.requestFailed(errMessage, type);
      }
    }, 0L);
  }
  
  @Override
  public void getGroupInfoAction(final String groupId)
  {
    // The superclass work runs on a background thread, and the caller returns without waiting for
    // it.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          CaptureActivity_.super.getGroupInfoAction(groupId);
        }
        catch (Throwable localThrowable)
        {
          // Any Throwable, checked or not, goes to the process-wide default uncaught exception
          // handler along with the background thread it occurred on.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;
    
    public IntentBuilder_(Context context)
    {
      super(context, CaptureActivity_.class);
    }
    
    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), CaptureActivity_.class);
      this.fragment_ = fragment;
    }
    
    public IntentBuilder_(androidx.fragment.app.Fragment fragment)
    {
      // fragment.getActivity() supplies the Context, and the fragment is kept so that
      // startForResult launches through it and the result is delivered to that fragment.
      super(fragment.getActivity(), CaptureActivity_.class);
      this.fragmentSupport_ = fragment;
    }
    
    /**
     * Launches from the support Fragment if one is set, else from the framework Fragment, else
     * from the Context as an Activity. A non-Activity Context falls back to startActivity, where
     * requestCode has no effect.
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
