/*
 * Describes one member entry of the kind GroupInfoResponse lists: a numeric user id, a nickname
 * and an avatar string, each stored and returned unchanged.
 */
package com.zennetro.chembeango.dto;

public class GroupUser {

    private int userId;
    private String nickname;
    private String avatar;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
