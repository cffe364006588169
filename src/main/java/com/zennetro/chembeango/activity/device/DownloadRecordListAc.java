/*
 * Hosts DownloadListFragment_ as the main fragment of a toolbar-and-swipe-back activity, titled
 * with the downloadlist_des string resource.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.DownloadListFragment_;

public class DownloadRecordListAc extends BaseToolBarAndSwipeBackActivity {

    @Override
    public void initMainFragment() {
        setMainFragment(new DownloadListFragment_(),getString(R.string.downloadlist_des));
    }

}
