/*
 * Reads and writes ELSD settings on the device through the shared DeviceOperate channel. Each call
 * builds a request with a numeric code, serializes it to JSON with GsonUtil, and passes it to
 * doRequest along with a DeviceCallBack. Reads use code 21 and publish the parsed ELSDResponse to
 * one LiveData; writes use code 22 and publish nothing. The error callback may still publish a
 * response if the error text parses with success equal to 0.
 */
package com.zennetro.chembeango.presenter.model.ViewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.presenter.model.BaseDeviceRequest;
import com.zennetro.chembeango.presenter.model.ELSDRequest;
import com.zennetro.chembeango.presenter.model.ELSDResponse;
import com.zennetro.chembeango.util.GsonUtil;

import okhttp3.logging.HttpLoggingInterceptor;

public class ELSDViewModel extends ViewModel {

    private MutableLiveData<ELSDResponse> deviceViewModel;

    public ELSDViewModel() {
        deviceViewModel = new MutableLiveData<>();
    }

    /**
     * Each call starts a new read before returning the LiveData, so repeated calls send repeated
     * code-21 requests.
     */
    public MutableLiveData<ELSDResponse> getDatas() {
        loadDatas();
        return deviceViewModel;
    }

    public void loadDatas() {
        final BaseDeviceRequest baseRequest = new BaseDeviceRequest();
        // Code 21 is the read; it needs no fields beyond the base request.
        baseRequest.setRequest(21);

        DeviceRequestBean bean = new DeviceRequestBean();
        // The bean carries the code both as its id and inside the JSON body.
        bean.setId(baseRequest.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(baseRequest));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(final String string) {
                try {
                    // If the reply fails to parse, the exception is only printed and the LiveData
                    // keeps its previous value.
                    deviceViewModel.setValue(GsonUtil.stringToClass(ELSDResponse.class, string));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(error);
                try {
                    // The error string is treated as JSON; a parse failure is caught below and
                    // nothing is posted.
                    ELSDResponse result = GsonUtil.stringToClass(ELSDResponse.class, error);
                    // Only an error payload with success 0 reaches observers; any other value is
                    // dropped after logging.
                    if (result.getSuccess() == 0) {
                        deviceViewModel.setValue(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void updateParams(int id, String param) {
        final ELSDRequest baseRequest = new ELSDRequest();
        // Code 22 writes one parameter, chosen by id, with a string value.
        baseRequest.setRequest(22);
        baseRequest.setID(id);
        baseRequest.setValue(param);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(baseRequest.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(baseRequest));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            // A successful write does not refresh deviceViewModel; callers must call loadDatas
            // again to see the new value.
            @Override
            public void onSuccess(final String result) {
            }

            @Override
            public void onError(final String error) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(error);
            }
        });
    }
}
