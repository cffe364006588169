/*
 * Extends GeneralSettingFragment so that its view fields are filled and its init method runs once
 * the layout exists. onCreate registers this object with its own OnViewChangedNotifier.
 * onCreateView keeps the root view. onViewCreated then fires the notifier, which calls
 * onViewChanged to find listView, toolbar and toolbar_title under that root before it calls init.
 * onDestroyView drops the root and the three view fields, so lookups made after it return null.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneralSettingFragment_
  extends GeneralSettingFragment
  implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Each instance has its own notifier, so only listeners registered while it is installed in
     * onCreate get this fragment's view-changed call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier as the current one and returns the one
        // it replaced. The registration in init_ therefore lands on onViewChangedNotifier_, and
        // the earlier notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    
    @Override
    public <T extends View> T internalFindViewById(int id) {
    	// Returns null before onCreateView and after onDestroyView, because contentView_ is null
    	// then.
    	return ((contentView_ == null)?null:(T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass may supply no view; fragment_list_button is then inflated, without
        // attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_button, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root makes internalFindViewById return null until the next onCreateView.
        contentView_ = null;
        listView = null;
        toolbar = null;
        toolbar_title = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment after the superclass has seen the view, so the view
        // fields are set before init runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GeneralSettingFragment_.FragmentBuilder_ builder() {
        return new GeneralSettingFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        // init is called only after all three fields are assigned, because it reads them.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GeneralSettingFragment_.FragmentBuilder_, GeneralSettingFragment>
    {


        public GeneralSettingFragment build() {
            GeneralSettingFragment_ fragment_ = new GeneralSettingFragment_();
            // args comes from the FragmentBuilder base class, so any arguments put on the builder
            // reach the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
