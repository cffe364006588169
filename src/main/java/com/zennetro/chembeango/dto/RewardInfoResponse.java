package com.zennetro.chembeango.dto;

import java.util.List;

/**
 * Pairs a list of RewardPersonInfo entries with a number kept as a String. The list is stored and
 * returned by reference and is null until set.
 */
public class RewardInfoResponse {

    private List<RewardPersonInfo> avatarList;
    private String number;

    public List<RewardPersonInfo> getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(List<RewardPersonInfo> avatarList) {
        this.avatarList = avatarList;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
