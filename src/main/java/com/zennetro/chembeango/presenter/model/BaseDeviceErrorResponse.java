/*
 * Holder for a device reply carrying an ID with int response and success codes; it extends no
 * other model here, so it shares no fields with the request classes.
 */
package com.zennetro.chembeango.presenter.model;

public class BaseDeviceErrorResponse {

    private int ID;
    /**
     * 设备返回的response
     */
    private int Response;
    /**
     * 命令是否执行成功
     */
    private int Success;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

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

}
