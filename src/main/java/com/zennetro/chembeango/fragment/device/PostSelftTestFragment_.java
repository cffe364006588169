/*
 * Concrete PostSelftTestFragment that inflates layout_post_self, binds textView and wires the
 * three buttons to bottom, middle and top. During onCreate it registers itself as a view-changed
 * listener on its own notifier, and onViewCreated fires that notifier so onViewChanged runs once
 * the root view exists. Lookups go through internalFindViewById, which depends on contentView_
 * being set. onDestroyView clears the root and textView, which the self-test error handler checks
 * before writing. FragmentBuilder_ creates instances carrying an argument bundle.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostSelftTestFragment_ extends PostSelftTestFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so the swap must surround init_ and
        // super.onCreate; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass normally yields no view, so the layout is inflated below without
        // attaching it, and the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_post_self, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling textView ends the link to the destroyed view; a reply that arrives later sees
        // null here.
        contentView_ = null;
        textView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PostSelftTestFragment_ .FragmentBuilder_ builder() {
        return new PostSelftTestFragment_ .FragmentBuilder_();
    }

    /**
     * Called through the notifier from onViewCreated, so contentView_ is already set and the
     * lookups succeed.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        textView = ((TextView) hasViews.internalFindViewById(R.id.textValue));
        View view_button1 = hasViews.internalFindViewById(R.id.button1);
        View view_button2 = hasViews.internalFindViewById(R.id.button2);
        View view_button3 = hasViews.internalFindViewById(R.id.button3);
        // Each listener is attached only if its button is in the layout; a missing button leaves
        // its move direction unreachable without failing.
        if (view_button1!= null) {
            view_button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottom();
                }
            });
        }
        if (view_button2!= null) {
            view_button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    middle();
                }
            });
        }
        if (view_button3!= null) {
            view_button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    top();
                }
            });
        }
    }

    public static class FragmentBuilder_ extends org.androidannotations.api.builder.FragmentBuilder<PostSelftTestFragment_ .FragmentBuilder_, PostSelftTestFragment> {


        @Override
        public PostSelftTestFragment build() {
            PostSelftTestFragment_ fragment_ = new PostSelftTestFragment_();
            // args is the bundle collected by the builder base class and becomes the fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
