/*
 * Request body pairing one master node with a list of masterBackNodes, both of
 * MachineNetWorkResponse.NodeBean type; getters hand out the stored references. It does not extend
 * BaseDeviceRequest, so it carries no Request code.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class CenterAndBackDBRequest {
    private MachineNetWorkResponse.NodeBean masterNode;
    private List<MachineNetWorkResponse.NodeBean> masterBackNodes;

    public MachineNetWorkResponse.NodeBean getMasterNode() {
        return masterNode;
    }

    public void setMasterNode(MachineNetWorkResponse.NodeBean masterNode) {
        this.masterNode = masterNode;
    }

    public List<MachineNetWorkResponse.NodeBean> getMasterBackNodes() {
        return masterBackNodes;
    }

    public void setMasterBackNodes(List<MachineNetWorkResponse.NodeBean> masterBackNodes) {
        this.masterBackNodes = masterBackNodes;
    }
}
