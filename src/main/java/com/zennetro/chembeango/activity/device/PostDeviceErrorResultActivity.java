/*
 * Result-submission screen: a toolbar and swipe-back shell that hosts
 * PostDeviceErrorResultFragment_ under the post-success title string, with the fragment holding
 * the content.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.PostDeviceErrorResultFragment_;

/**
 * @Description: 结果提交
 */
public class PostDeviceErrorResultActivity extends BaseToolBarAndSwipeBackActivity {

    @Override
    public void initMainFragment() {
        setMainFragment(new PostDeviceErrorResultFragment_(), getString(R.string.post_success));
    }
}
