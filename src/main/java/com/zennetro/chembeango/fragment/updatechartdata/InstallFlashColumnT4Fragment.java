/*
 * Screen for installing a flash column. Once its views are bound it creates a DevicePresenter and
 * registers itself as that presenter's view. The complete and lift-up buttons call the presenter,
 * which reports back through cleanComplete2Server or onFailure; each result is shown as a toast.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.DevicePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.wordpress.android.util.ToastUtils;

@EFragment(R.layout.fragment_install_flash_clumn_t4)
public class InstallFlashColumnT4Fragment extends Fragment implements DevicePresenter.InstallFlashColumnView {

    DevicePresenter presenter;
    @ViewById(R.id.bt_up)
    MaterialButton bt_up;

    @AfterViews
    void afterViews() {
        // Created after view binding, so each newly created view gets a fresh presenter.
        presenter = new DevicePresenter();
        presenter.setInstallFlashColumnView(this);
    }

    @Click(R.id.bt_complete)
    void completeInstallFlashClumn() {
        presenter.installFlashColumnComplete();
    }

    @SuppressLint("CheckResult")
    @Click(R.id.bt_up)
    void upFlashClumn() {
        // 防止连点快速点击
        bt_up.setEnabled(false);
        presenter.liftUpFlashColumnComplete();
        // The button is re-enabled on the main thread two seconds later; the null check skips it
        // if the view has been destroyed meanwhile.
        Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (bt_up != null)
                    bt_up.setEnabled(true);
            }
        });
    }

    @Override
    public void cleanComplete2Server(Object s) {
        ToastUtils.showToast(getContext(), R.string.complete_install_flash_column);
    }

    @Override
    public void onFailure(String code) {
        // The failure code is shown as-is.
        ToastUtils.showToast(getContext(), code);
    }
}
