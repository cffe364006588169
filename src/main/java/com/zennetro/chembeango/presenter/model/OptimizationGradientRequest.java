/*
 * Extends BaseDeviceRequest with two ints, ID and automaticUvFlag.
 */
package com.zennetro.chembeango.presenter.model;

public class OptimizationGradientRequest extends BaseDeviceRequest {
    int ID;

    int automaticUvFlag;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getAutomaticUvFlag() {
        return automaticUvFlag;
    }

    public void setAutomaticUvFlag(int automaticUvFlag) {
        this.automaticUvFlag = automaticUvFlag;
    }

    /**
     * getFlag and setFlag alias ID. setFlag(3) makes getID() return 3, because no separate flag
     * field exists.
     */
    public int getFlag() {
        return ID;
    }

    public void setFlag(int flag) {
        this.ID = flag;
    }
}
