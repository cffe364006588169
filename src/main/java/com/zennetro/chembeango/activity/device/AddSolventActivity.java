/*
 * Hosts AddAndUpdateSolventFragment as the main fragment, titled with the solvent-fields string
 * resource.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.AddAndUpdateSolventFragment;

/**
 *设备状态试剂瓶名称
 */
public class AddSolventActivity extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new AddAndUpdateSolventFragment(),getString(R.string.set_rongji_fields));
    }
}
