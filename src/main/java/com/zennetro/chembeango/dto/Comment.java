/*
 * Mutable bean for one comment, where each getter and setter passes its value through unchanged.
 * The like and reply counts are held as Strings, so incrementing one means parsing it, adding and
 * writing it back as text; nothing here does that.
 */
package com.zennetro.chembeango.dto;

public class Comment {

    private String commentFrom;
    private int id;
    private String userName;
    private String content;
    /**
     * The boolean's accessors are named getIsLike and setIsLike rather than isLike, and the flag
     * reads false until set.
     */
    private boolean isLike;
    private String likeNo;
    private String replyNo;
    /**
     * time is free text; no format is checked.
     */
    private String time;
    private String userImg;

    public String getCommentFrom() {
        return commentFrom;
    }

    public void setCommentFrom(String commentFrom) {
        this.commentFrom = commentFrom;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public String getLikeNo() {
        return likeNo;
    }

    public void setLikeNo(String likeNo) {
        this.likeNo = likeNo;
    }

    public String getReplyNo() {
        return replyNo;
    }

    public void setReplyNo(String replyNo) {
        this.replyNo = replyNo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
}
