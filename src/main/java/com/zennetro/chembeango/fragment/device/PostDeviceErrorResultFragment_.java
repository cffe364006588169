/*
 * Concrete PostDeviceErrorResultFragment that supplies the fragment_result_device_error view and
 * can be created with arguments through FragmentBuilder_. onCreate installs its own notifier
 * around init_ and super.onCreate. onCreateView inflates the layout when the superclass gives
 * none, onViewCreated fires the notifier, and onDestroyView drops the stored root. No listener is
 * registered in this class, so the notify call has no visible effect here.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetro.chembeango.R;

import org.androidannotations.api.view.HasViews;

public final class PostDeviceErrorResultFragment_ extends PostDeviceErrorResultFragment implements HasViews {

    /**
     * Root view from onCreateView; null outside the view's lifetime, which makes
     * internalFindViewById return null then.
     */
    private View contentView_;

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier for the duration of init_ and super.onCreate, then
        // restores the previous one.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default returns null without a constructor layout id, so the inflation below
        // normally supplies the view, not attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_result_device_error, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference so the fragment does not hold the destroyed view.
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PostDeviceErrorResultFragment_ .FragmentBuilder_ builder() {
        return new PostDeviceErrorResultFragment_ .FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends org.androidannotations.api.builder.FragmentBuilder<PostDeviceErrorResultFragment_ .FragmentBuilder_, PostDeviceErrorResultFragment> {


        @Override
        public PostDeviceErrorResultFragment build() {
            PostDeviceErrorResultFragment_ fragment_ = new PostDeviceErrorResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
