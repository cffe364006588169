/*
 * Extends NoCompanyHintFragment so that it finds its four views and then calls init. onCreate
 * registers the fragment with its own OnViewChangedNotifier. onCreateView inflates
 * fragment_nocompanyhint when the base class gives no view. onViewCreated then triggers
 * onViewChanged, which assigns the fields before init reads them, and onDestroyView clears them
 * again.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoCompanyHintFragment_
      extends NoCompanyHintFragment
      implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous static notifier is restored after init_, so the registration applies only
        // to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Yields null while no content view exists, that is, before inflation or after the view is
        // destroyed.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_nocompanyhint, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields releases the old hierarchy; a later onViewChanged assigns them
        // again from the new view.
        contentView_ = null;
        noCompany_title = null;
        noCompany_hint = null;
        toolbar = null;
        toolbar_title = null;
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
        noCompany_title = ((TextView) hasViews.internalFindViewById(R.id.noCompany_title));
        noCompany_hint = ((TextView) hasViews.internalFindViewById(R.id.noCompany_hint));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        // Called last because it reads all four views assigned above.
        init();
    }

    public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, NoCompanyHintFragment>
    {


        @Override
        public NoCompanyHintFragment build() {
            // The builder creates this subclass rather than the base class, so the view binding
            // above takes effect; args becomes the fragment's arguments.
            NoCompanyHintFragment_ fragment_ = new NoCompanyHintFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
