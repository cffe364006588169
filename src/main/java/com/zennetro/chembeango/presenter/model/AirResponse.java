/*
 * Plain holder for the three int values of a device reply, each with a getter and setter; unlike
 * BaseDeviceErrorResponse it has no ID.
 */
package com.zennetro.chembeango.presenter.model;

public class AirResponse {

    /**
     * 设备返回的response
     */
    private int Response;
    /**
     * 命令是否执行成功
     */
    private int Success;
    /**
     * 预计执行时间
     */
    private int Time;

    public int getResponse() {
        return Response;
    }

    public void setResponse(int Response) {
        this.Response = Response;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int Success) {
        this.Success = Success;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int Time) {
        this.Time = Time;
    }
}
