/*
 * Shows UpdateCharDataRecyclerViewFragment_ as the main fragment under the same
 * update_chardata_recydes title used by the before-separation and time variants.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.UpdateCharDataRecyclerViewFragment_;

public class UpdateCharDataRecyclerViewActivity extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new UpdateCharDataRecyclerViewFragment_(), getString(R.string.update_chardata_recydes));
    }
}
