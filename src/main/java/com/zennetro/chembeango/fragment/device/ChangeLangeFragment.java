/*
 * Lets the user switch the instrument's language between Chinese and English with two radio
 * buttons. afterViews checks the button that matches CBGApplication.deviceLanguage, where 0 is
 * Chinese and 1 is English. It then attaches listeners that ask for confirmation and pass that
 * same code to DevicePresenter.changeServerLanguage. The result comes back as a ChangeLangeEvent
 * on the default EventBus, and onChhangeSuccess turns it into a toast. The fragment stays
 * subscribed from afterViews until onDestroy.
 */
package com.zennetro.chembeango.fragment.device;

import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.presenter.DevicePresenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.change_lange)
public class ChangeLangeFragment extends BaseFragment {


    @ViewById(R.id.radioButtonChines)
    RadioButton chinese;
    @ViewById(R.id.radioButtonEnglish)
    RadioButton english;

    @AfterViews
    void afterViews() {
        // This runs before the listeners below are attached, so restoring the stored state opens
        // no confirmation dialog. A value other than 0 or 1 leaves both buttons unchecked.
        switch (CBGApplication.deviceLanguage) {
            case 0:
                chinese.setChecked(true);
                break;
            case 1:
                english.setChecked(true);
                break;
        }

        chinese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking also fires this listener, with isChecked false, so only the newly
                // checked button acts. Choosing No closes the dialog without sending a request,
                // and the button stays checked.
                if (isChecked) {
                    new SweetAlertDialog(getActivity())
                            .setTitleText(R.string.whether_change_device_language)
                            .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // Code 0 is Chinese, the same code as case 0 above.
                                    new DevicePresenter().changeServerLanguage(0);
                                }
                            })
                            .setCancelButton(getString(R.string.no),null)
                            .show();
                }
            }
        });
        english.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    new SweetAlertDialog(getActivity())
                            .setTitleText(R.string.whether_change_device_language)
                            .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // Code 1 is English, the same code as case 1 above.
                                    new DevicePresenter().changeServerLanguage(1);
                                }
                            })
                            .setCancelButton(getString(R.string.no),null)
                            .show();
                }
            }
        });
        // afterViews runs each time the view is built, but unregistering happens only in
        // onDestroy. This check stops a second registration when the view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onChhangeSuccess(ChangeLangeEvent changeLangeEvent) {
        // A null or empty error message means success, and the toast names the language the event
        // reports. Any error text shows a generic failure message instead.
        if (TextUtils.isEmpty(changeLangeEvent.getErrorMsg())) {
            if (changeLangeEvent.isChinese()) {
                Toast.makeText(getContext(),"仪器已改为中文", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(),"Instrument has been changed to English", Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(getContext(),R.string.fails_change_lan_des, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
