/*
 * Subclass of CenterDBmachineFragment that inflates create_groupnet_setting and wires its widgets
 * through the AndroidAnnotations notifier. onCreate registers this instance as a listener on its
 * own notifier. onViewCreated fires onViewChanged, which finds recyclerView, tv_des and
 * toolbar_title, routes btn_next clicks to nextStep(), and then runs init(). onDestroyView clears
 * the view fields together with contentView_.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("all")
public final class CenterDBmachineFragment_
    extends CenterDBmachineFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in onViewChangedNotifier_ around init_ makes the static register call attach to
        // this instance; restoring the previous notifier afterwards leaves it as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has stored a view, and again after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is preferred; the layout is inflated only as a fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.create_groupnet_setting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, and the fields are nulled afterwards so the destroyed view hierarchy
        // is no longer held.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        tv_des = null;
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

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        tv_des = ((TextView) hasViews.internalFindViewById(R.id.tv_des));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        // The btn_next listener is set only if that id exists in the view. init() runs last
        // because it dereferences tv_des, toolbar_title and recyclerView.
        View view = hasViews.internalFindViewById(R.id.btn_next);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    nextStep();
                }
            });
        }
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CenterDBmachineFragment>
    {


        @Override
        public CenterDBmachineFragment build() {
            // The builder's args are passed through setArguments to a new
            // CenterDBmachineFragment_.
            CenterDBmachineFragment_ fragment_ = new CenterDBmachineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
