/*
 * Describes one group: its name, numeric id, a member list of GroupUser entries, announcement
 * text, creator and an alias string. Each value passes unchanged through its getter and setter.
 */
package com.zennetro.chembeango.dto;

import java.util.List;

public class GroupInfoResponse {

    private String gname;
    private int groupId;
    /**
     * Stores the caller's list reference as is and is null until setUsers is called, so code that
     * iterates the members has to allow for null.
     */
    private List<GroupUser> users;
    private String announcement;
    private String creator;
    private String myAlias;

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<GroupUser> getUsers() {
        return users;
    }

    public void setUsers(List<GroupUser> users) {
        this.users = users;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getMyAlias() {
        return myAlias;
    }

    public void setMyAlias(String myAlias) {
        this.myAlias = myAlias;
    }
}
