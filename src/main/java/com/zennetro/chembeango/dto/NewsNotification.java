/*
 * Carries nine int counters, one per notification kind: comment, answer, newFocus, like, reward,
 * beanCart, system, audit and OS. Each starts at 0 and is read or replaced only through its own
 * getter and setter. No method sums them or checks their range.
 */
package com.zennetro.chembeango.dto;

public class NewsNotification {
    /**
     * The setters store any int, including negative values. No total is kept, so a caller that
     * wants the sum adds the nine fields itself.
     */
    private int commentNum = 0;
    private int answerNum = 0;
    private int newFocusNum = 0;
    private int likeNum = 0;
    private int rewardNum = 0;
    private int beanCartNum = 0;
    private int systemNum = 0;
    private int auditNum = 0;
    /**
     * The name starts with capitals, and its accessors are getOSNum and setOSNum. Renaming it
     * needs all three to change together.
     */
    private int OSNum = 0;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public int getNewFocusNum() {
        return newFocusNum;
    }

    public void setNewFocusNum(int newFocusNum) {
        this.newFocusNum = newFocusNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public int getBeanCartNum() {
        return beanCartNum;
    }

    public void setBeanCartNum(int beanCartNum) {
        this.beanCartNum = beanCartNum;
    }

    public int getSystemNum() {
        return systemNum;
    }

    public void setSystemNum(int systemNum) {
        this.systemNum = systemNum;
    }

    public int getAuditNum() {
        return auditNum;
    }

    public void setAuditNum(int auditNum) {
        this.auditNum = auditNum;
    }

    public int getOSNum() {
        return OSNum;
    }

    public void setOSNum(int OSNum) {
        this.OSNum = OSNum;
    }
}
