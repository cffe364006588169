/*
 * Wraps FansFragment so its list, toolbar and title are bound once the layout exists, and init()
 * runs only after that. Its network work runs off the main thread, and replies are applied on it.
 * onCreate registers this object with its own notifier. onCreateView supplies
 * fragment_paginationlist_text when the parent returns no view. onViewCreated fires onViewChanged,
 * which binds the fields and calls init(). The two request methods go to BackgroundExecutor, and
 * the two reply callbacks go to UiThreadExecutor.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.widget.PaginationListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FansFragment_
  extends FansFragment
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around registration and then restored, so registration
    // reaches this fragment's own notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View >T internalFindViewById(int id) {
    return (contentView_ == null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Inflated only when the parent did not return a view.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_paginationlist_text, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulling list here is what makes the delayed load and refresh runnables in FansFragment
    // return early after the view is gone.
    contentView_ = null;
    list = null;
    toolbar = null;
    toolbar_title = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fired after super.onViewCreated so contentView_ is set before the widgets are looked up.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    list = ((PaginationListView) hasViews.internalFindViewById(R.id.list));
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
    // init() is called on every view creation, so returning from the back stack sets up the
    // adapter and requests the current pageNo again.
    init();
  }

  @Override
  public void requestSuccess(final String data, final int type) {
    // Moves the reply onto the main thread with zero delay before the parent touches the lists and
    // the adapter.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FansFragment_.super.requestSuccess(data, type);
      }

    }
    , 0);
  }

  @Override
  public void requestFailed(final String errMessage, final int type) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FansFragment_.super.requestFailed(errMessage, type);
      }

    }
    , 0);
  }

  @Override
  public void getFocusFanInfoAction(final int targetId, final int type, final int pageNo) {
    // Each call queues one worker task and returns at once, so requestSuccess always arrives later
    // through the UI-thread wrapper.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          FansFragment_.super.getFocusFanInfoAction(targetId, type, pageNo);
        } catch (Throwable e) {
          // Throwables from the request are passed to the default uncaught-exception handler
          // instead of being lost in the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void focusOnAction(final String targetId) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          FansFragment_.super.focusOnAction(targetId);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, FansFragment>
  {


    @Override
    public FansFragment build() {
      // Creates this subclass so that binding and threading apply, and attaches the builder's
      // arguments.
      FansFragment_ fragment_ = new FansFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
