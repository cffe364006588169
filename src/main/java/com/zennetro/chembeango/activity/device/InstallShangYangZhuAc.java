/*
 * Hosts InstallShangYangZhuFragment_ as the main fragment of a toolbar-and-swipe-back activity,
 * titled with the installsyz string resource.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.InstallShangYangZhuFragment_;

public class InstallShangYangZhuAc extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new InstallShangYangZhuFragment_(), getString(R.string.installsyz));
    }
}
