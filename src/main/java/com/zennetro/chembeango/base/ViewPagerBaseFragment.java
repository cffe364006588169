/*
 * Fragment base for ViewPager pages that stores the latest visibility hint and calls lazyLoad each
 * time the page becomes visible.
 */
package com.zennetro.chembeango.base;

import com.zennetro.chembeango.fragment.BaseFragment;

/**
 * ViewPager里的懒加载fragment：页面对用户可见时isVisible为true并调用lazyLoad
 */
public abstract class ViewPagerBaseFragment extends BaseFragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // This runs on every change to visible, not just the first, so lazyLoad implementations
        // must handle being called repeatedly.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
