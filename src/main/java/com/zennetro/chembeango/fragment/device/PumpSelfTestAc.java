/*
 * Hosts a PumpSelfFragment_ as the screen's main fragment under a fixed title string.
 */
package com.zennetro.chembeango.fragment.device;

import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;

public class PumpSelfTestAc extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new PumpSelfFragment_(), "泵自检");
    }
}
