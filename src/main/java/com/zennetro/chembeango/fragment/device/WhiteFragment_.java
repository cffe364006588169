/*
 * Subclass of WhiteFragment that links it to the view lifecycle. onCreate points the static
 * notifier at this fragment's own notifier, so init_ registers the fragment as its listener.
 * onCreateView keeps the root view in contentView_, and onViewCreated fires onViewChanged.
 * contentView_ is cleared in onDestroyView, so internalFindViewById returns null between view
 * lifecycles.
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

/**
 * Supplies the fragment_white layout and calls registerEventBus() once the views exist. Create instances
 * through builder() so the arguments get set.
 */
public final class WhiteFragment_ extends WhiteFragment implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is restored after super.onCreate, which keeps the registration
        // limited to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return (contentView_ == null ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view supplied by the parent class takes precedence; fragment_white is inflated only
        // when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
        {
            contentView_ = inflater.inflate(R.layout.fragment_white, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Through onViewChanged, registerEventBus() runs here and registers with EventBus for every new view.
        // This pairs with the unregister in WhiteFragment.onDestroyView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WhiteFragment_.FragmentBuilder_ builder()
    {
        return new WhiteFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        registerEventBus();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<WhiteFragment_.FragmentBuilder_, WhiteFragment>
    {


        @Override
        public WhiteFragment build()
        {
            WhiteFragment_ fragment_ = new WhiteFragment_();
            // args is the Bundle held by the FragmentBuilder base; it is attached before the
            // fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
