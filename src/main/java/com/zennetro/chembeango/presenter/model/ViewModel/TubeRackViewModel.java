/*
 * Keeps the tube rack type list, and the outcome of one add or update, fetched from the device
 * through DeviceOperate. It uses request code 431 for the list, 433 for delete, and the bean's own
 * code for add or update. Each request bean carries its code both as its id and in the
 * Gson-serialized body. A successful delete calls loadDatas, so the list LiveData is refreshed
 * from the device instead of being edited locally. Add and update results go to addLiveData and
 * then to an EventBus AddEvent or UpdateEvent, while errors on list and delete are only logged.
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
import com.zennetro.chembeango.presenter.model.BaseDeviceRequest;
import com.zennetro.chembeango.presenter.model.DelRackRequest;
import com.zennetro.chembeango.presenter.model.FlashColumnListRequest;
import com.zennetro.chembeango.presenter.model.TubeRackResponse;
import com.zennetro.chembeango.presenter.model.TubeRackResponse.RackTypeListBean;
import com.zennetro.chembeango.presenter.model.event.AddEvent;
import com.zennetro.chembeango.presenter.model.event.UpdateEvent;
import com.zennetro.chembeango.util.GsonUtil;

import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

public class TubeRackViewModel extends ViewModel {
    /**
     * Replaced whole by each 431 reply that parses, including the one triggered after a delete.
     */
    private MutableLiveData<List<RackTypeListBean>> listLiveData = new MutableLiveData<>();
    /**
     * Receives the bean from addOrUpdate after each answered request; an empty errorMsg marks
     * success and any other text is the failure to show.
     */
    private MutableLiveData<RackTypeListBean> addLiveData = new MutableLiveData<>();

    public MutableLiveData<List<RackTypeListBean>> getDatas() {
        return listLiveData;
    }
    public MutableLiveData<RackTypeListBean> getaddLiveData(){
        return addLiveData;
    }

    public void loadDatas() {
        // FlashColumnListRequest is reused here only to carry the list code 431.
        FlashColumnListRequest request = new FlashColumnListRequest();
        request.setRequest(431);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(request.getRequest());
        requestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String string) {
                try {
                    // If stringToClass throws, the exception is printed and the previous list
                    // stays.
                    TubeRackResponse response  = GsonUtil.stringToClass(TubeRackResponse.class,string);
                    listLiveData.setValue(response.getRackTypeList());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String string) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(string);
            }
        });
    }

    public void del(final String racks) {
        // The racks string goes into DelRackRequest unchanged, together with code 433.
        BaseDeviceRequest request = new DelRackRequest();
        request.setRequest(433);
        ((DelRackRequest)request).setRacks(racks);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(request.getRequest());
        requestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String string) {
                try {
                    BaseDeviceResponse response = GsonUtil.stringToClass(BaseDeviceResponse.class,string);
                    // Only success 1 triggers the reload; any other value, or a parse failure,
                    // leaves the list as it was.
                    if (response.getSuccess()==1){
                        // the list still holds the deleted rack: reload it
                        loadDatas();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String string) {
                // Errors go only to OkHttp's default logger, and the list is not reloaded.
                HttpLoggingInterceptor.Logger.DEFAULT.log(string);
            }
        });
    }

    /**
     * After success, code 434 on the bean posts UpdateEvent and any other code posts AddEvent; a
     * null bean sends nothing.
     */
    public void addOrUpdate(final RackTypeListBean request){
        if (request==null){
            return;
        }
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(request.getRequest());
        requestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String string) {
                try {
                    // errorMsg is cleared first, so observers that saw an earlier failure read an
                    // empty message as success.
                    if (GsonUtil.stringToClass(BaseDeviceResponse.class,string).getSuccess()==1){
                        request.setErrorMsg("");
                        addLiveData.setValue(request);
                        if (request.getRequest()==434){
                            EventBus.getDefault().post(new UpdateEvent(request));
                        }else {
                            EventBus.getDefault().post(new AddEvent(request));
                        }
                    }else {
                        // A success value other than 1 posts the bean with the generic error_msg
                        // text.
                        request.setErrorMsg(CBGApplication.getContext().getString(R.string.error_msg));
                        addLiveData.setValue(request);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String string) {
                try {
                    // ID 1 gets a fixed literal message; any other ID gets Update_failed, which
                    // differs from the error_msg text used for a non-1 success reply. An
                    // unparseable body throws, and then nothing is posted.
                    BaseDeviceErrorResponse errorResponse = GsonUtil.stringToClass(BaseDeviceErrorResponse.class,string);
                    if (errorResponse.getID()==1){
                        request.setErrorMsg("操作失败,已存在");
                    }else {
                        request.setErrorMsg(CBGApplication.getContext().getString(R.string.Update_failed));
                    }
                    addLiveData.setValue(request);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
}
