/*
 * Concrete subclass that HelpAndFeedBackByHeroF relies on to run. It inflates the layout, looks up
 * the annotated views once the view exists, wires the two text-view clicks to yj and webpage, and
 * then calls af. Its onCreate makes its own notifier current while init_ registers it, so that
 * onViewCreated later notifies just this fragment. The nested builder creates instances of this
 * class.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HelpAndFeedBackByHeroF_ extends HelpAndFeedBackByHeroF
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is current only while init_ registers the listener; the previous
        // notifier is restored afterwards so other registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after onDestroyView.
        return (contentView_==null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the parent returns no view, the layout is inflated here without attaching it to the
        // container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_help_feed_back, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are cleared so the destroyed view is not kept; the refresh callback in
        // the parent checks swipeRefreshLayout for this null.
        contentView_ = null;
        recyclerView = null;
        swipeRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs af.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        swipeRefreshLayout = hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        View view_textView78 = hasViews.internalFindViewById(R.id.textView78);
        View view_textView80 = hasViews.internalFindViewById(R.id.textView80);
        // A click view that is missing from the layout is skipped instead of failing.
        if (view_textView78!= null) {
            view_textView78 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpAndFeedBackByHeroF_.this.yj();
                }
            });
        }
        if (view_textView80!= null) {
            view_textView80 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpAndFeedBackByHeroF_.this.webpage();
                }
            });
        }
        // af runs last, after recyclerView and swipeRefreshLayout are set, because it uses both.
        af();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, HelpAndFeedBackByHeroF> {

        @Override
        public HelpAndFeedBackByHeroF build() {
            HelpAndFeedBackByHeroF_ fragment_ = new HelpAndFeedBackByHeroF_();
            // Arguments collected by the builder are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
