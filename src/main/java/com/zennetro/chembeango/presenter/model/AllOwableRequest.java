/*
 * Device request adding an int ID to the inherited Request code.
 */
package com.zennetro.chembeango.presenter.model;

public class AllOwableRequest extends BaseDeviceRequest{

    private int ID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
