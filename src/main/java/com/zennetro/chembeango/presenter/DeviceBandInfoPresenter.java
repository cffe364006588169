/*
 * Builds a band-info request with code 200 from the given uuid, time and cv strings, serializes it
 * with Gson and sends it through DeviceOperate. The reply is parsed into a BaseDeviceResponse but
 * not forwarded. Parse failures and device errors go to OkHttp's default logger.
 */
package com.zennetro.chembeango.presenter;

import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.fragment.device.BaseDeviceResponse;
import com.zennetro.chembeango.presenter.model.BandInfoRequest;
import com.zennetro.chembeango.util.GsonUtil;

import okhttp3.logging.HttpLoggingInterceptor;

public class DeviceBandInfoPresenter {
  /**
   * This method is package-private, so only code in the presenter package can send this request.
   * The bean id is kept equal to the request code.
   */
  void getBandInfo(String uuid, String time, String cv) {
    BandInfoRequest bandInfoRequest = new BandInfoRequest();
    bandInfoRequest.setRequest(200);
    bandInfoRequest.setTime(time);
    bandInfoRequest.setUUid(uuid);
    bandInfoRequest.setCV(cv);

    DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
    deviceRequestBean.setId(bandInfoRequest.getRequest());
    deviceRequestBean.setRequestString(GsonUtil.obj2Json(bandInfoRequest));
    DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
      @Override
      public void onSuccess(String successStr) {
        try {
          BaseDeviceResponse baseDeviceResponse = GsonUtil.stringToClass(BaseDeviceResponse.class,
              successStr);
          baseDeviceResponse.getSuccess();
        } catch (Exception e) {
          e.printStackTrace();
          HttpLoggingInterceptor.Logger.DEFAULT.log(e.getMessage());
        }
      }

      @Override
      public void onError(String errorStr) {
        HttpLoggingInterceptor.Logger.DEFAULT.log(errorStr);
      }
    });
  }
}
