/*
 * Hosts an InputSerialFragment_ as this activity's main fragment, passing an empty string as
 * setMainFragment's second argument.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.mine.InputSerialFragment_;

public class InputSerialAc extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new InputSerialFragment_(),"");
    }
}
