/*
 * Holds two ints, Request and CollectionMode, with plain accessors.
 */
package com.zennetro.chembeango.presenter.model;

public class RequestModeRequest {

    private int CollectionMode;
    private int Request;
    public void setRequest(int request) {
        Request = request;
    }

    public int getRequest() {
        return Request;
    }
    /**
     * setRequestMode and getRequestMode write and read CollectionMode; no field is named
     * RequestMode.
     */
    public void setRequestMode(int requestMode) {
        CollectionMode = requestMode;

    }

    public int getRequestMode() {
        return CollectionMode;
    }
}
