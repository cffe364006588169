/*
 * Opens the device software update screen by handing the ResultBean parcelable it was started with
 * to a new DevicesSoftUpdateFragment, which the toolbar base activity shows as its main fragment.
 */
package com.zennetro.chembeango.activity.mine;

import android.os.Bundle;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.mine.DevicesSoftUpdateFragment;
import com.zennetro.chembeango.presenter.model.DevicesSoftResponse;

public class DevicesSoftUpdateActivity extends BaseToolBarAndSwipeBackActivity{

    @Override
    public void initMainFragment() {
        DevicesSoftResponse.ResultBean resultBeansBean = getIntent().getParcelableExtra("ResultBean");
        DevicesSoftUpdateFragment mainFragment = new DevicesSoftUpdateFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ResultBean",resultBeansBean);
        mainFragment.setArguments(bundle);
        // uplanguage equal to 1 selects the Chinese title; any other value gives the English one.
        setMainFragment(mainFragment, CBGApplication.uplanguage==1 ? "仪器软件更新" : "DeviceSoftUpdate");
    }
}
