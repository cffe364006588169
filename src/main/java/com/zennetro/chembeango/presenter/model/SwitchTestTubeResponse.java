/*
 * Holds four integer reply fields, Response, Success, CurrentMode and ID, each with a plain getter
 * and setter. The field names follow the sample keys, and any value that is never set reads as 0.
 */
package com.zennetro.chembeango.presenter.model;

public class SwitchTestTubeResponse {

    /**
     * Response : 8
     * Success : 1
     * CurrentMode : 0
     * ID : 0
     */

    private int Response;
    private int Success;
    private int CurrentMode;
    private int ID;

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

    public int getCurrentMode() {
        return CurrentMode;
    }

    public void setCurrentMode(int CurrentMode) {
        this.CurrentMode = CurrentMode;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
