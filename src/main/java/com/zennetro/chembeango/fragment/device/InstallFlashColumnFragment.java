/*
 * Fragment with a single button that tells DevicePresenter a flash column has been installed. The
 * presenter answers through the InstallFlashColumnView callbacks: success shows a fixed toast and
 * failure shows the message it is given.
 */
package com.zennetro.chembeango.fragment.device;

import androidx.fragment.app.Fragment;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.DevicePresenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.wordpress.android.util.ToastUtils;

@EFragment(R.layout.fragment_install_flash_clumn)
public class InstallFlashColumnFragment extends Fragment implements DevicePresenter.InstallFlashColumnView {
    DevicePresenter presenter;

    @AfterViews
    void afterViews(){
        // The presenter is created once the views exist and gets this fragment as its view before
        // any click can reach it.
        presenter = new DevicePresenter();
        presenter.setInstallFlashColumnView(this);
    }

    @Click(R.id.bt_complete)
    void completeInstallFlashClumn(){
        presenter.installFlashColumnComplete();
    }

    @Override
    public void cleanComplete2Server(Object object) {
        ToastUtils.showToast(getContext(),R.string.complete_install_flash_column);
    }

    @Override
    public void onFailure(String what) {
        ToastUtils.showToast(getContext(),what);
    }
}
