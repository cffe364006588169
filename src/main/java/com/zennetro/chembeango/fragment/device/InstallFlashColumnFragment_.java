/*
 * Subclass that carries out the annotations declared on InstallFlashColumnFragment. When the
 * superclass supplies no view, it inflates fragment_install_flash_clumn; it then binds
 * bt_complete's click to completeInstallFlashClumn and calls afterViews. onCreate registers this
 * fragment on its own OnViewChangedNotifier, and onViewCreated fires that notifier, so
 * onViewChanged runs each time the view is created. builder() creates instances and applies the
 * argument bundle.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InstallFlashColumnFragment_
    extends InstallFlashColumnFragment
    implements HasViews, OnViewChangedListener
{


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static replaceNotifier call swaps in this instance's notifier, so the registration
        // in init_ targets it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no view is held.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_install_flash_clumn, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the destroyed view be released and makes later lookups
        // return null.
        contentView_ = null;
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
        View view_bt_complete = hasViews.internalFindViewById(R.id.bt_complete);
        // If the layout lacks the button, no listener is set, but afterViews still runs.
        if (view_bt_complete!= null) {
            view_bt_complete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InstallFlashColumnFragment_.this.completeInstallFlashClumn();
                }

            }
            );
        }
        // Runs after the click binding on every view creation, so a recreated view also gets a new
        // presenter.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, InstallFlashColumnFragment>
    {



        @Override
        public InstallFlashColumnFragment build() {
            InstallFlashColumnFragment_ fragment_ = new InstallFlashColumnFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
