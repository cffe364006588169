/*
 * Hosts AutoDetectionFragment_ as the main fragment with an empty title.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.AutoDetectionFragment_;

public class AutoDetectionAc extends BaseToolBarAndSwipeBackActivity {
	@Override
	public void initMainFragment() {
		setMainFragment(new AutoDetectionFragment_(),"");
	}
}
