/*
 * Subclass of CleanPipeT4DialogFragment that inflates its layout, finds its views, binds the
 * restart and stop clicks, and then calls afterViews. onCreate registers it with its own
 * OnViewChangedNotifier. onViewCreated fires that notifier, which calls onViewChanged to look up
 * each view by ID. onDestroyView drops the root view and every view field, so later callbacks in
 * the parent see nulls. builder() returns a FragmentBuilder_ whose build() creates this class with
 * the collected arguments.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class CleanPipeT4DialogFragment_
    extends CleanPipeT4DialogFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers the listener on it, and restores
        // the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups at those times give
        // null views.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the parent supplies no view, the layout is inflated here without attaching it to
        // the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_t4_dialog_cleanpipe, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every view field, including the static progress ring, so presenter callbacks
        // arriving later hit the parent's null checks.
        contentView_ = null;
        checkBoxA = null;
        checkBoxB = null;
        checkBoxC = null;
        checkBoxD = null;
        et_flowrate = null;
        tvTitle = null;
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * A lookup can return null, so click listeners are attached only to views that were found.
     * afterViews runs last, after every field is bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        checkBoxA = (CheckBox) hasViews.internalFindViewById(R.id.checkBoxA);
        checkBoxB = (CheckBox) hasViews.internalFindViewById(R.id.checkBoxB);
        checkBoxC = (CheckBox) hasViews.internalFindViewById(R.id.checkBoxC);
        checkBoxD = (CheckBox) hasViews.internalFindViewById(R.id.checkBoxD);
        et_flowrate = (EditText) hasViews.internalFindViewById(R.id.et_flowrate);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.textView13);
        et_A_time = (EditText) hasViews.internalFindViewById(R.id.et_A_time);
        bt_restart = (MaterialButton) hasViews.internalFindViewById(R.id.bt_restart);
        cirleProgressView = (CircularRingPercentageView) hasViews.internalFindViewById(R.id.cirleProgressView);
        cl = (ConstraintLayout) hasViews.internalFindViewById(R.id.cl);
        View view_stop = hasViews.internalFindViewById(R.id.bt_stop);
        if (bt_restart!= null) {
            bt_restart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CleanPipeT4DialogFragment_.this.restartClean();
                }

            }
            );
        }
        if (view_stop!= null) {
            view_stop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CleanPipeT4DialogFragment_.this.stopClean();
                }

            }
            );
        }
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CleanPipeT4DialogFragment>
    {


        @Override
        public CleanPipeT4DialogFragment build() {
            CleanPipeT4DialogFragment_ fragment_ = new CleanPipeT4DialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
