/*
 * Sends a feedback form to a fixed HTTP endpoint and reports the outcome through one LiveData
 * string. postError copies the four form values into a DeviceErrorRequest and turns its fields
 * into a map with BaseRequestMap.getFiledsInfo. The map is posted on an IO thread, and the outcome
 * is delivered on the main thread. Observers of getDatas see "success" or the error's message.
 */
package com.zennetro.chembeango.presenter.model.ViewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zennetro.chembeango.presenter.http.Factory;
import com.zennetro.chembeango.presenter.model.BaseRequestMap;
import com.zennetro.chembeango.presenter.model.DeviceErrorRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DeviceErrorViewModel extends ViewModel {

    /**
     * Holds the last feedback result: the literal "success" on a reply, or the failure's localized
     * message, which can be null.
     */
    private MutableLiveData<String> deviceViewModel;

    public DeviceErrorViewModel() {
        deviceViewModel = new MutableLiveData<>();
    }

    public MutableLiveData<String> getDatas() {
        return deviceViewModel;
    }

    /**
     * The arguments are not stored under their own names: email goes into the phone field and name
     * into the salutation.
     */
    public void postError(String unit, String content, String email, String name) {
        DeviceErrorRequest baseRequest = new DeviceErrorRequest();
        baseRequest.setInstitutions(unit);
        baseRequest.setContent(content);
        baseRequest.setSalutation(name);
        baseRequest.setPhone(email);
        // Work runs on Schedulers.io(), and the callbacks run on the Android main thread, which
        // setValue needs.
        Factory.provideStoreService()
                .postError("http://www.feedback.example/cn/saveCommonFeedback", BaseRequestMap.getFiledsInfo(baseRequest))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String string) throws Exception {
                                   // The reply body is ignored; any emitted string counts as
                                   // success.
                                   deviceViewModel.setValue("success");
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                // The message is posted without a null check, so observers may
                                // receive null.
                                deviceViewModel.setValue(throwable.getLocalizedMessage());
                            }
                        });
    }
}
