/*
 * Keeps the separation column list, and the outcome of one add or update, both fetched from the
 * device through DeviceOperate. It uses request code 416 for the list, 419 for delete, and the
 * bean's own code for add or update. Each request bean carries its code both as its id and inside
 * its Gson-serialized body. A successful delete neither reloads nor posts anything, so the list
 * LiveData changes only when loadDatas is called. Add and update results go to addLiveData and
 * then to an EventBus AddEvent or UpdateEvent, while device errors on list and delete are only
 * logged.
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
import com.zennetro.chembeango.presenter.model.FlashColumnListRequest;
import com.zennetro.chembeango.presenter.model.SeparationColumnListResponse;
import com.zennetro.chembeango.presenter.model.SeparationColumnListResponse.LoadColumnListBean;
import com.zennetro.chembeango.presenter.model.event.AddEvent;
import com.zennetro.chembeango.presenter.model.event.UpdateEvent;
import com.zennetro.chembeango.util.GsonUtil;

import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

public class SeparationColumnViewModel extends ViewModel {
    /**
     * Replaced whole by each 416 reply that parses; it stays unset until the first one.
     */
    private MutableLiveData<List<LoadColumnListBean>> listLiveData = new MutableLiveData<>();
    /**
     * Receives the bean from addOrUpdate after each answered request, with errorMsg empty on
     * success and set to failure text otherwise.
     */
    private MutableLiveData<LoadColumnListBean> addLiveData = new MutableLiveData<>();

    public MutableLiveData<List<LoadColumnListBean>> getDatas() {
        return listLiveData;
    }
    public MutableLiveData<LoadColumnListBean> getaddLiveData(){
        return addLiveData;
    }

    public void loadDatas() {
        // FlashColumnListRequest only supplies the request code here; this method sets nothing
        // else in the body.
        FlashColumnListRequest request = new FlashColumnListRequest();
        request.setRequest(416);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(request.getRequest());
        requestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String string) {
                try {
                    // If stringToClass throws on a reply, the exception is printed and no list is
                    // posted.
                    SeparationColumnListResponse response  = GsonUtil.stringToClass(SeparationColumnListResponse.class,string);
                    listLiveData.setValue(response.getLoadColumnList());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String string) {
                // Errors go only to OkHttp's default logger, and observers receive nothing.
                HttpLoggingInterceptor.Logger.DEFAULT.log(string);
            }
        });
    }

    public void del(final String columns) {
        // The delete reuses DelSoventRequest, putting the columns string into its name field with
        // code 419.
        BaseDeviceRequest delRequest = new DelSoventRequest();
        delRequest.setRequest(419);
        ((DelSoventRequest)delRequest).setName(columns);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(delRequest.getRequest());
        requestBean.setRequestString(GsonUtil.obj2Json(delRequest));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String string) {
                try {
                    BaseDeviceResponse response = GsonUtil.stringToClass(BaseDeviceResponse.class,string);
                    if (response.getSuccess()==1){
                        // the screen removed the row itself; the loaded list posted again was appended to its rows
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String string) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(string);
            }
        });
    }

    /**
     * Add or update is chosen by the code already on the bean: 420 posts UpdateEvent and any other
     * code posts AddEvent. A null bean returns at once without a request.
     */
    public void addOrUpdate(final LoadColumnListBean request){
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
                    // errorMsg is cleared before setValue so observers can treat an empty message
                    // as success; the LiveData is set before the event goes out.
                    if (GsonUtil.stringToClass(BaseDeviceResponse.class,string).getSuccess()==1){
                        request.setErrorMsg("");
                        addLiveData.setValue(request);
                        if (request.getRequest()==420){
                            EventBus.getDefault().post(new UpdateEvent(request));
                        }else {
                            EventBus.getDefault().post(new AddEvent(request));
                        }
                    }else {
                        // Any success value other than 1 reaches observers with the generic
                        // error_msg text.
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
                    // The error body is read as BaseDeviceErrorResponse: an ID of 1 gets a fixed
                    // literal message and any other ID gets the error_msg resource. A body that
                    // stringToClass cannot parse throws here, so nothing is posted and the screen
                    // is not told.
                    BaseDeviceErrorResponse errorResponse = GsonUtil.stringToClass(BaseDeviceErrorResponse.class,string);
                    if (errorResponse.getID()==1){
                        request.setErrorMsg("操作失败,已存在");
                    }else {
                        request.setErrorMsg(CBGApplication.getContext().getString(R.string.error_msg));
                    }
                    addLiveData.setValue(request);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
}
