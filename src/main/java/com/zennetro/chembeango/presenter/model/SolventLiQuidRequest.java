/*
 * Extends BaseDeviceRequest with a Channel string, an integer ID and a Value string, each set and
 * read directly. The sample pairs ID 10003 with the channel "All" and a numeric value written as
 * text.
 */
package com.zennetro.chembeango.presenter.model;

public class SolventLiQuidRequest extends BaseDeviceRequest {
    /**
     * ID : 10003
     * Channel : All
     * Value : 500
     */

    private String Channel;
    private int ID;
    private String Value;

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String Channel) {
        this.Channel = Channel;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }
}
