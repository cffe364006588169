/*
 * Opens QianDaoPageFragment_ as this screen's main fragment, with the qiandao string as title,
 * through the base activity's setMainFragment.
 */
package com.zennetro.chembeango.activity.mine;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.mine.QianDaoPageFragment_;

public class QianDaoPageActivity extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new QianDaoPageFragment_(), getString(R.string.qiandao));
    }
}
