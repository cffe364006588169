/*
 * Holds two lists, one of groups and one of users, whose entries share the nested ForeverShareBean
 * type: an int id and a name.
 */
package com.zennetro.chembeango.dto;

import java.util.List;

public class ForeverShareRes {

    private List<ForeverShareRes.ForeverShareBean> groupList;
    private List<ForeverShareRes.ForeverShareBean> userList;

    public List<ForeverShareRes.ForeverShareBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<ForeverShareRes.ForeverShareBean> groupList) {
        this.groupList = groupList;
    }

    public List<ForeverShareRes.ForeverShareBean> getUserList() {
        return userList;
    }

    public void setUserList(List<ForeverShareRes.ForeverShareBean> userList) {
        this.userList = userList;
    }

    /**
     * Both lists use this entry type. Because it is a static nested class, entries can be created
     * without an enclosing ForeverShareRes.
     */
    public static class ForeverShareBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
