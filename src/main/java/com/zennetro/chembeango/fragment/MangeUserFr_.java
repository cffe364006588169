/*
 * Subclass that AndroidAnnotations uses to carry out the @EFragment wiring of MangeUserFr.
 * onCreate registers this fragment with its own OnViewChangedNotifier, and onCreateView inflates
 * mange_user when the parent returns no view. onViewCreated fires the notifier, which calls
 * onViewChanged to look up the four views, attach the delete click and finally run af.
 * onDestroyView clears the held view references so a recreated view is looked up afresh. Instances
 * come from builder() so that this wired subclass is what gets created.
 */
package com.zennetro.chembeango.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MangeUserFr_
    extends MangeUserFr
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in around init_ so that registerOnViewChangedListener
        // attaches this fragment to its own notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mange_user, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        recycler_view = null;
        checkBox = null;
        addBtn = null;
        materialButton = null;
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
        // Views are bound before af runs, because af dereferences them directly.
        recycler_view = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        checkBox = ((CheckBox) hasViews.internalFindViewById(R.id.checkBox));
        addBtn = ((FloatingActionButton) hasViews.internalFindViewById(R.id.button3));
        materialButton = ((MaterialButton) hasViews.internalFindViewById(R.id.materialButton));
        {
            // The click is attached through a fresh lookup. If the layout has no materialButton,
            // nothing is attached.
            View view = hasViews.internalFindViewById(R.id.materialButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MangeUserFr_.this.delUser();
                    }

                }
                );
            }
        }
        // af runs each time a view is created, so a recreated view gets a new list and adapter and
        // registers the users observer again only if none remains.
        af();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MangeUserFr>
    {


        @Override
        public MangeUserFr build() {
            // Creates the generated subclass and hands it the arguments collected by the builder.
            MangeUserFr_ fragment_ = new MangeUserFr_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
