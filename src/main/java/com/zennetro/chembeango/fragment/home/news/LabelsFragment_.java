/*
 * Subclass that wires LabelsFragment's annotated views and its click handler. onCreate registers
 * this object with its own OnViewChangedNotifier, and onCreateView inflates fragment_list_button
 * when the superclass supplies no view. onViewCreated fires the notifier, so onViewChanged finds
 * the toolbar views and the list, attaches the right-image click listener and then calls init.
 * onDestroyView drops the view references, and both builder() and newInstance produce this
 * subclass.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LabelsFragment_ extends LabelsFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ registers this listener, then the previous
        // one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when no content view is held, that is before onCreateView or after onDestroyView.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_button, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        // Cleared so the destroyed views are not kept; they are looked up again for the next view.
        toolbar_rightImage = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbar_rightImage = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_rightImage));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        // The listener is attached only if the view exists in the layout; a tap forwards to
        // toolbar_rightImageClicked.
        if (toolbar_rightImage!= null) {
            toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toolbar_rightImageClicked();
                }
            }
            );
        }
        // init runs after the lookups and the listener, so it can use the bound views.
        init();
    }


    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LabelsFragment> {


        @Override
        public LabelsFragment build() {
            // Builds this subclass, carrying over the builder's arguments.
            LabelsFragment_ fragment_ = new LabelsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
