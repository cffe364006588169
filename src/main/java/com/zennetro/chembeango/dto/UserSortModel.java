package com.zennetro.chembeango.dto;

/**
 * Mutable record of an int userId, a name, sortLetters, an avatar and an int type.
 */
public class UserSortModel {

    /**
     * userId is an int here, unlike the String userId in RewardPersonInfo and SupplyListBean, so
     * ids pass between those classes only by conversion.
     */
    private int userId;
    private String name;
    /**
     * sortLetters is a plain String set from outside. Nothing here derives it from name.
     */
    private String sortLetters;
    private String avatar;
    private int type;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
