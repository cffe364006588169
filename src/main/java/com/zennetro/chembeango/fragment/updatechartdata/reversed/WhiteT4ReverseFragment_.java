/*
 * Supplies the view for WhiteT4ReverseFragment and triggers its EventBus registration. onCreate
 * registers this fragment with its own OnViewChangedNotifier. onCreateView stores the root view.
 * onViewCreated notifies, and the resulting onViewChanged call runs registerEventBus. The builder
 * creates this subclass with the builder's arguments.
 */
package com.zennetro.chembeango.fragment.updatechartdata.reversed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates fragment_white and calls registerEventBus once the view exists.
 */
public final class WhiteT4ReverseFragment_ extends WhiteT4ReverseFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view used by internalFindViewById; null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WhiteT4ReverseFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onCreate(Bundle bundle)
    {
        // Keeps this instance's notifier current only while init_ and super.onCreate run, then
        // restores the previous one.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
        {
            // Inflates fragment_white only when the superclass returns no view, with attachToRoot
            // false so the container is filled by the fragment manager.
            contentView_ = layoutinflater.inflate(R.layout.fragment_white, viewgroup, false);
        }
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Only the root needs clearing, since this class binds no view fields.
        contentView_ = null;
    }

    public void onViewChanged(HasViews hasviews)
    {
    	// registerEventBus registers with EventBus each time a view is created. The matching unregister is in
    	// onDestroyView, so registrations never stack.
    	registerEventBus();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Must follow super.onViewCreated; it runs onViewChanged and therefore registerEventBus
        // every time a new view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        if (contentView_ == null)
        {
            return null;
        } else
        {
            return contentView_.findViewById(i);
        }
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, WhiteT4ReverseFragment>
    {

        public WhiteT4ReverseFragment build()
        {
            // Returns the subclass so registerEventBus is invoked. A bare WhiteT4ReverseFragment never
            // registers for events.
            WhiteT4ReverseFragment whitet4reversefragment = new WhiteT4ReverseFragment_();
            whitet4reversefragment.setArguments(args);
            return whitet4reversefragment;
        }

    }

}
