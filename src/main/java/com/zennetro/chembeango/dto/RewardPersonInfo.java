package com.zennetro.chembeango.dto;

/**
 * Mutable pair of avatar and userId Strings, both null until set. userId is text here, not an int.
 */
public class RewardPersonInfo {

    private String avatar;
    private String userId;

    public String getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
