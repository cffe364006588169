/*
 * Wraps one MachineNetWorkResponse.NodeBean in a package-visible field that the constructor sets
 * and getBean reads.
 */
package com.zennetro.chembeango.presenter.model.event;

import com.zennetro.chembeango.presenter.model.MachineNetWorkResponse;

public class MasterDbEvent {

    MachineNetWorkResponse.NodeBean bean;

    public MasterDbEvent(MachineNetWorkResponse.NodeBean bean) {
        this.bean = bean;
    }

    public MachineNetWorkResponse.NodeBean getBean() {
        return bean;
    }
}
