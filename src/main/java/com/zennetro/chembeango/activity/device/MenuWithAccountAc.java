/*
 * Screen that hosts the MenuWithAccountFr_ fragment in the base toolbar and swipe-back shell,
 * titled with the networking settings string.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.MenuWithAccountFr_;

public class MenuWithAccountAc extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new MenuWithAccountFr_(), getString(R.string.networking_set));
    }
}
