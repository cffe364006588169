/*
 * Hosts AddGroupHomeFragment_ as the main fragment, titled with the networking string resource.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.AddGroupHomeFragment_;

/**
 *设备添加群组Home
 */
public class AddGroupHomeAc extends BaseToolBarAndSwipeBackActivity {
	@Override
	public void initMainFragment() {
		setMainFragment(new AddGroupHomeFragment_(),getString(R.string.networking));
	}
}
