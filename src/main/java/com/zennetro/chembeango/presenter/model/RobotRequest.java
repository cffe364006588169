/*
 * Extends BaseDeviceRequest with one String field, Racks, and its accessors.
 */
package com.zennetro.chembeango.presenter.model;

public class RobotRequest  extends BaseDeviceRequest {
    String Racks;

    public void setRacks(String racks) {
        Racks = racks;
    }


    public String getRacks() {
        return Racks;
    }
}
