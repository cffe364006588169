/*
 * Device request naming a project and a method by string IDs on top of BaseDeviceRequest; both are
 * null until set.
 */
package com.zennetro.chembeango.presenter.model;

public class MethodDetailsRequest extends BaseDeviceRequest {

    String  ProjectID;
    String  MethodID;

    public String getMethodID() {
        return MethodID;
    }

    public void setMethodID(String MethodID) {
        this.MethodID = MethodID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String ProjectID) {
        this.ProjectID = ProjectID;
    }
}
