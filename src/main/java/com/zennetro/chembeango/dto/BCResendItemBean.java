/*
 * Each of the four fields carries one of the TreeNode annotations from the expandlist widget
 * package, but the class itself reads none of them, and its setters store values without checks.
 * Until set, id, pid and isGroup read 0 and name reads null.
 */
package com.zennetro.chembeango.dto;

import com.zennetro.chembeango.widget.expandlist.bean.TreeNodeId;
import com.zennetro.chembeango.widget.expandlist.bean.TreeNodeIsGroup;
import com.zennetro.chembeango.widget.expandlist.bean.TreeNodeLabel;
import com.zennetro.chembeango.widget.expandlist.bean.TreeNodePid;

/**
 * 转发豆车的对象：一个组（isGroup 1）或一个人，人在其组下（pid 为组的 id）
 */
public class BCResendItemBean {
    @TreeNodeId
    private int id;
    @TreeNodePid
    private int pid;
    @TreeNodeLabel
    private String name;
    @TreeNodeIsGroup
    private int isGroup;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }
}
