/*
 * Wraps a list of MachineNetWorkResponse.NodeBean entries stored by reference, so later changes to
 * that list show through getBean.
 */
package com.zennetro.chembeango.presenter.model.event;

import com.zennetro.chembeango.presenter.model.MachineNetWorkResponse;

import java.util.List;

public class BackDbEvent {

    List<MachineNetWorkResponse.NodeBean> bean;

    public BackDbEvent(List<MachineNetWorkResponse.NodeBean> bean) {
        this.bean = bean;
    }

    public List<MachineNetWorkResponse.NodeBean> getBean() {
        return bean;
    }
}
