/*
 * Carries a reply made of a message, an int code and a NetWorkData payload, exposed only through
 * getters because the outer class has no setters. NetWorkData gathers a master node, a list of
 * backup nodes and three String-keyed maps. The maps hold each group's nodes, users and group
 * info, using types declared in other model classes.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;
import java.util.Map;

public class NetWorkInfoResponse {

    /**
     * Package-private with no setters, so only code in this package or reflection-based
     * deserialization can fill these fields.
     */
    String msg;
    int code;
    NetWorkData data;

    public NetWorkData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Static nested, so instances exist without an outer NetWorkInfoResponse. A getter returns
     * null for a map or list that was never set, so callers must check before iterating.
     */
    public static class NetWorkData {
        private MachineNetWorkResponse.NodeBean masterNode;
        private List<MachineNetWorkResponse.NodeBean> masterBackNode;
        Map<String, List<MachineNetWorkResponse.NodeBean>> groupNodes;
        Map<String, List<UsersResponse.DataBean>> groupUsers;
        Map<String, MangeSubNetWorkRequest.SubBean> groupInfos;

        public MachineNetWorkResponse.NodeBean getMasterNode() {
            return masterNode;
        }

        public void setMasterNode(MachineNetWorkResponse.NodeBean masterNode) {
            this.masterNode = masterNode;
        }

        public List<MachineNetWorkResponse.NodeBean> getMasterBackNode() {
            return masterBackNode;
        }

        public void setMasterBackNode(List<MachineNetWorkResponse.NodeBean> masterBackNode) {
            this.masterBackNode = masterBackNode;
        }

        public Map<String, List<MachineNetWorkResponse.NodeBean>> getGroupNodes() {
            return groupNodes;
        }

        public Map<String, List<UsersResponse.DataBean>> getGroupUsers() {
            return groupUsers;
        }

        public void setGroupUsers(Map<String, List<UsersResponse.DataBean>> groupUsers) {
            this.groupUsers = groupUsers;
        }

        public Map<String, MangeSubNetWorkRequest.SubBean> getGroupInfos() {
            return groupInfos;
        }

        public void setGroupInfos(Map<String, MangeSubNetWorkRequest.SubBean> groupInfos) {
            this.groupInfos = groupInfos;
        }

        public void setGroupNodes(Map<String, List<MachineNetWorkResponse.NodeBean>> groupNodes) {
            this.groupNodes = groupNodes;
        }
    }
}
