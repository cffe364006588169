/*
 * Extends NickNameSettingFragment to bind its views and to move its work onto the right threads.
 * In onCreate it registers itself with its own OnViewChangedNotifier. After onViewCreated runs,
 * that notifier calls onViewChanged, which looks up each view in the content view and then calls
 * the base init. The two request callbacks are reposted to the UI thread and saveNickName is
 * handed to a background executor, so the base methods run on those threads whoever calls them.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NickNameSettingFragment_
  extends NickNameSettingFragment
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped in only around init_, so the registration reaches this
    // fragment's notifier; the previous notifier is then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so lookups outside that window
    // leave the fields null.
    return (contentView_ == null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated here only when the base class returns no view of its own.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_nickname_setting, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping these references lets the old view hierarchy be released while the fragment lives
    // on; the next onViewChanged assigns them again.
    contentView_ = null;
    toolbar = null;
    toolbar_title = null;
    toolbar_rightText = null;
    nicknameText = null;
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
    toolbar_rightText = ((TextView) hasViews.internalFindViewById(R.id.toolbar_rightText));
    nicknameText = ((EditText) hasViews.internalFindViewById(R.id.nicknameText));
    // init reads all four fields, so it must run after they are assigned.
    init();
  }

  @Override
  public void requestSuccess(final String data, final int type) {
        // Posted with an empty id and zero delay, so the base handler runs on the main thread even
        // when the request finishes on a worker thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NickNameSettingFragment_.super.requestSuccess(data, type);
            }

        }
        , 0L);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NickNameSettingFragment_.super.requestFailed(errMessage, type);
            }

        }
        , 0L);
    }

    @Override
    public void saveNickName() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NickNameSettingFragment_.super.saveNickName();
                } catch (Throwable e) {
        // A failure in the background task goes to the default uncaught-exception handler with the
        // current thread, rather than being lost inside the executor.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, NickNameSettingFragment>
  {


    @Override
    public NickNameSettingFragment build() {
      NickNameSettingFragment_ fragment_ = new NickNameSettingFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
