/*
 * Holds one list entry, with each private field read and written only through its own getter and
 * setter. These store and return values unchanged, with no checks and no defaults beyond Java's
 * null, 0 and false.
 */
package com.zennetro.chembeango.dto;

import java.util.List;

public class FlashColumnListBean {

    private String projectNum;
    private String tag;
    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes to that
     * list show through getTargetImage.
     */
    private List<String> targetImage;
    private String targetName;
    /**
     * Count and time are kept as text, so nothing here checks that they hold numbers or dates.
     */
    private String count;
    private String time;
    private String userName;
    /**
     * There are two display flags of different types: showArrow is a boolean read through
     * isShowArrow, while isShow is an int read through getIsShow. An unset isShow reads as 0.
     */
    private boolean showArrow;
    private int isShow;
    private String solventA;
    private String solventB;
    /**
     * Reads 0 until setUserId is called, so 0 cannot be told apart from an unset value.
     */
    private int userId;

    public String getProjectNum() {
        return projectNum;
    }

    public void setProjectNum(String projectNum) {
        this.projectNum = projectNum;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<String> getTargetImage() {
        return targetImage;
    }

    public void setTargetImage(List<String> targetImage) {
        this.targetImage = targetImage;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getSolventA() {
        return solventA;
    }

    public void setSolventA(String solventA) {
        this.solventA = solventA;
    }

    public String getSolventB() {
        return solventB;
    }

    public void setSolventB(String solventB) {
        this.solventB = solventB;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
