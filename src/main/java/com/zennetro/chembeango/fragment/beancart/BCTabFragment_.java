/*
 * Subclass of BCTabFragment that supplies its view and fills the @ViewById fields. onCreate
 * installs its own change notifier and registers itself as a listener. onCreateView inflates
 * fragment_bc_tab, and onViewCreated fires the notifier, which calls onViewChanged to look up each
 * view by id and then call init(). onDestroyView clears the view references again.
 */
package com.zennetro.chembeango.fragment.beancart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.zennetro.chembeango.R;
import com.viewpagerindicator.TabPageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BCTabFragment_
    extends BCTabFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while this instance initializes, so the registration in
        // init_ goes to this fragment's notifier; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups at those times give
        // null fields rather than failing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view from the parent class if it gives one, otherwise inflates the layout without
        // attaching it, leaving attachment to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_bc_tab, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these after super.onDestroyView stops the fragment from holding a destroyed
        // view tree; the next onViewChanged binds them again.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        toolbar_rightText = null;
        pager = null;
        indicator = null;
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
        // Views are bound by matching id before init() is called, which is why init can use
        // toolbar_title, pager and indicator directly.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbar_rightText = ((TextView) hasViews.internalFindViewById(R.id.toolbar_rightText));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        indicator = ((TabPageIndicator) hasViews.internalFindViewById(R.id.indicator));
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BCTabFragment>
    {


        @Override
        public BCTabFragment build() {
            // Same result as BCTabFragment.newInstance, but with whatever arguments were set on
            // the builder.
            BCTabFragment_ fragment_ = new BCTabFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
