/*
 * Hosts T4FragmentAboutChart's underscore subclass as the main fragment, titled with the
 * gradientinfo string.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;

public class DeviceAboutT4ChartActivity extends BaseToolBarAndSwipeBackActivity {


    @Override
    public void initMainFragment() {
        setMainFragment(new T4DeviceAboutChartFragment_(), getString(R.string.gradientinfo));
    }

}
