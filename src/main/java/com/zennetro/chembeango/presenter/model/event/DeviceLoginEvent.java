/*
 * Carries one string, set in the constructor and read back unchanged through getData.
 */
package com.zennetro.chembeango.presenter.model.event;

public class DeviceLoginEvent {

    private String data;

    public DeviceLoginEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
