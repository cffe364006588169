/*
 * Subclass of CreateGroupNetFragment that binds its annotated views and click handler and then
 * runs init. In onCreate it registers itself with its own OnViewChangedNotifier. onViewCreated
 * fires that notifier, which calls onViewChanged to look up toolbar, recyclerView, toolbar_title
 * and btn_next before calling init. onDestroyView clears the view references, and FragmentBuilder_
 * creates instances with arguments.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateGroupNetFragment_
    extends CreateGroupNetFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that the registration inside init_ goes to this
        // instance's notifier; the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because every lookup goes
        // through contentView_.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the parent class supplies no view, with attachToRoot
        // false because the fragment manager attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.create_groupnet_setting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references means the fragment holds no destroyed views; they are bound
        // again in the next onViewChanged.
        contentView_ = null;
        toolbar = null;
        recyclerView = null;
        toolbar_title = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CreateGroupNetFragment_ .FragmentBuilder_ builder() {
        return new CreateGroupNetFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        View view = hasViews.internalFindViewById(R.id.btn_next);
        // btn_next may be absent from the layout, in which case no click handler is set.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateGroupNetFragment_.this.nextStep();
                }

            });
        }
        // init runs last so that every field it uses is already bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CreateGroupNetFragment_ .FragmentBuilder_, CreateGroupNetFragment>
    {


        @Override
        public CreateGroupNetFragment build() {
            CreateGroupNetFragment_ fragment_ = new CreateGroupNetFragment_();
            // args is the bundle collected by the FragmentBuilder base class.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
