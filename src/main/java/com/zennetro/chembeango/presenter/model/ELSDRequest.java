/*
 * Request model that adds an int ID and a String Value to the fields inherited from
 * BaseDeviceRequest.
 */
package com.zennetro.chembeango.presenter.model;

public class ELSDRequest extends BaseDeviceRequest{

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    int ID;
    String Value;

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
