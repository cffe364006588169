/*
 * Subclass that AndroidAnnotations uses to carry out the @EFragment wiring of MenuWithAccountFr,
 * in the same order as the other generated fragments. onCreate registers this fragment with its
 * own notifier, and onCreateView inflates only_recycler_view when the parent returns no view.
 * onViewCreated fires onViewChanged, which binds recycler_view and then calls aVoid. onDestroyView
 * drops the held view references.
 */
package com.zennetro.chembeango.fragment;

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

public final class MenuWithAccountFr_
    extends MenuWithAccountFr
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced only while init_ runs, so the registration lands on this
        // instance's notifier. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no current view, every lookup yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.only_recycler_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        recycler_view = null;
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
        recycler_view = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        // aVoid runs on every view creation, so a recreated view shows the progress dialog and
        // starts the token check again.
        aVoid();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MenuWithAccountFr>
    {


        @Override
        public MenuWithAccountFr build() {
            // Creates the wired subclass and hands it the builder's arguments.
            MenuWithAccountFr_ fragment_ = new MenuWithAccountFr_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
