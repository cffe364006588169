/*
 * Pager adapter whose pages come from a caller-supplied, replaceable list of fragment instances.
 * updateData swaps the list and notifies the pager. getItemPosition then reports any fragment no
 * longer in the list as gone, so the pager rebuilds those pages. instantiateItem and destroyItem
 * make sure the exact instances in the list are shown, and that dropped ones are removed from the
 * fragment manager.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zennetro.chembeango.CBGApplication;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragmentAdapter extends FragmentStatePagerAdapter {

    private FragmentManager mFragmentManager;
    /**
     * Holds a private copy of the caller's list, so later changes to that list do not affect the
     * pages until updateData is called.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    public DynamicFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {

        super(fm);
        this.mFragmentManager = fm;

        if (fragmentList == null) {
            return;
        }
        mFragments.addAll(fragmentList);
    }

    public void updateData(List<Fragment> fragments){
        if (fragments == null) {
            return;
        }
        // A null list is ignored and leaves the current pages; an empty list clears all pages.
        mFragments.clear();
        mFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for detached or removed fragments makes the pager destroy and
        // re-create them after notifyDataSetChanged. For example, after the list shrinks from
        // three fragments to two, the missing one reports POSITION_NONE.
        boolean isCurrentPageFragment = ((Fragment) object).isAdded() && mFragments.contains(object);
        return isCurrentPageFragment ? mFragments.indexOf(object) : POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are numbered from 1: position 0 gives "networking1" unless the app language is
        // "zh".
        return (TextUtils.equals(CBGApplication.language, "zh") ? "组网" : "networking") + (position + 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass can return a different instance, such as one it created or restored
        // earlier. In that case the list's own fragment is added to the container directly, so the
        // page always shows the object held in mFragments.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Fragment fragmentPage = mFragments.get(position);
        if (fragment == fragmentPage) {
            return fragment;
        } else {
            mFragmentManager.beginTransaction().add(container.getId(), fragmentPage).commitNowAllowingStateLoss();
            return fragmentPage;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Fragments still in the list go through normal superclass teardown, while ones dropped by
        // updateData are removed from the fragment manager outright.
        if (mFragments.contains(fragment)) {
            super.destroyItem(container, position, fragment);
        } else {
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no page state is saved for the superclass to restore later.
        return null;
    }
}
