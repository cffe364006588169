/*
 * Describes one home list item, which can carry a news title and subtitle, an image string, a
 * count, a UserInfos record from the database bean package and a Device. An int type sits
 * alongside them, and each value has a plain getter and setter.
 */
package com.zennetro.chembeango.dto;

import com.zennetro.chembeango.database.bean.UserInfos;
public class HomeItem {

    private String newsSubtitle;
    private String newsTitle;
    /**
     * The type is a bare int with no constants defined here, and an unset item also reports 0.
     */
    private int type;
    private int id;
    private int count;
    /**
     * Holds the UserInfos object by reference, so edits made to that object elsewhere are seen
     * through this item.
     */
    private UserInfos userInfo;
    private String imgUrl;
    private Device device;

    public String getNewsSubtitle() {
        return newsSubtitle;
    }

    public void setNewsSubtitle(String newsSubtitle) {
        this.newsSubtitle = newsSubtitle;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public UserInfos getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfos userInfo) {
        this.userInfo = userInfo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
