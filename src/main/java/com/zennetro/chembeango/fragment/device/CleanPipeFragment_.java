/*
 * Supplies CleanPipeFragment's view binding: on each view creation it looks up the layout's views,
 * including the panel cl, attaches the restart and stop click handlers and then calls afterViews.
 * onCreate registers this object with its own OnViewChangedNotifier, and onViewCreated fires it to
 * reach onViewChanged. onDestroyView clears contentView_ and every view field, which is why the
 * base class's callbacks check for null. Instances are made with builder().build().
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.widget.CircularRingPercentageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CleanPipeFragment_ extends CleanPipeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced only while init_ registers this listener and the
        // previous one is then put back, so the registration goes to this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever there is no content view, that is before onCreateView or after
        // onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_cleanpipe, unattached, when the superclass returns no
        // view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_cleanpipe, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these sends presenter results that arrive after the view is gone into the base
        // class's null checks instead of to stale views.
        contentView_ = null;
        tv_A = null;
        tv_B = null;
        et_flowrate = null;
        tvTitle = null;
        et_B_time = null;
        et_A_time = null;
        bt_restart = null;
        cirleProgressView = null;
        cl = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reaches onViewChanged through the notifier, so binding and afterViews repeat for every
        // new view of the same fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CleanPipeFragment_.FragmentBuilder_ builder() {
        return new CleanPipeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_A = ((TextView) hasViews.internalFindViewById(R.id.tv_A));
        tv_B = ((TextView) hasViews.internalFindViewById(R.id.tv_B));
        et_flowrate = ((EditText) hasViews.internalFindViewById(R.id.et_flowrate));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.textView13));
        et_B_time = ((EditText) hasViews.internalFindViewById(R.id.et_B_time));
        et_A_time = ((EditText) hasViews.internalFindViewById(R.id.et_A_time));
        bt_restart = ((MaterialButton) hasViews.internalFindViewById(R.id.bt_restart));
        cirleProgressView = ((CircularRingPercentageView) hasViews.internalFindViewById(R.id.cirleProgressView));
        cl = ((ConstraintLayout) hasViews.internalFindViewById(R.id.cl));
        // bt_stop is needed only for its listener, so it stays a local variable.
        View view_stop = hasViews.internalFindViewById(R.id.bt_stop);
        if (bt_restart!= null) {
            bt_restart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CleanPipeFragment_.this.restartClean();
                }
            });
        }
        if (view_stop!= null) {
            view_stop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CleanPipeFragment_.this.stopClean();
                }
            });
        }
        // Runs after all fields and listeners are set, because afterViews reads the views straight
        // away.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CleanPipeFragment_.FragmentBuilder_, CleanPipeFragment>
    {


        @Override
        public CleanPipeFragment build() {
            // Instantiates this subclass, since CleanPipeFragment by itself binds no views;
            // arguments set on the builder are passed on as they are.
            CleanPipeFragment_ fragment_ = new CleanPipeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
