/*
 * Subclass that binds views and wires clicks for ShangYangZhuCRUDFragment at runtime. onCreate
 * registers it with its own OnViewChangedNotifier. onCreateView inflates fragment_device_setting
 * when the parent supplies no view. onViewCreated fires the notifier, whose callback looks up
 * recycler_view and button3 and then calls afterViews. onDestroyView drops the content view and
 * the RecyclerView reference. Instances come from builder(), which passes the collected arguments
 * to a new subclass instance.
 */
package com.zennetro.chembeango.fragment.device;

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

public final class ShangYangZhuCRUDFragment_
        extends ShangYangZhuCRUDFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped to this instance's notifier only around init_, so
        // registerOnViewChangedListener attaches to it. The previous notifier is then restored so
        // other components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, while contentView_ is unset.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated only when the superclass returns no view. Passing
            // attachToRoot as false leaves attaching the view to the fragment manager.
            contentView_ = inflater.inflate(R.layout.fragment_device_setting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged below, now that contentView_ exists and lookups can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews runs last, so mRecyclerView is already set when initRecycler uses it. If
        // button3 is missing, only its click wiring is skipped.
        mRecyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        View view_addSolvent = hasViews.internalFindViewById(R.id.button3);
        if (view_addSolvent!= null) {
            view_addSolvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addSolvent();
                }
            });
        }
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ShangYangZhuCRUDFragment>
    {


        @Override
        public ShangYangZhuCRUDFragment build() {
            // Builds this subclass rather than the base class, so the binding above takes effect.
            // args is collected by FragmentBuilder.
            ShangYangZhuCRUDFragment_ fragment_ = new ShangYangZhuCRUDFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
