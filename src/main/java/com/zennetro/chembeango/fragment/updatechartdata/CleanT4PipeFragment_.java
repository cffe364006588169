/*
 * Extends CleanT4PipeFragment with view lookup and click binding through the AndroidAnnotations
 * runtime. onCreate registers this instance on its own notifier, and onCreateView keeps the
 * parent's view or else inflates fragment_t4cleanpipe. onViewCreated then fires onViewChanged,
 * which fills the inherited view fields, sends restart and stop clicks to restartClean and
 * stopClean, and finally calls afterViews. onDestroyView clears those fields, so they hold views
 * only between onViewChanged and onDestroyView.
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

public final class CleanT4PipeFragment_ extends CleanT4PipeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public CleanT4PipeFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that the static registerOnViewChangedListener
        // call lands on this fragment's own notifier; the previous notifier is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has stored the root and again after onDestroyView
        // clears it; the unchecked cast means a wrong id-to-type pairing only fails where the
        // result is used.
        return (contentView_ == null ? null : ((T) contentView_.findViewById(id)));
    }

    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the parent means it supplied no view, so the fixed layout is inflated
        // without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_t4cleanpipe, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every bound view releases the destroyed hierarchy; code that runs
        // after this sees null fields.
        contentView_ = null;
        checkBoxA = null;
        checkBoxB = null;
        checkBoxC = null;
        checkBoxD = null;
        tvTitle = null;
        et_A_time = null;
        et_flowrate = null;
        bt_restart = null;
        cirleProgressView = null;
        cl = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after contentView_ is set, so every internalFindViewById inside onViewChanged
        // can resolve.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        checkBoxA = hasViews.internalFindViewById(R.id.checkBoxA);
        checkBoxB = hasViews.internalFindViewById(R.id.checkBoxB);
        checkBoxC = hasViews.internalFindViewById(R.id.checkBoxC);
        checkBoxD = hasViews.internalFindViewById(R.id.checkBoxD);
        tvTitle = hasViews.internalFindViewById(R.id.textView13);
        et_A_time = hasViews.internalFindViewById(R.id.et_A_time);
        et_flowrate = hasViews.internalFindViewById(R.id.et_flowrate);
        bt_restart = hasViews.internalFindViewById(R.id.bt_restart);
        cirleProgressView = hasViews.internalFindViewById(R.id.cirleProgressView);
        cl = hasViews.internalFindViewById(R.id.cl);
        // The stop button is needed only for its click handler, so it stays local instead of in a
        // field.
        View view_bt_stop = hasViews.internalFindViewById(R.id.bt_stop);
        if (bt_restart != null) {
            bt_restart.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    CleanT4PipeFragment_.this.restartClean();
                }

            }
            );
        }
        if (view_bt_stop!= null) {
            view_bt_stop.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    CleanT4PipeFragment_.this.stopClean();
                }

            }
            );
        }
        // Called last so afterViews sees every field bound and both handlers attached.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CleanT4PipeFragment>
    {


        @Override
        public CleanT4PipeFragment build() {
            CleanT4PipeFragment_ fragment_ = new CleanT4PipeFragment_();
            // The argument bundle collected by the builder becomes the new fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
