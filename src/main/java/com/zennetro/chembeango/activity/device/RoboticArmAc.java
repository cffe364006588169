/*
 * Shows the robotic arm fragment as the main content of a toolbar screen under a fixed title.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.RoboticarmFragment_;

public class RoboticArmAc extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new RoboticarmFragment_(), "机械臂自检");
    }
}
