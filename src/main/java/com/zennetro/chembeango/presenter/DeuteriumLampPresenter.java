/*
 * Sends lamp-control requests to the device through DeviceOperate. Each method fills a request
 * object, copies its request code into the DeviceRequestBean id, serializes it with Gson and
 * supplies a DeviceCallBack. Only the state query and the error path of the change request reach
 * the rest of the app, both through EventBus. Parse exceptions are printed and otherwise ignored.
 */
package com.zennetro.chembeango.presenter;

import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.fragment.device.BaseDeviceResponse;
import com.zennetro.chembeango.presenter.model.BaseDeviceRequest;
import com.zennetro.chembeango.presenter.model.ViewModel.PumpResponse;
import com.zennetro.chembeango.presenter.model.event.MinsEvent;
import com.zennetro.chembeango.util.GsonUtil;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

public class DeuteriumLampPresenter {

  public void getControlPumpState() {
    BaseDeviceRequest baseDeviceRequest = new BaseDeviceRequest();
    baseDeviceRequest.setRequest(595);
    DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
    deviceRequestBean.setId(baseDeviceRequest.getRequest());
    deviceRequestBean.setRequestString(GsonUtil.obj2Json(baseDeviceRequest));

    DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
      @Override
      public void onSuccess(String successStr) {
        try {
          PumpResponse baseDeviceResponse = GsonUtil.stringToClass(PumpResponse.class,
              successStr);
          // Only a reply whose success equals 1 is posted as a PumpResponse event. Any other
          // value, or a parse exception, leaves subscribers without an update.
          if (baseDeviceResponse.getSuccess() == 1) {
            EventBus.getDefault().post(baseDeviceResponse);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(String errorStr) {
        // Errors are only logged through OkHttp's default logger, which writes to the platform
        // log.
        HttpLoggingInterceptor.Logger.DEFAULT.log(errorStr);
      }
    });
  }

  public void changeControlPump(int state) {
    // A PumpResponse doubles as the request body here, carrying code 596 and the requested lamp
    // state.
    PumpResponse pumpResponse = new PumpResponse();
    pumpResponse.setRequest(596);
    pumpResponse.setLampState(state);

    DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
    deviceRequestBean.setId(pumpResponse.getRequest());
    deviceRequestBean.setRequestString(GsonUtil.obj2Json(pumpResponse));
    DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
      @Override
      public void onSuccess(String successStr) {
        try {
          BaseDeviceResponse baseDeviceResponse = GsonUtil.stringToClass(BaseDeviceResponse.class,
              successStr);
          baseDeviceResponse.getSuccess();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(String errorStr) {
        // The error string is parsed as JSON, and its success value is posted wrapped in a
        // MinsEvent. If parsing throws, the exception is only printed and nothing is posted.
        try {
          BaseDeviceResponse baseDeviceResponse = GsonUtil.stringToClass(BaseDeviceResponse.class,
              errorStr);
          EventBus.getDefault().post(new MinsEvent(baseDeviceResponse.getSuccess()));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Follows the same request pattern as getControlPumpState with code 597. Neither callback posts
   * anything to EventBus.
   */
  public void getTime() {
    BaseDeviceRequest baseDeviceRequest = new BaseDeviceRequest();
    baseDeviceRequest.setRequest(597);
    DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
    deviceRequestBean.setId(baseDeviceRequest.getRequest());
    deviceRequestBean.setRequestString(GsonUtil.obj2Json(baseDeviceRequest));

    DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
      @Override
      public void onSuccess(String successStr) {
        try {
          PumpResponse baseDeviceResponse = GsonUtil.stringToClass(PumpResponse.class,
              successStr);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(String errorStr) {
        HttpLoggingInterceptor.Logger.DEFAULT.log(errorStr);
      }
    });
  }
}
