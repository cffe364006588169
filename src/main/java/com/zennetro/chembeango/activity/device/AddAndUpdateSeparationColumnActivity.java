/*
 * Hosts AddAndUpdateSeparationColumnFragment as the main fragment, titled with the loading column
 * string resource.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.AddAndUpdateSeparationColumnFragment;

/**
 * 添加、更新柱子Activity
 */
public class AddAndUpdateSeparationColumnActivity extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new AddAndUpdateSeparationColumnFragment(),getString(R.string.loading_column));
    }
}
