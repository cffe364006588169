/*
 * Request carrying two integers, a Request code and AddPointFlag, each with a plain getter and
 * setter; both are 0 until set.
 */
package com.zennetro.chembeango.presenter.model;

public class GradientInfoRequest {

    private int Request;
    private int AddPointFlag;

    public int getRequest() {
        return Request;
    }

    public void setRequest(int Request) {
        this.Request = Request;
    }

    public int getAddPointFlag() {
        return AddPointFlag;
    }

    public void setAddPointFlag(int AddPointFlag) {
        this.AddPointFlag = AddPointFlag;
    }
}
