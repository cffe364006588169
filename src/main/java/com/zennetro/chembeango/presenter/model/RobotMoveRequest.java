/*
 * Extends BaseDeviceRequest with two ints, Tag and ID, set and read through plain accessors.
 */
package com.zennetro.chembeango.presenter.model;

public class RobotMoveRequest extends BaseDeviceRequest {

    int Tag;

    int ID;

    public int getTag() {
        return Tag;
    }

    public void setTag(int tag) {
        Tag = tag;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
