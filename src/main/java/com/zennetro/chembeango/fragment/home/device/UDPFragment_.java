/*
 * Subclass of UDPFragment that supplies the fragment_list_text view, binds its fields and moves
 * the upload work and its callbacks onto the threads they need. View binding follows a notifier
 * handshake: onCreate registers this instance, and onViewCreated triggers onViewChanged, which
 * looks the fields up from the kept root view and then calls init(). machineUploadAction runs the
 * parent body on a background executor. requestSuccess and requestFailed post the parent bodies to
 * the UI thread, because they touch the activity.
 */
package com.zennetro.chembeango.fragment.home.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.database.bean.MachineInfo;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UDPFragment_ extends UDPFragment
    implements HasViews, OnViewChangedListener {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is replaced only around init_, so this instance's notifier receives the
    // registration, and the previous one is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Null outside the view's lifetime, so fields looked up then are null.
    return (contentView_==null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Falls back to inflating fragment_list_text when the parent returns no view.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_list_text, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    toolbar = null;
    toolbar_title = null;
    // Clearing swipeRefreshLayout here is the case that the null check in the parent's refresh
    // timer callback handles.
    swipeRefreshLayout = null;
    listView = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static UDPFragment_.FragmentBuilder_ builder() {
    return new UDPFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
    swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
    listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
    // init() needs all four fields set, so it is called last.
    init();
  }

  @Override
  public void requestSuccess(final String data, final int type) {
    // Posted with no delay and an empty id, so the parent body runs on the UI thread whatever
    // thread RequestService calls back on.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        UDPFragment_.super.requestSuccess(data, type);
      }
    }, 0L);
  }

  @Override
  public void requestFailed(final String errMessage, final int type) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        UDPFragment_.super.requestFailed(errMessage, type);
      }
    }, 0L);
  }

  @Override
  public void machineUploadAction(final MachineInfo info) {
    // An empty id and serial with no delay; the parent's network request runs on a
    // BackgroundExecutor thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          UDPFragment_.super.machineUploadAction(info);
        } catch (Throwable e) {
          // Any throwable is handed to the default uncaught exception handler instead of ending
          // silently with the worker task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class FragmentBuilder_ extends FragmentBuilder<UDPFragment_.FragmentBuilder_, UDPFragment> {

    @Override
    public UDPFragment build() {
      // Each build makes a new instance carrying the builder's arguments.
      UDPFragment_ fragment_ = new UDPFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
