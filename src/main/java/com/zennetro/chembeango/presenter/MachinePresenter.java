/*
 * Sends sweep start and stop commands to the device through the DeviceOperate singleton and relays
 * the replies to airSweeping to a cleanView set with setView. Each request is a BandInfoRequest
 * turned into JSON, and its request code is reused as the DeviceRequestBean id. The sweep replies
 * are parsed into AirResponse. A success value of 1 calls complete, 2 calls updateProgress with
 * the reply's time, and any other value is ignored. The view may be null at any moment, so every
 * callback checks it first.
 */
package com.zennetro.chembeango.presenter;

import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.fragment.device.BaseDeviceResponse;
import com.zennetro.chembeango.presenter.model.AirResponse;
import com.zennetro.chembeango.presenter.model.BandInfoRequest;
import com.zennetro.chembeango.util.GsonUtil;

import okhttp3.logging.HttpLoggingInterceptor;

public class MachinePresenter {
    /**
     * Target for airSweeping's progress and completion calls. While it is null, replies are still
     * parsed but nothing is shown.
     */
    cleanView view;
    /**
     * Sends request code 235 with the given time string. Each onSuccess call is handled on its
     * own, so a caller can receive several updateProgress calls before complete.
     */
    public void airSweeping(final String time){

        final BandInfoRequest baseRequest = new BandInfoRequest();
        baseRequest.setRequest(235);

        baseRequest.setTime(time);

        DeviceRequestBean  deviceRequestBean = new DeviceRequestBean();
        // The request code is copied into the bean id, so the id and the code in the JSON body
        // always match.
        deviceRequestBean.setId(baseRequest.getRequest());
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(baseRequest));
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {


                    AirResponse airResponse = GsonUtil.stringToClass(AirResponse.class,response);
                    // Parsing into AirResponse means a reply without the expected fields fails
                    // here or reads defaults, and it never reaches the view.
                    if(airResponse.getSuccess()==1){
                        if(view!=null){
                            view.complete();
                        }
                    }else if(airResponse.getSuccess()==2) {
                         if(view!=null){
                            view.updateProgress(airResponse.getTime());
                        }
                    }

                }catch (Exception e){
                    // Parse errors land here and are only logged. The view gets no callback for
                    // them.
                    e.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(error);
            }
        });
    }

    /**
     * Sends request code 238 with no time field. The reply is parsed as a BaseDeviceResponse, and
     * errors are only logged.
     */
    public void stopSweeping(){
        final BandInfoRequest baseRequest = new BandInfoRequest();
        baseRequest.setRequest(238);

        DeviceRequestBean  deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(baseRequest.getRequest());
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(baseRequest));
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {

                    BaseDeviceResponse baseDeviceResponse = GsonUtil.stringToClass(BaseDeviceResponse.class,response);
                    if(baseDeviceResponse.getSuccess()==1){

                    }

                }catch (Exception e){
                    e.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(error);
            }
        });
    }


    /**
     * Callbacks for airSweeping. No scheduler is applied in this class, so they run on whatever
     * thread DeviceCallBack delivers on.
     */
    public interface   cleanView{
       void updateProgress(int time);
        void complete();

    }

    public cleanView getView() {
        return view;
    }

    public void setView(cleanView view) {
        this.view = view;
    }
}
