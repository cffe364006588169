/*
 * A subclass that binds AutoDetectionFragment's RecyclerView at runtime. onCreate registers the
 * instance on its own notifier, onViewCreated fires it, and onViewChanged assigns recycler_view
 * and then calls af to build the list. build creates this subclass with the builder's arguments.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AutoDetectionFragment_
    extends AutoDetectionFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after registration, so only this fragment's notifier
        // holds the listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups before the view exists, or after it is destroyed, return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the superclass produced no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_detection, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the references releases the destroyed view; the next onViewChanged sets them
        // again.
        recycler_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AutoDetectionFragment_.FragmentBuilder_ builder() {
        return new AutoDetectionFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // af runs only after recycler_view is assigned, because it calls methods on it straight
        // away.
        recycler_view = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        af();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AutoDetectionFragment_.FragmentBuilder_, AutoDetectionFragment>
    {


        @Override
        public AutoDetectionFragment build() {
            AutoDetectionFragment_ fragment_ = new AutoDetectionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
