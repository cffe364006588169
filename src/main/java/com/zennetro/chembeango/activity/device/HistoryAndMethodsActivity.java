/*
 * Shows three tabbed pages, titled by the history_record, separation_methods and cbg_center
 * strings, in a ViewPager linked to a TabLayout. Once the views are bound,
 * bindFragmentWithViewPager sets the toolbar back arrow, fills titlenames and installs a
 * FragmentPagerAdapter that creates each page fragment on first request and caches it in
 * fragmentMap. It then links the TabLayout to the pager. The page count and tab labels both come
 * from titlenames, so that list and the switch in getItem must stay in step.
 */
package com.zennetro.chembeango.activity.device;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.device.CBGMethodsFragment_;
import com.zennetro.chembeango.fragment.device.HistortyRecordFragment;
import com.zennetro.chembeango.fragment.device.SeparationMethodsFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.history_methods)
public class HistoryAndMethodsActivity extends AppCompatActivity {

    /**
     * Filled by view id before bindFragmentWithViewPager runs, and null until then.
     */
    @ViewById(R.id.layout_tab)
    TabLayout mTabLayout;
    @ViewById(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Page fragments keyed by position, so getItem returns the same instance on repeated calls.
     */
    SparseArray<Fragment> fragmentMap = new SparseArray<>();
    List<String> titlenames = new ArrayList<>();


    /**
     * Must run after the views are bound, because it reads mTabLayout and mViewPager.
     */
    @AfterViews
    void bindFragmentWithViewPager() {
        ((TextView) findViewById(R.id.toolbar_leftTextView)).setVisibility(View.GONE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Cleared first so that a repeated call does not add the three titles twice.
        titlenames.clear();
        titlenames.add(getString(R.string.history_record));
        titlenames.add(getString(R.string.separation_methods));
        titlenames.add(getString(R.string.cbg_center));
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Looks up the cache first and creates a fragment only on a miss: position 0 gives
                // HistortyRecordFragment, 1 gives SeparationMethodsFragment_ and 2 gives
                // CBGMethodsFragment_.
                Fragment fragment = fragmentMap.get(position);
                switch (position) {
                    case 0:
                        if (null == fragment) {
                            fragment = new HistortyRecordFragment();
                            fragmentMap.put(position, fragment);
                        }
                        break;
                    case 1:
                        if (null == fragment) {
                            fragment = new SeparationMethodsFragment_();
                            fragmentMap.put(position, fragment);
                        }
                        break;
                    case 2:
                        if (null == fragment) {
                            fragment = new CBGMethodsFragment_();
                            fragmentMap.put(position, fragment);
                        }
                        break;
                }
                return fragment;
            }


            @Override
            public int getCount() {
                return titlenames.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titlenames.get(position);
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // setupWithViewPager builds one tab per adapter page from getPageTitle, so it must run
        // after the adapter is set.
        mTabLayout.setupWithViewPager(mViewPager);
        // Fixed mode with centre gravity keeps all tabs visible at once, centred in the bar.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
    }
}
