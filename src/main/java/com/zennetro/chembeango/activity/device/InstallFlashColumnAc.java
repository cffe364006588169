/*
 * Hosts InstallFlashColumnFragment_ as the main fragment of a toolbar-and-swipe-back activity,
 * titled with the installflz string resource.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.InstallFlashColumnFragment_;

public class InstallFlashColumnAc extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new InstallFlashColumnFragment_(), getString(R.string.installflz));
    }
}
