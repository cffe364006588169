/*
 * Shows the non-T4 maintenance screen: seven tool fragments in a ViewPager with a scrollable
 * TabLayout for their titles. initData fills the tab-title array and the fragment list in the same
 * order, and the pager adapter serves both by the same index. Selecting the fourth tab asks the
 * tungsten lamp fragment for data. Back is refused while the air pump or calibration fragment
 * reports state 1. setStartingState enables or disables all tabs together.
 */
package com.zennetro.chembeango.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.fragment.DeuteriumLampFragment_;
import com.zennetro.chembeango.fragment.device.AirpumpFragment;
import com.zennetro.chembeango.fragment.device.ChangeLangeFragment_;
import com.zennetro.chembeango.fragment.device.CleanDeviceFragment;
import com.zennetro.chembeango.fragment.device.CollectionNeedlesFragment;
import com.zennetro.chembeango.fragment.device.PumpCalibrationFragment;
import com.zennetro.chembeango.fragment.device.TungstenLampFragment;
import com.zennetro.chembeango.widget.NoScrollHorizontalViewPager;

import java.util.ArrayList;

/**
 * 机器维护
 */
public class MachineMaintainActivity2 extends BaseActivity2 {

    private TabLayout tabLayout;
    private NoScrollHorizontalViewPager viewPager;
    private MyFragmentPagerAdapter adapter;
    /**
     * The array holds seven titles, one per fragment in fragmentList, and getPageTitle reads it by
     * the same position. Adding a fragment means growing this array too.
     */
    private String[] tabs = new String[7];
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * These fragments are held as fields because onBackPressed and the tab listener call methods
     * on these exact instances.
     */
    private AirpumpFragment airpumpFg = new AirpumpFragment();
    private CleanDeviceFragment cleanDeviceFg = new CleanDeviceFragment();
    private PumpCalibrationFragment pumpCalibrationFg = new PumpCalibrationFragment();
    private TungstenLampFragment tungstenLampFg = new TungstenLampFragment();
    private CollectionNeedlesFragment collecNeedletFg = new CollectionNeedlesFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        // The title at index i labels fragment i in the add order below.
        tabs[0] = getString("kongqi");
        tabs[1] = getString("qingxi");
        tabs[2] = getString("jiaozhun");
        tabs[3] = getString("daodengwudeng");
        tabs[4] =getString(R.string.clean_nuddle);
        tabs[5] =getString(R.string.change_lange);

        ChangeLangeFragment_ changeLangeFragment = new ChangeLangeFragment_();
        fragmentList.add(airpumpFg);
        fragmentList.add(cleanDeviceFg);
        fragmentList.add(pumpCalibrationFg);
        fragmentList.add(tungstenLampFg);
        fragmentList.add(collecNeedletFg);
        fragmentList.add(changeLangeFragment);

        //增加氘灯切换tab
        tabs[6] = getString(R.string.deuterium_lamp_switch);
        // The seventh tab, for the deuterium lamp, is added last, at index 6, in both lists.
        DeuteriumLampFragment_ deuteriumLampFragment = new DeuteriumLampFragment_();
        fragmentList.add(deuteriumLampFragment);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_machine_maintain2);
        setTitleText(getString("device_maintain"));
        setSimpleFinish();
        tabLayout = findViewById(R.id.maintain_tablayout);
        viewPager = findViewById(R.id.maintain_viewpager);

        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setDISABLE(false);
        // The offscreen limit equals the fragment count, 7, so every fragment stays attached and
        // the fields above keep pointing at live pages.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        // Only these two fragments are handed a reference to this activity.
        airpumpFg.setActivity(this);
        pumpCalibrationFg.setActivity(this);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 3 is tungstenLampFg, the fourth fragment added, so its data is fetched
                // each time its tab is selected; reselecting an open tab does not fetch again.
                if (tab.getPosition()==3){
                   tungstenLampFg.getFirstData();
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 根据分离状态设置Tab启用状态
     *
     * @param startingState 0代表启用，其他值代表禁用
     */
    public void setStartingState(int startingState) {
        // Only 0 enables the tabs; any other value, for example 2, disables every one of them.
        if (startingState == 0) {
            setTabEnabled(true);
        } else {
            setTabEnabled(false);
        }
    }

    private void setTabEnabled(boolean isEnabled){
        // The TabLayout's first child is the strip holding one view per tab, and disabling each
        // view stops taps on that tab.
        LinearLayout tabs = (LinearLayout)tabLayout.getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab != null) {
                tab.setEnabled(isEnabled);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The air pump check comes first: if both fragments report state 1, only the air pump
        // message is shown, and back is blocked either way.
        if (airpumpFg.getState()==1){
            showToast(getString("please_stop_air"));
        }else if (pumpCalibrationFg.getState()==1){
            showToast(getString("calibrationing"));
        }else
            super.onBackPressed();
    }

    /**
     * Serves the prebuilt fragments by position instead of creating new ones, so each page keeps
     * its instance for as long as this activity lives.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
        @Override
        public int getCount() {
            return fragmentList.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }
    }
}
