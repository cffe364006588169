/*
 * Subclass of CBGMethodDetailsFragment that builds its view and binds its widgets through the
 * AndroidAnnotations notifier. onCreate registers this instance as the view-changed listener.
 * onCreateView inflates fragment_cbgmethods_details unless the superclass already supplies a view.
 * onViewCreated then fires onViewChanged, which looks up recyclerView and floatingActionButton,
 * routes button clicks to reference(), and finally calls afterViews(). onDestroyView drops the
 * view references so they do not outlive the destroyed view.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("all")
public final class CBGMethodDetailsFragment_
    extends CBGMethodDetailsFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own only while init_ runs, so
        // registerOnViewChangedListener attaches to onViewChangedNotifier_. The previous notifier
        // is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has stored a view and again after onDestroyView, so
        // lookups made at those times yield null fields.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_cbgmethods_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        floatingActionButton = null;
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
        // Fields are assigned before afterViews() runs so that it can use them; an id that is
        // missing from the layout leaves its field null.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_startObject));
        floatingActionButton = ((FloatingActionButton) hasViews.internalFindViewById(R.id.floatingActionButton));
        {
            View view = hasViews.internalFindViewById(R.id.floatingActionButton);
            // The click listener is attached only when the layout actually contains the button, so
            // a missing button leaves reference() unreachable from the view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        reference();
                    }
                }
                );
            }
        }
        afterViews();
    }

    /**
     * Collects arguments in args and hands them through setArguments to a fresh
     * CBGMethodDetailsFragment_, which build() returns typed as the parent class.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CBGMethodDetailsFragment>
    {


        @Override
        public CBGMethodDetailsFragment build() {
            CBGMethodDetailsFragment_ fragment_ = new CBGMethodDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
