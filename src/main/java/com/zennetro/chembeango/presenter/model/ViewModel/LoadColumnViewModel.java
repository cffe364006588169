/*
 * Keeps load columns in step with the device through DeviceOperate requests. Request 411 fetches
 * the list into listLiveData, 414 deletes a column by name, and addOrUpdate sends a bean built by
 * the caller, whose own request code picks add or update. Each request body is the request object
 * turned into JSON by GsonUtil, with the same code set as the DeviceRequestBean id. Add and update
 * outcomes reach addLiveData, carrying an error message on failure, and successes are also posted
 * on EventBus as AddEvent or UpdateEvent.
 */
package com.zennetro.chembeango.presenter.model.ViewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.fragment.device.BaseDeviceResponse;
import com.zennetro.chembeango.presenter.model.BaseDeviceErrorResponse;
import com.zennetro.chembeango.presenter.model.FlashColumnListRequest;
import com.zennetro.chembeango.presenter.model.LoadColumnListBean;
import com.zennetro.chembeango.presenter.model.LoadColumnListResponse;
import com.zennetro.chembeango.presenter.model.event.AddEvent;
import com.zennetro.chembeango.presenter.model.event.UpdateEvent;
import com.zennetro.chembeango.util.GsonUtil;

import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

public class LoadColumnViewModel extends ViewModel {

    /**
     * The whole list from the last successful 411 reply.
     */
    private MutableLiveData<List<LoadColumnListBean>> listLiveData = new MutableLiveData<>();
    /**
     * The bean last handled by addOrUpdate after a reply, whether success or failure. Its errorMsg
     * is empty on success.
     */
    private MutableLiveData<LoadColumnListBean> addLiveData = new MutableLiveData<>();

    public LoadColumnViewModel() {

    }

    /**
     * Returns without loading, so loadDatas must be called to fill it.
     */
    public MutableLiveData<List<LoadColumnListBean>> getDatas() {

        return listLiveData;
    }

    public MutableLiveData<LoadColumnListBean> getaddLiveData() {
        return addLiveData;
    }

    public void loadDatas() {
        FlashColumnListRequest request = new FlashColumnListRequest();
        request.setRequest(411);
        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(request.getRequest());
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    LoadColumnListResponse liquidListResponse = GsonUtil.stringToClass(LoadColumnListResponse.class, data);
                    // A reply that fails to parse is caught and logged, leaving the list as it
                    // was. setValue is the main-thread setter, so this callback has to arrive on
                    // the main thread.
                    listLiveData.setValue(liquidListResponse.getAnalysisColumnList());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String errorMsg) {
                // Errors are only logged, with no LiveData change.
                HttpLoggingInterceptor.Logger.DEFAULT.log(errorMsg);
            }
        });

    }


    /**
     * Sends request 414 with the column name. The reply is parsed, but a success changes no
     * LiveData here and a failure is only logged.
     */
    public void del(String name) {
        DelSoventRequest delSoventRequest = new DelSoventRequest();
        delSoventRequest.setRequest(414);
        delSoventRequest.setName(name);
        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(delSoventRequest.getRequest());
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(delSoventRequest));
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    BaseDeviceResponse baseDeviceResponse = GsonUtil.stringToClass(BaseDeviceResponse.class, data);
                    if (baseDeviceResponse.getSuccess() == 1) {
                        // the screen removed the row itself; the loaded list posted again was appended to its rows
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String errorMsg) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(errorMsg);
            }
        });
    }

    /**
     * 添加或更新上样柱
     *
     * @param request
     */
    public void addOrUpdate(final LoadColumnListBean request) {
        // A null bean is ignored, with no request, callback or LiveData change.
        if (request == null)
            return;

        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        // The code comes from the bean itself, so the caller sets 415 for an update, or another
        // code for an add, before calling.
        deviceRequestBean.setId(request.getRequest());
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseDeviceResponse baseResponse = GsonUtil.stringToClass(BaseDeviceResponse.class, result);

                    if (baseResponse.getSuccess() == 1) {
                        // Clears any message left by an earlier failed attempt on the same bean
                        // before publishing it again.
                        request.setErrorMsg("");
                        addLiveData.setValue(request);
                        // Only 415 counts as an update. Every other code is reported as an add.
                        if (request.getRequest() == 415) {
                            EventBus.getDefault().post(new UpdateEvent<LoadColumnListBean>(request));
                        } else {
                            EventBus.getDefault().post(new AddEvent<LoadColumnListBean>(request));
                        }
                    } else {
                        // A success value other than 1 uses the generic error string.
                        request.setErrorMsg(CBGApplication.getContext().getString(R.string.error_msg));
                        addLiveData.setValue(request);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {

                try {
                    // The error text is parsed as a JSON error object. ID 1 gives "operation
                    // failed, already exists", and any other ID asks to check WiFi. If the text is
                    // not that JSON, the exception is logged and addLiveData is not updated.
                    BaseDeviceErrorResponse baseDeviceErrorResponse = GsonUtil.stringToClass(BaseDeviceErrorResponse.class, errorMsg);
                    if (baseDeviceErrorResponse.getID() == 1) {
                        request.setErrorMsg("操作失败,已存在");
                    } else {
                        request.setErrorMsg("操作失败,请检查WIFI");
                    }
                    addLiveData.setValue(request);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
