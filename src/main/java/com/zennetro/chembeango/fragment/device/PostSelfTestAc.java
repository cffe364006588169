/*
 * Activity whose main fragment is a new PostSelftTestFragment_, set with a fixed title string.
 */
package com.zennetro.chembeango.fragment.device;

import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;

public class PostSelfTestAc extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new PostSelftTestFragment_(), "柱架自检");
    }
}
