/*
 * Keeps the solvent list, and the result of a single add or update, for the screens that observe
 * them, fetching both from the device through DeviceOperate. Each call builds a DeviceRequestBean
 * whose id repeats the request code found in the Gson-serialized body: 401 for the list, 404 for
 * delete, and the bean's own code for add or update. A successful delete calls loadDatas again, so
 * the list LiveData is refreshed from the device rather than edited in place. Add and update
 * results go to addLiveData and then to an EventBus event.
 */
package com.zennetro.chembeango.presenter.model.ViewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.fragment.device.BaseDeviceResponse;
import com.zennetro.chembeango.presenter.model.AllOwableRequest;
import com.zennetro.chembeango.presenter.model.BaseDeviceRequest;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean;
import com.zennetro.chembeango.presenter.model.event.AddSolventEvent;
import com.zennetro.chembeango.presenter.model.event.UpdateSolventListEvent;
import com.zennetro.chembeango.util.GsonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RongJiViewModel extends ViewModel {
    /**
     * Holds the last list parsed from a 401 reply; it stays unset until the first successful load,
     * and each later load replaces it whole.
     */
    private MutableLiveData<List<SolventListBean>> rongJiResponseLiveData = new MutableLiveData<>();
    /**
     * Hands the bean passed to addOrUpdateSolvent back to observers after each answered request;
     * an empty errorMsg marks success, and any other text is the failure to show.
     */
    private MutableLiveData<SolventListBean> addLiveData = new MutableLiveData<>();

    public MutableLiveData<List<SolventListBean>> getDatas() {
        return rongJiResponseLiveData;
    }
    public MutableLiveData<SolventListBean> getaddLiveData(){
        return addLiveData;
    }
    public void loadDatas() {
        // The body carries code 401 with an ID of 0, and the same code is set as the bean id
        // below, so DeviceOperate and the device see a matching pair.
        BaseDeviceRequest all = new AllOwableRequest();
        all.setRequest(401);
        ((AllOwableRequest)all).setID(0);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(401);
        requestBean.setRequestString(GsonUtil.obj2Json(all));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String string) {
                try {
                    // The reply is an object whose SolventList field holds an array; getString
                    // returns that array as JSON text, which fastjson then maps to beans. A reply
                    // without the field throws JSONException, which is caught here, so no list is
                    // posted.
                    JSONObject jsonObject = new JSONObject(string);
                    String json = jsonObject.getString("SolventList");

                    List<SolventListBean> solventList = JSON.parseArray(json, SolventListBean.class);
                    // setValue throws off the main thread, so this callback has to be delivered
                    // there.
                    rongJiResponseLiveData.setValue(solventList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String string) {

            }
        });
    }
    /**
     * Deletes by name. The list is loaded again only after the device answers with success 1.
     */
    public void delSolvent(final String name) {
        BaseDeviceRequest delRequest = new DelSoventRequest();
        delRequest.setRequest(404);
        ((DelSoventRequest)delRequest).setName(name);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(404);
        requestBean.setRequestString(GsonUtil.obj2Json(delRequest));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String string) {
                try {
                    BaseDeviceResponse response = GsonUtil.stringToClass(BaseDeviceResponse.class,string);
                    if (response.getSuccess()==1){
                        // the list holds only what 401 loaded, not the solvents added since: reload it
                        loadDatas();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String string) {

            }
        });
    }

    /**
     * The caller chooses add or update through the request code already set on the bean: 405 is
     * treated as update and any other code as add. A null bean returns at once without sending
     * anything.
     */
    public void addOrUpdateSolvent(SolventListBean request){
        if (request==null){
            return;
        }
        DeviceRequestBean requestBean = new DeviceRequestBean();
        // The bean itself is the request body, so every field it holds is serialized and sent.
        requestBean.setId(request.getRequest());
        requestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String string) {
                try {
                    // The error text is cleared before posting, so an observer that saw an earlier
                    // failure on the same bean now reads an empty message; the LiveData is updated
                    // before the event is posted.
                    if (GsonUtil.stringToClass(BaseDeviceResponse.class,string).getSuccess()==1){
                        request.setErrorMsg("");
                        addLiveData.setValue(request);
                        if (request.getRequest()==405){
                            // Example: a bean with request code 405 posts UpdateSolventListEvent,
                            // while one with any other code posts AddSolventEvent carrying the
                            // same bean.
                            EventBus.getDefault().post(new UpdateSolventListEvent(request));
                        }else {
                            EventBus.getDefault().post(new AddSolventEvent(request));
                        }
                    }else {
                        // A reply with any success value other than 1 still reaches observers,
                        // carrying the localized failure text.
                        request.setErrorMsg(CBGApplication.getContext().getString(R.string.action_fails_chek_pro));
                        addLiveData.setValue(request);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String string) {
                // A JSON error body is a device response; anything else is shown as the message itself
                try {
                    // Example: a JSON body reporting success 0 gets the localized failure text,
                    // and a plain text body becomes the error text unchanged. A JSON body whose
                    // success is not 0 leaves errorMsg as it was.
                    if (string.startsWith("{")&&string.endsWith("}")){
                        BaseDeviceResponse response = GsonUtil.stringToClass(BaseDeviceResponse.class,string);
                        if (response.getSuccess()==0){
                            request.setErrorMsg(CBGApplication.getContext().getString(R.string.action_fails_chek_pro));
                        }
                    }else {
                        request.setErrorMsg(string);
                    }
                    // The bean is posted from both branches. A null string throws inside the try,
                    // and then nothing is posted.
                    addLiveData.setValue(request);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

}
