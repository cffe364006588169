/*
 * Subclass of SynBeanFragment that binds its toolbar, title and list views and then starts init.
 * onCreate registers it with its own notifier. onCreateView returns the fragment_list_text view,
 * and onViewCreated then triggers onViewChanged for the lookups.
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

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SynBeanFragment_
    extends SynBeanFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current only while init_ registers, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, before creation or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only if the parent's onCreateView returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the stale view references after the view is destroyed.
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SynBeanFragment_.FragmentBuilder_ builder() {
        return new SynBeanFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        listView = hasViews.internalFindViewById(R.id.listView);
        // init runs only after the three fields are looked up, since it uses them straight away.
        init();
    }

    /**
     * build creates the subclass with the builder's arguments; newInstance fills in the cas key
     * itself.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SynBeanFragment_.FragmentBuilder_, SynBeanFragment>
    {


        @Override
        public SynBeanFragment build() {
            SynBeanFragment_ fragment_ = new SynBeanFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
