/*
 * Extends BaseDeviceRequest with a single integer ID, which is set and read without checks.
 */
package com.zennetro.chembeango.presenter.model;

public class StopSepartionRequest extends BaseDeviceRequest {

    /**
     * ID : 38
     */

    private int ID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
