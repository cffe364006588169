/*
 * Gives tab-and-pager screens a shared adapter over two parallel lists, titles and fragments,
 * which subclasses fill in. The page count comes from titles, so fragments needs at least that
 * many entries.
 */
package com.zennetro.chembeango.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class TabPagerBaseActivity extends BaseActivity2 {
    protected List<String> titles = new ArrayList<>();
    protected List<Fragment> fragments = new ArrayList<>();
    /**
     * Not created in this class; it is built from a FragmentManager.
     */
    protected TabPageIndicatorAdapter adapter;


    public class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position % titles.size());
        }

        @Override
        public int getCount() {
            return titles.size();
        }
    }
}
