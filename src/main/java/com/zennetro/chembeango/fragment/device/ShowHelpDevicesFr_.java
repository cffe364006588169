/*
 * Subclass of ShowHelpDevicesFr that binds its single PhotoView and then runs af at runtime.
 * onCreate registers this instance with its own OnViewChangedNotifier. onCreateView inflates
 * only_bg when the parent gives no view. onViewCreated fires the notifier, whose callback assigns
 * imageView and calls af. onDestroyView clears both the content view and photoView. builder()
 * produces this subclass with the arguments collected by FragmentBuilder.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import uk.co.senab.photoview.PhotoView;

public final class ShowHelpDevicesFr_
        extends ShowHelpDevicesFr
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier points at this instance's notifier only while init_ runs, so
        // registration attaches here. It is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, while no content view is held.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only if the superclass returned no view. attachToRoot false leaves
            // attaching to the fragment manager.
            contentView_ = inflater.inflate(R.layout.only_bg, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        photoView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged once contentView_ exists, so the lookup below can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // photoView must be assigned before af, which sets its background.
        photoView = hasViews.internalFindViewById(R.id.imageView);
        af();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ShowHelpDevicesFr>
    {


        @Override
        public ShowHelpDevicesFr build() {
            // Returns the subclass so that view binding and the af call take effect.
            ShowHelpDevicesFr_ fragment_ = new ShowHelpDevicesFr_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
