/*
 * Hosts TimeDetectionFragment_ as its main fragment under a fixed title through the base
 * activity's setMainFragment.
 */
package com.zennetro.chembeango.fragment.device;

import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;

public class TimeDetectionAc extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new TimeDetectionFragment_(),"开机关机时间自检");
    }
}
