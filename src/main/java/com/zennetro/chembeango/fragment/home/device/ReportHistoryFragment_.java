/*
 * Subclass of ReportHistoryFragment that inflates fragment_paginationlist_text when the parent
 * supplies no view. It binds toolbar, toolbar_title and list through the AndroidAnnotations
 * notifier and then calls init. The notifier is installed and this fragment registered during
 * onCreate, and onViewCreated triggers onViewChanged, so init runs after the fields are assigned.
 * onDestroyView drops the content view and the three bound fields. builder() yields a
 * FragmentBuilder_ whose build copies its arguments into a new instance.
 */
package com.zennetro.chembeango.fragment.home.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.widget.PaginationListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportHistoryFragment_ extends ReportHistoryFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this fragment with its own notifier. The previous notifier
        // is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the span from onCreateView to onDestroyView, which is when lookups through
        // this method return nothing.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The parent's view is used if it returns one. Otherwise the layout is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_paginationlist_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        list = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and init happen here, before onStart, where the parent registers its receiver
        // using the broadcast manager that init sets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ReportHistoryFragment_.FragmentBuilder_ builder() {
        return new ReportHistoryFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        list = ((PaginationListView) hasViews.internalFindViewById(R.id.list));
        // No click handlers are bound here; init follows the three lookups directly.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ReportHistoryFragment_.FragmentBuilder_, ReportHistoryFragment> {

        @Override
        public ReportHistoryFragment build() {
            ReportHistoryFragment_ fragment_ = new ReportHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
