/*
 * Sends robotic-arm commands to the device over the socket layer and reports the outcome to the
 * view attached through BasePresenter. Each command builds a typed request and serializes it to
 * JSON inside a DeviceRequestBean whose id equals the request code. Both commands map the reply
 * the same way: success 1 calls onSuccess with the parsed response, response code 1100 yields the
 * other_doing string, and any other failure yields the armbusy string. Parsing errors are caught
 * and logged.
 */
package com.zennetro.chembeango.presenter;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.fragment.device.BaseDeviceResponse;
import com.zennetro.chembeango.presenter.control.BasePresenter;
import com.zennetro.chembeango.presenter.control.BaseView;
import com.zennetro.chembeango.presenter.model.RobotMoveRequest;
import com.zennetro.chembeango.presenter.model.RobotRequest;
import com.zennetro.chembeango.util.GsonUtil;

import okhttp3.logging.HttpLoggingInterceptor;

public class RoboticArmPresenter extends BasePresenter<BaseView> {
    /**
     * Sends request code 570 with the racks string. A device-level error is only logged and never
     * reaches the view.
     */
    public void calibrationRobot(String racks){
        RobotRequest robotRequest = new RobotRequest();
        robotRequest.setRequest(570);
        robotRequest.setRacks(racks);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(robotRequest.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(robotRequest));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String str) {
                try {
                    BaseDeviceResponse response = GsonUtil.stringToClass(BaseDeviceResponse.class, str);
                    if (response.getSuccess() == 1) {
                        // Each view call is guarded, so when getView returns null the result is
                        // dropped.
                        if (getView() != null)
                            getView().onSuccess(response);
                    } else {
                        // Example: success 0 with response 1100 reports R.string.other_doing,
                        // while success 0 with any other response code, such as 1101, reports
                        // R.string.armbusy.
                        if (response.getResponse() == 1100) {
                            if (getView() != null)
                                getView().onFailure(CBGApplication.getContext().getString(R.string.other_doing));
                        } else {
                            if (getView() != null)
                                getView().onFailure(CBGApplication.getContext().getString(R.string.armbusy));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e.getMessage());
                }
            }

            @Override
            public void onError(String err) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(err);
            }
        });
    }

    /**
     * Sends request code 571, with the coordinate in the request's tag field and the id in its ID
     * field.
     */
    public void moveRobot(int coordinate, int id){
        RobotMoveRequest robotRequest = new RobotMoveRequest();
        robotRequest.setRequest(571);
        robotRequest.setTag(coordinate);
        robotRequest.setID(id);

        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(robotRequest.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(robotRequest));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String str) {
                try {
                    BaseDeviceResponse response = GsonUtil.stringToClass(BaseDeviceResponse.class, str);
                    if (response.getSuccess() == 1) {
                        getView().onSuccess(response);
                    } else {
                        if (response.getResponse() == 1100) {
                            getView().onFailure(CBGApplication.getContext().getString(R.string.other_doing));
                        } else {
                            getView().onFailure(CBGApplication.getContext().getString(R.string.armbusy));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e.getMessage());
                }
            }

            @Override
            public void onError(String err) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(err);
                // Unlike calibrationRobot, this method also forwards device errors to the view as
                // the raw error string.
                if (getView() != null)
                    getView().onFailure(err);
            }
        });
    }
}
