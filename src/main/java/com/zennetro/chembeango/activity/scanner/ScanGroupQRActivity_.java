/*
 * Subclass of ScanGroupQRActivity that carries out what the base class's annotations declare: it
 * sets the layout, binds each view field, wires the join button, runs init once views exist, and
 * moves the annotated methods onto the right threads. View binding is driven by an
 * OnViewChangedNotifier: onCreate registers this activity with its own notifier, and each
 * setContentView call fires onViewChanged. joinChatAction runs its base body on
 * BackgroundExecutor, while the two request callbacks move back to the main thread through
 * UiThreadExecutor. The static intent methods return IntentBuilder_, which starts this class from
 * a context or from either kind of fragment.
 */
package com.zennetro.chembeango.activity.scanner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScanGroupQRActivity_
  extends ScanGroupQRActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Per-activity notifier; each setContentView overload reports to it, and it in turn calls
   * onViewChanged on this activity.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private void init_(Bundle savedInstanceState) {
    // The static registration attaches to whichever notifier is current, which is why onCreate
    // swaps this activity's notifier in before calling this.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swap in this activity's notifier for the registration and super.onCreate, then restore the
    // previous one so the swap does not outlast this call.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last fires onViewChanged, so init in the base class sees bound views;
    // setting it again would rebind the views and rerun init.
    setContentView(R.layout.activity_scangroupqr);
  }

  public static ScanGroupQRActivity_.IntentBuilder_ intent(Context context) {
    return new ScanGroupQRActivity_.IntentBuilder_(context);
  }

  public static ScanGroupQRActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new ScanGroupQRActivity_.IntentBuilder_(fragment);
  }

  public static ScanGroupQRActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new ScanGroupQRActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each field is looked up by its matching id; a view missing from the layout leaves its field
    // null.
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
    iv_groupIcon = ((ImageView) hasViews.internalFindViewById(R.id.iv_groupIcon));
    tv_groupName = ((TextView) hasViews.internalFindViewById(R.id.tv_groupName));
    tv_totalNumber = ((TextView) hasViews.internalFindViewById(R.id.tv_totalNumber));
    tv_joinConfirm = ((TextView) hasViews.internalFindViewById(R.id.tv_joinConfirm));
    bt_join = ((Button) hasViews.internalFindViewById(R.id.bt_join));
    // Without the button in the layout no click listener is attached, so joinChatAction can never
    // be reached from the screen.
    if (bt_join!= null) {
      bt_join.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ScanGroupQRActivity_.this.bt_joinClicked();
        }

      }
      );
    }
    // Called only after all fields are bound, since init writes to the toolbar and text views.
    init();
  }

  @Override
  public void requestSuccess(final String data, final int type) {
    // Posts the base body to the main thread with no delay, so RequestService may call this from
    // any thread while the view and chat calls in the base method still run on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ScanGroupQRActivity_.super.requestSuccess(data, type);
      }

    }
    , 0L);
  }

  @Override
  public void requestFailed(final String errMessage, final int type) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ScanGroupQRActivity_.super.requestFailed(errMessage, type);
      }

    }
    , 0L);
  }

  @Override
  public void joinChatAction() {
    // Runs the base request-building body on a background executor, so the network call stays off
    // the main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          ScanGroupQRActivity_.super.joinChatAction();
        } catch (Throwable e) {
          // Anything thrown is handed to the default uncaught-exception handler, so a failure
          // surfaces as it would on an ordinary thread instead of being lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ScanGroupQRActivity_.IntentBuilder_>
  {

    private android.app.Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ScanGroupQRActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // The builder uses the fragment's activity as its context; the fragment itself is kept so
      // that results come back to it.
      super(fragment.getActivity(), ScanGroupQRActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ScanGroupQRActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Order of preference is support fragment, then platform fragment, then activity context; a
      // plain context cannot receive results, so it falls back to startActivity and the request
      // code is dropped.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }
}
