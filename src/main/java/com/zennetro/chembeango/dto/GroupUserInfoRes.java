/*
 * Carries a single nickname string through one getter and setter pair.
 */
package com.zennetro.chembeango.dto;

public class GroupUserInfoRes {

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
