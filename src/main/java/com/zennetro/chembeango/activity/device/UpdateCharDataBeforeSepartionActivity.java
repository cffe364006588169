/*
 * Shows UpdateCharDataBeforeSeparationTimeFragment_ as the main fragment under the
 * update_chardata_recydes title, which it shares with the two other chart-data update activities.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.UpdateCharDataBeforeSeparationTimeFragment_;

public class UpdateCharDataBeforeSepartionActivity extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new UpdateCharDataBeforeSeparationTimeFragment_(), getString(R.string.update_chardata_recydes));
    }
}
