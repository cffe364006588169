/*
 * Hosts UpdateCharDataRecyclerViewT4CVFragment_ as the main fragment of a toolbar activity, using
 * the update_chardata_recydes string as its title.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;

public class UpdateCharDataRecyclerViewT4CVActivity extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new UpdateCharDataRecyclerViewT4CVFragment_(), getString(R.string.update_chardata_recydes));
    }
}
