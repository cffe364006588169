/*
 * Concrete subclass that binds DeviceMainFragment's views and click handlers. In onCreate it makes
 * its own notifier current so that init_ registers this fragment as a view listener. onCreateView
 * keeps the root view, and onViewCreated fires the notifier. That reaches onViewChanged, which
 * looks up each view by id, attaches the clicks and finally calls afViews. onDestroyView drops
 * every view reference so that nothing stale outlives the view.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceMainFragment_
        extends DeviceMainFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around init_ makes registerOnViewChangedListener attach this
        // fragment to onViewChangedNotifier_. The previous notifier is restored afterwards so
        // other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists yet or after onDestroyView, so lookups fail softly
        // instead of throwing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the parent class supplies no view, the layout is inflated here without attaching it
        // to container; the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_device_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view tree be collected while the fragment instance stays
        // alive, for example on the back stack.
        contentView_ = null;
        btn_search_device = null;
        toolbar = null;
        toolbar_title = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here rather than in onCreateView, because the root view must already be
        // returned before the lookups succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DeviceMainFragment_ .FragmentBuilder_ builder() {
        return new DeviceMainFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_search_device = ((Button) hasViews.internalFindViewById(R.id.bt_search_device));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        // The post-error button has no field, so it is looked up only to attach its click handler.
        View view_bt_post_error = hasViews.internalFindViewById(R.id.bt_post_error);
        // Each listener is attached only if the id exists in the inflated layout; a missing view
        // is skipped silently.
        if (btn_search_device!= null) {
            btn_search_device.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceMainFragment_ .this.searchDevice();
                }

            });
        }
        if (view_bt_post_error!= null) {
            view_bt_post_error.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceMainFragment_ .this.postError();
                }

            });
        }
        // Runs last, so afViews sees every field already bound.
        afViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<DeviceMainFragment_ .FragmentBuilder_, DeviceMainFragment>
    {


        @Override
        public DeviceMainFragment build() {
            // The builder always creates this subclass, because only it performs the binding; args
            // collected by the builder become the fragment arguments.
            DeviceMainFragment_ fragment_ = new DeviceMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
