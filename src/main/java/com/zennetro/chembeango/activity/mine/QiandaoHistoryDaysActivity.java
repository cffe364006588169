/*
 * Opens QiandaoHistoryDaysFragment_ as this screen's main fragment, with the punched_history
 * string as title, through the base activity's setMainFragment.
 */
package com.zennetro.chembeango.activity.mine;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.mine.QiandaoHistoryDaysFragment_;

public class QiandaoHistoryDaysActivity extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new QiandaoHistoryDaysFragment_(), getString(R.string.punched_history));
    }
}
