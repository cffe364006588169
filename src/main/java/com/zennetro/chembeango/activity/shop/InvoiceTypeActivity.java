/*
 * Screen that shows InvoiceTypeFragment_ under a fixed invoice title through the base toolbar
 * activity.
 */
package com.zennetro.chembeango.activity.shop;

import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.shop.InvoiceTypeFragment_;

/**
 * 开具发票
 */
public class InvoiceTypeActivity extends BaseToolBarAndSwipeBackActivity {

    @Override
    public void initMainFragment() {
        setMainFragment(new InvoiceTypeFragment_(), "开具发票");
    }
}
