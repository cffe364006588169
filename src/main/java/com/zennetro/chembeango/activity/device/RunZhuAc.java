/*
 * Shows one fragment screen by passing a new RunZhuFragment_ and the rz string, as its title, to
 * the base toolbar-and-swipe-back activity.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.RunZhuFragment_;

public class RunZhuAc extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new RunZhuFragment_(), getString(R.string.rz));
    }
}
