/*
 * Describes a news notice that is read through getters. focused is the one field that also has a
 * setter, so it is the only value other classes can change.
 */
package com.zennetro.chembeango.dto;

public class NewsNoticeBean {

    private String title;
    private String userName;
    /**
     * userId is an int while authorId is a string, so comparing the two needs a conversion first.
     */
    private int userId;
    private String content;
    private int id;
    private String time;
    /**
     * currentType, type and newsType are three separate int codes with no constants here. Each
     * reads 0 if unset.
     */
    private int currentType;
    private String imgUrl;
    private int originalId;
    private String source;
    private int type;
    private boolean audit;
    private boolean focused;
    private String authorId;
    private int newsType;
    private int sourceId;
    private String url;
    private String userImg;
    /**
     * The getter for cType is getcType, keeping the lower-case c right after get.
     */
    private String cType;

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public int getCurrentType() {
        return currentType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getOriginalId() {
        return originalId;
    }

    public String getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public boolean isAudit() {
        return audit;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public String getAuthorId() {
        return authorId;
    }

    public int getNewsType() {
        return newsType;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getUrl() {
        return url;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getcType() {
        return cType;
    }
}
