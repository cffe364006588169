/*
 * Opens the device guide by showing ShowHelpDevicesFr_ as the main fragment under the guide title
 * from string resources.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.ShowHelpDevicesFr_;

public class ShowHelpDevicesActivity extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new ShowHelpDevicesFr_(),getString(R.string.guide));
    }
}
