/*
 * Subclass that does the view work for the choose-devices dialog. It inflates
 * fragment_onlyrecyclerview when the base gives no view, finds recycler_view once the view exists,
 * and then calls getData. onCreate installs this instance's notifier while registering as its
 * listener, so that onViewCreated reaches this fragment's onViewChanged. onDestroyView drops the
 * view references, and builder() creates this subclass with the collected arguments.
 */
package com.zennetro.chembeango.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogFragment_ChooseDevices_ extends DialogFragment_ChooseDevices implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current. This one is therefore swapped in
        // first, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_onlyrecyclerview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the fields lets the destroyed view hierarchy be released while the fragment
        // itself lives on.
        mRecyclerView = null;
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field is assigned before getData, which uses it straight away.
        mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        getData();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DialogFragment_ChooseDevices> {


        @Override
        public DialogFragment_ChooseDevices build() {
            DialogFragment_ChooseDevices_ fragment_ = new DialogFragment_ChooseDevices_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
