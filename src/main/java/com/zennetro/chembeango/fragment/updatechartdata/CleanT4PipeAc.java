/*
 * Toolbar activity whose main fragment is a CleanT4PipeFragment_, titled with the cleanpipe
 * string.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;

public class CleanT4PipeAc extends BaseToolBarAndSwipeBackActivity {



    @Override
    public void initMainFragment() {
        setMainFragment(new CleanT4PipeFragment_(), getString(R.string.cleanpipe));
    }
}
