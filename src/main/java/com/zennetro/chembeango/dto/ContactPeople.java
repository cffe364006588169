/*
 * Contact entry whose avatar and userName are public yet also have accessors, while userId and
 * type are private ints that read 0 until set.
 */
package com.zennetro.chembeango.dto;

public class ContactPeople {

    public String avatar;
    public String userName;
    /**
     * userId is an int here but a String in ContactPerson and Fan.
     */
    private int userId;
    private int type;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
