/*
 * Shows InstallFlashColumnT4Fragment_ as the main fragment, titled with the installflz string.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;

public class InstallFlashColumnT4Ac extends BaseToolBarAndSwipeBackActivity {


    @Override
    public void initMainFragment() {
        setMainFragment(new InstallFlashColumnT4Fragment_(), getString(R.string.installflz));
    }
}
