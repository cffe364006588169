/*
 * Hosts HelpAndFeedBackByHeroF_ as the main fragment of a toolbar-and-swipe-back activity, titled
 * with the FAQ string resource.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.HelpAndFeedBackByHeroF_;

public class HelpAndFeedBackAc extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new HelpAndFeedBackByHeroF_(), getString(R.string.FAQ));
    }
}
