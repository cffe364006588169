/*
 * Serves fragments from a caller-owned list to a ViewPager by position.
 */
package com.zennetro.chembeango.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的 fragment 列表适配器
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragmentList;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages; getItem has no such check and is reached only when the
        // count is positive.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
