/*
 * A greenDAO entity that caches one group's details, keyed by a group id string. The other four
 * fields are free text and may be null. GroupInfoDao maps all five fields to GROUP_INFO columns in
 * declaration order.
 */
package com.zennetro.chembeango.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 群组信息缓存
 */
@Entity
public class GroupInfo {
    /**
     * A String key that the caller must set before insert. GroupInfoDao does not generate one, and
     * a null id is rejected by the NOT NULL key column.
     */
    @Id
    private String groupId;
    private String groupName;
    private String groupNotice;
    private String creator;
    /**
     * Stored as a single TEXT column, like the other fields.
     */
    private String ids;

    public GroupInfo(String groupId, String groupName, String groupNotice, String creator, String ids) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupNotice = groupNotice;
        this.creator = creator;
        this.ids = ids;
    }

    /**
     * No-argument constructor for greenDAO and for filling the entity through its setters.
     */
    public GroupInfo() {
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNotice() {
        return this.groupNotice;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public String getCreator() {
        return this.creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getIds() {
        return this.ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
