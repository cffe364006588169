/*
 * Holds a device reply made of a text message and two integer codes, stored and read through plain
 * accessors; nothing in the class interprets the codes or checks their values.
 */
package com.zennetro.chembeango.fragment.device;

public class BaseDeviceResponse {

    private String Message;
    private int Response;
    private int Success;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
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
