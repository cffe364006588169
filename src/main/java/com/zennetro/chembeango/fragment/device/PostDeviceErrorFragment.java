/*
 * Screen for sending a device fault report: four text fields collect name, company, mobile and
 * fault text, and the submit button passes them to DeviceErrorViewModel. afterViews sets up the
 * toolbar and observes the view model's LiveData, and the string it delivers decides the outcome.
 * The value "success" closes the host activity and opens PostDeviceErrorResultActivity, and any
 * other value is shown as a toast. click only starts the request, so its result arrives later
 * through that observer.
 */
package com.zennetro.chembeango.fragment.device;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.PostDeviceErrorResultActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.presenter.model.ViewModel.DeviceErrorViewModel;
import com.zennetro.chembeango.widget.MyToast;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_post_device_error)
public class PostDeviceErrorFragment extends BaseBackFragment{
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.et_name)
    EditText etName;
    @ViewById(R.id.et_com)
    EditText etCompany;
    @ViewById(R.id.et_mobile)
    EditText etMobile;
    @ViewById(R.id.et_error)
    EditText etError;
    @ViewById
    TextView toolbar_title;


    @AfterViews
    void afterViews() {
        toolbar_title.setText(getString(R.string.online_post_error));
        initToolbarNav(toolbar, (BaseActivity) getActivity());
        // ViewModelProviders.of(this) keys the model to this fragment, so a view recreated while
        // the fragment lives gets the same model and LiveData back.
        mModel = ViewModelProviders.of(this).get(DeviceErrorViewModel.class);
        LiveData<String> mLiveData = mModel.getDatas();
        // afterViews runs again each time the view is recreated, but the observer's owner is the
        // fragment rather than its view, so without this check a second observer would be added
        // and each result handled twice.
        if (!mLiveData.hasObservers()) {
            mLiveData.observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String result) {
                    if ("success".equals(result)) {
                        getActivity().finish();
                        startActivity(PostDeviceErrorResultActivity.class);
                    } else {
                        // A null result shows an empty toast instead of passing null on.
                        MyToast.show(getContext(), result != null ? result : "");
                    }
                }
            });
        }
    }


    DeviceErrorViewModel mModel;

    @Click(R.id.bt_post_error)
    public void click() {
        String name = etName.getText().toString();
        String company = etCompany.getText().toString();
        String mobile = etMobile.getText().toString();
        String error = etError.getText().toString();
        String msg;
        // Checks run in order and only the first failure is reported: with name "Li" and mobile
        // empty, the phone message is shown; company and fault text may be empty.
        if (TextUtils.isEmpty(name)) {
            msg = getString(R.string.name_not_null_des);
        } else if (TextUtils.isEmpty(mobile)) {
            msg = getString(R.string.phone_not_null_des);
        } else {
            msg = "";
        }
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            return;
        }
        // Arguments go in the order company, error, mobile, name, which differs from the order the
        // fields were read.
        mModel.postError(company, error, mobile, name);
    }
}
