/*
 * Request body for checking an instrument's software update. It carries the client version plus
 * the instrument number, type and version. All four are strings filled through setters, and the
 * class has no getters.
 */
package com.zennetro.chembeango.presenter.model;

public class CheckDevicesSoftUpdateRequest {

    private String clientVersion;
    private String instrumentNo;
    private String instrumentType;
    private String instrumentVersion;

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setInstrumentNo(String instrumentNo) {
        this.instrumentNo = instrumentNo;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public void setInstrumentVersion(String instrumentVersion) {
        this.instrumentVersion = instrumentVersion;
    }
}
