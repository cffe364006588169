/*
 * Holds a String-keyed map of node lists with the same shape as the nodes map in
 * AllPostGroupDatasEvent, stored by reference without copying.
 */
package com.zennetro.chembeango.presenter.model.event;

import com.zennetro.chembeango.presenter.model.MachineNetWorkResponse;

import java.util.List;
import java.util.Map;

/**
 * 用于设置子网的机器结合的传递
 */
public class SubNodessEvent {

    Map<String, List<MachineNetWorkResponse.NodeBean>> nodes;

    public SubNodessEvent(Map<String, List<MachineNetWorkResponse.NodeBean>> nodes) {
        this.nodes = nodes;
    }

    public Map<String, List<MachineNetWorkResponse.NodeBean>> getNodes() {
        return nodes;
    }
}
