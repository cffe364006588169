/*
 * Builds a tabbed settings screen in which the titlenames list fixes how many pages there are and
 * their labels, and the pager adapter creates the matching fragment for each position the first
 * time it is asked. Six tabs are always present. Up to two more are added: one when
 * TempDatas.ElsdUVType is 1 and one when the stored isAgent value is "1". Because position 6
 * depends on which extras exist, getItem checks the same flags again to choose its fragment. The
 * tabs are then linked to the pager so that each tab title comes from getPageTitle.
 */
package com.zennetro.chembeango.activity.device;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.fragment.device.AgentUploadImageFragment;
import com.zennetro.chembeango.fragment.device.ELSDSettingFragment_;
import com.zennetro.chembeango.fragment.device.FenLiZhuCRUDFragment_;
import com.zennetro.chembeango.fragment.device.FenXiZhuCRUDFragment_;
import com.zennetro.chembeango.fragment.device.MachineSetFragment_;
import com.zennetro.chembeango.fragment.device.RongJiCRUDFragment_;
import com.zennetro.chembeango.fragment.device.ShangYangZhuCRUDFragment_;
import com.zennetro.chembeango.fragment.device.ShiGuanJiaCRUDFragment_;
import com.zennetro.chembeango.fragment.updatechartdata.MachineSetT4Fragment_;

import java.util.ArrayList;
import java.util.List;

public class MachineSetActivity extends BaseActivity2 {
    /**
     * Per-position fragment cache filled by getItem, so a position asked for again gets back the
     * same instance rather than a new one.
     */
    SparseArray<Fragment> fragmentMap = new SparseArray<Fragment>();
    /**
     * Drives both getCount and getPageTitle, so it must be fully built before the adapter is set
     * on the pager.
     */
    List<String> titlenames = new ArrayList<>();
    String isAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        addContentView(R.layout.tab_and_viewpager);
        setTitleText(getString(R.string.machine_set));
        setSimpleFinish();
        // Only the exact string "1" marks an agent, and a missing key defaults to "0", which hides
        // the agent tab.
        isAgent = getSharedPreferences("chembean", MODE_PRIVATE).getString("isAgent", "0");

        TabLayout tab= (TabLayout) findViewById(R.id.layout_tab);
        ViewPager pager= (ViewPager) findViewById(R.id.viewpager);

        // The order of these six titles must match cases 0 to 5 in getItem.
        titlenames.add(getString(R.string.solvent_setting));
        titlenames.add(getString(R.string.separation_column_management));
        titlenames.add(getString(R.string.sample_column_management));
        titlenames.add(getString(R.string.analytical_column_management));
        titlenames.add(getString(R.string.TestTubeRack_management));
        titlenames.add(getString(R.string.system_constant_value_setting));
        // The optional tabs are appended ELSD first and agent second, which is the order getItem
        // assumes for positions 6 and 7.
        if(TempDatas.ElsdUVType == 1){
            titlenames.add(getString(R.string.elsd_setting));
        }
        if ("1".equals(isAgent)) {
            titlenames.add(getString(R.string.instrumental_rotation_chart));
        }

        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                             @Override
                             public Fragment getItem(int position) {

                                 // Each case creates a fragment only when this lookup misses and
                                 // then caches it, so the type chosen for a position is fixed for
                                 // this adapter's lifetime.
                                 Fragment fragment = fragmentMap.get(position);
                                 switch (position) {
                                     case 0:
                                         if (fragment == null) {
                                             fragment = new RongJiCRUDFragment_();
                                             fragmentMap.put(position, fragment);
                                         }
                                         break;
                                     case 1:
                                         if (fragment == null) {
                                             fragment = new FenLiZhuCRUDFragment_();
                                             fragmentMap.put(position, fragment);
                                         }
                                         break;
                                     case 2:
                                         if (fragment == null) {
                                             fragment = new ShangYangZhuCRUDFragment_();
                                             fragmentMap.put(position, fragment);
                                         }
                                         break;
                                     case 3:
                                         if (fragment == null) {
                                             fragment = new FenXiZhuCRUDFragment_();
                                             fragmentMap.put(position, fragment);
                                         }
                                         break;
                                     case 4:
                                         if (fragment == null) {
                                             fragment = new ShiGuanJiaCRUDFragment_();
                                             fragmentMap.put(position, fragment);
                                         }
                                         break;
                                     case 5:
                                         if (fragment == null) {
                                             // softwarType 5 picks the T4 variant of the
                                             // constant-value page, and any other value picks the
                                             // standard page.
                                             if(TempDatas.softwarType == 5){
                                                 fragment = new MachineSetT4Fragment_();
                                             }else{
                                                 fragment = new MachineSetFragment_();
                                             }
                                             fragmentMap.put(position, fragment);
                                         }
                                         break;
                                     case 6:
                                         if (fragment == null) {
                                             // Position 6 exists when at least one optional tab
                                             // was added. If ElsdUVType is 1 it is the ELSD tab;
                                             // if not, it can only be the agent tab, for example
                                             // when ElsdUVType is 0 and isAgent is "1", giving 7
                                             // tabs.
                                             if(TempDatas.ElsdUVType == 1){
                                                 fragment = new ELSDSettingFragment_();
                                             }else {
                                                 fragment = new AgentUploadImageFragment();
                                             }
                                             fragmentMap.put(position, fragment);
                                         }
                                         break;
                                     // Reached only when both optional tabs exist, so getCount is
                                     // 8 and position 7 is the agent tab.
                                     case 7:
                                         if (fragment == null) {
                                             fragment = new AgentUploadImageFragment();
                                             fragmentMap.put(position, fragment);
                                         }
                                         break;
                                     // getCount is at most 8, so the pager does not ask for
                                     // positions past 7.
                                     default:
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
                         }

        );
        // All three callbacks are empty; page switching comes from setupWithViewPager below.
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        // Called after setAdapter so the tabs are built from the adapter's count and titles.
        tab.setupWithViewPager(pager);
    }

}
