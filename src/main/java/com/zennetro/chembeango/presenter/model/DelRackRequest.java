/*
 * Device request adding Racks as one String, so getFiledsInfo includes it while skipping the
 * inherited int.
 */
package com.zennetro.chembeango.presenter.model;

public class DelRackRequest extends BaseDeviceRequest {

    String Racks;

    public String getRacks() {
        return Racks;
    }

    public void setRacks(String racks) {
        Racks = racks;
    }
}
