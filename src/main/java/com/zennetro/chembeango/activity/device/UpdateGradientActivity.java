/*
 * Shows UpdateGradientFragment_ as the main fragment of a toolbar activity titled by the
 * update_gradient string resource.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.UpdateGradientFragment_;

public class UpdateGradientActivity extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new UpdateGradientFragment_(), getString(R.string.update_gradient));
    }
}
