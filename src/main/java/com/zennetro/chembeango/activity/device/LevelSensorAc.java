/*
 * Hosts LevelSensorFragment_ as the main fragment of a toolbar-and-swipe-back activity, with a
 * literal title instead of a string resource.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.LevelSensorFragment_;

public class LevelSensorAc extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new LevelSensorFragment_(), "液位传感器自检");
    }
}
