package com.zennetro.chembeango.dto;

/**
 * Mutable pair of a group name and a group id. Both are Strings that stay null until set, and the
 * accessors add no checks.
 */
public class ServiceGroupInfo {

    private String groupName;
    private String groupId;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
