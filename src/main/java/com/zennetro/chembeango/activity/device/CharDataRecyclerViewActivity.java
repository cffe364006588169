/*
 * Hosts CharDataRecyclerViewFragment_ as the main fragment, titled with the gradient info string
 * resource.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.CharDataRecyclerViewFragment_;

/**
 *梯度信息详情
 */
public class CharDataRecyclerViewActivity extends BaseToolBarAndSwipeBackActivity {
	@Override
	public void initMainFragment() {
		setMainFragment(new CharDataRecyclerViewFragment_(),getString(R.string.gradientinfo));
	}
}
