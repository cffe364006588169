/*
 * Device request adding an int Recover to the inherited Request code.
 */
package com.zennetro.chembeango.presenter.model;

public class BreakRequest extends BaseDeviceRequest {
    int Recover;

    public int getRecover() {
        return Recover;
    }

    public void setRecover(int recover) {
        Recover = recover;
    }
}
