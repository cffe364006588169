/*
 * Summarizes a profile: name, avatar, degree, role and company strings, a score, three counts and
 * two boolean flags. Each value sits behind a plain getter and setter.
 */
package com.zennetro.chembeango.dto;

public class PersonalZoneInfo {

    /**
     * focus is a boolean read through isFocus, while focusNum is a separate count string, so
     * changing one does not update the other.
     */
    private boolean focus;
    private String degree;
    /**
     * focusNum, agreeNum, fanNum and cbgScore are strings. Arithmetic on them needs parsing, and
     * nothing here checks their format.
     */
    private String focusNum;
    private String role;
    private String agreeNum;
    private String avatar;
    private String cbgScore;
    private String company;
    private String fanNum;
    private String userName;
    /**
     * realName is a boolean here, whereas in LoginResponse realName is a string, so one cannot be
     * assigned to the other directly.
     */
    private boolean realName;

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(String focusNum) {
        this.focusNum = focusNum;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getAgreeNum() {
        return agreeNum;
    }

    public void setAgreeNum(String agreeNum) {
        this.agreeNum = agreeNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCbgScore() {
        return cbgScore;
    }

    public void setCbgScore(String cbgScore) {
        this.cbgScore = cbgScore;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFanNum() {
        return fanNum;
    }

    public void setFanNum(String fanNum) {
        this.fanNum = fanNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }
}
