/*
 * Reply listing the instrument nodes of a network: a code plus a list of NodeBean entries. Each
 * entry holds a name, a number, a role and a state, together with a checked flag that can be
 * changed locally.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class MachineNetWorkResponse {

    private List<MachineNetWorkResponse.NodeBean> data;
    private int code;

    public List<MachineNetWorkResponse.NodeBean> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class NodeBean {
        private String instName;
        private String instNum;
        /**
         * role has a setter, so it can be changed after parsing.
         */
        private int role;
        /**
         * checked has a setter, so selection can be toggled on an entry in place.
         */
        private boolean checked;
        private int state;

        /**
         * Sets only the name. The number, role, state and checked flag keep their default values
         * until they are set some other way.
         */
        public NodeBean(String instName) {
            this.instName = instName;
        }

        public String getInstName() {
            return instName;
        }

        public String getInstNum() {
            return instNum;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getState() {
            return state;
        }
    }
}
