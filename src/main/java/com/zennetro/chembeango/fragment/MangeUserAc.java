/*
 * Screen that hosts MangeUserFr_ as its main fragment, titled with the members_group string.
 */
package com.zennetro.chembeango.fragment;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;

/**
 * 组网成员管理：放 MangeUserFr_
 */
public class MangeUserAc extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(MangeUserFr_.builder().build(), getString(R.string.members_group));
    }
}
