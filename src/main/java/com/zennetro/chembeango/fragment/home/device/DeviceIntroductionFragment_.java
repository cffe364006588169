/*
 * Subclass that binds the views and the share click of DeviceIntroductionFragment at runtime.
 * onCreate swaps in this instance's OnViewChangedNotifier while init_ registers the fragment, then
 * restores the previous notifier, so the registration lands only on this instance's notifier.
 * onCreateView keeps the root view in contentView_, and onViewCreated fires the notifier.
 * onViewChanged then looks up the views, hooks the share click and calls init, so init always runs
 * with its views assigned. FragmentBuilder_ creates instances carrying an argument bundle.
 */
package com.zennetro.chembeango.fragment.home.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceIntroductionFragment_
    extends DeviceIntroductionFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while this notifier is current, and the old one is put back
        // afterwards so other instances keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside the view's
        // lifetime give null views.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass view if one is returned; otherwise it inflates fragment_webview
        // without attaching it, leaving that to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so a fragment kept alive, for example on the back stack, does
        // not hold destroyed views.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        toolbar_rightImage = null;
        webView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((androidx.appcompat.widget.Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbar_rightImage = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_rightImage));
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        // The click handler is attached only if the layout contains toolbar_rightImage; a missing
        // id simply leaves the button unwired.
        View view_toolbar_rightImage = hasViews.internalFindViewById(R.id.toolbar_rightImage);
        if (view_toolbar_rightImage!= null) {
            view_toolbar_rightImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceIntroductionFragment_.this.toolbar_rightImageClicked();
                }

            }
            );
        }
        // Called last, after every field above is assigned, because init uses the toolbar, title,
        // image and WebView directly.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DeviceIntroductionFragment>
    {



        @Override
        public DeviceIntroductionFragment build() {
            // The builder's args bundle becomes the fragment's arguments before it is returned.
            DeviceIntroductionFragment_ fragment_ = new DeviceIntroductionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
