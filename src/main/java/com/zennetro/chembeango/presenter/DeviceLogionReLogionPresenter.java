/*
 * Logs the app user into the device through DeviceOperate, using credentials stored in the
 * DataUtils shared preferences. reLogin sends code 110 with login type 4 and the stored
 * login_name, and retries once when the reply's success is not 1. login sends a hand-built JSON
 * with code 153 that carries the user id, account, password and user name, and ignores the reply.
 */
package com.zennetro.chembeango.presenter;

import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.presenter.model.LastChartInfoResponse;
import com.zennetro.chembeango.presenter.model.ReLogionDeviceRequest;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.GsonUtil;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

public class DeviceLogionReLogionPresenter {


  public void reLogin() {
    reLogin(false);
  }

  /**
   * isRetry caps the attempts at two: the first call passes false, a failed reply triggers one
   * call with true, and a failure on that call stops there.
   */
  private void reLogin(final boolean isRetry) {
    ReLogionDeviceRequest reLogionDeviceRequest = new ReLogionDeviceRequest();
    reLogionDeviceRequest.setRequest(110);
    reLogionDeviceRequest.setLoginType(4);
    // A missing login_name falls back to an empty string, which is still sent.
    reLogionDeviceRequest.setUserName(DataUtils.getInstance().getSharedPreferences().getString("login_name",""));
    DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
    deviceRequestBean.setId(reLogionDeviceRequest.getRequest());
    deviceRequestBean.setRequestString(GsonUtil.obj2Json(reLogionDeviceRequest));
    DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
      @Override
      public void onSuccess(String successStr) {
        try {
          LastChartInfoResponse baseDeviceResponse = GsonUtil.stringToClass(LastChartInfoResponse.class, successStr);
          if (baseDeviceResponse.getSuccess() != 1 && !isRetry) {
            DeviceLogionReLogionPresenter.this.reLogin(true);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(String errorStr) {
        // A transport error is only logged and never retried.
        HttpLoggingInterceptor.Logger.DEFAULT.log(errorStr);
      }
    });
  }

  public void login() {
    try {
      JSONObject jsonObject = new JSONObject();

      jsonObject.put("Request", 153);
      jsonObject.put("CbgUserId", Constant.UserId);
      jsonObject.put("CbgAccount", DataUtils.getInstance().getSharedPreferences().getString("login_name",""));
      jsonObject.put("CbgPassword", DataUtils.getInstance().getSharedPreferences().getString("password",""));
      jsonObject.put("CbgUserName", DataUtils.getInstance().getSharedPreferences().getString("userName",""));
      jsonObject.put("Type", 4);
      DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
      deviceRequestBean.setId(153);
      deviceRequestBean.setRequestString(jsonObject.toString());
      // With a null callback, the device's reply is not handled here.
      DeviceOperate.getInstance().doRequest(deviceRequestBean, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
