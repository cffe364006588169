/*
 * Hosts AgentUploadImageFragment as the main fragment, under a fixed title for changing the
 * home-screen image.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.AgentUploadImageFragment;

/**
 *上传主页图片
 */
public class AgentUploadImageActivity extends BaseToolBarAndSwipeBackActivity{
    @Override
    public void initMainFragment() {
        setMainFragment(new AgentUploadImageFragment(),"更换主屏图片");
    }
}
