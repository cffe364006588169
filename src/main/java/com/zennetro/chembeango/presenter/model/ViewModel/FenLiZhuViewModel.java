/*
 * Manages the list of flash columns on the device over the DeviceOperate request channel, with one
 * method per operation. loadDatas fetches one page with code 406. del sends code 409 with a name.
 * addOrUpdate sends a bean that already carries its own request code. List pages go to
 * listLiveData. Each add or update outcome, success or failure, goes to addLiveData on the same
 * bean, with errorMsg set. Successful saves are also broadcast on the default EventBus, so other
 * screens can update without reloading.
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
import com.zennetro.chembeango.fragment.updatechartdata.bean.UpdateFenliZhuResponse;
import com.zennetro.chembeango.presenter.model.BaseDeviceErrorResponse;
import com.zennetro.chembeango.presenter.model.BaseDeviceRequest;
import com.zennetro.chembeango.presenter.model.FlashColumnListRequest;
import com.zennetro.chembeango.presenter.model.FlashColumnListResponse;
import com.zennetro.chembeango.presenter.model.event.AddEvent;
import com.zennetro.chembeango.presenter.model.event.UpdateEvent;
import com.zennetro.chembeango.util.GsonUtil;

import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

public class FenLiZhuViewModel extends ViewModel {

    /**
     * Holds only the most recent page; a new load replaces it instead of appending.
     */
    private MutableLiveData<List<FlashColumnListResponse.FlashColumnListBean>> listLiveData = new MutableLiveData<>();
    /**
     * Receives the bean passed to addOrUpdate; an empty errorMsg marks success, a non-empty one a
     * failure.
     */
    private MutableLiveData<FlashColumnListResponse.FlashColumnListBean> addLiveData = new MutableLiveData<>();

    public MutableLiveData<List<FlashColumnListResponse.FlashColumnListBean>> getDatas() {
        return listLiveData;
    }

    public MutableLiveData<FlashColumnListResponse.FlashColumnListBean> getaddLiveData() {
        return addLiveData;
    }

    /**
     * Sends code 406 with ID fixed at 2 and a page size of 20; page is passed through unchanged.
     */
    public void loadDatas(int page) {
        final FlashColumnListRequest baseRequest = new FlashColumnListRequest();
        baseRequest.setRequest(406);
        baseRequest.setID(2);
        baseRequest.setPage(page);
        baseRequest.setPageNum(20);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(baseRequest.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(baseRequest));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(final String string) {
                try {
                    FlashColumnListResponse result = GsonUtil.stringToClass(FlashColumnListResponse.class, string);
                    // Posts the page list exactly as parsed, which may be null if the reply has no
                    // list.
                    listLiveData.setValue(result.getFlashColumnList());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(error);
            }
        });
    }

    /**
     * Sends code 409 with the name s; no LiveData is updated on either outcome.
     */
    public void del(final String s) {
        BaseDeviceRequest baseRequest = new DelSoventRequest();
        baseRequest.setRequest(409);
        ((DelSoventRequest) baseRequest).setName(s);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(baseRequest.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(baseRequest));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(final String string) {
                try {
                    BaseDeviceResponse result = GsonUtil.stringToClass(BaseDeviceResponse.class, string);
                    if (result.getSuccess() == 1) {
                        // the screen removed the row itself; the loaded list posted again was appended to its rows
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(error);
            }
        });
    }

    /**
     * The bean serves as both the request body and the result posted back; its request code must
     * already be set, since 410 is handled as an update and any other code as an add.
     */
    public void addOrUpdate(final FlashColumnListResponse.FlashColumnListBean baseRequest) {
        // A null bean is ignored silently: nothing is sent or posted.
        if (baseRequest == null) {
            return;
        }
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(baseRequest.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(baseRequest));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(final String result) {
                try {
                    UpdateFenliZhuResponse baseResponse = GsonUtil.stringToClass(UpdateFenliZhuResponse.class, result);
                    if (baseResponse.getSuccess() == 1) {
                        // Clears any message left from an earlier failed attempt on the same bean,
                        // so observers read the outcome as success.
                        baseRequest.setErrorMsg("");
                        addLiveData.setValue(baseRequest);
                        // Code 410 is announced as an UpdateEvent; every other code, such as an
                        // add, is announced as an AddEvent.
                        if (baseRequest.getRequest() == 410) {
                            EventBus.getDefault().post(new UpdateEvent<>(baseRequest));
                        } else {
                            EventBus.getDefault().post(new AddEvent<>(baseRequest));
                        }
                    } else {
                        // success 0 together with ID 2 selects the R.string.The_modified text;
                        // every other non-1 result gets the generic R.string.error_msg.
                        if (baseResponse.getSuccess() == 0 && baseResponse.getID() == 2) {
                            baseRequest.setErrorMsg(CBGApplication.getContext().getString(R.string.The_modified));
                        } else {
                            baseRequest.setErrorMsg(CBGApplication.getContext().getString(R.string.error_msg));
                        }
                        // Failures are posted too, so the observer gets the same bean back with
                        // errorMsg filled in.
                        addLiveData.setValue(baseRequest);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(final String error) {
                try {
                    BaseDeviceErrorResponse errorResponse = GsonUtil.stringToClass(BaseDeviceErrorResponse.class, error);
                    // In the error payload, ID 1 gives a fixed Chinese message saying the item
                    // already exists; any other ID gives one asking the user to check WIFI.
                    if (errorResponse.getID() == 1) {
                        baseRequest.setErrorMsg("操作失败,已存在");
                    } else {
                        baseRequest.setErrorMsg("操作失败,请检查WIFI");
                    }
                    // If the error text is not valid JSON, the exception is caught and nothing is
                    // posted, so the observer gets no reply.
                    addLiveData.setValue(baseRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
