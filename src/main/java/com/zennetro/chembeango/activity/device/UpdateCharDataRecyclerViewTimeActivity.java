/*
 * Shows UpdateCharDataRecyclerViewTimeFragment_ as the main fragment, again titled by
 * update_chardata_recydes; only the fragment class differs from the other two.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.UpdateCharDataRecyclerViewTimeFragment_;

public class UpdateCharDataRecyclerViewTimeActivity extends BaseToolBarAndSwipeBackActivity {

    @Override
    public void initMainFragment() {
        setMainFragment(new UpdateCharDataRecyclerViewTimeFragment_(), getString(R.string.update_chardata_recydes));
    }
}
