/*
 * Sends a device-socket request with code 445 that carries a flash column value. When the device
 * reports success, the column returned in the response is broadcast on EventBus as an
 * UpdateFlashNameEvent.
 */
package com.zennetro.chembeango.presenter;

import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.presenter.model.GetRongJiInfoRequest;
import com.zennetro.chembeango.presenter.model.RunZhuEntryResponse;
import com.zennetro.chembeango.presenter.model.event.UpdateFlashNameEvent;
import com.zennetro.chembeango.util.GsonUtil;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

public class RepleceFlashNamePresenter {
    public void s445(String flashColumn){
        GetRongJiInfoRequest request = new GetRongJiInfoRequest();
        request.setRequest(445);
        request.setFlashColumn(flashColumn);
        DeviceRequestBean bean = new DeviceRequestBean();
        // The bean id is set from the request code, 445, which is also inside the JSON body.
        bean.setId(request.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String str) {
                try {
                    // A reply that fails to parse as RunZhuEntryResponse throws into the catch
                    // below, which only prints the stack trace. Success values other than 1 are
                    // ignored without any event.
                    RunZhuEntryResponse response = GsonUtil.stringToClass(RunZhuEntryResponse.class, str);
                    if (response.getSuccess()==1){
                        EventBus.getDefault().post(new UpdateFlashNameEvent(response.getFlashColumn()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String str) {
                // Device errors are only written through OkHttp's default logger, and no event is
                // posted.
                HttpLoggingInterceptor.Logger.DEFAULT.log(str);
            }

        });
    }
}
