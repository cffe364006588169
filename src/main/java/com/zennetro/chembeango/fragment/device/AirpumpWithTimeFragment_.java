/*
 * A subclass that binds AirpumpWithTimeFragment's views and click handlers at runtime. onCreate
 * registers it with its own OnViewChangedNotifier, and onViewCreated fires that notifier.
 * onViewChanged then looks up the three view fields by ID, attaches the start and skip clicks, and
 * calls init. builder() returns a FragmentBuilder_ whose build creates this subclass with the
 * builder's arguments.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AirpumpWithTimeFragment_
    extends AirpumpWithTimeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in while init_ registers, then the previous one is
        // put back, so the listener lands only on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups then return
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass returns no view; container supplies
        // layout params, and the view is not attached.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.airpump_with_time, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing view references lets the destroyed view hierarchy be released; onViewChanged
        // assigns them again when a new view is created.
        contentView_ = null;
        etTime = null;
        btStart = null;
        progressBar3 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AirpumpWithTimeFragment_.FragmentBuilder_ builder() {
        return new AirpumpWithTimeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        etTime = ((EditText) hasViews.internalFindViewById(R.id.editText6));
        btStart = ((MaterialButton) hasViews.internalFindViewById(R.id.button5));
        progressBar3 = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar3));
        // The start button is looked up again as a plain View for the click listener; a missing ID
        // just leaves that click unwired.
        View view_btStart = hasViews.internalFindViewById(R.id.button5);
        View view_skip = hasViews.internalFindViewById(R.id.button6);
        if (view_btStart!= null) {
            view_btStart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirpumpWithTimeFragment_.this.start(view);
                }

            });
        }
        if (view_skip!=null) {
            view_skip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirpumpWithTimeFragment_.this.skip();
                }

            });
        }
        // init runs last, after every field is assigned, so a new presenter is created each time
        // the view is recreated.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AirpumpWithTimeFragment_.FragmentBuilder_, AirpumpWithTimeFragment>
    {


        @Override
        public AirpumpWithTimeFragment build() {
            // The subclass is instantiated here so the view binding above is in place.
            AirpumpWithTimeFragment_ fragment_ = new AirpumpWithTimeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
