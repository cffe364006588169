/*
 * Opens the machine settings screen under one title.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.fragment.device.MachineSetFragment_;
import com.zennetro.chembeango.fragment.updatechartdata.MachineSetT4Fragment_;

/**
 *机器设置
 */
public class AlarmActivity extends BaseToolBarAndSwipeBackActivity {
	@Override
	public void initMainFragment() {
		// When TempDatas.softwarType is 5 the T4 settings fragment is used; any other value gets
		// MachineSetFragment_.
		setMainFragment(TempDatas.softwarType==5?new MachineSetT4Fragment_():new MachineSetFragment_(),getString(R.string.machine_setting));
	}
}
