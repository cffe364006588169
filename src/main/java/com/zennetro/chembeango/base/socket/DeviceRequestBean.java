/*
 * Request record pairing a numeric id, which replies are matched against, with the JSON text to
 * send.
 */
package com.zennetro.chembeango.base.socket;

public class DeviceRequestBean {

    private int id;
    private String requestString;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRequestString() {
        return requestString;
    }

    public void setRequestString(String requestString) {
        this.requestString = requestString;
    }
}
