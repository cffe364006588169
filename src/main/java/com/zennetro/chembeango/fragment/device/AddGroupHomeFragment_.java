/*
 * Concrete AddGroupHomeFragment that binds its view fields and click handlers and then runs its
 * setup. onCreate registers the fragment with a view-change notifier. onCreateView inflates
 * R.layout.addgroup when the base class returns no view. onViewCreated fires onViewChanged, which
 * looks up the views, attaches the click listeners and calls afview last. onDestroyView drops
 * every view reference, and the nested builder creates instances with the arguments it collected.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddGroupHomeFragment_ extends AddGroupHomeFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's own notifier so init_ registers on it, then restores the
        // previous notifier so no other registration is affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after onDestroyView, so later lookups yield null
        // instead of stale views.
        return (contentView_ == null ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base Fragment returns null here unless overridden, so the layout is inflated with
        // attachToRoot false and left for the container to attach.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.addgroup, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the old view tree after the view is destroyed. The fields are filled again on
        // the next onViewChanged.
        contentView_ = null;
        viewPager = null;
        mTabLayout = null;
        ivMaster = null;
        ivBack = null;
        rv_group = null;
        tvMasterName = null;
        tvBackName = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on the listener registered in init_, which is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddGroupHomeFragment_.FragmentBuilder_ builder() {
        return new AddGroupHomeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = hasViews.internalFindViewById(R.id.viewpager);
        mTabLayout = hasViews.internalFindViewById(R.id.layout_tab);
        ivMaster = hasViews.internalFindViewById(R.id.imageView13);
        ivBack = hasViews.internalFindViewById(R.id.imageView2);
        rv_group = hasViews.internalFindViewById(R.id.rv_group);
        tvMasterName = hasViews.internalFindViewById(R.id.textView57);
        tvBackName = hasViews.internalFindViewById(R.id.tv_sub);
        View v_removePage = hasViews.internalFindViewById(R.id.btn_remove_network);
        View v_addPage = hasViews.internalFindViewById(R.id.btn_addnetwork);
        View v_groupsave = hasViews.internalFindViewById(R.id.btn_save);
        // Each listener is attached only when that view exists in the inflated layout.
        if (ivMaster != null) {
            ivMaster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseCenterDB();
                }
            });
        }
        if (tvMasterName != null) {
            tvMasterName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseCenterDB();
                }
            });
        }
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backDB();
                }
            });
        }
        if (tvBackName != null) {
            tvBackName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backDB();
                }
            });
        }
        if (v_removePage != null) {
            v_removePage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removePage();
                }
            });
        }
        if (v_addPage != null) {
            v_addPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addPage();
                }
            });
        }
        if (v_groupsave != null) {
            v_groupsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveGroup();
                }
            });
        }
        // Runs last so every bound field is set before afview uses the pager, tabs and labels.
        afview();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<AddGroupHomeFragment_.FragmentBuilder_, AddGroupHomeFragment> {

        @Override
        public AddGroupHomeFragment build() {
            AddGroupHomeFragment_ fragment_ = new AddGroupHomeFragment_();
            // Arguments gathered by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
