/*
 * Concrete NetWorkNameFragment that supplies the addnetname view and can be created with an
 * argument bundle through FragmentBuilder_. onCreate installs its own view-changed notifier around
 * init_ and super.onCreate. onCreateView inflates the layout when the superclass gives no view,
 * onViewCreated fires the notifier, and onDestroyView drops the stored root. Nothing in this class
 * registers a listener on that notifier, so the notify call does no visible work here.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetro.chembeango.R;

import org.androidannotations.api.view.HasViews;

public final class NetWorkNameFragment_ extends NetWorkNameFragment implements HasViews {

    /**
     * Root view kept from onCreateView; it is null before creation and after onDestroyView, and
     * internalFindViewById relies on that.
     */
    private View contentView_;

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current static one and returns the
        // old one, and restoring it afterwards limits the swap to this call.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, instead of throwing.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default returns null when no layout id was given to its constructor, so the
        // fallback below usually supplies the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.addnetname, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NetWorkNameFragment_ .FragmentBuilder_ builder() {
        return new NetWorkNameFragment_ .FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends org.androidannotations.api.builder.FragmentBuilder<NetWorkNameFragment_ .FragmentBuilder_, NetWorkNameFragment> {


        @Override
        public NetWorkNameFragment build() {
            NetWorkNameFragment_ fragment_ = new NetWorkNameFragment_();
            // args is the bundle collected by the builder base class and becomes the fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
