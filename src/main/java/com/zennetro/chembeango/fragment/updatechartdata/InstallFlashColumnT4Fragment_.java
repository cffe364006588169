/*
 * Extends InstallFlashColumnT4Fragment. It inflates fragment_install_flash_clumn_t4 when the
 * parent gives no view, binds bt_up, and attaches click handlers for the complete and lift-up
 * buttons before calling afterViews. onCreate registers this instance on its own notifier so the
 * view-change callback reaches it after onViewCreated, and onDestroyView clears the stored root
 * and bt_up.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InstallFlashColumnT4Fragment_ extends InstallFlashColumnT4Fragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public InstallFlashColumnT4Fragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier makes init_'s static registration target this instance; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Null outside the span between onCreateView and onDestroyView.
        return (contentView_ == null ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_install_flash_clumn_t4, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // With bt_up cleared, the delayed re-enable in upFlashClumn skips a destroyed button.
        bt_up = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged fires once the root is stored, so its lookups resolve.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bt_up = hasViews.internalFindViewById(R.id.bt_up);
        // The complete button needs no field; only its click handler is attached.
        View view_bt_complete = hasViews.internalFindViewById(R.id.bt_complete);
        if (view_bt_complete!= null) {
            view_bt_complete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InstallFlashColumnT4Fragment_.this.completeInstallFlashClumn();
                }

            }
            );
        }
        if (bt_up!= null) {
            bt_up.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InstallFlashColumnT4Fragment_.this.upFlashClumn();
                }

            }
            );
        }
        // Runs after both handlers are attached and creates the presenter.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, InstallFlashColumnT4Fragment>
    {


        @Override
        public InstallFlashColumnT4Fragment build() {
            InstallFlashColumnT4Fragment_ fragment_ = new InstallFlashColumnT4Fragment_();
            // Arguments collected by the builder are passed on to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
