/*
 * Mutable response holder with three int fields, ID, Response and Success, each with a getter and
 * setter; all are 0 until set.
 */
package com.zennetro.chembeango.fragment.updatechartdata.bean;

public class UpdateFenliZhuResponse {
    private int ID;
    private int Response;
    private int Success;

    public int getID() {
        return ID;
    }

    public void setID(int id) {
        ID = id;
    }

    public int getResponse() {
        return Response;
    }

    public void setResponse(int response) {
        Response = response;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int success) {
        Success = success;
    }
}
