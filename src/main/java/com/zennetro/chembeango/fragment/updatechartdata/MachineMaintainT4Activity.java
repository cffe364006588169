/*
 * Hosts the device-maintenance tabs: seven fragments in a pager linked to a TabLayout, each titled
 * from a string resource. initData must run before initView, because the adapter and the offscreen
 * limit read fragmentList and tabs. Selecting the fourth tab asks the tungsten lamp fragment to
 * load its first data, and setStartingState lets callers lock or unlock every tab. Back navigation
 * is blocked while the air pump or the pump calibration reports state 1.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.fragment.DeuteriumLampFragment_;
import com.zennetro.chembeango.fragment.device.AirpumpFragment;
import com.zennetro.chembeango.fragment.device.ChangeLangeFragment_;
import com.zennetro.chembeango.fragment.device.PumpCalibrationFragment;
import com.zennetro.chembeango.fragment.device.TungstenLampFragment;
import com.zennetro.chembeango.widget.NoScrollHorizontalViewPager;

import java.util.ArrayList;

/**
 * @description 设备维护
 */
public class MachineMaintainT4Activity extends BaseActivity2 {

    private TabLayout tabLayout;
    private NoScrollHorizontalViewPager viewPager;
    /**
     * Sized for the seven pages; entry i is the title for fragmentList entry i.
     */
    private String[] tabs = new String[7];
    private MyFragmentPagerAdapter adapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private AirpumpFragment airpumpFg = new AirpumpFragment();
    /**
     * Typed as the base class but built as the subclass, so view binding and click handlers are
     * present.
     */
    private CleanT4PipeFragment cleanDeviceFg = new CleanT4PipeFragment_();
    private PumpCalibrationFragment pumpCalibrationFg = new PumpCalibrationFragment();
    private TungstenLampFragment tungstenLampFg = new TungstenLampFragment();
    private CollectionNeedlesT4Fragment collecNeedletFg = new CollectionNeedlesT4Fragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        tabs[0] = getString("kongqi");
        tabs[1] = getString("qingxi");
        tabs[2] = getString("jiaozhun");
        tabs[3] = getString("daodengwudeng");
        tabs[4] = getString(R.string.clean_nuddle);
        tabs[5] = getString(R.string.change_lange);

        ChangeLangeFragment_ changeLangeFragment = new ChangeLangeFragment_();
        // The order of these adds fixes tab positions; index 3 is the tungsten lamp page checked
        // in onTabSelected.
        fragmentList.add(airpumpFg);
        fragmentList.add(cleanDeviceFg);
        fragmentList.add(pumpCalibrationFg);
        fragmentList.add(tungstenLampFg);
        fragmentList.add(collecNeedletFg);
        fragmentList.add(changeLangeFragment);
        // Title 6 is filled in alongside its fragment, keeping tabs and fragmentList aligned at
        // seven entries.
        tabs[6] = getString(R.string.deuterium_lamp_switch);
        DeuteriumLampFragment_ deuteriumLampFragment = new DeuteriumLampFragment_();
        fragmentList.add(deuteriumLampFragment);

    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_machine_maintain2);
        setTitleText(getString("device_maintain"));
        setSimpleFinish();
        tabLayout = (TabLayout) findViewById(R.id.maintain_tablayout);
        viewPager = (NoScrollHorizontalViewPager) findViewById(R.id.maintain_viewpager);
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setDISABLE(false);
        // An offscreen limit equal to the page count keeps every page's fragment alive across tab
        // switches.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        // Only these two fragments receive a reference to this activity.
        airpumpFg.setActivity(this);
        pumpCalibrationFg.setActivity(this);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 3 is tungstenLampFg, so its data is fetched each time that tab is
                // selected.
                if (tab.getPosition() == 3){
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

    public void setStartingState(int state) {
        // State 0 enables the tabs; any other value disables them all.
        if (state == 0) {
            setTabEnabled(true);
        } else {
            setTabEnabled(false);
        }
    }

    private void setTabEnabled(boolean isEnable) {
        // The TabLayout's first child holds the tab views, so each is enabled or disabled
        // directly; the cast expects that child to be a LinearLayout.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        for (int k = 0; k < linearLayout.getChildCount(); k++) {
            View child = linearLayout.getChildAt(k);
            if (child != null) {
                child.setEnabled(isEnable);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The air pump is checked first, so if both are running only its message shows.
        if (airpumpFg.getState() == 1) {
            showToast(getString("please_stop_air"));
        } else if (pumpCalibrationFg.getState() == 1) {
            showToast(getString("calibrationing"));
        } else {
            super.onBackPressed();
        }
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are the instances built in initData, so the pager never creates new fragments.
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
