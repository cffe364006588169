/*
 * Concrete subclass that binds ELSDSettingFragment's views. During onCreate it registers itself on
 * its own notifier. After the root view is created, it looks up the spinners, text fields, switch
 * and pressure label by id and then calls af. The order of onCreate, onCreateView, onViewCreated
 * and onViewChanged matters, because af uses every bound field as soon as it runs. onDestroyView
 * clears each reference so that none points into a discarded view.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ELSDSettingFragment_
        extends ELSDSettingFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap lets init_ register this fragment on its own notifier; the previous
        // one is restored once onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null when no root view is stored, which is the case before onCreateView and after
        // onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fragment_elsd_setting, without attaching it to container, when
        // the parent class returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_elsd_setting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the fields lets the old widgets be collected. Any code touching them after this
        // point would get null.
        contentView_ = null;
        spinner_gain = null;
        spinner_filter = null;
        et_temp = null;
        et_offset = null;
        switch_bt = null;
        tv_pressure = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only now, once the root view exists and lookups can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ELSDSettingFragment_ .FragmentBuilder_ builder() {
        return new ELSDSettingFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        spinner_gain = ((Spinner) hasViews.internalFindViewById(R.id.spinner_gain));
        spinner_filter = ((Spinner) hasViews.internalFindViewById(R.id.spinner_filter));
        et_temp = ((EditText) hasViews.internalFindViewById(R.id.et_temp));
        et_offset = ((EditText) hasViews.internalFindViewById(R.id.et_offset));
        switch_bt = ((Switch) hasViews.internalFindViewById(R.id.switch_bt));
        tv_pressure = ((TextView) hasViews.internalFindViewById(R.id.tv_pressure));
        // Called after every field is assigned. A layout lacking one of these ids leaves that
        // field null, and af would then fail when it uses it.
        af();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ELSDSettingFragment_ .FragmentBuilder_, ELSDSettingFragment>
    {


        @Override
        public ELSDSettingFragment build() {
            // The builder returns this subclass, so that view binding takes place, and passes its
            // collected args on as the fragment arguments.
            ELSDSettingFragment_ fragment_ = new ELSDSettingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
