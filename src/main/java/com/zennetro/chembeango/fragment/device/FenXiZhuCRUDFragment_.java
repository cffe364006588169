/*
 * Subclass of FenXiZhuCRUDFragment that supplies the layout, binds the views and the button click,
 * and then calls afterViews. onCreate registers this instance with its own OnViewChangedNotifier.
 * onCreateView inflates fragment_device_setting when the parent returns no view, and onViewCreated
 * fires the notifier, which runs onViewChanged. onDestroyView drops the view references so that
 * the next view is bound again.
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

public final class FenXiZhuCRUDFragment_
    extends FenXiZhuCRUDFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced only while init_ registers this instance, and the
        // previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_device_setting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so the old RecyclerView is not held; onViewChanged assigns it again for a new
        // view.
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

    public static FenXiZhuCRUDFragment_.FragmentBuilder_ builder() {
        return new FenXiZhuCRUDFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        View view_button3 = hasViews.internalFindViewById(R.id.button3);
        // The click handler is attached only when the layout has a button3.
        if (view_button3 != null) {
            view_button3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FenXiZhuCRUDFragment_.this.addSolvent();
                }

            });
        }
        // Called after the binding above, because initRecycler needs mRecyclerView.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FenXiZhuCRUDFragment_.FragmentBuilder_, FenXiZhuCRUDFragment>
    {


        @Override
        public FenXiZhuCRUDFragment build() {
            FenXiZhuCRUDFragment_ fragment_ = new FenXiZhuCRUDFragment_();
            // The builder's arguments are handed on to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
