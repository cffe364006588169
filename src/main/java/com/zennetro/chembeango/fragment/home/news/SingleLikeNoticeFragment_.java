/*
 * Generated subclass that binds SingleLikeNoticeFragment's views and runs its annotated methods on
 * the right threads. onCreate registers the fragment with a notifier, and onViewCreated fires it.
 * onViewChanged then looks up the toolbar, title and list by id before running init.
 * getLikeToMeAction is pushed to a background executor, while the request callbacks are posted
 * back to the UI thread. The request is therefore built off the main thread and its results update
 * views on it.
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

public final class SingleLikeNoticeFragment_
  extends SingleLikeNoticeFragment
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier only around init_, so the registration lands on it, then
    // restores the previous notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Null after onDestroyView, so lookups made then return no view.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflates the layout itself when the parent class supplies no view.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_paginationlist_text_gray, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Clears the bound views together with the content view, so they are not held past the view's
    // lifetime.
    toolbar = null;
    toolbar_title = null;
    list = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SingleLikeNoticeFragment_.FragmentBuilder_ builder() {
    return new SingleLikeNoticeFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The views must be assigned before init, which uses toolbar and list straight away.
    toolbar = hasViews.internalFindViewById(R.id.toolbar);
    toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
    list = hasViews.internalFindViewById(R.id.list);
    init();
  }

  @Override
  public void requestSuccess(final String data, final int type) {
    // Posts to the UI thread with no delay, since the parent's handling updates the adapter and
    // must run there.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SingleLikeNoticeFragment_.super.requestSuccess(data, type);
      }

    }, 0L);
  }

  @Override
  public void requestFailed(final String errMessage, final int type) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SingleLikeNoticeFragment_.super.requestFailed(errMessage, type);
      }

    }, 0L);
  }

  @Override
  public void getLikeToMeAction(final int pageNo) {
    // Runs the parent method on the background executor. Any throwable goes to the default
    // uncaught-exception handler instead of being lost in the pool.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          SingleLikeNoticeFragment_.super.getLikeToMeAction(pageNo);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<SingleLikeNoticeFragment_.FragmentBuilder_, SingleLikeNoticeFragment>
  {


    @Override
    public SingleLikeNoticeFragment build() {
      // Creates the subclass, so the view and thread hooks above apply, with the builder's
      // arguments.
      SingleLikeNoticeFragment_ fragment_ = new SingleLikeNoticeFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }
}
