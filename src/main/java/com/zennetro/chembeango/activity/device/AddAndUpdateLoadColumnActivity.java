/*
 * Hosts AddAndUpdateLoadColumnFragment as the main fragment, passing an empty title string.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.AddAndUpdateLoadColumnFragment;

/**
 *添加、更新上样柱
 */
public class AddAndUpdateLoadColumnActivity extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new AddAndUpdateLoadColumnFragment(),"");
    }
}
