/*
 * Response carrying integer Response and Success values plus a LastId integer; all three are 0
 * until set, so a LastId of 0 cannot be told apart from one that was never filled in.
 */
package com.zennetro.chembeango.presenter.model;

public class LastIdResponse {

    private int Response;
    private int Success;
    private int LastId;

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

    public int getLastId() {
        return LastId;
    }

    public void setLastId(int LastId) {
        this.LastId = LastId;
    }
}
