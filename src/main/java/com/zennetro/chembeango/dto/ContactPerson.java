/*
 * Profile of one contact in mostly public String fields. Only avatar, mobile, nickName, userName
 * and the private userId have accessors, so address, birthday, email and gender are read and
 * written directly.
 */
package com.zennetro.chembeango.dto;

public class ContactPerson {

    public String address;
    /**
     * birthday and gender are free text, with no format check.
     */
    public String birthday;
    public String email;
    public String mobile;
    public String nickName;
    public String avatar;
    public String gender;
    public String userName;
    /**
     * This userId is a String, unlike the int userId in ContactPeople, so passing ids between the
     * two types needs a conversion.
     */
    private String userId;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
