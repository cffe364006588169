/*
 * Extends ChemicalDetailFragment to carry out its annotations: binding views, calling init and
 * choosing threads. onCreate registers this object on its own view notifier. onCreateView supplies
 * the layout, and onViewCreated fires that notifier, so onViewChanged looks up every view and then
 * calls init each time a view is created. getDetailInfo is moved onto a background executor and
 * both request callbacks are posted to the main thread. onDestroyView drops every view reference
 * until the next view is created.
 */
package com.zennetro.chembeango.fragment.home.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChemicalDetailFragment_
  extends ChemicalDetailFragment
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's notifier so that the registration in init_ lands on it, then
    // restores the previous notifier after creation.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, when contentView_ is unset.
    return (contentView_ == null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // When the parent supplies no view, the annotated layout is inflated here.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_chemical_detail, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the destroyed view hierarchy; onViewChanged binds these fields again for the next
    // view.
    contentView_ = null;
    toolbar = null;
    toolbar_title = null;
    listView = null;
    synBeanText = null;
    sepaBeanText = null;
    supBeanText = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Leads to onViewChanged, which binds the fields and then runs init.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ChemicalDetailFragment_.FragmentBuilder_ builder() {
    return new ChemicalDetailFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
    listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
    synBeanText = ((TextView) hasViews.internalFindViewById(R.id.synBeanText));
    sepaBeanText = ((TextView) hasViews.internalFindViewById(R.id.sepaBeanText));
    supBeanText = ((TextView) hasViews.internalFindViewById(R.id.supBeanText));
    // init runs only after every field above is assigned, since it uses toolbar, toolbar_title
    // and, through the request, listView.
    init();
  }

  @Override
  public void requestSuccess(final String result, final int type) {
    {
      // Posts the parent's handler to the main thread with no delay.
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          ChemicalDetailFragment_.super.requestSuccess(result, type);
        }

      }, 0L);
    }
  }

  @Override
  public void requestFailed(final String errMessage, final int requestType) {
    {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          ChemicalDetailFragment_.super.requestFailed(errMessage, requestType);
        }

      }, 0L);
    }
  }

  @Override
  public void getDetailInfo() {
    // Runs the parent body off the main thread; any throwable goes to the default
    // uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          ChemicalDetailFragment_.super.getDetailInfo();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * build() returns the subclass with the builder's arguments; setChemical is still needed
   * afterwards.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<ChemicalDetailFragment_.FragmentBuilder_, ChemicalDetailFragment> {


    @Override
    public ChemicalDetailFragment build() {
      ChemicalDetailFragment_ fragment_ = new ChemicalDetailFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
