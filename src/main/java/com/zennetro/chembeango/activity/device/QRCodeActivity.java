/*
 * QR-code guide screen that hosts MyQRCodeFragment_ in the base toolbar shell and passes an empty
 * title string.
 */
package com.zennetro.chembeango.activity.device;

import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.mine.MyQRCodeFragment_;

/**
 * 二维码引导跳转界面
 */
public class QRCodeActivity extends BaseToolBarAndSwipeBackActivity {

    @Override
    public void initMainFragment() {
        setMainFragment(new MyQRCodeFragment_(), "");
    }

}
