/*
 * Separation-method detail screen: a toolbar and swipe-back shell that hosts
 * MethodDetailsFragment_ under the separation-methods title string, with the fragment holding the
 * content.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.MethodDetailsFragment_;

/**
 * @Description: 分离方法详情
 */
public class MethodDetailsActivity extends BaseToolBarAndSwipeBackActivity {

    @Override
    public void initMainFragment() {
        setMainFragment(new MethodDetailsFragment_(), getString(R.string.separation_methods));
    }
}
