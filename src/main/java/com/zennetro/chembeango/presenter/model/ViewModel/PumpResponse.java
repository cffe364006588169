/*
 * Holds a device reply with three ints, a response code, a success flag and a lamp state, along
 * with whatever BaseDeviceRequest supplies.
 */
package com.zennetro.chembeango.presenter.model.ViewModel;

import com.zennetro.chembeango.presenter.model.BaseDeviceRequest;

public class PumpResponse extends BaseDeviceRequest {

    /**
     * Each field stays 0 until its setter runs.
     */
    private int Response;
    private int Success;
    private int LampState;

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

    public int getLampState() {
        return LampState;
    }

    public void setLampState(int LampState) {
        this.LampState = LampState;
    }


}
