/*
 * Request that sends a list of CBGmethondsResponse objects under an integer Request code; both
 * fields are package-private, so same-package code can also set them directly.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class Method2MachineRequest {

    int Request;
    List<CBGmethondsResponse> Data;

    public int getRequest() {
        return Request;
    }

    public void setRequest(int Request) {
        this.Request = Request;
    }

    public List<CBGmethondsResponse> getData() {
        return Data;
    }

    public void setData(List<CBGmethondsResponse> Data) {
        this.Data = Data;
    }


}
