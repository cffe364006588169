/*
 * Hosts CBGMethodDetailsFragment_ as the main fragment, titled with the method details string
 * resource.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.CBGMethodDetailsFragment_;

/**
 *方法详情
 */
public class CBGMethodDetailsActivity extends BaseToolBarAndSwipeBackActivity {
	@Override
	public void initMainFragment() {
		setMainFragment(new CBGMethodDetailsFragment_(),getString(R.string.method_details));
	}
}
