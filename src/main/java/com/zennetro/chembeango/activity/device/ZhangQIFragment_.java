/*
 * Subclass of ZhangQIFragment that does the view binding. It keeps the inflated root view, finds
 * recycler_view and tv_save in it once the view is created, and then calls init. A notifier
 * registered during onCreate links onViewCreated to onViewChanged. FragmentBuilder_ creates
 * instances that carry their arguments.
 */
package com.zennetro.chembeango.activity.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZhangQIFragment_
    extends ZhangQIFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration done in init_ targets it. The
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so every lookup gives
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the superclass supplies no view. attachToRoot is false
        // because the fragment manager attaches the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_onlyrecyclerview_zq, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed hierarchy. They are bound again on the next
        // onViewCreated.
        contentView_ = null;
        mRecyclerView = null;
        tv_save = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so init runs again each time the fragment's view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ZhangQIFragment_.FragmentBuilder_ builder() {
        return new ZhangQIFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        tv_save = ((TextView) hasViews.internalFindViewById(R.id.tv_save));
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ZhangQIFragment_.FragmentBuilder_, ZhangQIFragment>
    {


        @Override
        public ZhangQIFragment build() {
            // Always builds this subclass, so the view binding is present. args holds whatever was
            // added through the FragmentBuilder methods.
            ZhangQIFragment_ fragment_ = new ZhangQIFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
