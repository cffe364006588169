/*
 * Device request adding three String values to the inherited Request code; because they are
 * Strings, BaseRequestMap.getFiledsInfo picks them up, while the inherited int is left out.
 */
package com.zennetro.chembeango.presenter.model;

public class BandInfoRequest extends BaseDeviceRequest {
    String UUid;
    String Time;
    String CV;

    public String getUUid() {
        return UUid;
    }

    public void setUUid(String UUid) {
        this.UUid = UUid;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getCV() {
        return CV;
    }

    public void setCV(String CV) {
        this.CV = CV;
    }
}
