/*
 * Hosts UpdateT4GradientFragment_ as the main fragment, with the update_gradient string as its
 * title.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;

public class UpdateGradientT4Activity extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new UpdateT4GradientFragment_(), getString(R.string.update_gradient));
    }
}
