/*
 * Subclass of SendGroupRedPacketActivity built with AndroidAnnotations that binds the layout's
 * views into the parent's fields, attaches the send button's click handler, and runs the parent's
 * request callbacks on the UI thread and its commmit on a background executor. In onCreate it
 * installs its own notifier, registers itself, runs super.onCreate, and puts the previous notifier
 * back. It then sets the layout, and that call triggers onViewChanged. The static intent methods
 * build an IntentBuilder_ that starts the screen from a Context, a platform Fragment or a support
 * Fragment.
 */
package com.zennetro.chembeango.redpacket.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class SendGroupRedPacketActivity_
  extends SendGroupRedPacketActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds the listener registered in init_; every setContentView overload fires it, so the view
   * lookup in onViewChanged runs again whenever content is replaced.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState) {
    // While this instance's notifier is installed, the registration in init_ lands on it;
    // restoring the previous one afterwards leaves any enclosing notifier as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after super.onCreate, so the bound view fields are still unset while the parent's
    // onCreate runs; this call fills them through onViewChanged.
    setContentView(R.layout.activity_send_group_redpacket);
  }

  /**
   * Lookup used by onViewChanged; findViewById returns null for an id that is not in the current
   * layout.
   */
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view) {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  /**
   * A view absent from the layout leaves its field null. initView runs last, after every field and
   * the click listener are set, so it can rely on them.
   */
  public void onViewChanged(HasViews hasViews) {
    this.toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    this.toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
    this.toolbar_rightText = ((TextView) hasViews.internalFindViewById(R.id.toolbar_rightText));
    this.send_redPacketBt = ((Button) hasViews.internalFindViewById(R.id.send_redPacketBt));
    this.pinIv = ((ImageView) hasViews.internalFindViewById(R.id.pinIv));
    this.typeTv = ((TextView) hasViews.internalFindViewById(R.id.typeTv));
    this.pinTv = ((TextView) hasViews.internalFindViewById(R.id.pinTv));
    this.groupSizeTv = ((TextView) hasViews.internalFindViewById(R.id.groupSizeTv));
    this.messageTv = ((TextView) hasViews.internalFindViewById(R.id.messageTv));
    this.totalTv = ((TextView) hasViews.internalFindViewById(R.id.totalTv));
    this.numEt = ((EditText) hasViews.internalFindViewById(R.id.numEt));
    this.amountEt = ((EditText) hasViews.internalFindViewById(R.id.amountEt));
    this.contentEt = ((EditText) hasViews.internalFindViewById(R.id.contentEt));
    this.numLy = ((LinearLayout) hasViews.internalFindViewById(R.id.numLy));
    this.amountLy = ((LinearLayout) hasViews.internalFindViewById(R.id.amountLy));
    this.red_quantityTv_L = ((TextView) hasViews.internalFindViewById(R.id.red_quantityTv_L));
    this.red_quantity_unitTv_L = ((TextView) hasViews.internalFindViewById(R.id.red_quantity_unitTv_L));
    this.red_leavewordTv_L = ((TextView) hasViews.internalFindViewById(R.id.red_leavewordTv_L));
    this.red_amount_unitTv_L = ((TextView) hasViews.internalFindViewById(R.id.red_amount_unitTv_L));
    this.send_red_conditionTv_L = ((TextView) hasViews.internalFindViewById(R.id.send_red_conditionTv_L));
    // Guards against layouts without the send button, which would otherwise throw when the
    // listener is set.
    if (null != this.send_redPacketBt) {
      this.send_redPacketBt.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          SendGroupRedPacketActivity_.this.send_redPacketBtClicked();
        }
      });
    }
    initView();
  }

  /**
   * Posts the parent's handler to the main thread with no delay, so it may be called from any
   * thread.
   */
  public void requestSuccess(final String data, final int requestId) {
    UiThreadExecutor.runTask("", new Runnable() {
      public void run() {
        SendGroupRedPacketActivity_.super.requestSuccess(data, requestId);
      }
    }
    , 0L);
  }

  public void requestFailed(final String er, final int requestId) {
    UiThreadExecutor.runTask("", new Runnable() {
      public void run() {
        SendGroupRedPacketActivity_.super.requestFailed(er, requestId);
      }
    }
    , 0L);
  }

  /**
   * Runs the parent's commmit on a background thread; any Throwable is handed to the default
   * uncaught-exception handler rather than dropped.
   */
  void commmit() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      public void execute() {
        try {
          SendGroupRedPacketActivity_.super.commmit();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SendGroupRedPacketActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment must already be attached so that getActivity supplies the context used for
      // the intent.
      super(fragment.getActivity(), SendGroupRedPacketActivity_.class);
      this.fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), SendGroupRedPacketActivity_.class);
      this.fragmentSupport_ = fragment;
    }

    /**
     * Starts through the first available owner: support fragment, then platform fragment, then an
     * Activity context. A plain Context has no way to receive a result, so it falls back to
     * startActivity and ignores the request code.
     */
    public PostActivityStarter startForResult(int requestCode) {
      if (this.fragmentSupport_ != null) {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      }
      else if (this.fragment_ != null)
        this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
      else if ((this.context instanceof Activity))
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      else {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      return new PostActivityStarter(this.context);
    }
  }
}
