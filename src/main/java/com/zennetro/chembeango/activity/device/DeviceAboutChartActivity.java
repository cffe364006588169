/*
 * Hosts DeviceAboutChartFragment_ as the main fragment of a toolbar-and-swipe-back activity,
 * titled with the gradientinfo string resource.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.DeviceAboutChartFragment_;

public class DeviceAboutChartActivity extends BaseToolBarAndSwipeBackActivity {

    @Override
    public void initMainFragment() {
        setMainFragment(new DeviceAboutChartFragment_(), getString(R.string.gradientinfo));
    }
}
