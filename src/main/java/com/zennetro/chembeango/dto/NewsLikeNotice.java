/*
 * Pairs a person's name and image with a news title, thumbnail text and news image, plus a time
 * string and an int type. Each value has a plain getter and setter.
 */
package com.zennetro.chembeango.dto;

public class NewsLikeNotice {

    private String newsThumbnailContent;
    /**
     * img sits beside name, while newsImgUrl sits with the news fields. The two are independent
     * strings set through separate setters.
     */
    private String img;
    private String name;
    private String newsImgUrl;
    private String newsTitle;
    private String time;
    /**
     * type is a bare int with no constants here, and it reads 0 until set.
     */
    private int type;

    public String getNewsThumbnailContent() {
        return newsThumbnailContent;
    }

    public void setNewsThumbnailContent(String newsThumbnailContent) {
        this.newsThumbnailContent = newsThumbnailContent;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewsImgUrl() {
        return newsImgUrl;
    }

    public void setNewsImgUrl(String newsImgUrl) {
        this.newsImgUrl = newsImgUrl;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
