/*
 * Holds a single MachineNetWorkResponse.NodeBean in a final field; it is set by the constructor,
 * returned unchanged by getBean, and null is accepted.
 */
package com.zennetro.chembeango.presenter.model.event;

import com.zennetro.chembeango.presenter.model.MachineNetWorkResponse;

public class DeviceAddEvent {

    private final MachineNetWorkResponse.NodeBean bean;

    public MachineNetWorkResponse.NodeBean getBean() {
        return bean;
    }

    public DeviceAddEvent(MachineNetWorkResponse.NodeBean bean) {
        this.bean = bean;
    }
}
