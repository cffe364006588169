/*
 * Hosts CleanPipeFragment_ as the main fragment, titled with the clean-pipe string resource.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.CleanPipeFragment_;

public class CleanPipeAc extends BaseToolBarAndSwipeBackActivity {
	@Override
	public void initMainFragment() {
		setMainFragment(new CleanPipeFragment_(),getString(R.string.cleanpipe));
	}
}
