/*
 * Subclass of MethodDetailsFragment that supplies its views. It inflates activity_method_detail
 * when the superclass makes none, binds twenty view fields by id once the view is created, and
 * then calls init. As in MachineSetFragment_, onCreate registers this fragment on its own
 * notifier, onViewCreated fires it, onViewChanged binds, and onDestroyView clears every field.
 * builder() yields a FragmentBuilder_ whose build creates this subclass with the given arguments.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MethodDetailsFragment_
    extends MethodDetailsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Entry point for creating the fragment; arguments set on the builder reach the instance in
     * build.
     */
    public static MethodDetailsFragment_ .FragmentBuilder_ builder() {
        return new MethodDetailsFragment_ .FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current only while init_ registers the fragment, and
        // the previous one is then restored. The registration therefore lands on this fragment's
        // own notifier, and the global current notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookups made before the view is created or after it is destroyed return null instead of
        // failing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; only if it returns null is activity_method_detail
        // inflated, without attaching it to the container, since the fragment manager adds the
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_method_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Every view field is cleared, so the fragment holds no views between onDestroyView and
        // the next onCreateView; superclass code that runs in between sees them null.
        super.onDestroyView();
        contentView_ = null;
        projectTv = null;
        targetTv = null;
        casTv = null;
        yangpinTv = null;
        solventATv = null;
        solventBTv = null;
        percentATv = null;
        percentBTv = null;
        columnTv = null;
        waveLangth1Tv = null;
        waveLangth2Tv = null;
        speedTv = null;
        methodTv = null;
        iv_chart = null;
        chart = null;
        bt_method = null;
        bt_yinyong = null;
        iv = null;
        columnLy = null;
        gradientLy = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
   }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated makes onViewChanged bind the fields on each new
        // view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Most ids carry a report_ prefix that the field names drop. columnLy, iv_chart, chart,
        // bt_method, bt_yinyong and iv use the same name for both id and field.
        projectTv = ((TextView) hasViews.internalFindViewById(R.id.report_projectTv));
        targetTv = ((TextView) hasViews.internalFindViewById(R.id.report_targetTv));
        casTv = ((TextView) hasViews.internalFindViewById(R.id.report_casTv));
        yangpinTv = ((TextView) hasViews.internalFindViewById(R.id.report_yangpinTv));
        solventATv = ((TextView) hasViews.internalFindViewById(R.id.report_solventATv));
        solventBTv = ((TextView) hasViews.internalFindViewById(R.id.report_solventBTv));
        percentATv = ((TextView) hasViews.internalFindViewById(R.id.report_percentATv));
        percentBTv = ((TextView) hasViews.internalFindViewById(R.id.report_percentBTv));
        columnTv = ((TextView) hasViews.internalFindViewById(R.id.report_columnTv));
        waveLangth1Tv = ((TextView) hasViews.internalFindViewById(R.id.report_waveLangth1Tv));
        waveLangth2Tv = ((TextView) hasViews.internalFindViewById(R.id.report_waveLangth2Tv));
        speedTv = ((TextView) hasViews.internalFindViewById(R.id.report_speedTv));
        methodTv = ((TextView) hasViews.internalFindViewById(R.id.report_methodTv));
        iv_chart = ((ImageView) hasViews.internalFindViewById(R.id.iv_chart));
        chart = ((LineChart) hasViews.internalFindViewById(R.id.chart));
        bt_method = ((Button) hasViews.internalFindViewById(R.id.bt_method));
        bt_yinyong = ((Button) hasViews.internalFindViewById(R.id.bt_yinyong));
        iv = ((ImageView) hasViews.internalFindViewById(R.id.iv));
        columnLy = ((LinearLayout) hasViews.internalFindViewById(R.id.columnLy));
        gradientLy = ((LinearLayout) hasViews.internalFindViewById(R.id.report_gradientLy));
        // init runs only after all twenty fields are looked up, so it may use any of them. An id
        // absent from the layout leaves its field null rather than throwing.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MethodDetailsFragment_.FragmentBuilder_, MethodDetailsFragment>
    {


        @Override
        public MethodDetailsFragment build() {
            // build always makes this subclass, so the view binding above is in place for every
            // instance the builder returns.
            MethodDetailsFragment_ fragment_ = new MethodDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
