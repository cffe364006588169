/*
 * Hosts AddAndUpdateFenLiZhuFragment as the main fragment, titled with the separation column
 * properties string.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.AddAndUpdateFenLiZhuFragment;

/**
 *分离柱规格
 */
public class AddAndUpdateFenLiZhuActivity extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new AddAndUpdateFenLiZhuFragment(),getString(R.string.separation_column_prop));
    }
}
