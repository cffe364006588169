/*
 * Bundles three maps keyed by String: sub-network request beans, lists of machine nodes and lists
 * of user data beans. All three are passed together to the constructor, and each can later be
 * replaced on its own through its setter. The maps are stored by reference rather than copied, so
 * a change made through one getter's result is seen by every holder of the same map.
 */
package com.zennetro.chembeango.presenter.model.event;

import com.zennetro.chembeango.presenter.model.MachineNetWorkResponse;
import com.zennetro.chembeango.presenter.model.MangeSubNetWorkRequest;
import com.zennetro.chembeango.presenter.model.UsersResponse;

import java.util.List;
import java.util.Map;

public class AllPostGroupDatasEvent {

    Map<String, MangeSubNetWorkRequest.SubBean> names;
    Map<String, List<MachineNetWorkResponse.NodeBean>> nodes;
    Map<String, List<UsersResponse.DataBean>> users;

    public Map<String, MangeSubNetWorkRequest.SubBean> getNames() {
        return names;
    }

    public void setNames(Map<String, MangeSubNetWorkRequest.SubBean> names) {
        this.names = names;
    }

    public Map<String, List<MachineNetWorkResponse.NodeBean>> getNodes() {
        return nodes;
    }

    public void setNodes(Map<String, List<MachineNetWorkResponse.NodeBean>> nodes) {
        this.nodes = nodes;
    }

    public Map<String, List<UsersResponse.DataBean>> getUsers() {
        return users;
    }

    public void setUsers(Map<String, List<UsersResponse.DataBean>> users) {
        this.users = users;
    }

    /**
     * There are no null checks, so any of the three maps may be null and its getter then returns
     * null.
     */
    public AllPostGroupDatasEvent(Map<String, MangeSubNetWorkRequest.SubBean> names, Map<String, List<MachineNetWorkResponse.NodeBean>> nodes, Map<String, List<UsersResponse.DataBean>> users) {
        this.names = names;
        this.nodes = nodes;
        this.users = users;
    }
}
