/*
 * Adds a long Time and an int ID on top of the fields BaseDeviceResponse already holds.
 */
package com.zennetro.chembeango.presenter.model;

import com.zennetro.chembeango.fragment.device.BaseDeviceResponse;

public class CleanPipeResponse extends BaseDeviceResponse {

    private long Time;
    private int ID;

    public long getTime() {
        return Time;
    }

    public void setTime(long Time) {
        this.Time = Time;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

}
