/*
 * Wraps CommentFragment so that its views are looked up and bound once the layout exists, its
 * network calls run off the main thread and their results come back on it. Android lifecycle calls
 * drive the order. onCreate registers this object as a view listener. onCreateView supplies the
 * layout. onViewCreated fires onViewChanged, which binds the fields, attaches the submit click and
 * then calls init(). The three comment and favourite actions are handed to BackgroundExecutor, and
 * requestSuccess and requestFailed are handed to UiThreadExecutor, so the parent's logic runs on
 * the thread it expects.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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

public final class CommentFragment_
  extends CommentFragment
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  /**
   * Owned by this instance. onCreate registers the listener on it, and onViewCreated fires it, so
   * binding happens only for this fragment's own view.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this fragment's notifier as the current one just while init_ registers the
    // listener, then puts the previous one back so other components keep theirs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View >T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so binding at those times leaves
    // every field null rather than throwing.
    return (contentView_ == null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the parent class takes precedence, and fragment_comment is inflated only when
    // the parent returns null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_comment, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the root view and every bound widget so a destroyed view hierarchy is not held by the
    // fragment while it stays on the back stack.
    contentView_ = null;
    toolbar = null;
    toolbar_title = null;
    plv = null;
    cb_anonymity = null;
    et_content = null;
    tv_replyer = null;
    tv_submit = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Must come after super.onViewCreated so the content view is already set when onViewChanged
    // looks up the widgets.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup goes through internalFindViewById, so an id missing from the layout leaves that
    // field null instead of failing.
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
    plv = ((PaginationListView) hasViews.internalFindViewById(R.id.plv));
    cb_anonymity = ((CheckBox) hasViews.internalFindViewById(R.id.cb_anonymity));
    et_content = ((EditText) hasViews.internalFindViewById(R.id.et_content));
    tv_replyer = ((TextView) hasViews.internalFindViewById(R.id.tv_replyer));
    tv_submit = ((TextView) hasViews.internalFindViewById(R.id.tv_submit));
    // The click handler is attached only if the layout really contains tv_submit.
    if (tv_submit!= null) {
      tv_submit.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          CommentFragment_.this.tv_submitClicked();
        }

      });
    }
    // init() runs last, after every widget field has been assigned, so it can use them all.
    init();
  }

  @Override
  public void requestSuccess(final String data, final int type) {
    // Posted with zero delay, so the parent's handler runs on the main thread even when the
    // request completes on a worker thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        CommentFragment_.super.requestSuccess(data, type);
      }

    }
    , 0);
  }

  @Override
  public void requestFailed(final String errMessage, final int type) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        CommentFragment_.super.requestFailed(errMessage, type);
      }

    }
    , 0);
  }

  @Override
  public void getCommentsByIdAction(final int pageNo) {
    // The parent's request code runs on a background thread, and this call returns to the caller
    // at once.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          CommentFragment_.super.getCommentsByIdAction(pageNo);
        } catch (Throwable e) {
          // Anything thrown on the worker thread goes to the default uncaught-exception handler,
          // as it would on the thread itself, instead of being swallowed by the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void addCommentAction(final int userId) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          CommentFragment_.super.addCommentAction(userId);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void addFavouriteAction(final int userId) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          CommentFragment_.super.addFavouriteAction(userId);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, CommentFragment>
  {


    @Override
    public CommentFragment build() {
      // Each build() creates a new instance of this subclass, not the bare parent, and hands it
      // the arguments collected by the builder.
      CommentFragment_ fragment_ = new CommentFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
