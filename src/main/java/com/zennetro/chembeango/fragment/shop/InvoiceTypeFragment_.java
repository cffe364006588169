/*
 * Binds the views of the invoice-choice layout into the fields of InvoiceTypeFragment. During
 * onCreate its own notifier is installed, so init_ registers this fragment as a listener.
 * onCreateView keeps the parent's view or inflates fragment_choose_invoice. onViewCreated then
 * fires onViewChanged, which finds each view by id and calls dataBind2View, and onDestroyView
 * drops every view reference. Instances come from builder(), which attaches the arguments gathered
 * on it.
 */
package com.zennetro.chembeango.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvoiceTypeFragment_
  extends InvoiceTypeFragment
  implements HasViews, OnViewChangedListener
{
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public void onCreate(Bundle bundle)
  {
    // The swap must wrap both init_ and super.onCreate so registration lands on this instance's
    // notifier, and the previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public <T extends View> T internalFindViewById(int id)
  {
    // Before onCreateView and after onDestroyView there is no view, so every lookup yields null.
    if (this.contentView_ == null) {
      return null;
    }
    return this.contentView_.findViewById(id);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    this.contentView_ = super.onCreateView(inflater, container, bundle);
    // The parent's own view wins; the layout is inflated only when the parent returns null.
    if (this.contentView_ == null) {
      this.contentView_ = inflater.inflate(com.zennetro.chembeango.R.layout.fragment_choose_invoice, container, false);
    }
    return this.contentView_;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    // Dropping these references stops the fragment from holding on to the destroyed view tree; the
    // next onViewChanged assigns them again.
    this.contentView_ = null;
    this.mRecyclerView = null;
    this.rb_invoicetype1 = null;
    this.rb_invoicetype2 = null;
    this.rb_not_use_invoice = null;
    this.tv_save = null;
    this.rg = null;
  }
  
  private void init_(Bundle bundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public void onViewChanged(HasViews views)
  {
    this.mRecyclerView = ((RecyclerView)views.internalFindViewById(com.zennetro.chembeango.R.id.recycler_view));
    this.rb_invoicetype1 = ((RadioButton)views.internalFindViewById(com.zennetro.chembeango.R.id.rb_invoicetype1));
    this.rb_invoicetype2 = ((RadioButton)views.internalFindViewById(com.zennetro.chembeango.R.id.rb_invoicetype2));
    this.rb_not_use_invoice = ((RadioButton)views.internalFindViewById(com.zennetro.chembeango.R.id.rb_not_use_invoice));
    this.tv_save = ((TextView)views.internalFindViewById(com.zennetro.chembeango.R.id.tv_save));
    this.rg = ((RadioGroup)views.internalFindViewById(com.zennetro.chembeango.R.id.rg));
    // This runs only after all six fields are assigned, so dataBind2View can use any of them.
    dataBind2View();
  }
  
  public void onViewCreated(View view, Bundle bundle)
  {
    super.onViewCreated(view, bundle);
    // super.onViewCreated runs first, and by then contentView_ is set, so the lookups in
    // onViewChanged resolve against the new view.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }
  
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, InvoiceTypeFragment>
  {
    public InvoiceTypeFragment build()
    {
      InvoiceTypeFragment_ fragment = new InvoiceTypeFragment_();
      // The builder's collected args become the fragment's arguments before it is returned.
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
