/*
 * Opens the help list screen, showing ListHelpFragment_ as the main fragment with the FAQ string
 * as its title.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.ListHelpFragment_;

/**
 * 帮助列表
 */
public class ListHelpAc extends BaseToolBarAndSwipeBackActivity {

    @Override
    public void initMainFragment() {
        setMainFragment(new ListHelpFragment_(), getString(R.string.FAQ));
    }

}
