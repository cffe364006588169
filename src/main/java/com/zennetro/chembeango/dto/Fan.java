/*
 * Mutable bean for one follower, holding a String userId, an avatar, an introduction and a user
 * name, plus a boolean focus flag.
 */
package com.zennetro.chembeango.dto;

public class Fan {

    private String userId;
    /**
     * focus is false until setFocus(true) runs, and isFocus reports it exactly as stored.
     */
    private boolean focus;
    private String avatar;
    /**
     * introduction and userName can be null; no default text is supplied.
     */
    private String introduction;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
